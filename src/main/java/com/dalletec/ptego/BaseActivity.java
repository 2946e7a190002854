/*
 * Base screen for the app's activities: on create it slides in, pushes itself onto the
 * ActivityManager stack and registers with EventBus, and finish and onDestroy take it back off the
 * stack, onDestroy also unregistering. While registered it reacts to login-expiry, logout and
 * request-error events on the main thread. Subclasses get header helpers for the title and right
 * button, common one-button dialogs, one reused progress dialog, and a startActivity that drops a
 * second jump to the same target within 500 ms. RPC calls are handed to a private
 * RpcCallManagerImpl.
 */
package com.dalletec.ptego;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalletec.ptego.event.ClearUserEvent;
import com.dalletec.ptego.event.OverDueEvent;
import com.dalletec.ptego.event.RequestErrorEvent;
import com.dalletec.ptego.net.RpcCallManager;
import com.dalletec.ptego.util.ActivityManager;
import com.dalletec.ptego.util.CommonDialog;
import com.dalletec.ptego.util.PicOverSizeDialog;
import com.dalletec.ptego.util.SessionManager;
import com.dalletec.ptego.util.SharedPreferencesHelper;

import io.reactivex.Flowable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础类
 */
@SuppressWarnings("deprecation")
public abstract class BaseActivity extends AppCompatActivity implements RpcCallManager {

	/**
	 * Tag of the last checked jump, with mActivityJumpTime its uptime in ms; both are overwritten
	 * on every call that has a tag, blocked or not.
	 */
	private String mActivityJumpTag;
	private long mActivityJumpTime;
	/**
	 * Created on the first showProDialog call and reused afterwards, so this screen keeps at most
	 * one progress dialog.
	 */
	private ProgressDialog proDialog;
	/**
	 * Each screen owns its own call manager; manageRpcCall only forwards to it.
	 */
	private final RpcCallManagerImpl mRpcCallManager = new RpcCallManagerImpl();

	/**
	 * Every jump goes through startActivitySelfCheck first; a rejected jump is dropped silently,
	 * with no error.
	 */
	public void startActivity(Intent intent) {
		if (startActivitySelfCheck(intent)) {
			super.startActivity(intent);
		}
	}

