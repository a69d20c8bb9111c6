/*
 * Shows one hourly-worker employer's posted requirements, lets the owner share them to WeChat as a
 * mini-program card, toggle whether the post is displayed, or delete it. initView binds the views
 * and reads the "is" extra into displayState. getData posts the "id" extra to the detail endpoint,
 * parses the reply into a ZdgXqInfoEntity and fills the views through showData. The click handler
 * and the async callbacks it starts share displayState and the label on tvShow, and on a
 * successful toggle or delete it posts a FanBuEntity.DemandListBean on EventBus.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.login.WXUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.FanBuEntity;
import com.brirodor.app.ui.entity.GuzhuEntity;
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.ui.entity.ZdgXqInfoEntity;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgTwoAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_guzhu_xq_info_show)
public class GuZhuXQInfoShowActivity extends BaseActivity {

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
    protected TextView tvNumPic;
    protected RecyclerView mGridView;
    protected TextView tvGxTime;
    protected ImageView ivRight;
    protected TextView tvShow;
    protected TextView tvDelete;
    private IWXAPI mIWXAPI;
    /**
     * Mirrors the server-side display flag: 1 means the post is shown, any other value means it is
     * hidden; it decides which request the tv_show button sends.
     */
    private int displayState;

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
        tvNumPic = (TextView) findViewById(R.id.tv_num_pic);
        mGridView = (RecyclerView) findViewById(R.id.mGridView);
        tvGxTime = (TextView) findViewById(R.id.tv_gx_time);
        // Three columns, so service pictures lay out three per row.
        mGridView.setLayoutManager(new GridLayoutManager(GuZhuXQInfoShowActivity.this, 3));
        mIWXAPI = WXUtil.initWXAPI(this);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvShow = (TextView) findViewById(R.id.tv_show);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        ivRight.setImageResource(R.mipmap.icon_fenxiang);

        // A missing "is" extra defaults to 0, so the page opens in the hidden state and offers the
        // action that shows the post.
        displayState = getIntent().getIntExtra("is", 0);

        if (displayState == 1) {
            tvShow.setText("取消展示");
        } else {
            tvShow.setText("展示信息");
        }
    }


    @Override
    public void getData() {
        // The "id" extra is the employer post id; it is sent here as employerId and reused by
        // share, toggle and delete, so all of them act on the same post.
        HttpRequestParams entity = new HttpRequestParams(Constant.ZDG_XQ_INFO);
        entity.addBodyParameter("employerId", getIntent().getStringExtra("id"));


        HttpUtils.post(this, entity, new HttpResponseCallBack() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResultData<ZdgXqInfoEntity>>() {
                }.getType();

                // Starts as an empty instance so the catch block can fill it, and so the finally
                // block has a non-null object even when parsing throws.
                ResultData<ZdgXqInfoEntity> resultData = new ResultData<ZdgXqInfoEntity>();

                try {
                    resultData = gson.fromJson(result, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fall back to the employer entity layout and copy it into the detail entity
                    if (e.getMessage() != null && e.getMessage().contains("java.lang.IllegalStateException")) {

                        ResultData<GuzhuEntity> resultData2 = gson.fromJson(result, new TypeToken<ResultData<GuzhuEntity>>() {
                        }.getType());
                        resultData.setStatus(resultData2.getStatus());
                        resultData.setMsg(resultData2.getMsg());
                        ZdgXqInfoEntity entity = new ZdgXqInfoEntity();
                        entity.setArea(resultData2.getData().getArea());
                        entity.setEmployerArds(resultData2.getData().getEmployerArds());
                        entity.setEmployerId(resultData2.getData().getEmployerId());
                        entity.setEmployerName(resultData2.getData().getEmployerName());
                        entity.setEmployerPhone(resultData2.getData().getEmployerPhone());
                        entity.setHygienic(resultData2.getData().getHygienic());
                        // The employer entity's isBuy goes through string concatenation because
                        // the detail entity stores it as a String, so a value of 1 becomes "1".
                        entity.setIsBuy(resultData2.getData().getIsBuy() + "");
                        entity.setMoney(resultData2.getData().getMoney());
                        entity.setOther(resultData2.getData().getOther());
                        entity.setPlaceDate(resultData2.getData().getPlaceDate());
                        entity.setServiceNum(resultData2.getData().getServiceNum());
                        entity.setServiceTime(resultData2.getData().getServiceTime());
                        entity.setServiceType(resultData2.getData().getServiceType());
                        entity.setVacation(resultData2.getData().getVacation());
                        resultData.setData(entity);

                    }

                } finally {

                    // Runs after both the direct parse and the fallback; views are filled only for
                    // status 0 with non-null data, so any other status leaves the page blank and
                    // shows no message.
                    if (resultData != null && resultData.getStatus() == 0 && resultData.getData() != null) {
                        zdgXqInfoEntity = resultData.getData();
                        showData(resultData.getData());
                    }

                }

            }

            @Override
            public void onFailed(String errorMsg) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Copies each field straight into its TextView; only the area line and the update-time line
     * get a text prefix.
     */
    private void showData(ZdgXqInfoEntity resultData) {

        tvName.setText(resultData.getEmployerName());
        tvAddress.setText("区域：" + resultData.getEmployerArds());
        tvMobile.setText(resultData.getEmployerPhone());
        tvTime.setText(resultData.getPlaceDate());
        tvFwsc.setText(resultData.getServiceTime());
        tvJtmj.setText(resultData.getArea());
        tvFwlx.setText(resultData.getServiceType());
        tvFwrs.setText(resultData.getServiceNum());
        tvWscd.setText(resultData.getHygienic());
        tvGzyq.setText(resultData.getMoney());
        tvXiujia.setText(resultData.getVacation());
        tvXuqiu.setText(resultData.getOther());
        // Without pictures no adapter is set and the grid stays empty.
        if (resultData.getServicePics() != null) {

            RecycleGridImgTwoAdapter recycleGridImgTwoAdapter = new RecycleGridImgTwoAdapter(this, resultData.getServicePics());
            mGridView.setAdapter(recycleGridImgTwoAdapter);
        }
        tvGxTime.setText("信息更新时间：" + resultData.getUpdateTime());
    }

    private ZdgXqInfoEntity zdgXqInfoEntity;

    /**
     * xUtils binds this private method as the click listener of the share icon and the two bottom
     * buttons.
     */
    @Event(value = {R.id.iv_right, R.id.tv_show, R.id.tv_delete}, type = View.OnClickListener.class)
    private void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_right:
                // Share info is fetched first because its path becomes the card's webpage URL,
                // used as the fallback link when the mini program cannot open.
                UserFactory.getShareInfo(this, new UserFactory.OnShareCallback() {
                    @Override
                    public void onSuccess(final ShareInfoEntity shareInfoEntity) {

                        DialogUtils.showShareWechatDialog(GuZhuXQInfoShowActivity.this, new DialogUtils.onShareChoiceListener() {
                            @Override
                            public void onShareChoice(int type) {
                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                miniProgramObj.webpageUrl = shareInfoEntity.getPath();
                                // 0 is the SDK's release mini-program type.
                                miniProgramObj.miniprogramType = 0;
                                miniProgramObj.userName = "gh_placeholder";
                                // The mini-program page receives the same post id as the "id"
                                // extra, so the shared card opens this post.
                                miniProgramObj.path = "pages/assistantGZDetail/assistantGZDetail?id=" + getIntent().getStringExtra("id");

                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                msg.title = getString(R.string.app_name);
                                msg.description = "钟点工雇主详情";

                                // The thumbnail is built from a bitmap of this activity, scaled to
                                // 300 by 240 before being turned into bytes for thumbData.
                                Bitmap bmp = Util.getActivityBitmap(GuZhuXQInfoShowActivity.this);
                                Bitmap thumb = Bitmap.createScaledBitmap(bmp, 300, 240, true);
                                msg.thumbData = Util.bmpToByteArray(thumb, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // With the "miniProgram" prefix and a clock reading of 123 ms, the
                                // transaction id is "miniProgram123"; the timestamp keeps ids from
                                // repeated shares apart.
                                req.transaction = buildTransaction("miniProgram");
                                req.message = msg;
                                // Scene 0 is the SDK's chat-session scene, so the card goes to a
                                // single chat.
                                req.scene = 0;
                                mIWXAPI.sendReq(req);

                            }
                        });
                    }
                });
                break;
            case R.id.tv_show:

                // The branch follows the current state: when shown, the request sends "0" to hide;
                // otherwise it sends "1" to show.
                if (displayState == 1) {
                    DialogUtils.showCenterDialog(GuZhuXQInfoShowActivity.this,
                            "确认不展示预约信息吗？ ",
                            new DialogUtils.OnResultDialogCallback() {
                                @Override
                                public void onResult(String result) {
                                    AssestFactory.setFaBuShow(GuZhuXQInfoShowActivity.this, getIntent().getStringExtra("id"), "0", new AssestFactory.OnResultStringCallback() {
                                        @Override
                                        public void onSuccess(String msg, String result) {
                                            EventBus.getDefault().post(new FanBuEntity.DemandListBean());
                                            // displayState and the button label change only inside
                                            // the success callback, so a failed or dismissed
                                            // request leaves both as they were.
                                            displayState = 0;
                                            tvShow.setText("展示信息");
                                        }
                                    });
                                }

                                @Override
                                public void onDiss(String msg) {

                                }

                            });
                } else {
                    DialogUtils.showCenterDialog(GuZhuXQInfoShowActivity.this,
                            "确认不展示预约信息吗？ ",
                            new DialogUtils.OnResultDialogCallback() {
                                @Override
                                public void onResult(String result) {

                                    AssestFactory.setFaBuShow(GuZhuXQInfoShowActivity.this, getIntent().getStringExtra("id"), "1", new AssestFactory.OnResultStringCallback() {
                                        @Override
                                        public void onSuccess(String msg, String result) {
                                            EventBus.getDefault().post(new FanBuEntity.DemandListBean());
                                            displayState = 1;
                                            tvShow.setText("取消展示");
                                        }
                                    });
                                }

                                @Override
                                public void onDiss(String msg) {

                                }

                            });
                }

                break;
            // Deleting asks for confirmation first; on success the list event is posted and the
            // activity closes.
            case R.id.tv_delete:

                DialogUtils.showCenterDialog(GuZhuXQInfoShowActivity.this, "确认删除预约信息吗？", new DialogUtils.OnResultDialogCallback() {
                    @Override
                    public void onResult(String result) {
                        AssestFactory.setDeletGZ(GuZhuXQInfoShowActivity.this, getIntent().getStringExtra("id"), new AssestFactory.OnResultStringCallback() {
                            @Override
                            public void onSuccess(String msg, String result) {
                                EventBus.getDefault().post(new FanBuEntity.DemandListBean());
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onDiss(String msg) {

                    }

                });
                break;
        }
    }


    private String buildTransaction(final String type) {
        // A null type yields just the millisecond count; otherwise the count is appended to the
        // type.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
