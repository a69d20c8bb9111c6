/*
 * Shows one applicant's profile to a merchant and lets the merchant reject the applicant, add them
 * as staff, or open an edit screen. initView reads the "hId" and "state" extras and hides buttons
 * according to state. getData sends hId and the "id" extra to the user info endpoint; on success
 * it keeps the parsed entity in peopleInfoEntity and fills the views through showData. onClick
 * reuses the same two ids for the reject and add requests. It passes peopleInfoEntity to the edit
 * screen as a sticky EventBus event, so the profile is handed over only after a load has
 * succeeded.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.PeopleInfoEntity;
import com.brirodor.app.ui.entity.StaffIdEntity;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgTwoAdapter;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商户的 人员详情
 */
@ContentView(R.layout.activity_buniess_apply_people_info)
public class BusinessPeopleInfoActivity extends BaseActivity {
    /**
     * These views are bound by findViewById in initView rather than by injection, so they stay
     * null until initView has run.
     */
    protected TextView edName;
    protected TextView edMobile;
    protected TextView edZy;
    protected TextView edJg;
    protected TextView edFwqy;
    protected TextView edGzjy;
    protected TextView edQwxz;
    protected TextView edDate;
    protected TextView edSex;
    protected TextView edHyzk;
    protected TextView edMz;
    protected TextView edShuxiang;
    protected TextView edXl;
    protected TextView edSg;
    protected TextView tvBiaoqian;
    protected TextView tvZjxx;
    protected ImageView imgHead;
    protected TextView tvZwjs;
    protected RecyclerView mRecyclerView;
    protected TextView btnJj;
    protected TextView btnEdit;
    protected TextView btnAdd;
    /**
     * Injected by xUtils from the layout, unlike the fields above, and hidden entirely when state
     * is "1" or "2".
     */
    @ViewInject(R.id.line_bottom)
    protected LinearLayout lineBottom;
    /**
     * A divider that is hidden together with the edit button when state is "0".
     */
    @ViewInject(R.id.view)
    private View view;

