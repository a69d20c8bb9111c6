/*
 * Collects a worker profile through a form and posts it to the server, either as a new submission
 * or as an edit. If a sticky OwnZdgInfoEntity is waiting on the EventBus, getData fills the form
 * from it and then removes the event, so the prefill happens only once. Picker dialogs fill the
 * text views. Picked images come back through onActivityResult under request code 188 and are
 * uploaded by OssService. The upload callback stores the returned object key as either headUrl or
 * a gallery item, depending on typeImg as it stood when that upload began. On submit, the form
 * values are read into HttpRequestParams and sent after a confirm dialog; a status of 0 posts an
 * ItemEvent and closes the activity.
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
import android.widget.RadioGroup;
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
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.OwnZdgInfoEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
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
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * The xUtils ContentView annotation supplies the layout, and the Event annotation on onClick binds
 * the listed view ids to that method, so a new clickable row needs its id added to that list.
 */
@ContentView(R.layout.activity_release_xq)
public class ZdgMsgSubmitActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener{

    /**
     * View references bound in initView. Most of the TextViews are filled by dialogs rather than
     * typed, and submit reads every one of them back as a plain string.
     */
    protected EditText etName;
    protected EditText etMobile;
    protected TextView tvSex;
    protected LinearLayout linSex;
    protected TextView tvBirthday;
    protected LinearLayout linBirthday;
    protected TextView tvJiguan;
    protected LinearLayout linJiguan;
    protected TextView etGzjy;
    protected TextView tcFwqy;
    protected LinearLayout linQuyue;
    protected TextView tvFwfl;
    protected LinearLayout linFwfl;
    protected TextView tvFwjg;
    protected LinearLayout linFwjg;
    protected TextView etBiaoqian;
    protected TextView tvNumHead;
    protected ImageView ivHead;
    protected TextView tvNumPic;
    protected XGridViewForScrollView mGridView;
    protected EditText etGrjs;
    protected RadioGroup mRadioGroup;
    protected Button btSubmit;

    /**
     * One city dialog is shared by two rows: lin_jiguan opens it through showTwo and lin_quyue
     * through show.
     */
    private CityChoiceDialog dialog;

    /**
     * Holds UploadEntity items for the gallery grid. Submit reads each item's prefix, which is the
     * object key, so prefilled and newly uploaded pictures are sent the same way.
     */
    private UploadFileAdapter uploadFileAdapter;
    /**
     * Object keys of gallery pictures uploaded on this screen. Only its size drives the "(n/9)"
     * counter; submit reads the adapter, not this list.
     */
    private List<String> listUrls;
    /**
     * Sent as the "show" parameter. Starts as "1", and the radio group sets it to "1" or "0".
     */
    private String showName = "1";
    /**
     * Tells the shared upload callback where a finished upload goes: "1" for the head picture, "2"
     * for the gallery. It is read when the upload starts, not when it completes.
     */
    private String typeImg = "1";
    /**
     * headUrl is the object key of the head picture and must be non-empty before submit is
     * allowed. inEdit comes from the intent; any non-empty value sends the form to ZDG_EDIT
     * instead of ZDG_SUBMIT.
     */
    private String headUrl, inEdit;
    /**
     * Holds at most three tags from the tag dialog, or the entity's tag list when editing. It is
     * sent as a JSON array only if it is not empty.
     */
    private List<String> tagArrays;
    /**
     * A JSON array string of service class keys. It stays null until either getData or the class
     * dialog sets it.
     */
    private String classId;//服务类系

