/*
 * Books a service from a form: the contact block is filled from the first saved address, and
 * service tags are fetched for the content picker. The user can change the address, pick content
 * and a date, type days and needs, then submit. Choosing "change address" opens MyAddressActivity,
 * and any AddressBean posted on the default EventBus later overwrites the contact block through
 * onEvent. The bus registration made in initView is released in onDestroy. Submitting checks the
 * name and content, posts every field, and closes the screen only when the server reports status
 * 0.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XAppUtil;
import com.base.frame.utils.XToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.MyAddressActivity;
import com.brirodor.app.ui.entity.MyAddressEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.TelUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_assistant_yuyue)
public class AssistantYuYueActivity extends BaseActivity{

    protected LinearLayout linAddress;
    protected TextView btChoiceAddress;
    protected TextView tvFwnr;
    protected LinearLayout btFwxm;
    protected TextView tvFwTime;
    protected LinearLayout btFwsj;
    protected EditText tvFwts;
    protected EditText etXuqiu;
    protected LinearLayout btHot;
    protected LinearLayout btOrder;
    protected TextView tvName;
    protected TextView tvMobile;
    protected TextView tvAddress;
    protected LinearLayout btFwts;
    /**
     * Null until the tag request succeeds; the content picker gets whatever this holds at the
     * moment of the tap.
     */
    private List<ServiceTagBean> serviceTagBeanList;
    /**
     * Filled together with serviceId by the content picker's callback.
     */
    private String serviceName;
    private String serviceId;
    /**
     * Detailed address from whichever source last filled the contact block, the default-address
     * lookup or onEvent; it is sent in the "adress" body field.
     */
    private String address;

    private String hid;//优秀家政的id


    @Override
    public void initView() {
        linAddress = (LinearLayout) findViewById(R.id.lin_address);
        btChoiceAddress = (TextView) findViewById(R.id.bt_choice_address);
        tvFwnr = (TextView) findViewById(R.id.tv_fwnr);
        btFwxm = (LinearLayout) findViewById(R.id.bt_fwxm);
        tvFwTime = (TextView) findViewById(R.id.tv_fw_time);
        btFwsj = (LinearLayout) findViewById(R.id.bt_fwsj);
        tvFwts = (EditText) findViewById(R.id.tv_fwts);
        etXuqiu = (EditText) findViewById(R.id.et_xuqiu);
        btHot = (LinearLayout) findViewById(R.id.bt_hot);
        btOrder = (LinearLayout) findViewById(R.id.bt_order);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        btFwts = (LinearLayout) findViewById(R.id.bt_fwts);
        // Null when the launching intent carries no "hid" extra; it is sent unchanged as "helpId".
        hid = getIntent().getStringExtra("hid");
        // Without this registration onEvent never runs, so a newly chosen address would not reach
        // the form.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getData() {
        // Only the first returned address is used. An empty list, a null list and a failure all
        // hide the contact block and show the choose-address button, which leaves tvName empty so
        // submitting is refused.
        AssestFactory.getDefault(this, new AssestFactory.OnResultAddressCallback() {
            @Override
            public void onSuccess(List<MyAddressEntity.AddressBean> list) {
                if (list!=null&&list.size()>0){
                    linAddress.setVisibility(View.VISIBLE);
                    btChoiceAddress.setVisibility(View.GONE);
                    tvName.setText(list.get(0).getContactName());
                    tvMobile.setText(list.get(0).getContactPhone());
                    address = list.get(0).getDetailed();
                    tvAddress.setText("地址："+address);
                }else{
                    btChoiceAddress.setVisibility(View.VISIBLE);
                    linAddress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed() {
                btChoiceAddress.setVisibility(View.VISIBLE);
                linAddress.setVisibility(View.GONE);
            }
        });

        // Only success is handled here, so on any other outcome serviceTagBeanList keeps its
        // previous value.
        AssestFactory.getServiceTagList(this, "1", "0", new AssestFactory.OnResultTagCallback() {
            @Override
            public void onSuccess(List<ServiceTagBean> list) {
                serviceTagBeanList = list;
            }
        });
    }

    @Event(value = {R.id.bt_choice_address, R.id.bt_fwxm, R.id.bt_fwsj, R.id.bt_hot, R.id.bt_order, R.id.lin_address,R.id.bt_fwts})
    private void onClick(View view) {
        // Every tap hides the soft keyboard first, before any picker, dialog or new screen
        // appears.
        XAppUtil.closeSoftInput(this);
        switch (view.getId()) {
            case R.id.bt_choice_address:
            case R.id.lin_address:
                // The "choice" extra of "1" is passed to the address screen. The form itself only
                // changes when an AddressBean reaches onEvent.
                Bundle bundle = new Bundle();
                bundle.putString("choice", "1");
                IntentUtil.redirectToNextActivity(this, MyAddressActivity.class,bundle);
                break;
            case R.id.bt_fwxm:
                // The dialog returns the chosen label and its id; only the label is shown and
                // later sent as "serviceContent".
                DialogUtils.getServiceClassSing(this, serviceTagBeanList, new DialogUtils.OnStringCallack() {
                    @Override
                    public void onShareChoice(String value,String id) {
                        AssistantYuYueActivity.this.serviceName = value;
                        AssistantYuYueActivity.this.serviceId = id;
                        tvFwnr.setText(value);
                    }
                });
                break;
            case R.id.bt_fwsj:

                // The picker shows year, month and day only, and the callback writes the date as
                // zero-padded "yyyy-MM-dd" text into tvFwTime.
                TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String time = dateFormat.format(date);
                        tvFwTime.setText(time);
                    }
                });

                pvTime.setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelColor(getResources().getColor(R.color.black))
                        .setSubmitColor(getResources().getColor(R.color.black))
                        .build().show();
                break;
            case R.id.bt_hot:
                if (!TextUtils.isEmpty("4000000000")) {
                    TelUtils.callPhoneDialog(this, "4000000000");
                } else {
                    XToastUtil.showToast(this, "客服电话不能为空");
                }
                break;
            case R.id.bt_order:

                // An empty name is the sign that no address was filled in. Date, days and extra
                // needs are not checked and go out as empty strings when left blank.
                if (TextUtils.isEmpty(tvName.getText().toString())){
                    XToastUtil.showToast(this,"请选择地址");
                    return;
                }

                if (TextUtils.isEmpty(tvFwnr.getText().toString())){
                    XToastUtil.showToast(this,"请选择服务内容");
                    return;
                }

                // Each body field is read from the screen at submit time, so later edits are
                // included if the user submits again.
                HttpRequestParams params = new HttpRequestParams(Constant.ASSISTAST_YUYUE);

                params.addBodyParameter("name",tvName.getText().toString());
                params.addBodyParameter("phone",tvMobile.getText().toString());
                params.addBodyParameter("adress",address);
                params.addBodyParameter("serviceContent",tvFwnr.getText().toString());
                params.addBodyParameter("serviceDate",tvFwTime.getText().toString());
                params.addBodyParameter("serviceDays",tvFwts.getText().toString());
                params.addBodyParameter("other",etXuqiu.getText().toString());

                params.addBodyParameter("helpId",hid);

                HttpUtils.post(this, params, new HttpResponseCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Status 0 closes the screen and any other status keeps the form open. The
                        // server message is toasted in both cases.
                        ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                        }.getType());
                        if (resultData.getStatus()==0){
                            finish();
                        }
                        XToastUtil.showToast(AssistantYuYueActivity.this,resultData.getMsg());
                    }

                    // Network failure and completion are both ignored here: no toast is shown and
                    // the form stays as it was.
                    @Override
                    public void onFailed(String error) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });


                break;
        }
    }

    /**
     * Delivered on the main thread so the views can be set directly. A null event is ignored, and
     * a non-null one replaces the contact block and address exactly as the default-address path
     * does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyAddressEntity.AddressBean eventBean) {
        if (eventBean!=null){
            linAddress.setVisibility(View.VISIBLE);
            btChoiceAddress.setVisibility(View.GONE);
            tvName.setText(eventBean.getContactName());
            tvMobile.setText(eventBean.getContactPhone());
            address = eventBean.getDetailed();
            tvAddress.setText("地址："+address);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView so the bus drops this activity once it is
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
