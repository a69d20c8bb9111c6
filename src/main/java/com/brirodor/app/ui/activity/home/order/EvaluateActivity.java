/*
 * Lets the user rate and review either an hourly worker or a shop, then posts the review. getData
 * chooses the target. A sticky HourWorkerListBean on EventBus supplies the worker id, picture and
 * name and forces type "3". Without it, the order is fetched and the shop from its reservation
 * info becomes the target. onClick requires text and a whole-number score, then sends targetId,
 * type, content, score and orderId, and closes on status 0.
 */
package com.brirodor.app.ui.activity.home.order;

import com.brirodor.app.Constant;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.OrderInfoEntity;
import com.brirodor.app.ui.entity.ZdgInfoEntity;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_evaluate)
public class EvaluateActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    protected TextView btnRight;
    protected ImageView ivYuanImg;
    protected RatingBar mRatingBar;
    protected EditText etInfo;
    protected TextView tvNum;
    /**
     * orderId and typeName come from the intent extras "id" and "type" in initView; getData may
     * replace typeName and sets targetId.
     */
    private String orderId;
    private String targetId, typeName;
    protected TextView tvTitle;
    protected ImageView ivPic;
    private OrderInfoEntity orderInfoEntity;

    /**
     * Whole-star value of the rating bar, truncated in onRatingChanged; stays 0 until the user
     * moves the bar.
     */
    private int score;

    @Override
    public void initView() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        // The header's right-hand button serves as the submit button and is handled in onClick by
        // its id.
        btnRight.setText("提交");
        btnRight.setTextColor(getResources().getColor(R.color.color_red));
        ivYuanImg = (ImageView) findViewById(R.id.iv_yuan_img);
        mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
        etInfo = (EditText) findViewById(R.id.et_info);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mRatingBar.setOnRatingBarChangeListener(this);
        orderId = getIntent().getStringExtra("id");
        typeName = getIntent().getStringExtra("type");
        // Must come after the etInfo lookup above, because the watcher is attached to that field.
        initListener();
        ivPic = (ImageView) findViewById(R.id.iv_pic);
    }


    private void initListener() {
        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters have been typed so far, not how many remain, and
                // nothing trims the text.
                tvNum.setText(String.valueOf(etInfo.getText().toString().length()));

            }
        });
    }


    @Override
    public void getData() {
        // getStickyEvent only reads the last posted worker and does not remove it, so it stays on
        // the bus after this screen.
        ZdgInfoEntity.HourWorkerListBean item = EventBus.getDefault().getStickyEvent(ZdgInfoEntity.HourWorkerListBean.class);
        if (item != null) {
            // A worker target always overrides the "type" extra with "3".
            typeName = "3";
            targetId = item.getHourWorkerId();
            XImageUtils.loadCircle(this, item.getHourWorkerPic(), ivYuanImg);
            ivYuanImg.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getHourWorkerName());
        } else {
            HttpRequestParams params = new HttpRequestParams(Constant.ORDER_INFO);
            params.addBodyParameter("orderId", orderId);
            HttpUtils.post(this, params, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    ResultData<OrderInfoEntity> model = new Gson().fromJson(result, new TypeToken<ResultData<OrderInfoEntity>>() {
                    }.getType());
                    if (model.getStatus() == 0) {
                        if (model.getData() != null) {
                            orderInfoEntity = model.getData();
                            // When the reply has no reservation info, targetId stays unset and the
                            // title and logo keep their layout defaults.
                            if (model.getData().getReservationInfo() != null) {
                                XImageUtils.load(EvaluateActivity.this, model.getData().getReservationInfo().getShopLogo(), ivPic);
                                tvTitle.setText(model.getData().getReservationInfo().getShopName());
                                targetId = model.getData().getReservationInfo().getShopId();
                            }

                        }
                    }
                }

                @Override
                public void onFailed(String result) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {

            if (TextUtils.isEmpty(etInfo.getText().toString())) {
                XToastUtil.showToast(this, "说出你的心得,分享给想买的他们吧~");
                return;
            }
            // Both checks are needed: a bar set to 0.5 has a rating above zero, but score
            // truncates to 0, so the prompt still appears.
            if (mRatingBar.getRating() <= 0 || score <= 0) {
                XToastUtil.showToast(this, "请评分");
                return;
            }


            HttpRequestParams params = new HttpRequestParams(Constant.PINGJIA_ORDER);
            params.addBodyParameter("targetId", targetId);
            params.addBodyParameter("type", typeName);
            params.addBodyParameter("content", etInfo.getText().toString());
            // Sent as text, e.g. a rating of 4.5 goes out as "4".
            params.addBodyParameter("score", score + "");
            params.addBodyParameter("orderId", orderId);
            HttpUtils.post(this, params, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    ResultData model = new Gson().fromJson(result, new TypeToken<ResultData>() {
                    }.getType());
                    // The toast below is shown for every status; only status 0 closes the screen.
                    if (model.getStatus() == 0) {
                        EvaluateActivity.this.finish();
                    }
                    XToastUtil.showToast(EvaluateActivity.this, model.getMsg());
                }

                @Override
                public void onFailed(String result) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates toward zero, e.g. 3.5 becomes 3 and 0.5 becomes 0.
        score = (int) rating;
    }
}
