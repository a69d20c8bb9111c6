/*
 * Shows one employer's service request and the actions a worker can take on it. getData posts the
 * intent's "id" extra as employerId, parses the reply into GuZhuInfoEntity, and showData fills the
 * cleaning, nanny/hourly-worker and maternity/childcare sections and picks which one is visible.
 * showData also stores the values the click handlers read later: address, cssPhone, typeName and
 * the sticky BuninessInfoEntity from EventBus. onClick handles map navigation, calling the
 * customer specialist, sharing as a WeChat mini program, applying for the order and calling the
 * hotline. Until the request succeeds those fields stay null, so taps that depend on them either
 * do nothing or show a toast.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.StaffActivity;
import com.brirodor.app.ui.entity.BuninessInfoEntity;
import com.brirodor.app.ui.entity.GuZhuInfoEntity;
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

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_guzhu_info)
public class GuZhuInfoActivity extends BaseActivity {
    /**
     * Reservation most recently passed to showData.
     */
    GuZhuInfoEntity.ReservationInfoBean mInfoBean;
    protected TextView tvName;
    protected TextView tvMobile;
    protected TextView tvAddress;
    protected LinearLayout linAddress;
    protected TextView btChoiceAddress;
    protected TextView tvJzlx;
    protected TextView tvFwxm;
    protected TextView tvBjzq;
    protected TextView tvBjsc;
    protected TextView tvJndj;
    protected TextView tvQxyw;
    protected TextView tvYfyt;
    protected TextView tvGzyq;
    protected LinearLayout linBj;
    protected TextView tvBmFwlx;
    protected TextView tvBmJtmj;
    protected TextView tvBmZfyq;
    protected TextView tvBmWsyq;
    protected TextView tvBmSnzl;
    protected TextView tvBmXh;
    protected TextView tvBmCw;
    protected TextView tvBmGzyq;
    protected LinearLayout linBmzdg;
    protected TextView tvYsFwLx;
    protected TextView tvYsSex;
    protected TextView tvYsAge;
    protected TextView tvYsFzjw;
    protected TextView tvYsYcq;
    protected TextView tvYsFwsc;
    protected TextView tvYsGzyq;
    protected LinearLayout linYs;
    protected TextView etXuqiu;
    protected LinearLayout btHot;
    protected LinearLayout btOrder;
    /**
     * Application type sent in the share path: "0" cleaning, "1" nanny/hourly worker, "2"
     * maternity/childcare. It starts at "0", so a share made while neither serviceType nor the
     * intent type matched sends the cleaning value.
     */
    private String typeName = "0";


    /**
     * WeChat API handle created in initView and used by the share flow to send the mini program
     * message.
     */
    private IWXAPI mIWXAPI;

    @Override
    public void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        linAddress = (LinearLayout) findViewById(R.id.lin_address);
        btChoiceAddress = (TextView) findViewById(R.id.bt_choice_address);
        tvJzlx = (TextView) findViewById(R.id.tv_jzlx);
        tvFwxm = (TextView) findViewById(R.id.tv_fwxm);
        tvBjzq = (TextView) findViewById(R.id.tv_bjzq);
        tvBjsc = (TextView) findViewById(R.id.tv_bjsc);
        tvJndj = (TextView) findViewById(R.id.tv_jndj);
        tvQxyw = (TextView) findViewById(R.id.tv_qxyw);
        tvYfyt = (TextView) findViewById(R.id.tv_yfyt);
        tvGzyq = (TextView) findViewById(R.id.tv_gzyq);
        linBj = (LinearLayout) findViewById(R.id.lin_bj);
        tvBmFwlx = (TextView) findViewById(R.id.tv_bm_fwlx);
        tvBmJtmj = (TextView) findViewById(R.id.tv_bm_jtmj);
        tvBmZfyq = (TextView) findViewById(R.id.tv_bm_zfyq);
        tvBmWsyq = (TextView) findViewById(R.id.tv_bm_wsyq);
        tvBmSnzl = (TextView) findViewById(R.id.tv_bm_snzl);
        tvBmXh = (TextView) findViewById(R.id.tv_bm_xh);
        tvBmCw = (TextView) findViewById(R.id.tv_bm_cw);
        tvBmGzyq = (TextView) findViewById(R.id.tv_bm_gzyq);
        linBmzdg = (LinearLayout) findViewById(R.id.lin_bmzdg);
        tvYsFwLx = (TextView) findViewById(R.id.tv_ys_fwlx);
        tvYsSex = (TextView) findViewById(R.id.tv_ys_sex);
        tvYsAge = (TextView) findViewById(R.id.tv_ys_age);
        tvYsFzjw = (TextView) findViewById(R.id.tv_ys_fzjw);
        tvYsYcq = (TextView) findViewById(R.id.tv_ys_ycq);
        tvYsFwsc = (TextView) findViewById(R.id.tv_ys_fwsc);
        tvYsGzyq = (TextView) findViewById(R.id.tv_ys_gzyq);
        linYs = (LinearLayout) findViewById(R.id.lin_ys);
        etXuqiu = (TextView) findViewById(R.id.et_xuqiu);
        btHot = (LinearLayout) findViewById(R.id.bt_hot);
        btOrder = (LinearLayout) findViewById(R.id.bt_order);
        mIWXAPI = WXUtil.initWXAPI(this);
        // "apply" selects the branch taken by the order button, "buid" is forwarded as "bid" when
        // applying, and "type" is the fallback used when the reservation carries no serviceType.
        apply = getIntent().getStringExtra("apply");
        businessId = getIntent().getStringExtra("buid");
        type = getIntent().getStringExtra("type");
        tvKhName = (TextView) findViewById(R.id.tv_kh_name);
        tvKhMobile = (TextView) findViewById(R.id.tv_kh_mobile);
        tvJtmj = (TextView) findViewById(R.id.tv_jtmj);
        tvBjrs = (TextView) findViewById(R.id.tv_bjrs);
        tvBmFwxmu = (TextView) findViewById(R.id.tv_bm_fwxmu);
        linSex = (LinearLayout) findViewById(R.id.lin_sex);
        linAge = (LinearLayout) findViewById(R.id.lin_age);
        linFzjw = (LinearLayout) findViewById(R.id.lin_fzjw);
        linXiangMu = (LinearLayout) findViewById(R.id.lin_xiangmu);
        lin_ycq = (LinearLayout) findViewById(R.id.lin_ycq);
        lin_fwsc = (LinearLayout) findViewById(R.id.lin_fwsc);
        ivShare = (TextView) findViewById(R.id.iv_share);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivMap = (ImageView) findViewById(R.id.iv_map);
        // The collect icon is hidden on this screen and is never shown again here.
        ivCollect.setVisibility(View.GONE);
    }

    @Override
    public void getData() {
        HttpRequestParams entity = new HttpRequestParams(Constant.GZ_INFO);
        entity.addBodyParameter("employerId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, entity, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic ResultData<GuZhuInfoEntity>
                // type, so Gson can build the nested entity instead of a raw map.
                ResultData<GuZhuInfoEntity> result = gson.fromJson(json, new TypeToken<ResultData<GuZhuInfoEntity>>() {
                }.getType());
                if (result.getStatus() == 0) {
                    if (result.getData() != null) {
                        showData(result.getData().getReservationInfo());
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

    /**
     * Copies the reservation into all three sections, whichever one is visible. It sets which
     * section shows from serviceType, or from the intent's type if serviceType is empty, and
     * stores address, cssPhone and buninessInfo for onClick.
     */
    private void showData(GuZhuInfoEntity.ReservationInfoBean info) {
        mInfoBean = info;
        linAddress.setVisibility(View.VISIBLE);
        tvName.setText(mInfoBean.getEmployerName());
        // The "区域：" prefix means tvAddress is never empty after this runs. The map handler's
        // tvAddress check therefore only blocks taps made before data arrives, and the raw region
        // kept in address is what gets geocoded.
        tvAddress.setText("区域：" + info.getEmployerRegion());
        address = info.getEmployerRegion();
        tvMobile.setText(mInfoBean.getEmployerPhone());
        // type only adjusts labels and rows inside a section. For example, "4" relabels the
        // childcare section and swaps the sex, age and housework rows for the preproduction and
        // service-duration rows. Values outside "1" to "5" change nothing.
        if (!TextUtils.isEmpty(info.getType())) {
            switch (info.getType()) {
                case "1":   //保洁
                    tvJzlx.setText("　　保洁");
                    break;
                case "2":   //保姆
                    tvBmFwlx.setText("保姆");
                    linXiangMu.setVisibility(View.GONE);
                    break;
                case "3":   //育儿嫂
                    tvYsFwLx.setText("育儿嫂");
                    break;
                case "4":   //月嫂
                    tvYsFwLx.setText("月嫂");
                    linSex.setVisibility(View.GONE);
                    linAge.setVisibility(View.GONE);
                    linFzjw.setVisibility(View.GONE);
                    lin_ycq.setVisibility(View.VISIBLE);
                    lin_fwsc.setVisibility(View.VISIBLE);
                    break;
                case "5":   //钟点工
                    tvBmFwlx.setText("钟点工");
                    break;
            }
        }
        // serviceType picks the visible section and typeName: "1" shows linBj with "0", "2" shows
        // linBmzdg with "1", and "3" shows linYs with "2". Any other non-empty value leaves both
        // as they were.
        if (!TextUtils.isEmpty(info.getServiceType())) {
            switch (info.getServiceType()) {
                case "1":      //保洁
                    tvJzlx.setText("　　保洁");
                    typeName = "0";
                    linBj.setVisibility(View.VISIBLE);
                    linYs.setVisibility(View.GONE);
                    linBmzdg.setVisibility(View.GONE);
                    break;
                case "2":      //保姆/钟点工
                    tvJzlx.setText("保姆/钟点工");
                    typeName = "1";
                    linBmzdg.setVisibility(View.VISIBLE);
                    linBj.setVisibility(View.GONE);
                    linYs.setVisibility(View.GONE);
                    break;
                case "3":
                    tvJzlx.setText("月嫂/育儿嫂");
                    linYs.setVisibility(View.VISIBLE);
                    linBmzdg.setVisibility(View.GONE);
                    linBj.setVisibility(View.GONE);
                    typeName = "2";
                    break;
            }
        } else if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1":      //保洁
                    tvJzlx.setText("保洁");
                    typeName = "0";
                    break;
                case "2":      //保姆
                    tvJzlx.setText("保姆/钟点工");
                    typeName = "1";
                    break;
                case "3":      //月嫂
                    tvJzlx.setText("月嫂/育儿嫂");
                    typeName = "2";
                    break;
            }
        }

        // The wage expectation fills the same-named row in all three sections, and the service
        // project fills both tvFwxm and tvBmFwxmu.
        tvFwxm.setText(info.getServiceProject());
        tvBjzq.setText(info.getCleaningCycle());
        tvBjsc.setText(info.getCleaningTime());
        tvJtmj.setText(info.getHomeArea());
        tvBjrs.setText(info.getMakePeople());

        tvJndj.setText(info.getSkillLv());
        tvQxyw.setText(info.getCleanClothing());
        tvYfyt.setText(info.getClothingIroning());
        tvGzyq.setText(info.getWagesExpect());
        etXuqiu.setText(info.getOtherDemand());

        // A babySex of "1" shows female and any other non-empty value shows male. An empty value
        // leaves the layout text untouched.
        if (!TextUtils.isEmpty(info.getBabySex())) {
            if (TextUtils.equals("1", info.getBabySex())) {
                tvYsSex.setText("女");
            } else {
                tvYsSex.setText("男");
            }
        }

        tvYsAge.setText(info.getBabyAge());
        tvYsFzjw.setText(info.getAuxiliaryHousework());
        tvYsYcq.setText(info.getPreproduction());
        tvYsGzyq.setText(info.getWagesExpect());

        tvYsFwsc.setText(info.getServiceTime());
        tvYsYcq.setText(info.getPreproduction());
        tvBmJtmj.setText(info.getHomeArea());
        tvBmZfyq.setText(info.getCookRequirement());
        tvBmWsyq.setText(info.getHygieneRequirement());
        tvBmSnzl.setText(info.getAdmissionArrangement());
        tvBmXh.setText(info.getChild());
        tvBmCw.setText(info.getPets());

        tvBmGzyq.setText(info.getWagesExpect());
        tvBmFwxmu.setText(info.getServiceProject());

        // Without a css object, cssPhone stays null and a tap on the specialist number shows the
        // empty-phone toast.
        if (info.getCss() != null) {
            tvKhName.setText(info.getCss().getCssName());
            tvKhMobile.setText(info.getCss().getCssPhone());
            cssPhone = info.getCss().getCssPhone();
        }

        // The sticky event is read but not removed. buninessInfo is only replaced when one is
        // present, and its hotline number feeds both the share path and the hotline button.
        BuninessInfoEntity infoEntity = EventBus.getDefault().getStickyEvent(BuninessInfoEntity.class);
        if (infoEntity != null) {
            buninessInfo = infoEntity;
        }
    }


    private BuninessInfoEntity buninessInfo;


    @Event(value = {R.id.lin_address, R.id.iv_map, R.id.bt_order, R.id.tv_kh_mobile, R.id.iv_share, R.id.bt_hot}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_address:   //跳转导航
            case R.id.iv_map:
                if (!TextUtils.isEmpty(tvAddress.getText().toString())) {
                    DialogUtils.mapDialog(this, new DialogUtils.onShareChoiceListener() {
                        @Override
                        public void onShareChoice(int state) {
                            // The dialog callback re-checks address because it is only set by
                            // showData.
                            if (!TextUtils.isEmpty(address)) {
                                String add = address;
                                // Dashes are removed before geocoding, so "A-B-C" is looked up as
                                // "ABC". replace removes every occurrence.
                                if (address.contains("-")) {
                                    add = address.replace("-", "");
                                }

                                // If no coordinates are returned, no map app is opened. Otherwise
                                // the first two array entries are passed to the map helpers in
                                // that order.
                                Double[] points = LocationUtils.getInstance().getLatlonArry(add, GuZhuInfoActivity.this);
                                if (points != null) {
                                    // Choice 1 opens the GaoDe route and any other choice opens
                                    // Baidu Map, both with the dash-free address as the label.
                                    if (state == 1) {
                                        MapUtil.openGaoDe(GuZhuInfoActivity.this, points[0], points[1], add);
                                    } else {
                                        MapUtil.goToBaiduMap(GuZhuInfoActivity.this, points[0], points[1], add);
                                    }
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.tv_kh_mobile: //专员电话
                // cssPhone is set only when the reservation has a css object.
                if (!TextUtils.isEmpty(cssPhone)) {
                    TelUtils.callPhoneDialog(this, cssPhone);
                } else {
                    XToastUtil.showToast(GuZhuInfoActivity.this, "客户专员电话不能为空");
                }
                break;
            case R.id.iv_share: //分享
                // The share path needs the business hotline number, so the share is skipped until
                // a BuninessInfoEntity has been captured.
                if (buninessInfo == null || buninessInfo == null) {
                    return;
                }
                // Share info is fetched on every tap, and its path becomes the webpage fallback of
                // the mini program object.
                UserFactory.getShareInfo(this, new UserFactory.OnShareCallback() {
                    @Override
                    public void onSuccess(ShareInfoEntity shareInfo) {
                        DialogUtils.showShareWechatDialog(GuZhuInfoActivity.this, new DialogUtils.onShareChoiceListener() {
                            @Override
                            public void onShareChoice(int type) {

                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                miniProgramObj.webpageUrl = shareInfo.getPath(); // 兼容低版本的网页链接
                                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                                // With typeName "1", id "42" and hotline "123", this builds
                                // "pages/companyInfo/companyInfo?applicationType=1&id=42&phone=123".
                                miniProgramObj.path = "pages/companyInfo/companyInfo?applicationType="
                                        + typeName + "&id=" + getIntent().getStringExtra("id")
                                        + "&phone=" + buninessInfo.getHotPhone();//小程序页面路径
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                msg.title = getString(R.string.app_name);    // 小程序消息title
                                msg.description = "雇主详情";          // 小程序消息desc
                                // The thumbnail is a capture of this activity, scaled to 300 by
                                // 240 with filtering, then converted to the byte array WeChat
                                // expects.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(Util.getActivityBitmap(GuZhuInfoActivity.this), 300, 240, true);
                                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 小程序消息封面图片
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The "miniProgram" prefix followed by the current millisecond
                                // count tags this request.
                                req.transaction = buildTransaction("miniProgram"); // transaction字段用于唯一标识一个请求
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;  // 发送到会话
                                mIWXAPI.sendReq(req);   //调用api接口发送数据到微信

                            }
                        });
                    }
                });

                break;
            case R.id.bt_order: //预约
                // When UserFactory.isLoginActiviry returns true, the tap ends here and nothing
                // else is checked.
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }
                // An empty or missing "apply" extra makes the order button do nothing. "0" starts
                // the membership check, and any other value shows the already-applied dialog.
                if (!TextUtils.isEmpty(apply)) {
                    if (TextUtils.equals(apply, "0")) {   //未申请
                        //请求是否会员
                        //跳转留言
                        UserFactory.getUserInfo(this, new UserFactory.OnCallback() {
                            @Override
                            public void onSuccess(UserInfoEntity.UserInfoBean bean) {
                                // A user counts as eligible when the bean and its VIP level are
                                // non-null. Otherwise a dialog offers to open StaffActivity.
                                if (null != bean && bean.getVipLv()!=null) {
                                    //isCmaa = 0 时提示该商家的预约服务次数已用尽
                                    String isCmaa = getIntent().getStringExtra("isCmaa");
                                    // Only the exact value "0" blocks applying. A missing or
                                    // different isCmaa lets the flow continue to the message
                                    // screen.
                                    if(!TextUtils.isEmpty( isCmaa) && TextUtils.equals(isCmaa,"0")){
                                        //弹窗
                                        DialogUtils.showCenterDialog(GuZhuInfoActivity.this, "暂不可预约或申请（该商家的预约服务次数已用尽），请直接拨打商家热线电话反馈或咨询 ", new DialogUtils.OnResultDialogCallback() {
                                            @Override
                                            public void onResult(String message) {

                                            }

                                            @Override
                                            public void onDiss(String message) {

                                            }
                                        });
                                        return;
                                    }
                                    // MsgXieActivity receives the business id as "bid" and the
                                    // employer id as "oid".
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bid", businessId);
                                    bundle.putString("oid", getIntent().getStringExtra("id"));
                                    IntentUtil.redirectToNextActivity(GuZhuInfoActivity.this, MsgXieActivity.class, bundle);
                                } else {
                                    // Only the confirm button navigates to StaffActivity.
                                    // Dismissing the dialog does nothing.
                                    DialogUtils.showCenterDialog(GuZhuInfoActivity.this, "成为优家员工才能申请服务订单", "取消", "成为优家员工", new DialogUtils.OnResultDialogCallback() {
                                        @Override
                                        public void onResult(String message) {
                                            IntentUtil.redirectToNextActivity(GuZhuInfoActivity.this, StaffActivity.class);
                                        }

                                        @Override
                                        public void onDiss(String message) {

                                        }
                                    });
                                }
                            }
                        });

                    } else {
                        DialogUtils.showCenterDialog(this, " 请勿重复申请服务，等待管理员操作", new DialogUtils.OnResultDialogCallback() {
                            @Override
                            public void onResult(String message) {

                            }

                            @Override
                            public void onDiss(String message) {

                            }
                        });
                    }
                }
                break;
            case R.id.bt_hot: //热线电话
                // Before showData has stored business info the tap is ignored, and an empty
                // hotline number shows a toast instead of the call dialog.
                if (buninessInfo != null) {
                    if (!TextUtils.isEmpty(buninessInfo.getHotPhone())) {
                        TelUtils.callPhoneDialog(GuZhuInfoActivity.this, buninessInfo.getHotPhone());
                    } else {
                        XToastUtil.showToast(GuZhuInfoActivity.this, "热线电话不能为空");
                    }
                }

                break;

        }
    }

    protected TextView tvKhName;
    protected TextView tvKhMobile;
    private TextView tvJtmj;
    private TextView tvBjrs;
    private TextView tvBmFwxmu;

    protected LinearLayout linSex;
    protected LinearLayout linAge;
    protected LinearLayout linFzjw;
    protected LinearLayout linXiangMu;
    protected LinearLayout lin_ycq;
    protected LinearLayout lin_fwsc;

    /**
     * Specialist phone from the reservation's css object, read by the tv_kh_mobile tap.
     */
    private String cssPhone;
    /**
     * Raw employer region without the display prefix. The map handler removes its dashes before
     * geocoding.
     */
    private String address;

    /**
     * Extras read in initView: apply drives the order button, businessId is forwarded to
     * MsgXieActivity, and type is the label fallback in showData.
     */
    private String apply;
    private String businessId;
    private String type;


    protected TextView ivShare;
    protected ImageView ivCollect;
    protected ImageView ivMap;

    /**
     * Builds a WeChat transaction id: a null prefix gives just the current milliseconds, otherwise
     * the prefix followed by them. Two calls within the same millisecond get the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }
}
