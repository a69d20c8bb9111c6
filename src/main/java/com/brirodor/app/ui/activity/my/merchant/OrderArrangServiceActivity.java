/*
 * Collects the staff chosen for an order and submits them, together with a charge amount, for the
 * house in intent extra "houseId" and the order in "id". Chosen people arrive one at a time as
 * PersonnelEntity events and are appended to the displayed list. The confirm button validates the
 * input, gathers the serviceIds flagged as added in the ShareListUtils shared list and posts them.
 * On success it broadcasts an order ItemEvent, clears the shared list and closes.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.OrderAddArrangEntity;
import com.brirodor.app.ui.holder.adapter.OederArrangeServiceAdapter;
import com.brirodor.app.utils.ShareListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_arrange_service)
public class OrderArrangServiceActivity extends BaseActivity implements View.OnClickListener {

    protected EditText etContent;

    protected RecyclerView mXRecyclerView;

    private OederArrangeServiceAdapter oederArrangeServiceAdapter;

    /**
     * Backing list for the adapter; it grows by one entry per received event and is not cleared in
     * this class.
     */
    private List<OrderAddArrangEntity.PersonnelEntity> list = new ArrayList<>();

    /**
     * Reused buffer of serviceIds for the request; it is cleared on each confirm so repeated taps
     * do not send duplicate ids.
     */
    private List<String> listString = new ArrayList<>();

    protected TextView btnRight;


    @Override
    public void initView() {
        btnRight = findViewById(R.id.btn_right);
        etContent = findViewById(R.id.et_content);
        mXRecyclerView = findViewById(R.id.mXRecyclerView);
        btnRight.setText("确认");
        btnRight.setOnClickListener(this);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        EventBus.getDefault().register(this);
        oederArrangeServiceAdapter = new OederArrangeServiceAdapter(this, list, getIntent().getStringExtra("houseId"));
        mXRecyclerView.setAdapter(oederArrangeServiceAdapter);
    }


    @Override
    public void onClick(View v) {
        // An empty amount or an empty displayed list ends with a toast before any request is
        // built.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            XToastUtil.showToast(this, "请输入金额");
            return;
        }
        if (oederArrangeServiceAdapter.getList() == null || oederArrangeServiceAdapter.getList().size() <= 0) {
            XToastUtil.showToast(this, "请选择员工");
            return;
        }
        listString.clear();
        // The ids sent come from the shared list's isAdd flags, not from this screen's list, so
        // the two can differ.
        List<OrderAddArrangEntity.PersonnelEntity> list = ShareListUtils.getServiceList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isAdd()) {
                    listString.add(list.get(i).getServiceId());
                }
            }
        }
        HttpRequestParams params = new HttpRequestParams(Constant.ADD_SERVICE_PEOPLE);
        params.addBodyParameter("housId", getIntent().getStringExtra("houseId"));
        params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
        // Sent as a JSON array of strings, for example ["s1","s2"].
        params.addBodyParameter("personnels", new Gson().toJson(listString));
        // The amount is read as a whole number and multiplied by 100, so typing 25 sends "2500".
        params.addBodyParameter("money", Integer.parseInt(etContent.getText().toString()) * 100 + "");
        OrderFactory.option(this, params, new OrderFactory.OnResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Posted before finish so subscribers such as the remarks list, which reloads on
                // ACTIVITY_ORDER, refresh their data.
                EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                ShareListUtils.remove();
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderAddArrangEntity.PersonnelEntity itemEvent) {
        if (itemEvent != null) {
            list.add(itemEvent);
            // A new adapter is built over the same list on each event, so every row is redrawn.
            oederArrangeServiceAdapter = new OederArrangeServiceAdapter(this, list, getIntent().getStringExtra("houseId"));
            mXRecyclerView.setAdapter(oederArrangeServiceAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The shared list is cleared on exit as well as on success, so the next arrange session
        // starts empty.
        ShareListUtils.remove();
    }




    @Override
    public void getData() {

    }
}
