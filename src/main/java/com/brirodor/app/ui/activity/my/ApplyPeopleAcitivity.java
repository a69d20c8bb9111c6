/*
 * Shows one job applicant's details for a house and lets the user reject or hire them. getData
 * posts the house id ("hid" extra) and application id ("id" extra) to GET_USER_INFO and copies the
 * returned PeopleInfoEntity into the form fields, which this class fills but never reads back.
 * Both buttons post the same id pair to DIANPU_APPLY_PEOPLE_OPTION and differ only in the "type"
 * value. A successful reject closes the screen. A successful hire opens BusinessStaffInfoActivity
 * for the new staff id. The response callbacks write into views bound in initView, so those views
 * must exist before any reply arrives.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XGridViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.merchant.BusinessStaffInfoActivity;
import com.brirodor.app.ui.entity.ChengYanEntity;
import com.brirodor.app.ui.entity.PeopleInfoEntity;
import com.brirodor.app.utils.XImageUtils;

import org.xutils.view.annotation.ContentView;

/**
 * @ Description 应聘者信息
 */
@ContentView(R.layout.activity_apply_people)
public class ApplyPeopleAcitivity extends BaseActivity implements View.OnClickListener {
    protected TextView btnRight;
    protected ImageView imgHead;
    protected EditText edName;
    protected EditText edZy;
    protected EditText edJg;
    protected EditText edFwqy;
    protected EditText edGzjy;
    protected EditText edQwxz;
    protected EditText edAge;
    protected EditText edSex;
    protected EditText edHyzk;
    protected EditText edMz;
    protected EditText edXl;
    protected EditText edSg;
    protected EditText edZwjs;
    protected XGridViewForScrollView picture;
    protected Button btnJj;
    protected Button btnAdd;
    protected LinearLayout lineBottom;
    @Override
    public void initView() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        imgHead = (ImageView) findViewById(R.id.img_head);
        edName = (EditText) findViewById(R.id.ed_name);
        edZy = (EditText) findViewById(R.id.ed_zy);
        edJg = (EditText) findViewById(R.id.ed_jg);
        edFwqy = (EditText) findViewById(R.id.ed_fwqy);
        edGzjy = (EditText) findViewById(R.id.ed_gzjy);
        edQwxz = (EditText) findViewById(R.id.ed_qwxz);
        edAge = (EditText) findViewById(R.id.ed_age);
        edSex = (EditText) findViewById(R.id.ed_sex);
        edHyzk = (EditText) findViewById(R.id.ed_hyzk);
        edMz = (EditText) findViewById(R.id.ed_mz);
        edXl = (EditText) findViewById(R.id.ed_xl);
        edSg = (EditText) findViewById(R.id.ed_sg);
        edZwjs = (EditText) findViewById(R.id.ed_zwjs);
        picture = (XGridViewForScrollView) findViewById(R.id.picture);
        btnJj = (Button) findViewById(R.id.btn_jj);
        btnJj.setOnClickListener(this);
        btnAdd = (Button) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        lineBottom = (LinearLayout) findViewById(R.id.line_bottom);
    }

    @Override
    public void getData() {
        // The server names the house parameter "housId"; the reject and hire requests send the
        // same two keys from the same extras. If an extra is missing, null is passed.
        HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.GET_USER_INFO);
        httpRequestParams.addBodyParameter("housId",getIntent().getStringExtra("hid"));
        httpRequestParams.addBodyParameter("applicationId",getIntent().getStringExtra("id"));
        HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // PeopleInfoEntity for data instead of a map. The form is filled only when status
                // is 0 and data is non-null; any other reply leaves the views as laid out.
                ResultData<PeopleInfoEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<PeopleInfoEntity>>() {}.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        PeopleInfoEntity peopleInfoEntity = resultData.getData();
                        // The picture value is passed straight to the loader, unlike
                        // AssistantOwnInfoActivity, which first converts its URL with
                        // getAbsoluteImgUrl. img_touxiang_moren is the drawable passed as the
                        // default.
                        XImageUtils.loadCircle(ApplyPeopleAcitivity.this,peopleInfoEntity.getPic(),imgHead, R.mipmap.img_touxiang_moren);
                        edName.setText(peopleInfoEntity.getName());
                        // The isEmpty guard also covers null, which a string switch would
                        // otherwise throw on. Codes "0", "1" and "2" each select one label. Any
                        // other code matches no case, so edZy keeps whatever text it already had.
                        if (!TextUtils.isEmpty(peopleInfoEntity.getHomeOccupation())) {
                            switch (peopleInfoEntity.getHomeOccupation()) {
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
                        edJg.setText(peopleInfoEntity.getBirthplace());
                        // An empty or null area is skipped, so the field keeps its layout text
                        // instead of being cleared.
                        if (!TextUtils.isEmpty(peopleInfoEntity.getServiceArea())) {
                            edFwqy.setText(peopleInfoEntity.getServiceArea());
                        }

                        edGzjy.setText(peopleInfoEntity.getWorkExperience());
                        edQwxz.setText(peopleInfoEntity.getExpectedSalary());
                        edAge.setText(peopleInfoEntity.getBirth());
                        // Only the exact value "0" shows 男; every other value shows 女. For
                        // example, "1" gives 女, and so do null and "".
                        edSex.setText(!TextUtils.isEmpty(peopleInfoEntity.getSex()) && TextUtils.equals(peopleInfoEntity.getSex(), "0") ? "男" : "女");
                        edHyzk.setText(peopleInfoEntity.getMaritalStatus());
                        edMz.setText(peopleInfoEntity.getNationality());
                        edXl.setText(peopleInfoEntity.getEducation());
                        edSg.setText(peopleInfoEntity.getHeight());
                        edZwjs.setText(peopleInfoEntity.getSelfIntroduction());

                        if (!TextUtils.isEmpty(peopleInfoEntity.getStatus())) {
                            switch (peopleInfoEntity.getStatus()) {
                                case "1":
                                    break;
                                default:
                                    break;

                            }
                        }
                    }
                }

            }

            // Both hooks are empty, so a failed request shows nothing and leaves the form as laid
            // out.
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_jj) {
            //拒绝
            HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.DIANPU_APPLY_PEOPLE_OPTION);
            httpRequestParams.addBodyParameter("housId",getIntent().getStringExtra("hid"));
            httpRequestParams.addBodyParameter("applicationId",getIntent().getStringExtra("id"));
            // Sends type "2" for a rejection through OrderFactory.option, which reports back only
            // through onSuccess here.
            httpRequestParams.addBodyParameter("type","2");
            OrderFactory.option(this, httpRequestParams, new OrderFactory.OnResultCallback() {
                @Override
                public void onSuccess(String result) {
                    // Closes the screen only after the rejection succeeds. If it does not succeed,
                    // the user stays on this applicant.
                    finish();
                }
            });

        } else if (v.getId() == R.id.btn_add) {
            //同意雇用
            HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.DIANPU_APPLY_PEOPLE_OPTION);
            httpRequestParams.addBodyParameter("housId",getIntent().getStringExtra("hid"));
            httpRequestParams.addBodyParameter("applicationId",getIntent().getStringExtra("id"));
            // Sends type "1" for a hire. This goes through HttpUtils instead of OrderFactory
            // because the reply body is needed to find the new staff record.
            httpRequestParams.addBodyParameter("type","1");
            HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    // The hire reply is parsed as ChengYanEntity; only its staffId is used from
                    // it.
                    ResultData<ChengYanEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<ChengYanEntity>>() {}.getType());
                    if (resultData.getStatus() == 0 && resultData.getData() != null) {
                        Bundle b = new Bundle();
                        // BusinessStaffInfoActivity receives the house id under "id" and the staff
                        // id under "pid". This activity is not finished, so pressing back returns
                        // to the applicant.
                        b.putString("id", getIntent().getStringExtra("hid"));
                        b.putString("pid", resultData.getData().getStaffId());
                        IntentUtil.redirectToNextActivity(ApplyPeopleAcitivity.this, BusinessStaffInfoActivity.class, b);
                    }
                    // Runs for every parsed reply, so the server message is shown whether or not
                    // the hire succeeded.
                    XToastUtil.showToast(ApplyPeopleAcitivity.this,resultData.getMsg());

                }

                @Override
                public void onFailed(String error) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
