package com.dalletec.ptego.widget;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 底部弹窗基类：弹出时直接展开到 getHeight() 的高度（像素）。
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    protected abstract int getHeight();

    @Override
    public void onStart() {
        super.onStart();
        // The content view sits in the sheet's own frame; that frame gets the height.
        View sheet = (View) getView().getParent();
        sheet.getLayoutParams().height = getHeight();
        ((BottomSheetDialog) getDialog()).getBehavior().setPeekHeight(getHeight());
    }
}
