/*
 * Shows the after-sale detail of one mall order. The first commodity of a sticky MallOrderBean
 * event fills the item row, and the order status decides which step label turns red. A POST to the
 * refund-details endpoint with the order's id then fills the reason text. initView registers for
 * the event and onDestroy unregisters, so the handler runs only while the activity is alive;
 * getData does nothing.
 */
package com.brirodor.app.ui.activity.home.order;

import com.brirodor.app.Constant;

import android.view.View;
import android.widget.ImageView;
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
import com.brirodor.app.ui.entity.MallOrderBean;
import com.brirodor.app.ui.entity.TuiKuanInfoEntity;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * 商家售后详情
 */
@ContentView(R.layout.activity_mall_order_after_sale_info)
public class MallGoodsAfterSaleInfoActivity extends BaseActivity {

    private View ll_order_info;
    protected TextView tvFq;
    protected TextView tvCg;
    protected TextView tvInfo;
    protected TextView tvNum;
    private ImageView img_logo;
    private TextView tv_goods_num;
    private TextView tv_name;
    private TextView tv_spec;
    private TextView tv_price;
    private TextView tv_goods_num_label;
    /**
     * Set only from an event whose commodity list is not empty; it is the id sent to the
     * refund-details request.
     */
    private String orderId;

    @Override
    public void initView() {
        ll_order_info = findViewById(R.id.ll_order_info);
        tvFq = (TextView) findViewById(R.id.tv_fq);
        tvCg = (TextView) findViewById(R.id.tv_cg);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvNum = (TextView) findViewById(R.id.tv_num);
        img_logo = findViewById(R.id.img_logo);
        tv_goods_num = findViewById(R.id.tv_goods_num);
        tv_name = findViewById(R.id.tv_name);
        tv_spec = findViewById(R.id.tv_spec);
        tv_price = findViewById(R.id.tv_price);
        tv_goods_num_label = findViewById(R.id.tv_goods_num_label);
        // Registering here delivers any sticky MallOrderBean already posted, so onEvent can run
        // straight after the views above are bound.
        EventBus.getDefault().register(this);
    }


    @Override
    public void getData() {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MallOrderBean event) {
        // Only the first commodity is shown; with an empty list the row keeps its layout defaults
        // and orderId keeps its earlier value.
        if (event.getCommodity().size() > 0) {
            XImageUtils.load(this, event.getCommodity().get(0).getCommodityPic(), img_logo);
            tv_name.setText(event.getCommodity().get(0).getTitle());
            tv_spec.setText(event.getCommodity().get(0).getCommoditySpecification());
            // For example, commodityMoney "12.50" shows as the currency sign followed by "12.50",
            // and a commodityNum of 3 on the next line shows as "x3".
            tv_price.setText(String.format("\uffe5%s", event.getCommodity().get(0).getCommodityMoney()));
            tv_goods_num_label.setText(String.format("x%s", event.getCommodity().get(0).getCommodityNum()));
            orderId = event.getOrderId();

            // Status 6 highlights the first step label and keeps the order info block; any other
            // status hides that block and highlights the second label.
            if (event.getStatus() == 6) {
                tvFq.setTextColor(getResources().getColor(R.color.color_red));
            } else {
                ll_order_info.setVisibility(View.GONE);
                tvCg.setTextColor(getResources().getColor(R.color.color_red));
            }
        }
        // The request is sent whether or not a commodity was found, using orderId as it stands at
        // this point.
        HttpRequestParams requestParams = new HttpRequestParams(Constant.REFUND_MALL_DETAILS);
        requestParams.addBodyParameter("orderId", orderId);
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<TuiKuanInfoEntity> listResultData = new Gson().fromJson(result, new TypeToken<ResultData<TuiKuanInfoEntity>>() {
                }.getType());
                // A response status of 0 means the data holds the refund reason; any other status
                // shows the server message as a toast.
                if (listResultData.getStatus() == 0) {
                    tvInfo.setText(listResultData.getData().getReason());
                } else {
                    XToastUtil.showToast(MallGoodsAfterSaleInfoActivity.this, listResultData.getMsg());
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

}
