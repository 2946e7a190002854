/*
 * Binds the section holder's title text and nested RecyclerView to views found by id, and clears
 * both on unbind. The constructor throws on a missing or wrongly typed view, and unbind throws on
 * a second call.
 */
package com.dalletec.ptego.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class KnowPteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KnowPteAdapter.ViewHolder target;

  @UiThread
  public KnowPteAdapter$ViewHolder_ViewBinding(KnowPteAdapter.ViewHolder target, View source) {
    this.target = target;

    // The title field is looked up under the id in_title, not under its own field name.
    target.name = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'name'", TextView.class);
    target.in = Utils.findRequiredViewAsType(source, R.id.in, "field 'in'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowPteAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.in = null;
  }
}
