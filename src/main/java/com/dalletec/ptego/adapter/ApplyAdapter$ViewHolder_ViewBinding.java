/*
 * Fills an ApplyAdapter.ViewHolder's fields from its item view. Each of the ten widgets is looked
 * up by id under source and cast to its declared type, and the lookup fails if a view is absent or
 * of the wrong class. No listeners are set here, so unbind only nulls the fields, and it throws if
 * the bindings were already cleared.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGAImageView;

import com.dalletec.ptego.R;

public class ApplyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApplyAdapter.ViewHolder target;

  public ApplyAdapter$ViewHolder_ViewBinding(ApplyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", BGAImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The content id is taken from the cc.shinichi.library R class rather than the app's own R,
    // which matches the holder's @BindView annotation.
    target.content = Utils.findRequiredViewAsType(source, cc.shinichi.library.R.id.content, "field 'content'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeText'", TextView.class);
    target.replyCount = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'replyCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.replyimg = Utils.findRequiredViewAsType(source, R.id.reply_img, "field 'replyimg'", LinearLayout.class);
    target.likeimg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'likeimg'", LinearLayout.class);
    target.apply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'apply'", RecyclerView.class);
    target.see = Utils.findRequiredViewAsType(source, R.id.see_more, "field 'see'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyAdapter.ViewHolder target = this.target;
    // A second unbind call ends here, because the first one set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.name = null;
    target.content = null;
    target.timeText = null;
    target.replyCount = null;
    target.likeCount = null;
    target.replyimg = null;
    target.likeimg = null;
    target.apply = null;
    target.see = null;
  }
}
