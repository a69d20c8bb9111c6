/*
 * Collects an application form with personal details and a head photo, then either posts it to the
 * server or passes it on to a next step. Pickers and dialogs write their choices into TextViews
 * and a few fields, and the views are copied into one shared ApplyAssistantEntity only when a
 * button is pressed. The head photo is picked, cropped, compressed and uploaded to OSS, and its
 * object key is kept for the entity. A successful post broadcasts an EventBus event that also
 * closes this screen. initView registers with EventBus and onDestroy unregisters.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XPermissionUtil;
import com.base.frame.utils.XToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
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
import com.brirodor.app.ui.entity.ApplyAssistantEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;
import com.brirodor.app.widget.CityChoiceDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_apply_assistant)
public class ApplyAssistantActivity extends BaseActivity implements View.OnClickListener {

    protected EditText etName;
    protected EditText etMobile;
    protected TextView tvSex;
    protected LinearLayout linSex;
    protected TextView tvBirthday;
    protected LinearLayout linBirthday;
    protected EditText tvIdcard;
    protected TextView tvJiguan;
    protected LinearLayout linJiguan;

    protected EditText tcJzd;
    protected EditText etEmial;
    protected EditText etHeight;
    protected TextView tvNumHead;
    protected ImageView ivHead;
    protected TextView btNext;
    protected TextView btSubmit;

    /**
     * Numeric sex code as a string, converted from the chosen label and parsed to int when the
     * entity is filled; null until a sex is picked, which is stored as 0.
     */
    private String sexName;
    /**
     * Created once in initView and reused for each birthplace pick.
     */
    private CityChoiceDialog dialog;
    /**
     * One entity reused by submit and next; each press overwrites every field from the current
     * views.
     */
    private ApplyAssistantEntity entity;

    /**
     * Object key of the uploaded head image; it stays empty until an upload callback arrives, so a
     * form sent before then carries an empty picture value.
     */
    private String imgKey = "";
    /**
     * Millis of the last date picked in the birthday picker, kept even when that date is rejected.
     */
    private long time;

    /**
     * Subscription that applies an upload result on the main thread; disposed in onDestroy.
     */
    private Disposable mDisposable = null;


    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        etName = (EditText) findViewById(R.id.et_name);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        linSex = (LinearLayout) findViewById(R.id.lin_sex);
        linSex.setOnClickListener(this);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        linBirthday = (LinearLayout) findViewById(R.id.lin_birthday);
        linBirthday.setOnClickListener(this);
        tvIdcard = (EditText) findViewById(R.id.tv_idcard);
        tvJiguan = (TextView) findViewById(R.id.tv_jiguan);
        linJiguan = (LinearLayout) findViewById(R.id.lin_jiguan);
        linJiguan.setOnClickListener(this);
        tcJzd = (EditText) findViewById(R.id.tc_jzd);
        etEmial = (EditText) findViewById(R.id.et_emial);
        etHeight = (EditText) findViewById(R.id.et_height);
        tvNumHead = (TextView) findViewById(R.id.tv_num_head);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        ivHead.setOnClickListener(this);
        btNext = (TextView) findViewById(R.id.bt_next);
        btNext.setOnClickListener(this);
        btSubmit = (TextView) findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);

        dialog = new CityChoiceDialog(this);
        entity = new ApplyAssistantEntity();

        // Balanced by the unregister in onDestroy; onEvent only receives events while registered.
        EventBus.getDefault().register(this);
        // Storage and camera permissions are requested up front because the head picker reads the
        // gallery and allows camera capture.
        XPermissionUtil.initPermission(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA});
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lin_sex) {
            // The current label is handed to the dialog; the callback shows the new label and
            // converts it to the numeric code kept in sexName.
            DialogUtils.getSexDialog(this, tvSex.getText().toString().trim(), new DialogUtils.onSexChoiceListener() {
                @Override
                public void onSexChoice(String name, String id) {
                    tvSex.setText(name);
                    sexName = StrUtils.getSexType(tvSex.getText().toString());
                }
            });
        } else if (view.getId() == R.id.lin_birthday) {
            TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    time = date.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date2 = sdf.format(date);
                    // The picked date is compared with the current time: a future date only shows
                    // a toast and leaves tvBirthday unchanged, while a past date is shown in
                    // yyyy-MM-dd form, such as 1990-05-03.
                    if (time <= System.currentTimeMillis()) {
                        tvBirthday.setText(date2);
                    } else {
                        XToastUtil.showToast(ApplyAssistantActivity.this, "请选择正确时间");
                    }
                }
            });
            // The six flags stand for year, month, day, hour, minute and second, so only the date
            // columns appear.
            builder.setType(new boolean[]{true, true, true, false, false, false});
            builder.setCancelColor(getResources().getColor(R.color.black)).setSubmitColor(getResources().getColor(R.color.black));
            builder.build().show();
        } else if (view.getId() == R.id.lin_jiguan) {
            dialog.showTwo(new CityChoiceDialog.onCityChoiceListener() {
                @Override
                public void onCityChoice(String text, String province, String city, String district) {
                    // Only "province-city" is shown and sent as birthplace.
                    tvJiguan.setText(province + "-" + city);
                }
            });
        } else if (view.getId() == R.id.iv_head) {
            // Request code 188 is matched in onActivityResult. One image is required; it is
            // cropped square at 300x300 under a circular overlay and compressed, so the result
            // handler can read its compressed path.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .isCamera(true)
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .previewImage(false)// 是否可预览图片
                    .enableCrop(true)// 是否裁剪
                    .compress(true)// 是否压缩
                    .cropWH(300, 300)//裁剪宽高
                    .circleDimmedLayer(true)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .withAspectRatio(5, 5)
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .scaleEnabled(false)// 裁剪是否可放大缩小图片
                    .forResult(188);

        } else if (view.getId() == R.id.bt_submit) {
            // The phone number is the only field checked before submitting; the others may be
            // blank and go out as empty strings or 0.
            if (TextUtils.isEmpty(etMobile.getText().toString())) {
                XToastUtil.showToast(this, "请填写手机号码");
                return;
            }
            setData();
        } else if (view.getId() == R.id.bt_next) {
            if (TextUtils.isEmpty(etMobile.getText().toString())) {
                XToastUtil.showToast(this, "请填写手机号码");
                return;
            }
            // Fills the entity the same way setData does, but instead of posting it, passes it
            // serialized under the key "data" to ApplyAssistantNextActivity, so the entity class
            // has to be Serializable.
            if (entity != null) {
                entity.setUserName(etName.getText().toString());
                entity.setPhone(etMobile.getText().toString());
                if (!TextUtils.isEmpty(sexName)) {
                    entity.setSex(Integer.parseInt(sexName));
                } else {
                    entity.setSex(0);
                }
                entity.setBirthday(tvBirthday.getText().toString());
                entity.setIDCard(tvIdcard.getText().toString());
                entity.setBirthplace(tvJiguan.getText().toString());
                entity.setNowAddress(tcJzd.getText().toString());
                entity.setEmail(etEmial.getText().toString());
                if (!TextUtils.isEmpty(etHeight.getText().toString())) {
                    entity.setHeight(Integer.parseInt(etHeight.getText().toString()));
                } else {
                    entity.setHeight(0);
                }
                entity.setPic(imgKey);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", entity);
                IntentUtil.redirectToNextActivity(this, ApplyAssistantNextActivity.class, bundle);
            } else {
                XToastUtil.showToast(this, "请先完成信息");
            }
        }
    }

    /**
     * Copies every view into the entity, serializes it with Gson and posts it as the single body
     * parameter "applicationInfo" to the APPLY_YOUZHU endpoint. A blank sex or height becomes 0;
     * other height text goes through Integer.parseInt.
     */
    private void setData() {
        Gson gson = new Gson();
        entity.setUserName(etName.getText().toString());
        entity.setPhone(etMobile.getText().toString());
        if (!TextUtils.isEmpty(sexName)) {
            entity.setSex(Integer.parseInt(sexName));
        } else {
            entity.setSex(0);
        }
        entity.setBirthday(tvBirthday.getText().toString());
        entity.setIDCard(tvIdcard.getText().toString());
        entity.setBirthplace(tvJiguan.getText().toString());
        entity.setNowAddress(tcJzd.getText().toString());
        entity.setEmail(etEmial.getText().toString());
        if (!TextUtils.isEmpty(etHeight.getText().toString())) {
            entity.setHeight(Integer.parseInt(etHeight.getText().toString()));
        } else {
            entity.setHeight(0);
        }
        entity.setPic(imgKey);

        String json = gson.toJson(entity);
        HttpRequestParams params = new HttpRequestParams(Constant.APPLY_YOUZHU);
        params.addBodyParameter("applicationInfo", json);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                // Status 0 means success: ACTIVITY_MAIN is posted, which this activity also
                // receives in onEvent, and finish is called. The server message is shown as a
                // toast on either outcome.
                if (resultData.getStatus() == 0) {
                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_MAIN));
                    finish();
                }
                XToastUtil.showToast(ApplyAssistantActivity.this, resultData.getMsg());
            }

            // On failure nothing is shown and the form stays open with its input.
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 188 from the image picker is handled here; other codes get just the
        // superclass handling.
        switch (requestCode) {
            case 188:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        // Only compressed media are uploaded. The picker allows one image, so this
                        // loop normally uploads a single file.
                        if (media.isCompressed()) {
                            String path = media.getCompressPath();
                            uoLoad(path);
                        }
                    }
                }
                break;
        }
    }

    private void uoLoad(String path) {
        OssService oss = new OssService(this);
        // The object name is "guest" followed by the current time in milliseconds, so each upload
        // gets a fresh key.
        String time = "guest" + System.currentTimeMillis();
        oss.beginUpload(this, time, path);
        oss.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(PutObjectRequest result) {
                // The upload result is re-emitted on the main thread before it touches ivHead. The
                // local file path is what gets displayed, while imgKey takes the key of the
                // uploaded object.
                mDisposable = Observable.just(result)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PutObjectRequest>() {
                            @Override
                            public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                XImageUtils.loadFitImage(ApplyAssistantActivity.this, path, ivHead);
                                imgKey = putObjectRequest.getObjectKey();
                            }
                        });
            }
        });
    }

    /**
     * Closes the form on ACTIVITY_MAIN events, including the one this screen posts after a
     * successful submit; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if (event != null && event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_MAIN) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending main-thread update from touching the views of a destroyed
        // activity.
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
        EventBus.getDefault().unregister(this);
    }
}
