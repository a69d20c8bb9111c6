/*
 * Collects a name, ID number, phone and photo for an identity check, then passes them to
 * ShenFenPayActivity through UserFactory.isLoginStartActiviry. The photo flows through three
 * steps. btn_zmz opens PictureSelector, onActivityResult uploads each compressed pick with
 * OssService, and the upload callback moves to the main thread to show the preview and store the
 * object key in imgKey. submit then sends imgKey as "fileUrl". The right-hand button opens the
 * record list.
 */
package com.brirodor.app.ui.activity.my;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XPermissionUtil;
import com.base.frame.utils.XToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * 身份证验证
 */
@ContentView(R.layout.activity_id_card_validate)
public class IDCardValidateActivity extends BaseActivity implements View.OnClickListener {
    protected TextView btnRight;
    protected ImageView imgZmz;
    protected LinearLayout btnZmz;
    protected EditText edName;
    protected EditText edCard;
    protected EditText edTel;
    protected Button btnSubmit;

    /**
     * Stays null until an upload callback runs. submit puts it in the bundle regardless, so
     * submitting before an upload completes sends a null fileUrl.
     */
    private String imgKey;
    /**
     * Points at the latest upload's subscription. Each new upload overwrites it, and earlier ones
     * remain reachable only through mDisposables.
     */
    private Disposable mDisposable = null;
    /**
     * Holds every upload's subscription.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void initView() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        imgZmz = (ImageView) findViewById(R.id.img_zmz);
        btnZmz = (LinearLayout) findViewById(R.id.btn_zmz);
        btnZmz.setOnClickListener(this);
        edName = (EditText) findViewById(R.id.ed_name);
        edCard = (EditText) findViewById(R.id.ed_card);
        edTel = (EditText) findViewById(R.id.ed_tel);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        btnRight.setText("记录");
        // Camera permission is requested with the storage ones because the picker is opened with
        // isCamera(true).
        XPermissionUtil.initPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA});
    }

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {
            // Opens the identity-check record list.
            IntentUtil.redirectToNextActivity(this, IDCardRecordActivity.class);
        } else if (v.getId() == R.id.btn_zmz) {
            // One image can be picked. It is uploaded if compressed, and the preview and key come
            // from whichever upload calls back last.
            PictureSelector.create(IDCardValidateActivity.this)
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
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    /**
     * Only the name and ID number must be non-empty, and neither is trimmed. The phone and photo
     * are not checked.
     */
    private void submit() {
        if (TextUtils.isEmpty(edName.getText().toString())) {
            XToastUtil.showToast(this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(edCard.getText().toString())) {
            XToastUtil.showToast(this, "请输入身份证号");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fileUrl", imgKey);
        bundle.putString("name", edName.getText().toString());
        bundle.putString("idCard", edCard.getText().toString());
        bundle.putString("phone", edTel.getText().toString());
        // The target screen and the bundle are handed to UserFactory.isLoginStartActiviry rather
        // than started directly.
        UserFactory.isLoginStartActiviry(this, ShenFenPayActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, does nothing.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : images) {
                // Picks without a compressed file are skipped, so no upload starts for them.
                if (localMedia.isCompressed()) {
                    uploadImg(localMedia.getCompressPath());
                }
            }
        }
    }

    private void uploadImg(final String path) {
        // Each image gets its own OssService. The object name comes from XFileUtil.setFileName.
        OssService mOss = new OssService(this);
        mOss.beginUpload(this, XFileUtil.setFileName(), path);
        mOss.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(final PutObjectRequest request) {
                // A null request leaves both the preview and imgKey unchanged.
                if (request != null){
                    // Moves the result onto the main thread, where the ImageView may be changed,
                    // and imgKey is written there too.
                    mDisposable = Observable
                            .just(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest request) throws Exception {
                                    // The preview shows the local compressed file, not the
                                    // uploaded object.
                                    XImageUtils.loadFitImage(IDCardValidateActivity.this, path, imgZmz);
                                    imgKey = request.getObjectKey();
                                }
                            });
                    mDisposables.add(mDisposable);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every upload's subscription, so no upload touches the views after destroy.
        if (mDisposable != null && !mDisposable.isDisposed()){
            // mDisposable is also held in mDisposables. Disposing an already-disposed Disposable
            // again has no effect in RxJava.
            mDisposable.dispose();
        }
        // A disposed CompositeDisposable also disposes anything added to it later at once.
        mDisposables.dispose();
    }
}
