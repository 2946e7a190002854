/*
 * Butter Knife binder for an audio row holder. The constructor finds nine child views of the row
 * by resource id, casts each to its declared widget type and writes it into the matching holder
 * field. Unbind nulls the same fields and may run only once per binder.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class ExcellentAudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExcellentAudioAdapter.ViewHolder target;

  public ExcellentAudioAdapter$ViewHolder_ViewBinding(ExcellentAudioAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the row layout, and the quoted field name
    // appears in the error, so the layout must contain all nine ids.
    target.touxiang = Utils.findRequiredViewAsType(source, R.id.touxiang, "field 'touxiang'", ImageView.class);
    target.mignzi = Utils.findRequiredViewAsType(source, R.id.mignzi, "field 'mignzi'", TextView.class);
    target.zan = Utils.findRequiredViewAsType(source, R.id.zan, "field 'zan'", ImageView.class);
    target.audio_length = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audio_length'", TextView.class);
    target.zan_num = Utils.findRequiredViewAsType(source, R.id.zan_num, "field 'zan_num'", TextView.class);
    target.ans = Utils.findRequiredViewAsType(source, R.id.ans, "field 'ans'", TextView.class);
    // Here and on the next line the field name differs from the resource id, so a rename on either
    // side must keep this pairing.
    target.ll_sound = Utils.findRequiredViewAsType(source, R.id.ll_sound_audio, "field 'll_sound'", RelativeLayout.class);
    target.ieaLlSinger = Utils.findRequiredViewAsType(source, R.id.iea_ll_singer_audio, "field 'ieaLlSinger'", LinearLayout.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExcellentAudioAdapter.ViewHolder target = this.target;
    // Nulling the target first makes any later unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.touxiang = null;
    target.mignzi = null;
    target.zan = null;
    target.audio_length = null;
    target.zan_num = null;
    target.ans = null;
    target.ll_sound = null;
    target.ieaLlSinger = null;
    target.ll_like = null;
  }
}