    @Override
    public void initView() {
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        linSex = (LinearLayout) findViewById(R.id.lin_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        linBirthday = (LinearLayout) findViewById(R.id.lin_birthday);
        tvJiguan = (TextView) findViewById(R.id.tv_jiguan);
        linJiguan = (LinearLayout) findViewById(R.id.lin_jiguan);
        etGzjy = (TextView) findViewById(R.id.et_gzjy);
        tcFwqy = (TextView) findViewById(R.id.tc_fwqy);
        linQuyue = (LinearLayout) findViewById(R.id.lin_quyue);
        tvFwfl = (TextView) findViewById(R.id.tv_fwfl);
        linFwfl = (LinearLayout) findViewById(R.id.lin_fwfl);
        tvFwjg = (TextView) findViewById(R.id.tv_fwjg);
        linFwjg = (LinearLayout) findViewById(R.id.lin_fwjg);
        etBiaoqian = (TextView) findViewById(R.id.et_biaoqian);
        tvNumHead = (TextView) findViewById(R.id.tv_num_head);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvNumPic = (TextView) findViewById(R.id.tv_num_pic);
        mGridView = (XGridViewForScrollView) findViewById(R.id.mGridView);
        etGrjs = (EditText) findViewById(R.id.et_grjs);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        btSubmit = (Button) findViewById(R.id.bt_submit);

        // The activity itself is the listener, so any later mRadioGroup.check call, including the
        // one in getData, goes through onCheckedChanged.
        mRadioGroup.setOnCheckedChangeListener(this);
        /*---城市选择的dialog*/
        dialog = new CityChoiceDialog(this);
        // The delete callback removes the entry at the given index from listUrls and refreshes the
        // counter. For example, with three keys, deleting index 1 leaves two and the counter shows
        // "(2/9)". The size guard skips the removal when the list is empty.
        uploadFileAdapter = new UploadFileAdapter(this, new UploadFileAdapter.ItemDelCallBack() {
            @Override
            public void ItemDel(int code) {
                if (listUrls != null && listUrls.size() > 0)
                    listUrls.remove(code);

                tvNumPic.setText("(" + listUrls.size() + "/9)");
            }
        });
        mGridView.setAdapter(uploadFileAdapter);
        mGridView.setOnItemClickListener(this);
        // These lists are created here, before getData runs, so tagArrays exists even without an
        // entity and can later be swapped for the entity's own list.
        listUrls = new ArrayList<>();
        tagArrays = new ArrayList<>();
        inEdit = getIntent().getStringExtra("inEdit");
    }

    @Override
    public void getData() {
        /*---修改*/
        OwnZdgInfoEntity entity = EventBus.getDefault().getStickyEvent(OwnZdgInfoEntity.class);
        // A non-null sticky entity means edit mode and every field is prefilled. Without one, the
        // form starts empty apart from the defaults in the fields.
        if (entity != null) {
            etName.setText(entity.getHourName());

            XImageUtils.loadFitImage(this, entity.getPic(), ivHead);
            etName.setText(entity.getHourName());
            etMobile.setText(entity.getPhone());
            tvBirthday.setText(entity.getBirthDate());
            tvJiguan.setText(entity.getHometown());
            etGzjy.setText(entity.getWorkExp());
            tcFwqy.setText(entity.getAdress());
            // A sex value of "1" is shown as 女 and any other non-empty value as 男. An empty value
            // leaves the text view untouched.
            if (!TextUtils.isEmpty(entity.getSex())) {
                if (entity.getSex().equals("1")) {
                    tvSex.setText("女");
                } else {
                    tvSex.setText("男");
                }
            }

            // The class names are shown joined by commas, while classId keeps the whole list as
            // JSON. A list of "3" and "5", for example, becomes ["3","5"].
            if (entity.getServiceClass() != null && entity.getServiceClass().size() > 0) {
                tvFwfl.setText(StrUtils.listToString(entity.getServiceClass(), ','));
                Gson gson = new Gson();
                classId = gson.toJson(entity.getServiceClass());
            }
            tvFwjg.setText(entity.getMoney());
            if (entity.getTag() != null && entity.getTag().size() > 0) {
                etBiaoqian.setText(StrUtils.listToString(entity.getTag(), ','));
                // This replaces the list made in initView with the entity's own list, so the tag
                // dialog later clears and refills that same list.
                tagArrays = entity.getTag();
            }
            etGrjs.setText(entity.getIntroduction());
            XImageUtils.loadCircle(this, entity.getPic(), ivHead);
            // Keeps only the key part of the existing picture URL, so an edit can be submitted
            // without uploading the head picture again.
            headUrl = StrUtils.getUrlKey(entity.getPic());

            // Existing gallery pictures are added with their URL as path and their key as prefix,
            // which matches how fresh uploads store them, so submit needs no special case.
            if (entity.getServicePic() != null && entity.getServicePic().size() > 0) {
                uploadFileAdapter = new UploadFileAdapter(this);
                mGridView.setAdapter(uploadFileAdapter);

                for (int i = 0; i < entity.getServicePic().size(); i++) {
                    UploadEntity en = new UploadEntity();
                    en.path = (String) entity.getServicePic().get(i);
                    en.prefix = StrUtils.getUrlKey((String) entity.getServicePic().get(i));
                    uploadFileAdapter.addPath(en);
                    uploadFileAdapter.notifyDataSetChanged();
                }
            }
            // Checking a radio button below calls onCheckedChanged, which can overwrite this value
            // with "1" or "0".
            showName = entity.getStatus();

            if (!TextUtils.isEmpty(entity.getStatus())) {
                if (TextUtils.equals("1", entity.getStatus())) {
                    mRadioGroup.check(R.id.rb_yes);
                } else {
                    mRadioGroup.check(R.id.rb_no);
                }
            }
            // Removing the sticky event stops a later opening of this screen from being prefilled
            // with the same profile.
            EventBus.getDefault().removeStickyEvent(entity);
        }
    }

    @Event(value = {R.id.lin_sex,
            R.id.lin_biaoqian,
            R.id.iv_head, R.id.lin_quyue, R.id.lin_birthday,
            R.id.lin_fwjg,R.id.lin_jiguan,
            R.id.lin_gzjy,R.id.bt_submit,R.id.lin_fwfl,
    })
    private void onClick(View v) {
        // Every branch except bt_submit only opens a picker and writes the chosen value into a
        // text view; nothing is validated until submit.
        switch (v.getId()) {
            case R.id.lin_sex:/*--性別*/
                DialogUtils.getSexDialog(this, tvSex.getText().toString().trim(), new DialogUtils.onSexChoiceListener() {
                    public void onSexChoice(String str, String id) {
                        tvSex.setText(str);
                    }
                });
                break;
            case R.id.lin_fwjg:
                // Loads wage data with the arguments "2" and "7" before showing the dialog. The
                // chosen pair is joined with a dash, so "3000" and "5000" give "3000-5000", and
                // that text is later sent unchanged as serviceMoney.
                AssestFactory.getServiceTagWeag(this, "2", "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy entitiy) {
                        final WageDialog dialog = new WageDialog(ZdgMsgSubmitActivity.this, entitiy);
                        dialog.setOnClickDataListener(new WageDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvFwjg.setText(dialog.getWork() + "-" + dialog.getWorkTwo());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.lin_fwfl:
                AssestFactory.getServiceTagList(this, "2", "0", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> listTags) {
                        // The dialog returns a map of key to display name. Keys go into classId as
                        // JSON and names are joined for display, so {"12":"A","15":"B"} gives
                        // ["12","15"] and "A,B", in the map's own key order.
                        DialogUtils.getServiceZdgClass(ZdgMsgSubmitActivity.this, listTags, new DialogUtils.OnResultMapCallback() {
                            @Override
                            public void onSexChoice(Map map) {
                                String tag = "";
                                List<String> tags = new ArrayList<>();
                                for (String key : (Set<String>) map.keySet()) {
                                    String value = (String) map.get(key);
                                    tags.add(key);
                                    tag += value + ",";
                                }
                                Gson gson = new Gson();
                                classId = gson.toJson(tags).toString();
                                // Trims the trailing comma left by the loop. An empty map leaves
                                // the text empty and classId as "[]".
                                if (tag.length() > 0)
                                    tag = tag.substring(0, tag.length() - 1);

                                tvFwfl.setText(tag);
                            }
                        });
                    }
                });
                break;
            case R.id.lin_gzjy:
                // dialog2 is final so the anonymous listener can read the chosen entry from it.
                final BaseStringDialog dialog2 = new BaseStringDialog(ZdgMsgSubmitActivity.this, StrUtils.getWorkList());
                dialog2.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        etGzjy.setText(dialog2.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                dialog2.show();

                break;
            case R.id.lin_biaoqian://标签
                // Receives up to three tags and rebuilds tagArrays from the non-empty ones, so
                // skipped slots leave no gaps.
                DialogUtils.showZdgTagShow(this, tagArrays, new DialogUtils.OnResultStringCallback() {
                    @Override
                    public void onSexChoice(String tag1, String tag2, String tag3) {
                        tagArrays.clear();
                        if (tagArrays != null) {
                            tagArrays.clear();
                            if (!TextUtils.isEmpty(tag1))
                                tagArrays.add(tag1);

                            if (!TextUtils.isEmpty(tag2))
                                tagArrays.add(tag2);

                            if (!TextUtils.isEmpty(tag3))
                                tagArrays.add(tag3);

                            etBiaoqian.setText(StrUtils.listToString(tagArrays, ','));
                        }
                    }
                });
                break;
            case R.id.iv_head://头像
                // Picks exactly one image for the head picture. The result arrives later in
                // onActivityResult under request code 188.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .isCamera(true)
                        .maxSelectNum(1)    // 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .selectionMode(PictureConfig.MULTIPLE)
                        .imageSpanCount(4)//每行显示个数
                        .previewImage(false)//是否预览图片
                        .enableCrop(false)//是否裁剪
                        .compress(true)
                        .minimumCompressSize(100)
                        .cropCompressQuality(90)
                        .forResult(188);
                // Set right after the picker opens; the result only arrives later, so the flag is
                // already "1" when onActivityResult runs.
                typeImg = "1";
                break;
            case R.id.lin_jiguan://籍贯
                dialog.showTwo(new CityChoiceDialog.onCityChoiceListener() {
                    @Override
                    public void onCityChoice(String provinceID, String provinceName, String cityID, String cityName) {
                        tvJiguan.setText(provinceName + "-" + cityID);
                    }
                });
                break;
            case R.id.lin_quyue://服务区域
                dialog.show(new CityChoiceDialog.onCityChoiceListener() {
                    @Override
                    public void onCityChoice(String provinceID, String provinceName, String cityID, String cityName) {
                        tcFwqy.setText(provinceName + "-" + cityID + "-" + cityName);
                    }
                });
                break;
            case R.id.lin_birthday://生日
                // Only the year, month and day columns are enabled, and the chosen date is shown
                // in yyyy-MM-dd form, which is also the string sent as birthday.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String curTime = format.format(date);
                        tvBirthday.setText(curTime);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelColor(getResources().getColor(R.color.black))
                        .setSubmitColor(getResources().getColor(R.color.black))
                        .build();
                pvTime.show();
                break;
            case R.id.bt_submit:
                // Only the phone number and the head picture are required; every other field may
                // be sent empty.
                if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    XToastUtil.showToast(this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(headUrl)) {
                    XToastUtil.showToast(this, "请上传头像");
                    return;
                }

                HttpRequestParams params;
                // The same parameters are built for both endpoints; only the URL differs, chosen
                // by whether inEdit was passed.
                if (TextUtils.isEmpty(inEdit))
                    params = new HttpRequestParams(Constant.ZDG_SUBMIT);
                else
                    params = new HttpRequestParams(Constant.ZDG_EDIT);

                params.addBodyParameter("name", etName.getText().toString());
                params.addBodyParameter("phone", etMobile.getText().toString());
                // The displayed sex text is turned back into a code by StrUtils.getSexType before
                // sending.
                params.addBodyParameter("sex", StrUtils.getSexType(tvSex.getText().toString()));
                params.addBodyParameter("birthday", tvBirthday.getText().toString());
                params.addBodyParameter("place", tvJiguan.getText().toString());
                params.addBodyParameter("workEXP", etGzjy.getText().toString());
                params.addBodyParameter("servicePlace", tcFwqy.getText().toString());
                params.addBodyParameter("serviceClass", classId);//服务类系
                params.addBodyParameter("serviceMoney", tvFwjg.getText().toString());
                if (tagArrays != null && tagArrays.size() > 0) {
                    Gson gson = new Gson();
                    params.addBodyParameter("tag", gson.toJson(tagArrays));
                }
                params.addBodyParameter("pic", headUrl);
                params.addBodyParameter("selfBrief", etGrjs.getText().toString());
                params.addBodyParameter("show", showName);

                // Collects the prefix, the object key, of every adapter item into a JSON array. If
                // the adapter is empty, servicePics is left out.
                if (uploadFileAdapter != null) {
                    if (uploadFileAdapter.getPath() != null && uploadFileAdapter.getPath().size() > 0) {
                        List<String> listOss = new ArrayList<>();
                        for (int i = 0; i < uploadFileAdapter.getPath().size(); i++)
                            listOss.add(((UploadEntity) uploadFileAdapter.getPath().get(i)).prefix);

                        Gson gs = new Gson();
                        params.addBodyParameter("servicePics", gs.toJson(listOss));
                    }
                }

                // A final copy so the anonymous callbacks can use params.
                HttpRequestParams finalParams = params;
                // The request is sent only when the user confirms; cancelling does nothing, and
                // the filled form stays as it is.
                DialogUtils.showCenterDialog(ZdgMsgSubmitActivity.this, "您确认提交申请吗？", "取消", "确认",
                        new DialogUtils.OnResultDialogCallback() {
                            public void onResult(String str) {
                                HttpUtils.post(ZdgMsgSubmitActivity.this, finalParams,
                                        new HttpResponseCallBack() {
                                            @Override
                                            public void onSuccess(String result) {
                                                Gson gson = new Gson();
                                                // The reply is parsed as ResultData, and only a
                                                // status of 0 counts as success. Any other status
                                                // shows the server's message and leaves the screen
                                                // open.
                                                ResultData baseModel = gson.fromJson(result, new TypeToken<ResultData>() {
                                                }.getType());
                                                if (baseModel.getStatus() == 0) {
                                                    XToastUtil.showToast(ZdgMsgSubmitActivity.this, "提交成功");
                                                    // Posts an UPDATETEL_ACTIVITY event so subscribers
                                                    // can react to the saved profile before this screen
                                                    // finishes.
                                                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.UPDATETEL_ACTIVITY));
                                                    finish();
                                                } else
                                                    XToastUtil.showToast(ZdgMsgSubmitActivity.this, baseModel.getMsg());
                                            }

                                            @Override
                                            public void onFailed(String ex) {

                                            }

                                            @Override
                                            public void onFinished() {

                                            }
                                        });
                            }

                            public void onDiss(String str) {
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //---上传图片
        if (uploadFileAdapter.getPath() != null && uploadFileAdapter.getPath().size() >= 9) {
            XToastUtil.showToast(this, "最多上传9张图片");
        } else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .isCamera(true)
                    .maxSelectNum(Math.min(6, 9 - (uploadFileAdapter.getPath() == null ? 0 : uploadFileAdapter.getPath().size())))    // 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .selectionMode(PictureConfig.MULTIPLE)
                    .imageSpanCount(4)//每行显示个数
                    .previewImage(false)//是否预览图片
                    .enableCrop(false)//是否裁剪
                    .compress(true)
                    .minimumCompressSize(100)
                    .cropCompressQuality(90)
                    .forResult(188);
            // Tells uploadImg that the coming uploads belong to the gallery.
            typeImg = "2";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both pickers use request code 188, so this branch cannot tell them apart; typeImg, set
        // when the picker opened, decides where each upload goes.
        switch (requestCode) {
            case 188://图片
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        // Both pickers ask for compression, and only media that report a
                        // compressed path are uploaded, each one on its own.
                        if (media.isCompressed()) {
                            uploadImg(media.getCompressPath());
                        }
                    }
                }
                break;
        }
    }

    private void uploadImg(final String path) {
        // Copies typeImg when the upload starts, so opening the other picker before the upload
        // finishes does not send this result to the wrong place.
        final String type = typeImg;
        // A new OssService is made for each file. The result callback is set just after
        // beginUpload starts the transfer, and it receives the finished PutObjectRequest.
        OssService ossService = new OssService(this);
        ossService.beginUpload(this, XFileUtil.setFileName(), path);

        ossService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(final PutObjectRequest result) {
                // A null result is ignored, so a failed upload changes neither headUrl nor the
                // gallery.
                if (result != null)
                    switch (type) {
                        case "1":
                            // observeOn(mainThread) runs the view updates below on the Android
                            // main thread, whichever thread the callback arrived on.
                            mDisposable = Observable.just(result)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<PutObjectRequest>() {
                                        public void accept(PutObjectRequest activity) throws Exception {
                                            // Shows the local file as the preview, while headUrl
                                            // keeps the server object key that submit will send.
                                            XImageUtils.load(ZdgMsgSubmitActivity.this, path, ivHead);

                                            headUrl = result.getObjectKey();
                                        }
                                    });
                            break;
                        case "2":
                            mDisposable = Observable.just(result)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<PutObjectRequest>() {
                                        public void accept(PutObjectRequest activity) throws Exception {
                                            // The gallery item keeps the local file path for
                                            // display and the object key as prefix for submit.
                                            UploadEntity entity = new UploadEntity();
                                            entity.path = result.getUploadFilePath();
                                            entity.prefix = result.getObjectKey();
                                            uploadFileAdapter.addPath(entity);
                                            uploadFileAdapter.notifyDataSetChanged();

                                            // Adds the key to listUrls so the counter matches the
                                            // number of pictures uploaded here.
                                            listUrls.add(result.getObjectKey());
                                            tvNumPic.setText("(" + listUrls.size() + "/9)");
                                        }
                                    });
                            break;
                    }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves showName unchanged.
        switch (checkedId) {
            case R.id.rb_yes:
                showName = "1";
                break;
            case R.id.rb_no:
                showName = "0";
                break;
        }
    }

    /**
     * Holds the most recent upload subscription; each upload overwrites it, so onDestroy disposes
     * only the last one stored.
     */
    private Disposable mDisposable = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending main-thread update from touching views after the activity is
        // gone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
