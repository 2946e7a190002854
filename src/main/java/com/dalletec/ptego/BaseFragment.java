/*
 * Base fragment that keeps a context from onAttach, registers with EventBus once the host activity
 * exists, and unregisters in onDestroy. Header helpers look up the top bar inside rootView, show
 * the left or right control, and route its clicks through one shared listener to the overridable
 * leftClick and rightClick. A reused progress dialog is opened by showProDialog and closed either
 * directly or when a RequestEndEvent arrives. RPC calls are forwarded to a private
 * RpcCallManagerImpl.
 */
package com.dalletec.ptego;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalletec.ptego.event.RequestEndEvent;
import com.dalletec.ptego.net.RpcCallManager;
import com.dalletec.ptego.util.CommonDialog;

import io.reactivex.Flowable;
import io.reactivex.subscribers.ResourceSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment implements RpcCallManager {
    /**
     * Each fragment has its own manager; manageRpcCall only forwards to it.
     */
    private final RpcCallManagerImpl mRpcCallManager = new RpcCallManagerImpl();

    protected Context mContext;// 上下文使用Context,而不是Activity
    protected Activity activity;
    protected View rootView;

    /**
     * Created lazily in showProDialog and reused on later calls.
     */
    private ProgressDialog proDialog;
    protected boolean isRefresh = false;// 是否刷新过数据

    public void showToast(String msg) {
        // Uses the host activity as context, so the fragment must be attached when this is called.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Dispatches by view id: the left header icon goes to leftClick, the right one to rightClick,
     * and any other id is ignored.
     */
    private class BaseOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ib_frame_common_top_leftIcon:
                leftClick();
                break;
            case R.id.ib_frame_common_top_rightIcon:
                rightClick();
                break;
            }
        }
    }

    /**
     * Empty by default; subclasses override it to react to the left header control.
     */
    protected void leftClick() {
    }

    /**
     * Empty by default; subclasses override it to react to the right header control.
     */
    protected void rightClick() {
    }

    // 设置导航栏右边按钮文字
    protected void setRightButtonValue(String str) {
        // rootView must be assigned, for example in onCreateView, before any header helper runs;
        // otherwise findViewById is called on null.
        View view = rootView.findViewById(R.id.ib_frame_common_top_rightIcon);
        // Any TextView passes, including a Button; the click is routed to rightClick.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(str);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new BaseOnClickListener());
        } else {
            Log.e("error", "错误：右上角的按钮不是TextView");
        }
    }

    // 设置导航栏右边按钮图片
    protected void setRightButtonValue(int id) {
        View view = rootView.findViewById(R.id.ib_frame_common_top_rightIcon);
        // Needs an ImageButton; a text header only logs the error.
        if (view instanceof ImageButton) {
            ImageButton btn = (ImageButton) view;
            btn.setImageResource(id);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new BaseOnClickListener());
        } else {
            Log.e("error", "错误：右上角的按钮不是ImageButton");
        }
    }

    // 设置导航栏左边按钮
    protected void setLeftButtonValue(int id) {
        View view = rootView.findViewById(R.id.ib_frame_common_top_leftIcon);
        // Any ImageView passes, including an ImageButton; clicks go to leftClick.
        if (view instanceof ImageView) {
            ImageView btn = (ImageView) view;
            btn.setImageResource(id);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new BaseOnClickListener());
        } else {
            Log.e("error", "错误：右上角的按钮不是ImageButton");
        }
    }

    /**
     * There is no type check here, so the center view must be a TextView.
     */
    protected void setFragmentTitle(String str) {
        ((TextView) rootView.findViewById(R.id.tv_frame_common_top_centerText)).setText(str);
    }

    @Override
    public void manageRpcCall(Flowable rpcCall, ResourceSubscriber subscriber) {
        mRpcCallManager.manageRpcCall(rpcCall, subscriber);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attach context is kept first; getContextBy falls back to getActivity() only when
        // that context is null.
        this.mContext = context;
        getContextBy();
    }

    /**
     * 获取上下文
     */
    private void getContextBy() {
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getContextBy();
        // A zero dim amount turns off background dimming on the host activity's window, so it
        // affects the whole activity, not just this fragment.
        getActivity().getWindow().setDimAmount(0f);
        // 注册订阅监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void showProDialog() {
        String msg = "正在加载中，请稍后...";
        showProDialog(msg);
    }

    protected void showProDialog(String msg) {
        if (proDialog == null) {
            // Unlike the activity version, this dialog is cancellable and uses the light device
            // theme; the settings below are reapplied on every call.
            proDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        proDialog.setMessage(msg);
        proDialog.setCancelable(true);
        proDialog.setIndeterminate(false);
        proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        proDialog.show();
    }

    protected void dissmissProDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus请求结束
     * 
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void requestEndEvent(RequestEndEvent event) {
        // Any request end closes the dialog, whichever request opened it.
        dissmissProDialog();
    }

    /**
     * 通用dialog提醒，不退出页面
     *
     * @param text
     */
    protected void ShowCommonDialogNoQuit(String text) {
        // Same one-button dialog as in BaseActivity, built on mContext; OK only dismisses it.
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.show();
        dialog.setCancel(true, "温馨提示");
        dialog.setDialogText(text);
        Button button = dialog.getDialog_ok();
        button.setText("确定");
        button.setTextColor(Color.parseColor("#f62f06"));
        dialog.getDialog_cancel().setVisibility(View.GONE);
        button.setOnClickListener(v -> dialog.dismiss());
    }
}
