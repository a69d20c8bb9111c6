/*
 * Shows the detail page of one hourly worker whose id arrives as the intent extra "id", and
 * handles sharing, rating, calling, favouriting and a purchase. getData posts the id to the detail
 * endpoint, keeps the returned record in hourWorkerListBean and hands it to showData, while also
 * loading ratings and caching the current user. Buying runs submitOrder, then a payment-method
 * dialog, then submit; a balance payment posts a successful PayEntity, and onEvent answers it by
 * calling getData again. initView prepares the rest: it finds the views, registers with EventBus
 * and creates the WeChat API handle.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.ImagePlayActivity;
import com.brirodor.app.ui.activity.home.order.EvaluateActivity;
import com.brirodor.app.ui.activity.my.ResettingActivity;
import com.brirodor.app.ui.entity.CheckOrderEntity;
import com.brirodor.app.ui.entity.EvaluateListEntity;
import com.brirodor.app.ui.entity.ImageEntity;
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.ui.entity.ZdgInfoEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.ui.holder.adapter.RecycleEvaluateAdapter;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.TelUtils;
import com.brirodor.app.utils.Util;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.widget.PayPassDialog;
import com.brirodor.app.widget.PayPassView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zdg_info)
public class ZdgInfoActivity extends BaseActivity {
    protected ImageView ivHead;
    protected RecyclerView recyclerTag;
    protected TextView tvName;
    protected TextView tvNumber;
    protected TextView tvInfo;
    protected TextView tvJyAre;
    protected TextView tvArea;
    protected TextView tvContent;
    protected RecyclerView mGrid;
    protected TextView tvKfPingfen;
    protected ImageView ivCollect;
    protected LinearLayout btJzMore;
    @ViewInject(R.id.tv_gx_time)
    private TextView tvGxTime;
    protected RecyclerView mListViewKh;
    protected LinearLayout btHot;
    protected LinearLayout btFw;
    protected ImageView ivSex;
    protected TextView ivShare;
    protected TextView tvTag;
    /**
     * Holds the last loaded worker record. getData sets it before showData runs, so showData's
     * comment check and the rate and avatar clicks all read the same data. It stays null until the
     * first successful load, and the click handlers check for that.
     */
    private ZdgInfoEntity.HourWorkerListBean hourWorkerListBean;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    /**
     * Declared as a TextView and filled with the service class text in showData.
     */
    @ViewInject(R.id.mListView_tag)
    private TextView recyclerViewTag;
    @ViewInject(R.id.lin_yi_yuan)
    private LinearLayout linYiYuan;
    @ViewInject(R.id.bt_more)
    private TextView btMore;
    /**
     * Cached user profile, filled asynchronously by getData. It is null until that call returns,
     * and submitOrder checks for null before a balance payment because it needs the isPwd flag.
     */
    private UserInfoEntity.UserInfoBean userInfoBean;
    /**
     * The worker's phone number from the last showData. The call button does nothing while it is
     * null or empty.
     */
    private String phone;
    private RecycleEvaluateAdapter recycleEvaluateAdapter;
    /**
     * Favourite state: "1" means favourited and "2" means not, as set by showData and the collect
     * click callbacks. It starts at "1", so a click before the details load takes the favourited
     * branch.
     */
    private String isCollect = "1";
    /**
     * WeChat API handle that sends the share request. It is created in initView.
     */
    private IWXAPI mIWXAPI;

    @Override
    public void initView() {
        setTitle("钟点工");
        ivShare = findViewById(R.id.iv_share);
        ivCollect = findViewById(R.id.iv_collect);
        ivHead = findViewById(R.id.iv_head);
        tvTag = findViewById(R.id.tv_tag);
        tvName = findViewById(R.id.tv_name);
        tvNumber = findViewById(R.id.tv_number);
        ivSex = findViewById(R.id.iv_sex);
        tvInfo = findViewById(R.id.tv_info);
        tvJyAre = findViewById(R.id.tv_jy_are);
        tvArea = findViewById(R.id.tv_area);
        recyclerTag = findViewById(R.id.recycler_tag);
        tvContent = findViewById(R.id.tv_content);
        mGrid = findViewById(R.id.mGrid);
        tvKfPingfen = findViewById(R.id.tv_kf_pingfen);
        btJzMore = findViewById(R.id.bt_jz_more);
        mListViewKh = findViewById(R.id.mListView_kh);
        btHot = findViewById(R.id.bt_hot);
        btFw = findViewById(R.id.bt_fw);

        // The tag list and the service picture list scroll horizontally. Nested scrolling is
        // turned off on all three lists, so none of them takes part in its parent's nested
        // scrolling.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerTag.setLayoutManager(mLinearLayoutManager);
        recyclerTag.setNestedScrollingEnabled(false);

        LinearLayoutManager mLinearLayoutManager1 = new LinearLayoutManager(this);
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGrid.setLayoutManager(mLinearLayoutManager1);
        mGrid.setNestedScrollingEnabled(false);

        // The ratings list uses the default vertical orientation.
        mListViewKh.setLayoutManager(new LinearLayoutManager(this));
        mListViewKh.setNestedScrollingEnabled(false);

        // This registration pairs with the unregister in onDestroy. Without it, onEvent would
        // never receive the PayEntity that reports a finished payment.
        EventBus.getDefault().register(this);

        mIWXAPI = WXUtil.initWXAPI(this);
    }

    @Override
    public void getData() {
        // The detail request is keyed by the intent extra "id". The same extra also drives the
        // rating list, favouriting, the share path, the more-ratings link and order creation.
        HttpRequestParams entity = new HttpRequestParams(Constant.ZDG_INFO);
        entity.addBodyParameter("hourWorkerId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, entity, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<ZdgInfoEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<ZdgInfoEntity>>() {
                }.getType());
                // The screen updates only when the status is 0 and the worker record is non-null.
                // Any other response, and a failed request, leave the views as they were.
                if (resultData.getStatus() == 0 && resultData.getData() != null && resultData.getData().getHourWorkerList() != null) {
                    // Stored before showData so that showData's comment check sees the new record.
                    hourWorkerListBean = resultData.getData().getHourWorkerList();
                    showData(resultData.getData().getHourWorkerList());
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });

        // Requests the first page of ratings, 20 per page, for this worker. Each success builds a
        // new adapter, and only the average score text is shown; the count text is ignored.
        AssestFactory.getEvaluate(this, "2", getIntent().getStringExtra("id"), 1, "20",
                new AssestFactory.OnResultEvaluateCallback() {
                    @Override
                    public void onSuccess(List<EvaluateListEntity.CommListBean> data) {
                        //用户评论
                        recycleEvaluateAdapter = new RecycleEvaluateAdapter(ZdgInfoActivity.this, data);
                        mListViewKh.setAdapter(recycleEvaluateAdapter);
                    }

                    @Override
                    public void onStringCallback(String avgText, String commCountText) {
                        tvKfPingfen.setText(avgText);
                    }
                });

        //获取个人用户信息
        UserFactory.getUserInfo(this, new UserFactory.OnCallback() {
            @Override
            public void onSuccess(UserInfoEntity.UserInfoBean data) {
                // Kept for the balance-payment branch in submitOrder, which reads the isPwd flag
                // from it.
                userInfoBean = data;
            }
        });
    }

    /**
     * Fills the views from one worker record. Each optional flag (sex, favourite, purchase,
     * comment) changes the views only when it is non-empty, so a missing value keeps the layout's
     * defaults or the state from the previous load.
     */
    private void showData(ZdgInfoEntity.HourWorkerListBean bean) {
        XImageUtils.loadFitImage(this, bean.getHourWorkerPic(), ivHead);
        tvName.setText(bean.getHourWorkerName());
        tvNumber.setText("编号：" + bean.getHourWorkerNo());
        tvJyAre.setText(bean.getMoney());
        // Builds one summary line. For place "A", age 30 and experience "5年" it reads " | A | 30岁
        // | 5年".
        tvInfo.setText(" | " + bean.getPlace() + " | " + bean.getAge() + "岁 | " + bean.getWorkEXP());
        tvArea.setText(bean.getRegion());
        // Saved for the call button in onClick.
        phone = bean.getPhone();
        if (!TextUtils.isEmpty(bean.getSex())) {
            //性别 1女
            if (bean.getSex().equals("1")) {
                ivSex.setImageResource(R.mipmap.icon_xb_nv);
            } else {
                ivSex.setImageResource(R.mipmap.icon_xb_nan);
            }
        }
        if (!TextUtils.isEmpty(bean.getIsCollection())) {
            //是否收藏 1:是
            if (bean.getIsCollection().equals("1")) {
                ivCollect.setImageResource(R.mipmap.icon_shoucang2_dianji);
                // Syncing isCollect here keeps the next collect click on the branch that matches
                // the icon just shown.
                isCollect = "1";
            } else {
                ivCollect.setImageResource(R.mipmap.icon_shoucang2);
                isCollect = "2";
            }
        }
        if (bean.getClassification() != null) {
            //Adapter方法中 新建立的对象最好判空之后在设置adapter
            String[] st = new String[bean.getClassification().size()];
            // toArray with a presized array returns that same array filled in, which gives the
            // String[] that the tag adapter takes.
            String[] result = bean.getClassification().toArray(st);
            HomeGridTagAdapter tagAdapter = new HomeGridTagAdapter(this, result);
            recyclerTag.setAdapter(tagAdapter);
        }
        tvContent.setText(bean.getPersonal());
        // The picture adapter is set only when pictures exist, so an empty or null list leaves any
        // earlier adapter in place.
        if (bean.getServicePics() != null && bean.getServicePics().size() > 0) {
            RecycleGridImgAdapter adapter = new RecycleGridImgAdapter(this, bean.getServicePics());
            mGrid.setAdapter(adapter);
        }
        if (!TextUtils.isEmpty(bean.getIsBuy())) {
            //是否购买 1:已购买
            if (bean.getIsBuy().equals("1")) {
                // When bought, the buy entry is hidden and the rate and call buttons are shown;
                // when not bought, it is the reverse. A missing isBuy flag leaves the visibility
                // unchanged.
                linYiYuan.setVisibility(View.GONE);
                btFw.setVisibility(View.VISIBLE);
                btHot.setVisibility(View.VISIBLE);
            } else {
                linYiYuan.setVisibility(View.VISIBLE);
                btFw.setVisibility(View.GONE);
                btHot.setVisibility(View.GONE);
            }
        }
        //是否评论过
        if (hourWorkerListBean != null && !TextUtils.isEmpty(hourWorkerListBean.getIsComment())
                && TextUtils.equals(hourWorkerListBean.getIsComment(), "1")) {
            // The label is never reset, so it only ever changes to "已评论". It reads the stored
            // field, which getData sets to this same record before calling showData.
            tvType.setText("已评论");
        }
        if (!TextUtils.isEmpty(bean.getServiceClass())) {
            recyclerViewTag.setText(bean.getServiceClass());
        }
        // The time is concatenated as given, so a null updateTime appears as the text "null".
        tvGxTime.setText("信息更新时间：" + bean.getUpdateTime());
    }

    /**
     * xUtils binds this private method as the click listener for the seven listed views. The
     * shared Bundle is filled only by the more-ratings case.
     */
    @Event(type = View.OnClickListener.class, value = {
            R.id.bt_hot,
            R.id.bt_fw,
            R.id.iv_collect,
            R.id.iv_head,
            R.id.lin_yi_yuan,
            R.id.iv_share,
            R.id.bt_more
    })
    private void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_share:
                // Sharing first fetches share info from the server. Its path becomes the fallback
                // web link of a WeChat mini-program card, and the card's page path carries this
                // worker's id.
                UserFactory.getShareInfo(this, new UserFactory.OnShareCallback() {
                    @Override
                    public void onSuccess(ShareInfoEntity data) {
                        DialogUtils.showShareWechatDialog(ZdgInfoActivity.this, new DialogUtils.onShareChoiceListener() {
                            @Override
                            public void onShareChoice(int index) {
                                // The chosen index is never read: the card always goes to a chat
                                // session.
                                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                                //兼容低版本的网页链接
                                miniProgram.webpageUrl = data.getPath();
                                //正式版:0，测试版:1，体验版:2
                                miniProgram.miniprogramType = 0;
                                //小程序原始id
                                miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
                                //小程序页面路径;对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar&abc=def"
                                miniProgram.path = "pages/assistantDetail/assistantDetail?id=" + getIntent().getStringExtra("id");
                                WXMediaMessage msg = new WXMediaMessage(miniProgram);
                                //小程序消息title
                                msg.title = getString(R.string.app_name);
                                //小程序消息desc
                                msg.description = "钟点工";
                                // The thumbnail comes from the activity's current bitmap scaled to
                                // 300 by 240 pixels, which keeps the encoded bytes small.
                                Bitmap bmp = Util.getActivityBitmap(ZdgInfoActivity.this);
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 240, true);
                                //大于128kb会失败
                                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The transaction id is "miniProgram" followed by the current time
                                // in milliseconds, so repeated shares get distinct ids.
                                req.transaction = buildTransaction("miniProgram");
                                req.message = msg;
                                //0会话，1朋友圈，2收藏
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                //调用api接口，发送数据到微信
                                mIWXAPI.sendReq(req);
                            }
                        });
                    }
                });
                break;
            case R.id.bt_hot:
                // The evaluation screen only opens when isComment is "0". Any other non-empty
                // value shows that the worker has already been commented on.
                if (hourWorkerListBean != null && !TextUtils.isEmpty(hourWorkerListBean.getIsComment())) {
                    if (TextUtils.equals(hourWorkerListBean.getIsComment(), "0")) {
                        // Clearing every sticky event first leaves the worker record as the only
                        // sticky event when EvaluateActivity starts.
                        EventBus.getDefault().removeAllStickyEvents();
                        EventBus.getDefault().postSticky(hourWorkerListBean);
                        IntentUtil.redirectToNextActivity(this, EvaluateActivity.class);
                    } else {
                        XToastUtil.showToast(ZdgInfoActivity.this, "已评论");
                    }
                }
                break;
            // Calling needs the phone saved by showData. Before a successful load, this click does
            // nothing.
            case R.id.bt_fw:
                //服务
                if (!TextUtils.isEmpty(phone)) {
                    if (!TextUtils.isEmpty(phone)) {
                        TelUtils.callPhoneDialog(this, phone);
                    } else {
                        XToastUtil.showToast(this, "热线电话不能为空");
                    }
                }

                break;
            case R.id.iv_collect:
                // When isLoginActiviry returns true, the click ends here. Favouriting and buying
                // both go through this check.
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }
                //type:4:钟点工
                if (isCollect.equals("1")) {
                    // When favourited, the request carries "1" and success switches to the empty
                    // icon. Otherwise it carries "0" and success switches to the filled icon. Only
                    // the success callback changes the icon and isCollect.
                    IndexFactory.addCancleCollect(this, "4", getIntent().getStringExtra("id"),
                            "1", new IndexFactory.OnResultCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    ivCollect.setImageResource(R.mipmap.icon_shoucang2);
                                    isCollect = "2";
                                }
                            });
                } else {
                    IndexFactory.addCancleCollect(this, "4", getIntent().getStringExtra("id"),
                            "0", new IndexFactory.OnResultCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    ivCollect.setImageResource(R.mipmap.icon_shoucang2_dianji);
                                    isCollect = "1";
                                }
                            });
                }
                break;
            case R.id.iv_head:
                // Opens a one-image viewer on the avatar, but only after a record with a non-empty
                // picture has loaded.
                if (hourWorkerListBean != null && !TextUtils.isEmpty(hourWorkerListBean.getHourWorkerPic())) {
                    ArrayList<ImageEntity> imgList = new ArrayList<>();
                    ImageEntity imageBean = new ImageEntity();
                    imageBean.image = hourWorkerListBean.getHourWorkerPic();
                    imgList.add(imageBean);
                    ImagePlayActivity.show(this, ivHead, imgList, 0);
                }
                break;
            case R.id.lin_yi_yuan:
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }
                // Starts the purchase flow: create the order, pick a method, then pay.
                submitOrder();
                break;
            case R.id.bt_more:
                // Opens the full rating list with the same worker id and type "2" that getData
                // uses for the first page.
                bundle.putString("id", getIntent().getStringExtra("id"));
                bundle.putString("type", "2");
                IntentUtil.redirectToNextActivity(this, EvaluateListActivity.class, bundle);
                break;
        }
    }

    /**
     * 立即支付订单
     */
    private void submitOrder() {
        // Creates the order from the intent extras "id" and "type". A status of 0 opens the
        // payment-method dialog, and any other status shows the server message.
        HttpRequestParams entity = new HttpRequestParams(Constant.ZDG_PAY);
        entity.addBodyParameter("id", getIntent().getStringExtra("id"));
        entity.addBodyParameter("type", getIntent().getStringExtra("type"));
        HttpUtils.post(this, entity, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<CheckOrderEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<CheckOrderEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    DialogUtils.payZdgDialog(ZdgInfoActivity.this, new DialogUtils.OnResultCallback() {
                        @Override
                        public void onSexChoice(final String payMethod) {
                            // Method "0" is balance payment, which needs the user profile and a
                            // payment password. Other methods go straight to submit with an empty
                            // password.
                            if (payMethod.equals("0")) {
                                // If the profile has not arrived yet, a new fetch starts and the
                                // user is asked to try again. This choice is dropped, and no order
                                // payment is sent.
                                if (userInfoBean == null) {
                                    UserFactory.getUserInfo(ZdgInfoActivity.this, new UserFactory.OnCallback() {
                                        @Override
                                        public void onSuccess(UserInfoEntity.UserInfoBean data) {
                                            userInfoBean = data;
                                        }
                                    });
                                    XToastUtil.showToast(ZdgInfoActivity.this, "用户信息加载中，请稍后重试");
                                    return;
                                }
                                //余额支付,判断是否设置支付密码
                                if ("1".equals(userInfoBean.getIsPwd())) {
                                    // When the password dialog completes, it passes the typed
                                    // password and the order id from the create-order response to
                                    // submit, then closes.
                                    PayPassDialog payDialog = new PayPassDialog(ZdgInfoActivity.this);
                                    payDialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {
                                        @Override
                                        public void onPassFinish(String password) {
                                            //已经设置支付密码
                                            submit(password, payMethod, resultData.getData().getOrderId());
                                            payDialog.dismiss();
                                        }

                                        @Override
                                        public void onPayClose() {
                                            payDialog.dismiss();
                                        }

                                        @Override
                                        public void onPayForget() {
                                            //忘记密码
                                            payDialog.dismiss();
                                        }
                                    });
                                } else {
                                    //没有设置 , 去设置
                                    IntentUtil.redirectToNextActivity(ZdgInfoActivity.this, ResettingActivity.class);
                                }
                            } else {
                                //微信支付或者支付宝直接支付
                                submit("", payMethod, resultData.getData().getOrderId());
                            }
                        }
                    });
                } else {
                    XToastUtil.showToast(ZdgInfoActivity.this, resultData.getMsg());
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
     * @param payPass   支付密码
     * @param payMethod 支付方式
     * @param orderId   订单id
     */
    private void submit(String payPass, final String payMethod, String orderId) {
        // Maps the dialog's method codes to the payment endpoint's codes. "0" (balance) becomes
        // "2", "2" (WeChat) becomes "0", and anything else, such as "1" (Alipay), becomes "1".
        HttpRequestParams entity = new HttpRequestParams(Constant.ORDER_PAY);
        if (payMethod.equals("0")) {
            entity.addBodyParameter("payMethod", "2");
        } else {
            if (payMethod.equals("2")) {
                entity.addBodyParameter("payMethod", "0");
            } else {
                entity.addBodyParameter("payMethod", "1");
            }
        }
        entity.addBodyParameter("money", "1");
        entity.addBodyParameter("orderId", orderId);
        // The password is sent only when it is non-empty, so WeChat and Alipay requests, which
        // pass "", carry no password field.
        if (!TextUtils.isEmpty(payPass)) {
            entity.addBodyParameter("password", payPass);
        }
        HttpUtils.post(this, entity, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJsonData = new JSONObject(result);
                    JSONObject dataJson = resultJsonData.optJSONObject("data");
                    // On status 0, the branch below switches on the dialog's code, not the mapped
                    // one. The server message is toasted whatever the status.
                    if (resultJsonData.optInt("status") == 0) {
                        PayUtils payUtils = new PayUtils(ZdgInfoActivity.this);
                        switch (payMethod) {
                            case "0":
                                /**
                                 * 余额支付
                                 */
                                PayEntity payEntity = new PayEntity();
                                // Balance payment completes on the server, so a success PayEntity
                                // is posted at once. onEvent then shows the success toast and
                                // reloads the details.
                                payEntity.setStatus(PayEntity.Status.PAY_SUCCESS);
                                EventBus.getDefault().post(payEntity);
                                break;
                            // Alipay hands the server's aliSign string to PayUtils.
                            case "1":
                                /**
                                 * 支付宝支付
                                 */
                                payUtils.aliPay(dataJson.optString("aliSign"));
                                break;
                            case "2":
                                /**
                                 * 微信支付
                                 */
                                WeXinEntity weXinOrderEntity = new WeXinEntity();
                                // wxSign is itself a JSON string, so it is parsed a second time.
                                // Its fields fill the WeChat pay request, with "package" stored as
                                // packageValue.
                                JSONObject wxJson = new JSONObject(dataJson.optString("wxSign"));
                                weXinOrderEntity.setAppid(wxJson.optString("appid"));
                                weXinOrderEntity.setPartnerid(wxJson.optString("partnerid"));
                                weXinOrderEntity.setNoncestr(wxJson.optString("noncestr"));
                                weXinOrderEntity.setPackageValue(wxJson.optString("package"));
                                weXinOrderEntity.setPrepayid(wxJson.optString("prepayid"));
                                weXinOrderEntity.setSign(wxJson.optString("sign"));
                                weXinOrderEntity.setTimestamp(wxJson.optString("timestamp"));
                                payUtils.wxPay(weXinOrderEntity);
                                break;
                        }
                    }
                    XToastUtil.showToast(ZdgInfoActivity.this, resultJsonData.optString("msg"));
                } catch (JSONException e) {
                    // A malformed response or wxSign ends here: the stack trace is printed and no
                    // toast is shown.
                    e.printStackTrace();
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
     * Runs on the main thread because it touches the UI. Success reloads the details so the bought
     * layout appears. Fail and cancel only show a toast, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEntity payEntity) {
        if (payEntity.getStatus() == PayEntity.Status.PAY_SUCCESS) {
            XToastUtil.showToast(this, getString(R.string.pay_sus));
            getData();
        } else if (payEntity.getStatus() == PayEntity.Status.PAY_FAIL) {
            XToastUtil.showToast(this, getString(R.string.pay_fail));
        } else if (payEntity.getStatus() == PayEntity.Status.PAY_CANCEL) {
            XToastUtil.showToast(this, getString(R.string.pay_cancel));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops payment events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond count; otherwise the type is prefixed, as in
        // "miniProgram" followed by the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
