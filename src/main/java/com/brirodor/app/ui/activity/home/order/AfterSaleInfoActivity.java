/*
 * Shows the after-sale request for one order. getData posts the intent's "id" extra to the
 * refund-info endpoint. On status 0 it colours the two progress labels by the returned status and
 * shows the stored reason. Any non-zero status only shows the server message as a toast.
 */
package com.brirodor.app.ui.activity.home.order;

import com.brirodor.app.Constant;

import android.text.TextUtils;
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
import com.brirodor.app.ui.entity.TuiKuanInfoEntity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_after_sale_info)
public class AfterSaleInfoActivity extends BaseActivity {
    protected TextView tvFq;
    protected TextView tvCg;
    protected TextView tvInfo;

    @Override
    public void initView() {
        tvFq = (TextView) findViewById(R.id.tv_fq);
        tvCg = (TextView) findViewById(R.id.tv_cg);
        tvInfo = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.TUIKUAN_INFO);
        params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<TuiKuanInfoEntity> model = new Gson().fromJson(result, new TypeToken<ResultData<TuiKuanInfoEntity>>() {
                }.getType());
                if (model.getStatus() == 0) {
                    // An empty or null status skips all colouring, but the reason below is still
                    // shown.
                    if (!TextUtils.isEmpty(model.getData().getStatus())) {
                        // Only "5", "6" and "7" change the labels, and any other value leaves the
                        // layout colours. "5" reddens tvFq; "6" and "7" both redden tvCg, and "7"
                        // also replaces its text with a fixed string.
                        if (model.getData().getStatus().equals("5")) {
                            tvFq.setTextColor(getResources().getColor(R.color.color_red));
                        }else if (model.getData().getStatus().equals("6")) {
                            tvCg.setTextColor(getResources().getColor(R.color.color_red));
                        }else if (model.getData().getStatus().equals("7")){
                            tvCg.setTextColor(getResources().getColor(R.color.color_red));
                            tvCg.setText("拒绝退款");
                        }
                    }
                    // Runs for every status-0 reply, whichever colour branch was taken above.
                    tvInfo.setText(model.getData().getReason());
                } else {
                    XToastUtil.showToast(AfterSaleInfoActivity.this, model.getMsg());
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
