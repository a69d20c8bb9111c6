/*
 * Shows a result screen listing recommended workers after a service request: initView reads the
 * launching intent's extras and wires the views, and getData posts the user's location and the
 * service type to the recommend endpoint, then fills the list from the reply. A non-empty "from"
 * extra turns the screen into a confirmation-only view without the order button. Otherwise the
 * button opens the order detail for the "oid" extra, and destroying the screen broadcasts a finish
 * event on the default EventBus.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.home.order.HouseOrderInfoActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.RecommendEntity;
import com.brirodor.app.ui.holder.adapter.RecycleServiceRecommonAdapter;
import com.brirodor.app.utils.LocationUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recomond)
public class RecommendActivity extends BaseActivity implements View.OnClickListener {
    private RecycleServiceRecommonAdapter recycleServiceRecommonAdapter;
    protected RecyclerView mXRecyclerView;
    protected TextView btLook;
    /**
     * Service type taken from the "type" extra; it is sent as the request's type field and also
     * passed to the adapter.
     */
    private String serviceType = "";
    /**
     * Injected by the xUtils annotation, while the other views are looked up by id in initView.
     */
    @ViewInject(R.id.tv_info)
    private TextView tvInfo;
    private String ordType;
    private String from;

    @Override
    public void initView() {
        btLook = (TextView) findViewById(R.id.bt_look);
        mXRecyclerView = (RecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        mXRecyclerView.setNestedScrollingEnabled(false);
        serviceType = getIntent().getStringExtra("type");
        ordType = getIntent().getStringExtra("ordtype");
        btLook.setOnClickListener(this);
        from = getIntent().getStringExtra("from");
        // Any non-empty "from" value, whatever its content, sets the success text and hides the
        // look button, so onClick is never reached in that mode.
        if (!TextUtils.isEmpty(from)) {
            tvInfo.setText("需求发布成功");
            btLook.setVisibility(View.GONE);
        }
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.RECOMOM);
        // Province, city and area are read from the LocationUtils singleton at call time, so the
        // results follow whatever location it holds then.
        params.addBodyParameter("province", LocationUtils.getInstance().province);
        params.addBodyParameter("city", LocationUtils.getInstance().city);
        params.addBodyParameter("area", LocationUtils.getInstance().are);
        params.addBodyParameter("type", serviceType);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                ResultData<RecommendEntity> resultData = new Gson().fromJson(s, new TypeToken<ResultData<RecommendEntity>>() {
                }.getType());
                // The adapter is set only for status 0 with a non-empty hour worker list; any
                // other reply, and onFailed, leave the list without an adapter and so empty.
                if ((resultData.getStatus() == 0) && (resultData.getData() != null) &&
                        (resultData.getData().getHourWorkerList() != null) && (resultData.getData().getHourWorkerList().size() > 0)) {
                    recycleServiceRecommonAdapter = new RecycleServiceRecommonAdapter(RecommendActivity.this,
                            resultData.getData().getHourWorkerList(), serviceType);
                    mXRecyclerView.setAdapter(recycleServiceRecommonAdapter);
                }
            }

            @Override
            public void onFailed(String s) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_look) {
            Bundle bundle = new Bundle();
            // The "oid" extra is forwarded under the key orderId; if the intent had no "oid", the
            // bundle carries a null order id.
            bundle.putString("orderId", getIntent().getStringExtra("oid"));
            IntentUtil.redirectToNextActivity(this, HouseOrderInfoActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy, so subscribers on the default bus learn this screen has
        // closed.
        EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.FINISH));
    }
}
