/*
 * Collects a service provider's application form (typed fields, values chosen in dialogs, one
 * portrait and up to nine service photos) and posts it to the server. Each row's click handler
 * opens a picker whose callback writes the chosen text into a view, and some rows also write
 * fields such as businessType and province, city and area. Both photo pickers return under request
 * code 188, and typeImg records which one was opened. onActivityResult uploads each compressed
 * image through OssService, whose callback stores the object key in headUrl or listUrls. Submit
 * reads those fields and the views, then posts only after a confirmation dialog.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.UploadEntity;
import com.brirodor.app.ui.entity.WageTagEntitiy;
import com.brirodor.app.ui.holder.adapter.UploadFileAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;
import com.brirodor.app.widget.BaseStringDialog;
import com.brirodor.app.widget.CityChoiceDialog;
import com.brirodor.app.widget.WageDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_msg_xie)
public class MsgXieActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected EditText etName;
    protected EditText etMobile;
    protected TextView tvJzlx;
    protected LinearLayout linJzlx;
    protected TextView tvJiguan;
    protected LinearLayout linJiguan;
    protected TextView tcFwqy;
    protected LinearLayout linQuyue;
    protected TextView etGzjy;
    protected TextView etQwxz;
    protected LinearLayout linQwxz;
    protected TextView tvBirthday;
    protected LinearLayout linBirthday;
    protected TextView tvSex;
    protected LinearLayout linSex;
    protected TextView tvHy;
    protected LinearLayout linHy;
    protected TextView etMinzu;
    protected TextView etShuxiang;
    protected EditText etXueli;
    protected EditText etHight;
    protected TextView tvNumHead;
    protected ImageView ivHead;
    protected TextView tvNumPic;
    protected XGridViewForScrollView mGridView;
    protected Button btSubmit;
    @ViewInject(R.id.et_contact_name)
    private EditText etContactName;
    @ViewInject(R.id.et_contact_mobile)
    private EditText etContactMobile;
    protected EditText etZwjs;
    /**
     * Set to "1" by the portrait picker and "2" by the grid picker, right after each picker is
     * launched; uploadImg captures its value per upload.
     */
    private String typeImg = "1";
    private UploadFileAdapter uploadFileAdapter;
    private CityChoiceDialog dialog;
    /**
     * Read from the "bid" intent extra and sent unchanged as businessId on submit.
     */
    private String businessId;
    /**
     * OSS object keys of uploaded service photos, appended as uploads finish; serialized as a JSON
     * array on submit.
     */
    private List<String> listUrls;
    /**
     * Code returned by StrUtils.getJZType for the chosen type; while empty, both submit and the
     * salary picker stop with a toast, and it is parsed as an int for the salary lookup.
     */
    private String businessType;
    /**
     * Filled only by the service-area dialog; null until a choice is made and sent as is.
     */
    private String province;
    private String city;
    private String area;
    /**
     * OSS object key of the portrait; null until a portrait upload completes, and replaced by each
     * later one.
     */
    private String headUrl;
    private LinearLayout linShuXaing;
    private LinearLayout linMinzu;
    private LinearLayout linWork;

    @Override
    public void initView() {
        // Binds every view by id; the row layouts are the click targets listed in the @Event
        // annotation below.
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile);
        tvJzlx = findViewById(R.id.tv_jzlx);
        linJzlx = findViewById(R.id.lin_jzlx);
        tvJiguan = findViewById(R.id.tv_jiguan);
        linJiguan = findViewById(R.id.lin_jiguan);
        tcFwqy = findViewById(R.id.tc_fwqy);
        linQuyue = findViewById(R.id.lin_quyue);
        etGzjy = findViewById(R.id.et_gzjy);
        etQwxz = findViewById(R.id.et_qwxz);
        linQwxz = findViewById(R.id.lin_qwxz);
        tvBirthday = findViewById(R.id.tv_birthday);
        linBirthday = findViewById(R.id.lin_birthday);
        tvSex = findViewById(R.id.tv_sex);
        linSex = findViewById(R.id.lin_sex);
        tvHy = findViewById(R.id.tv_hy);
        linHy = findViewById(R.id.lin_hy);
        etMinzu = findViewById(R.id.et_minzu);
        etShuxiang = findViewById(R.id.et_shuxiang);
        etXueli = findViewById(R.id.et_xueli);
        etHight = findViewById(R.id.et_hight);
        etContactName = findViewById(R.id.et_contact_name);
        etContactMobile = findViewById(R.id.et_contact_mobile);
        etZwjs = findViewById(R.id.et_zwjs);
        tvNumHead = findViewById(R.id.tv_num_head);
        ivHead = findViewById(R.id.iv_head);
        tvNumPic = findViewById(R.id.tv_num_pic);
        mGridView = findViewById(R.id.mGridView);
        btSubmit = findViewById(R.id.bt_submit);
        linShuXaing = findViewById(R.id.lin_shuxaing);
        linMinzu = findViewById(R.id.lin_minzu);
        linWork = findViewById(R.id.lin_work);

        // One CityChoiceDialog is reused for both the place-of-origin row (showOne) and the
        // service-area row (show).
        dialog = new CityChoiceDialog(this);
        businessId = getIntent().getStringExtra("bid");
        listUrls = new ArrayList<>();
        // On a grid delete, removes the key at the same position and refreshes the counter, e.g.
        // deleting one of three photos shows (2/9).
        uploadFileAdapter = new UploadFileAdapter(this, new UploadFileAdapter.ItemDelCallBack() {
            @Override
            public void ItemDel(int position) {
                // Skips the removal when no keys are stored, so the counter still refreshes.
                if (listUrls != null && listUrls.size() > 0){
                    listUrls.remove(position);
                }
                tvNumPic.setText("(" + listUrls.size() + "/9)");

            }
        });
        mGridView.setAdapter(uploadFileAdapter);
        // Grid taps go to onItemClick, which enforces the nine-photo limit.
        mGridView.setOnItemClickListener(this);
    }




    /**
     * All twelve ids route to this one private method, which switches on the view id.
     */
    @Event(value = {R.id.bt_submit, R.id.lin_birthday, R.id.lin_sex, R.id.lin_hy, R.id.iv_head
    , R.id.lin_qwxz, R.id.lin_jzlx, R.id.lin_jiguan, R.id.lin_quyue, R.id.lin_shuxaing, R.id.lin_minzu, R.id.lin_work}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // Only the phone number and the service type are checked; every other field is
                // sent as whatever its view holds, empty strings included.
                if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    XToastUtil.showToast(MsgXieActivity.this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(businessType)) {
                    XToastUtil.showToast(MsgXieActivity.this, "请选择家政类型 ");
                    return;
                }
                // Parameters are built before the confirmation dialog opens, so edits made while
                // it is showing are not sent.
                final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.APPLY_SERVICE);
                httpRequestParams.addBodyParameter("businessId", businessId);
                httpRequestParams.addBodyParameter("name", etName.getText().toString());
                httpRequestParams.addBodyParameter("phone", etMobile.getText().toString());
                httpRequestParams.addBodyParameter("businessType", businessType);
                httpRequestParams.addBodyParameter("place", tvJiguan.getText().toString());
                httpRequestParams.addBodyParameter("province", province);
                httpRequestParams.addBodyParameter("city", city);
                httpRequestParams.addBodyParameter("adress", area);
                httpRequestParams.addBodyParameter("workExp", etGzjy.getText().toString());
                httpRequestParams.addBodyParameter("money", etQwxz.getText().toString());
                httpRequestParams.addBodyParameter("birthDay", tvBirthday.getText().toString());
                // The sex label shown on screen is converted to a code by StrUtils.getSexType
                // before sending.
                httpRequestParams.addBodyParameter("sex", StrUtils.getSexType(tvSex.getText().toString()));
                httpRequestParams.addBodyParameter("marriage", tvHy.getText().toString());
                httpRequestParams.addBodyParameter("nation", etMinzu.getText().toString());
                httpRequestParams.addBodyParameter("zodiac", etShuxiang.getText().toString());
                httpRequestParams.addBodyParameter("education", etXueli.getText().toString());
                httpRequestParams.addBodyParameter("height", etHight.getText().toString());
                httpRequestParams.addBodyParameter("selfBrief", etZwjs.getText().toString());
                httpRequestParams.addBodyParameter("portrait", headUrl);
                // Sends the keys as a JSON array, e.g. two keys become ["k1","k2"] and no photos
                // become [].
                httpRequestParams.addBodyParameter("servicePics", new Gson().toJson(listUrls));
                // The order id comes from the "oid" intent extra, read at submit time.
                httpRequestParams.addBodyParameter("orderId", getIntent().getStringExtra("oid"));
                httpRequestParams.addBodyParameter("emergencyContact", etContactName.getText().toString());
                httpRequestParams.addBodyParameter("emergencyPhone", etContactMobile.getText().toString());

                // The request is sent only from onResult, the confirm button; onDiss does nothing,
                // so cancelling leaves the form as it is.
                DialogUtils.showCenterDialog(this, "您确认提交申请吗？", "取消", "确认", new DialogUtils.OnResultDialogCallback() {
                    @Override
                    public void onResult(String content) {

                        HttpUtils.post(MsgXieActivity.this, httpRequestParams, new HttpResponseCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                // The response is parsed into ResultData, and status 0 counts as
                                // success.
                                ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                                }.getType());
                                // On success, confirming or dismissing the follow-up dialog both
                                // finish the activity.
                                if (resultData.getStatus() == 0){
                                    DialogUtils.showCenterDialog(MsgXieActivity.this, "提交申请成功，请等待工作人员与您联系！ ", new DialogUtils.OnResultDialogCallback() {
                                        @Override
                                        public void onResult(String content) {
                                            finish();
                                        }

                                        @Override
                                        public void onDiss(String content) {
                                            finish();
                                        }
                                    });
                                }
                                // The server message is toasted for every parsed response, whether
                                // it succeeded or not.
                                XToastUtil.showToast(MsgXieActivity.this, resultData.getMsg());
                            }

                            // Failure and finish callbacks are empty, so this screen shows nothing
                            // extra when the post fails.
                            @Override
                            public void onFailed(String result) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    }

                    @Override
                    public void onDiss(String content) {

                    }
                });
                break;
            case R.id.lin_jzlx:
                // Options come from StrUtils.getJZList; getWork returns the label the user chose.
                BaseStringDialog baseStringDialog = new BaseStringDialog(this, StrUtils.getJZList());
                baseStringDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvJzlx.setText(baseStringDialog.getWork());
                        // The salary range was picked for the previous type, because the salary
                        // lookup depends on businessType, so changing the type clears it.
                        businessType = StrUtils.getJZType(baseStringDialog.getWork());
                        //清除薪酬
                        if (!TextUtils.isEmpty(etQwxz.getText().toString())){
                            etQwxz.setText("");
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseStringDialog.show();
                break;
            case R.id.lin_jiguan:

                // Only the display text of the origin choice is kept; the province, city and
                // district arguments are ignored, and place is sent from tvJiguan.
                dialog.showOne(new CityChoiceDialog.onCityChoiceListener() {
                    @Override
                    public void onCityChoice(String choice, String province, String city, String district) {
                        tvJiguan.setText(choice);
                    }
                });

                break;
            case R.id.lin_quyue:

                // The dialog's province parameter shadows the field, which is why each assignment
                // qualifies with MsgXieActivity.this.
                dialog.show(new CityChoiceDialog.onCityChoiceListener() {
                    @Override
                    public void onCityChoice(String choice, String province, String city, String district) {
                        tcFwqy.setText(choice);
                        MsgXieActivity.this.province = province;
                        MsgXieActivity.this.city = city;
                        MsgXieActivity.this.area = district;
                    }
                });

                break;
            case R.id.lin_qwxz:
                // The salary tags are looked up by type, so a type must be chosen first.
                if (TextUtils.isEmpty(businessType)){
                    XToastUtil.showToast(this, "请选择家政类型");
                    return;
                }
                // The first argument is businessType plus 3, e.g. type "2" sends "5"; "7" is
                // passed unchanged.
                AssestFactory.getServiceTagWeag(this, String.valueOf(Integer.parseInt(businessType) + 3), "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy entity) {
                        WageDialog wageDialog = new WageDialog(MsgXieActivity.this, entity);

                        wageDialog.setOnClickDataListener(new WageDialog.OnClickDataListener() {

                            @Override
                            public void onSuccess() {
                                // Stores the two choices joined by a hyphen, getWork() first and
                                // getWorkTwo() second.
                                etQwxz.setText(wageDialog.getWork()+"-"+wageDialog.getWorkTwo());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });

                        wageDialog.show();
                    }
                });
                break;
            case R.id.lin_birthday:

                // setType keeps only the year, month and day wheels, and the result is formatted
                // like 1990-05-03.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(final Date date, View v) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String time = format.format(date);
                        tvBirthday.setText(time);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelColor(getResources().getColor(R.color.black))
                        .setSubmitColor(getResources().getColor(R.color.black))
                        .build();

                pvTime.show();
                break;
            case R.id.lin_hy:
                final BaseStringDialog baseDialog = new BaseStringDialog(this, StrUtils.getHYList());

                baseDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvHy.setText(baseDialog.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });

                baseDialog.show();
                break;

            case R.id.iv_head:
                // The single-image picker shares request code 188 with the grid picker, so
                // onActivityResult tells them apart only through typeImg.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .isCamera(true)
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .previewImage(false)// 是否可预览图片
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .cropCompressQuality(90)// 裁剪压缩质量
                        .forResult(188);
                // The result arrives after this method returns, so typeImg already holds "1" when
                // onActivityResult runs.
                typeImg = "1";
                break;
            case R.id.lin_sex:
                // Passes the current text so the dialog can show it; the second callback argument
                // is ignored.
                DialogUtils.getSexDialog(MsgXieActivity.this, tvSex.getText()
                        .toString().trim(), new DialogUtils.onSexChoiceListener() {

                    @Override
                    public void onSexChoice(String choice, String citycode) {
                        tvSex.setText(choice);
                    }
                });
                break;
            case R.id.lin_minzu:
                // Same pattern as the other list dialogs, with options from StrUtils.getMinZuList;
                // the choice is only displayed and later sent as nation.
                final BaseStringDialog baseMZ = new BaseStringDialog(this, StrUtils.getMinZuList());
                baseMZ.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        etMinzu.setText(baseMZ.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseMZ.show();
                break;
            case R.id.lin_shuxaing:
                // Options come from StrUtils.getShuXiangList; the choice is sent as zodiac on
                // submit.
                final BaseStringDialog baseSX = new BaseStringDialog(this, StrUtils.getShuXiangList());
                baseSX.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        etShuxiang.setText(baseSX.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseSX.show();
                break;

            case R.id.lin_work:
                // Options come from StrUtils.getWorkList; the choice fills etGzjy and is sent as
                // workExp.
                final BaseStringDialog baseWorkDialog = new BaseStringDialog(this, StrUtils.getWorkList());
                baseWorkDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        etGzjy.setText(baseWorkDialog.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseWorkDialog.show();
                break;

        }
    }

    /**
     * Nothing is preloaded, so the form starts blank.
     */
    @Override
    public void getData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The limit is checked against the adapter's stored paths, while the picker's cap below is
        // based on listUrls, e.g. with four keys up to five more can be picked.
        if (uploadFileAdapter.getPath() != null && uploadFileAdapter.getPath().size() >= 9) {
            XToastUtil.showToast(MsgXieActivity.this, "最多上传9张图片");
            return;
        }

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()).theme(R.style.picture_default_style)
                .isCamera(true).maxSelectNum(9-listUrls.size()).minSelectNum(1).selectionMode(PictureConfig.MULTIPLE).imageSpanCount(4).previewImage(false).enableCrop(false)
                .compress(true).minimumCompressSize(100).cropCompressQuality(90).forResult(188);
        // Set after launching, like the portrait branch, so the grid's results take the "2" route.
        typeImg = "2";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of both pickers arrive here; other request codes and cancelled picks are
        // ignored.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            final List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // The counter adds the newly picked count before any upload finishes, e.g. three
            // stored keys plus two picks shows (5/9).
            tvNumPic.setText("(" + (list.size()+listUrls.size()) + "/9)");
            for (LocalMedia path : list) {
                // Only items the picker marked as compressed are uploaded, using their compressed
                // file path.
                if (path.isCompressed()) {
                    uploadImg(path.getCompressPath());
                }
            }
        }
    }
    private void uploadImg(final String path) {
        // The OSS object name comes from XFileUtil.setFileName for every upload.
        String objectname = XFileUtil.setFileName();
        final String uploadType = typeImg;

        // Each image gets its own OssService instance, so each callback closes over its own path
        // and uploadType.
        OssService ossmanager = new OssService(this);
        ossmanager.beginUpload(this, objectname, path);

        ossmanager.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(final PutObjectRequest result) {
                // A null result is ignored, leaving the views and the stored keys unchanged.
                if (result != null) {
                    // typeImg is read when an upload starts, so each result goes to the picker
                    // that produced it. "1" fills the portrait and "2"
                    // appends to the service photo grid.
                    switch (uploadType) {
                        case "1":
                            // Re-emits the result on the main thread so views can be touched;
                            // mDisposable holds only the latest subscription.
                            mDisposable = Observable.just(result)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())//在主线程中加载图片
                                    .subscribe(new Consumer<PutObjectRequest>() {//在Consumer的accept方法中，所有的参数都是通过just方法传递过来的
                                        public void accept(PutObjectRequest task) throws Exception {
                                            // Shows the local file in the portrait view and keeps
                                            // the uploaded object key for submission.
                                            XImageUtils.load(MsgXieActivity.this, path, ivHead);
                                            headUrl = result.getObjectKey();
                                            tvNumHead.setText("(1/1)");
                                        }
                                    });
                            break;
                        case "2":
                            mDisposable = Observable.just(result)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())//在主线程中加载图片
                                    .subscribe(new Consumer<PutObjectRequest>() {//在Consumer的accept方法中，所有的参数都是通过just方法传递过来的
                                        public void accept(PutObjectRequest task) throws Exception {
                                            // The grid shows the uploaded file path while listUrls
                                            // takes the object key; both are appended in the same
                                            // callback, which keeps the grid and listUrls in the
                                            // same order.
                                            UploadEntity uploadFileEntity = new UploadEntity();
                                            uploadFileEntity.path = result.getUploadFilePath();
                                            uploadFileAdapter.addPath(uploadFileEntity);
                                            uploadFileAdapter.notifyDataSetChanged();
                                            listUrls.add(result.getObjectKey());
                                        }
                                    });
                            break;
                    }
                }
            }
        });
    }
    /**
     * Overwritten by every upload callback; it is checked and disposed in onDestroy.
     */
    private Disposable mDisposable = null;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    }
}
