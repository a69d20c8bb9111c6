/*
 * Lets a merchant edit an existing shop profile and send it back to the server. getData fills the
 * form from the "info" extra and keeps the related keys in fields. onClick and onItemClick open
 * pickers and dialogs, and a save button builds a SubmitBusinessEntity. Every image picker uses
 * request code 188 and records a typeImg code. onActivityResult then uploads each compressed
 * result through OssService. uploadImg sends the upload's object key to the matching field or to
 * the grid adapter, based on the typeImg value saved when the upload started.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.ui.entity.MerchantInfoEntity;
import com.brirodor.app.ui.entity.SubmitBusinessEntity;
import com.brirodor.app.ui.entity.UploadEntity;
import com.brirodor.app.ui.holder.adapter.UploadFileAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;
import com.brirodor.app.widget.CityChoiceDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 商家信息修改
 */
@ContentView(R.layout.activity_business_info_edit)
public class BusinessInfoEditActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected TextView btnRight;
    protected ImageView imgLogo;
    /**
     * Logo value sent on save: the getUrlKey form of the loaded logo, or the object key of a newly
     * uploaded logo.
     */
    private String headUrl;
    protected EditText edName;
    protected TextView btTag;
    protected TextView tvTag;
    protected CheckBox rbHaoh;
    protected CheckBox rbHh;
    protected CheckBox rbBh;
    protected EditText etMobile;
    protected TextView tvDq;
    protected LinearLayout btnQx;
    protected EditText edAddress;
    protected TextView tvTime;
    protected LinearLayout linTime;
    protected EditText etMoney;
    protected EditText etLxr;
    protected EditText etLxrdh;
    protected EditText etHot;
    protected EditText tvQuyu;
    protected LinearLayout linQuyu;
    /**
     * Chosen tags; tvTag shows them joined with ','. The tag dialog is given this list as its
     * current selection.
     */
    private List<String> tagArrays;


    private CityChoiceDialog dialog;
    /**
     * Parts of the shop area, filled from the loaded address or from the city dialog and sent on
     * save as separate fields.
     */
    private String province, city, district;
    protected ImageView ivSfzZm;
    protected ImageView ivSfzFm;
    protected ImageView ivYyzz;
    protected XGridViewForScrollView mGridView;
    protected EditText etServiceInfo;
    /**
     * Values sent on save for the ivSfzZm, ivSfzFm and ivYyzz images: a getUrlKey result at load,
     * replaced by an object key after a new upload.
     */
    private String faceZUrl;
    private String faceFUrl;
    private String yyzzUrl;
    /**
     * Object keys of grid pictures uploaded in this session. Items are appended after an upload
     * and removed by position through the adapter's delete callback.
     */
    private List<String> listUrls;

    private UploadFileAdapter uploadFileAdapter;

    /**
     * Holds only the latest main-thread hop made in uploadImg; each upload overwrites it.
     */
    private Disposable mDisposable = null;
    /**
     * Tells uploadImg where a picked image belongs: "1" logo, "2" service grid, "3" ivSfzZm, "4"
     * ivSfzFm, "5" ivYyzz.
     */
    private String typeImg = "1";


    /**
     * Status copied from the loaded info and sent back unchanged on save.
     */
    private String states;
    /**
     * Service flags sent as "1" or "0"; on save they are recomputed from the three check boxes.
     */
    private String isCleaning = "1";
    private String isNanny = "0";
    private String isMatron = "0";
    private Map<String, String> stringMap = new HashMap<>();
    // image file name pattern
    private String na = "[A-Za-z0-9]+(.png|.gif|.jpg)";

    /**
     * Binds views by id, turns btn_right into the "完成" save button, and creates the city dialog
     * and the grid adapter before getData runs.
     */
    @Override
    public void initView() {

        btnRight = (TextView) findViewById(R.id.btn_right);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        edName = (EditText) findViewById(R.id.ed_name);
        btTag = (TextView) findViewById(R.id.bt_tag);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        rbHaoh = (CheckBox) findViewById(R.id.rb_haoh);
        rbHh = (CheckBox) findViewById(R.id.rb_hh);
        rbBh = (CheckBox) findViewById(R.id.rb_bh);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        tvDq = (TextView) findViewById(R.id.tv_dq);
        btnQx = (LinearLayout) findViewById(R.id.btn_qx);
        tvTime = (TextView) findViewById(R.id.tv_time);
        linTime = (LinearLayout) findViewById(R.id.lin_time);
        etMoney = (EditText) findViewById(R.id.et_money);
        etLxr = (EditText) findViewById(R.id.et_lxr);
        etLxrdh = (EditText) findViewById(R.id.et_lxrdh);
        etHot = (EditText) findViewById(R.id.et_hot);
        ivSfzZm = (ImageView) findViewById(R.id.iv_sfz_zm);
        ivSfzFm = (ImageView) findViewById(R.id.iv_sfz_fm);
        ivYyzz = (ImageView) findViewById(R.id.iv_yyzz);
        etServiceInfo = (EditText) findViewById(R.id.et_service_info);
        mGridView = (XGridViewForScrollView) findViewById(R.id.mGridView);
        btnRight.setText("完成");
        dialog = new CityChoiceDialog(this);
        tvQuyu = (EditText) findViewById(R.id.tv_quyu);
        linQuyu = (LinearLayout) findViewById(R.id.lin_quyu);
        edAddress = (EditText) findViewById(R.id.ed_address);

        tagArrays = new ArrayList<>();
        listUrls = new ArrayList<>();
        // The delete callback keeps listUrls in step with the adapter's list by removing the same
        // position. The size check skips removal when nothing has been recorded.
        uploadFileAdapter = new UploadFileAdapter(this, new UploadFileAdapter.ItemDelCallBack() {

            @Override
            public void ItemDel(int position) {
                if (listUrls != null && listUrls.size() > 0) {
                    listUrls.remove(position);
                }
            }
        });

        // The activity handles grid taps itself in onItemClick, which either opens the
        // multi-picker or shows the nine-picture limit.
        mGridView.setAdapter(uploadFileAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Reads the serializable "info" extra. When it is missing the form stays empty and the field
     * defaults hold.
     */
    @Override
    public void getData() {
        MerchantInfoEntity.HousDetauilsBean info = (MerchantInfoEntity.HousDetauilsBean) getIntent().getSerializableExtra("info");
        if (info != null) {
            XImageUtils.loadFitImage(this, info.getLogo(), imgLogo);
            // The field keeps the getUrlKey form rather than the full URL, so saving without a new
            // logo sends this value.
            headUrl = StrUtils.getUrlKey(info.getLogo());
            edName.setText(info.getHousName());

            // tagArrays is replaced by the loaded list only when it has entries; otherwise it
            // stays the empty list from initView.
            if (info.getTag() != null && info.getTag().size() > 0) {

                tvTag.setText(StrUtils.listToString(info.getTag(), ','));

                tagArrays = info.getTag();

            }
            // A check box is ticked only for an exact "1"; any other value leaves the field at its
            // declared default.
            if (!TextUtils.isEmpty(info.getIsCleaning()) && info.getIsCleaning().equals("1")) {
                rbHaoh.setChecked(true);
                isCleaning = "1";

            }
            if (!TextUtils.isEmpty(info.getIsNanny()) && info.getIsNanny().equals("1")) {
                rbHh.setChecked(true);
                isNanny = "1";

            }
            if (!TextUtils.isEmpty(info.getIsMatron()) && info.getIsMatron().equals("1")) {
                rbBh.setChecked(true);
                isMatron = "1";

            }


        tvQuyu.setText(info.getServiceAdress());

        etMobile.setText(info.getHousPhone());

        // Splits the stored address at its last '-'. For example, "P-C-D-No. 5 Road" shows "P-C-D"
        // in tvDq and "No. 5 Road" in edAddress.
        if (!TextUtils.isEmpty(info.getHousAddress())) {
            String address_qu = info.getHousAddress().substring(0, info.getHousAddress().lastIndexOf("-"));
            tvDq.setText(address_qu);

            String address_xang = info.getHousAddress().substring(info.getHousAddress().lastIndexOf("-") + 1);
            edAddress.setText(address_xang);
            if (!TextUtils.isEmpty(address_qu)) {
                // The area part is then split on '-' and its first three pieces become province,
                // city and district. In the example these are P, C and D.
                String[] addressl = address_qu.split("-");
                province = addressl[0];
                city = addressl[1];
                district = addressl[2];
            }
        }



        etMoney.setText(info.getRegisteredCapital());
        tvTime.setText(info.getRegistrationTime());
        etLxr.setText(info.getContact());
        etLxrdh.setText(info.getContactPhone());
        etHot.setText(info.getHotPhone());


        XImageUtils.loadFitImage(this, info.getProtraitPhoto(), ivSfzZm);
        XImageUtils.loadFitImage(this, info.getBackPhoto(), ivSfzFm);
        XImageUtils.loadFitImage(this, info.getBusinessLicense(), ivYyzz);
        // Each stored photo URL is shown as an image. Its getUrlKey form is kept as the value sent
        // on save unless a new upload replaces it.
        faceZUrl = StrUtils.getUrlKey(info.getProtraitPhoto());
        faceFUrl = StrUtils.getUrlKey(info.getBackPhoto());
        yyzzUrl = StrUtils.getUrlKey(info.getBusinessLicense());
        // When pictures exist, a new adapter built without a delete callback replaces the one from
        // initView. Grid taps and the save step then use this new adapter.
        if(info.getServicePic()!=null&&info.getServicePic().size()>0){
            uploadFileAdapter = new UploadFileAdapter(this);

            mGridView.setAdapter(uploadFileAdapter);

            // Each existing picture keeps its URL as path for display and its getUrlKey form as
            // prefix, which is what save sends.
            for (int j=0;j<info.getServicePic().size();j++){
                UploadEntity bean =new UploadEntity();
                bean.path=info.getServicePic().get(j);
                bean.prefix=StrUtils.getUrlKey(info.getServicePic().get(j));
                uploadFileAdapter.addPath(bean);
                uploadFileAdapter.notifyDataSetChanged();
            }
        }

        etServiceInfo.setText(info.getServiceDetails());
        states=info.getStatus();
        // Removes a sticky event equal to info from the default EventBus.
        EventBus.getDefault().removeStickyEvent(info);
        }
    }

    /**
     * Handles the listed view ids, including the save button, the area and date pickers, the tag
     * dialog and the four single-image pickers.
     */
    @Event(value = {R.id.bt_tag, R.id.img_logo, R.id.btn_right, R.id.btn_qx, R.id.lin_time, R.id.iv_sfz_zm, R.id.iv_sfz_fm, R.id.iv_yyzz})
    private void onClick(View view) {
        switch (view.getId()) {
            // Opens the picker for one compressed image. typeImg is set after the call, which
            // still takes effect because the result only arrives later in onActivityResult.
            case R.id.img_logo:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .isCamera(true)
                        .maxSelectNum(1).minSelectNum(1)
                        .imageSpanCount(4)
                        .previewImage(false).enableCrop(false)
                        .compress(true).minimumCompressSize(100)
                        .cropCompressQuality(90)
                        .forResult(188);
                typeImg = "1";
                break;
            case R.id.bt_tag:
                // The dialog returns up to three texts. Only non-empty ones are kept, so "A", ""
                // and "C" give a two-item list before it is joined for tvTag.
                DialogUtils.showZdgTagShow(this, tagArrays, new DialogUtils.OnResultStringCallback() {
                    @Override
                    public void onSexChoice(String text1, String text2, String text3) {
                        tagArrays.clear();
                        if (tagArrays != null) {
                            tagArrays.clear();

                            if (!TextUtils.isEmpty(text1))
                                tagArrays.add(text1);
                            if (!TextUtils.isEmpty(text2))
                                tagArrays.add(text2);
                            if (!TextUtils.isEmpty(text3))
                                tagArrays.add(text3);

                            tvTag.setText(StrUtils.listToString(tagArrays, ','));
                        }
                    }
                });
                break;
            case R.id.btn_right:
                // Check box states are read only at save time, so ticks changed after loading
                // override the loaded flags.
                if (rbHaoh.isChecked())
                    isCleaning = "1";
                else
                    isCleaning = "0";

                if (rbHh.isChecked())
                    isNanny = "1";
                else
                    isNanny = "0";

                if (rbBh.isChecked())
                    isMatron = "1";
                else
                    isMatron = "0";

                // The shop id comes from the "id" intent extra. The rest of the form goes into one
                // JSON body parameter.
                HttpRequestParams mHttpRequestParams = new HttpRequestParams(Constant.DIANPU_EDIT);
                mHttpRequestParams.addBodyParameter("housId",getIntent().getStringExtra("id"));
                SubmitBusinessEntity businessEntity=new SubmitBusinessEntity();
                businessEntity.setLogo(headUrl);
                // The tag string is taken from the tvTag text, not from tagArrays, so whatever the
                // label shows is what gets sent.
                businessEntity.setTag(tvTag.getText().toString());
                businessEntity.setHousName(edName.getText().toString());
                businessEntity.setIsCleaning(isCleaning);
                businessEntity.setIsMatron(isMatron);
                businessEntity.setIsNanny(isNanny);
                businessEntity.setHousPhone(etMobile.getText().toString());

                // These can still be null if no address was loaded and no city was picked; Gson
                // then omits them from the JSON.
                businessEntity.setProvince(province);
                businessEntity.setCity(city);
                businessEntity.setDistrict(district);
                businessEntity.setDetail(edAddress.getText().toString());
                businessEntity.setRegisteredCapital(etMoney.getText().toString());
                businessEntity.setRegistrationTime(tvTime.getText().toString());
                businessEntity.setContact(etLxr.getText().toString());
                businessEntity.setContactPhone(etLxrdh.getText().toString());
                businessEntity.setHotPhone(etHot.getText().toString());
                businessEntity.setStatus(states);
                businessEntity.setProtraitPhoto(faceZUrl);
                businessEntity.setBackPhoto(faceFUrl);
                businessEntity.setBusinessLicense(yyzzUrl);
                businessEntity.setServiceDetails(etServiceInfo.getText().toString());

                // Picture keys are read from the adapter's prefixes, which covers both loaded and
                // newly uploaded pictures. listUrls is not used here.
                if(uploadFileAdapter != null && uploadFileAdapter.getPath() != null
                        && uploadFileAdapter.getPath().size() > 0) {
                    List<String> pic=new ArrayList<>();
                    for(int i = 0; i < uploadFileAdapter.getPath().size(); i++) {
                        pic.add(uploadFileAdapter.getPath().get(i).prefix);
                    }
                    businessEntity.setServicePic(pic);
                }
               businessEntity.setServiceAdress(tvQuyu.getText().toString());
                // The same etMobile text is sent both as housPhone and as tel.
                businessEntity.setTel(etMobile.getText().toString());

                mHttpRequestParams.addBodyParameter("housDetauils",new Gson().toJson(businessEntity));

                // The screen closes only on success; failure handling is left to
                // OrderFactory.option.
                OrderFactory.option(this, mHttpRequestParams,
                        new OrderFactory.OnResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                finish();
                            }
                        });
                break;
            case R.id.btn_qx:
                // The selected area is shown in tvDq. Its three parts replace province, city and
                // district for the next save.
                dialog.show(new CityChoiceDialog.onCityChoiceListener() {
                    @Override
                    public void onCityChoice(String cityStr, String provinceStr, String cityEntity, String districtaStr) {
                        tvDq.setText(cityStr);
                        province = provinceStr;
                        city = cityEntity;
                        district = districtaStr;
                    }
                });
                break;
            case R.id.lin_time:
                TimePickerBuilder builder2 = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String time = df.format(date);
                        tvTime.setText(time);
                    }
                });
                // The boolean array shows only the year, month and day columns, and the callback
                // formats the pick as yyyy-MM-dd into tvTime.
                TimePickerView pvTime2 = builder2.setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelColor(getResources().getColor(R.color.colorCommonText2))
                        .setSubmitColor(getResources().getColor(R.color.red))
                        .setSubmitText("确定")
                        .setTitleText("选择日期")
                        .build();
                pvTime2.show();
                break;

            // The picker starts before typeImg changes, which still works because typeImg is read
            // only once the picker's result comes back.
            case R.id.iv_sfz_zm:
                selectPic();
                typeImg = "3";
                break;

            case R.id.iv_sfz_fm:
                selectPic();
                typeImg = "4";
                break;
            case R.id.iv_yyzz:
                selectPic();
                typeImg = "5";
                break;
        }
    }

    /**
     * Tapping the grid opens the multi-picker unless the adapter already holds nine or more
     * pictures, in which case a toast is shown instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(uploadFileAdapter.getPath() != null
                && uploadFileAdapter.getPath().size() >= 9) {
            //弹框提示最多选择9张图片
            XToastUtil.showToast(this, "最多上传9张图片");
        }else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .isCamera(true)
                    .maxSelectNum(9).minSelectNum(1)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .imageSpanCount(4)
                    .previewImage(false).enableCrop(false)
                    .compress(true).minimumCompressSize(100)
                    .cropCompressQuality(90)
                    .forResult(188);
            // Code "2" sends every picked image to the service picture grid.
            typeImg = "2";
        }
    }

    /**
     * Single-image picker shared by the three document images. The caller sets typeImg afterwards
     * to pick the target view.
     */
    private void selectPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .isCamera(true)
                .maxSelectNum(1).minSelectNum(1)
                .imageSpanCount(4)
                .previewImage(false)
                .enableCrop(false)
                .compress(true).minimumCompressSize(100)
                .cropCompressQuality(90)
                .forResult(188);
    }

    /**
     * All pickers return under request code 188. Canceled results and other request codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> selectionList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectionList) {
                // Only media with a compressed copy are uploaded; a selection without compression
                // uploads nothing.
                if (media.isCompressed()) {
                    uploadImg(media.getCompressPath());
                }
            }
        }
    }

    /**
     * Uploads one local file with a name from XFileUtil.setFileName. On callback it updates the
     * view and key chosen by the current typeImg.
     */
    private void uploadImg(final String path) {
        // typeImg is copied when the upload starts so the callback uses the type in force at that
        // moment, even if another picker changes it before the upload finishes.
        final String uploadType = typeImg;
        OssService mOssService = new OssService(this);
        mOssService.beginUpload(this, XFileUtil.setFileName(), path);
        mOssService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(PutObjectRequest result) {
                // A null result is ignored, so a failed upload leaves the previous image and key
                // in place.
                if (result != null) {
                    switch (uploadType) {
                        case "1":
                            // Observable.just plus observeOn(mainThread) moves the view and field
                            // updates onto the main thread, whatever thread delivered the upload
                            // callback.
                            mDisposable = Observable.just(result).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest result) throws Exception {
                                    XImageUtils.load(BusinessInfoEditActivity.this, path, imgLogo);
                                    headUrl = result.getObjectKey();
                                }
                            });
                            break;
                        case "2":
                            // For grid pictures the uploaded file path is shown and the object key
                            // is stored as prefix. The key is also appended to listUrls.
                            mDisposable = Observable.just(result).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest result) throws Exception {
                                    UploadEntity bean = new UploadEntity();
                                    bean.path = result.getUploadFilePath();
                                    bean.prefix = result.getObjectKey();
                                    uploadFileAdapter.addPath(bean);
                                    uploadFileAdapter.notifyDataSetChanged();
                                    listUrls.add(result.getObjectKey());

                                }
                            });
                            break;
                        case "3":
                            // The same pattern is used for the three document images, each showing
                            // the local path and storing the object key in its own field.
                            mDisposable = Observable.just(result).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest result) throws Exception {
                                    XImageUtils.load(BusinessInfoEditActivity.this, path, ivSfzZm);
                                    faceZUrl = result.getObjectKey();
                                }
                            });
                            break;
                        case "4":
                            mDisposable = Observable.just(result).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest result) throws Exception {
                                    XImageUtils.load(BusinessInfoEditActivity.this, path, ivSfzFm);
                                    faceFUrl = result.getObjectKey();
                                }
                            });
                            break;
                        case "5":
                            mDisposable = Observable.just(result).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PutObjectRequest>() {
                                @Override
                                public void accept(PutObjectRequest result) throws Exception {
                                    XImageUtils.load(BusinessInfoEditActivity.this, path, ivYyzz);
                                    yyzzUrl = result.getObjectKey();
                                }
                            });
                            break;
                    }
                }
            }
        });
    }


    /**
     * Disposes only the subscription held in mDisposable when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
