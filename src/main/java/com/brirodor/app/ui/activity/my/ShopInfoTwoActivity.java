/*
 * Second step of a shop application: it collects three photos (ID card front, ID card back,
 * business licence), uploads each through OssService, and posts the ShopInfoEntity from the
 * previous screen to one of two endpoints. A button click records a slot in types and opens the
 * picture selector. onActivityResult passes the chosen file to uploadImg, whose callback stores
 * the object key and upload path in that slot of the entity and shows a preview. submit() needs
 * all three keys and adds the coordinates that onLocationChanged wrote into the LocationUtils
 * singleton. A status of 0 posts a finish event and closes the screen.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.base.frame.utils.XPermissionUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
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
import com.brirodor.app.utils.LocationUtils;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_shop_info_two)
public class ShopInfoTwoActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    protected ImageView imgZmz;
    protected LinearLayout btnZmz;
    protected ImageView imgFmz;
    protected LinearLayout btnFmz;
    protected ImageView imgYyzz;
    protected LinearLayout btnYyzz;
    protected Button btnSubmit;
    /**
     * Photo slot for the next picked image: 1, 2 or 3, set in onClick and read when uploadImg
     * starts.
     */
    private int types;
    /**
     * Form data passed in under the "data" extra. This screen fills key1..key3 and url1..url3,
     * then sends the whole object, so callers must supply it because submit and the upload
     * callbacks call its methods directly.
     */
    private ShopInfoEntity entity;
    /**
     * Holds the latest main-thread hop made by an upload callback, so onDestroy can dispose it.
     */
    private Disposable mDisposable = null;
    /**
     * Only its emptiness matters: when it is non-empty, submit posts to SHANGJIA_RUZHU instead of
     * APPLY_SHOP.
     */
    private String from;

    @Override
    public void initView() {
        entity = (ShopInfoEntity) getIntent().getSerializableExtra("data");
        from = getIntent().getStringExtra("from");
        imgZmz = (ImageView) findViewById(R.id.img_zmz);
        btnZmz = (LinearLayout) findViewById(R.id.btn_zmz);
        btnZmz.setOnClickListener(this);
        imgFmz = (ImageView) findViewById(R.id.img_fmz);
        btnFmz = (LinearLayout) findViewById(R.id.btn_fmz);
        btnFmz.setOnClickListener(this);
        imgYyzz = (ImageView) findViewById(R.id.img_yyzz);
        btnYyzz = (LinearLayout) findViewById(R.id.btn_yyzz);
        btnYyzz.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // Storage and camera permissions are requested up front because the selector reads the
        // gallery and offers a camera tile.
        XPermissionUtil.initPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        // This activity is the location listener. The fix arrives in onLocationChanged and
        // supplies the lng and lat that submit sends.
        LocationUtils.getInstance().initLocation(this, this);
    }

    @Override
    public void getData() {
    }

    @Override
    public void onClick(View view) {
        // Each image button stores its slot before opening the selector. For example, tapping
        // btn_fmz sets types to 2, and that upload's result lands in key2, url2 and imgFmz.
        switch (view.getId()) {
            case R.id.btn_zmz:
                types = 1;
                selectImg();
                break;
            case R.id.btn_fmz:
                types = 2;
                selectImg();
                break;
            case R.id.btn_yyzz:
                types = 3;
                selectImg();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code given to forResult in selectImg. A cancelled pick is not
        // RESULT_OK, so the slot stays as it was.
        if (requestCode == 188 &&resultCode== RESULT_OK){
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // With maxSelectNum(1) the list holds at most one item. Items marked as compressed
            // are uploaded from the compressed file path; any others from their original path.
            for (LocalMedia media:selectList){
                if (media.isCompressed()){
                    uploadImg(media.getCompressPath());
                } else {
                    uploadImg(media.getPath());
                }
            }
        }
    }

    private void selectImg() {
        // Although selectionMode(2) is set, maxSelectNum(1) and minSelectNum(1) together limit the
        // pick to exactly one image.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式
                .isCamera(true)//是否显示拍照按钮
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(2)// 多选 or 单选
                .imageSpanCount(4)// 每行显示个数 int
                .previewImage(false)// 是否可预览图片 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .forResult(188);
    }

    /**
     * Uploads the file under a fresh name from XFileUtil.setFileName(). When the result arrives,
     * the slot is chosen by the value of types when the upload began, so it matches the button
     * that started this upload.
     */
    private void uploadImg(final String path) {
        final int slot = types;
        // A new OssService is created for each upload, so each callback is tied to its own path
        // and captured slot.
        OssService ossService = new OssService(this);
        ossService.beginUpload(this, XFileUtil.setFileName(), path);
        ossService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(final PutObjectRequest result) {
                // A null result is dropped: no key is stored, the preview stays as it was, and
                // submit keeps rejecting until that slot is uploaded again.
                if (result != null) {
                    switch (slot) {
                        case 1:
                            // The result is wrapped in an Observable and observed on the main
                            // thread, so the entity and the ImageView are updated on the UI thread
                            // whichever thread the callback ran on.
                            mDisposable = Observable.just(result).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                    entity.setKey1(result.getObjectKey());
                                    entity.setUrl1(result.getUploadFilePath());
                                    // The preview loads from the local file path, not the uploaded
                                    // URL; R.mipmap.img_1 is the default image passed to
                                    // loadFitImage.
                                    XImageUtils.loadFitImage(ShopInfoTwoActivity.this, path, imgZmz, R.mipmap.img_1);
                                }
                            });
                            break;
                        case 2:
                            mDisposable = Observable.just(result).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                    entity.setKey2(result.getObjectKey());
                                    entity.setUrl2(result.getUploadFilePath());
                                    XImageUtils.loadFitImage(ShopInfoTwoActivity.this, path, imgFmz, R.mipmap.img_2);
                                }
                            });
                            break;
                        case 3:
                            mDisposable = Observable.just(result).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                    entity.setKey3(result.getObjectKey());
                                    entity.setUrl3(result.getUploadFilePath());
                                    XImageUtils.loadFitImage(ShopInfoTwoActivity.this, path, imgYyzz, R.mipmap.img_3);
                                }
                            });
                            break;
                    }
                }
            }
        });
    }

    private void submit() {
        // The checks run in slot order and stop at the first gap. For example, with key1 set but
        // key2 and key3 empty, only the back-of-ID toast shows and nothing is sent.
        if (TextUtils.isEmpty(entity.getKey1())) {
            XToastUtil.showToast(this, "请上传身份证正面照片");
            return;
        }
        if (TextUtils.isEmpty(entity.getKey2())) {
            XToastUtil.showToast(this, "请上传身份证反面照片");
            return;
        }
        if (TextUtils.isEmpty(entity.getKey3())) {
            XToastUtil.showToast(this, "请上传营业执照");
            return;
        }
        HttpRequestParams requestParams;
        // Both endpoints receive the same body parameters; only the URL differs.
        if (!TextUtils.isEmpty(from)) {
            requestParams = new HttpRequestParams(Constant.SHANGJIA_RUZHU);
        } else {
            requestParams = new HttpRequestParams(Constant.APPLY_SHOP);
        }
        requestParams.addBodyParameter("pic", entity.getLogo());
        requestParams.addBodyParameter("businessName", entity.getName());
        // When qy is empty, the detailed address is sent in businessRegion too, so the same
        // address appears in both fields.
        if (!TextUtils.isEmpty(entity.getQy())) {
            requestParams.addBodyParameter("businessRegion", entity.getQy());
        } else {
            requestParams.addBodyParameter("businessRegion", entity.getAddress());
        }
        requestParams.addBodyParameter("detailedRegion", entity.getAddress());
        requestParams.addBodyParameter("businessScope", entity.getYyfw());
        requestParams.addBodyParameter("businessPhone", entity.getTel());
        requestParams.addBodyParameter("contacts", entity.getLxr());
        requestParams.addBodyParameter("contactsPhone", entity.getLxrTel());
        requestParams.addBodyParameter("code", entity.getCode());
        // storePic is added only when the list has entries, sent as a JSON array string.
        if (entity != null && entity.getStorePic() != null && entity.getStorePic().size() > 0) {
            requestParams.addBodyParameter("storePic", new Gson().toJson(entity.getStorePic()));
        }
        // The two ID keys go as one JSON array, front first: [key1, key2]. The licence key goes
        // alone in businessPic.
        List<String> strings = new ArrayList<>();
        strings.add(entity.getKey1());
        strings.add(entity.getKey2());
        requestParams.addBodyParameter("idCard", new Gson().toJson(strings));
        requestParams.addBodyParameter("businessPic", entity.getKey3());
        // The coordinates come from the LocationUtils singleton filled by onLocationChanged;
        // appending "" turns each double into its string form.
        requestParams.addBodyParameter("lng", LocationUtils.getInstance().longtude + "");
        requestParams.addBodyParameter("lat", LocationUtils.getInstance().latitudes + "");
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                ResultData result = new Gson().fromJson(data, new TypeToken<ResultData>() {
                }.getType());
                // On status 0, the FINISH event is posted before finish() so ItemEvent subscribers
                // receive it. Any other status shows the server's msg and keeps the screen open.
                if (result.getStatus() == 0) {
                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.FINISH));
                    finish();
                    XToastUtil.showToast(ShopInfoTwoActivity.this, "申请已提交");
                } else {
                    XToastUtil.showToast(ShopInfoTwoActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a non-null fix with error code 0 is stored. A failed fix leaves the stored
        // coordinates unchanged, and after a good fix the helper's onDestory is called.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                LocationUtils.getInstance().longtude = aMapLocation.getLongitude();
                LocationUtils.getInstance().latitudes = aMapLocation.getLatitude();
                LocationUtils.getInstance().onDestory();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent upload's disposable is held, so this cancels that delivery if it is
        // still pending.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
