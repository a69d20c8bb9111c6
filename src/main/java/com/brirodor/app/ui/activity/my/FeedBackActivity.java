/*
 * Collects written feedback with an optional single photo and posts it to Constant.FEEDBACK.
 * Picking a photo goes through PictureSelector with request code 188; onActivityResult then shows
 * the photo frame and passes the compressed file to uoLoad, which uploads it with OssService under
 * a generated object name. The object key from the upload callback is stored in imgKey and sent as
 * the "photo" parameter, and feedback refuses to submit while the frame is visible but imgKey is
 * still empty. mUploadPath ties each upload callback to the photo currently shown, so a delete or
 * a newer pick makes older callbacks do nothing.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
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
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.xutils.view.annotation.ContentView;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    protected EditText edContent;
    protected TextView tvLength;
    protected TextView tvZs;
    protected Button btnSubmit;
    protected ImageView imgAdd;
    protected ImageView imgIcon;
    protected ImageView xIvDelete;
    protected FrameLayout fraImg;
    /**
     * Only the subscription from the most recent upload callback is kept; each new callback
     * overwrites it.
     */
    private Disposable mDisposable = null;
    /**
     * Object key of the uploaded photo. It is null before any pick and "" after a delete, and it
     * is sent as the "photo" body parameter in every case.
     */
    private String imgKey;
    /** Local path of the photo currently shown in the frame; null after delete. */
    private String mUploadPath;

    @Override
    public void initView() {
        edContent = findViewById(R.id.ed_content);
        tvLength = findViewById(R.id.tv_length);
        tvZs = findViewById(R.id.tv_zs);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        imgAdd = findViewById(R.id.img_add);
        imgAdd.setOnClickListener(this);
        imgIcon = findViewById(R.id.img_icon);
        xIvDelete = findViewById(R.id.x_iv_delete);
        xIvDelete.setOnClickListener(this);
        fraImg = findViewById(R.id.fra_img);
    }

    @Override
    public void getData() {
        // Shows the current length over 300; for example, 12 characters display as "12/300".
        edContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvLength.setText(edContent.getText().toString().length() + "/300");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override

            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            feedback();
        } else if (id == R.id.img_add) {
            // Only one photo is allowed, and a visible frame means one is already chosen, so the
            // user must delete it before adding another.
            if (fraImg.getVisibility() == View.VISIBLE) {
                XToastUtil.showToast(this, "不能添加图片");
            } else {

                // maxSelectNum and minSelectNum of 1 make this multiple-selection gallery return
                // one image. compress(true) is what gives onActivityResult a compressed path.
                // Request code 188 must match the check in onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .isCamera(true)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .imageSpanCount(4)
                        .previewImage(false)
                        .enableCrop(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .cropCompressQuality(90)
                        .forResult(188);
            }
        } else if (id == R.id.x_iv_delete) {
            // Clearing mUploadPath makes any upload still in flight ignore its result. Emptying
            // imgKey, with the frame hidden, lets feedback submit without a photo.
            fraImg.setVisibility(View.GONE);
            imgKey = "";
            mUploadPath = null;
            tvZs.setText("添加照片(0/1)");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    // Only compressed items are used, because uoLoad is given getCompressPath; an
                    // uncompressed item leaves the frame hidden and the counter unchanged.
                    if (media.isCompressed()) {
                        tvZs.setText("添加照片(1/1)");
                        fraImg.setVisibility(View.VISIBLE);
                        uoLoad(media.getCompressPath());
                    }
                }
            }
        }
    }

    private void uoLoad(String path) {


        // Recorded before the upload starts so that the callback can tell whether this photo is
        // still the current one.
        mUploadPath = path;
        final OssService ossService = new OssService(this);
        //阿里云文件名
        final String objectName = XFileUtil.setFileName();
        ossService.beginUpload(this, objectName, path);

        ossService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(PutObjectRequest result) {
                // Observable.just wraps the already-delivered result so that the view work below
                // runs on the main thread through observeOn; subscribeOn(io) only affects emission
                // of the ready value.
                mDisposable = Observable.just(result)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PutObjectRequest>() {
                            @Override
                            public void accept(PutObjectRequest result) throws Exception {
                                // Stale-result guard. For example, pick A, delete it, then pick B:
                                // when A's callback arrives, path is A while mUploadPath is B (or
                                // null after the delete), so A's preview and key are dropped.
                                if (!path.equals(mUploadPath)) {
                                    return;
                                }

                                // The preview is loaded from the local file only after the upload
                                // has been reported.
                                XImageUtils.loadFitImage(FeedBackActivity.this, path, imgIcon);


                                // imgKey is set only here, after the service reports the put
                                // request, so a submit waits for this point while the frame is shown.
                                imgKey = result.getObjectKey();

                            }
                        });
            }
        });
    }


    //意见反馈
    public void feedback() {


        // Text is checked before the pending upload, so a blank message is reported even while a
        // photo is still uploading.
        if (TextUtils.isEmpty(edContent.getText().toString())) {
            XToastUtil.showToast(this, "填写您的意见或建议");
            return;
        }
        if (fraImg.getVisibility() == View.VISIBLE && TextUtils.isEmpty(imgKey)) {
            XToastUtil.showToast(this, "图片上传中");
            return;
        }


        String url = Constant.FEEDBACK;
        HttpRequestParams params = new HttpRequestParams(url);
        params.addBodyParameter("content", edContent.getText().toString());
        // imgKey is null or "" when no photo is attached.
        params.addBodyParameter("photo", imgKey);

        HttpUtils.post(this, params, DialogUtils.showLoadDialog(this, "提交中..."), new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<ShareInfoEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<ShareInfoEntity>>() {
                }.getType());
                // The screen closes only on status 0 with non-null data, while the server message
                // is toasted on every successful response, including error statuses.
                if (data.getStatus() == 0) {
                    if (data.getData() != null) {
                        finish();
                    }
                }
                XToastUtil.showToast(FeedBackActivity.this, data.getMsg());

            }

            @Override
            public void onFailed(String ex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a pending main-thread callback from touching views after the activity is
        // destroyed.
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
