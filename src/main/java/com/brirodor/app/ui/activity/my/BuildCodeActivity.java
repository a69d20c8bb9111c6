/*
 * Shows the signed-in user's avatar and name beside a share code and a QR image, both fetched from
 * the GET_SHARE endpoint, and lets the user save or share a screenshot of the screen. initView
 * binds the views and asks for storage permissions. getData fills the header from UserInfoUtils
 * and, when the request succeeds, stores the share path in url. onClick needs url before it
 * shares. Both the save and the share path take their image from loadBitmapFromView, which
 * captures the window below the status bar.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.XPermissionUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.login.ShareUtils;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.base.BaseApp;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.QrcodeEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.UserInfoUtils;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.ZXingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_build_code)
public class BuildCodeActivity extends BaseActivity implements View.OnClickListener {

    protected TextView tvName;
    protected TextView tvCode;
    protected ImageView imgCode;
    protected LinearLayout btnHead;
    protected ImageView imgHead;
    protected Button btnSave;
    protected Button btnShare;
    /**
     * Share path from the last successful GET_SHARE response; it stays null until then, so the
     * share button does nothing before that.
     */
    private String url;

    @Override
    public void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCode = (TextView) findViewById(R.id.tv_code);
        imgCode = (ImageView) findViewById(R.id.img_code);
        btnHead = (LinearLayout) findViewById(R.id.btn_head);
        imgHead = (ImageView) findViewById(R.id.img_head);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        btnShare = (Button) findViewById(R.id.btn_share);
        btnShare.setOnClickListener(this);
        // Storage permissions are requested up front because viewSaveToImage writes the PNG to the
        // external storage root.
        XPermissionUtil.initPermission(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        });
    }

    /**
     * Filled by xUtils view injection from the content layout rather than in initView; it is the
     * view handed to viewSaveToImage.
     */
    @ViewInject(R.id.lin_layout)
    private LinearLayout linLayout;

    @Override
    public void getData() {
        UserInfoEntity.UserInfoBean userInfoBean = UserInfoUtils.getUserInfo();
        // With no stored user, the avatar and name keep their layout defaults and only the share
        // request runs.
        if (userInfoBean != null) {
            XImageUtils.loadCircle(this, UrlConversionUtils.getAbsoluteImgUrl(userInfoBean.getPic()), imgHead, R.mipmap.img_touxiang_moren);
            tvName.setText(userInfoBean.getUserName());
        }

        HttpRequestParams params = new HttpRequestParams(Constant.GET_SHARE);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<QrcodeEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<QrcodeEntity>>() {
                }.getType());
                // Only status 0 with a non-null data body updates the screen; any other status, or
                // the empty onFailed, leaves the code text and QR blank and url unset.
                if(resultData.getStatus()==0){
                    if(resultData.getData()!=null){
                        tvCode.setText(resultData.getData().getCode());
                        url = resultData.getData().getPath();
                        // The share path is encoded as a 220 by 220 pixel QR bitmap, so scanning
                        // it yields the same url that is later used for sharing.
                        Bitmap bitmap = ZXingUtils.createQRImage(url, 220, 220);
                        imgCode.setImageBitmap(bitmap);
                    }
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
        if (v.getId() == R.id.btn_save) {
            viewSaveToImage(linLayout);
        } else if (v.getId() == R.id.btn_share) {
            // Sharing waits for url because it is the link passed to setShareWeiXin.
            if(!TextUtils.isEmpty(url)) {
                ShareUtils shareUtils = new ShareUtils(this);
                // The window capture is squeezed to a 300 by 240 thumbnail whatever the screen's
                // aspect ratio; a 1080 by 1848 capture shrinks by different factors on each axis.
                Bitmap bitmap = Bitmap.createScaledBitmap(loadBitmapFromView(), 300, 240, true); // 缩放分享图片

                shareUtils.setShareWeiXin(
                        ShareUtils.WECHAT_KEY,
                        url, "示例服务",
                        "专注优质服务，助力品位生活", bitmap,
                        null);
            }
        }
    }

    /**
     * 保存方法
     */
    private void viewSaveToImage(View view) {
        // These cache settings apply to the passed layout, while the saved image itself comes from
        // loadBitmapFromView's capture of the whole window.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap cachebmp = loadBitmapFromView();
        FileOutputStream fos;
        try {
            // 判断手机设备是否有SD卡
            boolean isHasSDCard = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (isHasSDCard) {
                // SD卡根目录
                File sdRoot = Environment.getExternalStorageDirectory();
                // The name is the current time in milliseconds, so each save writes a new file
                // instead of overwriting an earlier one.
                File file = new File(sdRoot, Calendar.getInstance()
                        .getTimeInMillis() + ".png");
                fos = new FileOutputStream(file);
                boolean compressed = cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                // The stream is flushed and closed before the result is checked. A false compress
                // result, like an unmounted card, becomes an exception, so both cases reach the
                // single failure toast in the catch.
                if (!compressed)
                    throw new Exception("创建文件失败!");
                XToastUtil.showToast(this, "保存图片成功");
                // Scanning the new path registers it with the media store so the gallery lists it.
                MediaScannerConnection.scanFile(BaseApp.instance(), new String[]{file.toString()}, null,
                        null);// 刷新媒体库，使图片出现在相册中
            } else
                throw new Exception("创建文件失败!");
        } catch (Exception e) {
            e.printStackTrace();
            XToastUtil.showToast(this, "保存图片失败");
        }
        view.destroyDrawingCache();
    }

    /**
     * 加载Bitmap
     */
    private Bitmap loadBitmapFromView() {
        // Captures the decor view, so the bitmap holds everything drawn in the window, not only
        // the layout.
        View view = getWindow().getDecorView();
        // 打开图像缓存
        view.buildDrawingCache();
        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is the status bar height; the rows above it are cut off.
        int barHeight = rect.top;

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        view.setDrawingCacheEnabled(true);
        // Example: on a 1080 by 1920 display with a 72 pixel bar, the crop starts at y 72 and is
        // 1080 by 1848.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0,
                barHeight, width, height - barHeight);
        // 销毁缓存信息
        view.destroyDrawingCache();

        return bitmap;
    }
}
