/*
 * ButterKnife binding that assigns the fragment's recyclerView from the view with id topic_list in
 * source. The lookup fails if that view is missing or is not a RecyclerView. unbind clears both
 * the field and the held target.
 */
package com.dalletec.ptego.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class CatagoryFragment_ViewBinding implements Unbinder {
  private CatagoryFragment target;

  @UiThread
  public CatagoryFragment_ViewBinding(CatagoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.topic_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatagoryFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
