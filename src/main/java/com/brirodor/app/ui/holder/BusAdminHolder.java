/*
 * Shows one authorized shop admin in a swipeable row with avatar, name and authorization time,
 * plus a delete button that revokes the authorization. The shop id is set on the outer holder
 * through setHouseId and is shared by every row. A confirmed delete sends that id and the row's
 * user id to DIANPU_QUXIAO_AUTH through OrderFactory.option. On success it posts an ItemEvent for
 * ACTIVITY_ADMIN on EventBus.
 */
package com.brirodor.app.ui.holder;

import com.brirodor.app.Constant;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.weigt.SwipeLayout;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.ui.entity.AdminEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;

public class BusAdminHolder extends IViewHolder {
    /**
     * This field is read when the dialog result arrives, not when the row is bound, so setHouseId
     * has to be called before a user can confirm a delete.
     */
    private String houseId;
    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter mAdapter) {
        return new ViewHolder(itemView, mAdapter);
    }

    public int getLayout() {
        return R.layout.item_admin_list;
    }

    public class ViewHolder extends XViewHolder<AdminEntity.HousAdminListBean> {

        protected ImageView ivHead;
        protected TextView tvName;
        protected TextView tvMobile;
        protected TextView btnDel;

        private SwipeLayout mSwipeLayout;
        public ViewHolder(View itemView, RecyclerView.Adapter mAdapter) {
            super(itemView, mAdapter);
        }

        @Override
        protected void initView(View itemView) {
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            // tvMobile is bound to the tv_time view and shows the authorization time, not a phone
            // number.
            tvMobile = itemView.findViewById(R.id.tv_time);
            mSwipeLayout = itemView.findViewById(R.id.mSwipeLayout);
            btnDel = itemView.findViewById(R.id.btn_del);
            SwipeLayout.addSwipeView( mSwipeLayout);
        }

        @Override
        protected void onBindData(final AdminEntity.HousAdminListBean itemData) {
            // Each bind starts with the row closed, so a view reused from a row that was swiped
            // open does not show its delete button for the new admin.
            mSwipeLayout.SimulateScroll(SwipeLayout.SCROLL_CLOSE);

            XImageUtils.loadCircle(mContext,itemData.getAvatar(),ivHead,R.mipmap.img_touxiang_moren);
            tvName.setText(itemData.getName());
            tvMobile.setText(itemData.getAuthorizationTime());

            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showCenterDialog( mContext,"确认取消授权？"
                            , "取消", "确定", new DialogUtils.OnResultDialogCallback() {
                        // The request is sent only from onResult, while onDiss does nothing. The
                        // string passed to onResult is not used.
                        @Override
                        public void onResult(String string) {
                            HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_QUXIAO_AUTH);
                            params.addBodyParameter("housId",houseId);
                            params.addBodyParameter("userId",itemData.getUserId());

                            // Success only posts the event and the row is not removed here. The
                            // list changes only if a subscriber to ACTIVITY_ADMIN acts on that
                            // event.
                            OrderFactory.option(mContext, params, new OrderFactory.OnResultCallback() {
                                @Override
                                public void onSuccess(String string) {
                                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ADMIN));
                                }
                            });
                        }

                        @Override
                        public void onDiss(String string) {

                        }
                    });
                    // The row closes on every delete tap and stays registered, since the holder is
                    // reused for other rows.
                    mSwipeLayout.SimulateScroll(SwipeLayout.SCROLL_CLOSE);
                }
            });

        }
    }
}
