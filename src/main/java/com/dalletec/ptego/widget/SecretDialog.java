/*
 * A consent dialog that shows the zc text with two colored, clickable ranges, each opening
 * GuideInfoActivity on a server page. Agreeing dismisses the dialog and posts a
 * RequestPermissionEvent on the default EventBus for its subscribers. Refusing ends the whole
 * process with System.exit(0). The text, spans and listeners are all set up in onCreate, after the
 * layout is set.
 */
package com.dalletec.ptego.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.GuideInfoActivity;
import com.dalletec.ptego.event.RequestPermissionEvent;
import com.dalletec.ptego.net.RetrofitFactory;

import org.greenrobot.eventbus.EventBus;

public class SecretDialog extends Dialog {
    private Context mContext;
    private Button yes;
    private TextView no;
    private TextView tv;
    /**
     * Span offsets in onCreate are character indices into this string, so any edit to it must keep
     * them in step.
     */
    private String zc = "在您使用“PTE NOW”各项服务之前，为了更好的维护您的权益，请点击条款仔细阅读本软件《用户隐私政策》和《用户使用协议》，并充分理解相关条款。我们将按照条款使用您的个人信息，为您提供更好的服务。";

    public SecretDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 导入布局
        setContentView(R.layout.dialog_secret);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        tv = findViewById(R.id.zc);

        SpannableString ss = new SpannableString(zc);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF6640"));
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.parseColor("#FF6640"));

        // Each range gets a color span and a clickable span with the same bounds; end indices are
        // exclusive, so 44 to 52 covers eight characters.
        ss.setSpan(redSpan, 44, 52, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(redSpan2, 54, 61, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        MyClickableSpan clickableSpan1 = new MyClickableSpan("1");
        MyClickableSpan clickableSpan2 = new MyClickableSpan("2");

        ss.setSpan(clickableSpan1, 44, 52, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan2, 54, 61, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass touches on to
        // ClickableSpan.onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        tv.setText(ss);

        yes.setOnClickListener(view -> {
            dismiss();
            // 用户同意隐私政策后，通知请求权限
            EventBus.getDefault().post(new RequestPermissionEvent());
        });
        no.setOnClickListener(view -> System.exit(0));
    }

    /**
     * An inner class rather than a static one, so onClick can use the dialog's mContext to start
     * the activity.
     */
    class MyClickableSpan extends ClickableSpan {
        private String flag;

        public MyClickableSpan(String flag) {

            this.flag = flag;
        }

        /**
         * Does not call super, so the default link color is not applied and the
         * ForegroundColorSpan color shows instead.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            //设置样式
            ds.setUnderlineText(false); //去掉下划线
        }

        @Override
        public void onClick(View widget) {
            // Flag "1" opens the agreement page; any other flag opens the apply page.
            if (flag.equals("1")) {
                Intent i = new Intent(mContext, GuideInfoActivity.class);
                // The page address is the base URL from RetrofitFactory plus a path with a flag
                // query; GuideInfoActivity receives it with a title under the link and title
                // extras.
                i.putExtra("link", RetrofitFactory.baseUrl() + "article/page/detail?flag=agreement");
                i.putExtra("title", "用户隐私政策");
                mContext.startActivity(i);
            } else {
                Intent i = new Intent(mContext, GuideInfoActivity.class);
                i.putExtra("link", RetrofitFactory.baseUrl() + "article/page/detail?flag=apply");
                i.putExtra("title", "用户使用协议");
                mContext.startActivity(i);
            }
        }
    }

}
