/*
 * Shows one customer's details, loaded by the id in the launching intent, and handles four clicks:
 * sharing the record as a mini-program card in a chat, dialing a service line, checking the user's
 * assistant status before an application for service, and opening the customer's region in a map
 * app. initView must run before any click, because the handlers use the views and the chat API
 * object it looks up. getData fills the screen through showData, which also stores the raw region
 * in address for the map click. Network, dialog and user-info results all arrive through
 * callbacks.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.login.WXUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.KeHuInfoEntity;
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.LocationUtils;
import com.brirodor.app.utils.MapUtil;
import com.brirodor.app.utils.TelUtils;
import com.brirodor.app.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_kehu_info)
public class KeHuInfoActivity extends BaseActivity {

    protected TextView btnRight;
    protected TextView tvName;
    protected TextView tvMobile;
    protected TextView tvAddress;
    protected TextView tvLeixing;
    protected TextView tvXmu;
    protected TextView tvTime;
    protected TextView tvFwTime;
    protected TextView tvXuqiu;
    protected LinearLayout btHot;
    protected LinearLayout btFw;
    /**
     * Created in initView and used only by the share click to send the mini-program request.
     */
    private IWXAPI mIWXAPI;
    /**
     * Holds the last successfully loaded record, assigned right after showData has filled the
     * views with it.
     */
    private KeHuInfoEntity keHuInfoEntity;
    protected LinearLayout linAddress;
    /**
     * Raw region text without the "区域：" label prefix, set by showData; it stays null until a load
     * succeeds, so the map click opens nothing before that.
     */
    private String address;

    @Override
    public void initView() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        // Puts the share icon to the left of the right-hand title button; the zeros mean no
        // drawable on the other three sides.
        btnRight.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_fenxiang,0,0,0);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvLeixing = (TextView) findViewById(R.id.tv_leixing);
        tvXmu = (TextView) findViewById(R.id.tv_xmu);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvFwTime = (TextView) findViewById(R.id.tv_fw_time);
        tvXuqiu = (TextView) findViewById(R.id.tv_xuqiu);
        btHot = (LinearLayout) findViewById(R.id.bt_hot);
        btFw = (LinearLayout) findViewById(R.id.bt_fw);
        // This API object is needed later by the share click; building it here means it exists
        // before any click can happen.
        mIWXAPI = WXUtil.initWXAPI(this);
        linAddress = (LinearLayout) findViewById(R.id.lin_address);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.KEHU_INFO);
        // The same "id" extra is reused as the helpid query value in the shared mini-program path.
        params.addBodyParameter("customerId",getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {

                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                // KeHuInfoEntity inside ResultData instead of an untyped map.
                ResultData<KeHuInfoEntity> data = new Gson().fromJson(result,
                        new TypeToken<ResultData<KeHuInfoEntity>>() {
                        }.getType());
                // Only status 0 with non-null data updates the screen; any other status, and
                // onFailed, leave the views as the layout left them.
                if (data.getStatus() == 0){
                    if (data.getData() != null){
                        showData(data.getData());
                        keHuInfoEntity = data.getData();
                    }
                }

            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    KeHuInfoEntity shownData;
    //展示数据
    private void showData(KeHuInfoEntity keHuInfoEntity){
        shownData = keHuInfoEntity;
        tvName.setText(keHuInfoEntity.getCustomerName());
        // Adds a fixed label before the region for display, while address below keeps the bare
        // value for geocoding.
        tvAddress.setText("区域："+keHuInfoEntity.getCustomerRegion());
        address = keHuInfoEntity.getCustomerRegion();
        tvMobile.setText(keHuInfoEntity.getCustomerPhone());
        tvTime.setText(keHuInfoEntity.getPlaceTime());
        tvLeixing.setText(keHuInfoEntity.getServiceType());
        tvXmu.setText(keHuInfoEntity.getServiceProject());
        tvFwTime.setText(keHuInfoEntity.getServiceTime());
        tvXuqiu.setText(keHuInfoEntity.getOther());
    }

    @Event(value = {R.id.btn_right,R.id.bt_hot,R.id.bt_fw,R.id.lin_address}, type = View.OnClickListener.class)
    private void onClick(View v){
        switch (v.getId()){
            case R.id.btn_right:
                //分享
                UserFactory.getShareInfo(this, new UserFactory.OnShareCallback() {
                    @Override
                    public void onSuccess(ShareInfoEntity shareInfoEntity) {
                        // The chosen index is ignored, so every option in the dialog sends the
                        // same message.
                        DialogUtils.showShareWechatDialog(KeHuInfoActivity.this, new DialogUtils.onShareChoiceListener() {
                            @Override
                            public void onShareChoice(int index) {
                                //分享小程序
                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                // The URL comes from the share info fetched just before the
                                // dialog.
                                miniProgramObj.webpageUrl = shareInfoEntity.getPath();// 兼容低版本的网页链接
                                miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                                miniProgramObj.path = "pages/goodAssistantDetail/goodAssistantDetail?helpid="+getIntent().getStringExtra("id");            //小程序页面路径
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                msg.title = getString(R.string.app_name);                    // 小程序消息title
                                msg.description = "优秀助理";               // 小程序消息desc

                                // A screenshot of this activity, scaled to 300 by 240 pixels with
                                // filtering, becomes the card's cover image.
                                Bitmap bmp = Bitmap.createScaledBitmap(Util.getActivityBitmap(KeHuInfoActivity.this), 300, 240, true);
                                msg.thumbData = Util.bmpToByteArray(bmp, true);                      // 小程序消息封面图片
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // Gives each request a distinct transaction id by appending the
                                // current time in milliseconds.
                                req.transaction = buildTransaction("miniProgram");
                                req.message = msg;
                                // The card goes to a single chat session.
                                req.scene = SendMessageToWX.Req.WXSceneSession;//分享到会话

                                mIWXAPI.sendReq(req);

                            }

                        });
                    }
                });
                break;
            case R.id.bt_hot:
                // Shows a confirmation dialog for calling a fixed service number instead of
                // dialing at once.
                TelUtils.callPhoneDialog(this, "4001234567");
                break;
            case R.id.bt_fw:
                // The status check runs only when UserFactory.isLoginActiviry returns false;
                // otherwise the click does nothing here.
                if (!UserFactory.isLoginActiviry(KeHuInfoActivity.this)){
                    UserFactory.getUserInfo(this, new UserFactory.OnCallback() {
                        @Override
                        public void onSuccess(UserInfoEntity.UserInfoBean userInfoBean) {
                            // A null or empty status shows no dialog at all; "1" shows a notice
                            // whose buttons do nothing.
                            if (!TextUtils.isEmpty(userInfoBean.getIsExcellentHelp())){
                                if (userInfoBean.getIsExcellentHelp().equals("1")){
                                    DialogUtils.showCenterDialog(KeHuInfoActivity.this,
                                            "您已是优秀助理，请联系管理人员接受服务", "取消", "确认", new DialogUtils.OnResultDialogCallback() {
                                        @Override
                                        public void onResult(String result) {

                                        }

                                        @Override
                                        public void onDiss(String result) {

                                        }
                                    });

                                }else if (userInfoBean.getIsExcellentHelp().equals("0")){
                                    // Status "0": confirming opens the application screen, and
                                    // cancelling does nothing.
                                    DialogUtils.showCenterDialog(KeHuInfoActivity.this, "申请服务需先成为示例优秀助理", "取消", "确认", new DialogUtils.OnResultDialogCallback() {
                                        @Override
                                        public void onResult(String result) {
                                            //申请服务
                                            IntentUtil.redirectToNextActivity(KeHuInfoActivity.this, ApplyAssistantActivity.class);
                                        }

                                        @Override
                                        public void onDiss(String result) {

                                        }
                                    });
                                }else {
                                    // Any other non-empty status, for example "2", shows a notice
                                    // that the application is under review.
                                    DialogUtils.showCenterDialog(KeHuInfoActivity.this, "优秀助理申请审核中", "取消", "确认", new DialogUtils.OnResultDialogCallback() {
                                        @Override
                                        public void onResult(String result) {

                                        }

                                        @Override
                                        public void onDiss(String result) {

                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.lin_address:
                // Once showData has run, the label text always contains the prefix, so this check
                // passes; the inner check on address is what skips an empty region.
                if (!TextUtils.isEmpty(tvAddress.getText().toString())){
                    DialogUtils.mapDialog(this, new DialogUtils.onShareChoiceListener() {
                        @Override
                        public void onShareChoice(int index) {
                            if (!TextUtils.isEmpty(address)){

                                //去除省市区中间的"-"符号
                                String mAddress = address;
                                // For example "A-B-C" becomes "ABC", and the joined text is used
                                // both for geocoding and as the destination name.
                                if (address.contains("-")){
                                    mAddress = address.replace("-","");
                                }

                                // Geocodes the joined region text into a coordinate pair; when it
                                // returns null, no map app is opened.
                                Double[] location = LocationUtils.getInstance().getLatlonArry(mAddress,KeHuInfoActivity.this);
                                if (location != null){
                                    // Index 1 opens the first map app and any other index the
                                    // second, each receiving location[0] and location[1] in that
                                    // order.
                                    if (index == 1){
                                        //高德地图
                                        MapUtil.openGaoDe(KeHuInfoActivity.this,location[0],location[1],mAddress);
                                    }else {
                                        //百度地图
                                        MapUtil.goToBaiduMap(KeHuInfoActivity.this,location[0],location[1],mAddress);
                                    }
                                }
                            }
                        }
                    });
                }

                break;
        }
    }
    /**
     * 生成带时间戳的事务标识
     */
    private String buildTransaction(final String type) {
        // Example: type "miniProgram" at time 12345 gives "miniProgram12345"; a null type gives
        // just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
