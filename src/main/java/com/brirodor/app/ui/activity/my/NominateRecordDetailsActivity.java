/*
 * Shows the details of a single recommendation record. It takes the record id and a screen title
 * from the launching intent. The title sets the screen's heading and decides whether the first
 * four labels are rewritten. The record is then fetched by id and its city, name, phone, sex and
 * service items are written into the value fields.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.NominateRecordDetailsEntity;
import com.brirodor.app.utils.StrUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_nominate_record_details)
public class NominateRecordDetailsActivity extends BaseActivity {


    protected TextView tv1;

    protected TextView tvCity;

    protected TextView tv2;

    protected TextView tvName;

    protected TextView tv3;

    protected TextView tvTel;

    protected TextView tv4;

    protected TextView tvSex;

    protected TextView tv5;

    protected TextView tvServer;

    /**
     * Read from the "name" extra in initView. getData depends on it, so initView has to run first.
     */
    private String name; //"name" 详情标题判断

    @Override
    public void getData() {
        // The labels are changed only for this exact title, and otherwise keep their layout text.
        // Full-width spaces pad each label to five characters, for example two characters plus
        // three spaces for the sex label, so the values line up.
        if (TextUtils.equals(name,"推荐家政人员")){
            tv1.setText("工作城市　");
            tv2.setText("人员姓名　");
            tv3.setText("人员电话　");
            tv4.setText("性别　　　");
        }

        HttpRequestParams params = new HttpRequestParams(Constant.RECOMMEND_DETAILS);
        // The intent's "id" extra is sent under the parameter name "rdId".
        params.addBodyParameter("rdId",getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                ResultData<NominateRecordDetailsEntity> resultData = gson.fromJson(data,new TypeToken<ResultData<NominateRecordDetailsEntity>>(){}.getType());
                if (0 == resultData.getStatus()) {
                    // 成功
                    if (resultData.getData() != null) {
                        tvCity.setText(resultData.getData().getCity());
                        tvName.setText(resultData.getData().getName());
                        tvTel.setText(resultData.getData().getPhone());
                        // The raw sex value is converted by StrUtils.getSex before display, while
                        // the other fields are shown as returned.
                        tvSex.setText(StrUtils.getSex(resultData.getData().getSex()));
                        tvServer.setText(resultData.getData().getServiceItems());
                    }
                }
            }

            @Override
            public void onFailed(String data) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void initView() {
        tv1 = (TextView) findViewById(R.id.tv1);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tv2 = (TextView) findViewById(R.id.tv2);
        tvName = (TextView) findViewById(R.id.tv_name);
        tv3 = (TextView) findViewById(R.id.tv3);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tv4 = (TextView) findViewById(R.id.tv4);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tv5 = (TextView) findViewById(R.id.tv5);
        tvServer = (TextView) findViewById(R.id.tv_server);
        // Also used as the screen title, so the heading and the label choice always agree.
        name = getIntent().getStringExtra("name");
        setTitle(name);
    }
}
