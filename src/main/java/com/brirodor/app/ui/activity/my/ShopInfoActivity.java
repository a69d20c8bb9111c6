/*
 * Collects the first page of merchant details: logo, name, region, address, phones, SMS code,
 * business scope and up to nine store pictures. Images are picked with PictureSelector, and each
 * compressed file is uploaded to OSS; the returned object keys are recorded on the main thread.
 * The logo picker and the store picker share request code 188, so fromType records which picker
 * was opened last, and uploadImg snapshots it per upload. Next validates the fields, fills a
 * ShopInfoEntity and passes it serialized in a Bundle to ShopInfoTwoActivity. An ItemEvent with
 * FINISH closes the screen, and onDestroy disposes the Rx subscriptions and unregisters from
 * EventBus.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XPermissionUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XGridViewForScrollView;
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
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.ShopInfoEntity;
import com.brirodor.app.ui.entity.UploadEntity;
import com.brirodor.app.ui.holder.adapter.UploadFileShopAdapter;
import com.brirodor.app.utils.TimeCountUtil;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;
import com.brirodor.app.widget.CityChoiceDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_shop_info)
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected ImageView imgLogo;
    protected RelativeLayout btnLogo;
    protected EditText edName;
    protected TextView tvDq;
    protected LinearLayout btnQx;
    protected EditText edAddress;
    protected EditText edTel;
    protected EditText edLxr;
    protected EditText edLxrTel;
    protected TextView tv1;
    protected EditText edCode;
    protected Button tvUpCode;
    protected Button btnNext;
    protected XGridViewForScrollView mGridView;
    /**
     * OSS object key of the uploaded logo. It stays null until a logo upload callback runs, and
     * Next refuses to continue without it.
     */
    private String imgKey;
    protected EditText edYyfw;
    private TimeCountUtil timeCountUtil;//验证码计时器
    private CityChoiceDialog dialog;
    /**
     * "1" means the pending picker result is for the logo, and "2" means it is for store pictures.
     * Any other value makes uploadImg ignore the upload.
     */
    private String fromType = "1";
    private UploadFileShopAdapter uploadFileAdapter;
    private ShopInfoEntity shopInfoEntity;
    /**
     * Holds the most recent subscription. Every subscription is also added to mDisposables, so
     * earlier ones are still disposed in onDestroy.
     */
    private Disposable mDisposable = null;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Object keys of uploaded store pictures. Next uses this list only for its emptiness check,
     * while the entity's picture list is built from the adapter.
     */
    private List<String> storePic;

    @Override
    public void initView() {
        // Created once; each Next tap overwrites its fields before it is serialized.
        shopInfoEntity=new ShopInfoEntity();
        dialog = new CityChoiceDialog(this);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        btnLogo = (RelativeLayout) findViewById(R.id.btn_logos);
        btnLogo.setOnClickListener(this);
        edName = (EditText) findViewById(R.id.ed_name);
        tvDq = (TextView) findViewById(R.id.tv_dq);
        btnQx = (LinearLayout) findViewById(R.id.btn_qx);
        btnQx.setOnClickListener(this);
        edAddress = (EditText) findViewById(R.id.ed_address);
        edTel = (EditText) findViewById(R.id.ed_tel);
        edLxr = (EditText) findViewById(R.id.ed_lxr);
        edLxrTel = (EditText) findViewById(R.id.ed_lxrTel);
        tv1 = (TextView) findViewById(R.id.tv1);
        edCode = (EditText) findViewById(R.id.ed_code);
        tvUpCode = (Button) findViewById(R.id.tv_upCode);
        tvUpCode.setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.btn_next);
        mGridView = (XGridViewForScrollView) findViewById(R.id.mGridView);
        btnNext.setOnClickListener(this);
        edYyfw = (EditText) findViewById(R.id.ed_yyfw);
        storePic = new ArrayList<>();

        uploadFileAdapter = new UploadFileShopAdapter(this);
        mGridView.setAdapter(uploadFileAdapter);
        mGridView.setOnItemClickListener(this);
        // Removes the same index from storePic that the adapter deleted. The size guard skips
        // removal when the list is already empty.
        uploadFileAdapter.setItemDelListener(new UploadFileShopAdapter.ItemDelCallBack() {
            @Override
            public void ItemDel(int position) {
                if (storePic.size()>0){
                    storePic.remove(position);
                }
            }
        });
        EventBus.getDefault().register(this);

        // Storage and camera access are needed because the pickers allow taking photos and reading
        // gallery images.
        XPermissionUtil.initPermission(this,
                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA});
    }

    @Override
    public void getData() {
        // Configures a 60-second countdown with 1-second ticks on the code button. It is created
        // here and only started after a successful SMS request.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, tvUpCode);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_logos:
                // The logo picker requires exactly one image and enables compression, so
                // onActivityResult uploads its compressed file.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .isCamera(true)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .selectionMode(2)
                        .imageSpanCount(4)
                        .previewImage(false)
                        .enableCrop(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .cropCompressQuality(90)
                        .forResult(188);
                // Set right after launching the picker; the result arrives later through
                // onActivityResult, by which time fromType already reads "1".
                fromType = "1";
                break;
            case R.id.btn_next:
                // The checks run in form order, and the first empty field toasts and stops.
                // Business scope (edYyfw) is not required.
                if (TextUtils.isEmpty(imgKey)) {
                    XToastUtil.showToast(this, "请上传商家Logo");
                    return;
                }
                if (TextUtils.isEmpty(edName.getText().toString())) {
                    XToastUtil.showToast(this, "请输入商家名称");
                    return;
                }
                if (TextUtils.isEmpty(tvDq.getText().toString())) {
                    XToastUtil.showToast(this, "请选择区域");
                    return;
                }
                if (TextUtils.isEmpty(edAddress.getText().toString())) {
                    XToastUtil.showToast(this, "请填写地址");
                    return;
                }
                if (TextUtils.isEmpty(edTel.getText().toString())) {
                    XToastUtil.showToast(this, "请输入商家联系电话");
                    return;
                }
                if (TextUtils.isEmpty(edLxr.getText().toString())) {
                    XToastUtil.showToast(this, "请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(edLxrTel.getText().toString())) {
                    XToastUtil.showToast(this, "请输入联系人电话");
                    return;
                }
                if (TextUtils.isEmpty(edCode.getText().toString())) {
                    XToastUtil.showToast(this, "请输入验证码");
                    return;
                }
                if (storePic.size()<=0) {
                    XToastUtil.showToast(this, "请上传图片");
                    return;
                }
                shopInfoEntity.setLogo(imgKey);
                shopInfoEntity.setName(edName.getText().toString());
                shopInfoEntity.setQy(tvDq.getText().toString());
                shopInfoEntity.setAddress(edAddress.getText().toString());
                shopInfoEntity.setCode(edCode.getText().toString());
                shopInfoEntity.setLxr(edLxr.getText().toString());
                shopInfoEntity.setLxrTel(edLxrTel.getText().toString());
                shopInfoEntity.setTel(edTel.getText().toString());
                shopInfoEntity.setYyfw(edYyfw.getText().toString());
                // The entity's picture list holds the adapter entries' prefix values, which are
                // the OSS object keys set in uploadImg.
                if (uploadFileAdapter!=null&&uploadFileAdapter.getPath()!=null&&uploadFileAdapter.getPath().size()>0){
                    List<String>  list=new ArrayList<>();
                    for (int i = 0; i <uploadFileAdapter.getPath().size() ; i++) {
                        list.add(uploadFileAdapter.getPath().get(i).prefix);
                    }
                    shopInfoEntity.setStorePic(list);
                }
                Bundle bundle = new Bundle();
                // putSerializable requires ShopInfoEntity to be Serializable; the next screen
                // receives it under the key "data".
                bundle.putSerializable("data",shopInfoEntity);
                IntentUtil.redirectToNextActivity(this,ShopInfoTwoActivity.class,bundle);

                break;
            case R.id.tv_upCode:
                // The SMS code goes to the contact phone (edLxrTel), not the shop phone, with
                // request type "5".
                if (TextUtils.isEmpty(edLxrTel.getText().toString())){
                    XToastUtil.showToast(this,getString(R.string.input_mobile));
                    return;
                }
                String url = Constant.SEND_MSG;
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("phone",edLxrTel.getText().toString());
                params.addBodyParameter("type","5");
                HttpUtils.post(this, params, new HttpResponseCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ResultData resultData=new Gson().fromJson(result,new TypeToken<ResultData>(){

                        }.getType());
                        // The countdown starts only when status is 0, but the server message is
                        // shown either way.
                        if (resultData.getStatus()==0){
                            timeCountUtil.start();
                        }
                        XToastUtil.showToast(ShopInfoActivity.this,resultData.getMsg());
                    }

                    @Override
                    public void onFailed(String result) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                break;
            case R.id.btn_qx:
                dialog.show(new CityChoiceDialog.onCityChoiceListener() {
                    @Override
                    public void onCityChoice(String province, String city, String area,String street) {
                        // The province is dropped; the region text reads "city-area-street".
                        tvDq.setText(city + "-" +area+"-"+street);
                    }
                });
                break;

        }
    }

    //上传图片设置
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Caps store pictures at nine. For example, with 3 already uploaded, the picker allows up
        // to 9 - 3 = 6 more.
        if (uploadFileAdapter.getPath() == null || uploadFileAdapter.getPath().size() < 9) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .isCamera(true)
                    .maxSelectNum(uploadFileAdapter.getPath().isEmpty() ? 9 : 9 - uploadFileAdapter.getPath().size())
                    .minSelectNum(1)
                    .selectionMode(2)
                    .imageSpanCount(4)
                    .previewImage(false)
                    .enableCrop(false)
                    .compress(true)
                    .minimumCompressSize(100)
                    .cropCompressQuality(90)
                    .forResult(188);
            // Marks the upcoming picker result as store pictures so their uploads go into the
            // grid.
            fromType = "2";
        } else {
            XToastUtil.showToast(this, "最多上传9张图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers use request code 188, so fromType alone decides where each upload ends up.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : selectList) {
                //是否压缩成功
                if (localMedia.isCompressed()) {
                    //上传图片阿里云
                    uploadImg(localMedia.getCompressPath());
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(final String path) {
        // A new OssService is created per image, and each keeps its own result callback.
        OssService ossService = new OssService(this);
        String fileName = XFileUtil.setFileName();
        // Copies fromType at upload start, so opening the other picker before this upload finishes
        // does not reroute its result.
        final String uploadType = fromType;
        ossService.beginUpload(this, fileName, path);
        ossService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(final PutObjectRequest putObjectRequest) {
                // A null request produces no UI update and no recorded key.
                if (putObjectRequest != null) {
                    switch (uploadType) {
                        case "1":
                            // Observable.just moves the upload result onto the main thread,
                            // because the following code touches views and the adapter.
                            mDisposable = Observable.just(putObjectRequest)
                                    .subscribeOn(Schedulers.io())               //在IO线程进行初始化,例如一个IO操作
                                    .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                                    .subscribe(new Consumer<PutObjectRequest>() {
                                        @Override
                                        public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                            XImageUtils.load(ShopInfoActivity.this, path, imgLogo);
                                            // Each successful logo upload overwrites imgKey, so
                                            // the last finished upload wins.
                                            imgKey = putObjectRequest.getObjectKey();
                                        }
                                    });
                            mDisposables.add(mDisposable);
                            break;
                        case "2":
                            mDisposable = Observable.just(putObjectRequest)
                                    .subscribeOn(Schedulers.io())               //在IO线程进行初始化,例如一个IO操作
                                    .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                                    .subscribe(new Consumer<PutObjectRequest>() {
                                        @Override
                                        public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                            // The adapter keeps the local file path for display
                                            // and the object key as prefix; storePic records the
                                            // same key.
                                            UploadEntity uploadEntity = new UploadEntity();
                                            uploadEntity.path = putObjectRequest.getUploadFilePath();
                                            uploadEntity.prefix = putObjectRequest.getObjectKey();
                                            uploadFileAdapter.addPath(uploadEntity);
                                            uploadFileAdapter.notifyDataSetChanged();
                                            storePic.add(putObjectRequest.getObjectKey());
                                        }
                                    });
                            mDisposables.add(mDisposable);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event){
        // Closes this screen whenever an ItemEvent with FINISH is posted while it is registered.
        if (event!=null&&event.getActivity() == ItemEvent.ACTIVITY.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
        // Disposing the composite cancels every stored subscription, and RxJava disposes any
        // subscription added to it afterwards immediately.
        mDisposables.dispose();
        EventBus.getDefault().unregister(this);
    }
}
