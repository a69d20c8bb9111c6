/*
 * Shows one shop comment per row: order number, score, user id, time and text. It also wires row
 * buttons that act on the house set through setHouseId. One button opens
 * BusinessServicePersonActivity with the house id and the comment id, and another shows the full
 * comment text in a centred dialog. houseId is read when a button is tapped, so setHouseId must be
 * called before the user taps.
 */
package com.brirodor.app.ui.holder;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.ui.activity.my.merchant.BusinessServicePersonActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.PingLunEntity;
import com.brirodor.app.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public class PingLunHolder extends IViewHolder {
    /**
     * One house id is shared by every row; it is set once on the holder, not per item.
     */
    private String houseId;
    @Override
    public int getLayout() {
        return R.layout.item_pinglun_list;
    }
    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
    @Override
    protected XViewHolder create(View v, RecyclerView.Adapter adapter) {
        return new ViewHolder(v,adapter);
    }

    public class ViewHolder extends XViewHolder<PingLunEntity.HousCommentManageBean>  {

        protected TextView tvNum;
        protected TextView tvPingfen;
        protected TextView tvId;
        protected TextView tvTime;
        protected TextView tvContent;
        protected TextView btCancel;
        protected TextView tvServiceCase;
        protected TextView btTk;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            tvPingfen = (TextView) view.findViewById(R.id.tv_pingfen);
            tvId = (TextView) view.findViewById(R.id.tv_id);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            btCancel = (TextView) view.findViewById(R.id.bt_cancel);
            tvServiceCase = (TextView) view.findViewById(R.id.tv_service_case);
            btTk= (TextView) view.findViewById(R.id.bt_tk);

            // The cancel button is hidden once, when the view is created; onBindData does not
            // change its visibility.
            btCancel.setVisibility(View.GONE);

        }

        @Override
        protected void onBindData(final PingLunEntity.HousCommentManageBean itemData) {
            tvNum.setText(itemData.getOrderNo());
            tvPingfen.setText(itemData.getScore());
            tvId.setText(itemData.getUserId());
            tvTime.setText(itemData.getCommentTime());
            tvContent.setText(itemData.getContent());
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_PL_DEL);
                    params.addBodyParameter("housId",houseId);
                    params.addBodyParameter("commentId",itemData.getCommentId());
                    OrderFactory.option(mContext, params, new OrderFactory.OnResultCallback() {
                        @Override
                        public void onSuccess(String data) {
                            EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ADMIN));
                        }
                    });
                }
            });

            // Listeners are reassigned on each bind so that the anonymous class captures the item
            // now shown. The bundle keys are "id" for the house and "cid" for the comment.
            tvServiceCase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id",houseId);
                    bundle.putString("cid",itemData.getCommentId());
                    IntentUtil.redirectToNextActivity(mContext, BusinessServicePersonActivity.class,bundle);
                }
            });

            btTk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a centred dialog that shows the comment's full text with a single
                    // close button.
                    DialogUtils.showCenterBtnDialog(mContext, "评论详情", itemData.getContent(), "关闭");
                }
            });
        }

    }
}
