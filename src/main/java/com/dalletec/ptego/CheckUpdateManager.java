/*
 * Compares the installed app's version code with one fetched from the server and, when the
 * server's is newer, shows an update dialog that can start a download. One shared instance is
 * created on first use, reading the local version and starting a background fetch; later lookups
 * only swap in the new context used for dialogs. checkUpdate restarts the fetch and polls for its
 * result, while isUpdate reads whatever the last fetch left.
 */
package com.dalletec.ptego;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.dalletec.ptego.widget.DownloadDialog;
import com.dalletec.ptego.widget.UpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateManager {
    private Context context;
    private UpdateDialog ud;
    /**
     * Shared instance; it holds the context from the latest getUpdateManager call.
     */
    private static CheckUpdateManager updateManager = null;
    /**
     * Set from the server's is_update flag; when true, the update dialog has no close icon.
     */
    public boolean isConstraint = false;// 是否是强制更新
    private String downUrl = null;// 更新下载地址
    private String version_num;
    private String updateContent;

    /**
     * -1 marks no answer yet and 0 a failed parse; isUpdate only compares this value with
     * localVersion.
     */
    private int serviceVersion = -1;
    /**
     * Falls back to 100 when the package lookup fails.
     */
    private int localVersion = 100;

    private CheckUpdateManager(Context context) {
        localVersion = getLocalVersion(context);
        this.context = context;
        // 注意不要阻塞线程
        new Thread(() -> getServiceVersion()).start();
    }

    public static CheckUpdateManager getUpdateManager(Context context) {
        if (updateManager == null)
            updateManager = new CheckUpdateManager(context);
        else
            updateManager.context = context;

        return updateManager;
    }

    public boolean isUpdate() {
        // A newer server version also shows the dialog as a side effect before returning true.
        if (serviceVersion > localVersion) {
            showDialog();
            return true;
        } else {

            return false;

        }
    }

    /**
     * 主动更新 强制等待结果返回，慎用！>_<
     * 
     * @return
     */
    public boolean checkUpdate() {
        // 重置服务器版本为-1
        serviceVersion = -1;
        // 注意不要阻塞线程
        new Thread(() -> getServiceVersion()).start();
        int count = 0;
        // Polls every 10 ms for at most 200 rounds, about 2 seconds on the calling thread, until
        // the fetch writes serviceVersion.
        while (serviceVersion == -1 && count < 200) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
        }
        // 出错则返回false
        if (count > 200) {
            return false;
        }
        return isUpdate();
    }

    /**
     * 获取本地版本号
     * 
     * @param context
     * @return
     */
    private int getLocalVersion(Context context) {
        PackageManager manager = context.getApplicationContext().getPackageManager();
        int code = 100;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer compared with the server's version field.
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;

    }

    /**
     * 服务器获取服务器版本号
     */
    private boolean getServiceVersion() {
        JSONObject jso_in = new JSONObject();
        try {
            jso_in.put("Action", "updateversion");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // 获取返回码，修改返回状态码
            JSONObject jso = new JSONObject("");
            JSONObject jso_act = jso.getJSONObject("Action");
            String result = jso_act.optString("result");
            // Fields are read only when Action.result is "ok"; any missing field throws
            // JSONException, and the catch resets serviceVersion to 0 even if it was just set.
            if ("ok".equals(result)) {

                downUrl = jso_act.getString("version_address");
                serviceVersion = jso_act.getInt("version");
                isConstraint = jso_act.getInt("is_update") == 1;
                version_num = jso_act.getString("version_num");
                updateContent = jso_act.getString("version_des");
                return true;
            }
        } catch (JSONException e) {
            serviceVersion = 0;
            e.printStackTrace();
        }

        return false;
    }

    private void showDialog() {
        ud = new UpdateDialog(context);
        ud.setContent(updateContent);
        ud.setCanceledOnTouchOutside(false);
        ud.setCancelable(false);
        // Confirm closes this dialog and opens a non-cancellable DownloadDialog for downUrl,
        // titled with version_num.
        ud.setBtnConfirm().setOnClickListener(view -> {
            ud.dismiss();

            // 开始下载安装新版本
            DownloadDialog dd = new DownloadDialog(context);
            dd.setCanceledOnTouchOutside(false);
            dd.setCancelable(false);
            dd.setTitle("留学手拉手v" + version_num + "版本更新中…");
            dd.show(downUrl);
        });
        // Forced updates hide the close icon; with cancel and outside touch disabled, confirm is
        // the only way out.
        if (isConstraint) {
            ud.setImgConfirm().setVisibility(View.INVISIBLE);
        } else {
            ud.setImgConfirm().setVisibility(View.VISIBLE);
            ud.setImgConfirm().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ud.dismiss();
                }
            });
        }
        ud.show();
    }
}
