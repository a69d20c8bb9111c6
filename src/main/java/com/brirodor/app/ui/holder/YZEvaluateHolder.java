/*
 * Shows one person from an order in a review list and lets the user rate them and post a comment.
 * The outer holder supplies the row layout and builds the inner ViewHolder instances, and
 * setOrderId stores the order id that those holders read when they submit, so it must be set
 * before a submit button is tapped. Each inner holder keeps the star score and the typed text for
 * the person it is bound to, and binding resets both. Tapping submit posts them with the person's
 * id; on a zero status the row is removed, the list refreshed and an event posted on EventBus.
 */
package com.brirodor.app.ui.holder;

import com.brirodor.app.Constant;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.OrderInfoEntity;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务评论列表项
 */
public class YZEvaluateHolder extends IViewHolder {

    /**
     * Read by every ViewHolder this holder creates and sent as the orderId form field on submit;
     * it stays null until setOrderId is called.
     */
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected XViewHolder create(View convertView, RecyclerView.Adapter adapter) {
        return new ViewHolder(convertView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_yz_evaluate;
    }

    public class ViewHolder extends XViewHolder<OrderInfoEntity.PeopleInfoBean> {

        protected ImageView ivYuanImg;
        protected TextView tvTitle;
        protected RatingBar mRatingBar;
        protected EditText etInfo;
        protected TextView tvNum;
        protected TextView tvSubmit;

        /**
         * Whole-star score last picked on the bar; it is reset to 0 on each bind and sent as the
         * score field.
         */
        private int score=0;

        public ViewHolder(View convertView, RecyclerView.Adapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View convertView) {
            ivYuanImg = (ImageView) convertView.findViewById(R.id.iv_yuan_img);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            mRatingBar=convertView.findViewById(R.id.mRatingBar);
            etInfo = (EditText) convertView.findViewById(R.id.et_info);
            tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            tvSubmit=convertView.findViewById(R.id.tv_submit);
            // The cast truncates the float, so a rating of 3.5 stars would be stored and sent as
            // 3.
            mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
                    //这里获得的返回值是浮点类型，需要强转。
                    score= (int) arg1;
                }
            });


            etInfo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the comment's current character count; the setText("") in onBindData
                    // also fires this, bringing the count back to 0.
                    tvNum.setText(String.valueOf(etInfo.getText().toString().length()));
                }
            });
        }

        @Override
        protected void onBindData(OrderInfoEntity.PeopleInfoBean itemData) {
            XImageUtils.loadCircle(mContext, itemData.getPicUrl(), ivYuanImg);
            tvTitle.setText(itemData.getName());
            // Row views are reused, so the score, stars and text are cleared here; otherwise a
            // previous person's review would show and be submitted for this person.
            score = 0;
            mRatingBar.setRating(0);
            etInfo.setText("");
            // A new listener is set on every bind and captures this itemData, so the button
            // submits for the person currently bound to the row.
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpRequestParams params = new HttpRequestParams(Constant.PINGJIA_ORDER);
                    params.addBodyParameter("targetId",itemData.getId());
                    // The type field is fixed at "2" for every review posted from this holder.
                    params.addBodyParameter("type","2");
                    params.addBodyParameter("content",etInfo.getText().toString());
                    params.addBodyParameter("score",String.valueOf(score));
                    params.addBodyParameter("orderId",orderId);
                    HttpUtils.post(mContext, params, new HttpResponseCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // The whole response is parsed into ResultData; status 0 counts as
                            // success, and the server's message is shown as a toast whatever the
                            // status.
                            ResultData data = new Gson().fromJson(result, new TypeToken<ResultData>() {
                            }.getType());
                            if (data.getStatus() == 0) {
                                // On success the row is taken out of the list and the list
                                // refreshed, then an ItemEvent carrying ACTIVITY_JZ is posted for
                                // any subscribers.
                                remove();//删除当前
                                notifyDataetChanged();
                                EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_JZ));
                            }
                            XToastUtil.showToast(mContext, data.getMsg());

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onFailed(String failedMsg) {

                        }
                    });
                }
            });

        }

    }
}
