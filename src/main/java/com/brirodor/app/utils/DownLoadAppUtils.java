/*
 * Shows the update prompt for a VersionEntity and, when the user confirms, hands the package
 * address to the system DownloadManager. A receiver for the download-complete broadcast then opens
 * the installer on the saved file. The type sets the mode. A forced update hides cancel, ignores
 * back and outside taps, and keeps the dialog up with its button disabled until a download
 * finishes. An optional update closes the dialog as soon as the download is queued. The receivers
 * are registered on the application context and unregister themselves once they act.
 */
package com.brirodor.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.VersionEntity;

/**
 * The update dialog: shows the new version and its notes, and downloads the package from the
 * given address with the system's DownloadManager, opening the installer when it is done.
 * Type "0" means the app is current (no dialog); "2" is a forced update (no way to skip it).
 */
public class DownLoadAppUtils {
    /**
     * One fixed file name in the app's external Downloads folder, used for every download.
     */
    private static final String APK_NAME = "update.apk";

    public static void createDialogUpdate(final Activity activity, final VersionEntity version) {
        // No dialog when there is no version info, no type, or type 0. Any type other than 0 and
        // 2, including unknown ones, gets the optional prompt.
        if (version == null || TextUtils.isEmpty(version.getType()) || "0".equals(version.getType())) {
            return;
        }
        final boolean forced = "2".equals(version.getType());
        final Dialog dialog = new Dialog(activity, R.style.DialogThemeNoTitle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_down_load_app, null);
        TextView title = view.findViewById(R.id.tv_update_title);
        TextView content = view.findViewById(R.id.tv_update_content);
        final TextView btOk = view.findViewById(R.id.bt_update_ok);
        View btCancel = view.findViewById(R.id.bt_update_cancel);

        title.setText(TextUtils.isEmpty(version.getVersionName()) ? "发现新版本" : "发现新版本 V" + version.getVersionName());
        content.setText(TextUtils.isEmpty(version.getContent()) ? "新版本已发布，请更新后使用。" : version.getContent());
        // A forced update offers only the confirm button.
        btCancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // download returns false only for an empty address, after showing its toast. The
                // dialog then stays open unchanged.
                if (!download(activity, version.getUrl())) {
                    return;
                }
                if (forced) {
                    // The forced dialog stays up until the installer takes over.
                    final CharSequence label = btOk.getText();
                    // The label was saved above so the receiver can restore it. Disabling the
                    // button keeps a second tap from queuing another download.
                    btOk.setText("正在下载…");
                    btOk.setEnabled(false);
                    final Context appContext = activity.getApplicationContext();
                    appContext.registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context c, Intent intent) {
                            // Unregisters right away so the button is restored once. After that, a
                            // forced user can tap again, e.g. after leaving the installer.
                            appContext.unregisterReceiver(this);
                            btOk.setText(label);
                            btOk.setEnabled(true);
                        }
                    }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        // Both are false for a forced update, so neither back nor a tap outside closes it.
        dialog.setCancelable(!forced);
        dialog.setCanceledOnTouchOutside(!forced);
        dialog.show();
    }

    private static boolean download(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            XToastUtil.showToast(context, "下载地址无效");
            return false;
        }
        // The receiver and the download use the application context because they can outlive the
        // activity.
        final Context appContext = context.getApplicationContext();
        final DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appContext.getString(R.string.app_name));
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into the app-specific external files folder, which is removed together with the
        // app.
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        // enqueue returns at once. The returned id is what ties the completion broadcast below to
        // this download.
        final long downloadId = manager.enqueue(request);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Only the completion of this download is handled; any other broadcast leaves the
                // receiver registered. -1 is the default when the extra is missing.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                appContext.unregisterReceiver(this);
                // Null when the download did not produce a file. The receiver is already
                // unregistered by then, so a new tap is needed to try again.
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                if (apk == null) {
                    XToastUtil.showToast(appContext, "下载失败");
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the start comes from the application context, not an
                // activity. The read grant lets the installer open the downloaded file's URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                appContext.startActivity(install);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        XToastUtil.showToast(context, "开始下载新版本");
        // True means only that the request was queued, not that the download will succeed.
        return true;
    }
}
