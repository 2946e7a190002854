/*
 * Shows a policy text fetched from the server in a WebView. On create it requests the protocol
 * with the key "agreement", renders the returned HTML and replaces the preset title with the one
 * in the response. The error callbacks only defer to the shared subscriber handling.
 */
package com.dalletec.ptego.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.R;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.ProtocolBean;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.content)
    WebView content;

    /**
     * Created together with the activity instance, which is passed to the factory.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalletec.ptego.R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        setActivityTitle("隐私政策");
        // Called after binding, because the success callback writes into the bound WebView.
        getProtocol();
    }

    private void getProtocol() {
        manageRpcCall(appService.getProtocol("agreement"), new NetHandleSubscriber<ProtocolBean>() {
            @Override
            public void onSuccess(ProtocolBean response, Pagination pagination) {
                super.onSuccess(response, pagination);
                // With a null base URL the page loads as about:blank, so relative links in the
                // HTML do not resolve against the server.
                content.loadDataWithBaseURL(null, response.getContent(), "text/html","utf-8",null);
                // Replaces the placeholder title set in onCreate with the server's title.
                setActivityTitle(response.getTitle());
            }

            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
            }

            @Override
            public void onHttpError(String errorMsg){
                super.onHttpError(errorMsg);
            }
        });
    }

    @Override
    public void rightButton_click(View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