    @Override
    public void initView() {
        // The extra is read under "hId", while the bundles this class sends on use the lower-case
        // key "hid".
        hId =  getIntent().getStringExtra("hId");
        state = getIntent().getStringExtra("state");
        edName = (TextView) findViewById(R.id.ed_name);
        edMobile = (TextView) findViewById(R.id.ed_mobile);
        edZy = (TextView) findViewById(R.id.ed_zy);
        edJg = (TextView) findViewById(R.id.ed_jg);
        edFwqy = (TextView) findViewById(R.id.ed_fwqy);
        edGzjy = (TextView) findViewById(R.id.ed_gzjy);
        edQwxz = (TextView) findViewById(R.id.ed_qwxz);
        edDate = (TextView) findViewById(R.id.ed_date);
        edSex = (TextView) findViewById(R.id.ed_sex);
        edHyzk = (TextView) findViewById(R.id.ed_hyzk);
        edMz = (TextView) findViewById(R.id.ed_mz);
        edShuxiang = (TextView) findViewById(R.id.ed_shuxiang);
        edXl = (TextView) findViewById(R.id.ed_xl);
        edSg = (TextView) findViewById(R.id.ed_sg);
        tvBiaoqian = (TextView) findViewById(R.id.tv_biaoqian);
        tvZjxx = (TextView) findViewById(R.id.tv_zjxx);
        imgHead = (ImageView) findViewById(R.id.img_head);
        tvZwjs = (TextView) findViewById(R.id.tv_zwjs);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        btnJj = (TextView) findViewById(R.id.btn_jj);
        btnEdit = (TextView) findViewById(R.id.btn_edit);
        btnAdd = (TextView) findViewById(R.id.btn_add);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setNestedScrollingEnabled(false);
        // State is mapped to 0, 1 or 2, and any other non-empty value stays -1 and falls to
        // default, which hides nothing. An empty or missing state skips both switches, so all
        // buttons stay visible then too.
        int select = -1;
        if(!TextUtils.isEmpty(state)){
            switch (state){
                case "0":
                    select = 0;
                    break;
                case "1":
                    select = 1;
                    break;
                case "2":
                    select = 2;
                    break;
            }

            // Case 0 hides only edit and the divider, leaving reject and add. Cases 1 and 2 hide
            // the whole bottom bar, so no action can be taken from the page.
            switch (select){
                case 0:
                    btnEdit.setVisibility(View.GONE);//屏蔽编辑按钮
                    view.setVisibility(View.GONE);//屏蔽中间的细分割线
                    break;
                case 1:
                    lineBottom.setVisibility(View.GONE);//屏蔽操作按钮
                    break;
                case 2:
                    lineBottom.setVisibility(View.GONE);//屏蔽操作按钮
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * hId is sent as "housId" in every request, and state only decides which buttons initView
     * hides.
     */
    private String hId,state;
    /**
     * This is set only after a successful load. While it is null, btn_edit opens the edit screen
     * without posting any profile.
     */
    private PeopleInfoEntity peopleInfoEntity;
    @Override
    public void getData() {
        // The application id is read again from the "id" extra on each request rather than being
        // cached like hId.
        HttpRequestParams params = new HttpRequestParams(Constant.GET_USER_INFO);
        params.addBodyParameter("housId",hId);
        params.addBodyParameter("applicationId",getIntent().getStringExtra("id"));
        HttpUtils.post(BusinessPeopleInfoActivity.this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String content) {
                // Any parse or display exception shows a toast. A non-zero status, null data or a
                // network failure leaves the page empty, with no message.
                try {
                    ResultData resultData = new Gson().fromJson(content, new TypeToken<ResultData<PeopleInfoEntity>>() {
                    }.getType());
                    if (resultData.getStatus() == 0 && resultData.getData() != null) {
                        // The entity is stored before showData runs, so an exception thrown while
                        // displaying still leaves it available to the edit button.
                        peopleInfoEntity = (PeopleInfoEntity) resultData.getData();
                        showData((PeopleInfoEntity)resultData.getData());
                    }
                } catch (Exception e) {
                    XToastUtil.showToast(BusinessPeopleInfoActivity.this, "数据加载失败");
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showData(PeopleInfoEntity data) {
        // The photo is loaded as a circle, with the default avatar resource passed as the
        // placeholder.
        XImageUtils.loadCircle(this,data.getPic(),imgHead,R.mipmap.img_touxiang_moren);
        if(!TextUtils.isEmpty(data.getHomeOccupation())){

            // The occupation codes "0", "1" and "2" match the tab states in BusinessStaffActivity.
            // Any other code stays -1 and leaves edZy unchanged.
            int select = -1;
            switch (data.getHomeOccupation()){
                case "0":
                    select = 0;
                    break;
                case "1":
                    select = 1;
                    break;
                case "2":
                    select = 2;
                    break;
            }

            switch (select){
                case 0:
                    edZy.setText("保洁");
                    break;
                case 1:
                    edZy.setText("保姆/钟点工");
                    break;
                case 2:
                    edZy.setText("月嫂/育儿嫂");
                    break;
            }

        }
        edName.setText(data.getName());
        edMobile.setText(data.getPhone());
        edJg.setText(data.getBirthplace());
        edFwqy.setText(data.getServiceArea());
        edGzjy.setText(data.getWorkExperience());
        edQwxz.setText(data.getExpectedSalary());
        edDate.setText(data.getBirth());
        // An empty sex shows 女, "0" shows 男, and any other value shows 女; for example, "1" gives
        // 女.
        edSex.setText(TextUtils.isEmpty(data.getSex()) ? "女" : (TextUtils.equals(data.getSex(),"0") ? "男" : "女"));
        edHyzk.setText(data.getMaritalStatus());
        edMz.setText(data.getNationality());
        edXl.setText(data.getEducation());
        edSg.setText(data.getHeight());
        tvZwjs.setText(data.getSelfIntroduction());
        edShuxiang.setText(data.getSftz());

        // Tags are joined by StrUtils.listToString with ',' as the separator. A null or empty list
        // leaves the view untouched.
        if(data.getTags() != null && data.getTags().size() > 0) {
            String label = StrUtils.listToString(data.getTags(), ',');
            tvBiaoqian.setText(label);
        }

        // The adapter is set only when photos exist, and it lays them out in the three-column grid
        // set up in initView.
        if(data.getServicePhoto() != null && data.getServicePhoto().size() > 0) {
            RecycleGridImgTwoAdapter adapter = new RecycleGridImgTwoAdapter(this, data.getServicePhoto());
            mRecyclerView.setAdapter(adapter);
        }

        // Each certificate's getContext value is collected in list order, then joined with ','.
        if(data.getCertificateInfo() != null && data.getCertificateInfo().size() > 0){
            List<String> strings = new ArrayList<>();
            for (int i = 0; i< data.getCertificateInfo().size();i++){
                strings.add(data.getCertificateInfo().get(i).getContext());
            }
            String zhengshu = StrUtils.listToString(strings, ',');
            tvZjxx.setText(zhengshu);
        }

    }

    /**
     * xUtils binds this method as the click listener for all three buttons.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.btn_jj, R.id.btn_add, R.id.btn_edit})
    private void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_jj: //拒绝
                // Rejecting sends type "2" through OrderFactory.option and closes the page only
                // when that call reports success.
                HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_APPLY_PEOPLE_OPTION);
                params.addBodyParameter("housId",hId);
                params.addBodyParameter("applicationId",getIntent().getStringExtra("id"));
                params.addBodyParameter("type","2");
                OrderFactory.option(this, params, new OrderFactory.OnResultCallback() {
                    @Override
                    public void onSuccess(String str) {
                        finish();
                    }
                });
                break;
            case R.id.btn_add:
                // Adding sends type "1" to the same endpoint but goes through the local option
                // method, because the reply carries the new staff id needed for the next screen.
                HttpRequestParams params2 = new HttpRequestParams(Constant.DIANPU_APPLY_PEOPLE_OPTION);
                params2.addBodyParameter("housId",hId);
                params2.addBodyParameter("applicationId",getIntent().getStringExtra("id"));
                params2.addBodyParameter("type","1");
                option(this, params2);
                break;
            case R.id.btn_edit:
                if(peopleInfoEntity != null) {
                    // This removes every sticky event on the default bus, of any type, so only
                    // this profile is left for the edit screen to pick up.
                    EventBus.getDefault().removeAllStickyEvents();
                    EventBus.getDefault().postSticky(peopleInfoEntity);
                }
                // The ids are passed whether or not a profile was posted, as "id" for the
                // application and "hid" for the house.
                Bundle bundle = new Bundle();
                bundle.putString("id",getIntent().getStringExtra("id")); //applicationId 申请人id
                bundle.putString("hid",hId); //housId 商户id
                IntentUtil.redirectToNextActivity(BusinessPeopleInfoActivity.this,BusinessEditApplyProleActivity.class,bundle);
                break;
        }
    }

    /**
     * 添加准员工
     */
    private void option(final Context mContext, HttpRequestParams params) {
        // On status 0 this opens the staff edit screen with the returned staff id as "pid" plus
        // "hid", then finishes. Any other status shows the server message as a toast and stays on
        // the page.
        HttpUtils.post(mContext, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String content) {
                ResultData resultData = new Gson().fromJson(content, new TypeToken<ResultData<StaffIdEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pid",((StaffIdEntity)resultData.getData()).getStaffId());
                    bundle.putString("hid",hId);
                    IntentUtil.redirectToNextActivity(BusinessPeopleInfoActivity.this,BusinessStaffInfoEditActivity.class,bundle);
                    // Finishing after the redirect takes this page off the back stack, so Back
                    // from the staff edit screen skips it.
                    finish();
                } else {
                    XToastUtil.showToast(mContext, resultData.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
