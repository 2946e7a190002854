/*
 * Shows an about page by requesting its details from the service and loading the returned content
 * URL into the layout's web view. The request is started once in onCreate, after the layout is
 * set, and its result is handled by the anonymous subscriber passed to manageRpcCall.
 */
package com.dalletec.ptego.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.dalletec.ptego.BaseActivity
import com.dalletec.ptego.R
import com.dalletec.ptego.net.AppService
import com.dalletec.ptego.net.NetHandleSubscriber
import com.dalletec.ptego.net.Pagination
import com.dalletec.ptego.net.RetrofitFactory
import com.dalletec.ptego.responseBean.AboutUsBean

class AboutUsActivity : BaseActivity() {

    private val appService: AppService = RetrofitFactory().createService(AppService::class.java, false, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        setActivityTitle("关于我们")
        // Runs after setContentView so the web view with id content exists when onSuccess looks it
        // up.
        getAboutUs()
    }

    private fun getAboutUs(){
        val subscriber = object: NetHandleSubscriber<AboutUsBean?>(){
            override fun onSuccess(t: AboutUsBean?, pagination: Pagination) {
                super.onSuccess(t, pagination)
                val url = t?.content_url
                // A null bean or a missing content_url leaves the web view blank.
                if (url != null){
                    // If the layout has no view with this id, the lookup gives null and nothing is
                    // loaded.
                    val webView = findViewById<WebView?>(R.id.content)
                    webView?.loadUrl(url)
                }
            }

            // Both error callbacks only defer to the base handling, so on failure the page stays
            // empty.
            override fun onApiError(message: String) {
                super.onApiError(message)
            }

            override fun onHttpError(message: String) {
                super.onHttpError(message)
            }

        }
        manageRpcCall(appService.aboutUs(), subscriber)
    }

    companion object{
        const val TAG = "AboutUsActivity"
    }

    override fun onResume() {
        super.onResume()
    }

    override fun rightButton_click(v: View) {

    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
