/*
 * Collects a home-service reservation and submits it. The intent extra "type" picks one of three
 * form sections (cleaning, nanny/hourly worker, maternity/childcare nanny, going by the labels set
 * in initView) and fixes the serviceTag, tuiJType and ordType fields that later requests and the
 * submission depend on. getData fills the contact block from the user's default address. Tapping a
 * row fetches options through AssestFactory or a local string list, shows a picker dialog, and
 * writes the chosen text into that row's TextView, which (apart from the baby-sex mark) is where
 * each choice is kept. bt_order reads those TextViews back into a POST to Constant.YUYUE_SERVICE
 * and, on status 0, opens RecommendActivity with the new order id and finishes; EventBus,
 * registered in initView and unregistered in onDestroy, delivers address picks and finish requests
 * from other screens.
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
import com.brirodor.app.ui.entity.BuninessInfoEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.MyAddressEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.ui.entity.WageTagEntitiy;
import com.brirodor.app.ui.entity.YuYueEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.utils.TelUtils;
import com.brirodor.app.widget.BaseStringDialog;
import com.brirodor.app.widget.ServiceTagDialog;
import com.brirodor.app.widget.WageDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service)
public class ReservationServiceActivity extends BaseActivity {

    /**
     * Each tv/bt pair below follows one pattern: tapping the bt row opens a picker, the tv shows
     * the picked text, and at order time that tv text is read back as a request parameter. tvName,
     * tvMobile and tvAddress show the chosen contact, and tvName doubles as the "address chosen"
     * check in bt_order.
     */
    protected TextView tvName;
    protected TextView tvMobile;
    protected TextView tvAddress;
    /**
     * Shows the service-kind label chosen in initView; for tuiJType "0" its text is also sent as
     * businessType.
     */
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
    /**
     * Container for the cleaning rows; made visible only for intent type "1".
     */
    protected LinearLayout linBj;
    protected TextView tvBmFwlx;
    protected LinearLayout btBmFwlx;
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
    /**
     * Container for the nanny/hourly-worker rows; made visible only for intent type "2".
     */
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
    /**
     * Container for the maternity/childcare rows; made visible only for intent type "3".
     */
    protected LinearLayout linYs;
    /**
     * Free-text extra requirements, sent as "other" for every service kind.
     */
    protected EditText etXuqiu;
    /**
     * Hotline row; calls the number held in the phone field.
     */
    protected LinearLayout btHot;
    /**
     * Submit row; runs the login check, the contact check and the confirmation dialog before
     * posting.
     */
    protected LinearLayout btOrder;

    /**
     * Nanny service-project row; hidden when the nanny service type picked is exactly the literal
     * 保姆, shown for any other pick.
     */
    @ViewInject(R.id.tv_bm_fwxm)
    private TextView tvBmFwxm;
    @ViewInject(R.id.bt_bm_fwxm)
    private LinearLayout btBmFwxm;
    /**
     * Due-date and service-duration rows of the maternity section; shown after the literal 月嫂 is
     * picked as the project, hidden for other picks.
     */
    @ViewInject(R.id.bt_ys_ycq)
    private LinearLayout btYsYcq;
    @ViewInject(R.id.tv_ys_ycq)
    private TextView tvYsYcq;
    @ViewInject(R.id.tv_ys_fwsc)
    private TextView tvYsFwsc;
    @ViewInject(R.id.bt_ys_fwsc)
    private LinearLayout btYsFwsc;
    /**
     * Wage-expectation row whose text is submitted as wagesExpect when tuiJType is "0".
     */
    @ViewInject(R.id.bt_gzyq)
    private LinearLayout btGzyq;
    @ViewInject(R.id.tv_gzyq)
    private TextView tvGzyq;

    /**
     * First argument of every AssestFactory tag request from this screen; set to "3", "4" or "5"
     * by intent type, and left null when the type extra is empty or unknown.
     */
    private String serviceTag;
    //选中类型：0保洁，1保姆/钟点工，2月嫂/育儿嫂
    private String tuiJType;
    /**
     * Taken from the intent extra "id" and posted as businessId.
     */
    private String businessId;

    /**
     * Hotline number for bt_hot; starts as the intent extra and is replaced by the sticky business
     * entity's phone when one is present.
     */
    private String phone;
    /**
     * Contact block shown once an address is known; tapping it reopens the address picker.
     */
    @ViewInject(R.id.lin_address)
    private LinearLayout linAddress;
    /**
     * Shown instead of linAddress while no address has been chosen.
     */
    @ViewInject(R.id.bt_choice_address)
    private TextView btChoiceAddress;

    /**
     * Full detailed address posted as employerAds; the on-screen text may differ because getData
     * passes it through StrUtils.spiltString before display.
     */
    private String address;
    /**
     * "1", "2" or "3" matching the intent type; forwarded to RecommendActivity as "ordtype" after
     * a successful order.
     */
    private String ordType;
    /**
     * Mark returned by the sex dialog, posted as babySex for tuiJType "2"; stays null until the
     * user picks a sex.
     */
    private String babySex;

    /**
     * Binds the manual view fields, applies the intent's service kind to the form, and picks the
     * hotline number; runs the EventBus registration that onDestroy undoes.
     */
    @Override
    public void initView() {
        // Registration is what lets the two onEvent methods receive posts; without it address
        // picks from MyAddressActivity and FINISH events would not reach this screen.
        EventBus.getDefault().register(this);

        // These ids must exist in activity_service; a missing id yields null and the first setText
        // or setVisibility on it would throw.
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvJzlx = (TextView) findViewById(R.id.tv_jzlx);
        tvFwxm = (TextView) findViewById(R.id.tv_fwxm);
        btFwxm = (LinearLayout) findViewById(R.id.bt_fwxm);
        tvBjzq = (TextView) findViewById(R.id.tv_bjzq);
        btBjzq = (LinearLayout) findViewById(R.id.bt_bjzq);
        tvBjsc = (TextView) findViewById(R.id.tv_bjsc);
        btBjsc = (LinearLayout) findViewById(R.id.bt_bjsc);
        tvJtmj = (TextView) findViewById(R.id.tv_jtmj);
        btJtmj = (LinearLayout) findViewById(R.id.bt_jtmj);
        tvFybjrs = (TextView) findViewById(R.id.tv_fybjrs);
        btFybjrs = (LinearLayout) findViewById(R.id.bt_fybjrs);
        tvJndj = (TextView) findViewById(R.id.tv_jndj);
        btJndj = (LinearLayout) findViewById(R.id.bt_jndj);
        tvQxyw = (TextView) findViewById(R.id.tv_qxyw);
        btQxyw = (LinearLayout) findViewById(R.id.bt_qxyw);
        tvYfyt = (TextView) findViewById(R.id.tv_yfyt);
        btYfyt = (LinearLayout) findViewById(R.id.bt_yfyt);
        linBj = (LinearLayout) findViewById(R.id.lin_bj);
        tvBmFwlx = (TextView) findViewById(R.id.tv_bm_fwlx);
        btBmFwlx = (LinearLayout) findViewById(R.id.bt_bm_fwlx);
        tvBmJtmj = (TextView) findViewById(R.id.tv_bm_jtmj);
        btBmJtmj = (LinearLayout) findViewById(R.id.bt_bm_jtmj);
        tvBmZfyq = (TextView) findViewById(R.id.tv_bm_zfyq);
        btBmZfyq = (LinearLayout) findViewById(R.id.bt_bm_zfyq);
        tvBmWsyq = (TextView) findViewById(R.id.tv_bm_wsyq);
        btBmWsyq = (LinearLayout) findViewById(R.id.bt_bm_wsyq);
        tvBmSnzl = (TextView) findViewById(R.id.tv_bm_snzl);
        btBmSnzl = (LinearLayout) findViewById(R.id.bt_bm_snzl);
        tvBmXh = (TextView) findViewById(R.id.tv_bm_xh);
        btBmXh = (LinearLayout) findViewById(R.id.bt_bm_xh);
        tvBmCw = (TextView) findViewById(R.id.tv_bm_cw);
        btBmCw = (LinearLayout) findViewById(R.id.bt_bm_cw);
        tvBmGzyq = (TextView) findViewById(R.id.tv_bm_gzyq);
        btBmGzyq = (LinearLayout) findViewById(R.id.bt_bm_gzyq);
        linBmzdg = (LinearLayout) findViewById(R.id.lin_bmzdg);
        tvYsFwxm = (TextView) findViewById(R.id.tv_ys_fwxm);
        btYsFwxm = (LinearLayout) findViewById(R.id.bt_ys_fwxm);
        tvYsSex = (TextView) findViewById(R.id.tv_ys_sex);
        btYsSex = (LinearLayout) findViewById(R.id.bt_ys_sex);
        tvYsAge = (TextView) findViewById(R.id.tv_ys_age);
        btYsAge = (LinearLayout) findViewById(R.id.bt_ys_age);
        tvYsFzjw = (TextView) findViewById(R.id.tv_ys_fzjw);
        btYsFzjw = (LinearLayout) findViewById(R.id.bt_ys_fzjw);
        tvYsGzyq = (TextView) findViewById(R.id.tv_ys_gzyq);
        btYsGzyq = (LinearLayout) findViewById(R.id.bt_ys_gzyq);
        linYs = (LinearLayout) findViewById(R.id.lin_ys);
        etXuqiu = (EditText) findViewById(R.id.et_xuqiu);
        btHot = (LinearLayout) findViewById(R.id.bt_hot);
        btOrder = (LinearLayout) findViewById(R.id.bt_order);

        // Both values are read once here; workerId, by contrast, is read from the intent again at
        // submit time.
        businessId = getIntent().getStringExtra("id");
        phone = getIntent().getStringExtra("phone");
        String type = getIntent().getStringExtra("type");
        // With an empty or unrecognized type no section visibility changes, and serviceTag,
        // tuiJType and ordType stay null, so bt_order adds only the common parameters.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                // Example: type "1" shows linBj, hides the other two sections, labels the kind 保洁,
                // and sets serviceTag "3", tuiJType "0" and ordType "1"; types "2" and "3" follow
                // the same shape with the next values in each sequence.
                case "1":
                    linBj.setVisibility(View.VISIBLE);
                    linYs.setVisibility(View.GONE);
                    linBmzdg.setVisibility(View.GONE);
                    tvJzlx.setText("保洁");
                    serviceTag = "3";
                    tuiJType = "0";
                    ordType="1";
                    break;
                // Type "2" maps to serviceTag "4", tuiJType "1", ordType "2".
                case "2":
                    linBmzdg.setVisibility(View.VISIBLE);
                    linBj.setVisibility(View.GONE);
                    linYs.setVisibility(View.GONE);
                    tvJzlx.setText("保姆/钟点工");
                    serviceTag = "4";
                    tuiJType = "1";
                    ordType="2";
                    break;
                // Type "3" maps to serviceTag "5", tuiJType "2", ordType "3".
                case "3":
                    linYs.setVisibility(View.VISIBLE);
                    linBmzdg.setVisibility(View.GONE);
                    linBj.setVisibility(View.GONE);
                    tvJzlx.setText("月嫂/育儿嫂");
                    serviceTag = "5";
                    tuiJType = "2";
                    ordType="3";

                    break;
            }
        }

        // getStickyEvent returns the last posted sticky BuninessInfoEntity without removing it;
        // when one exists its phone overrides the intent's, even if that phone is empty, in which
        // case bt_hot shows the empty-number toast.
        BuninessInfoEntity buninessInfoEntity = EventBus.getDefault().getStickyEvent(BuninessInfoEntity.class);
        if (buninessInfoEntity != null) {
            phone = buninessInfoEntity.getBusinessPhone();
        }

    }


    /**
     * Fetches the user's addresses asynchronously and decides between the filled contact block and
     * the choose-address button.
     */
    @Override
    public void getData() {
        AssestFactory.getDefault(this, new AssestFactory.OnResultAddressCallback() {
            @Override
            public void onSuccess(List<MyAddressEntity.AddressBean> entity) {

                //判断是否有默认地址。有默认地址直接显示，否则显示选择地址按钮。
                boolean isChoice = false;
                // Takes the first entry with isDefault == 1 and stops. Example: flags 0, 1, 1 show
                // entry 1 and leave entry 2 unread; an empty or null list skips the loop.
                if (entity != null && entity.size() > 0) {
                    for (int i = 0; i < entity.size(); i++) {
                        if (entity.get(i).getIsDefault() == 1) {
                            isChoice = true;
                            //显示地址布局
                            linAddress.setVisibility(View.VISIBLE);
                            btChoiceAddress.setVisibility(View.GONE);
                            tvName.setText(entity.get(i).getContactName());
                            tvMobile.setText(entity.get(i).getContactPhone());
                            // The raw detailed text is stored for submission while the label shows
                            // the spiltString form with the 地址： prefix.
                            address = entity.get(i).getDetailed();
                            tvAddress.setText("地址：" + StrUtils.spiltString(address));
                            break;
                        }
                    }

                }
                // No default among the entries, or no entries at all, shows the choose button so
                // the user must pick before bt_order accepts the form.
                if (!isChoice) {
                    btChoiceAddress.setVisibility(View.VISIBLE);
                    linAddress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailed() {

                // A failed lookup is treated like having no default address.
                btChoiceAddress.setVisibility(View.VISIBLE);
                linAddress.setVisibility(View.GONE);


            }
        });
    }

    /**
     * Every id handled in the switch must also appear in this list, otherwise taps on that view
     * never reach onClick; lin_address and bt_choice_address share one case.
     */
    @Event({R.id.bt_fwxm, R.id.bt_ys_fwxm, R.id.bt_bm_fwxm, R.id.bt_bjzq, R.id.bt_bjsc, R.id.bt_bm_jtmj, R.id.bt_jtmj, R.id.bt_fybjrs, R.id.bt_jndj
            , R.id.bt_qxyw, R.id.bt_yfyt, R.id.bt_bm_fwlx, R.id.bt_bm_zfyq, R.id.bt_bm_wsyq, R.id.bt_bm_snzl, R.id.bt_bm_xh, R.id.bt_bm_cw,
            R.id.bt_bm_gzyq, R.id.bt_ys_sex, R.id.bt_ys_age, R.id.bt_ys_fzjw, R.id.bt_ys_gzyq, R.id.bt_hot, R.id.bt_order, R.id.lin_address, R.id.bt_ys_ycq, R.id.bt_ys_fwsc, R.id.bt_gzyq, R.id.bt_choice_address})
    private void onClick(View v) {

        // Most cases call getServiceTagList(context, serviceTag, code, callback), build a
        // ServiceTagDialog from the returned list, and copy getWork().getServiceName() into the
        // paired TextView. The code selects which list is fetched; options are requested again on
        // each tap rather than cached.
        switch (v.getId()) {

            case R.id.bt_fwxm:
                // Cleaning service project, requested with code "0"; bt_bm_fwxm uses the same
                // code, with the nanny serviceTag instead.
                AssestFactory.getServiceTagList(this, serviceTag, "0", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        // The dialog is final so the listener can read its current selection
                        // through getWork() at the moment onSuccess fires.
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvFwxm.setText(dialog.getWork().getServiceName());

                            }

                            // Dismissing without a choice leaves the row's current text unchanged.
                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });

                break;
            case R.id.bt_bjzq:

                // Cleaning cycle, code "16"; the chosen name becomes cleaningCycle at submit.
                AssestFactory.getServiceTagList(this, serviceTag, "16", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBjzq.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });


                break;
            case R.id.bt_bjsc:

                // Cleaning duration, code "17"; becomes cleaningTime at submit.
                AssestFactory.getServiceTagList(this, serviceTag, "17", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBjsc.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_jtmj:
                // Home area, code "1"; bt_bm_jtmj uses the same code, and the two requests differ
                // only by serviceTag, which is fixed by the opened service kind.
                AssestFactory.getServiceTagList(this, serviceTag, "1", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvJtmj.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_fybjrs:
                // Number of cleaners, code "18"; becomes cleaningNum at submit.
                AssestFactory.getServiceTagList(this, serviceTag, "18", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvFybjrs.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_jndj:
                // Skill level, code "19"; becomes skillLv at submit.
                AssestFactory.getServiceTagList(this, serviceTag, "19", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvJndj.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_qxyw:
                // Laundry option, code "20"; becomes cleanClothing at submit.
                AssestFactory.getServiceTagList(this, serviceTag, "20", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvQxyw.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_yfyt:
                // Ironing option, code "21"; becomes clothingIroning at submit.
                AssestFactory.getServiceTagList(this, serviceTag, "21", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYfyt.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            // Options come from the local StrUtils.getBmTypeList, so no network request precedes
            // this dialog.
            case R.id.bt_bm_fwlx:

                final BaseStringDialog businessTypeDialog = new BaseStringDialog(this, StrUtils.getBmTypeList());
                businessTypeDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvBmFwlx.setText(businessTypeDialog.getWork());
                        // Only the exact literal 保姆 hides the service-project row; hiding does not
                        // clear tvBmFwxm, so any text picked earlier is still submitted as
                        // serviceProject.
                        if (businessTypeDialog.getWork().equals("保姆")){
                            btBmFwxm.setVisibility(View.GONE);
                        }else {
                            btBmFwxm.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                businessTypeDialog.show();

                break;
            case R.id.bt_bm_fwxm:

                // Nanny service project; same code "0" as the cleaning project row.
                AssestFactory.getServiceTagList(this, serviceTag, "0", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmFwxm.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });

                break;
            case R.id.bt_bm_jtmj:
                // Nanny home area; its text is posted as area when tuiJType is "1".
                AssestFactory.getServiceTagList(this, serviceTag, "1", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmJtmj.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;

            case R.id.bt_bm_zfyq:
                // Code "8"; the pick is posted as meals.
                AssestFactory.getServiceTagList(this, serviceTag, "8", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmZfyq.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_bm_wsyq:
                // Code "5"; the pick is posted as hygiene.
                AssestFactory.getServiceTagList(this, serviceTag, "5", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmWsyq.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_bm_snzl:
                // Code "9"; the pick is posted as admission.
                AssestFactory.getServiceTagList(this, serviceTag, "9", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmSnzl.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });


                break;
            case R.id.bt_bm_xh:
                // Code "10"; the pick is posted as child.
                AssestFactory.getServiceTagList(this, serviceTag, "10", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmXh.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_bm_cw:
                // Code "22"; the pick is posted as pets.
                AssestFactory.getServiceTagList(this, serviceTag, "22", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmCw.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_bm_gzyq:

                // Wage rows use getServiceTagWeag, which returns one WageTagEntitiy, and a
                // WageDialog with two picks joined by a hyphen; if getWork gives 3000 and
                // getWorkTwo gives 5000 the row reads 3000-5000.
                AssestFactory.getServiceTagWeag(this, serviceTag, "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy entity) {
                        final WageDialog wageDialog = new WageDialog(ReservationServiceActivity.this, entity);
                        wageDialog.setOnClickDataListener(new WageDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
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
            case R.id.bt_ys_fwxm:

                // Project options come from the local StrUtils.getYSList, not from the server.
                final BaseStringDialog baseStringDialog = new BaseStringDialog(this, StrUtils.getYSList());
                baseStringDialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvYsFwxm.setText(baseStringDialog.getWork());
                        // Exact literal 月嫂 shows due date and duration and hides age, sex and
                        // auxiliary work; any other pick does the reverse. Hidden rows keep their
                        // text, and bt_order posts all of them for tuiJType "2".
                        if (baseStringDialog.getWork().equals("月嫂")) {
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
                baseStringDialog.show();
                break;
            case R.id.bt_ys_sex:
                // The current sex text is passed so the dialog can reflect the existing choice;
                // the displayed label and the submitted mark are kept apart, and only the mark is
                // posted.
                DialogUtils.getSexDialog(this, tvYsSex.getText().toString().trim(), new DialogUtils.onSexChoiceListener() {
                    @Override
                    public void onSexChoice(String sex, String mark) {
                        tvYsSex.setText(sex);
                        babySex = mark;

                    }
                });


                break;
            case R.id.bt_ys_age:
                // Baby age, code "13"; posted as babyAge.
                AssestFactory.getServiceTagList(this, serviceTag, "13", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYsAge.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });

                break;
            case R.id.bt_ys_fzjw:
                // Auxiliary work, code "14"; posted as auxiliaryWork.
                AssestFactory.getServiceTagList(this, serviceTag, "14", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYsFzjw.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_ys_gzyq:
                // Same wage request and dialog as bt_bm_gzyq, with the result shown in the
                // maternity section's row.
                AssestFactory.getServiceTagWeag(this, serviceTag, "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy entity) {
                        final WageDialog wageDialog = new WageDialog(ReservationServiceActivity.this, entity);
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

                break;
            case R.id.bt_ys_ycq:
                // Due date, code "15"; posted as expectedTime.
                AssestFactory.getServiceTagList(this, serviceTag, "15", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYsYcq.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_ys_fwsc:
                // Service duration, code "3"; posted as serviceTime.
                AssestFactory.getServiceTagList(this, serviceTag, "3", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> entity) {
                        final ServiceTagDialog dialog = new ServiceTagDialog(ReservationServiceActivity.this, entity);

                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYsFwsc.setText(dialog.getWork().getServiceName());

                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_gzyq:
                // Same wage request and dialog again; this row's text is what the cleaning group
                // posts as wagesExpect.
                AssestFactory.getServiceTagWeag(this, serviceTag, "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy entity) {
                        final WageDialog wageDialog = new WageDialog(ReservationServiceActivity.this, entity);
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
            case R.id.bt_hot:
                // An empty or null number, possible after the sticky-entity override, shows a
                // toast instead of the call dialog.
                if (!TextUtils.isEmpty(phone)) {
                    TelUtils.callPhoneDialog(ReservationServiceActivity.this, phone);
                } else {
                    XToastUtil.showToast(this, "热线电话不能为空");

                }
                break;
            case R.id.bt_order:
                // When isLoginActiviry returns true the handler stops here without submitting.
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }

                // Only the contact name is checked; it is filled by getData's default address or
                // by onEvent, so an empty name means no address was chosen. Other rows may be
                // empty and are posted as empty strings.
                if (TextUtils.isEmpty(tvName.getText().toString())) {
                    XToastUtil.showToast(this, "请选择地址");
                    return;
                }

                // The request is built only after the confirmation dialog reports input through
                // onInput, so field values are read at confirmation time, not at the first tap.
                DialogUtils.showPostDialog(this, new DialogUtils.onInputListener() {
                    @Override
                    public void onInput(String str) {
                        // A new parameter set is built on each confirmation, so repeated
                        // confirmations post independent requests.
                        HttpRequestParams params = new HttpRequestParams(Constant.YUYUE_SERVICE);
                        params.addBodyParameter("businessId", businessId);
                        // workerId is read from the launching intent here rather than stored, so
                        // it is absent when the screen was opened without that extra.
                        params.addBodyParameter("workerId", getIntent().getStringExtra("workerId"));
                        params.addBodyParameter("applyType", tuiJType);// 0保洁，1保姆钟点工，2月嫂育婴嫂
                        params.addBodyParameter("other", etXuqiu.getText().toString()); // 特殊要求
                        params.addBodyParameter("employerName", tvName.getText().toString());// 雇主姓名
                        params.addBodyParameter("employerPhone", tvMobile.getText().toString());// 雇主电话
                        params.addBodyParameter("employerAds", address);// 雇主地址
                        // tuiJType picks one parameter group; when it is null the switch is
                        // skipped and only the common fields above are posted.
                        if (!TextUtils.isEmpty(tuiJType)) {
                            switch (tuiJType) {
                                case "0":
                                    params.addBodyParameter("businessType", tvJzlx.getText().toString());// 服务类型
                                    params.addBodyParameter("serviceProject", tvFwxm.getText().toString());// 服务项目
                                    params.addBodyParameter("cleaningCycle", tvBjzq.getText().toString());// 保洁周期
                                    params.addBodyParameter("cleaningTime", tvBjsc.getText().toString());// 保洁时长
                                    params.addBodyParameter("area", tvJtmj.getText().toString());// 家庭面积
                                    params.addBodyParameter("cleaningNum", tvFybjrs.getText().toString());// 人数
                                    params.addBodyParameter("skillLv", tvJndj.getText().toString());// 技能等级
                                    params.addBodyParameter("cleanClothing", tvQxyw.getText().toString());// 清洗衣物
                                    params.addBodyParameter("clothingIroning", tvYfyt.getText().toString());// 衣服熨烫
                                    params.addBodyParameter("wagesExpect", tvGzyq.getText().toString());// 工资要求
                                    break;
                                case "1":
                                    params.addBodyParameter("businessType", tvBmFwlx.getText().toString());// 服务类型
                                    params.addBodyParameter("serviceProject", tvBmFwxm.getText().toString());// 服务项目
                                    params.addBodyParameter("area", tvBmJtmj.getText().toString());// 家庭面积
                                    params.addBodyParameter("meals", tvBmZfyq.getText().toString());// 食宿要求
                                    params.addBodyParameter("hygiene", tvBmWsyq.getText().toString());// 卫生要求
                                    params.addBodyParameter("admission", tvBmSnzl.getText().toString());
                                    params.addBodyParameter("child", tvBmXh.getText().toString());// 需护孩子
                                    params.addBodyParameter("pets", tvBmCw.getText().toString());// 有无宠物
                                    params.addBodyParameter("wagesExpect", tvBmGzyq.getText().toString());// 工资要求
                                    break;
                                case "2":
                                    // The maternity group posts the same project text as both
                                    // businessType and serviceProject.
                                    params.addBodyParameter("businessType", tvYsFwxm.getText().toString());// 服务类型
                                    params.addBodyParameter("serviceProject", tvYsFwxm.getText().toString());// 服务项目
                                    params.addBodyParameter("babySex", babySex);// 宝宝性别
                                    params.addBodyParameter("babyAge", tvYsAge.getText().toString());// 宝宝年龄
                                    params.addBodyParameter("auxiliaryWork", tvYsFzjw.getText().toString());// 辅助工作
                                    params.addBodyParameter("wagesExpect", tvYsGzyq.getText().toString());// 工资要求
                                    params.addBodyParameter("expectedTime", tvYsYcq.getText().toString());// 预产期
                                    params.addBodyParameter("serviceTime", tvYsFwsc.getText().toString());// 服务时长
                                    break;
                            }
                        }
                        // Posts asynchronously; the callbacks below run later, after the
                        // confirmation dialog has returned.
                        HttpUtils.post(ReservationServiceActivity.this, params, new HttpResponseCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                Gson gson = new Gson();
                                // The TypeToken keeps the generic YuYueEntity parameter so
                                // getData() yields a YuYueEntity; a plain ResultData.class would
                                // leave the data as a Gson map.
                                ResultData<YuYueEntity> ret = gson.fromJson(result, new TypeToken<ResultData<YuYueEntity>>() {
                                }.getType());
                                // Status 0 means the order was created: the order id, type and
                                // ordtype go to RecommendActivity, and finish() removes this form
                                // from the back stack. Any other status keeps the form open.
                                if (ret.getStatus() == 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", tuiJType);
                                    bundle.putString("ordtype", ordType);
                                    bundle.putString("oid", ret.getData().getOrderId());
                                    IntentUtil.redirectToNextActivity(ReservationServiceActivity.this, RecommendActivity.class, bundle);

                                    finish();
                                }
                                // The server message is toasted whatever the status, so success
                                // and rejection both show the response text.
                                XToastUtil.showToast(ReservationServiceActivity.this, ret.getMsg());
                            }

                            @Override
                            public void onFailed(String ex) {

                            }

                            @Override
                            public void onFinished() {
                            }
                        });


                    }
                });

                break;

            // Both the filled block and the choose button open MyAddressActivity with choice "1";
            // this class updates its contact block when an AddressBean is posted on EventBus,
            // handled in onEvent below.
            case R.id.lin_address:
            case R.id.bt_choice_address:
                Bundle bundle = new Bundle();
                bundle.putString("choice", "1");
                IntentUtil.redirectToNextActivity(this, MyAddressActivity.class, bundle);
                break;

        }
    }


    /**
     * MAIN delivery keeps these view updates on the UI thread whatever thread posts the event. The
     * picked address replaces name, phone and address, and is shown without the spiltString step
     * used in getData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyAddressEntity.AddressBean addressBean) {

        if (addressBean != null) {
            linAddress.setVisibility(View.VISIBLE);
            btChoiceAddress.setVisibility(View.GONE);
            tvName.setText(addressBean.getContactName());
            tvMobile.setText(addressBean.getContactPhone());
            address = addressBean.getDetailed();
            tvAddress.setText("地址：" + address);
        }
    }

    /**
     * Closes the screen when another component posts an ItemEvent whose activity value is FINISH;
     * null events, null values and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {

        if (event == null || event.getActivity() == null) {
            return;
        }

        switch (event.getActivity()) {
            case FINISH:
                finish();
                break;
        }
    }

    /**
     * Unregistering pairs with the registration in initView; without it EventBus would keep a
     * reference to the destroyed activity and keep delivering events to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
