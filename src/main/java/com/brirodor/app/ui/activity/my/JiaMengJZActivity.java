/*
 * Collects the first page of a merchant application: a logo image plus text fields, and sends an
 * SMS verification code to the contact phone. A logo tap opens a single-image picker; the
 * compressed result comes back in onActivityResult, goes to uploadImg for an OSS upload, and the
 * callback shows the image and stores the object key in imgKey. The next button checks imgKey and
 * each field in a fixed order, copies them into one ShopInfoEntity, and passes it on as "data" to
 * ShopInfoTwoActivity. The screen is registered with EventBus in initView and unregistered in
 * onDestroy, and it closes itself when an ItemEvent FINISH arrives.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.ShopInfoEntity;
import com.brirodor.app.utils.TimeCountUtil;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;
import com.brirodor.app.widget.CityChoiceDialog;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_jia_meng_jz)
public class JiaMengJZActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void getData() {
        // The countdown helper receives tvUpCode, so initView must already have looked up that
        // button; otherwise it gets null. It is started only in the send-code success path of
        // onClick, with 60000 and 1000 as given.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, tvUpCode);

    }

    protected ImageView imgLogo;
    protected RelativeLayout btnLogo;
    protected EditText edName;
    protected EditText edAddress;
    protected LinearLayout btnQx;
    protected EditText edTel;
    protected EditText edLxr;
    protected EditText edLxrTel;
    protected TextView tv1;
    protected EditText edCode;
    protected Button tvUpCode;
    private TimeCountUtil timeCountUtil;
    protected Button btnNext;
    protected EditText edYyfw;

    @Override
    public void initView() {
        // One entity is created per screen and reused: each press of next overwrites all eight
        // fields before it is sent.
        shopInfoEntity = new ShopInfoEntity();
        dialog = new CityChoiceDialog(this);
        imgLogo = findViewById(R.id.img_logo);
        btnLogo = findViewById(R.id.btn_logos);
        btnLogo.setOnClickListener(this);
        edName = findViewById(R.id.ed_name);
        btnQx = findViewById(R.id.btn_qx);
        btnQx.setOnClickListener(this);
        edAddress = findViewById(R.id.ed_address);
        edTel = findViewById(R.id.ed_tel);
        edLxr = findViewById(R.id.ed_lxr);
        edLxrTel = findViewById(R.id.ed_lxrTel);
        tv1 = findViewById(R.id.tv1);
        edCode = findViewById(R.id.ed_code);
        tvUpCode = findViewById(R.id.tv_upCode);
        tvUpCode.setOnClickListener(this);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        edYyfw = findViewById(R.id.ed_yyfw);
        // Must be paired with the unregister in onDestroy, so the bus does not keep a finished
        // activity as a subscriber.
        EventBus.getDefault().register(JiaMengJZActivity.this);

    }

    private CityChoiceDialog dialog;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_logos) {
            // One image from the gallery, with the camera allowed and compression on. The result
            // comes back through onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .isCamera(true)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .imageSpanCount(4)
                    .previewImage(false)
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .cropCompressQuality(90)// 压缩后的图片清晰度
                    .forResult(PictureConfig.CHOOSE_REQUEST);
            // Tells the upload callback which image this is; "1" is the only case that callback
            // handles, and it is the logo.
            fromType = "1";
        } else if (v.getId() == R.id.btn_next) {
            // imgKey is set only when an upload finishes, so pressing next while the logo is still
            // uploading stops here with the logo prompt.
            if (TextUtils.isEmpty(imgKey)) {
                XToastUtil.showToast(JiaMengJZActivity.this, "请上传商家Logo");
                return;
            }
            // Checks run in screen order and stop at the first empty field. For example, with a
            // logo and name but no address, only the address toast shows and nothing is sent.
            if (TextUtils.isEmpty(edName.getText().toString())) {
                XToastUtil.showToast(JiaMengJZActivity.this, "请输入商家名称");
                return;
            }
            if (TextUtils.isEmpty(edAddress.getText().toString())) {
                XToastUtil.showToast(JiaMengJZActivity.this, "请填写地址");
                return;
            }

            if (TextUtils.isEmpty(edTel.getText().toString())) {
                XToastUtil.showToast(JiaMengJZActivity.this, "请输入商家联系电话");
                return;
            }

            if (TextUtils.isEmpty(edYyfw.getText().toString())) {
                XToastUtil.showToast(JiaMengJZActivity.this, "请输入营业范围");
                return;
            }
            if (TextUtils.isEmpty(edLxr.getText().toString())) {
                XToastUtil.showToast(JiaMengJZActivity.this, "请输入真实姓名");
                return;
            }
            if (TextUtils.isEmpty(edLxrTel.getText().toString())) {
                XToastUtil.showToast(JiaMengJZActivity.this, "请输入联系人电话");
                return;
            }

            if (TextUtils.isEmpty(edCode.getText().toString())) {
                XToastUtil.showToast(JiaMengJZActivity.this, "请输入验证码");
                return;
            }
            shopInfoEntity.setLogo(imgKey);
            shopInfoEntity.setName(edName.getText().toString());
            shopInfoEntity.setAddress(edAddress.getText().toString());
            shopInfoEntity.setCode(edCode.getText().toString());
            shopInfoEntity.setLxr(edLxr.getText().toString());
            shopInfoEntity.setLxrTel(edLxrTel.getText().toString());
            shopInfoEntity.setTel(edTel.getText().toString());
            shopInfoEntity.setYyfw(edYyfw.getText().toString());
            // The next screen reads the entity from "data" and the source tag "ruzhu" from "from".
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", shopInfoEntity);
            bundle.putString("from", "ruzhu");
            IntentUtil.redirectToNextActivity(JiaMengJZActivity.this, ShopInfoTwoActivity.class, bundle);

        } else if (v.getId() == R.id.tv_upCode) {
            // The code is sent to the contact person's phone (edLxrTel), not to the shop phone in
            // edTel.
            if (TextUtils.isEmpty(edLxrTel.getText().toString())) {
                XToastUtil.showToast(this, getString(R.string.input_mobile));
                return;
            }

            HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.SEND_MSG);
            httpRequestParams.addBodyParameter("phone", edLxrTel.getText().toString());
            // Type "5" is the value this screen sends to the SMS endpoint for this flow.
            httpRequestParams.addBodyParameter("type", "5");

            HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    ResultData resultData = new Gson()
                            .fromJson(result, new TypeToken<ResultData>() {
                            }.getType());
                    // Only status 0 starts the countdown on the button. The server's message is
                    // shown in every case, so errors reach the user as a toast.
                    if (resultData.getStatus() == 0) {
                        timeCountUtil.start();
                    }
                    XToastUtil.showToast(JiaMengJZActivity.this, resultData.getMsg());
                }

                @Override
                public void onFailed(String result) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private String imgKey;
    private String fromType = "1";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful picker result; a cancelled pick leaves imgKey and the logo
        // unchanged.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                // Only items with a compressed file are uploaded, using the compressed path. An
                // item whose isCompressed() is false is skipped.
                if (media.isCompressed()) {
                    String path = media.getCompressPath();
                    uploadImg(path);
                }
            }

        }
    }


    /**
     * Each call creates its own OssService and object name, then registers a callback that acts
     * only on a non-null result.
     */
    private void uploadImg(String path) {

        //上传阿里云
        OssService mOss = new OssService(this);
        mOss.beginUpload(JiaMengJZActivity.this, XFileUtil.setFileName(), path);
        mOss.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(final PutObjectRequest result) {
                if (result != null) {
                    // The callback reads fromType when it runs, not when the upload starts.
                    switch (fromType) {
                        case "1":
                            // Wraps the result in an Observable so the view update and the key
                            // assignment run on the main thread. The disposable is kept so
                            // onDestroy can cancel a pending update.
                            mDisposable = Observable.just(result)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<PutObjectRequest>() {
                                        @Override
                                        public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                            //显示图片
                                            XImageUtils.load(JiaMengJZActivity.this, path, imgLogo);
                                            //图片key
                                            imgKey = result.getObjectKey();
                                        }
                                    });

                    }
                }
            }
        });
    }

    /**
     * Holds only the latest upload's subscription, because each upload overwrites it.
     */
    private Disposable mDisposable = null;

    private ShopInfoEntity shopInfoEntity;

    /**
     * Delivered on the main thread, so finish() is called from the UI thread. Events with other
     * ACTIVITY values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if (event != null) {
            if (event.getActivity() == ItemEvent.ACTIVITY.FINISH) {
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending main-thread update, so it cannot touch imgLogo after the screen is
        // destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        EventBus.getDefault().unregister(JiaMengJZActivity.this);
    }
}
