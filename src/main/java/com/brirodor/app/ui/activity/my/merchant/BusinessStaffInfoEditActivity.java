/*
 * Loads one staff member's record, fills an edit form with it, lets the user change fields through
 * pickers and dialogs, uploads chosen images to OSS, and posts the edited record back as JSON.
 * initView reads the "hid", "pid" and "type" extras and binds the views. getData fetches the
 * record and passes it to showData, which fills both the visible fields and the hidden state that
 * save reads: businessType, serviceTag, province, city, area, tagArrays, zhengJianList, headUrl,
 * states and sexNum. serviceTag must be non-empty before the certificate picker, the wage picker
 * or save will proceed. Picked images go through onActivityResult to uploadImg, and typeImg sends
 * each finished upload to the avatar or to the photo grid.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.XAppUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XGridViewForScrollView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.ui.entity.StaffInfoEntity;
import com.brirodor.app.ui.entity.SubmitStaffEntity;
import com.brirodor.app.ui.entity.UploadEntity;
import com.brirodor.app.ui.entity.WageSubmitEntity;
import com.brirodor.app.ui.entity.WageTwoEntity;
import com.brirodor.app.ui.holder.adapter.UploadFileAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.ShareListUtils;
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
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 介绍:编辑员工信息
 */
@ContentView(R.layout.activity_buniss_staff_info_edit)
public class BusinessStaffInfoEditActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * initView binds every view below. etWork, etXinzi and etBiaoqian are TextViews, not
     * EditTexts: etXinzi is filled by the wage picker and etBiaoqian by the tag dialog.
     */
    protected TextView btnRight;
    protected EditText etName;
    protected EditText etMobile;
    protected ImageView ivHead;
    /**
     * Set to "(1/1)" by showData when the loaded record already has an avatar.
     */
    protected TextView tvNumHead;
    protected TextView tvJzlx;
    protected LinearLayout linJzzy;
    protected TextView tvIsZhuce;
    protected LinearLayout linIsZhuce;
    protected TextView tvJiguan;
    protected LinearLayout linJiguan;
    protected TextView tcQuyu;
    protected LinearLayout linQuyu;
    protected TextView etWork;
    protected LinearLayout linWorkJy;
    protected TextView etXinzi;
    protected TextView tvChusheng;
    protected LinearLayout linChusheng;
    protected TextView tvSex;
    protected LinearLayout linSex;
    protected EditText etHunyin;
    protected TextView tvMinzu;
    protected LinearLayout linMinzu;
    protected TextView tvShuxiang;
    protected LinearLayout linShuxiang;
    protected TextView tvXueli;
    protected LinearLayout linXueli;
    protected EditText etShengao;
    protected TextView etBiaoqian;
    protected LinearLayout linBiaoqian;
    protected TextView tvZhengjian;
    protected LinearLayout linZhengjian;
    protected EditText etKfzy;
    protected EditText etKfzyTell;
    protected EditText etJjlxr;
    protected EditText etJjlxrTell;
    protected EditText etZwjs;
    protected XGridViewForScrollView mGridView;
    protected TextView tvNumPic;
    protected LinearLayout linMoney;

    /**
     * Staff id from the "pid" extra. Save sends it as staffId only when it is non-empty.
     */
    private String pid;
    /**
     * Id from the "hid" extra, sent as housId by both the load request and the save request.
     */
    private String hId;

    /**
     * One dialog instance serves two pickers: show() for the expected region and showTwo() for the
     * native place.
     */
    private CityChoiceDialog dialog;
    /**
     * "1" or "0", set by showData or by the yes/no picker. It stays null if neither sets it, and
     * save then sends 0.
     */
    private String isTrain;
    /**
     * Occupation code "0", "1" or "2". It starts as the "type" extra and is sent through
     * Integer.parseInt on save.
     */
    private String businessType;
    /**
     * city, area and province are stored apart from the region label. They are set by showData or
     * the region picker and sent unchanged on save.
     */
    private String city;
    private String area;
    private String province;
    /**
     * Up to three tag strings. showData replaces the list only with a non-empty server list, and
     * the tag dialog clears and refills it.
     */
    private List<String> tagArrays;
    /**
     * Tells upload callbacks where a finished image goes: "1" is the avatar, "2" is the photo
     * grid. Each picker launch sets it, and each upload reads it when it starts.
     */
    private String typeImg = "1";
    /**
     * OSS object key of the avatar. On load it is cut from the image URL by StrUtils.getUrlKey,
     * and after an upload it is the new object key. It is null if there is no avatar.
     */
    private String headUrl;
    /**
     * Certificate ids sent as paperwork. Both showData and the certificate picker replace the list
     * only when they produce at least one id.
     */
    private List<String> zhengJianList;
    /**
     * Id of the chosen second-level wage option. Only the wage picker sets it, so it stays null
     * unless the user picks a wage on this screen.
     */
    private String wageId;
    /**
     * Service tag derived from the occupation: "0"→"3", "1"→"4", "2"→"5". While it is empty, save,
     * the certificate picker and the wage picker all stop with a toast.
     */
    private String serviceTag = "";
    /**
     * Grid adapter whose path list supplies the photo keys on save. showData swaps it for an
     * adapter built with the one-argument constructor when the record has photos.
     */
    private UploadFileAdapter uploadFileAdapter;
    /**
     * Object keys of grid photos uploaded on this screen. The delete callback removes an entry by
     * the clicked grid position.
     */
    private List<String> listUrls;
    /**
     * Holds only the most recent upload's main-thread subscription; each new upload overwrites it.
     * onDestroy disposes of it.
     */
    private Disposable mDisposable = null;
    /**
     * "0" is shown as 男 and any other value as 女. An empty value is sent as 0.
     */
    private String sexNum = "0";
    /**
     * Status string from the loaded record, sent back as an int, or 0 when empty.
     */
    private String states;
    /**
     * Number of photos already in the grid when the picker opens. It limits the picker to 9 -
     * listNum new images.
     */
    private int listNum = 0;

    @Override
    public void initView() {
        // The three extras are read before any view work; getData and showData depend on hId and
        // businessType being set.
        hId = getIntent().getStringExtra("hid");
        pid = getIntent().getStringExtra("pid");
        businessType = getIntent().getStringExtra("type");
        btnRight = findViewById(R.id.btn_right);
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile);
        tvJzlx = findViewById(R.id.tv_jzlx);
        linJzzy = findViewById(R.id.lin_jzzy);
        tvIsZhuce = findViewById(R.id.tv_is_zhuce);
        linIsZhuce = findViewById(R.id.lin_is_zhuce);
        tvJiguan = findViewById(R.id.tv_jiguan);
        linJiguan = findViewById(R.id.lin_jiguan);
        tcQuyu = findViewById(R.id.tc_quyu);
        linQuyu = findViewById(R.id.lin_quyu);
        etWork = findViewById(R.id.et_work);
        linWorkJy = findViewById(R.id.lin_work_jy);
        etXinzi = findViewById(R.id.et_xinzi);
        tvChusheng = findViewById(R.id.tv_chusheng);
        linChusheng = findViewById(R.id.lin_chusheng);
        tvSex = findViewById(R.id.tv_sex);
        linSex = findViewById(R.id.lin_sex);
        etHunyin = findViewById(R.id.et_hunyin);
        tvMinzu = findViewById(R.id.tv_minzu);
        linMinzu = findViewById(R.id.lin_minzu);
        tvShuxiang = findViewById(R.id.tv_shuxiang);
        linShuxiang = findViewById(R.id.lin_shuxiang);
        tvXueli = findViewById(R.id.tv_xueli);
        linXueli = findViewById(R.id.lin_xueli);
        etShengao = findViewById(R.id.et_shengao);
        etBiaoqian = findViewById(R.id.et_biaoqian);
        linBiaoqian = findViewById(R.id.lin_biaoqian);
        tvZhengjian = findViewById(R.id.tv_zhengjian);
        linZhengjian = findViewById(R.id.lin_zhengjian);
        etKfzy = findViewById(R.id.et_kfzy);
        etKfzyTell = findViewById(R.id.et_kfzy_tell);
        etJjlxr = findViewById(R.id.et_jjlxr);
        etJjlxrTell = findViewById(R.id.et_jjlxr_tell);
        etZwjs = findViewById(R.id.et_zwjs);
        tvNumHead = findViewById(R.id.tv_num_head);
        ivHead = findViewById(R.id.iv_head);
        tvNumPic = findViewById(R.id.tv_num_pic);
        mGridView = findViewById(R.id.mGridView);
        linMoney = findViewById(R.id.lin_money);
        // The title bar's right button becomes the submit action handled in onClick under
        // R.id.btn_right.
        btnRight.setText("编辑完成");
        btnRight.setTextColor(getResources().getColor(R.color.red));
        dialog = new CityChoiceDialog(BusinessStaffInfoEditActivity.this);
        tagArrays = new ArrayList<>();
        zhengJianList = new ArrayList<>();
        listUrls = new ArrayList<>();
        // The delete callback keeps listUrls in step with the grid. It removes the same position,
        // and only when listUrls is non-empty.
        uploadFileAdapter = new UploadFileAdapter(BusinessStaffInfoEditActivity.this, new UploadFileAdapter.ItemDelCallBack() {
            @Override
            public void ItemDel(int position) {
                if (listUrls != null && listUrls.size() > 0) {
                    listUrls.remove(position);
                }
            }
        });
        mGridView.setAdapter(uploadFileAdapter);
        // Any tap on a grid cell goes to onItemClick, which opens the multi-image picker.
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void getData() {
        // Posts housId and staffId; staffId is read again from the "pid" extra, the same value as
        // pid.
        HttpRequestParams requestParams = new HttpRequestParams(Constant.DIANPU_YUANGONG_INFO);
        requestParams.addBodyParameter("housId", hId);
        requestParams.addBodyParameter("staffId", getIntent().getStringExtra("pid"));
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onSuccess(String result) {
                ResultData<StaffInfoEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<StaffInfoEntity>>() {
                }.getType());
                // Status 0 counts as success. showData runs only when both the data and its
                // staffInfo are present.
                if (data.getStatus() == 0) {
                    if (data.getData() != null && data.getData().getStaffInfo() != null) {
                        showData(data.getData().getStaffInfo());
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置数据展示
     *
     * @param staffInfo
     */
    private void showData(StaffInfoEntity.StaffInfoBean staffInfo) {
        // The bean is handed to ShareListUtils before the null check. onDestroy calls
        // ShareListUtils.remove() to release it.
        ShareListUtils.setEditStaffData(staffInfo);
        if (staffInfo != null) {
            // headUrl is set from the existing picture so that an unchanged avatar is sent back on
            // save as the same key.
            if (!TextUtils.isEmpty(staffInfo.getPic())) {
                XImageUtils.loadCircle(this, staffInfo.getPic(), ivHead);
                headUrl = StrUtils.getUrlKey(staffInfo.getPic());
                tvNumHead.setText("(1/1)");
            }
            // A non-empty "type" extra takes priority over the record's occupation. For example,
            // type "1" shows 保姆/钟点工 and sets serviceTag "4". Any value outside "0" to "2" leaves
            // the label and serviceTag unchanged, so save then stops at the occupation check.
            if (!TextUtils.isEmpty(businessType)) {
                switch (businessType) {
                    case "0":
                        tvJzlx.setText("保洁");
                        businessType = "0";
                        serviceTag = "3";
                        break;
                    case "1":
                        tvJzlx.setText("保姆/钟点工");
                        businessType = "1";
                        serviceTag = "4";
                        break;
                    case "2":
                        tvJzlx.setText("月嫂/育儿嫂");
                        businessType = "2";
                        serviceTag = "5";
                        break;
                }
            } else {
                // Used only when no "type" extra was passed. The mapping to label and serviceTag
                // is the same as above.
                switch (staffInfo.getOccupation()) {
                    case "0":
                        tvJzlx.setText("保洁");
                        businessType = "0";
                        serviceTag = "3";
                        break;
                    case "1":
                        tvJzlx.setText("保姆/钟点工");
                        businessType = "1";
                        serviceTag = "4";
                        break;
                    case "2":
                        tvJzlx.setText("月嫂/育儿嫂");
                        businessType = "2";
                        serviceTag = "5";
                        break;
                }
            }
            states = staffInfo.getStatus();
            etName.setText(staffInfo.getBusinessName());
            etMobile.setText(staffInfo.getPhone());
            // "1" shows 是 and any other non-empty value shows 否. An empty value leaves isTrain
            // null.
            if (!TextUtils.isEmpty(staffInfo.getIsTrain())) {
                if (TextUtils.equals("1", staffInfo.getIsTrain())) {
                    tvIsZhuce.setText("是");
                    isTrain = "1";
                } else {
                    tvIsZhuce.setText("否");
                    isTrain = "0";
                }
            }
            tvJiguan.setText(staffInfo.getNatives());
            tvMinzu.setText(staffInfo.getNation());
            // With both province and city present the label is "province-city-adress". With only
            // one, that one alone is shown. With neither, the label is left as it was. The three
            // fields below are copied in every case.
            if (!TextUtils.isEmpty(staffInfo.getProvince()) && !TextUtils.isEmpty(staffInfo.getCity())) {
                tcQuyu.setText(staffInfo.getProvince() + "-" + staffInfo.getCity() + "-" + staffInfo.getAdress());
            } else if (!TextUtils.isEmpty(staffInfo.getProvince()) && TextUtils.isEmpty(staffInfo.getCity())) {
                tcQuyu.setText(staffInfo.getProvince());
            } else if (TextUtils.isEmpty(staffInfo.getProvince()) && !TextUtils.isEmpty(staffInfo.getCity())) {
                tcQuyu.setText(staffInfo.getCity());
            }
            province = staffInfo.getProvince();
            city = staffInfo.getCity();
            area = staffInfo.getAdress();
            etWork.setText(staffInfo.getExp());
            etXinzi.setText(staffInfo.getExpectation());
            tvChusheng.setText(staffInfo.getBirthDate());
            // Only "0" shows 男; an empty or any other value shows 女. sexNum gets the raw value,
            // which may be empty, so save falls back to 0 in that case.
            tvSex.setText(!TextUtils.isEmpty(staffInfo.getSex()) && TextUtils.equals(staffInfo.getSex(), "0") ? "男" : "女");
            sexNum = staffInfo.getSex();
            etHunyin.setText(staffInfo.getMaritalStatus());
            tvShuxiang.setText(staffInfo.getZodiac());
            tvXueli.setText(staffInfo.getEducation());
            etShengao.setText(staffInfo.getHeight());
            etJjlxr.setText(staffInfo.getEmergencyContact());
            etJjlxrTell.setText(staffInfo.getEmergencyPhone());
            etZwjs.setText(staffInfo.getSelfBrief());
            etKfzy.setText(staffInfo.getCsdName());
            etKfzyTell.setText(staffInfo.getCsdPhone());
            // Tags are shown joined with ',' and become the list that save sends.
            if (staffInfo.getTag() != null && staffInfo.getTag().size() > 0) {
                tagArrays = staffInfo.getTag();
                etBiaoqian.setText(StrUtils.listToString(staffInfo.getTag(), ','));
            }
            // Each photo URL becomes an entry with path set to the URL, used for display, and
            // prefix set to its key, which save collects.
            if (staffInfo.getRelatedPhotos() != null && staffInfo.getRelatedPhotos().size() > 0) {
                uploadFileAdapter = new UploadFileAdapter(BusinessStaffInfoEditActivity.this);
                mGridView.setAdapter(uploadFileAdapter);
                for (int i = 0; i < staffInfo.getRelatedPhotos().size(); i++) {
                    UploadEntity uploadEntity = new UploadEntity();
                    uploadEntity.path = staffInfo.getRelatedPhotos().get(i);
                    uploadEntity.prefix = StrUtils.getUrlKey(staffInfo.getRelatedPhotos().get(i));
                    uploadFileAdapter.addPath(uploadEntity);
                    uploadFileAdapter.notifyDataSetChanged();
                }
            }
            // Certificate names are joined with a trailing comma, and the last character is cut
            // off. For example, names A and B build "A,B," and show "A,B". The matching ids go
            // into listPaper in the same order.
            if (staffInfo.getPaperwork() != null && staffInfo.getPaperwork().size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                List<String> listPaper = new ArrayList<>();
                for (int i = 0; i < staffInfo.getPaperwork().size(); i++) {
                    stringBuilder.append(staffInfo.getPaperwork().get(i).getPaperwork());
                    stringBuilder.append(",");
                    listPaper.add(staffInfo.getPaperwork().get(i).getId());
                }
                tvZhengjian.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
                if (listPaper.size() > 0) {
                    zhengJianList = listPaper;
                }
            }
        }
    }

    @Event(value = {R.id.btn_right, R.id.lin_jzzy, R.id.lin_is_zhuce,
            R.id.lin_jiguan, R.id.lin_quyu, R.id.lin_chusheng, R.id.lin_sex, R.id.lin_xueli,
            R.id.lin_minzu, R.id.iv_head, R.id.lin_biaoqian, R.id.lin_zhengjian, R.id.lin_shuxiang,
            R.id.lin_money})
    private void onClick(View view) {
        // The keyboard is closed before any dialog opens, whichever view was tapped.
        XAppUtil.closeSoftInput(BusinessStaffInfoEditActivity.this);
        switch (view.getId()) {
            // The zodiac, education and nation pickers write the chosen string straight into their
            // TextView, and save reads that text back.
            case R.id.lin_shuxiang:
                //属相
                BaseStringDialog baseSX = new BaseStringDialog(BusinessStaffInfoEditActivity.this, StrUtils.getShuXiangList());
                baseSX.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvShuxiang.setText(baseSX.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseSX.show();
                break;
            case R.id.lin_xueli:
                //学历
                BaseStringDialog baseXl = new BaseStringDialog(BusinessStaffInfoEditActivity.this, StrUtils.getXueLiList());
                baseXl.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvXueli.setText(baseXl.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseXl.show();
                break;
            case R.id.lin_minzu:
                //民族
                BaseStringDialog baseMZ = new BaseStringDialog(BusinessStaffInfoEditActivity.this, StrUtils.getMinZuList());
                baseMZ.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvMinzu.setText(baseMZ.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseMZ.show();
                break;
            // Single image with the camera allowed and compression on. onActivityResult uploads
            // only compressed results.
            case R.id.iv_head:
                //上传头像
                PictureSelector.create(BusinessStaffInfoEditActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .isCamera(true)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .previewImage(false)
                        .enableCrop(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .cropCompressQuality(90)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                // typeImg is set after forResult returns but before the result arrives, so the
                // upload routes the image to the avatar.
                typeImg = "1";
                break;
            // Checks run in order: name, mobile, then serviceTag. The first empty one shows a
            // toast and stops the save.
            case R.id.btn_right:
                //保存信息
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    XToastUtil.showToast(BusinessStaffInfoEditActivity.this, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    XToastUtil.showToast(BusinessStaffInfoEditActivity.this, "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(serviceTag)) {
                    XToastUtil.showToast(BusinessStaffInfoEditActivity.this, "请选择家政职业");
                    return;
                }
                HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.DIANPU_EDIT_YUANGONG);
                httpRequestParams.addBodyParameter("housId", hId);
                if (!TextUtils.isEmpty(pid)){
                    httpRequestParams.addBodyParameter("staffId", pid);
                }
                SubmitStaffEntity submitStaffEntity = new SubmitStaffEntity();
                // headUrl may be null when the record had no avatar and none was uploaded.
                submitStaffEntity.setPic(headUrl);
                submitStaffEntity.setBusinessName(etName.getText().toString());
                submitStaffEntity.setPhone(etMobile.getText().toString());
                // isTrain, businessType, sexNum and states are all parsed to ints, and 0 is sent
                // whenever the string is empty.
                if (!TextUtils.isEmpty(isTrain)) {
                    submitStaffEntity.setIsTrain(Integer.parseInt(isTrain));
                } else {
                    submitStaffEntity.setIsTrain(0);
                }
                if (!TextUtils.isEmpty(businessType)) {
                    submitStaffEntity.setOccupation(Integer.parseInt(businessType));
                } else {
                    submitStaffEntity.setOccupation(0);
                }
                submitStaffEntity.setProvince(province);
                submitStaffEntity.setCity(city);
                submitStaffEntity.setAdress(area);
                submitStaffEntity.setNatives(tvJiguan.getText().toString());
                submitStaffEntity.setExp(etWork.getText().toString());
                submitStaffEntity.setExpectation(etXinzi.getText().toString());
                submitStaffEntity.setBirthDate(tvChusheng.getText().toString());
                if (!TextUtils.isEmpty(sexNum)) {
                    submitStaffEntity.setSex(Integer.parseInt(sexNum));
                } else {
                    submitStaffEntity.setSex(0);
                }
                submitStaffEntity.setMaritalStatus(etHunyin.getText().toString());
                submitStaffEntity.setNation(tvMinzu.getText().toString());
                if (!TextUtils.isEmpty(states)) {
                    submitStaffEntity.setStatus(Integer.parseInt(states));
                } else {
                    submitStaffEntity.setStatus(0);
                }
                submitStaffEntity.setZodiac(tvShuxiang.getText().toString());
                submitStaffEntity.setEducation(tvXueli.getText().toString());
                // Height may be typed with or without "cm". For example, "170cm" is cut at the
                // first 'c' to "170" and sent as 170. Plain "165" is parsed directly. Text that is
                // only "cm" leaves height unset, and an empty field sends 0.
                if (!TextUtils.isEmpty(etShengao.getText().toString())) {
                    if (etShengao.getText().toString().contains("cm")) {
                        String heightStr = etShengao.getText().toString().substring(0, etShengao.getText().toString().indexOf("c"));
                        if (!TextUtils.isEmpty(heightStr)) {
                            submitStaffEntity.setHeight(Integer.parseInt(heightStr));
                        }
                    } else {
                        submitStaffEntity.setHeight(Integer.parseInt(etShengao.getText().toString()));
                    }
                } else {
                    submitStaffEntity.setHeight(0);
                }
                submitStaffEntity.setSelfBrief(etZwjs.getText().toString());
                // Photo keys come from the adapter's entry prefixes, so both loaded photos and new
                // uploads are sent.
                if (uploadFileAdapter != null && uploadFileAdapter.getPath() != null && uploadFileAdapter.getPath().size() > 0) {
                    List<String> listPic = new ArrayList<>();
                    for (int i = 0; i < uploadFileAdapter.getPath().size(); i++) {
                        listPic.add(uploadFileAdapter.getPath().get(i).prefix);
                    }
                    submitStaffEntity.setRelatedPhotos(listPic);
                }
                // Tags and certificate ids are attached only when their lists are non-empty.
                if (tagArrays != null && tagArrays.size() > 0) {
                    submitStaffEntity.setTag(tagArrays);
                }
                if (zhengJianList != null && zhengJianList.size() > 0) {
                    submitStaffEntity.setPaperwork(zhengJianList);
                }
                submitStaffEntity.setEmergencyContact(etJjlxr.getText().toString());
                submitStaffEntity.setEmergencyPhone(etJjlxrTell.getText().toString());
                submitStaffEntity.setCsdName(etKfzy.getText().toString());
                submitStaffEntity.setCsdPhone(etKfzyTell.getText().toString());
                // wageId is set only by the wage picker. The etXinzi text from the loaded record
                // is sent as expectation either way.
                submitStaffEntity.setWage(wageId);
                // The whole entity goes as one JSON string in the staffInfo parameter, next to
                // housId and staffId.
                httpRequestParams.addBodyParameter("staffInfo", new Gson().toJson(submitStaffEntity));
                OrderFactory.option(this, httpRequestParams, new OrderFactory.OnResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // On success an ItemEvent tagged ACTIVITY_ORDER is posted on the default
                        // EventBus before the screen closes.
                        EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                        finish();
                    }
                });
                break;
            case R.id.lin_biaoqian:
                //标签
                DialogUtils.showZdgTagShow(BusinessStaffInfoEditActivity.this, tagArrays, new DialogUtils.OnResultStringCallback() {
                    @Override
                    public void onSexChoice(String content1, String content2, String content3) {
                        tagArrays.clear();
                        if (tagArrays != null) {
                            if (!TextUtils.isEmpty(content1)) {
                                tagArrays.add(content1);
                            }
                            if (!TextUtils.isEmpty(content2)) {
                                tagArrays.add(content2);
                            }
                            if (!TextUtils.isEmpty(content3)) {
                                tagArrays.add(content3);
                            }
                            etBiaoqian.setText(StrUtils.listToString(tagArrays, ','));
                        }
                    }
                });
                break;
            case R.id.lin_chusheng:
                //出生年月
                TimePickerBuilder tpb = new TimePickerBuilder(BusinessStaffInfoEditActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String birth = sdf.format(date);
                        tvChusheng.setText(birth);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelColor(getResources().getColor(R.color.black))
                        .setSubmitColor(getResources().getColor(R.color.black));
                TimePickerView mTpv = tpb.build();
                mTpv.show();
                break;
            case R.id.lin_zhengjian:
                //证件
                if (TextUtils.isEmpty(serviceTag)) {
                    XToastUtil.showToast(BusinessStaffInfoEditActivity.this, "请选择家政职业");
                    return;
                }
                // Fetches options for serviceTag with the fixed second argument "11". An empty or
                // null list shows 暂无证件信息 instead of the dialog.
                AssestFactory.getServiceTagList(BusinessStaffInfoEditActivity.this, serviceTag, "11", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        if (list != null && list.size() > 0) {
                            DialogUtils.getZhengJian(BusinessStaffInfoEditActivity.this, list, new DialogUtils.OnResultMapCallback() {
                                @Override
                                public void onSexChoice(Map map) {
                                    // Map keys are certificate ids and values are their names,
                                    // both gathered in the map's iteration order.
                                    List<String> strings = new ArrayList<>();
                                    List<String> id = new ArrayList<>();
                                    for (Object key : map.keySet()) {
                                        String value = (String) map.get(key);
                                        id.add((String) key);
                                        strings.add(value);
                                        StaffInfoEntity.StaffInfoBean.PaperworkBean paperworkBean = new StaffInfoEntity.StaffInfoBean.PaperworkBean();
                                        paperworkBean.setId((String) key);
                                        paperworkBean.setPaperwork(value);
                                    }
                                    // The ids replace zhengJianList only when at least one was
                                    // chosen, but the label is always rewritten, even to empty.
                                    if (id.size() > 0) {
                                        zhengJianList = id;
                                    }
                                    tvZhengjian.setText(StrUtils.listToString(strings, ','));
                                }
                            });
                        } else {
                            XToastUtil.showToast(BusinessStaffInfoEditActivity.this, "暂无证件信息");
                        }
                    }
                });
                break;
            case R.id.lin_jzzy:
                //家政职业
                BaseStringDialog baseStringDialog = new BaseStringDialog(BusinessStaffInfoEditActivity.this, StrUtils.getJZList());
                baseStringDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvJzlx.setText(baseStringDialog.getWork());
                        businessType = StrUtils.getJZType(baseStringDialog.getWork());
                        switch (businessType) {
                            case "0":
                                serviceTag = "3";
                                break;
                            case "1":
                                serviceTag = "4";
                                break;
                            case "2":
                                serviceTag = "5";
                                break;
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseStringDialog.show();
                break;
            case R.id.lin_money:
                //期望薪资

                if (TextUtils.isEmpty(serviceTag)) {
                    XToastUtil.showToast(BusinessStaffInfoEditActivity.this, "请选择家政职业");
                    return;
                }
                // The returned map is flattened into two parallel lists. listWageSub holds one
                // entry per key for the first column, and listWageTwoEntities holds the matching
                // value lists for the second column, both in key iteration order.
                AssestFactory.getServiceWeag(BusinessStaffInfoEditActivity.this, serviceTag, new AssestFactory.OnResultWageTCallback() {
                    @Override
                    public void onSuccess(Map<String, List<WageTwoEntity>> mapWage) {
                        if (mapWage != null && mapWage.size() > 0) {
                            Set<String> sets = mapWage.keySet();
                            Iterator iterator = sets.iterator();
                            List<WageSubmitEntity> listWageSub = new ArrayList<>();
                            List<List<WageTwoEntity>> listWageTwoEntities = new ArrayList<>();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                WageSubmitEntity wageSubmitEntity = new WageSubmitEntity();
                                wageSubmitEntity.setKey(key);
                                wageSubmitEntity.setValue(mapWage.get(key));
                                listWageSub.add(wageSubmitEntity);
                                listWageTwoEntities.add(mapWage.get(key));
                            }
                            if (listWageSub.size() > 0) {
                                OptionsPickerView pickerView = new OptionsPickerBuilder(BusinessStaffInfoEditActivity.this, new OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                        String tx1 = listWageSub.size() > 0 ? listWageSub.get(options1).getPickerViewText() : "";
                                        String tx2 = listWageSub.size() > 0 && listWageSub.get(options1).getValue().size() > 0 ? listWageSub.get(options1).getValue().get(options2).getPickerViewText() : "";
                                        if (listWageSub.get(options1).getValue().size() > 0) {
                                            wageId = listWageSub.get(options1).getValue().get(options2).getId();
                                        }
                                        etXinzi.setText(tx1 + "-" + tx2);
                                    }
                                }).setDividerColor(getResources().getColor(R.color.bgColor))
                                        .setTextColorCenter(Color.BLACK)
                                        .setCancelColor(getResources().getColor(R.color.black))
                                        .setSubmitColor(getResources().getColor(R.color.black))
                                        .setContentTextSize(20)
                                        .build();
                                // The two lists must keep the same order, because the picker pairs
                                // column-two data with column one by index.
                                pickerView.setPicker(listWageSub, listWageTwoEntities);
                                pickerView.show();
                            }
                        }
                    }
                });
                break;
            case R.id.lin_quyu:
                //期望地区
                dialog.show(new CityChoiceDialog.onCityChoiceListener() {
                    @Override
                    public void onCityChoice(String text1, String text2, String text3, String text4) {
                        tcQuyu.setText(text1);
                        province = text2;
                        city = text3;
                        area = text4;
                    }
                });
                break;
            case R.id.lin_jiguan:
                //籍贯
                dialog.showTwo(new CityChoiceDialog.onCityChoiceListener() {
                    @Override
                    public void onCityChoice(String text1, String text2, String text3, String text4) {
                        tvJiguan.setText(text2 + "-" + text3);
                    }
                });
                break;
            case R.id.lin_is_zhuce:
                //是否注册
                BaseStringDialog baseString = new BaseStringDialog(BusinessStaffInfoEditActivity.this, StrUtils.getIsZhuCeList());
                baseString.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvIsZhuce.setText(baseString.getWork());
                        if (!TextUtils.isEmpty(baseString.getWork())) {
                            if (TextUtils.equals("是", baseString.getWork())) {
                                isTrain = "1";
                            } else {
                                isTrain = "0";
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                baseString.show();
                break;
            case R.id.lin_sex:
                //性别
                DialogUtils.getSexDialog(BusinessStaffInfoEditActivity.this, tvSex.getText().toString().trim(), new DialogUtils.onSexChoiceListener() {
                    @Override
                    public void onSexChoice(String sex, String num) {
                        tvSex.setText(sex);
                        sexNum = num;
                    }
                });
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid holds at most 9 photos. With 9 already present the picker is not opened.
        if (uploadFileAdapter.getPath() != null && uploadFileAdapter.getPath().size() >= 9) {
            XToastUtil.showToast(BusinessStaffInfoEditActivity.this, "最多上传9张图片");
            return;
        }
        // For example, 4 photos already present give listNum 4, so the picker allows at most 5
        // more.
        if (uploadFileAdapter.getPath() != null && uploadFileAdapter.getPath().size() > 0) {
            listNum = uploadFileAdapter.getPath().size();
        } else {
            listNum = 0;
        }
        PictureSelector.create(BusinessStaffInfoEditActivity.this)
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
                .minimumCompressSize(100)
                .cropCompressQuality(90)
                .forResult(PictureConfig.CHOOSE_REQUEST);
        // Set after the picker is launched; the upload for each returned image reads it and sends
        // the image to the grid.
        typeImg = "2";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // Only successful results for CHOOSE_REQUEST are handled. Each compressed image
                // starts its own upload, and uncompressed ones are skipped.
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : list) {
                        if (media.isCompressed()) {
                            uploadImg(media.getCompressPath());
                        }
                    }
                }
                break;
        }
    }

    /**
     * 上传图片到阿里云服务器
     *
     * @param path
     */
    private void uploadImg(String path) {
        // A new OssService is created for each image, and the upload starts under a file name from
        // XFileUtil.setFileName().
        final OssService ossService = new OssService(BusinessStaffInfoEditActivity.this);
        ossService.beginUpload(BusinessStaffInfoEditActivity.this, XFileUtil.setFileName(), path);
        final String imgType = typeImg;
        ossService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(PutObjectRequest putObjectResult) {
                if (putObjectResult != null) {
                    // typeImg is read when the upload starts, so the picker that chose this image
                    // decides the destination.
                    switch (imgType) {
                        case "1":
                            // Observable.just moves the result to the main thread, where the
                            // avatar view shows the local file and headUrl takes the new object
                            // key.
                            mDisposable = Observable.just(putObjectResult)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<PutObjectRequest>() {
                                        @Override
                                        public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                            XImageUtils.load(BusinessStaffInfoEditActivity.this, path, ivHead);
                                            headUrl = putObjectResult.getObjectKey();
                                        }
                                    });
                            break;
                        case "2":
                            // Adds a grid entry whose path is the uploaded file path and whose
                            // prefix is the object key, and records the key in listUrls.
                            mDisposable = Observable.just(putObjectResult)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<PutObjectRequest>() {
                                        @Override
                                        public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                            UploadEntity uploadEntity = new UploadEntity();
                                            uploadEntity.path = putObjectResult.getUploadFilePath();
                                            uploadEntity.prefix = putObjectResult.getObjectKey();
                                            uploadFileAdapter.addPath(uploadEntity);
                                            uploadFileAdapter.notifyDataSetChanged();
                                            listUrls.add(putObjectResult.getObjectKey());
                                            Log.d("kkk", "accept: " + putObjectResult.getObjectKey());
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
        // Only the subscription stored last is disposed; those of earlier uploads were already
        // replaced in mDisposable.
        if (mDisposable != null && !mDisposable.isDisposed()) {   //注意内存泄露问题
            mDisposable.dispose();
        }
        // Releases the bean that showData stored through ShareListUtils.setEditStaffData.
        ShareListUtils.remove();
    }
}
