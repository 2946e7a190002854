/*
 * Connects ResetPasswordActivity to its layout. It finds five views in the source, assigns them to
 * the activity's fields, and sends clicks on the close image, next button and code image to
 * onViewClicked. Each clickable view is kept in its own field so unbind can remove its listener;
 * phone and codeNum get no listener.
 */
package com.dalletec.ptego.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalletec.ptego.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View view2131296355;

  private View view2131296367;

  private View view2131296614;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Uses the window's decor view as the source, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancle_pte, "field 'cancle_pte' and method 'onViewClicked'");
    target.cancle_pte = Utils.castView(view, R.id.cancle_pte, "field 'cancle_pte'", ImageView.class);
    view2131296367 = view;
    // The debouncing listener drops clicks that arrive before its posted reset runs, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.btn_next, "field 'next'", Button.class);
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pic_code_img, "field 'codeImg' and method 'onViewClicked'");
    target.codeImg = Utils.castView(view, R.id.pic_code_img, "field 'codeImg'", ImageView.class);
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.codeNum = Utils.findRequiredViewAsType(source, R.id.pic_code_num, "field 'codeNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // Unbinding twice throws; the first call clears target, which is what this check detects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancle_pte = null;
    target.next = null;
    target.phone = null;
    target.codeImg = null;
    target.codeNum = null;

    // Listeners are cleared through the stored views, since the activity's own fields were nulled
    // just above.
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
  }
}
