/*
 * Shows one staff member's details for a house. initView reads the "id" and "type" extras, looks
 * up the views, sets edZy's label from type and registers with EventBus. getData posts the house
 * id and the "pid" extra as staffId; on success it keeps the returned bean and calls showData,
 * which fills every field, the photo grid and the paperwork line. Tapping lin_right opens
 * BusinessStaffInfoEditActivity with pid, house id and type. An ACTIVITY_ORDER ItemEvent calls
 * getData again, so the fields are overwritten with a fresh response. onDestroy unregisters from
 * EventBus.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brirodor.app.ui.entity.StaffInfoEntity;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgTwoAdapter;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_buniss_staff_info)
public class BusinessStaffInfoActivity extends BaseActivity {


    protected LinearLayout linRight;

    protected TextView edName;
    protected TextView edMobile;
    protected TextView edZy;
    protected TextView tvIsZhuce;
    protected TextView edJg;
    protected TextView edFwqy;
    protected TextView edGzjy;
    protected TextView edQwxz;

    protected TextView edAge;
    protected TextView edSex;
    protected TextView edHyzk;
    protected TextView edMz;
    protected TextView edShuxiang;
    protected TextView edXl;
    protected TextView edSg;
    protected TextView tvBiaoqian;
    protected TextView tvZjxx;
    protected TextView tvKfzy;
    protected TextView tvKfzyMobile;
    protected TextView tvJjlxr;
    protected TextView tvJjlxrTell;

    protected ImageView imgHead;

    protected TextView tvZwjs;

    protected RecyclerView mRecyclerView;
    //type: 0 保洁, 1 保姆/钟点工, 2 月嫂/育儿嫂
    private String  hId, type;

    /**
     * Holds the bean from the latest successful getData and is replaced on each later success.
     */
    private StaffInfoEntity.StaffInfoBean staffInfoEntity;

    @Override
    public void initView() {

        hId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        linRight=findViewById(R.id.lin_right);

        edName=findViewById(R.id.ed_name);
        edMobile=findViewById(R.id.ed_mobile);
        edZy=findViewById(R.id.ed_zy);
        tvIsZhuce=findViewById(R.id.tv_is_zhuce);
        edJg=findViewById(R.id.ed_jg);
        edFwqy=findViewById(R.id.ed_fwqy);
        edGzjy=findViewById(R.id.ed_gzjy);
        edQwxz=findViewById(R.id.ed_qwxz);
        edAge=findViewById(R.id.ed_age);
        edSex=findViewById(R.id.ed_sex);
        edHyzk=findViewById(R.id.ed_hyzk);
        edMz=findViewById(R.id.ed_mz);
        edShuxiang=findViewById(R.id.ed_shuxiang);
        edXl=findViewById(R.id.ed_xl);
        edSg=findViewById(R.id.ed_sg);
        tvBiaoqian=findViewById(R.id.tv_biaoqian);
        tvZjxx=findViewById(R.id.tv_zjxx);
        tvKfzy=findViewById(R.id.tv_kfzy);
        tvKfzyMobile=findViewById(R.id.tv_kfzy_mobile);
        tvJjlxr=findViewById(R.id.tv_jjlxr);
        tvJjlxrTell=findViewById(R.id.tv_jjlxr_tell);
        imgHead=findViewById(R.id.img_head);
        tvZwjs=findViewById(R.id.tv_zwjs);


        mRecyclerView=findViewById(R.id.mRecyclerView);


        // Photos go in a three-column grid. Nested scrolling is turned off so the grid scrolls
        // with its surrounding container instead of on its own.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setNestedScrollingEnabled(false);
        // A null, empty or unmatched type leaves edZy with whatever text the layout gave it.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "0":
                    edZy.setText("保洁");
                    break;
                case "1":
                    edZy.setText("保姆/钟点工");
                    break;
                case "2":
                    edZy.setText("月嫂/育儿嫂");
                    break;

            }
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {

        HttpRequestParams requestParams = new HttpRequestParams(Constant.DIANPU_YUANGONG_INFO);
        requestParams.addBodyParameter("housId", hId);
        // The staff id is read from the "pid" extra on every call, including reloads triggered by
        // events.
        requestParams.addBodyParameter("staffId", getIntent().getStringExtra("pid"));

        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<StaffInfoEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<StaffInfoEntity>>() {
                }.getType());
                // A non-zero status, null data or null staffInfo leaves the screen unchanged, and
                // onFailed ignores failures, so errors keep the earlier contents.
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null && resultData.getData().getStaffInfo()!=null) {
                        staffInfoEntity=resultData.getData().getStaffInfo();
                        showData(resultData.getData().getStaffInfo());

                    }
                }
            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void showData(StaffInfoEntity.StaffInfoBean staffInfoBean) {
        // A default mipmap resource is passed to the circular image load as the fallback for the
        // head picture.
        XImageUtils.loadCircle(this, staffInfoBean.getPic(), imgHead, R.mipmap.img_touxiang_moren);
        edName.setText(staffInfoBean.getBusinessName());
        edMobile.setText(staffInfoBean.getPhone());
        // isTrain "1" shows 是 and any other non-empty value shows 否; a null or empty value leaves
        // tvIsZhuce untouched.
        if(!TextUtils.isEmpty(staffInfoBean.getIsTrain())){
            if(TextUtils.equals("1",staffInfoBean.getIsTrain())){
                tvIsZhuce.setText("是");
            }else {
                tvIsZhuce.setText("否");
            }
        }
        edJg.setText(staffInfoBean.getNatives());
        // Joins three parts with "-" using string concatenation, so a null part shows as the text
        // "null".
        edFwqy.setText(staffInfoBean.getProvince()+"-"+staffInfoBean.getCity()+"-"+staffInfoBean.getAdress());
        edGzjy.setText(staffInfoBean.getExp());
        edQwxz.setText(staffInfoBean.getExpectation());
        edAge.setText(staffInfoBean.getAge());
        // Only the exact value "0" maps to 男; null, empty or any other value shows 女.
        if(!TextUtils.isEmpty(staffInfoBean.getSex()) && TextUtils.equals(staffInfoBean.getSex(),"0")){
            edSex.setText("男");
        }else {
            edSex.setText("女");
        }
        edHyzk.setText(staffInfoBean.getMaritalStatus());
        edMz.setText(staffInfoBean.getNation());
        edXl.setText(staffInfoBean.getEducation());
        edSg.setText(staffInfoBean.getHeight());
        tvZwjs.setText(staffInfoBean.getSelfBrief());
        edShuxiang.setText(staffInfoBean.getZodiac());


        tvKfzy.setText(staffInfoBean.getCsdName());
        tvKfzyMobile.setText(staffInfoBean.getCsdPhone());

        tvJjlxr.setText(staffInfoBean.getEmergencyContact());
        tvJjlxrTell.setText(staffInfoBean.getEmergencyPhone());


        // Tags are joined with ','; a null or empty tag list leaves tvBiaoqian untouched.
        if(staffInfoBean.getTag()!=null && staffInfoBean.getTag().size()>0){
            tvBiaoqian.setText(StrUtils.listToString(staffInfoBean.getTag(),','));

        }

        // The grid gets an adapter only when there are photos; otherwise no adapter is set on this
        // pass.
        if(staffInfoBean.getRelatedPhotos()!=null && staffInfoBean.getRelatedPhotos().size()>0){
            RecycleGridImgTwoAdapter recycleGridImgAdapter = new RecycleGridImgTwoAdapter(this, staffInfoBean.getRelatedPhotos());
            mRecyclerView.setAdapter(recycleGridImgAdapter);

        }

        if(staffInfoBean.getPaperwork()!=null && staffInfoBean.getPaperwork().size()>0){
            StringBuilder stringBuilder=new StringBuilder();
            // Appends each paperwork entry followed by a comma.
            for(int i=0;i<staffInfoBean.getPaperwork().size();i++){
                stringBuilder.append(staffInfoBean.getPaperwork().get(i).getPaperwork());
                stringBuilder.append(",");
            }
            // Drops the trailing comma: ["A","B"] builds "A,B," and becomes "A,B". The size check
            // guarantees at least one comma, so the substring end is never negative.
            tvZjxx.setText(stringBuilder.toString().substring(0,stringBuilder.toString().length()-1));

        }



    }






    @Event({R.id.lin_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_right:
                Bundle bundle = new Bundle();
                // The house id is forwarded under the key "hid", while this activity itself reads
                // it from "id".
                bundle.putString("pid",getIntent().getStringExtra("pid"));
                bundle.putString("hid", hId);
                bundle.putString("type", type);
                IntentUtil.redirectToNextActivity(this, BusinessStaffInfoEditActivity.class,bundle);
                break;

        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTime(ItemEvent itemEvent) {
        // Other ItemEvent activity types are ignored.
        if (itemEvent != null && itemEvent.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ORDER) {
            getData();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
