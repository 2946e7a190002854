/*
 * Attaches the eleven row views of a CommunityActionAdapter.ViewHolder and later releases them.
 * The constructor resolves each id inside the inflated item_action row and casts the view to the
 * field's declared type, so a layout view of a different class fails here rather than on first
 * use. unbind first takes the holder out of this object, so a second call finds null and throws.
 * It then nulls every field it set.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGAImageView;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.dalletec.ptego.R;

public class CommunityActionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommunityActionAdapter.ViewHolder target;

  public CommunityActionAdapter$ViewHolder_ViewBinding(CommunityActionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.replyCount = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'replyCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.replyimg = Utils.findRequiredViewAsType(source, R.id.reply_img, "field 'replyimg'", LinearLayout.class);
    target.likeimg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'likeimg'", LinearLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", BGAImageView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeText'", TextView.class);
    // This view must be a BGANinePhotoLayout in the layout, because the adapter calls setData and
    // setDelegate on it.
    target.ninePhotoLayout = Utils.findRequiredViewAsType(source, R.id.nine_photo, "field 'ninePhotoLayout'", BGANinePhotoLayout.class);
    target.ll_sound = Utils.findRequiredViewAsType(source, R.id.ll_sound, "field 'll_sound'", RelativeLayout.class);
    target.ieaLlSinger = Utils.findRequiredViewAsType(source, R.id.iea_ll_singer, "field 'ieaLlSinger'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommunityActionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before touching the fields is what makes each binding single-use.
    this.target = null;

    target.name = null;
    target.content = null;
    target.replyCount = null;
    target.likeCount = null;
    target.replyimg = null;
    target.likeimg = null;
    target.head = null;
    target.timeText = null;
    target.ninePhotoLayout = null;
    target.ll_sound = null;
    target.ieaLlSinger = null;
  }
}
