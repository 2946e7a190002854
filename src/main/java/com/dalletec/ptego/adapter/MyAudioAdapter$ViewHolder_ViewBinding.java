/*
 * Fills the six view fields of a MyAudioAdapter.ViewHolder from an audio row layout. On unbind it
 * sets them all back to null, so the holder no longer points at the views. unbind may run once,
 * because the cleared target makes a second call throw.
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

public class MyAudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyAudioAdapter.ViewHolder target;

  public MyAudioAdapter$ViewHolder_ViewBinding(MyAudioAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the row lacks the id or when the view found there is of a different
    // type than the field.
    target.touxiang = Utils.findRequiredViewAsType(source, R.id.touxiang, "field 'touxiang'", ImageView.class);
    target.mignzi = Utils.findRequiredViewAsType(source, R.id.mignzi, "field 'mignzi'", TextView.class);
    target.audio_length = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audio_length'", TextView.class);
    target.ans = Utils.findRequiredViewAsType(source, R.id.ans, "field 'ans'", TextView.class);
    // Ids need not match field names: ll_sound takes ll_sound_audio and ieaLlSinger takes
    // iea_ll_singer_audio, matching the holder's @BindView annotations.
    target.ll_sound = Utils.findRequiredViewAsType(source, R.id.ll_sound_audio, "field 'll_sound'", RelativeLayout.class);
    target.ieaLlSinger = Utils.findRequiredViewAsType(source, R.id.iea_ll_singer_audio, "field 'ieaLlSinger'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyAudioAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.touxiang = null;
    target.mignzi = null;
    target.audio_length = null;
    target.ans = null;
    target.ll_sound = null;
    target.ieaLlSinger = null;
  }
}
