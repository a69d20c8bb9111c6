/*
 * Shows the detail screen for one assistant, identified by the "id" string extra of the launching
 * intent. initView binds the views and creates the WeChat API handle. getData then fires two
 * independent POST requests, one for the profile and one for a short review preview, and their
 * callbacks fill the views. The click handler uses state those callbacks leave behind: headUrl for
 * the enlarged avatar and isCollect for the favourite toggle. mIWXAPI must exist before a share is
 * sent, so initView has to run before any click.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XGridViewForScrollView;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.login.WXUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.ImagePlayActivity;
import com.brirodor.app.ui.activity.my.AssistantOwnInfoActivity;
import com.brirodor.app.ui.entity.AssistanInfoEntity;
import com.brirodor.app.ui.entity.EvaluateListEntity;
import com.brirodor.app.ui.entity.IdCardEntity;
import com.brirodor.app.ui.entity.ImageEntity;
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.ui.holder.EvaluateListHolder;
import com.brirodor.app.ui.holder.adapter.PicListAdapter;
import com.brirodor.app.ui.holder.adapter.RecycleCardInfoAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.Util;
import com.brirodor.app.utils.XImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 助理详情
 */
@ContentView(R.layout.activity_person_info)
public class AssistantInfoActivity extends BaseActivity {

    /**
     * Views from here down to tvInfo are looked up with findViewById in initView and stay null
     * until it has run.
     */
    protected ImageView imgHead;
    protected TextView tvName;
    protected TextView tvBh;
    protected TextView tvMoney;
    protected TextView tvJs;
    protected XGridViewForScrollView mXGridview;
    protected XRecyclerView mXRecyclerView;
    protected TextView tvYhdp;
    protected TextView tvYhdpFen;
    protected TextView btMore;
    protected TextView btApply;
    protected TextView btNeed;

    protected ImageView ivSex;
    protected TextView tvInfo;
    /**
     * Filled by xUtils injection rather than in initView; showData shows or hides it from the
     * training flag.
     */
    @ViewInject(R.id.tv_tag)
    private TextView tvTag;

    /**
     * Sent as the review page number: page 1 replaces the review rows, any other value appends to
     * them.
     */
    private int page = 1;
    /**
     * Feeds the service-picture grid; created in initView and given its list in showData.
     */
    private PicListAdapter adapter;

    /**
     * Injected, so it must already be set when initView gives it a three-column grid; showData
     * later attaches the certificate adapter.
     */
    @ViewInject(R.id.mListView)
    private RecyclerView recyclerView;


    /**
     * Set from the profile response; until that arrives it is null, so a tap on the avatar does
     * nothing.
     */
    private String headUrl;
    /**
     * Certificate section, hidden when the profile carries no certificates.
     */
    @ViewInject(R.id.line_zj)
    private LinearLayout lineZj;

    private RecycleCardInfoAdapter cardInfoAdapter;

    protected ImageView btnSc;
    protected TextView btnFx;
    /**
     * Mirrors the server's favourite flag, where "0" means not collected. Starting at "1" means a
     * tap before the profile loads takes the cancel path; each successful toggle flips it.
     */
    private String isCollect = "1";


    @Override
    public void initView() {
        imgHead = (ImageView) findViewById(R.id.img_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvBh = (TextView) findViewById(R.id.tv_bh);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvJs = (TextView) findViewById(R.id.tv_js);
        mXGridview = (XGridViewForScrollView) findViewById(R.id.mXGridview);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        // The reviews list scrolls vertically, and EvaluateListHolder renders each row.
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new EvaluateListHolder());
        adapter = new PicListAdapter(this);
        mXGridview.setAdapter(adapter);

        ivSex = (ImageView) findViewById(R.id.iv_sex);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvYhdp = (TextView) findViewById(R.id.tv_yhdp);
        tvYhdpFen = (TextView) findViewById(R.id.tv_yhdp_fen);
        btMore = (TextView) findViewById(R.id.bt_more);
        btApply = (TextView) findViewById(R.id.bt_apply);
        btNeed = (TextView) findViewById(R.id.bt_need);

        btnSc = (ImageView) findViewById(R.id.btn_sc);
        btnFx = (TextView) findViewById(R.id.btn_fx);

        // Three certificate cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        // Created here because the share callback sends through mIWXAPI and has no null check.
        mIWXAPI = WXUtil.initWXAPI(this);

    }

