/*
 * Lets the user fill in and send a household-service request, with the form built around one of
 * three sections: cleaning, nanny/hourly worker, or maternity/childcare nurse. initView registers
 * this page on EventBus and binds the views. It then reads the intent's "id" and "name" extras;
 * the name shows one section and sets serviceTag and tuiJType for it. getData loads the user's
 * saved addresses and prefills the first default one. Each picker row fetches options through
 * AssestFactory (keyed by serviceTag plus a per-row code), shows them in a dialog and writes the
 * choice into that row's TextView. Submit reads those TextViews, the contact fields and two text
 * boxes into one POST whose field set depends on tuiJType, while address picks and finish requests
 * arrive as EventBus events until onDestroy unregisters.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.MyAddressActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.MyAddressEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.ui.entity.WageTagEntitiy;
import com.brirodor.app.ui.entity.YuYueEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.widget.BaseStringDialog;
import com.brirodor.app.widget.ServiceTagDialog;
import com.brirodor.app.widget.WageDialog;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_add_business_service)
public class AddBusinessServiceActivity extends BaseActivity {
    @ViewInject(R.id.btn_submit)
    private LinearLayout btnSubmit;
    /**
     * btChoiceAddress and linAddress are toggled as a pair everywhere in this class, so exactly
     * one of the empty-state button and the filled contact block is visible after each update.
     */
    @ViewInject(R.id.bt_choice_address)
    private TextView btChoiceAddress;
    @ViewInject(R.id.lin_address)
    private LinearLayout linAddress;
    @ViewInject(R.id.tv_gzyq)
    private TextView tvGzyq;
    @ViewInject(R.id.bt_gzyq)
    private LinearLayout btGzyq;
    /**
     * Record id read from the "id" intent extra and sent unchanged as the housId body parameter;
     * it stays null when the extra is missing.
     */
    private String businessId;
    /**
     * Views for the three form sections: tv fields show the current choice and are what submit
     * reads, bt rows open the pickers, and lin containers are shown or hidden whole by initView.
     * Fields with Bm in their name sit in the container linBmzdg, those with Ys in linYs, and the
     * rest in linBj.
     */
    protected TextView tvName;
    protected TextView tvMobile;
    protected TextView tvAddress;
    protected TextView tvJzlx;
    protected TextView tvFwxm;
    protected LinearLayout btFwxm;
    protected TextView tvBjzq;
    protected LinearLayout btBjzq;
    protected TextView tvBjsc;
    protected LinearLayout btBjsc;
    protected TextView tvJtmj;
    protected LinearLayout btJtmj;
    protected TextView tvFybjrs;
    protected LinearLayout btFybjrs;
    protected TextView tvJndj;
    protected LinearLayout btJndj;
    protected TextView tvQxyw;
    protected LinearLayout btQxyw;
    protected TextView tvYfyt;
    protected LinearLayout btYfyt;
    protected LinearLayout linBj;
    protected TextView tvBmFwlx;
    protected LinearLayout btBmFwlx;
    @ViewInject(R.id.tv_bm_fwxm)
    private TextView tvBmFwxm;
    @ViewInject(R.id.bt_bm_fwxm)
    private LinearLayout btBmFwxm;
    protected TextView tvBmJtmj;
    protected LinearLayout btBmJtmj;
    protected TextView tvBmZfyq;
    protected LinearLayout btBmZfyq;
    protected TextView tvBmWsyq;
    protected LinearLayout btBmWsyq;
    protected TextView tvBmSnzl;
    protected LinearLayout btBmSnzl;
    protected TextView tvBmXh;
    protected LinearLayout btBmXh;
    protected TextView tvBmCw;
    protected LinearLayout btBmCw;
    protected TextView tvBmGzyq;
    protected LinearLayout btBmGzyq;
    protected LinearLayout linBmzdg;
    protected TextView tvYsFwxm;
    protected LinearLayout btYsFwxm;
    protected TextView tvYsSex;
    protected LinearLayout btYsSex;
    protected TextView tvYsAge;
    protected LinearLayout btYsAge;
    protected TextView tvYsFzjw;
    protected LinearLayout btYsFzjw;
    protected TextView tvYsGzyq;
    protected LinearLayout btYsGzyq;
    protected LinearLayout linYs;
    /**
     * Category code for the chosen section ("3", "4" or "5", set in initView); every AssestFactory
     * picker request sends it together with a per-row code, so it stays null, and the requests
     * carry null, when the "name" extra matched no section.
     */
    private String serviceTag;
    protected EditText etXuqiu;
    /**
     * Section selector for submit: "0", "1" or "2" picks which group of TextView texts becomes
     * body parameters and is also sent as applyType. When no section matched it stays null, and
     * submit then sends only the shared fields.
     */
    private String tuiJType;
    private String ordType;
    @ViewInject(R.id.tv_ys_ycq)
    private TextView tvYsYcq;
    @ViewInject(R.id.bt_ys_ycq)
    private LinearLayout btYsYcq;
    @ViewInject(R.id.tv_ys_fwsc)
    private TextView tvYsFwsc;
    @ViewInject(R.id.bt_ys_fwsc)
    private LinearLayout btYsFwsc;
    @ViewInject(R.id.et_beizhu)
    private EditText etBeiZhu;
    /**
     * address holds the full detailed address sent as employerAds, written by getData's
     * default-address lookup or by an address event. babySex holds the code from the sex dialog,
     * not the shown label, and stays null until that dialog reports a choice.
     */
    private String address, babySex;
    private String phone;


    /**
     * Registers for EventBus first so address and finish events can reach this page, binds the
     * hand-looked-up views, then configures the form from the intent extras. Each recognised name
     * shows exactly one of linBj, linBmzdg and linYs and sets serviceTag, tuiJType and ordType
     * together, so they always describe the same section.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        tvName = findViewById(R.id.tv_name);
        tvMobile = findViewById(R.id.tv_mobile);
        tvAddress = findViewById(R.id.tv_address);
        tvJzlx = findViewById(R.id.tv_jzlx);
        tvFwxm = findViewById(R.id.tv_fwxm);
        btFwxm = findViewById(R.id.bt_fwxm);
        tvBjzq = findViewById(R.id.tv_bjzq);
        btBjzq = findViewById(R.id.bt_bjzq);
        tvBjsc = findViewById(R.id.tv_bjsc);
        btBjsc = findViewById(R.id.bt_bjsc);
        tvJtmj = findViewById(R.id.tv_jtmj);
        btJtmj = findViewById(R.id.bt_jtmj);
        tvFybjrs = findViewById(R.id.tv_fybjrs);
        btFybjrs = findViewById(R.id.bt_fybjrs);
        tvJndj = findViewById(R.id.tv_jndj);
        btJndj = findViewById(R.id.bt_jndj);
        tvQxyw = findViewById(R.id.tv_qxyw);
        btQxyw = findViewById(R.id.bt_qxyw);
        tvYfyt = findViewById(R.id.tv_yfyt);
        btYfyt = findViewById(R.id.bt_yfyt);
        linBj = findViewById(R.id.lin_bj);
        tvBmFwlx = findViewById(R.id.tv_bm_fwlx);
        btBmFwlx = findViewById(R.id.bt_bm_fwlx);
        tvBmJtmj = findViewById(R.id.tv_bm_jtmj);
        btBmJtmj = findViewById(R.id.bt_bm_jtmj);
        tvBmZfyq = findViewById(R.id.tv_bm_zfyq);
        btBmZfyq = findViewById(R.id.bt_bm_zfyq);
        tvBmWsyq = findViewById(R.id.tv_bm_wsyq);
        btBmWsyq = findViewById(R.id.bt_bm_wsyq);
        tvBmSnzl = findViewById(R.id.tv_bm_snzl);
        btBmSnzl = findViewById(R.id.bt_bm_snzl);
        tvBmXh = findViewById(R.id.tv_bm_xh);
        btBmXh = findViewById(R.id.bt_bm_xh);
        tvBmCw = findViewById(R.id.tv_bm_cw);
        btBmCw = findViewById(R.id.bt_bm_cw);
        tvBmGzyq = findViewById(R.id.tv_bm_gzyq);
        btBmGzyq = findViewById(R.id.bt_bm_gzyq);
        linBmzdg = findViewById(R.id.lin_bmzdg);
        tvYsFwxm = findViewById(R.id.tv_ys_fwxm);
        btYsFwxm = findViewById(R.id.bt_ys_fwxm);
        tvYsSex = findViewById(R.id.tv_ys_sex);
        btYsSex = findViewById(R.id.bt_ys_sex);
        tvYsAge = findViewById(R.id.tv_ys_age);
        btYsAge = findViewById(R.id.bt_ys_age);
        tvYsFzjw = findViewById(R.id.tv_ys_fzjw);
        btYsFzjw = findViewById(R.id.bt_ys_fzjw);
        tvYsGzyq = findViewById(R.id.tv_ys_gzyq);
        btYsGzyq = findViewById(R.id.bt_ys_gzyq);
        linYs = findViewById(R.id.lin_ys);
        etXuqiu = findViewById(R.id.et_xuqiu);
        // Read here but only used at submit time, inside the confirmation callback.
        businessId = getIntent().getStringExtra("id");
        // The emptiness check matters because a Java switch on a null String throws
        // NullPointerException. Only the three exact labels below are recognised; an empty,
        // missing or different name leaves every section container at its layout visibility and
        // the section codes null.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            switch (name) {
                // Cleaning: serviceTag "3" for picker lookups and tuiJType "0" for submit, which
                // then reads the unprefixed tv fields and tvGzyq.
                case "保洁":
                    linBj.setVisibility(View.VISIBLE);
                    linYs.setVisibility(View.GONE);
                    linBmzdg.setVisibility(View.GONE);
                    tvJzlx.setText("保洁");
                    serviceTag = "3";
                    tuiJType = "0";
                    ordType = "1";
                    break;
                // Nanny/hourly worker: serviceTag "4" and tuiJType "1"; submit reads the tvBm
                // fields.
                case "保姆/钟点工":
                    linBmzdg.setVisibility(View.VISIBLE);
                    linBj.setVisibility(View.GONE);
                    linYs.setVisibility(View.GONE);
                    tvJzlx.setText("保姆/钟点工");
                    serviceTag = "4";
                    tuiJType = "1";
                    ordType = "2";
                    break;
                // Maternity/childcare nurse: serviceTag "5" and tuiJType "2"; submit reads the
                // tvYs fields and babySex.
                case "月嫂/育儿嫂":
                    linYs.setVisibility(View.VISIBLE);
                    linBmzdg.setVisibility(View.GONE);
                    linBj.setVisibility(View.GONE);
                    tvJzlx.setText("月嫂/育儿嫂");
                    serviceTag = "5";
                    tuiJType = "2";
                    ordType = "3";
                    break;

            }
        }
    }

    /**
     * Prefills the contact block from the user's saved addresses. The first entry whose isDefault
     * is 1 wins and the loop stops there. With a null or empty list, no default entry, or a failed
     * request, the choose-address button is shown instead and tvName is not filled, which submit
     * treats as no address chosen.
     */
    @Override
    public void getData() {
        AssestFactory.getDefault(this, new AssestFactory.OnResultAddressCallback() {
            @Override
            public void onSuccess(List<MyAddressEntity.AddressBean> list) {
                boolean isDefault = false;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIsDefault() == 1) {//有默认地址选择默认地址
                            linAddress.setVisibility(View.VISIBLE);
                            btChoiceAddress.setVisibility(View.GONE);
                            isDefault = true;
                            tvName.setText(list.get(i).getContactName());
                            tvMobile.setText(list.get(i).getContactPhone());
                            // The raw detailed address is kept for the request while the label
                            // shows it passed through StrUtils.spiltString; the address event
                            // handler, by contrast, shows it unchanged.
                            address = list.get(i).getDetailed();
                            tvAddress.setText("地址：" + StrUtils.spiltString(address));
                            break;
                        }
                    }

                }

                // isDefault is the only record of whether the loop found a match, so this branch
                // covers both a list without a default and a null or empty list.
                if (!isDefault) {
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
    }

    /**
     * xUtils routes clicks on every id listed here to this private method; a case added below
     * without its id in this list never fires. Most picker cases follow one pattern: ask
     * AssestFactory for options, show them in a dialog, and on confirmation copy the chosen label
     * into the row's TextView, which is the only place submit reads it from.
     */
    @Event(value = {R.id.lin_address, R.id.btn_submit, R.id.bt_fwxm, R.id.bt_bjzq, R.id.bt_bjsc, R.id.bt_jtmj, R.id.bt_fybjrs, R.id.bt_jndj, R.id.bt_qxyw, R.id.bt_yfyt, R.id.bt_bm_fwlx, R.id.bt_bm_fwxm, R.id.bt_bm_jtmj, R.id.bt_bm_zfyq, R.id.bt_bm_wsyq, R.id.bt_bm_snzl, R.id.bt_bm_xh, R.id.bt_bm_cw, R.id.bt_bm_gzyq, R.id.bt_ys_fwxm, R.id.bt_ys_sex, R.id.bt_ys_age, R.id.bt_ys_fzjw, R.id.bt_ys_gzyq, R.id.bt_choice_address, R.id.bt_gzyq, R.id.bt_ys_ycq, R.id.bt_ys_fwsc})
    private void onClick(View view) {
        // The bundle is only filled for the address case; the other cases create it and ignore it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.bt_choice_address:
            case R.id.lin_address:
                // The empty-state button and the filled contact block both open MyAddressActivity
                // with choice set to "1". This page updates its contact block only when an
                // AddressBean event arrives in onEvent, not through a result callback.
                bundle.putString("choice", "1");
                IntentUtil.redirectToNextActivity(this, MyAddressActivity.class, bundle);
                break;
            case R.id.btn_submit:
                // When UserFactory.isLoginActiviry returns true, the click stops here and nothing
                // is sent.
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }
                // tvName is filled only together with address (in getData and onEvent), so an
                // empty name is the test for no address chosen. No other field is checked, and
                // picker rows are sent with whatever text they currently show.
                if (TextUtils.isEmpty(tvName.getText().toString())) {
                    XToastUtil.showToast(this, "请选择地址");
                    return;
                }
                // The request is built only inside the dialog's onInput callback, so every value
                // is read when the dialog confirms, not when submit was tapped.
                DialogUtils.showPostDialog(AddBusinessServiceActivity.this, new DialogUtils.onInputListener() {
                    @Override
                    public void onInput(String mes) {
                        // Shared fields go first: record id, section code as applyType, the
                        // free-text need and remark boxes, and the contact name, phone and stored
                        // full address.
                        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_ADD_SERVICE);
                        params.addBodyParameter("housId", businessId);
                        params.addBodyParameter("applyType", tuiJType);//0保洁，1:保姆钟点工，2为月嫂育儿嫂
                        params.addBodyParameter("other", etXuqiu.getText().toString());
                        params.addBodyParameter("employerName", tvName.getText().toString());
                        params.addBodyParameter("employerPhone", tvMobile.getText().toString());
                        params.addBodyParameter("employerAds", address);
                        params.addBodyParameter("bzxx", etBeiZhu.getText().toString());
                        // Each section adds its own group under mostly shared keys such as
                        // businessType, serviceProject, area and wagesExpect, taken from that
                        // section's TextViews. Rows hidden in the current form are still read and
                        // sent with whatever text they hold.
                        if (!TextUtils.isEmpty(tuiJType)) {
                            switch (tuiJType) {
                                case "0":
                                    // Cleaning sends the fixed section label from tvJzlx as
                                    // businessType, plus the texts of its nine picker rows.
                                    params.addBodyParameter("businessType", tvJzlx.getText().toString());//业务类型
                                    params.addBodyParameter("serviceProject", tvFwxm.getText().toString());//服务项目
                                    params.addBodyParameter("cleaningCycle", tvBjzq.getText().toString());//保洁周期
                                    params.addBodyParameter("cleaningTime", tvBjsc.getText().toString());//保洁时长
                                    params.addBodyParameter("area", tvJtmj.getText().toString());//家庭面积
                                    params.addBodyParameter("cleaningNum", tvFybjrs.getText().toString());//保洁人数
                                    params.addBodyParameter("skillLv", tvJndj.getText().toString());//技能等级
                                    params.addBodyParameter("cleanClothing", tvQxyw.getText().toString());//清洗衣物
                                    params.addBodyParameter("clothingIroning", tvYfyt.getText().toString());//衣服熨烫
                                    params.addBodyParameter("wagesExpect", tvGzyq.getText().toString());//工资要求
                                    break;
                                case "1":
                                    // Here businessType comes from the service-type picker rather
                                    // than from tvJzlx.
                                    params.addBodyParameter("businessType", tvBmFwlx.getText().toString());//服务类型
                                    params.addBodyParameter("serviceProject", tvBmFwxm.getText().toString());//服务项目
                                    params.addBodyParameter("area", tvBmJtmj.getText().toString());//家庭面积
                                    params.addBodyParameter("meals", tvBmZfyq.getText().toString());//做饭要求
                                    params.addBodyParameter("hygiene", tvBmWsyq.getText().toString());//卫生要求
                                    params.addBodyParameter("admission", tvBmSnzl.getText().toString());//收纳整理
                                    params.addBodyParameter("child", tvBmXh.getText().toString());//小孩要求
                                    params.addBodyParameter("pets", tvBmCw.getText().toString());//宠物要求
                                    params.addBodyParameter("wagesExpect", tvBmGzyq.getText().toString());//工资要求
                                    break;
                                case "2":
                                    // businessType and serviceProject both take tvYsFwxm's text.
                                    // The baby fields and the due-date and duration fields are all
                                    // sent whichever of them the service-kind choice hid, and
                                    // babySex is the dialog's code rather than tvYsSex's label.
                                    params.addBodyParameter("businessType", tvYsFwxm.getText().toString());//服务类型
                                    params.addBodyParameter("serviceProject", tvYsFwxm.getText().toString());//服务项目
                                    params.addBodyParameter("babySex", babySex);//宝宝性别
                                    params.addBodyParameter("babyAge", tvYsAge.getText().toString());//宝宝年龄
                                    params.addBodyParameter("auxiliaryWork", tvYsFzjw.getText().toString());//辅助家务
                                    params.addBodyParameter("wagesExpect", tvYsGzyq.getText().toString());//工资要求
                                    params.addBodyParameter("expectedTime", tvYsYcq.getText().toString());//预产期
                                    params.addBodyParameter("serviceTime", tvYsFwsc.getText().toString());//服务时长
                                    break;

                            }
                        }

                        // The reply is parsed as ResultData of YuYueEntity. Status 0 closes this
                        // page; any status shows the server message. A failed request leaves the
                        // form open and shows the error text.
                        HttpUtils.post(AddBusinessServiceActivity.this, params, new HttpResponseCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ResultData<YuYueEntity>>() {
                                }.getType();
                                ResultData<YuYueEntity> data = gson.fromJson(result, type);
                                if (data.getStatus() == 0) {
                                    AddBusinessServiceActivity.this.finish();
                                }
                                XToastUtil.showToast(AddBusinessServiceActivity.this, data.getMsg());
                            }

                            @Override
                            public void onFailed(String error) {
                                XToastUtil.showToast(AddBusinessServiceActivity.this, error);
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
                break;
            // Options come from AssestFactory.getServiceTagList with serviceTag and the row's code
            // string. The dialog is created inside the result callback, so each tap makes a fresh
            // request and a fresh dialog.
            case R.id.bt_fwxm:
                AssestFactory.getServiceTagList(this, serviceTag, "0", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                // The service name of the dialog's getWork() item becomes display
                                // text, and submit later sends that text as is.
                                tvFwxm.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            // bt_bjzq, bt_bjsc, bt_fybjrs, bt_jndj, bt_qxyw and bt_yfyt send codes "16" to "21" in
            // that order; apart from the code and the target TextView they match the project row.
            case R.id.bt_bjzq:
                AssestFactory.getServiceTagList(this, serviceTag, "16", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBjzq.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_bjsc:
                AssestFactory.getServiceTagList(this, serviceTag, "17", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBjsc.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_jtmj:
                // Code "1" is also sent by the nanny section's area row; there serviceTag is "4"
                // instead of "3", so the two requests differ only in serviceTag.
                AssestFactory.getServiceTagList(this, serviceTag, "1", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvJtmj.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_fybjrs:
                AssestFactory.getServiceTagList(this, serviceTag, "18", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvFybjrs.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_jndj:
                AssestFactory.getServiceTagList(this, serviceTag, "19", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvJndj.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_qxyw:
                AssestFactory.getServiceTagList(this, serviceTag, "20", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvQxyw.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_yfyt:
                AssestFactory.getServiceTagList(this, serviceTag, "21", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYfyt.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            // Service type comes from a fixed local list (StrUtils.getBmTypeList), so no request
            // is made for this row.
            case R.id.bt_bm_fwlx:
                BaseStringDialog stringDialog = new BaseStringDialog(this, StrUtils.getBmTypeList());
                stringDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvBmFwlx.setText(stringDialog.getWork());
                        // Choosing 保姆 hides the service-project row and any other choice shows it
                        // again. Hiding does not clear tvBmFwxm, so submit still sends its last
                        // text.
                        if (stringDialog.getWork().equals("保姆")) {
                            btBmFwxm.setVisibility(View.GONE);
                        } else {
                            btBmFwxm.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                stringDialog.show();
                break;
            case R.id.bt_bm_fwxm:
                // Uses code "0" like the cleaning project row, paired here with serviceTag "4".
                AssestFactory.getServiceTagList(this, serviceTag, "0", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmFwxm.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_bm_jtmj:
                AssestFactory.getServiceTagList(this, serviceTag, "1", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmJtmj.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            // The nanny meals, hygiene, storage, child and pets rows send codes "8", "5", "9",
            // "10" and "22" with serviceTag "4"; each tap calls the lookup again rather than
            // keeping earlier options.
            case R.id.bt_bm_zfyq:
                AssestFactory.getServiceTagList(this, serviceTag, "8", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmZfyq.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_bm_wsyq:
                AssestFactory.getServiceTagList(this, serviceTag, "5", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmWsyq.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_bm_snzl:
                AssestFactory.getServiceTagList(this, serviceTag, "9", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmSnzl.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_bm_xh:
                AssestFactory.getServiceTagList(this, serviceTag, "10", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmXh.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_bm_cw:
                AssestFactory.getServiceTagList(this, serviceTag, "22", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmCw.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            // The braces give newDialog its own scope inside the switch. The service kind comes
            // from the local StrUtils.getYSList list, not from a request.
            case R.id.bt_ys_fwxm: {
                BaseStringDialog newDialog = new BaseStringDialog(this, StrUtils.getYSList());
                newDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvYsFwxm.setText(newDialog.getWork());
                        // 月嫂 shows the due-date and service-duration rows and hides baby age, sex
                        // and extra chores; any other choice does the reverse. Only visibility
                        // changes, so text already picked in a hidden row stays and is still
                        // submitted.
                        if (newDialog.getWork().equals("月嫂")) {
                            btYsYcq.setVisibility(View.VISIBLE);
                            btYsFwsc.setVisibility(View.VISIBLE);
                            btYsAge.setVisibility(View.GONE);
                            btYsSex.setVisibility(View.GONE);
                            btYsFzjw.setVisibility(View.GONE);
                        } else {
                            btYsAge.setVisibility(View.VISIBLE);
                            btYsSex.setVisibility(View.VISIBLE);
                            btYsFzjw.setVisibility(View.VISIBLE);
                            btYsYcq.setVisibility(View.GONE);
                            btYsFwsc.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                newDialog.show();
            }
            break;
            case R.id.bt_ys_sex:
                // The current label is handed to DialogUtils.getSexDialog. Its callback supplies
                // both the label shown in tvYsSex and the code kept in babySex, and only the code
                // is submitted.
                String str = tvYsSex.getText().toString().trim();
                DialogUtils.getSexDialog(this, str, new DialogUtils.onSexChoiceListener() {
                    @Override
                    public void onSexChoice(String mes, String sex) {
                        tvYsSex.setText(mes);
                        babySex = sex;
                    }
                });
                break;
            case R.id.bt_ys_age:
                // Baby age and extra chores send codes "13" and "14" with serviceTag "5"; these
                // rows are shown for any service kind other than 月嫂.
                AssestFactory.getServiceTagList(this, serviceTag, "13", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYsAge.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            case R.id.bt_ys_fzjw:
                AssestFactory.getServiceTagList(this, serviceTag, "14", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYsFzjw.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;
            // Wage ranges come from AssestFactory.getServiceTagWeag with code "7" and the
            // section's serviceTag and are shown in a WageDialog. All three sections' wage rows
            // share this flow and differ only in serviceTag and the TextView written.
            case R.id.bt_bm_gzyq:
                AssestFactory.getServiceTagWeag(this, serviceTag, "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy entitiy) {
                        WageDialog wageDialog = new WageDialog(AddBusinessServiceActivity.this, entitiy);
                        wageDialog.setOnClickDataListener(new WageDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                // The two dialog values are joined with a hyphen, so picks of 3000
                                // and 5000 show and submit as "3000-5000"; the string goes out as
                                // wagesExpect without being split again.
                                tvBmGzyq.setText(wageDialog.getWork() + "-" + wageDialog.getWorkTwo());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        wageDialog.show();
                    }
                });

                break;
            // Cleaning-section wage row; it writes tvGzyq, which the "0" branch of submit reads.
            case R.id.bt_gzyq:
                AssestFactory.getServiceTagWeag(this, serviceTag, "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy entitiy) {
                        WageDialog wageDialog = new WageDialog(AddBusinessServiceActivity.this, entitiy);
                        wageDialog.setOnClickDataListener(new WageDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvGzyq.setText(wageDialog.getWork() + "-" + wageDialog.getWorkTwo());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        wageDialog.show();
                    }
                });
                break;
            // Maternity/childcare wage row; it writes tvYsGzyq, which the "2" branch of submit
            // reads.
            case R.id.bt_ys_gzyq: {
                AssestFactory.getServiceTagWeag(this, serviceTag, "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy entitiy) {
                        WageDialog wageDialog = new WageDialog(AddBusinessServiceActivity.this, entitiy);
                        wageDialog.setOnClickDataListener(new WageDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYsGzyq.setText(wageDialog.getWork() + "-" + wageDialog.getWorkTwo().toString());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        wageDialog.show();
                    }
                });
            }
            break;
            // Due-date options use code "15" with serviceTag "5"; this row is shown by choosing 月嫂
            // and hidden by any other service kind.
            case R.id.bt_ys_ycq:
                AssestFactory.getServiceTagList(this, serviceTag, "15", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYsYcq.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
                break;

            // Service-duration options use code "3"; the row is toggled together with the due-date
            // row.
            case R.id.bt_ys_fwsc: {
                AssestFactory.getServiceTagList(this, serviceTag, "3", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog sDialog = new ServiceTagDialog(AddBusinessServiceActivity.this, list);
                        sDialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYsFwsc.setText(sDialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        sDialog.show();
                    }
                });
            }
            break;
        }
    }

    /**
     * Fills the contact block from an address posted on the EventBus, delivered on the main thread
     * because it touches views; a null bean is ignored. It overwrites any default address set by
     * getData, and whichever of the two runs last decides what is submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyAddressEntity.AddressBean addressBean) {
        if (addressBean != null) {
            linAddress.setVisibility(View.VISIBLE);
            btChoiceAddress.setVisibility(View.GONE);
            tvName.setText(addressBean.getContactName());
            tvMobile.setText(addressBean.getContactPhone());
            address = addressBean.getDetailed();
            // Unlike getData, the address text here is not passed through StrUtils.spiltString.
            tvAddress.setText("地址：" + address);
        }
    }

    /**
     * Closes the page when an ItemEvent with ACTIVITY.FINISH is posted; null and any other
     * ItemEvent value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent item) {
        if (item != null && item.getActivity() == ItemEvent.ACTIVITY.FINISH) {
            finish();
        }

    }

    /**
     * Unregistering pairs with the register call at the start of initView; without it the default
     * EventBus would keep a reference to this destroyed activity and keep delivering address and
     * finish events to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
