/*
 * Lists red envelope entries by their time. A tap posts the entry's id to the red-envelope
 * endpoint. If the response status is 0, it shows the amount in a dialog and posts the item on
 * EventBus. After every successful response it shows the server's message as a toast. The dialog
 * call casts the context to WelfareActivity, so this holder only works inside that activity.
 */
package com.brirodor.app.ui.holder;

import com.brirodor.app.Constant;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.brirodor.app.ui.activity.my.WelfareActivity;
import com.brirodor.app.ui.entity.WalfareListEntity;
import com.brirodor.app.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public class WelfareHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_welfare;
    }

    public class ViewHolder extends XViewHolder<WalfareListEntity.RedBean> {
        protected TextView tvTime;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvTime = view.findViewById(R.id.tv_time);
        }

        @Override
        protected void onBindData(final WalfareListEntity.RedBean itemData) {
            tvTime.setText(itemData.getTime());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id is passed. The success callback in getDatta reads itemData as a
                    // member visible from the holder class, not as the onBindData parameter.
                    getDatta(itemData.getId());
                }
            });

        }

        private void getDatta(String redId) {
            HttpRequestParams params = new HttpRequestParams(Constant.GET_RED_ENVELOPE_REED);
            params.addBodyParameter("redId", redId);
            HttpUtils.post(mContext, params, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    // The raw response is parsed with a fresh Gson instance into ResultData, and
                    // only its status and message are used.
                    ResultData resultData1 = gson.fromJson(result, new TypeToken<ResultData>() {
                    }.getType());
                    // Status 0 is the only case that opens the amount dialog and posts the item.
                    // The toast below runs for every status the server returns.
                    if (resultData1.getStatus() == 0) {
                        DialogUtils.getRedDialog((WelfareActivity) mContext,itemData.getMoney());
                        EventBus.getDefault().post(itemData);
                    }
                    XToastUtil.showToast(mContext, resultData1.getMsg());
                }

                @Override
                public void onFailed(String err) {
                }

                @Override
                public void onFinished() {

                }

            });

        }
    }
}
