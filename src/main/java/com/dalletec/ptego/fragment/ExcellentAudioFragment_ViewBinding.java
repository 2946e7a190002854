/*
 * Looks up the swipe layout, the list and the empty placeholder by id in the inflated layout and
 * stores them in the fragment's fields. It fails at once if any of them is missing or of the wrong
 * type. No click handlers are bound, so unbind only clears the three fields, and it may be called
 * once.
 */
package com.dalletec.ptego.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

public class ExcellentAudioFragment_ViewBinding implements Unbinder {
  private ExcellentAudioFragment target;

  public ExcellentAudioFragment_ViewBinding(ExcellentAudioFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", DalletecSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExcellentAudioFragment target = this.target;
    // The first unbind nulls target, so calling unbind again throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.empty = null;
  }
}
