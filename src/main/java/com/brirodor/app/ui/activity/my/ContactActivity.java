/*
 * Loads customer-service contact details from GET_CUSTOMER_SERVICE behind a loading dialog and
 * shows the getQq, getWx and getTel values with prefixes. The response is kept in contactEntity,
 * which the click handler reads. The first two buttons copy their raw value to the clipboard, and
 * the third dials the number through callPhone. Until the request succeeds, contactEntity is null
 * and every button does nothing.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.XPermissionUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.Toolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ContactEntity;
import com.brirodor.app.utils.DialogUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_contact)
public class ContactActivity extends BaseActivity implements View.OnClickListener {

    protected TextView tvQq;
    protected TextView btnQq;
    protected TextView tvWx;
    protected TextView btnWx;
    protected TextView tvRx;
    protected TextView btnRx;
    /**
     * Set only on a status 0 reply with data; null means nothing has loaded yet.
     */
    private ContactEntity contactEntity;

    @Override
    public void initView() {
        // toolbar is not declared in this class, so it comes from BaseActivity; it is bound here
        // along with this screen's views.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvQq = (TextView) findViewById(R.id.tv_qq);
        btnQq = (TextView) findViewById(R.id.btn_qq);
        btnQq.setOnClickListener(this);
        tvWx = (TextView) findViewById(R.id.tv_wx);
        btnWx = (TextView) findViewById(R.id.btn_wx);
        btnWx.setOnClickListener(this);
        tvRx = (TextView) findViewById(R.id.tv_rx);
        btnRx = (TextView) findViewById(R.id.btn_rx);
        btnRx.setOnClickListener(this);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.GET_CUSTOMER_SERVICE);
        HttpUtils.post(this, params, DialogUtils.showLoadDialog(this, "获取中..."), new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<ContactEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<ContactEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        contactEntity = resultData.getData();
                        tvQq.setText("QQ："+resultData.getData().getQq());
                        tvWx.setText("微信号："+resultData.getData().getWx());
                        tvRx.setText("客服热线："+resultData.getData().getTel());
                    }
                } else {
                    XToastUtil.showToast(ContactActivity.this, resultData.getMsg());
                }
            }

            @Override
            public void onFailed(String errMsg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_qq) {
            if(contactEntity!=null) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the raw value, without the prefix added to the visible text.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", contactEntity.getQq()));
                XToastUtil.showToast(ContactActivity.this, "复制成功");
            }
        } else if (v.getId() == R.id.btn_wx) {
            if(contactEntity!=null) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", contactEntity.getWx()));
                XToastUtil.showToast(ContactActivity.this, "复制成功");
            }
        } else if (v.getId() == R.id.btn_rx) {
            if(contactEntity!=null) {
                // The number goes to callPhone unchanged; its permission flow may stop before
                // dialing.
                callPhone(this, contactEntity.getTel());
            }
        }
    }

    /**
     * Static so that any Context can dial. When initPermission returns true, it starts ACTION_CALL
     * with a tel URI, which places the call directly rather than opening the dialer. Otherwise it
     * calls isPermission with a label, but only if checkSelfPermission already reports CALL_PHONE
     * as granted; with the permission missing, nothing more happens here.
     */
    public static void callPhone(Context context, String moblie) {
        if (XPermissionUtil.initPermission(context, new String[]{Manifest.permission.CALL_PHONE})) {
            // For example, 4001234567 becomes tel:4001234567; the number is not trimmed or
            // checked.
            Uri uri = Uri.parse("tel:" + moblie);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            context.startActivity(intent);
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                XPermissionUtil.isPermission(context, new String[]{Manifest.permission.CALL_PHONE}, "拨打电话权限");
            }
        }
    }


}
