/*
 * Lists admin candidates with a round avatar and a name. Tapping one asks for confirmation, then
 * sends the house id and the user's id to Constant.DIANPU_ADD_AUTH through OrderFactory.option. On
 * success it posts an ItemEvent for the admin screen and closes the current activity. The house id
 * must be set through setHousId before any tap, because the request reads the field at that
 * moment.
 */
package com.brirodor.app.ui.holder;

import com.brirodor.app.Constant;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class SearchAdminHolder extends IViewHolder {
  private String housId;

  public void setHousId(String housId) {
    this.housId = housId;
  }

  @Override
  public int getLayout() {
    return R.layout.item_admin_search;
  }

  @Override
  protected XViewHolder create(View v, RecyclerView.Adapter adapter) {
    return new ViewHolder(v, adapter);
  }

  public class ViewHolder extends XViewHolder<AdminEntity.HousAdminListBean> {

    protected ImageView ivHead;
    protected TextView tvName;

    public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
      super(itemView, adapter);
    }

    @Override
    protected void initView(View view) {
      ivHead = (ImageView) view.findViewById(R.id.iv_head);
      tvName = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    protected void onBindData(final AdminEntity.HousAdminListBean itemData) {
      // The avatar is loaded as a circle, with R.mipmap.img_touxiang_moren passed as the default
      // image.
      XImageUtils.loadCircle(mContext, itemData.getAvatar(), ivHead, R.mipmap.img_touxiang_moren);
      tvName.setText(itemData.getName());

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // onResult starts the request; onDiss leaves the screen as it is.
          DialogUtils.showCenterDialog(mContext, "确认添加授权？", "取消", "确定", new DialogUtils.OnResultDialogCallback() {
            @Override
            public void onResult(String result) {
              HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_ADD_AUTH);
              params.addBodyParameter("housId", housId);
              params.addBodyParameter("userId", itemData.getUserId());
              OrderFactory.option(mContext, params, new OrderFactory.OnResultCallback() {
                @Override
                public void onSuccess(String data) {
                  // The event is posted before the activity is closed. The cast requires mContext
                  // to be an Activity, otherwise a ClassCastException is thrown.
                  EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ADMIN));
                  ((Activity)mContext).finish();
                }
              });
            }

            @Override
            public void onDiss(String result) {

            }
          });
        }
      });
    }
  }
}
