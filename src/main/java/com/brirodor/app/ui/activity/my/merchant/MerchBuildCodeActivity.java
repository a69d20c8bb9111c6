/*
 * Shows a member's name, number and round avatar beside a QR code built from that number, and
 * saves the code as an image on request. getData fills the views from the intent extras "name",
 * "num" and "img" and asks AssestFactory for the QR code. The callback stores the returned string
 * in base64Url, and that string is decoded again when the user taps save.
 */
package com.brirodor.app.ui.activity.my.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.base.BaseApp;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_merch_build_code)
public class MerchBuildCodeActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tvName;
    protected TextView tvCode;
    protected ImageView imgCode;
    protected LinearLayout btnHead;
    protected ImageView imgHead;
    protected Button btnSave;
    @ViewInject(R.id.lin_layout)
    private LinearLayout linLayout;
    /**
     * Empty until the QR callback runs, so a tap on save before then does nothing.
     */
    private String base64Url;

    @Override
    public void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCode = (TextView) findViewById(R.id.tv_code);
        imgCode = (ImageView) findViewById(R.id.img_code);
        btnHead = (LinearLayout) findViewById(R.id.btn_head);
        imgHead = (ImageView) findViewById(R.id.img_head);
        btnSave = (Button) findViewById(R.id.btn_save);
        // This button uses a listener set up by hand, through this class's onClick, rather than an
        // annotation.
        btnSave.setOnClickListener(this);

    }

    @Override
    public void getData() {

        tvName.setText(getIntent().getStringExtra("name"));
        tvCode.setText(getIntent().getStringExtra("num"));
        // Without an "img" extra, no avatar is loaded and the layout's default image stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("img"))) {
            XImageUtils.loadCircle(this, getIntent().getStringExtra("img"), imgHead, R.mipmap.img_touxiang_moren);
        }
        AssestFactory.getQrcode(this, getIntent().getStringExtra("num"), new AssestFactory.OnResultStringCallback() {
            @Override
            public void onSuccess(String url, String key) {
                base64Url=url;
                // The returned string is decoded into a bitmap for display and kept unchanged for
                // saving.
                imgCode.setImageBitmap(XImageUtils.stringtoBitmap(url));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                if (!TextUtils.isEmpty(base64Url)){
                    uploadFile(base64Url);
                }
                break;
        }
    }


    private void uploadFile(String file) {
        // A name made from the current millisecond time keeps each save from overwriting an
        // earlier one.
        String fileName = System.currentTimeMillis() + ".jpg";
        FileOutputStream out = null;
        try {
            File file1 = new File(XFileUtil.BASE_PATH + fileName);
            out = new FileOutputStream(file1);
            Bitmap bitmaps = XImageUtils.stringtoBitmap(file);
            // JPEG quality 100 is used, which is the least lossy setting JPEG has.
            bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            Uri uri = Uri.fromFile(file1);
            // The media-scanner broadcast asks the system to index the new file so it shows up in
            // gallery apps.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream may already be closed on the success path; closing a FileOutputStream
            // again has no effect, so this close only matters when an exception stopped the code
            // before its own close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /***
     * 保存View图片至相册
     */
    private void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(view);
        FileOutputStream fos;
        String imagePath = "";
        try {
            // 判断手机设备是否有SD卡
            boolean isHasSDCard = Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
            if (isHasSDCard) {
                // SD卡根目录
                File sdRoot = Environment.getExternalStorageDirectory();
                File file = new File(sdRoot, Calendar.getInstance()
                        .getTimeInMillis() + ".png");
                fos = new FileOutputStream(file);
                imagePath = file.getAbsolutePath();
                MediaScannerConnection.scanFile(BaseApp.instance(),
                        new String[]{file.toString()}, null, null);
            } else
                throw new Exception("创建文件失败!");

            cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);

            fos.flush();
            fos.close();

            fos = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.destroyDrawingCache();
    }

    /***
     * 把一个View转换成图片
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

}
