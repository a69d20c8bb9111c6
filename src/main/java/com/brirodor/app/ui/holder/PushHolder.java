/*
 * Binds service orders to rows, turning a type code into a title and a status code into the state
 * text and the bottom action bar. One onClick on the holder handles three buttons by view id. The
 * look and apply buttons open OrderDetailsActivity or ApplayActivity with the order id ("id") and
 * the house id ("hid"). The cancel button posts the order to Constant.CANCEL_PUSH and parses the
 * reply as ResultData. Status 0 posts an ItemEvent for the order screen, and the server's message
 * is toasted in either case.
 */
package com.brirodor.app.ui.holder;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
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
import com.brirodor.app.ui.activity.my.ApplayActivity;
import com.brirodor.app.ui.activity.my.OrderDetailsActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.ServerEntity;

import org.greenrobot.eventbus.EventBus;

public class PushHolder extends IViewHolder {
    /**
     * This value is sent with every click from any row, so it must be set before the list is
     * tapped.
     */
    private String houseId;

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
    @Override
    public int getLayout() {
        return R.layout.item_server;
    }

    @Override
    protected XViewHolder create(View v, RecyclerView.Adapter adapter) {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<ServerEntity.ServiceOrderBean> implements View.OnClickListener {

        protected TextView tvTitle;
        protected TextView tvState;
        protected RelativeLayout btJzMore;
        protected TextView tvName;
        protected TextView tvTel;
        protected TextView tvAddress;
        protected TextView tvTime;
        protected TextView tvOrderId;
        protected TextView btCancel;
        protected TextView btnLook;
        protected TextView btShenqing;
        protected LinearLayout lineBottom;
        protected View viewLine;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            btJzMore = (RelativeLayout) view.findViewById(R.id.bt_jz_more);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTel = (TextView) view.findViewById(R.id.tv_tel);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
            btCancel = (TextView) view.findViewById(R.id.bt_cancel);
            btnLook = (TextView) view.findViewById(R.id.btn_look);
            btShenqing = (TextView) view.findViewById(R.id.bt_shenqing);
            lineBottom = view.findViewById(R.id.line_bottom);
            viewLine = view.findViewById(R.id.view_line);

            // Listeners are attached once per view, not on each bind, which is why onClick reads
            // the holder's inherited itemData rather than a bind parameter.
            btnLook.setOnClickListener(this);
            btCancel.setOnClickListener(this);
            btShenqing.setOnClickListener(this);

        }

        @Override
        protected void onBindData(ServerEntity.ServiceOrderBean itemData) {
            // An empty or null type skips the switch entirely. Codes "1" to "3" get a title, and
            // any other non-empty code blanks it; for example, type "2" gives "保姆/钟点工".
            if (!TextUtils.isEmpty(itemData.getType())){
                String type = itemData.getType();
                switch (type) {
                    case "1":
                        tvTitle.setText("保洁");
                        break;
                    case "2":
                        tvTitle.setText("保姆/钟点工");
                        break;
                    case "3":
                        tvTitle.setText("月嫂/月儿嫂");
                        break;
                    default:
                        tvTitle.setText("");
                        break;
                }
            }

            tvName.setText(itemData.getContactName());
            tvTel.setText(itemData.getContactPhone());
            tvAddress.setText(itemData.getAddress());
            tvTime.setText(itemData.getOrderTime());
            tvOrderId.setText(itemData.getOrderNo());
            // only status "3" shows the bottom action bar
            if (!TextUtils.isEmpty(itemData.getStatus())){
                String status = itemData.getStatus();
                switch (status) {
                    // Status "3" also sets the state text and shows the apply button. Other
                    // statuses hide the bar, clear tvState and leave btShenqing as it was.
                    case "3":
                        lineBottom.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.VISIBLE);
                        btShenqing.setVisibility(View.VISIBLE);
                        tvState.setText("已发布");
                        break;
                    default:
                        lineBottom.setVisibility(View.GONE);
                        viewLine.setVisibility(View.GONE);
                        tvState.setText("");
                        break;
                }
            }

        }


        @Override
        public void onClick(View view) {
            // The bundle is built before the switch and is used only by the two navigation cases;
            // the cancel branch sends its own request body.
            Bundle bundle=new Bundle();
            bundle.putString("id",itemData.getOrderId());
            bundle.putString("hid",houseId);
            // Views are matched against R.id constants; any other id falls to default and nothing
            // happens.
            switch (view.getId()) {
                case R.id.btn_look:
                    IntentUtil.redirectToNextActivity(mContext, OrderDetailsActivity.class, bundle);
                    break;
                case R.id.bt_shenqing:
                    IntentUtil.redirectToNextActivity(mContext, ApplayActivity.class, bundle);
                    break;
                case R.id.bt_cancel:
                    // The cancel body carries the order id, the house id under the key "housId",
                    // and a fixed type of "2".
                    HttpRequestParams params = new HttpRequestParams(Constant.CANCEL_PUSH);
                    params.addBodyParameter("orderId",itemData.getOrderId());
                    params.addBodyParameter("housId",houseId);
                    params.addBodyParameter("type","2");
                    HttpUtils.post(mContext, params, new HttpResponseCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // Gson reads the reply into ResultData. Only status 0 triggers the
                            // refresh event, but the message toast is shown for every reply that
                            // parses.
                            ResultData mRequestResultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                            }.getType());
                            if (mRequestResultData.getStatus() == 0) {
                                EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                            }
                            XToastUtil.showToast(mContext, mRequestResultData.getMsg());
                        }

                        @Override
                        public void onFailed(String error) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    break;
                    default:
                        break;
            }
        }
    }
}
