/*
 * Second step of an application form. It takes the entity passed in by the previous screen, fills
 * it from the text fields, the date pickers and the uploaded images, then posts it as JSON. Images
 * are chosen in the gallery picker, and each compressed file is uploaded to OSS on its own. When
 * an upload reports back, the main thread adds the file path to the grid adapter and the object
 * key to imgKey, so the two lists grow in step. commit() reads imgKey as it stands when pressed,
 * and a status of 0 from the server closes the screen.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XGridViewForScrollView;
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
import com.brirodor.app.ui.entity.ApplyAssistantEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.UploadEntity;
import com.brirodor.app.ui.holder.adapter.UploadFileAdapter;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.alioss.OssService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The annotation names the layout, and mGridView is the only view bound by annotation; every other
 * view is looked up by id in initView.
 */
@ContentView(R.layout.activity_apply_assistant_next)
public class ApplyAssistantNextActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Bound by injection rather than findViewById, so it must already be set when initView calls
     * setAdapter on it.
     */
    @ViewInject(R.id.picture)
    private XGridViewForScrollView mGridView;
    protected EditText etWorkXz;
    protected EditText etWorkArea;
    protected EditText etWorkMoney;
    protected EditText etWorkState;
    protected EditText etSchoolName;
    protected EditText etSchoolWei;
    protected TextView etSchoolTime;
    protected LinearLayout linJzd;
    protected EditText etZhuyeName;
    protected EditText etZhengshu;
    protected EditText etGsName;
    protected EditText etSuozaiHangye;
    protected EditText etGangweiName;
    protected EditText etSrMoney;
    protected EditText etContent;
    protected EditText etOwnEvalua;
    protected TextView etStartTime;
    protected TextView etEndTime;
    protected Button btNext;
    protected LinearLayout linStartTime;
    protected LinearLayout linEndTime;
    /**
     * Form data carried over from the previous step; while it is null, commit() does nothing.
     */
    private ApplyAssistantEntity entity;
    /**
     * Holds only the latest upload subscription, because each finished upload overwrites it.
     */
    private Disposable mDisposable = null;
    private EditText etContactName, etContactMobile;
    /**
     * The result list of the most recent picker session only, replaced on every RESULT_OK.
     */
    private List<LocalMedia> videos;
    private UploadFileAdapter uploadFileAdapter;
    /**
     * OSS object keys of uploaded images in the order their uploads completed; this same list is
     * handed to the entity as service pictures.
     */
    private List<String> imgKey;
    /**
     * Container of the income field; hidden at start, yet etSrMoney is still read in commit
     * regardless of visibility.
     */
    private LinearLayout llSrMonedy;

    @Override
    public void initView() {
        // getSerializableExtra returns null when no "data" extra was sent, which turns commit()
        // into a no-op.
        entity = (ApplyAssistantEntity) getIntent().getSerializableExtra("data");
        etWorkXz = findViewById(R.id.et_work_xz);
        etWorkArea = findViewById(R.id.et_work_area);
        etWorkMoney = findViewById(R.id.et_work_money);
        etWorkState = findViewById(R.id.et_work_state);
        etSchoolName = findViewById(R.id.et_school_name);
        etSchoolWei = findViewById(R.id.et_school_wei);
        etSchoolTime = findViewById(R.id.et_school_time);
        linJzd = findViewById(R.id.lin_jzd);
        etZhuyeName = findViewById(R.id.et_zhuye_name);
        etZhengshu = findViewById(R.id.et_zhengshu);
        etGsName = findViewById(R.id.et_gs_name);
        etStartTime = findViewById(R.id.et_start_time);
        etEndTime = findViewById(R.id.et_end_time);
        etEndTime.setOnClickListener(this);
        etSuozaiHangye = findViewById(R.id.et_suozai_hangye);
        etGangweiName = findViewById(R.id.et_gangwei_name);
        etSrMoney = findViewById(R.id.et_sr_money);
        etContent = findViewById(R.id.et_content);
        etOwnEvalua = findViewById(R.id.et_own_evalua);
        btNext = findViewById(R.id.bt_next);
        btNext.setOnClickListener(this);
        etSchoolTime.setOnClickListener(this);
        imgKey = new ArrayList<>();
        // Deleting a grid item removes the key at the same index, relying on grid order and imgKey
        // order matching.
        uploadFileAdapter = new UploadFileAdapter(this, new UploadFileAdapter.ItemDelCallBack() {
            @Override
            public void ItemDel(int position) {
                // Skips removal when no key has been recorded yet.
                if (imgKey != null && imgKey.size() > 0) {
                    imgKey.remove(position);
                }
            }
        });
        mGridView.setAdapter(uploadFileAdapter);
        mGridView.setOnItemClickListener(this);
        etContactName = findViewById(R.id.et_contact_name);
        etContactMobile = findViewById(R.id.et_contact_mobile);
        llSrMonedy = findViewById(R.id.ll_sr_money);
        // Hidden before the user sees the form.
        llSrMonedy.setVisibility(View.GONE);
        linStartTime = findViewById(R.id.lin_start_time);
        linStartTime.setOnClickListener(this);
        linEndTime = findViewById(R.id.lin_end_time);
        linEndTime.setOnClickListener(this);
        linJzd.setOnClickListener(this);
    }

    /**
     * Nothing is loaded here; the form starts empty apart from the passed entity.
     */
    @Override
    public void getData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each of the three layout rows opens its own date picker writing
        // to a different field.
        if (v.getId() == R.id.bt_next) {
            commit();
        } else if (v.getId() == R.id.lin_jzd) {
            // The six flags select year, month and day and turn off hour, minute and second, so
            // only a calendar date can be picked.
            TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // yyyy-MM-dd gives a four-digit year and zero-padded month and day, so the
                    // ninth day of the third month prints with "-03-09" at its end.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String timestamp = formatter.format(date);
                    etSchoolTime.setText(timestamp);
                }
            }).setType(new boolean[]{true,true,true,false,false,false})
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setSubmitColor(getResources().getColor(R.color.black))
                    .build();
            pvTime.show();
        }else if(v.getId() == R.id.lin_start_time){
            // Same date-only picker, writing into the work start field.
            TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String timestamp = formatter.format(date);
                    etStartTime.setText(timestamp);
                }
            }).setType(new boolean[]{true,true,true,false,false,false})
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setSubmitColor(getResources().getColor(R.color.black))
                    .build();
            pvTime.show();
        }else if(v.getId() == R.id.lin_end_time){
            // Same date-only picker, writing into the work end field.
            TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String timestamp = formatter.format(date);
                    etEndTime.setText(timestamp);
                }
            }).setType(new boolean[]{true,true,true,false,false,false})
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setSubmitColor(getResources().getColor(R.color.black))
                    .build();
            pvTime.show();
        }
    }


    private void commit() {
        // Without the entity from the previous step, no request is made and no message is shown.
        if (entity != null) {
            // Constructor arguments are positional, so the field order here must match the bean
            // constructors.
            ApplyAssistantEntity.WantedBean wantedBean = new ApplyAssistantEntity.WantedBean(etWorkXz.getText().toString(), etWorkArea.getText().toString(), etWorkMoney.getText().toString(), etWorkState.getText().toString());
            ApplyAssistantEntity.EducationBean educationBean = new ApplyAssistantEntity.EducationBean(etSchoolName.getText().toString(), etSchoolWei.getText().toString(), etSchoolTime.getText().toString(), etZhuyeName.getText().toString(), etZhengshu.getText().toString());
            ApplyAssistantEntity.WorkExpBean workExpBean = new ApplyAssistantEntity.WorkExpBean(etGsName.getText().toString(), etStartTime.getText().toString(), etEndTime.getText().toString(), etSuozaiHangye.getText().toString(), etGangweiName.getText().toString(), etSrMoney.getText().toString());
            entity.setWanted(wantedBean);
            entity.setEducation(educationBean);
            entity.setWorkExp(workExpBean);
            entity.setWorkBrief(etContent.getText().toString());
            entity.setSelfBrief(etOwnEvalua.getText().toString());
            entity.setEmergencyContact(etContactName.getText().toString());
            entity.setEmergencyPhone(etContactMobile.getText().toString());
            // Passes the live key list, so it holds whatever uploads had finished by the time the
            // button was pressed.
            entity.setServicePics(imgKey);
            HttpRequestParams params = new HttpRequestParams(Constant.APPLY_YOUZHU);
            // The whole entity travels as one JSON string in a single form field rather than as
            // separate parameters.
            params.addBodyParameter("applicationInfo", new Gson().toJson(entity));
            HttpUtils.post(ApplyAssistantNextActivity.this, params, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String data) {
                    // The body is parsed as ResultData, and its status decides the outcome.
                    ResultData resultData = new Gson().fromJson(data, new TypeToken<ResultData>() {
                    }.getType());
                    // Only status 0 counts as success: an event is posted for the main screen and
                    // this activity finishes.
                    if (resultData.getStatus() == 0) {
                        EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_MAIN));
                        finish();
                    }
                    // The server message is shown for both success and any other status.
                    XToastUtil.showToast(ApplyAssistantNextActivity.this, resultData.getMsg());
                }

                // A network failure is shown to the user as a toast.
                @Override
                public void onFailed(String errMsg) {
                    XToastUtil.showToast(ApplyAssistantNextActivity.this, errMsg);
                }

                // No cleanup is needed after the request ends.
                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Recomputed on every grid tap from the adapter, so deletions lower it again.
     */
    private int listNum = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // videos holds the last picker result. Earlier picks are not preselected, because they are
        // already uploaded and shown in the grid.
        if (videos != null && videos.size() >= 9) {
            XToastUtil.showToast(this, "最多上传9张图片");
        } else {
            // listNum is the number of paths already in the grid, and is 0 when there are none. For
            // example, 3 paths give a limit of 9 - 3 = 6, and 9 paths give 9 - 9 = 0.
            if (uploadFileAdapter.getPath() != null) {
                // Counts every image already shown in the grid, including those from earlier
                // picker sessions.
                listNum = uploadFileAdapter.getPath().size();
            } else {
                listNum = 0;
            }
            // The picker allows multiple selection with camera capture, between 1 and 9 - listNum
            // images, and compression on; the result arrives in onActivityResult under
            // CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .isCamera(true)
                    .maxSelectNum(9 - listNum)
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .imageSpanCount(4)
                    .previewImage(false)
                    .enableCrop(false)
                    .compress(true)
                    .selectionMedia(new ArrayList<LocalMedia>())
                    .minimumCompressSize(100)
                    .cropCompressQuality(90)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass still receives every result before this class handles its own request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // A cancelled picker leaves videos and the grid unchanged.
                if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
                    videos = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : videos) {
                        // Only items the picker marked as compressed are uploaded, and their
                        // compressed file path is used.
                        if (media.isCompressed()) {
                            String path = media.getCompressPath();
                            // Each image starts its own upload, so completion order, not selection
                            // order, decides the order of imgKey.
                            uploadImg(path);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片oss
     */
    private void uploadImg(String path) {
        // A new service instance is created per image, and each one carries its own result
        // callback.
        OssService service = new OssService(this);
        service.beginUpload(this, XFileUtil.setFileName(), path);
        service.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(PutObjectRequest result) {
                // A null result adds nothing to the grid and records no key.
                if (result != null) {
                    //切回主线程更新图片列表
                    mDisposable = Observable.just(result)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                    UploadEntity entity = new UploadEntity();
                                    // result and putObjectRequest refer to the same object; the
                                    // local file path is what the grid displays.
                                    entity.path = result.getUploadFilePath();
                                    uploadFileAdapter.addPath(entity);
                                    uploadFileAdapter.notifyDataSetChanged();
                                    // The key is appended right after the path, keeping the grid
                                    // index and key index aligned for the delete callback.
                                    imgKey.add(result.getObjectKey());
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the stored subscription only if it is still active, so a late upload result
        // cannot touch the grid after destruction.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