	/**
	 * Invoked by the click listener that showRightButton puts on the right header button.
	 */
	public abstract void rightButton_click(View v);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Enter animation is set before super.onCreate: the new screen slides in from the right
		// while the old one slides out to the left.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		super.onCreate(savedInstanceState);
		//透明状态栏
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Pushed on the shared stack so toLogin can tell which screen is newest; finish and
		// onDestroy remove it again.
		ActivityManager.getScreenManager().pushActivity(this);
		// Must be matched by the unregister in onDestroy; EventBus refuses a second registration
		// of the same object.
		EventBus.getDefault().register(this);

	}

	public void finish() {
		// Removed before super.finish so the stack stops counting this screen while it closes;
		// nothing is removed when the stack is null.
		if (ActivityManager.activityStack != null) {
			if (ActivityManager.activityStack.contains(this))
				ActivityManager.activityStack.remove(this);
		}
		super.finish();
		// Reverse of the onCreate animation, applied after super.finish.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);// 右出
	}

	// 返回
	public void back_activity(View view) {
		// Takes a View so it can serve as a layout onClick handler; it only closes the screen.
		finish();
	}

	/**
	 * 设置头部文字
	 *
	 * @param title
	 */
	protected void setActivityTitle(String title) {
		// Any failure, such as findViewById returning null in a layout without this title view, is
		// caught and ignored, so the title is simply left unset.
		try {
			TextView textView = (TextView) this.findViewById(R.id.tv_frame_common_top_centerText);
			textView.setVisibility(View.VISIBLE);
			textView.setText(title);
		} catch (Exception e) {

		}
	}

	/**
	 * 隐藏右边按钮
	 */
	protected void hideRightButton() {
		// INVISIBLE keeps the button's space in the header, so the rest of the header does not
		// shift.
		this.findViewById(R.id.ib_frame_common_top_rightIcon).setVisibility(View.INVISIBLE);
	}

	/**
	 * 展示右边按钮
	 */
	protected void showRightButton() {
		ImageButton imageButton = (ImageButton) this.findViewById(R.id.ib_frame_common_top_rightIcon);
		imageButton.setVisibility(View.VISIBLE);
		// Forwards every click to the subclass's rightButton_click.
		imageButton.setOnClickListener(v-> rightButton_click(v));
	}

	/**
	 * 设置右按钮背景
	 *
	 * @param id
	 */
	protected void setRightImageButtonSrc(Integer id) {
		((ImageButton) findViewById(R.id.ib_frame_common_top_rightIcon)).setImageResource(id);
	}

	protected void setRightButtonText(String text) {
		View view = this.findViewById(R.id.ib_frame_common_top_rightIcon);
		// Only a Button header works here; an ImageButton is not a Button, so the image header
		// just logs an error.
		if (view instanceof Button) {
			Button btn = (Button) view;
			btn.setVisibility(View.VISIBLE);
			btn.setText(text);
		} else {
			Log.e("Application", "设置右边按钮文本失败，如需设置，请使用frame_common_top_left_textbutton.xml作为头文件");
		}
	}

	/**
	 * GONE removes the title from the layout, unlike the INVISIBLE used in hideRightButton.
	 */
	protected void titleIsSearchView() {
		((TextView) findViewById(R.id.tv_frame_common_top_centerText)).setVisibility(View.GONE);
	}

	protected void showToast(String message) {
		// Long toast with this screen as context; requestErrorEvent uses it for server errors.
		Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * EventBus登录失效
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void toLogin(OverDueEvent event) {
		// Every registered BaseActivity receives this, sticky events included; only the newest open
		// screen acts. Its ClearUserEvent reaches each of them, each clears the stored login keys
		// and finishes itself, and then the login screen is opened once.
		if (ActivityManager.activityStack != null && !ActivityManager.activityStack.isEmpty()
				&& ActivityManager.activityStack.peek() != this) {
			return;
		}
		Toast.makeText(BaseActivity.this, "token失效，请重新登陆~", Toast.LENGTH_LONG).show();
		EventBus.getDefault().post(new ClearUserEvent());
		// The login class comes from SessionManager, and this jump also passes the 500 ms repeat
		// check.
		startActivity(new Intent(this, SessionManager.getInstance().getLoginClass()));
	}

	/**
	 * EventBus登出
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void clearUserData(ClearUserEvent event) {
		// 清除本地账户登录信息
		SharedPreferencesHelper.getInstance(this).RemoveValue(this, "access_token");
		SharedPreferencesHelper.getInstance(this).RemoveValue(this, "token_type");
		SharedPreferencesHelper.getInstance(this).RemoveValue(this, "head");
		SharedPreferencesHelper.getInstance(this).RemoveValue(this, "nikename");
		// Each receiving screen closes itself once the four keys are removed.
		finish();
	}

	/**
	 * EventBus请求出错
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void requestErrorEvent(RequestErrorEvent event) {
		// Every registered screen receives the event, so each one shows the error_message toast.
		showToast(event.error_message);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public void manageRpcCall(Flowable rpcCall, ResourceSubscriber subscriber) {
		// Delegates to this screen's own manager.
		mRpcCallManager.manageRpcCall(rpcCall, subscriber);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// A screen the system destroys without finish (a rotation, say) leaves the stack here.
		if (ActivityManager.activityStack != null) {
			ActivityManager.activityStack.remove(this);
		}
	}

	/**
	 * 通用dialog提醒，确定后退出本页面
	 *
	 * @param text
	 * @param btn_text
	 */
	protected void ShowCommonDialog(String text, String btn_text) {
		// The cancel button is hidden, leaving only OK, which dismisses the dialog and then
		// finishes this screen.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.show();
		dialog.setCancel(true, "温馨提示");
		dialog.setDialogText(text);
		Button button = dialog.getDialog_ok();
		button.setText(btn_text);
		button.setTextColor(Color.parseColor("#f62f06"));
		dialog.getDialog_cancel().setVisibility(View.GONE);
		button.setOnClickListener(v -> {
            dialog.dismiss();
            finish();// 退出本页面
        });
	}

	/**
	 * 通用dialog提醒，不退出本页面
	 *
	 * @param text
	 */
	protected void ShowCommonDialogNoQuit(String text) {
		final CommonDialog dialog = new CommonDialog(this);
		dialog.show();
		dialog.setCancel(true, "温馨提示");
		dialog.setDialogText(text);
		Button button = dialog.getDialog_ok();
		button.setText("确定");
		button.setTextColor(Color.parseColor("#f62f06"));
		dialog.getDialog_cancel().setVisibility(View.GONE);
		// OK only dismisses the dialog; the screen stays open, unlike ShowCommonDialog.
		button.setOnClickListener(v -> dialog.dismiss());
	}

	/**
	 * 图片有问题的提示
	 */
	protected void ShowPicDialogNoQuit(String text, String btn_text, String errpic) {
		// Same one-button dialog as ShowCommonDialogNoQuit, plus an errpic passed to setErrPic and
		// a button label chosen by the caller.
		final PicOverSizeDialog dialog = new PicOverSizeDialog(this);
		dialog.show();
		dialog.setCancel(true, "温馨提示");
		dialog.setDialogText(text);
		dialog.setErrPic(errpic);
		Button button = dialog.getDialog_ok();
		button.setText(btn_text);
		button.setTextColor(Color.parseColor("#f62f06"));
		dialog.getDialog_cancel().setVisibility(View.GONE);
		button.setOnClickListener(v -> dialog.dismiss());
	}

	protected void showProDialog() {
		String msg = "正在加载中，请稍后...";
		// Default loading text; showProDialogMsg and showProDialogUpload differ only in the
		// message they pass.
		showProDialog(msg);
	}

	/**
	 * 自己设定Dialog文案
	 *
	 * @param msg
	 */
	protected void showProDialogMsg(String msg){
		showProDialog(msg);
	}

	protected void showProDialogUpload() {
		String msg = "正在上传...";
		showProDialog(msg);
	}

	protected void showProDialog(String msg) {
		// Built once and not cancellable, so the back key does not close it; later calls only swap
		// the message and show it again.
		if (proDialog == null) {
			proDialog = new ProgressDialog(this);
			proDialog.setCancelable(false);
		}
		proDialog.setMessage(msg);
		proDialog.show();
	}

	protected void dissmissProDialog() {
		// Does nothing when no dialog was ever created or it is already hidden, so it may be
		// called after any request.
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}

	protected boolean startActivitySelfCheck(Intent intent) {
		String activityTag;

		// The tag is the target class name for explicit intents, otherwise the action; an intent
		// with neither skips the check and is allowed.
		ComponentName component = intent.getComponent();
		if (component != null) {
			activityTag = intent.getComponent().getClassName();
		} else if (intent.getAction() != null) {
			activityTag = intent.getAction();
		} else {
			return true;// 默认允许跳转
		}

		boolean allowJump = true;
		// Blocks a repeat of the same tag within 500 ms of the last one. Example: A at uptime
		// 1000, then A again at 1300: 1000 >= 800, so it is blocked; a different target at 1300 is
		// allowed.
		if (activityTag.equals(mActivityJumpTag) && mActivityJumpTime >= (SystemClock.uptimeMillis() - 500)) {
			allowJump = false;
		}

		// Time is updated even on a blocked jump, so taps every 300 ms keep being refused: A at
		// 1600 compares against 1300 >= 1100.
		mActivityJumpTag = activityTag;
		mActivityJumpTime = SystemClock.uptimeMillis();

		return allowJump;
	}

	public static boolean isNumber(Object obj) {
		// Digits only, with no sign, decimal point or spaces, so "-5" and "1.5" fail; a null
		// argument becomes "null" and fails.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(String.valueOf(obj)).matches();
	}

}
