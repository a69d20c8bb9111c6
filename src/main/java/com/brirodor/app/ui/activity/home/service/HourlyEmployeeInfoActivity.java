/*
 * Fetches one hourly-worker profile from the Constant.OWN_ZDG endpoint, caches it in
 * hourWorkerListBean and renders it into header fields, a horizontal tag strip and a three-column
 * picture grid. showData writes into the views and layout managers that initView sets up, so the
 * views must be looked up before any response arrives. The edit button passes the cached profile
 * to ZdgMsgSubmitActivity as a sticky EventBus event, together with an "inEdit" extra. An
 * ItemEvent tagged UPDATETEL_ACTIVITY triggers a fresh fetch, so changes saved elsewhere show up
 * on this screen. The activity stays registered on EventBus from initView until onDestroy.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.OwnZdgInfoEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgAdapter;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_hourly_employee_info)
public class HourlyEmployeeInfoActivity extends BaseActivity {

    protected ImageView ivHead;
    protected TextView tvTag;
    protected TextView tvJyAre;
    protected TextView tvArea;
    protected TextView tvName;
    protected TextView tvNumber;
    protected ImageView ivSex;
    protected TextView tvInfo;
    protected TextView tvContent;
    protected RecyclerView mGrid;
    protected RecyclerView recyclerTag;
    protected TextView tvTagOwn;
    protected TextView tvEdit;

    /**
     * Last profile returned with status 0. It stays null until the first successful fetch, and
     * each later successful fetch replaces it.
     */
    private OwnZdgInfoEntity hourWorkerListBean;

    @Override
    public void initView() {
        setTitle("钟点工");
        ivHead = findViewById(R.id.iv_head);
        tvTag = findViewById(R.id.tv_tag);
        tvName = findViewById(R.id.tv_name);
        tvNumber = findViewById(R.id.tv_number);
        ivSex = findViewById(R.id.iv_sex);
        tvInfo = findViewById(R.id.tv_info);
        tvJyAre = findViewById(R.id.tv_jy_are);
        tvArea = findViewById(R.id.tv_area);
        recyclerTag = findViewById(R.id.recycler_tag);
        tvContent = findViewById(R.id.tv_content);
        mGrid = findViewById(R.id.mGrid);
        tvTagOwn = findViewById(R.id.tv_tag_own);

        // Tags scroll sideways in a single row; the service pictures below use a grid instead.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerTag.setLayoutManager(linearLayoutManager);
        // Both lists have nested scrolling turned off, so they do not take part in nested
        // scrolling with a scrolling parent.
        recyclerTag.setNestedScrollingEnabled(false);
        // Three columns per row, so seven service pictures are laid out as rows of 3, 3 and 1.
        mGrid.setLayoutManager(new GridLayoutManager(this, 3));
        mGrid.setNestedScrollingEnabled(false);
        // The toolbar's right-hand button is relabelled as the edit button. Its clicks reach
        // onClick through the @Event binding on the same id.
        tvEdit = findViewById(R.id.btn_right);
        tvEdit.setText("编辑");

        // Needed for onEvent to receive reload requests. It is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.OWN_ZDG);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds an
                // OwnZdgInfoEntity inside ResultData rather than a generic map.
                ResultData<OwnZdgInfoEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<OwnZdgInfoEntity>>() {
                }.getType());
                // Status 0 with non-null data is the only case that updates the cache and the
                // screen. Any other status, and the empty failure callback, leave the previous
                // content on screen.
                if (resultData.getStatus() == 0 && resultData.getData() != null) {
                    hourWorkerListBean = resultData.getData();
                    showData(resultData.getData());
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

    private void showData(OwnZdgInfoEntity listBean) {
        XImageUtils.loadFitImage(this, listBean.getPic(), ivHead);
        tvName.setText(listBean.getHourName());
        tvNumber.setText("编号：" + listBean.getHourNo());
        tvJyAre.setText(listBean.getMoney());
        // Java string concatenation turns a null field into the text "null". For example, a null
        // age gives " | place|null | exp".
        tvInfo.setText(" | " + listBean.getBirthplace() + "|" + listBean.getAge() + " | " + listBean.getWorkExp());
        tvArea.setText(listBean.getAdress());
        // A null or empty sex value leaves the icon from the layout. "1" selects the icon_xb_nv
        // image, and any other non-empty value selects icon_xb_nan.
        if (!TextUtils.isEmpty(listBean.getSex())) {
            if (listBean.getSex().equals("1")) {
                ivSex.setImageResource(R.mipmap.icon_xb_nv);
            } else {
                ivSex.setImageResource(R.mipmap.icon_xb_nan);
            }
        }
        // The tag adapter is only replaced when there is at least one service class. A null or
        // empty list leaves any earlier adapter in place.
        if (listBean.getServiceClass() != null && listBean.getServiceClass().size() > 0) {
            String[] strings = new String[listBean.getServiceClass().size()];
            // The array passed in already has the list's size, so toArray fills it and returns
            // that same array.
            String[] client = listBean.getServiceClass().toArray(strings);
            HomeGridTagAdapter gridAdapter = new HomeGridTagAdapter(this, client);
            recyclerTag.setAdapter(gridAdapter);
        }
        if (listBean.getTag() != null && listBean.getTag().size() > 0) {
            // The tags are passed to StrUtils.listToString with a space as the separator
            // character. With no tags, the view keeps its existing text.
            tvTagOwn.setText(StrUtils.listToString(listBean.getTag(), ' '));
        }
        tvContent.setText(listBean.getIntroduction());

        // As with the tags, the picture grid only receives a new adapter when the list is
        // non-empty.
        if (listBean.getServicePic() != null && listBean.getServicePic().size() > 0) {
            RecycleGridImgAdapter adapter = new RecycleGridImgAdapter(this, listBean.getServicePic());
            mGrid.setAdapter(adapter);
        }
    }

    @Event(value = {R.id.btn_right}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                if (hourWorkerListBean != null) {
                    // The post is sticky so the next screen can still receive the profile if it
                    // subscribes after this post. Before the first successful load, nothing is
                    // posted, but navigation still happens.
                    EventBus.getDefault().postSticky(hourWorkerListBean);
                }
                Bundle bundle = new Bundle();
                bundle.putString("inEdit", "1");
                IntentUtil.redirectToNextActivity(HourlyEmployeeInfoActivity.this, ZdgMsgSubmitActivity.class, bundle);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if (event == null) {
            return;
        }
        // Every other ItemEvent kind is ignored. A reload goes through getData, which re-renders
        // through showData on success.
        if (event.getActivity() == ItemEvent.ACTIVITY.UPDATETEL_ACTIVITY) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
