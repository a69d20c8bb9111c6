/*
 * Builds a household-service demand form and sends it to the server, either as a new demand or as
 * an edit of an existing one. Contact fields come from the user's first saved address, from an
 * address bean delivered over EventBus, or from the loaded demand in edit mode. Each option row
 * fetches a tag list and shows a picker dialog that writes the chosen label back into its
 * TextView. Picked images are uploaded to OSS one by one and added to the grid adapter, whose
 * object keys become the "pics" JSON on submit. A non-empty "info" extra switches the screen to
 * edit mode: the "id" extra loads the demand, and submitting then goes to the edit endpoint with
 * that id.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XGridViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.MyAddressActivity;
import com.brirodor.app.ui.entity.FanBuEntity;
import com.brirodor.app.ui.entity.GuzhuEntity;
import com.brirodor.app.ui.entity.MyAddressEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.ui.entity.UploadEntity;
import com.brirodor.app.ui.entity.WageTagEntitiy;
import com.brirodor.app.ui.entity.ZdgXqInfoEntity;
import com.brirodor.app.ui.holder.adapter.UploadFileAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.alioss.OssService;
import com.brirodor.app.widget.BaseStringDialog;
import com.brirodor.app.widget.ServiceTagDialog;
import com.brirodor.app.widget.WageDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 家政服务
 */
