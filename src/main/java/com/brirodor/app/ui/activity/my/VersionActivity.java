/*
 * Shows the installed app version and handles the check-for-update button. getData writes the
 * version label, asks IndexFactory.versionUdate about the installed versionName, and stores the
 * reply in version. The click handler reads that field later, either toasting that the app is
 * current or opening the download dialog.
 */
package com.brirodor.app.ui.activity.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.frame.utils.XAppUtil;
import com.base.frame.utils.XToastUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.ui.entity.VersionRedEntity;
import com.brirodor.app.utils.DownLoadAppUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_version)
public class VersionActivity extends BaseActivity {
    protected TextView tvVersion;
    protected Button btnLogin;
    private VersionRedEntity version;

    @Override
    public void initView() {
        tvVersion = (TextView) findViewById(R.id.tv_version);
        btnLogin = (Button) findViewById(R.id.btn_login);

    }

    @Override
    public void getData() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The label is the app name, a literal V, then versionName. For example, versionName
            // 1.2.0 yields the app name followed by V1.2.0.
            tvVersion.setText(getString(R.string.app_name) + "V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        IndexFactory.versionUdate(this, XAppUtil.getPackageInfo(this).versionName, new IndexFactory.OnResultEntityCallback() {
            @Override
            public void onSuccess(VersionRedEntity entity) {
                if (entity != null && entity.getVersion() != null) {
                    // Only replies that carry a version object are kept, which lets the click
                    // handler call getVersion() without a further check.
                    version = entity;
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a reply with a non-empty type has arrived. Type "0" shows
                // the up-to-date toast, and any other value opens the update dialog.
                if (version != null && !TextUtils.isEmpty(version.getVersion().getType())) {
                    if (version.getVersion().getType().equals("0")) {
                        XToastUtil.showToast(VersionActivity.this, "当前已是最新版本");
                    } else {
                        DownLoadAppUtils.createDialogUpdate(VersionActivity.this, version.getVersion());
                    }
                }
            }
        });
    }

}