    @Override
    public void getData() {
        // Profile request keyed by the intent's "id" extra, sent as helpId.
        HttpRequestParams params = new HttpRequestParams(Constant.ASSISTAN_INFO);
        params.addBodyParameter("helpId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds an
                // AssistanInfoEntity inside ResultData instead of a raw map.
                ResultData<AssistanInfoEntity> data = new Gson().fromJson(result,
                        new TypeToken<ResultData<AssistanInfoEntity>>() {
                        }.getType());

                // Only status 0 with a data body is rendered; other statuses and the empty failure
                // callback leave the layout as inflated.
                if (data.getStatus() == 0 && data.getData() != null) {
                    showData(data.getData());
                }
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });
        // Called right after the profile request is queued, not from its callback, so the reviews
        // may arrive before the profile.
        getEva();

    }

    private void showData(AssistanInfoEntity data) {
        headUrl = data.getHelpPic();
        // Relative paths are made absolute first; the default avatar resource serves as the
        // placeholder.
        XImageUtils.loadCircle(this, UrlConversionUtils.getAbsoluteImgUrl(data.getHelpPic()), imgHead, R.mipmap.img_touxiang_moren);
        tvName.setText(data.getHelpName());

        tvBh.setText("编号：" + data.getHelpNo());

        // Sex "1" shows one icon and any other non-empty value the other; an empty or null value
        // keeps the layout's default.
        if (!TextUtils.isEmpty(data.getSex())) {
            if (data.getSex().equals("1")) {
                ivSex.setImageResource(R.mipmap.icon_xb_nv);
            } else {
                ivSex.setImageResource(R.mipmap.icon_xb_nan);
            }
        }

        // Plain concatenation, so a null region, age or education prints as the text "null".
        tvInfo.setText(" | " + data.getRegion() + " | " + data.getAge() + " | " + data.getEducation());

        tvMoney.setText(data.getMoney());
        tvJs.setText(data.getPersonal());

        adapter.setList(data.getServicePics());

        // Stored even when null, so the favourite click's equals check falls to its else branch.
        isCollect = data.getIsCollection();
        // "0" shows the outline icon; any other non-empty flag shows the filled one.
        if (!TextUtils.isEmpty(data.getIsCollection())) {
            if (TextUtils.equals("0",data.getIsCollection())){
                btnSc.setImageResource(R.mipmap.icon_shoucang_moren);
            }else {
                btnSc.setImageResource(R.mipmap.icon_shoucang_dianji);
            }
        }

        // Each certificate becomes a card carrying only its name. A null or empty list hides the
        // whole section instead.
        if (data.getCertificates() != null && data.getCertificates().size() > 0) {
            if (data.getCertificates() != null && data.getCertificates().size() > 0) {
                List<IdCardEntity> cardEntities = new ArrayList<>();
                for (int i = 0; i < data.getCertificates().size(); i++) {
                    IdCardEntity cardEntity = new IdCardEntity();
                    cardEntity.setImgUrl("");
                    cardEntity.setName(data.getCertificates().get(i).getName());

                    cardEntities.add(cardEntity);
                }

                cardInfoAdapter = new RecycleCardInfoAdapter(this, cardEntities);
                recyclerView.setAdapter(cardInfoAdapter);

            }
        } else {
            lineZj.setVisibility(View.GONE);
        }

        // "0" hides the tag and any other non-empty value shows it; an empty or null flag leaves
        // its visibility unchanged.
        if (!TextUtils.isEmpty(data.getIsTrain())) {
            if (data.getIsTrain().equals("0")) {
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Requests page `page` of type "1" reviews for this assistant, two rows at a time, as a
     * preview; bt_more opens the full list with the same id and type.
     */
    private void getEva() {
        HttpRequestParams params = new HttpRequestParams(Constant.EVALUATE_LIST);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("rows", "2");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("relationId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<EvaluateListEntity> data = new Gson().fromJson(result,
                        new TypeToken<ResultData<EvaluateListEntity>>() {
                        }.getType());

                if (data.getStatus() == 0 && data.getData() != null) {
                    // The average score is set even when the comment list comes back empty.
                    tvYhdpFen.setText("" + data.getData().getAvgSco());

                    // A null or empty list leaves any rows already shown in place.
                    if (data.getData().getCommList() != null && data.getData().getCommList().size() > 0) {
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, data.getData().getCommList());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, data.getData().getCommList());
                        }
                    }
                }
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * xUtils binds this one handler to the six listed views.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.bt_more, R.id.bt_apply, R.id.bt_need, R.id.btn_sc, R.id.btn_fx, R.id.img_head})
    private void onClick(View view) {
        // A new bundle per click; for bt_need it is filled inside the user-info callback, after
        // this method has returned.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.bt_more:
                bundle.putString("id", getIntent().getStringExtra("id"));
                // Type "1" matches the type used by getEva, so the full list shows the same kind
                // of reviews as the preview.
                bundle.putString("type", "1");
                IntentUtil.redirectToNextActivity(this, EvaluateListActivity.class, bundle);
                break;
            case R.id.bt_apply:
                // When the login check returns true, the handler stops here; otherwise the user's
                // profile is fetched fresh on each tap.
                if (UserFactory.isLoginActiviry(this)) return;
                UserFactory.getUserInfo(this, new UserFactory.OnCallback() {
                    @Override
                    public void onSuccess(UserInfoEntity.UserInfoBean bean) {
                        // "0" opens the join flow, "1" the user's own assistant page, and "2" only
                        // shows a toast; other values do nothing.
                        switch (bean.getIsExcellentHelp()) {
                            case "0":
                                IntentUtil.redirectToNextActivity(AssistantInfoActivity.this, JoinUsActivity.class);
                                break;
                            case "1":
                                IntentUtil.redirectToNextActivity(AssistantInfoActivity.this, AssistantOwnInfoActivity.class);
                                break;
                            case "2":
                                XToastUtil.showToast(AssistantInfoActivity.this, "审核中！");
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.bt_need:
                if (UserFactory.isLoginActiviry(AssistantInfoActivity.this)) return;
                UserFactory.getUserInfo(AssistantInfoActivity.this, new UserFactory.OnCallback() {
                    @Override
                    public void onSuccess(UserInfoEntity.UserInfoBean bean) {
                        // "0" opens authentication at step "1"; "1" opens booking with this
                        // assistant's id under "hid". Other values do nothing.
                        switch (bean.getIsVerified()) {
                            case "0": //未认证
                                bundle.putString("step", "1");
                                UserFactory.isLoginStartActiviry(AssistantInfoActivity.this, AssistantAuthActivity.class, bundle);
                                break;
                            case "1": //已认证
                                //预约
                                bundle.putString("hid", getIntent().getStringExtra("id"));
                                UserFactory.isLoginStartActiviry(AssistantInfoActivity.this, AssistantYuYueActivity.class, bundle);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;

            case R.id.btn_fx:
                // Share data is fetched before the dialog opens, and its path becomes the fallback
                // web link.
                UserFactory.getShareInfo(this, new UserFactory.OnShareCallback() {
                    @Override
                    public void onSuccess(final ShareInfoEntity shareInfoEntity) {
                        DialogUtils.showShareWechatDialog(AssistantInfoActivity.this, new DialogUtils.onShareChoiceListener() {
                            @Override
                            public void onShareChoice(int position) {
                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                miniProgramObj.webpageUrl = shareInfoEntity.getPath();//兼容低版本的网页链接
                                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                                miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";     // 小程序原始id
                                // Carries this assistant's id so the mini-program opens the
                                // matching detail page.
                                miniProgramObj.path = "pages/goodAssistantDetail/goodAssistantDetail?helpid=" + getIntent().getStringExtra("id");            //小程序页面路径
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                msg.title = getString(R.string.app_name);                   // 小程序消息title
                                msg.description = "优秀助理";       // 小程序消息desc
                                // The thumbnail is a capture of this activity scaled to 300 by
                                // 240, then turned into bytes by bmpToByteArray with its flag set
                                // to true.
                                Bitmap bmp = Util.getActivityBitmap(AssistantInfoActivity.this);
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 240, true);
                                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 小程序消息封面图片
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // Tags the request so its response can be matched to a
                                // mini-program share.
                                req.transaction = buildTransaction("miniProgram");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
                                mIWXAPI.sendReq(req);
                            }
                        });
                    }
                });
                break;
            case R.id.btn_sc:
                //收藏
                if (UserFactory.isLoginActiviry(this)) return;
                // When not collected, the call passes "0" to add and, on success, shows the filled
                // icon and sets the flag to "1". Otherwise it passes "1" to cancel and resets the
                // flag to "0". Nothing changes unless the success callback runs.
                if (TextUtils.equals("0", isCollect)) {
                    IndexFactory.addCancleCollect(AssistantInfoActivity.this, "2", getIntent().getStringExtra("id"), "0", new IndexFactory.OnResultCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            btnSc.setImageResource(R.mipmap.icon_shoucang_dianji);
                            isCollect = "1";
                            XToastUtil.showToast(AssistantInfoActivity.this, "收藏成功");
                        }
                    });
                } else {
                    IndexFactory.addCancleCollect(AssistantInfoActivity.this, "2", getIntent().getStringExtra("id"), "1", new IndexFactory.OnResultCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            btnSc.setImageResource(R.mipmap.icon_shoucang_moren);
                            isCollect = "0";
                            XToastUtil.showToast(AssistantInfoActivity.this, "已取消收藏");
                        }
                    });
                }
                break;

            case R.id.img_head:
                // Skipped when no avatar URL has arrived, for example before the profile response.
                if (!TextUtils.isEmpty(headUrl)) {
                    ArrayList<ImageEntity> imgList = new ArrayList<>();
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.image = headUrl;
                    imgList.add(imageEntity);
                    // One-image list, so the viewer starts at index 0, with imgHead passed as its
                    // source view.
                    ImagePlayActivity.show(this, imgHead, imgList, 0);

                }
                break;

            default:
                break;

        }
    }

    /**
     * Assigned in initView and read only by the share handler.
     */
    private IWXAPI mIWXAPI;

    /**
     * Adds the current time in milliseconds to the type: with "miniProgram" and a clock of 123456
     * the result is "miniProgram123456", while a null type gives just "123456".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