@ContentView(R.layout.activity_release_xuiqiu)
public class ReleaseXiuQiuActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Container that initView sets to INVISIBLE, so it is hidden but keeps its layout space.
     */
    protected LinearLayout lineJzlx;
    /**
     * Holds the subscription from the most recent upload callback only. Each upload overwrites it,
     * so onDestroy can dispose at most this last one.
     */
    private Disposable mDisposable;
    protected TextView tvName;
    protected TextView tvMobile;
    protected TextView tvAddress;
    protected LinearLayout linAddress;
    protected TextView btChoiceAddress;
    protected TextView tvJzlx;
    protected TextView tvFwnr;
    protected LinearLayout btFwnr;
    protected TextView tvJtmj;
    protected LinearLayout btJtmj;
    protected TextView tvFwrs;
    protected LinearLayout btFwrs;
    protected TextView tvFwsc;
    protected LinearLayout btFwsc;
    protected TextView tvZdglx;
    protected LinearLayout btZdgkx;
    protected TextView tvWscd;
    protected LinearLayout btWscd;
    protected TextView tvXiujia;
    protected LinearLayout btXiujia;
    protected TextView tvGzyq;
    protected LinearLayout btGzyuqi;
    protected EditText etXuqiu;
    protected TextView tvNumPic;
    protected XGridViewForScrollView mGridView;
    protected LinearLayout linBj;
    protected Button btSubmit;
    /**
     * Grid adapter whose entries drive both the six-image cap in onItemClick and the "pics" list
     * sent on submit. In edit mode showData replaces it with a new instance.
     */
    private UploadFileAdapter uploadFileAdapter;
    /**
     * Object keys appended as uploads finish on the main thread, and removed by grid position in
     * the adapter's delete callback.
     */
    private List<String> listUrls;
    /**
     * Raw address sent as employerAdrs. It is written by the default-address callback, by onEvent
     * and by showData, so whichever of these runs last wins.
     */
    private String address;
    /**
     * Value of the "info" extra. When it is non-empty the screen is in edit mode, which is checked
     * in getData, in the address callback and on submit.
     */
    private String edit;

    @Override
    public void initView() {
        // Registered first so that an address bean posted while this screen is alive reaches
        // onEvent. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        tvName = findViewById(R.id.tv_name);
        lineJzlx = findViewById(R.id.line_jzlx);
        lineJzlx.setVisibility(View.INVISIBLE);
        tvMobile = findViewById(R.id.tv_mobile);
        tvAddress = findViewById(R.id.tv_address);
        linAddress = findViewById(R.id.lin_address);
        btChoiceAddress = findViewById(R.id.bt_choice_address);
        tvJzlx = findViewById(R.id.tv_jzlx);
        tvFwnr = findViewById(R.id.tv_fwnr);
        btFwnr = findViewById(R.id.bt_fwnr);
        tvJtmj = findViewById(R.id.tv_jtmj);
        btJtmj = findViewById(R.id.bt_jtmj);
        tvFwrs = findViewById(R.id.tv_fwrs);
        btFwrs = findViewById(R.id.bt_fwrs);
        tvFwsc = findViewById(R.id.tv_fwsc);
        btFwsc = findViewById(R.id.bt_fwsc);
        tvZdglx = findViewById(R.id.tv_zdglx);
        btZdgkx = findViewById(R.id.bt_zdgkx);
        tvWscd = findViewById(R.id.tv_wscd);
        btWscd = findViewById(R.id.bt_wscd);
        tvXiujia = findViewById(R.id.tv_xiujia);
        btXiujia = findViewById(R.id.bt_xiujia);
        tvGzyq = findViewById(R.id.tv_gzyq);
        btGzyuqi = findViewById(R.id.bt_gzyuqi);
        etXuqiu = findViewById(R.id.et_xuqiu);
        tvNumPic = findViewById(R.id.tv_num_pic);
        mGridView = findViewById(R.id.mGridView);
        linBj = findViewById(R.id.lin_bj);
        btSubmit = findViewById(R.id.bt_submit);
        // The delete callback removes the same position from listUrls. The size guard means a
        // delete on an empty list does nothing instead of throwing IndexOutOfBoundsException.
        uploadFileAdapter = new UploadFileAdapter(this, new UploadFileAdapter.ItemDelCallBack() {
            @Override
            public void ItemDel(int position) {
                if (listUrls != null && listUrls.size() > 0) {
                    listUrls.remove(position);
                }
            }
        });
        mGridView.setAdapter(uploadFileAdapter);
        mGridView.setOnItemClickListener(this);
        // Created before any upload can finish, because uploads start only after a later gallery
        // result.
        listUrls = new ArrayList<>();
        tvNumPic.setText("（最多上传6张）");
    }

    @Override
    public void getData() {
        // A null or empty extra leaves the screen in create mode.
        edit = getIntent().getStringExtra("info");
        // The default address and, in edit mode, the demand details load independently. In edit
        // mode the demand's name, phone and address are kept whichever answers last.
        AssestFactory.getDefault(this, new AssestFactory.OnResultAddressCallback() {
            @Override
            public void onSuccess(List<MyAddressEntity.AddressBean> addressBeanList) {
                // Only the first saved address is used. In edit mode the block is still made
                // visible, but its fields are left for showData to fill.
                if (addressBeanList != null && addressBeanList.size() > 0) {
                    linAddress.setVisibility(View.VISIBLE);
                    btChoiceAddress.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(edit)) {
                        return;
                    }
                    tvName.setText(addressBeanList.get(0).getContactName());
                    tvMobile.setText(addressBeanList.get(0).getContactPhone());
                    address = addressBeanList.get(0).getDetailed();
                    // The label shows the address passed through StrUtils.spiltString, while the
                    // raw string is kept in address for submission.
                    tvAddress.setText("地址：" + StrUtils.spiltString(address));
                } else {
                    btChoiceAddress.setVisibility(View.VISIBLE);
                    linAddress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed() {
                // On failure the screen falls back to the choose-address button, the same as when
                // the list is empty.
                btChoiceAddress.setVisibility(View.VISIBLE);
                linAddress.setVisibility(View.GONE);
            }
        });

        // In edit mode the demand is fetched, and the submit button and title are relabelled. The
        // network request in getEdit runs alongside the default-address request.
        if (!TextUtils.isEmpty(edit)) {
            getEdit();
            btSubmit.setText("编辑需求");
            setTitle("编辑需求");

        }
    }

    @Event(value = {R.id.bt_choice_address, R.id.lin_address, R.id.bt_zdgkx, R.id.bt_submit,
            R.id.bt_gzyuqi, R.id.bt_xiujia, R.id.bt_wscd, R.id.bt_jtmj, R.id.bt_fwrs, R.id.bt_fwsc, R.id.bt_fwnr}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_choice_address:
            case R.id.lin_address:
                // MyAddressActivity is opened with "choice" = "1". The onEvent subscriber below
                // handles any address bean posted on EventBus and fills the contact block from it.
                Bundle bundle = new Bundle();
                bundle.putString("choice", "1");
                IntentUtil.redirectToNextActivity(this, MyAddressActivity.class, bundle);
                break;
            case R.id.bt_zdgkx:
                // This picker uses a list from StrUtils with no network call. The chosen text is
                // read from the dialog in its onSuccess.
                final BaseStringDialog dialog = new BaseStringDialog(this, StrUtils.getZDGList());
                dialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvZdglx.setText(dialog.getWork());
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                dialog.show();
                break;
            case R.id.bt_jtmj:
                // Each click fetches the tag list again with its own argument pair, here "2","1",
                // and builds a new dialog from the result. No dialog opens if the fetch does not
                // call onSuccess.
                AssestFactory.getServiceTagList(this, "2", "1", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        final ServiceTagDialog tagDialog = new ServiceTagDialog(ReleaseXiuQiuActivity.this, list);
                        tagDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvJtmj.setText(tagDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        tagDialog.show();
                    }
                });

                break;
            case R.id.bt_xiujia:
                // Same pattern as the area picker, with the argument pair "2","6", writing the
                // chosen service name into tvXiujia.
                AssestFactory.getServiceTagList(this, "2", "6", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        final ServiceTagDialog tagDialog = new ServiceTagDialog(ReleaseXiuQiuActivity.this, list);
                        tagDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvXiujia.setText(tagDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        tagDialog.show();
                    }
                });


                break;
            case R.id.bt_wscd:
                // Same pattern with the argument pair "2","5", writing into tvWscd.
                AssestFactory.getServiceTagList(this, "2", "5", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        final ServiceTagDialog tagDialog = new ServiceTagDialog(ReleaseXiuQiuActivity.this, list);
                        tagDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvWscd.setText(tagDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        tagDialog.show();
                    }
                });
                break;
            case R.id.bt_gzyuqi:
                // The wage picker fetches a WageTagEntitiy rather than a list. The shown text
                // joins the toString of the dialog's two selections with no separator.
                AssestFactory.getServiceTagWeag(this, "2", "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy wageTagEntitiy) {
                        final WageDialog dialog = new WageDialog(ReleaseXiuQiuActivity.this, wageTagEntitiy);
                        dialog.setOnClickDataListener(new WageDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvGzyq.setText(dialog.getWork().toString() + dialog.getWorkTwo().toString());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        dialog.show();
                    }
                });

                break;
            case R.id.bt_fwnr:
                // The service-class picker goes through DialogUtils. Only the chosen text is kept,
                // and the classCode argument is not stored.
                AssestFactory.getServiceTagList(this, "2", "0", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(final List<ServiceTagBean> list) {
                        DialogUtils.getServiceClassSign(ReleaseXiuQiuActivity.this, list, new DialogUtils.OnStringCallack() {
                            @Override
                            public void onShareChoice(String choice, String classCode) {
                                tvFwnr.setText(choice);

                            }
                        });
                    }
                });

                break;
            // Same tag-dialog pattern with the argument pair "2","3", writing into tvFwsc.
            case R.id.bt_fwsc:
                AssestFactory.getServiceTagList(this, "2", "3", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReleaseXiuQiuActivity.this, list);
                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvFwsc.setText(dialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        dialog.show();
                    }
                });
                break;
            // Same tag-dialog pattern with the argument pair "2","2", writing into tvFwrs.
            case R.id.bt_fwrs:
                AssestFactory.getServiceTagList(this, "2", "2", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReleaseXiuQiuActivity.this, list);
                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvFwrs.setText(dialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_submit:
                // Only two fields are checked, the phone text and the service class. Every other
                // field is sent as it stands, which may be an empty string.
                if (TextUtils.isEmpty(tvMobile.getText().toString())) {
                    XToastUtil.showToast(this, "请输入名字");
                    return;
                }
                if (TextUtils.isEmpty(tvFwnr.getText().toString())) {
                    XToastUtil.showToast(this, "请选择服务分类");
                    return;
                }
                HttpRequestParams requestParams;
                // Create mode posts to ZDG_XQ_FABU. Edit mode posts to GUZHU_EDIT and adds the
                // "id" extra as demandId.
                if (TextUtils.isEmpty(edit)) {
                    requestParams = new HttpRequestParams(Constant.ZDG_XQ_FABU);
                } else {
                    requestParams = new HttpRequestParams(Constant.GUZHU_EDIT);
                    requestParams.addBodyParameter("demandId", getIntent().getStringExtra("id"));
                }
                requestParams.addBodyParameter("name", tvName.getText().toString());
                requestParams.addBodyParameter("phone", tvMobile.getText().toString());
                // The address field is sent rather than tvAddress's text, because the label
                // carries a display prefix.
                requestParams.addBodyParameter("employerAdrs", address);
                requestParams.addBodyParameter("serviceClass", tvFwnr.getText().toString());
                requestParams.addBodyParameter("serviceMoney", tvGzyq.getText().toString());
                requestParams.addBodyParameter("serviceNum", tvFwrs.getText().toString());
                requestParams.addBodyParameter("serviceTimes", tvFwsc.getText().toString());
                requestParams.addBodyParameter("hourType", tvZdglx.getText().toString());
                requestParams.addBodyParameter("hygienic", tvWscd.getText().toString());
                requestParams.addBodyParameter("vacation", tvXiujia.getText().toString());

                // "pics" is a JSON array of the adapter's object keys. For example, two uploads
                // with keys a.jpg and b.jpg give ["a.jpg","b.jpg"]. When the grid is empty the
                // parameter is left out entirely.
                if (uploadFileAdapter != null && uploadFileAdapter.getPath() != null
                        && uploadFileAdapter.getPath().size() > 0) {
                    List<String> pics = new ArrayList<>();
                    for (int i = 0; i < uploadFileAdapter.getPath().size(); i++) {
                        pics.add(uploadFileAdapter.getPath().get(i).prefix);
                    }
                    String json = new Gson().toJson(pics);
                    requestParams.addBodyParameter("pics", json);
                }

                requestParams.addBodyParameter("other", etXuqiu.getText().toString());
                requestParams.addBodyParameter("homeArea", tvJtmj.getText().toString());
                // A final copy is needed because the anonymous dialog callback captures the
                // parameters.
                final HttpRequestParams finalRequestParams = requestParams;
                // The request is sent only from the confirm callback. Cancelling through onDiss
                // sends nothing, and the form stays as it is.
                DialogUtils.showCenterDialog(this, "您确认提交申请吗？", "取消", "确认", new DialogUtils.OnResultDialogCallback() {
                    @Override
                    public void onResult(String result) {
                        HttpUtils.post(ReleaseXiuQiuActivity.this, finalRequestParams, new HttpResponseCallBack() {
                            @Override
                            public void onSuccess(String lastResultStr) {
                                Gson gson = new Gson();
                                // The reply is parsed as a raw ResultData, since only its status
                                // and msg are read.
                                Type type = new TypeToken<ResultData>() {
                                }.getType();
                                ResultData resultData = gson.fromJson(lastResultStr, type);
                                // Status 0 counts as success. The screen opens RecommendActivity
                                // with type "4" and from "1", posts an empty DemandListBean for
                                // EventBus subscribers, and finishes itself.
                                if (resultData.getStatus() == 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "4");
                                    bundle.putString("from", "1");
                                    IntentUtil.redirectToNextActivity(ReleaseXiuQiuActivity.this, RecommendActivity.class, bundle);
                                    EventBus.getDefault().post(new FanBuEntity.DemandListBean());
                                    finish();
                                } else {
                                    // Any other status shows the server's msg. Network failures
                                    // reach an empty onFailed, so the user sees no message for
                                    // them.
                                    XToastUtil.showToast(ReleaseXiuQiuActivity.this, resultData.getMsg());
                                }
                            }

                            @Override
                            public void onFailed(String errorStr) {

                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    }

                    @Override
                    public void onDiss(String dissStr) {

                    }
                });

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The six-image cap is checked against the adapter's entries, and the picker's allowance
        // below is 6 minus the adapter's entries. For example, with 2 entries in the grid the
        // picker allows up to 4 more.
        if (uploadFileAdapter.getPath() != null && uploadFileAdapter.getPath().size() >= 6) {
            XToastUtil.showToast(this, "最多上传6张图片");
        } else {
            // Request code 188 must match the check in onActivityResult. The maximum selection
            // shrinks as the grid fills, so one pick cannot push the grid past six.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())//图片
                    .theme(R.style.picture_default_style)// 主题样式
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .selectionMode(2)//多选
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .maxSelectNum(6 - (uploadFileAdapter.getPath() != null ? uploadFileAdapter.getPath().size() : 0))
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .previewImage(false)
                    .cropCompressQuality(90)
                    .forResult(188);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 188 with RESULT_OK are handled. Each compressed item starts its
        // own upload, so grid order follows upload completion rather than selection order. Items
        // not marked compressed are skipped.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                if (media.isCompressed()) {
                    uploadImg(media.getCompressPath());//压缩图片路径;
                }
            }
        }
    }

    private void uploadImg(String path) {
        // A new OssService is created per image, and each one gets its own result callback. The
        // callback is attached right after beginUpload is called.
        final OssService ossService = new OssService(this);
        ossService.beginUpload(this, XFileUtil.setFileName(), path);
        ossService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(final PutObjectRequest result) {
                // Observable.just re-emits the finished request on the main thread, whatever
                // thread the callback arrived on. This lets the adapter and listUrls change safely
                // alongside UI events.
                mDisposable = Observable.just(result)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PutObjectRequest>() {
                            @Override
                            public void accept(PutObjectRequest objectKey) throws Exception {
                                UploadEntity uploadEntity = new UploadEntity();
                                // path is the local file used for display in the grid. prefix is
                                // the OSS object key, and that is what submit sends.
                                uploadEntity.path = result.getUploadFilePath();
                                uploadEntity.prefix = result.getObjectKey();
                                uploadFileAdapter.addPath(uploadEntity);
                                uploadFileAdapter.notifyDataSetChanged();
                                listUrls.add(result.getObjectKey());

                            }
                        });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyAddressEntity.AddressBean addressBean) {
        if (addressBean != null) {
            linAddress.setVisibility(View.VISIBLE);
            btChoiceAddress.setVisibility(View.GONE);
            tvName.setText(addressBean.getContactName());
            tvMobile.setText(addressBean.getContactPhone());
            address = addressBean.getDetailed();
            tvAddress.setText("地址：" + addressBean.getDetailed());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending upload callback from touching views after destruction.
        // Unregistering balances the register call in initView.
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    //获取待编辑的需求详情
    private void getEdit() {
        // The same "id" extra is sent here as employerId and on submit as demandId.
        HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.ZDG_XQ_INFO_EDIT);
        httpRequestParams.addBodyParameter("employerId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String lastResultStr) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResultData<ZdgXqInfoEntity>>() {
                }.getType();
                // A default instance lets the finally block read a status even when the first
                // parse throws.
                ResultData resultData = new ResultData();
                try {
                    resultData = gson.fromJson(lastResultStr, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the first parse fails with a message naming IllegalStateException, the
                    // reply is re-read as ResultData<GuzhuEntity>. Its fields are then copied into
                    // a new ZdgXqInfoEntity. Images and the hour type are not copied, so that path
                    // shows neither.
                    if (e.getMessage().contains("java.lang.IllegalStateException")) {
                        ResultData<GuzhuEntity> data = gson.fromJson(lastResultStr, new TypeToken<ResultData<GuzhuEntity>>() {
                        }.getType());
                        resultData.setStatus(data.getStatus());
                        resultData.setMsg(data.getMsg());
                        ZdgXqInfoEntity info = new ZdgXqInfoEntity();
                        info.setArea(data.getData().getArea());
                        info.setEmployerArds(data.getData().getEmployerArds());
                        info.setEmployerId(data.getData().getEmployerId());
                        info.setEmployerName(data.getData().getEmployerName());
                        info.setEmployerPhone(data.getData().getEmployerPhone());
                        info.setHygienic(data.getData().getHygienic());
                        // isBuy is turned into a string by concatenating it with an empty string,
                        // because the two entity types hold it differently.
                        info.setIsBuy(data.getData().getIsBuy()+"");
                        info.setMoney(data.getData().getMoney());
                        info.setOther(data.getData().getOther());
                        info.setPlaceDate(data.getData().getPlaceDate());
                        info.setServiceNum(data.getData().getServiceNum());
                        info.setServiceTime(data.getData().getServiceTime());
                        info.setServiceType(data.getData().getServiceType());
                        info.setVacation(data.getData().getVacation());
                        resultData.setData(info);
                    }
                } finally {
                    // The form is filled only when the status is 0 and data is present. Otherwise
                    // the fields keep whatever the default-address callback or the user set.
                    if (resultData.getStatus() == 0 && resultData.getData() != null) {
                        showData((ZdgXqInfoEntity) resultData.getData());
                    }
                }
            }

            @Override
            public void onFailed(String errorStr) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showData(ZdgXqInfoEntity data) {
        // Fills every form field from the loaded demand. The address label uses a "区域：" prefix,
        // unlike the "地址：" prefix used elsewhere.
        tvName.setText(data.getEmployerName());
        address = data.getEmployerArds();
        tvAddress.setText("区域：" + data.getEmployerArds());

        tvMobile.setText(data.getEmployerPhone());
        tvFwsc.setText(data.getServiceTime());
        tvJtmj.setText(data.getArea());
        tvFwnr.setText(data.getServiceType());
        tvFwrs.setText(data.getServiceNum());
        tvWscd.setText(data.getHygienic());
        tvGzyq.setText(data.getMoney());
        tvXiujia.setText(data.getVacation());
        etXuqiu.setText(data.getOther());
        address = data.getEmployerArds();
        tvZdglx.setText(data.getHwt());
        // Existing pictures replace the grid adapter with one built without a delete callback, so
        // deleting in this grid leaves listUrls alone. Each entry shows the full URL as its path,
        // with the key from StrUtils.getUrlKey as its prefix. On submit, those keys are sent back
        // alongside any new uploads.
        if (data.getServicePics() != null && data.getServicePics().size() > 0) {
            uploadFileAdapter = new UploadFileAdapter(this);
            mGridView.setAdapter(uploadFileAdapter);
            for (int i = 0; i < data.getServicePics().size(); i++) {
                UploadEntity uploadEntity = new UploadEntity();
                uploadEntity.path = data.getServicePics().get(i);
                uploadEntity.prefix = StrUtils.getUrlKey(data.getServicePics().get(i));
                uploadFileAdapter.addPath(uploadEntity);
                uploadFileAdapter.notifyDataSetChanged();
            }
        }
    }
}
