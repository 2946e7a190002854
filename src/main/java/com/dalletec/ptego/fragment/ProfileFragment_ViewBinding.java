/*
 * Wires ProfileFragment's views to its fields and routes clicks on its five rows to onViewClicked,
 * then undoes that wiring. The constructor looks each view up in source and assigns it to the
 * fragment. For each row it also installs a DebouncingOnClickListener and keeps its own reference
 * to that row. unbind clears the fragment fields and uses those kept references to detach the
 * listeners; it may run only once per binding.
 */
package com.dalletec.ptego.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.RoundAngleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Held separately from the fragment's fields so that unbind can still reach the rows to remove
   * their listeners after it has nulled target's fields.
   */
  private View xiugaiView;
  private View guanyuView;
  private View shezhiView;
  private View jihuaView;
  private View shoucangView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_member_nickname, "field 'textView'", TextView.class);
    target.roundAngleImageView = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'roundAngleImageView'", RoundAngleImageView.class);
    View view;
    // The row is fetched once and reused for the field cast, the kept reference and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_xiugai, "field 'llXiugai' and method 'onViewClicked'");
    target.llXiugai = Utils.castView(view, R.id.ll_xiugai, "field 'llXiugai'", RelativeLayout.class);
    xiugaiView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // handled, so a quick double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_guanyu, "field 'llGuanyu' and method 'onViewClicked'");
    target.llGuanyu = Utils.castView(view, R.id.ll_guanyu, "field 'llGuanyu'", RelativeLayout.class);
    guanyuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shezhi, "field 'llShezhi' and method 'onViewClicked'");
    target.llShezhi = Utils.castView(view, R.id.ll_shezhi, "field 'llShezhi'", RelativeLayout.class);
    shezhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jihua, "field 'llJihua' and method 'onViewClicked'");
    target.llJihua = Utils.castView(view, R.id.ll_jihua, "field 'llJihua'", RelativeLayout.class);
    jihuaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shoucang, "field 'llShoucang' and method 'onViewClicked'");
    target.llShoucang = Utils.castView(view, R.id.ll_shoucang, "field 'llShoucang'", RelativeLayout.class);
    shoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind finds target already null and throws rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.roundAngleImageView = null;
    target.llXiugai = null;
    target.llGuanyu = null;
    target.llShezhi = null;
    target.llJihua = null;
    target.llShoucang = null;

    // Removing each listener drops the reference to the fragment that the anonymous listener class
    // held through the row view.
    xiugaiView.setOnClickListener(null);
    xiugaiView = null;
    guanyuView.setOnClickListener(null);
    guanyuView = null;
    shezhiView.setOnClickListener(null);
    shezhiView = null;
    jihuaView.setOnClickListener(null);
    jihuaView = null;
    shoucangView.setOnClickListener(null);
    shoucangView = null;
  }
}
