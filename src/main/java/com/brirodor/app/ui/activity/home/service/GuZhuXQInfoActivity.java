/*
 * Shows an employer's hourly-worker request and lets the viewer pay to unlock it, call the
 * employer, share the page to WeChat or open the address in a map app. initView binds the views,
 * sets up the WeChat API and registers with EventBus, and onDestroy unregisters. getData posts the
 * intent's "id" and hands the parsed entity to showData, which also keeps the entity and the raw
 * address for the click handlers. Paying runs submitOrder (choose a method, check the password),
 * then getOrder (create an order), then submit (pay it). onEvent receives the PayEntity result
 * from EventBus and reloads the details on success.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.login.WXUtil;
import com.pay.pay.PayEntity;
import com.pay.pay.PayUtils;
import com.pay.pay.WeXinEntity;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.ResettingActivity;
import com.brirodor.app.ui.entity.CheckOrderEntity;
import com.brirodor.app.ui.entity.GuzhuEntity;
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.ui.entity.ZdgXqInfoEntity;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgTwoAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.LocationUtils;
import com.brirodor.app.utils.MapUtil;
import com.brirodor.app.utils.TelUtils;
import com.brirodor.app.utils.UserInfoUtils;
import com.brirodor.app.utils.Util;
import com.brirodor.app.widget.PayPassDialog;
import com.brirodor.app.widget.PayPassView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guzhu_xq_info)
public class GuZhuXQInfoActivity extends BaseActivity {

    protected TextView tvName;

    protected TextView tvMobile;

    protected TextView tvAddress;

    protected TextView tvTime;

    protected TextView tvFwsc;

    protected TextView tvJtmj;

    protected TextView tvFwlx;

    protected TextView tvFwrs;

    protected TextView tvWscd;

    protected TextView tvXiujia;

    protected TextView tvGzyq;

    protected TextView tvXuqiu;


    protected LinearLayout linYiYuan;

    protected LinearLayout btHot;



    protected RecyclerView mGridView;


    protected LinearLayout lineBottom;

    protected TextView tvNumPic;

    /**
     * Stays null until the first successful load in getData, and the call button does nothing
     * while it is null.
     */
    private ZdgXqInfoEntity zdgXqInfoEntity;

    /**
     * Created in initView and used only by the share handler to send the mini-program message.
     */
    private IWXAPI mIWXAPI;

    /**
     * Filled by the xUtils annotation rather than by findViewById like the other views.
     */
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;

    private TextView tvGxTime;


    /**
     * Every lookup here must find its view in activity_guzhu_xq_info, because showData and onClick
     * use these fields without null checks.
     */
    @Override
    public void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvFwsc = (TextView) findViewById(R.id.tv_fwsc);
        tvJtmj = (TextView) findViewById(R.id.tv_jtmj);
        tvFwlx = (TextView) findViewById(R.id.tv_fwlx);
        tvFwrs = (TextView) findViewById(R.id.tv_fwrs);
        tvWscd = (TextView) findViewById(R.id.tv_wscd);
        tvXiujia = (TextView) findViewById(R.id.tv_xiujia);
        tvGzyq = (TextView) findViewById(R.id.tv_gzyq);
        tvXuqiu = (TextView) findViewById(R.id.tv_xuqiu);
        tvNumPic = (TextView)findViewById(R.id.tv_num_pic);
        mGridView = (RecyclerView)findViewById(R.id.mGridView);

        linYiYuan = (LinearLayout) findViewById(R.id.lin_yi_yuan);
        btHot = (LinearLayout) findViewById(R.id.bt_hot);
        tvGxTime = (TextView)findViewById(R.id.tv_gx_time);


        lineBottom = (LinearLayout)findViewById(R.id.line_bottom);

        // Three columns, so the service pictures from showData are laid out three to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        mGridView.setLayoutManager(gridLayoutManager);
        // The registration lets onEvent receive PayEntity results, and onDestroy removes it.
        EventBus.getDefault().register(this);
        iv_right.setImageResource(R.mipmap.icon_fenxiang);

        mIWXAPI = WXUtil.initWXAPI(this);

        linAddress = (LinearLayout)findViewById(R.id.lin_address);
    }

    /**
     * Raw employer address from showData, kept without the "区域：" label so the map handler can
     * geocode it.
     */
    private String address; //地址

    protected LinearLayout  linAddress;

    @Override
    public void getData() {
        String mUrl = Constant.ZDG_XQ_INFO;
        HttpRequestParams httpRequestParams = new HttpRequestParams(mUrl);
        // The intent's "id" extra is the employer id. getOrder and the share path reuse the same
        // extra.
        httpRequestParams.addBodyParameter("employerId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResultData<ZdgXqInfoEntity>>() {
                }.getType();
                ResultData<ZdgXqInfoEntity> data = new ResultData<>();
                // The reply is first parsed as ZdgXqInfoEntity. If Gson fails, the catch block may
                // try a second shape.
                try {
                    data = gson.fromJson(response, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a failure whose message names IllegalStateException falls back to the
                    // GuzhuEntity shape. Its fields are then copied one by one into a new
                    // ZdgXqInfoEntity, so showData still receives a single type.
                    if (e.getMessage().contains("java.lang.IllegalStateException")) {
                        Type type1 = new TypeToken<ResultData<GuzhuEntity>>() {
                        }.getType();
                        ResultData<GuzhuEntity> guzhuEntity = gson.fromJson(response, type1);
                        data.setStatus(guzhuEntity.getStatus());
                        data.setMsg(guzhuEntity.getMsg());
                        ZdgXqInfoEntity zdgXqInfoEntity = new ZdgXqInfoEntity();
                        zdgXqInfoEntity.setArea(guzhuEntity.getData().getArea());
                        zdgXqInfoEntity.setEmployerArds(guzhuEntity.getData().getEmployerArds());
                        zdgXqInfoEntity.setEmployerId(guzhuEntity.getData().getEmployerId());
                        zdgXqInfoEntity.setEmployerName(guzhuEntity.getData().getEmployerName());
                        zdgXqInfoEntity.setEmployerPhone(guzhuEntity.getData().getEmployerPhone());
                        zdgXqInfoEntity.setHygienic(guzhuEntity.getData().getHygienic());
                        // isBuy is made a String by concatenation, so for example 1 becomes "1".
                        zdgXqInfoEntity.setIsBuy(guzhuEntity.getData().getIsBuy() + "");
                        zdgXqInfoEntity.setMoney(guzhuEntity.getData().getMoney());
                        zdgXqInfoEntity.setOther(guzhuEntity.getData().getOther());
                        zdgXqInfoEntity.setPlaceDate(guzhuEntity.getData().getPlaceDate());
                        zdgXqInfoEntity.setServiceNum(guzhuEntity.getData().getServiceNum());
                        zdgXqInfoEntity.setServiceTime(guzhuEntity.getData().getServiceTime());
                        zdgXqInfoEntity.setServiceType(guzhuEntity.getData().getServiceType());
                        zdgXqInfoEntity.setVacation(guzhuEntity.getData().getVacation());
                        data.setData(zdgXqInfoEntity);
                    }
                } finally {
                    // The finally block runs after either parse path. It renders only when the
                    // status is 0 and data is present, so a reply that neither shape accepts
                    // leaves the screen and the stored entity unchanged.
                    if (data.getStatus() == 0 && data.getData() != null) {
                        // Stored in the field before rendering so the call button and the balance
                        // flow see the loaded record.
                        zdgXqInfoEntity = data.getData();
                        showData(data.getData());
                    }
                }

            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
    }

    private void showData(ZdgXqInfoEntity zdgXqInfoEntity) {
        tvName.setText(zdgXqInfoEntity.getEmployerName());
        // The label is shown with a prefix, while the address field gets the unprefixed value for
        // geocoding.
        tvAddress.setText("区域："+zdgXqInfoEntity.getEmployerArds());
        this.address = zdgXqInfoEntity.getEmployerArds();
        tvMobile.setText(zdgXqInfoEntity.getEmployerPhone());
        tvTime.setText(zdgXqInfoEntity.getPlaceDate());
        tvFwsc.setText(zdgXqInfoEntity.getServiceTime());
        tvJtmj.setText(zdgXqInfoEntity.getArea());
        tvFwlx.setText(zdgXqInfoEntity.getServiceType());
        tvFwrs.setText(zdgXqInfoEntity.getServiceNum());
        tvWscd.setText(zdgXqInfoEntity.getHygienic());
        tvGzyq.setText(zdgXqInfoEntity.getMoney());
        tvXiujia.setText(zdgXqInfoEntity.getVacation());
        tvXuqiu.setText(zdgXqInfoEntity.getOther());
        // An adapter is set only when pictures exist. Otherwise the grid keeps whatever adapter it
        // already had.
        if (zdgXqInfoEntity.getServicePics() != null){
            RecycleGridImgTwoAdapter adapter = new RecycleGridImgTwoAdapter(this, zdgXqInfoEntity.getServicePics());
            mGridView.setAdapter(adapter);
        }
        // The update time is concatenated after the label even when it is null, so the text may
        // read "…null".
        tvGxTime.setText("信息更新时间："+zdgXqInfoEntity.getUpdateTime());
    }

    /**
     * xUtils binds clicks on these four ids to this private method.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.bt_hot,R.id.lin_yi_yuan,R.id.iv_right,R.id.lin_address})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.bt_hot:
                // Tapping call before the details load does nothing. A loaded record with an empty
                // phone only shows a toast.
                if(zdgXqInfoEntity != null){
                    if(!TextUtils.isEmpty(zdgXqInfoEntity.getEmployerPhone())){
                        TelUtils.callPhoneDialog(this, zdgXqInfoEntity.getEmployerPhone());
                    }else{
                        XToastUtil.showToast(this,"电话不能为空");
                    }

                }
                break;
            case R.id.lin_yi_yuan:
                // When isLoginActiviry returns true, the order flow is skipped for this tap.
                if (UserFactory.isLoginActiviry(this))
                    return;
                submitOrder();
                break;
            case R.id.iv_right:
                // The share info is fetched first. The WeChat dialog opens only in its success
                // callback, and each choice builds a new mini-program message.
                UserFactory.getShareInfo(this, new UserFactory.OnShareCallback() {
                    @Override
                    public void onSuccess(final ShareInfoEntity shareInfoEntity) {
                        DialogUtils.showShareWechatDialog(GuZhuXQInfoActivity.this, new DialogUtils.onShareChoiceListener() {
                            @Override
                            public void onShareChoice(int type) {
                                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                                miniProgramObject.webpageUrl = shareInfoEntity.getPath();
                                miniProgramObject.miniprogramType = 0; // 正式版
                                miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                                // The mini-program page gets the same intent "id" that getData
                                // sent as employerId.
                                miniProgramObject.path = "pages/assistantGZDetail/assistantGZDetail?id=" + getIntent().getStringExtra("id");

                                WXMediaMessage message = new WXMediaMessage(miniProgramObject);
                                message.title = getString(R.string.app_name);
                                message.description = "钟点工雇主详情";

                                // A screenshot of the current page, scaled to 300 by 240, becomes
                                // the message thumbnail.
                                Bitmap bitmap = Bitmap.createScaledBitmap(Util.getActivityBitmap(GuZhuXQInfoActivity.this), 300, 240, true);//缩放页面截图
                                byte[] bytes = Util.bmpToByteArray(bitmap, true);
                                message.thumbData = bytes;
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The transaction tag is "miniProgram" plus the current
                                // milliseconds, so repeated shares get distinct tags.
                                req.transaction = buildTransaction("miniProgram");
                                req.message = message;
                                // The message goes to a chat session, whatever the type chosen in
                                // the share dialog.
                                req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到会话
                                mIWXAPI.sendReq(req);
                            }
                        });
                    }
                });
                break;
            case R.id.lin_address:
                // After showData the label always carries its prefix, so this text is non-empty
                // once loaded. The inner check on address is what excludes an empty raw address.
                if(!TextUtils.isEmpty(tvAddress.getText().toString())){
                    DialogUtils.mapDialog(this, new DialogUtils.onShareChoiceListener() {
                        @Override
                        public void onShareChoice(int position) {
                            if(!TextUtils.isEmpty(address)) {
                                String addr;
                                // Dashes are stripped before geocoding, so "A-B-C" is looked up as
                                // "ABC". The same stripped text is passed to the map app.
                                if (address.contains("-")) {
                                    addr = address.replace("-", "");
                                } else {
                                    addr = address;
                                }
                                //获取经纬度
                                Double[] latlonArry = LocationUtils.getInstance().getLatlonArry(addr, GuZhuXQInfoActivity.this);
                                // If geocoding returns null, the dialog choice opens nothing.
                                if(latlonArry != null){
                                    // Choice 1 opens openGaoDe. Any other position opens
                                    // goToBaiduMap. Both receive index 0 then index 1 of the
                                    // array.
                                    if(position == 1){
                                        MapUtil.openGaoDe(GuZhuXQInfoActivity.this,latlonArry[0], latlonArry[1], addr);
                                    }else{
                                        MapUtil.goToBaiduMap(GuZhuXQInfoActivity.this,latlonArry[0], latlonArry[1], addr);
                                    }
                                }
                            }
                        }
                    });
                }
                break;
        }
    }


    private void submitOrder() {

        DialogUtils.payZdgDialog(this, new DialogUtils.OnResultCallback() {
            @Override
            public void onSexChoice(final String payMethod) {
                // "0" is the balance method, and only balance needs a trade password.
                if (payMethod.equals("0")) {
                    //判断是否设置了密码
                    UserInfoEntity.UserInfoBean userInfo = UserInfoUtils.getUserInfo();
                    // The user is sent to set a password when isPwd is empty or "0". A null user
                    // info skips this prompt and goes to the password dialog.
                    if (userInfo != null && (TextUtils.isEmpty(userInfo.getIsPwd()) || (!TextUtils.isEmpty(userInfo.getIsPwd()) && userInfo.getIsPwd().equals("0")))) {
                        DialogUtils.showCenterDialog(GuZhuXQInfoActivity.this, "您还没有设置交易密码，是否设置？",
                                "取消", "确认", new DialogUtils.OnResultDialogCallback() {
                                    @Override
                                    public void onResult(String result) {
                                        // Only the confirm result navigates to ResettingActivity.
                                        // onDiss does nothing, so cancelling ends the flow.
                                        IntentUtil.redirectToNextActivity(GuZhuXQInfoActivity.this, ResettingActivity.class);
                                    }

                                    @Override
                                    public void onDiss(String result) {
                                    }
                                });
                    } else {
                        final PayPassDialog dialog = new PayPassDialog(GuZhuXQInfoActivity.this);
                        dialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
                            @Override
                            public void onPassFinish(String passContent) {
                                // The typed password goes into getOrder with the method, so the
                                // order is created only after entry finishes.
                                getOrder(passContent, payMethod);
                            }

                            @Override
                            public void onPayClose() {
                                // Closing the dialog and tapping forget both just dismiss it, with
                                // no order created.
                                dialog.dismiss();
                            }

                            @Override
                            public void onPayForget() {
                                dialog.dismiss();
                            }
                        });
                    }

                } else {
                    // Non-balance methods skip the password and create the order at once with an
                    // empty password.
                    getOrder("", payMethod);
                }
            }
        });
    }

    private void getOrder(final String passContent, final String payMethod) {
        final String mUrl = Constant.ZDG_PAY;
        HttpRequestParams httpRequestParams = new HttpRequestParams(mUrl);
        // The order is created from the intent's "id" and "type" extras, not from the loaded
        // entity.
        httpRequestParams.addBodyParameter("id", getIntent().getStringExtra("id"));
        httpRequestParams.addBodyParameter("type", getIntent().getStringExtra("type"));
        HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResultData<CheckOrderEntity>>() {
                }.getType();
                ResultData<CheckOrderEntity> data = gson.fromJson(response, type);
                // Only status 0 goes on to payment, using the returned orderId as the order
                // number.
                if (data.getStatus() == 0) {
                    if (payMethod.equals("0")) {
                        // The password is forwarded only for balance. Other methods pass an empty
                        // string, which submit then leaves out.
                        submit(passContent, payMethod, data.getData().getOrderId());
                    } else {
                        submit("", payMethod, data.getData().getOrderId());
                    }
                }
                // The server's message is shown on success and on error alike.
                XToastUtil.showToast(GuZhuXQInfoActivity.this, data.getMsg());
            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });

    }

    /**
     * 提交订单支付
     */
    private void submit(final String passContent, final String payMethod, final String orderNum) {
        String mUrl = Constant.ORDER_PAY;

        HttpRequestParams httpRequestParams = new HttpRequestParams(mUrl);
        // The dialog's code is translated before sending: dialog "0" (balance) becomes "2", dialog
        // "2" becomes "0", and anything else, such as "1", is sent as "1".
        if (payMethod.equals("0")) {  //1支付宝、2微信、0金额
            httpRequestParams.addBodyParameter("payMethod", "2");
        } else if (payMethod.equals("2")) {
            httpRequestParams.addBodyParameter("payMethod", "0");
        } else {
            httpRequestParams.addBodyParameter("payMethod", "1");
        }
        // The amount is always sent as "1", whatever the method.
        httpRequestParams.addBodyParameter("money", "1");
        httpRequestParams.addBodyParameter("orderId", orderNum);
        // The password is sent only when non-empty, which in this flow means only for balance.
        if (!TextUtils.isEmpty(passContent))
            httpRequestParams.addBodyParameter("password", passContent);

        HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject mJSONObject = new JSONObject(response);
                    JSONObject jsonObject = mJSONObject.optJSONObject("data");
                    int status = mJSONObject.optInt("status");
                    // A non-zero status shows the server message and starts no payment.
                    if (status == 0) {
                        PayUtils payUtils = new PayUtils(GuZhuXQInfoActivity.this);
                        // The dialog's own code: "2" WeChat, "1" Alipay, "0" balance.
                        switch (payMethod) {
                            case "2"://微信
                                WeXinEntity wxInfoEntity = new WeXinEntity();
                                // wxSign arrives as a JSON string, so it is parsed again into an
                                // object before its fields are copied into WeXinEntity.
                                JSONObject wxJSONObject = new JSONObject(jsonObject.optString("wxSign"));
                                wxInfoEntity.setAppid(wxJSONObject.optString("appid"));
                                wxInfoEntity.setPartnerid(wxJSONObject.optString("partnerid"));
                                wxInfoEntity.setNoncestr(wxJSONObject.optString("noncestr"));
                                wxInfoEntity.setPackageValue(wxJSONObject.optString("package"));
                                wxInfoEntity.setPrepayid(wxJSONObject.optString("prepayid"));
                                wxInfoEntity.setSign(wxJSONObject.optString("sign"));
                                wxInfoEntity.setTimestamp(wxJSONObject.optString("timestamp"));
                                payUtils.wxPay(wxInfoEntity);
                                break;
                            case "1"://支付宝
                                // For Alipay, the aliSign string is passed to PayUtils as it
                                // stands.
                                payUtils.aliPay(jsonObject.optString("aliSign"));
                                break;
                            case "0"://余额
                                // Balance payment finishes on the server, so a PAY_SUCCESS event
                                // is posted here. That makes onEvent take the same path the other
                                // methods reach through EventBus.
                                PayEntity payEntity = new PayEntity();
                                payEntity.setStatus(PayEntity.Status.PAY_SUCCESS);
                                EventBus.getDefault().post(payEntity);
                                break;
                        }
                    } else {
                        XToastUtil.showToast(GuZhuXQInfoActivity.this, mJSONObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
    }

    /**
     * Delivered on the main thread, so it can update toasts and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity payEntity) {
        if (payEntity.getStatus() == PayEntity.Status.PAY_SUCCESS) {
            XToastUtil.showToast(this, getString(R.string.pay_sus));
            // Reloads the details so showData shows the record again after purchase. The two
            // buttons are hidden at once, without waiting for that reload.
            getData();
            linYiYuan.setVisibility(View.GONE);
            btHot.setVisibility(View.GONE);
        } else if (payEntity.getStatus() == PayEntity.Status.PAY_FAIL) {
            // Fail and cancel only show a toast. Any other status is ignored.
            XToastUtil.showToast(this, getString(R.string.pay_fail));
        } else if (payEntity.getStatus() == PayEntity.Status.PAY_CANCEL) {
            XToastUtil.showToast(this, getString(R.string.pay_cancel));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so this activity gets no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * A null type gives the bare millisecond count. Otherwise the type is prefixed, so
     * "miniProgram" at 123 ms gives "miniProgram123".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
