/*
 * Runs a two-step flow on one screen for applying to book an assistant service: first meet a
 * top-up or spending amount, then submit a name, an ID number and an uploaded ID photo. getData
 * fetches the amount from the server and checks the stored user flag, while a PayEntity event from
 * EventBus can also move the screen forward. Both paths change the same views and set step to "2".
 * The click on btnPay reads step to choose its action. The ID photo goes from the picture picker
 * through an OSS upload, and the returned object key is kept in idCardPic for the submit request.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.Toolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pay.pay.PayEntity;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.RechargeActivity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.UserInfoUtils;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.utils.alioss.OssService;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_assistant_auto_from_user)
public class AssistantAuthActivity extends BaseActivity {


    protected TextView tvBuyOne;

    protected TextView tvBuyTwo;

    protected TextView tvBuyThree;

    protected ImageView ivStep;

    protected LinearLayout linYywa;

    protected LinearLayout linStep;

    protected EditText tvName;

    protected EditText tvIdCard;

    /**
     * Opens the single-image picker when tapped, and shows the uploaded photo once its upload has
     * finished.
     */
    protected ImageView ivHead;

    protected Button btnPay;

    protected TextView tvStep1;

    private String step = "1";//1第一步，2第二步    提交认证

    protected TextView tvTopMoney;

    protected LinearLayout linTwo;

    protected TextView tvCzMoney;

    /**
     * Holds only the latest upload subscription, because each upload overwrites it; onDestroy
     * disposes it if it is still active.
     */
    private Disposable mDisposable = null;

    private String idCardPic;//身份证照片

    @Override
    public void initView() {
        tvBuyOne = (TextView) findViewById(R.id.tv_buy_one);
        tvBuyTwo = (TextView) findViewById(R.id.tv_buy_two);
        tvBuyThree = (TextView) findViewById(R.id.tv_buy_three);
        ivStep = (ImageView) findViewById(R.id.iv_step);
        linYywa = (LinearLayout) findViewById(R.id.lin_yywa);
        linStep = (LinearLayout) findViewById(R.id.lin_step);
        tvName = (EditText) findViewById(R.id.tv_name);
        tvIdCard = (EditText) findViewById(R.id.tv_id_card);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        btnPay = (Button) findViewById(R.id.btn_pay);
        // Replaces the default "1" with the launching intent's extra; a missing extra leaves step
        // null, which btnPay treats like any value other than "1".
        step = getIntent().getStringExtra("step");
        // Needed for onEvent to receive payment results; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        linTwo = (LinearLayout) findViewById(R.id.lin_two);
        tvTopMoney = (TextView) findViewById(R.id.tv_top_money);
        tvStep1 = (TextView) findViewById(R.id.tv_step1);
        tvCzMoney = (TextView) findViewById(R.id.tv_cz_money);
    }

    @Override
    public void getData() {
        final UserInfoEntity.UserInfoBean userInfo = UserInfoUtils.getUserInfo();
        // A user whose stored flag equals "1" skips straight to step two without paying; a null
        // user or any other flag value keeps the step-one layout.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getIsPremiumAmount()) && TextUtils.equals(userInfo.getIsPremiumAmount(), "1")) {// 已达到充值或消费金额：0否；1是
                tvBuyTwo.setTextColor(getResources().getColor(R.color.white));//第一步已完成
                tvBuyTwo.setBackgroundResource(R.drawable.bg_red_oval);
                linYywa.setVisibility(View.GONE);
                linStep.setVisibility(View.GONE);
                linTwo.setVisibility(View.VISIBLE);
                ivStep.setImageResource(R.mipmap.img_sfrz);
                tvStep1.setVisibility(View.GONE);
                btnPay.setText("提交认证");
                step = "2";//后面就会显示第二步

        }


        // Fetches the threshold amount shown in the step-one texts; this is sent after the flag
        // check, so step is already settled when the reply arrives.
        HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.GET_YZ_MONEY);
        HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // Only code 0 fills the texts; any other code shows the server's msg as a
                        // toast, and a missing data object changes nothing.
                        if (jsonObject.optInt("code") == 0) {
                            if (jsonObject.optJSONObject("data") != null) {
                                String money = jsonObject.optJSONObject("data").optString("money");//充值金额
                                tvTopMoney.setText("充值或消费" + money + "元");
                                tvCzMoney.setText("1、充值或消费\n" + money + "元");
                                tvStep1.setText("充值或累计消费满" + money + "元,\n可以申请预约优秀助理服务。");
                                // The step-one hint becomes visible only if the screen is still on
                                // step one; a user already switched to step two keeps it hidden
                                // even though its text is updated.
                                if(TextUtils.equals(step, "1")) {
                                    tvStep1.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            XToastUtil.showToast(AssistantAuthActivity.this, jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only printed, so the amount texts keep their layout
                        // defaults.
                        e.printStackTrace();
                    }
                }
            }

            // Network failures are ignored here, with no toast and no retry.
            @Override
            public void onFailed(String content) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    @Event(value = {R.id.iv_head, R.id.btn_pay}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // Limits the picker to exactly one image, allows the camera and turns on
                // compression; the result comes back through onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .isCamera(true)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageSpanCount(4)
                        .previewImage(false)// 是否可预览图片
                        .enableCrop(false)
                        .compress(true)
                        .minimumCompressSize(100)
                        .cropCompressQuality(90)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.btn_pay:
                // On step one the button only opens the recharge screen; the step change then
                // comes back later through onEvent.
                if (TextUtils.equals("1", step)) {
                    IntentUtil.redirectToNextActivity(AssistantAuthActivity.this, RechargeActivity.class);
                } else {
                    // The checks run in order name, ID number, photo; the first empty one shows a
                    // toast and returns before any request is built.
                    if (TextUtils.isEmpty(tvName.getText().toString())) {
                        XToastUtil.showToast(AssistantAuthActivity.this, "请输入名字");
                        return;
                    }
                    if (TextUtils.isEmpty(tvIdCard.getText().toString())) {
                        XToastUtil.showToast(AssistantAuthActivity.this, "请输入身份证号");
                        return;
                    }
                    // idCardPic stays empty until an upload callback has run, so tapping submit
                    // while the upload is still pending stops here.
                    if (TextUtils.isEmpty(idCardPic)) {
                        XToastUtil.showToast(AssistantAuthActivity.this, "请身份证照片");
                        return;
                    }

                    HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.YUYUE_AUTO);
                    httpRequestParams.addBodyParameter("name", tvName.getText().toString());
                    httpRequestParams.addBodyParameter("idCard", tvIdCard.getText().toString());
                    httpRequestParams.addBodyParameter("idCardPic", idCardPic);
                    HttpUtils.post(AssistantAuthActivity.this, httpRequestParams, new HttpResponseCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // A status of 0 closes the screen; the server message is shown as a
                            // toast in every case, including after finish has been called.
                            ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                            }.getType());
                            if(resultData.getStatus() == 0){
                                finish();
                            }
                            XToastUtil.showToast(AssistantAuthActivity.this, resultData.getMsg());
                        }

                        // A failed submission is ignored silently, and the screen stays open with
                        // the entered values.
                        @Override
                        public void onFailed(String content) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity payEntity) {
        if (payEntity.getStatus() == PayEntity.Status.PAY_SUCCESS) {
            tvBuyTwo.setTextColor(getResources().getColor(R.color.white));//第一步已完成
            tvBuyTwo.setBackgroundResource(R.drawable.bg_red_oval);
            linYywa.setVisibility(View.GONE);
            linStep.setVisibility(View.GONE);
            linTwo.setVisibility(View.VISIBLE);
            ivStep.setImageResource(R.mipmap.img_sfrz);
            tvStep1.setVisibility(View.GONE);
            btnPay.setText("提交认证");
            step = "2";//后面就会显示第二步
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 with RESULT_OK is handled; a cancelled pick does nothing.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : list) {
                // Only compressed items are uploaded, so an item without a compressed path is
                // skipped and idCardPic stays unchanged.
                if (localMedia.isCompressed()) {
                    uoLoad(localMedia.getCompressPath());
                }
            }
        }
    }

    private void uoLoad(final String path) {
        // A new OssService is created for each upload, and the object is stored under the name
        // returned by XFileUtil.setFileName.
        final OssService ossService = new OssService(this);
        ossService.beginUpload(this, XFileUtil.setFileName(), path);//oss路径下文件名称
        ossService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
            @Override
            public void onCallback(final PutObjectRequest result) {
                // Moves the upload result onto the main thread before views and idCardPic are
                // changed; the Disposable is kept so onDestroy can cancel the delivery.
                mDisposable = Observable.just(result)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PutObjectRequest>() {
                            @Override
                            public void accept(PutObjectRequest putObjectRequest) throws Exception {
                                // The preview loads from the local path rather than from the
                                // upload, while the object key is what the submit request sends as
                                // idCardPic.
                                XImageUtils.load(AssistantAuthActivity.this, path, ivHead);
                                idCardPic = result.getObjectKey();
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that payment events stop reaching a destroyed screen, then disposes any
        // pending upload delivery so it cannot touch released views.
        EventBus.getDefault().unregister(this);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

    }
}
