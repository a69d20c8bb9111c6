/*
 * Screen for editing an applicant member's profile for a merchant: it fills a form from a sticky
 * PeopleInfoEntity, lets the user change fields through dialogs and image pickers, uploads picked
 * images to OSS and posts the result with OrderFactory. Data runs from getData into setData, which
 * fills the views and stores codes and object keys in fields; dialogs and upload callbacks then
 * overwrite those fields, and btn_right reads them all to build the request. typeImg is set when a
 * picker opens and read when the upload starts, so header and grid uploads go to the right place.
 * setData writes to the views bound in initView, so initView must run before getData.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XGridViewForScrollView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.ui.entity.PeopleInfoEntity;
import com.brirodor.app.ui.entity.UploadEntity;
import com.brirodor.app.ui.holder.adapter.UploadFileAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;
import com.brirodor.app.widget.BaseStringDialog;
import com.brirodor.app.widget.CityChoiceDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 商家编辑申请成员
 */
@ContentView(R.layout.activity_buniess_edit_apply_people_info)
public class BusinessEditApplyProleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected TextView btnRight;
    protected EditText edName;
    protected EditText edMobile;
    protected TextView edZy;
    protected TextView edJg;
    protected TextView edFwqy;
    protected EditText edGzjy;
    protected EditText edQwxz;
    protected TextView edHyzk;
    protected EditText edMz;
    protected EditText edShuxiang;
    protected EditText edXl;
    protected EditText edHeight;
    protected EditText edZwjs;
    protected TextView tvSex;
    protected TextView tvTime, tvBiaoqian, tvZjxx;
    protected ImageView ivHeader;
    protected XGridViewForScrollView mGridView;
    private CityChoiceDialog dialog;
    private Disposable mDisposable = null;
    private UploadFileAdapter uploadFileAdapter;
    /**
     * businessType holds the occupation code sent to the server; headUrl holds an OSS object key,
     * not a full URL.
     */
    private String businessType, headUrl;
    /**
     * Set just before each picker opens and read by uploadImg; "1" marks the portrait picker, "2"
     * the photo grid.
     */
    private String typeImg = "1";
    /**
     * Stays empty unless the tag dialog is confirmed, and then the "tag" parameter is left out of
     * the request.
     */
    private List<String> tagArrays = new ArrayList<>();
    /**
     * Object keys appended as grid uploads finish, removed by position when the adapter reports a
     * deletion.
     */
    private List<String> listUrls = new ArrayList<>();
    /**
     * Filled only while prefilling, by resetCertificateInfo; nothing on this screen edits it, so
     * it is sent back as received.
     */
    private List<String> certificateInfoIds = new ArrayList<>();
    private String applicationId;
    /**
     * Set only by the service-area picker; prefilled data does not fill them.
     */
    private String province,city,area;

    @Override
    public void initView() {
        edName = findViewById(R.id.ed_name);
        edMobile = findViewById(R.id.ed_mobile);
        edZy = findViewById(R.id.ed_zy);
        edJg = findViewById(R.id.ed_jg);
        edFwqy = findViewById(R.id.ed_fwqy);
        edGzjy = findViewById(R.id.ed_gzjy);
        edQwxz = findViewById(R.id.ed_qwxz);
        edHyzk = findViewById(R.id.ed_hyzk);
        edMz = findViewById(R.id.ed_mz);
        edShuxiang = findViewById(R.id.ed_shuxiang);
        edXl = findViewById(R.id.ed_xl);
        edHeight = findViewById(R.id.ed_sg);
        edZwjs = findViewById(R.id.ed_zwjs);
        tvSex = findViewById(R.id.tv_sex);
        btnRight = findViewById(R.id.btn_right);
        tvTime = findViewById(R.id.tv_birthday);
        tvBiaoqian = findViewById(R.id.tv_biaoqian);
        tvZjxx = findViewById(R.id.tv_zjxx);
        ivHeader = findViewById(R.id.img_head);
        mGridView = findViewById(R.id.mGridView);
        // One dialog instance serves both the service-area picker (show) and the native-place
        // picker (showOne).
        dialog = new CityChoiceDialog(this);
        btnRight.setText("编辑完成");
        btnRight.setTextColor(getResources().getColor(R.color.color_red));

        // The first adapter reports deletions so the matching key can be dropped from listUrls;
        // the size check skips removal when the list is empty.
        uploadFileAdapter = new UploadFileAdapter(this, new UploadFileAdapter.ItemDelCallBack() {
            @Override
            public void ItemDel(int postion) {
                if (listUrls != null && listUrls.size() > 0) {
                    listUrls.remove(postion);
                }
            }
        });
        mGridView.setAdapter(uploadFileAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void getData() {
        // The "id" extra becomes applicationId; the "hid" extra is read later, at submit.
        if (getIntent()!=null){
            applicationId=getIntent().getStringExtra("id");
        }
        // The entity arrives as a sticky EventBus event; removing it after use stops a later
        // launch from refilling the form with the same entity.
        PeopleInfoEntity eventData = EventBus.getDefault().getStickyEvent(PeopleInfoEntity.class);
        if (eventData != null) {
            setData(eventData);
            EventBus.getDefault().removeStickyEvent(eventData);
        }
    }

    private void setData(PeopleInfoEntity entity) {
        edName.setText(entity.getName());
        edMobile.setText(entity.getPhone());
        // Each occupation code sets both the label and businessType; any other code leaves both
        // untouched.
        switch (entity.getHomeOccupation()) {
            case "0":
                edZy.setText("保洁");
                businessType = "0";
                break;
            case "1":
                edZy.setText("保姆/钟点工");
                businessType = "1";
                break;
            case "2":
                edZy.setText("月嫂/育儿嫂");
                businessType = "2";
                break;
        }

        edJg.setText(entity.getBirthplace());
        edFwqy.setText(entity.getServiceArea());
        edGzjy.setText(entity.getWorkExperience());
        edQwxz.setText(entity.getExpectedSalary());
        tvTime.setText(entity.getBirth());
        // "0" shows male and "1" female; other values keep the layout's default text, and the
        // label is turned back into a code at submit.
        switch (entity.getSex()) {
            case "0":
                tvSex.setText("男");
                break;
            case "1":
                tvSex.setText("女");
                break;
        }
        edHyzk.setText(entity.getMaritalStatus());
        edMz.setText(entity.getNationality());
        edShuxiang.setText(entity.getSftz());
        edXl.setText(entity.getEducation());
        edHeight.setText(entity.getHeight());
        // Tags only fill the label here; tagArrays stays empty, so the saved tags are not resent
        // unless new ones are picked.
        if (entity.getTags() != null && entity.getTags().size() > 0) {
            tvBiaoqian.setText(TextUtils.join(",", entity.getTags()));
        }
        // Besides returning the label text, this call appends the certificate ids to
        // certificateInfoIds.
        tvZjxx.setText(resetCertificateInfo(entity.getCertificateInfo()));
        edZwjs.setText(entity.getSelfIntroduction());
        // The key is pulled from the full picture URL, so an unchanged portrait passes the
        // portrait check and is resent as the same key, while the full URL is used only for
        // display.
        headUrl = StrUtils.getUrlKey(entity.getPic());
        XImageUtils.loadCircle(this,entity.getPic(),ivHeader,R.mipmap.img_touxiang_moren);

        // This replaces the adapter with one built without a delete callback; each photo keeps its
        // full URL as path for display and its key as prefix, which is what submit sends.
        if (entity.getServicePhoto() != null && entity.getServicePhoto().size() > 0) {
            uploadFileAdapter = new UploadFileAdapter(this);
            mGridView.setAdapter(uploadFileAdapter);

            for (int i=0;i<entity.getServicePhoto().size();i++){
                UploadEntity mUploadEntity = new UploadEntity();
                mUploadEntity.path = entity.getServicePhoto().get(i);
                mUploadEntity.prefix = StrUtils.getUrlKey(entity.getServicePhoto().get(i));
                uploadFileAdapter.addPath(mUploadEntity);
                uploadFileAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Walks the list, skipping null entries: non-empty ids are appended to certificateInfoIds and
     * non-empty texts are joined with commas. Example: [{id "a", context "X"}, {id "", context
     * "Y"}] adds "a" and returns "X,Y". Ids are appended, not replaced.
     */
    private String resetCertificateInfo(List<PeopleInfoEntity.CertificateInfoBean> certificateLists) {
        String names = "";
        if (certificateLists == null || certificateLists.size() < 0) {
            return names;
        }
        for (int i = 0; i < certificateLists.size(); i++) {
            if (certificateLists.get(i) != null) {
                if (!TextUtils.isEmpty(certificateLists.get(i).getId())) {
                    certificateInfoIds.add(certificateLists.get(i).getId());
                }
                if (!TextUtils.isEmpty(certificateLists.get(i).getContext())) {
                    // The first text is taken as is, so the result never starts with a comma.
                    if (TextUtils.isEmpty(names)) {
                        names = certificateLists.get(i).getContext();
                    } else {
                        names += "," + certificateLists.get(i).getContext();
                    }
                }
            }
        }
        return names;
    }

    @Event(type = View.OnClickListener.class, value = {R.id.btn_right, R.id.lin_sex, R.id.lin_hy, R.id.lin_tags, R.id.lin_jzlx, R.id.lin_jiguan, R.id.lin_quyue, R.id.lin_birthday, R.id.img_head})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                // Single-image picker for the portrait; the result comes back through
                // onActivityResult with CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .isCamera(true)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)// 每行显示个数
                        .previewImage(false)// 是否可预览图片
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .cropCompressQuality(90)// 裁剪压缩质量
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                // Setting this after forResult still works because the picker result is delivered
                // later, after this method has returned.
                typeImg = "1";
                break;
            case R.id.lin_tags:
                DialogUtils.showTagShow(this, new DialogUtils.OnResultStringCallback() {
                    @Override
                    public void onSexChoice(String number1, String number2, String number3) {
                        // Each confirmation replaces the tags with the three picked, as the label
                        // shows them.
                        if (tagArrays != null) {
                            tagArrays.clear();
                            tagArrays.add(number1);
                            tagArrays.add(number2);
                            tagArrays.add(number3);
                            tvBiaoqian.setText(number1 + "," + number2 + "," + number3);
                        }
                    }
                });
                break;
            case R.id.lin_sex:
                // The current label is passed in as the preselection; only the label changes here.
                DialogUtils.getSexDialog(this, tvSex.getText().toString().trim(), new DialogUtils.onSexChoiceListener() {
                    @Override
                    public void onSexChoice(String sex, String sexType) {
                        tvSex.setText(sex);
                    }
                });
                break;
            case R.id.lin_jzlx:
                // The chosen text becomes the label, and StrUtils.getJZType turns that same text
                // into businessType.
                BaseStringDialog baseStringDialog = new BaseStringDialog(BusinessEditApplyProleActivity.this, StrUtils.getJZList());
                baseStringDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        edZy.setText(baseStringDialog.getWork());
                        businessType = StrUtils.getJZType(baseStringDialog.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseStringDialog.show();
                break;
            case R.id.lin_quyue:
                // The region sets the label and the province, city and area fields, which are sent
                // as province, city and adress.
                dialog.show(new CityChoiceDialog.onCityChoiceListener() {
                    @Override
                    public void onCityChoice(String where, String province, String city, String county) {
                        edFwqy.setText(where);
                        BusinessEditApplyProleActivity.this.province=province;
                        BusinessEditApplyProleActivity.this.city=city;
                        BusinessEditApplyProleActivity.this.area=county;
                    }
                });
                break;
            case R.id.lin_jiguan:
                // Native place keeps only the combined text; the separate province, city and
                // county values are not stored.
                dialog.showOne(new CityChoiceDialog.onCityChoiceListener() {
                    @Override
                    public void onCityChoice(String where, String province, String city, String county) {
                        edJg.setText(where);
                    }
                });
                break;
            case R.id.lin_hy:
                BaseStringDialog baseDialog = new BaseStringDialog(BusinessEditApplyProleActivity.this, StrUtils.getHYList());
                baseDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        edHyzk.setText(baseDialog.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseDialog.show();
                break;
            case R.id.lin_birthday:
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The date is stored as yyyy-MM-dd text on the label, and that text is
                        // what gets sent as birthDay.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = formatter.format(date);
                        tvTime.setText(dateString);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                        .setCancelColor(getResources().getColor(R.color.black))
                        .setSubmitColor(getResources().getColor(R.color.black))
                        .build();
                pvTime.show();
                break;
            case R.id.btn_right:
                // Checks run in this order, and the first failing one shows its toast and stops
                // the submit.
                if (TextUtils.isEmpty(edName.getText().toString())) {
                    XToastUtil.showToast(this, "请输入名字");
                    return;
                }
                if (TextUtils.isEmpty(edMobile.getText().toString())) {
                    XToastUtil.showToast(this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(edZy.getText().toString())) {
                    XToastUtil.showToast(this, "请选择家政类型");
                    return;
                }
                // This checks headUrl rather than the image view, so it passes for a prefilled
                // portrait as well as a new upload.
                if (TextUtils.isEmpty(headUrl)) {
                    XToastUtil.showToast(this, "请上传头像");
                    return;
                }
                // At least one service photo must be in the grid.
                if (uploadFileAdapter.getPath().size() <= 0) {
                    XToastUtil.showToast(this, "请上传图片");
                    return;
                }
                HttpRequestParams params = new HttpRequestParams(Constant.SHOP_UPDATE_MSG);
                // The "hid" intent extra is sent as housId.
                params.addBodyParameter("housId", getIntent().getStringExtra("hid"));
                params.addBodyParameter("name", edName.getText().toString());
                params.addBodyParameter("phone", edMobile.getText().toString());
                params.addBodyParameter("businessType", businessType);
                params.addBodyParameter("place", edJg.getText().toString());
                params.addBodyParameter("province", province);
                params.addBodyParameter("city", city);
                params.addBodyParameter("adress", area);
                params.addBodyParameter("workExp", edGzjy.getText().toString());
                params.addBodyParameter("money", edQwxz.getText().toString());
                params.addBodyParameter("birthDay", tvTime.getText().toString());
                params.addBodyParameter("sex", StrUtils.getSexType(tvSex.getText().toString()));
                params.addBodyParameter("marriage", edHyzk.getText().toString());
                params.addBodyParameter("nation", edMz.getText().toString());
                params.addBodyParameter("zodiac", edShuxiang.getText().toString());
                params.addBodyParameter("education", edXl.getText().toString());
                params.addBodyParameter("height", edHeight.getText().toString());
                params.addBodyParameter("selfBrief", edZwjs.getText().toString());
                if (tagArrays != null && tagArrays.size() > 0) {
                    params.addBodyParameter("tag", new Gson().toJson(tagArrays));
                }
                params.addBodyParameter("portrait", headUrl);
                // servicePics is a JSON array of object keys in grid order; for example, two
                // photos with keys k1 and k2 give ["k1","k2"].
                if (uploadFileAdapter != null && uploadFileAdapter.getPath() != null && uploadFileAdapter.getPath().size() > 0) {
                    List<String> servicePics = new ArrayList<>();
                    for (int i = 0; i < uploadFileAdapter.getPath().size(); i++) {
                        servicePics.add(uploadFileAdapter.getPath().get(i).prefix);
                    }
                    params.addBodyParameter("servicePics", new Gson().toJson(servicePics));
                }
                // certificateInfo is always sent and becomes "[]" when there are no ids.
                params.addBodyParameter("certificateInfo", new Gson().toJson(certificateInfoIds));
                params.addBodyParameter("applicationId", applicationId);

                // The screen closes only on a success callback.
                OrderFactory.option(this, params, new OrderFactory.OnResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        finish();
                    }
                });
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid holds at most 9 photos, and the picker allows only the free slots: with 6
        // photos, up to 3 more can be picked. At 9 a toast is shown instead.
        if (uploadFileAdapter.getPath() == null || uploadFileAdapter.getPath().size() < 9) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .isCamera(true)
                    .maxSelectNum(9 - uploadFileAdapter.getPath().size())
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .imageSpanCount(4)// 每行显示个数
                    .previewImage(false)// 是否可预览图片
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .cropCompressQuality(90)// 裁剪压缩质量
                    .forResult(PictureConfig.CHOOSE_REQUEST);
            // Marks the coming result as grid photos.
            typeImg = "2";
        } else {
            XToastUtil.showToast(this, "最多上传9张图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers use CHOOSE_REQUEST, so typeImg is what tells their results apart.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // 图片选择结果回调
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    Iterator<LocalMedia> iterator = localMedias.iterator();
                    while (iterator.hasNext()) {
                        LocalMedia media = iterator.next();
                        // Only media marked as compressed is uploaded, and the compressed file
                        // path is the one used; other picked files are skipped.
                        if (media.isCompressed()) {
                            uploadImg(media.getCompressPath());
                        }
                    }

                }
                break;
        }
    }

    /**
     * Starts an OSS upload under a name from XFileUtil.setFileName, then registers a callback that
     * routes the finished upload according to the typeImg captured at the start.
     */
    private void uploadImg(final String path) {
        final String type = typeImg;
        OssService ossService = new OssService(BusinessEditApplyProleActivity.this);
        ossService.beginUpload(this, XFileUtil.setFileName(), path);
        ossService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(final PutObjectRequest putObjectRequest) {
                if (putObjectRequest != null) {
                    // typeImg decides where a finished upload goes: "1" replaces the header image,
                    // "2" appends to the service photo grid. Its value is taken when the upload
                    // starts, so each upload goes to the picker that chose it.
                    switch (type) {
                        case "1":
                            // Observable.just with observeOn(mainThread) moves the result onto the
                            // main thread, so the view and field updates below happen there
                            // whatever thread the OSS callback used.
                            mDisposable = Observable.just(putObjectRequest).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<PutObjectRequest>() {
                                        @Override
                                        public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                            XImageUtils.load(BusinessEditApplyProleActivity.this, path, ivHeader);
                                            // The header shows the local file, while headUrl takes
                                            // the uploaded object key that submit sends as
                                            // portrait.
                                            headUrl = putObjectRequest.getObjectKey();
                                        }
                                    });
                            break;
                        case "2":
                            mDisposable = Observable.just(putObjectRequest).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<PutObjectRequest>() {
                                        @Override
                                        public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                            // Each grid entry keeps the uploaded file path for
                                            // display and the object key as prefix for submit.
                                            UploadEntity mUploadEntity = new UploadEntity();
                                            mUploadEntity.path = putObjectRequest.getUploadFilePath();
                                            mUploadEntity.prefix = putObjectRequest.getObjectKey();
                                            uploadFileAdapter.addPath(mUploadEntity);
                                            uploadFileAdapter.notifyDataSetChanged();
                                            listUrls.add(putObjectRequest.getObjectKey());
                                        }
                                    });
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the latest upload subscription so a pending main-thread delivery does not touch
        // views after the screen is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
