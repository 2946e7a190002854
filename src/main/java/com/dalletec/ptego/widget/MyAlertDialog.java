/*
 * A dialog using the MyDialog style, whose constructor inflates dialog_myalert and looks up the
 * confirm and cancel buttons, the title view and two spacer views once, so the setters change
 * those views in place. Setting cancel text shows the cancel button and hides both spacers.
 */
package com.dalletec.ptego.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalletec.ptego.R;

public class MyAlertDialog extends Dialog {

	private Button btnConfirm ;
	private Button btnCancel ; 
	public TextView tvTitle ; 
	private Button btnOther ; 
	private View d_view_zhan1 ; 
	private  View d_view_zhan2 ; 
	
	public MyAlertDialog(Context context ) {
		super(context , R.style.MyDialog);
		setContentView(R.layout.dialog_myalert);
		btnConfirm = (Button)findViewById(R.id.btn_confirm);
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		tvTitle = (TextView)findViewById(R.id.tv_toptitle);
		d_view_zhan1 = findViewById(R.id.d_view_zhan1);
		d_view_zhan2=findViewById(R.id.d_view_zhan2);
	};
	
	public Button setConfirmText(String text){
		btnConfirm.setText(text);
		// Confirm is marked selected; the returned button lets callers attach their own listener.
		btnConfirm.setSelected(true);
		return btnConfirm;
	}
	
	public Button setCancelText(String text){
		btnCancel.setText(text);
		btnCancel.setVisibility(View.VISIBLE);
		// Both spacers are hidden together whenever the cancel button is made visible.
		d_view_zhan1.setVisibility(View.GONE);
		d_view_zhan2.setVisibility(View.GONE);
		return btnCancel;
	}
	
 
	
	
	@Override
	public void setTitle(CharSequence title) {
		// Updates the layout's own title view as well as the Dialog title.
		tvTitle.setText(title);
		super.setTitle(title);
	}
	
	/**
	 * The view is found again on every call rather than kept in a field.
	 */
	public void setText(CharSequence text){
		((TextView)findViewById(R.id.contentTv)).setText(text);
	}
	
	public void setContent(CharSequence content){
		((TextView)findViewById(R.id.tv_updatecontent)).setText(content);
	}
}
