/*
 * Shows the user's profile and saves edits to the avatar, name, sex, birthday and invitation code.
 * getData loads the profile from USER_MSG into the text views. Each edit path updates its view and
 * then calls submit with a field code: "1" for the avatar object key, "2" for the name, "3" for
 * sex, "4" for the birthday. The avatar goes through PictureSelector, onActivityResult, and then
 * uoLoad, which uploads to OSS before submit runs. The phone number is changed in
 * UpdateTelActivity, and its ItemEvent makes closePage reload the profile. EventBus registration
 * and the upload subscription are both released in onDestroy.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.XPermissionUtil;
import com.base.frame.utils.XToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;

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

@ContentView(R.layout.activity_person)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView imgHead;
    protected RelativeLayout btnHead;
    protected RelativeLayout btnName;
    protected RelativeLayout btnSex;
    protected RelativeLayout btnBirth;
    protected RelativeLayout btnPhone;
    protected TextView tvName;
    protected TextView tvSex;
    protected TextView tvSr;
    protected TextView tvMobile;

    /**
     * Milliseconds of the last picked birthday, kept so that onTimeSelect can compare it with the
     * current time.
     */
    private long time = 0;
    protected TextView tvYqm;
    protected RelativeLayout btnYqm;

    /**
     * Holds only the most recent upload's main-thread subscription. It is disposed in onDestroy.
     */
    private Disposable mDisposable = null;

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        imgHead = (ImageView) findViewById(R.id.img_head);
        btnHead = (RelativeLayout) findViewById(R.id.btn_head);
        btnHead.setOnClickListener(this);
        btnName = (RelativeLayout) findViewById(R.id.btn_name);
        btnName.setOnClickListener(this);
        btnSex = (RelativeLayout) findViewById(R.id.btn_sex);
        btnSex.setOnClickListener(this);
        btnBirth = (RelativeLayout) findViewById(R.id.btn_birth);
        btnBirth.setOnClickListener(this);
        btnPhone = (RelativeLayout) findViewById(R.id.btn_phone);
        btnPhone.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvSr = (TextView) findViewById(R.id.tv_sr);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvYqm = (TextView) findViewById(R.id.tv_yqm);
        btnYqm = (RelativeLayout) findViewById(R.id.btn_yqm);
        btnYqm.setOnClickListener(this);
        // Requests storage and camera access up front. The avatar picker below uses both the
        // gallery and the camera.
        XPermissionUtil.initPermission(this, new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA"

        });
    }

    @Override
    public void getData() {
        // No body parameters are sent. Views are filled only when status is 0 and both data and
        // userInfo are non-null. Otherwise they keep their current text.
        HttpUtils.post(this, new HttpRequestParams(Constant.USER_MSG), new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<UserInfoEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<UserInfoEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0 && resultData.getData() != null && resultData.getData().getUserInfo() != null) {
                    tvName.setText(resultData.getData().getUserInfo().getUserName());
                    tvSr.setText(resultData.getData().getUserInfo().getBirthday());
                    tvMobile.setText(resultData.getData().getUserInfo().getPhone());
                    tvSex.setText(StrUtils.getSex(resultData.getData().getUserInfo().getSex()));
                    // The default avatar resource is used as the placeholder when the picture
                    // cannot be shown.
                    XImageUtils.loadCircle(UserInfoActivity.this, resultData.getData().getUserInfo().getPic(), imgHead, R.mipmap.img_touxiang_moren);
                    // The text set here also controls btn_yqm. An empty value lets a tap open the
                    // binding dialog.
                    tvYqm.setText(resultData.getData().getUserInfo().getBeInvitation());
                }
            }

            @Override
            public void onFailed(String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_head) {
            // Picks exactly one image from the gallery or the camera, compressed and not cropped.
            // The result returns to onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(UserInfoActivity.this)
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

        } else if (v.getId() == R.id.btn_name) {
            // Request code 1 is matched in onActivityResult, which expects RESULT_OK and a "name"
            // extra.
            Intent intent = new Intent(this, UpdateNameActivity.class);
            intent.putExtra("name", tvName.getText().toString());
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.btn_sex) {
            // The dialog receives the current label. The chosen label is shown at once, and
            // StrUtils.getSexType converts it into the content sent with code "3".
            DialogUtils.getSexDialog(this, tvSex.getText().toString().trim(), new DialogUtils.onSexChoiceListener() {
                @Override
                public void onSexChoice(String activityStack, String sexValue) {
                    tvSex.setText(activityStack);
                    submit("3", StrUtils.getSexType(activityStack));
                }
            });
        } else if (v.getId() == R.id.btn_birth) {
            //时间选择器
            TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(final Date date, View v) {//选中事件回调
                    // The field time keeps the milliseconds, while the local time declared below
                    // holds the formatted string. The check reads the field through
                    // UserInfoActivity.this. The picker only offers year, month and day columns.
                    time = date.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String time = sdf.format(date);
                    // Dates after now are rejected. Picking tomorrow gives milliseconds above
                    // currentTimeMillis and only shows the toast. Today or earlier updates tvSr
                    // and sends code "4" with a yyyy-MM-dd value such as 1990-05-01.
                    if (UserInfoActivity.this.time <= System.currentTimeMillis()) {
                        tvSr.setText(time);
                        submit("4", time);
                    } else {
                        XToastUtil.showToast(UserInfoActivity.this, "请选择正确时间");
                    }

                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setSubmitColor(getResources().getColor(R.color.black))
                    .build();
            pvTime.show();

        } else if (v.getId() == R.id.btn_phone) {
            // Starts the phone flow in mode 1 with the displayed number. A later successful change
            // comes back through closePage.
            startActivity(new Intent(this, UpdateTelActivity.class).putExtra("type", 1).putExtra("tel", tvMobile.getText().toString()));
        } else if (v.getId() == R.id.btn_yqm) {
            // The binding dialog is offered only while no invitation code is shown. Once one is
            // set, taps here do nothing.
            if (TextUtils.isEmpty(tvYqm.getText().toString())) {
                DialogUtils.getYqmDialog(this, new DialogUtils.onInputListener() {
                    @Override
                    public void onInput(String activityStack) {
                        bingCode(activityStack);
                    }
                });

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A name result with RESULT_OK is shown and sent as code "2". Any other result code is
        // ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                tvName.setText(data.getStringExtra("name"));
                submit("2", data.getStringExtra("name"));
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Only entries marked compressed are uploaded, each from its compressed path. The
                // picker limits the selection to one image.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    for (LocalMedia media : selectList) {
                        if (media.isCompressed()) {
                            uoLoad(media.getCompressPath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads the file under the name from XFileUtil.setFileName(). When the callback supplies a
     * non-null request, the local file is shown as the avatar and the request's object key is
     * saved with code "1".
     */
    private void uoLoad(final String path) {
        OssService ossService = new OssService(this);
        ossService.beginUpload(this, XFileUtil.setFileName(), path);
        ossService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(final PutObjectRequest request) {
                if (request != null) {
                    // observeOn moves accept onto the main thread, because it touches imgHead.
                    // subscribeOn io only affects the just emission.
                    mDisposable = Observable.just(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest request) throws Exception {
                                    XImageUtils.loadCircle(UserInfoActivity.this, path, imgHead);
                                    submit("1", request.getObjectKey());
                                }
                            });
                }
            }
        });
    }

    /**
     * Single endpoint for every profile edit: type selects the field and content carries the
     * value. On status 0 a new, empty UserInfoEntity is posted on the default EventBus. The server
     * message is toasted either way.
     */
    private void submit(String type, String content) {
        HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.UPDATE_USER_INFO);
        httpRequestParams.addBodyParameter("type", type);
        httpRequestParams.addBodyParameter("content", content);
        HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    EventBus.getDefault().post(new UserInfoEntity());
                }
                XToastUtil.showToast(UserInfoActivity.this, resultData.getMsg());
            }

            @Override
            public void onFailed(String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Binds the invitation code. tvYqm shows it only after status 0, and from then on btn_yqm no
     * longer opens the dialog.
     */
    private void bingCode(final String code) {
        HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.BIND_CODE);
        httpRequestParams.addBodyParameter("invitationCode", code);
        HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    tvYqm.setText(code);
                }
                XToastUtil.showToast(UserInfoActivity.this, resultData.getMsg());
            }

            @Override
            public void onFailed(String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Reacts to the event posted by UpdateTelActivity.updatePhone by refetching the profile, so
     * tvMobile shows the new number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(ItemEvent itemEvent) {
        if (itemEvent != null && itemEvent.getActivity() == ItemEvent.ACTIVITY.UPDATETEL_ACTIVITY) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and disposes any pending upload subscription, so accept does
        // not run after the activity is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();
    }
}
