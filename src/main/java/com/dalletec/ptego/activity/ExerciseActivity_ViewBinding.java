/*
 * Binds ExerciseActivity's fields to views found under a root view and sends clicks on left and
 * jixu to its onViewClicked; unbind reverses this and throws if it is called twice. The
 * one-argument constructor searches from the activity window's decor view.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dalletec.ptego.R;

public class ExerciseActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private ExerciseActivity target;

  /**
   * This field and the next keep the two clickable views so that unbind can detach their
   * listeners.
   */
  private View view7f0900db;

  private View view7f090104;

  public ExerciseActivity_ViewBinding(ExerciseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseActivity_ViewBinding(final ExerciseActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field and the method, if the layout has no view with this id or the view
    // is not an ImageView.
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    view7f0900db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and type-checked in one call and are not kept by
    // the binder.
    target.enName = Utils.findRequiredViewAsType(source, R.id.en_name, "field 'enName'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jixu, "field 'jixu' and method 'onViewClicked'");
    target.jixu = Utils.castView(view, R.id.jixu, "field 'jixu'", TextView.class);
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tbHome, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ExerciseActivity target = this.target;
    // Prevents a second unbind from dereferencing the view fields after they have been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.enName = null;
    target.total = null;
    target.jixu = null;
    target.detail = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listeners drops the views' references to the listeners, which capture the
    // activity.
    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
  }
}
