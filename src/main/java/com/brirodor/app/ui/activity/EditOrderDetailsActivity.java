/*
 * Shows an existing service order, passed in through the launching Intent, as an editable form and
 * posts the edited version to the server. initView binds the widgets and reads the order and house
 * id from the Intent. getData then fills the contact fields and, by the order's service type code,
 * shows one of three sections (lin_bj, lin_bmzdg or lin_ys), fills it and sets serviceTag. Each
 * row click in onClick fetches options through AssestFactory, or uses a fixed string list, and
 * writes the pick back into that row's TextView, so the TextViews themselves hold the edited
 * state. editOrder reads those TextViews into a ComitOrderEntity, serializes it with Gson and
 * posts it, returning RESULT_OK and closing when the reply's status is 0.
 */
package com.brirodor.app.ui.activity;

import com.brirodor.app.Constant;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.Toolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ComitOrderEntity;
import com.brirodor.app.ui.entity.OrderDetailsEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.ui.entity.WageTagEntitiy;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.widget.BaseStringDialog;
import com.brirodor.app.widget.ServiceTagDialog;
import com.brirodor.app.widget.WageDialog;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_edit_order_details)
public class EditOrderDetailsActivity extends BaseActivity {
    /**
     * etKfName and etKfMobile hold the name and phone that editOrder sends as the Css bean;
     * getData fills them only when the loaded order has a Css part.
     */
    protected EditText etKfName;
    protected EditText etKfMobile;
    /**
     * Each of the three *Del image views empties its matching EditText when clicked; see the first
     * cases of onClick.
     */
    protected ImageView imgAddressDel;
    protected ImageView imgNameDel;
    protected EditText edAddress;
    protected ImageView imgPhoneDel;
    protected EditText edPhone;
    protected EditText edName;
    /**
     * Order time, order number and people text are display-only: getData fills them, but editOrder
     * never reads them back.
     */
    protected TextView tvOrderTime;
    protected TextView tvOrderId;
    protected TextView tvPeople;
    protected LinearLayout linePeople;
    protected TextView tvRyDes;
    protected LinearLayout lineRy;
    /**
     * tvType shows the section label chosen in getData and is not submitted.
     */
    protected TextView tvType;
    /**
     * Rows from here to linBj form the section for service type code "0". Each tvX shows the
     * current value, each btX is the clickable row that opens its picker, and the tvX text is what
     * editOrder submits.
     */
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
    protected TextView tvGzyq;
    protected LinearLayout btGzyq;
    protected LinearLayout linBj;
    /**
     * Rows from here to linBmzdg form the section used for codes "1" and "2"; btBmFwxm is hidden
     * whenever the picked service kind equals "保姆" and shown for any other pick.
     */
    protected TextView tvBmFwlx;
    protected LinearLayout btBmFwlx;
    protected TextView tvBmFwxm;
    protected LinearLayout btBmFwxm;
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
    /**
     * Rows from here to linYs, plus btYsSex at the end of the list, form the section for codes "3"
     * and "4"; which of its rows are visible depends on the loaded code and later on the
     * service-project pick.
     */
    protected TextView tvYsFwxm;
    protected LinearLayout btYsFwxm;
    protected TextView tvYsSex;
    protected TextView tvYsAge;
    protected LinearLayout btYsAge;
    protected TextView tvYsFzjw;
    protected LinearLayout btYsFzjw;
    protected TextView tvYsYcq;
    protected LinearLayout btYsYcq;
    protected TextView tvYsFwsc;
    protected LinearLayout btYsFwsc;
    protected TextView tvYsGzyq;
    protected LinearLayout btYsGzyq;
    protected LinearLayout linYs;
    /**
     * edXq is a single free-text box shared by all three sections; getData fills it from whichever
     * service info matches the loaded type, and editOrder puts it last in every service bean.
     */
    protected EditText edXq;
    protected LinearLayout lineZdTitle;
    protected TextView tvMoneyDes;
    protected TextView tvSfMoney;
    protected LinearLayout lineZdContent;
    /**
     * btnPush is the only way into editOrder, through the btn_push case of onClick.
     */
    protected Button btnPush;
    protected LinearLayout lineBottom;
    protected LinearLayout btYsSex;
    /**
     * The order as loaded from the Intent. It seeds the form in getData, and its service type code
     * also decides, in editOrder, which service bean is built and which type value is posted;
     * edits in the form never write back into it.
     */
    private OrderDetailsEntity entity;
    /**
     * Sent to the server as the "housId" body parameter; null if the Intent had no "houseId"
     * extra, since getStringExtra returns null for a missing key.
     */
    private String houseId;
    /**
     * babySex starts from the loaded order's stored code and is replaced by the sex dialog's
     * second value when the user picks one.
     * serviceTag is assigned only in getData, and it is passed as the first filter to every
     * AssestFactory tag lookup.
     */
    private String babySex, serviceTag;

    @Override
    public void initView() {
        // Both extras are read before any view is touched; getData depends on entity being set
        // here, and editOrder reads this.entity again at submit time.
        houseId = getIntent().getStringExtra("houseId");
        // The cast expects the "data" extra to be an OrderDetailsEntity; getSerializableExtra
        // gives null when the extra is absent, and getData then leaves the form at its layout
        // defaults.
        entity = (OrderDetailsEntity) getIntent().getSerializableExtra("data");
        // This assignment fills the inherited toolbar field.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Every later method reads these references, so initView has to run before getData,
        // onClick or editOrder touch a view.
        tvType = (TextView) findViewById(R.id.tv_type);
        edName = (EditText) findViewById(R.id.ed_name);
        imgNameDel = (ImageView) findViewById(R.id.img_name_del);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        imgPhoneDel = (ImageView) findViewById(R.id.img_phone_del);
        edAddress = (EditText) findViewById(R.id.ed_address);
        imgAddressDel = (ImageView) findViewById(R.id.img_address_del);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvPeople = (TextView) findViewById(R.id.tv_people);
        linePeople = (LinearLayout) findViewById(R.id.line_people);
        tvRyDes = (TextView) findViewById(R.id.tv_ry_des);
        lineRy = (LinearLayout) findViewById(R.id.line_ry);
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
        tvGzyq = (TextView) findViewById(R.id.tv_gzyq);
        btGzyq = (LinearLayout) findViewById(R.id.bt_gzyq);
        linBj = (LinearLayout) findViewById(R.id.lin_bj);
        tvBmFwlx = (TextView) findViewById(R.id.tv_bm_fwlx);
        btBmFwlx = (LinearLayout) findViewById(R.id.bt_bm_fwlx);
        tvBmFwxm = (TextView) findViewById(R.id.tv_bm_fwxm);
        btBmFwxm = (LinearLayout) findViewById(R.id.bt_bm_fwxm);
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
        tvYsYcq = (TextView) findViewById(R.id.tv_ys_ycq);
        btYsYcq = (LinearLayout) findViewById(R.id.bt_ys_ycq);
        tvYsFwsc = (TextView) findViewById(R.id.tv_ys_fwsc);
        btYsFwsc = (LinearLayout) findViewById(R.id.bt_ys_fwsc);
        tvYsGzyq = (TextView) findViewById(R.id.tv_ys_gzyq);
        btYsGzyq = (LinearLayout) findViewById(R.id.bt_ys_gzyq);
        linYs = (LinearLayout) findViewById(R.id.lin_ys);
        edXq = (EditText) findViewById(R.id.ed_xq);
        lineZdTitle = (LinearLayout) findViewById(R.id.line_zd_title);
        tvMoneyDes = (TextView) findViewById(R.id.tv_money_des);
        tvSfMoney = (TextView) findViewById(R.id.tv_sf_money);
        lineZdContent = (LinearLayout) findViewById(R.id.line_zd_content);
        btnPush = (Button) findViewById(R.id.btn_push);
        etKfName = (EditText) findViewById(R.id.et_kf_name);
        etKfMobile = (EditText) findViewById(R.id.et_kf_mobile);
        lineBottom = (LinearLayout) findViewById(R.id.line_bottom);
    }


    /**
     * Copies the loaded order into the form and picks which service section to show. Nothing
     * happens when entity is null. The contact block and the Css block are each filled only when
     * their sub-object is present; otherwise those fields keep their layout text. The service-type
     * switch then shows one section, hides the other two, sets serviceTag and fills the section
     * from the matching service info object. An unmatched code leaves every section at its layout
     * visibility and serviceTag null.
     */
    @Override
    public void getData() {
        if (entity != null) {
            if (entity.getServiceTypeInfo() != null) {
                edName.setText(entity.getServiceTypeInfo().getUserName());
                edPhone.setText(entity.getServiceTypeInfo().getPhone());
                edAddress.setText(entity.getServiceTypeInfo().getAdress());
                tvOrderTime.setText(entity.getServiceTypeInfo().getOrderTime());
                tvOrderId.setText(entity.getServiceTypeInfo().getOrderNo());
                // The order's people list is flattened into one comma-separated string by
                // listToString.
                tvPeople.setText(listToString(entity.getServiceTypeInfo().getMakeUserNameAndId()));
            }
            if (entity.getCss() != null) {
                etKfName.setText(entity.getCss().getCssName());
                etKfMobile.setText(entity.getCss().getCssPhone());
            }
            // The emptiness check also keeps a null code away from the switch, because a switch on
            // a null String throws NullPointerException.
            if (!TextUtils.isEmpty(entity.getServiceType())) {
                switch (entity.getServiceType()) {
                    // Code "0": serviceTag becomes "3" and the lin_bj section is shown, so every
                    // picker opened later for this order is fetched under "3".
                    case "0"://保洁
                        tvType.setText("保洁");
                        serviceTag = "3";
                        linBj.setVisibility(View.VISIBLE);
                        linBmzdg.setVisibility(View.GONE);
                        linYs.setVisibility(View.GONE);
                        // Every row of this section reads from getCleanServiceInfo(); the text
                        // lands in the TextViews, which later serve as the values editOrder posts.
                        tvFwxm.setText(entity.getCleanServiceInfo().getServiceProject());//服务项目
                        tvBjzq.setText(entity.getCleanServiceInfo().getCleanCycle());//保洁周期
                        tvBjsc.setText(entity.getCleanServiceInfo().getCleanTime());//保洁时长
                        tvJtmj.setText(entity.getCleanServiceInfo().getHoneArea());//家庭面积
                        tvFybjrs.setText(entity.getCleanServiceInfo().getCleanNum());//费用保洁人数
                        tvJndj.setText(entity.getCleanServiceInfo().getSkillLv());//技能等级
                        tvQxyw.setText(entity.getCleanServiceInfo().getCleancClothes());//取洗衣物
                        tvYfyt.setText(entity.getCleanServiceInfo().getClothesIroning());//熨烫衣物
                        tvGzyq.setText(entity.getCleanServiceInfo().getMoney());//工资要求
                        edXq.setText(entity.getCleanServiceInfo().getOther());//需求
                        break;
                    // Codes "1" and "2" fill the same section from getNannyServiceInfo and both
                    // set serviceTag to "4". Only "1" forces btBmFwxm visible.
                    case "1":
                        tvType.setText("保姆/钟点工");
                        serviceTag = "4";
                        linBmzdg.setVisibility(View.VISIBLE);
                        linBj.setVisibility(View.GONE);
                        linYs.setVisibility(View.GONE);
                        btBmFwxm.setVisibility(View.VISIBLE);
                        tvBmFwlx.setText(entity.getNannyServiceInfo().getServiceType());
                        tvBmFwxm.setText(entity.getNannyServiceInfo().getServiceProject());
                        tvBmJtmj.setText(entity.getNannyServiceInfo().getHoneArea());
                        tvBmZfyq.setText(entity.getNannyServiceInfo().getCook());
                        tvBmWsyq.setText(entity.getNannyServiceInfo().getClean());
                        tvBmSnzl.setText(entity.getNannyServiceInfo().getAdmission());
                        tvBmXh.setText(entity.getNannyServiceInfo().getChild());
                        tvBmCw.setText(entity.getNannyServiceInfo().getPets());
                        tvBmGzyq.setText(entity.getNannyServiceInfo().getMoney());
                        edXq.setText(entity.getNannyServiceInfo().getOther());//需求
                        break;
                    // Same as "1" except that btBmFwxm is not touched, so that row keeps whatever
                    // visibility the layout gives it.
                    case "2":
                        tvType.setText("保姆/钟点工");
                        serviceTag = "4";
                        linBmzdg.setVisibility(View.VISIBLE);
                        linBj.setVisibility(View.GONE);
                        linYs.setVisibility(View.GONE);
                        tvBmFwlx.setText(entity.getNannyServiceInfo().getServiceType());
                        tvBmFwxm.setText(entity.getNannyServiceInfo().getServiceProject());
                        tvBmJtmj.setText(entity.getNannyServiceInfo().getHoneArea());
                        tvBmZfyq.setText(entity.getNannyServiceInfo().getCook());
                        tvBmWsyq.setText(entity.getNannyServiceInfo().getClean());
                        tvBmSnzl.setText(entity.getNannyServiceInfo().getAdmission());
                        tvBmXh.setText(entity.getNannyServiceInfo().getChild());
                        tvBmCw.setText(entity.getNannyServiceInfo().getPets());
                        tvBmGzyq.setText(entity.getNannyServiceInfo().getMoney());
                        edXq.setText(entity.getNannyServiceInfo().getOther());//需求
                        break;
                    // Codes "3" and "4" both use the lin_ys section and serviceTag "5" but show
                    // different rows: here age, sex and fzjw are visible and ycq and fwsc are
                    // hidden. The hidden rows stay at layout text unless filled later by a pick.
                    case "3":
                        tvType.setText("月嫂/育儿嫂");
                        serviceTag = "5";
                        linYs.setVisibility(View.VISIBLE);
                        linBj.setVisibility(View.GONE);
                        linBmzdg.setVisibility(View.GONE);
                        btYsAge.setVisibility(View.VISIBLE);
                        btYsSex.setVisibility(View.VISIBLE);
                        btYsFzjw.setVisibility(View.VISIBLE);
                        btYsYcq.setVisibility(View.GONE);
                        btYsFwsc.setVisibility(View.GONE);
                        // In this section the service-project row shows getServiceType() of the
                        // matron info, not the order's own type code.
                        tvYsFwxm.setText(entity.getMatronServiceInfo().getServiceType());
                        // The stored sex code is turned into display text here: "0" shows "男", any
                        // other non-empty value shows "女", and empty or null shows nothing. The
                        // stored code itself is kept in babySex for submission.
                        tvYsSex.setText(!TextUtils.isEmpty(entity.getMatronServiceInfo().getBabySex()) ? (TextUtils.equals(entity.getMatronServiceInfo().getBabySex(), "0") ? "男" : "女") : "");
                        babySex = entity.getMatronServiceInfo().getBabySex();
                        tvYsAge.setText(entity.getMatronServiceInfo().getBabyAge());
                        tvYsFzjw.setText(entity.getMatronServiceInfo().getAuxiliaryHomeWork());
                        tvYsGzyq.setText(entity.getMatronServiceInfo().getMoney());
                        edXq.setText(entity.getMatronServiceInfo().getOther());//需求
                        break;
                    // Code "4" shows ycq and fwsc and hides age, sex and fzjw, the reverse of "3".
                    // babySex is still copied from the stored order even though the sex row is
                    // hidden, so it is submitted unchanged unless the layout is switched and the
                    // sex dialog used.
                    case "4":
                        tvType.setText("月嫂/育儿嫂");
                        serviceTag = "5";
                        linYs.setVisibility(View.VISIBLE);
                        linBj.setVisibility(View.GONE);
                        linBmzdg.setVisibility(View.GONE);
                        btYsYcq.setVisibility(View.VISIBLE);
                        btYsFwsc.setVisibility(View.VISIBLE);
                        btYsFzjw.setVisibility(View.GONE);
                        btYsAge.setVisibility(View.GONE);
                        btYsSex.setVisibility(View.GONE);
                        tvYsFwxm.setText(entity.getMatronServiceInfo().getServiceType());
                        tvYsYcq.setText(entity.getMatronServiceInfo().getPreproduction());
                        babySex = entity.getMatronServiceInfo().getBabySex();
                        tvYsFwsc.setText(entity.getMatronServiceInfo().getServiceTime());
                        tvYsGzyq.setText(entity.getMatronServiceInfo().getMoney());
                        edXq.setText(entity.getMatronServiceInfo().getOther());//需求
                        break;
                }
            }

        }
    }

    /**
     * Joins the items with a bare comma and no spaces; a null or empty list gives "". For ["A",
     * "B", "C"] the loop appends "A," at i = 0, "B," at i = 1 and plain "C" at i = 2, the last
     * index, giving "A,B,C". A null element is appended as the text "null".
     */
    private String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else
                    sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * xUtils registers this private method as the OnClickListener for every listed id, so an id
     * must appear both in this list and as a case below for a click to do anything. Most cases
     * follow one pattern: ask AssestFactory for options using serviceTag plus a per-row tag code,
     * show them in a dialog inside the success callback, and write the chosen item's text into
     * that row's TextView. Every onDismiss below is empty, so only onSuccess ever changes a row.
     */
    @Event(value = {R.id.img_name_del, R.id.img_phone_del, R.id.img_address_del, R.id.bt_fwxm, R.id.bt_bjzq, R.id.bt_bjsc, R.id.bt_jtmj, R.id.bt_fybjrs, R.id.bt_jndj, R.id.bt_qxyw, R.id.bt_yfyt, R.id.bt_gzyq, R.id.bt_bm_fwlx, R.id.bt_bm_fwxm, R.id.bt_bm_jtmj, R.id.bt_bm_zfyq, R.id.bt_bm_wsyq, R.id.bt_bm_snzl, R.id.bt_bm_xh, R.id.bt_bm_cw, R.id.bt_bm_gzyq, R.id.bt_ys_fwxm, R.id.bt_ys_sex, R.id.bt_ys_age, R.id.bt_ys_fzjw, R.id.bt_ys_ycq, R.id.bt_ys_fwsc, R.id.bt_ys_gzyq, R.id.btn_push}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            // The three clear buttons only empty their EditText; editOrder then rejects the empty
            // field until the user types a new value.
            case R.id.img_name_del:
                edName.setText("");
                break;
            case R.id.img_phone_del:
                edPhone.setText("");
                break;
            case R.id.img_address_del:
                edAddress.setText("");
                break;
            //保洁
            case R.id.bt_fwxm://服务项目
                // The tag list arrives through the callback, and the dialog is built only there,
                // so nothing appears until AssestFactory reports success. "0" is this row's tag
                // code; serviceTag is whatever getData set, or null if no case matched.
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "0", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        // This dialog is a local of the callback, captured by the listener below;
                        // the object its getWork() returns is read for its service name, which
                        // becomes the row text.
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
                        dialog.setOnClickDataListener(new ServiceTagDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvFwxm.setText(dialog.getWork().getServiceName());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        dialog.show();
                    }
                });
                break;
            case R.id.bt_bjzq://保洁周期
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "16", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_bjsc://保洁时长
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "17", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            // Tag code "1" is also used by bt_bm_jtmj below; the two lookups still differ in their
            // first filter, "3" here against "4" there.
            case R.id.bt_jtmj://家庭面积
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "1", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            // The remaining cleaning rows repeat the same fetch, dialog and write-back steps, each
            // with its own tag code and target TextView.
            case R.id.bt_fybjrs://费用保洁人数
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "18", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_jndj://技能等级
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "19", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_qxyw://取洗衣物
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "20", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_yfyt://熨烫衣物
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "21", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_gzyq://工资要求
                // Wage rows use getServiceTagWeag and a WageDialog instead of a tag list. All
                // three wage rows pass the same code "7", so only serviceTag tells their lookups
                // apart.
                AssestFactory.getServiceTagWeag(EditOrderDetailsActivity.this, serviceTag, "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy wageTagEntitiy) {
                        WageDialog dialog = new WageDialog(EditOrderDetailsActivity.this, wageTagEntitiy);
                        dialog.setOnClickDataListener(new WageDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                // The row text is built as getWork() + "-" + getWorkTwo(); if
                                // those return 3000 and 5000 the row reads "3000-5000", and this
                                // exact string is what editOrder submits as the wage value.
                                tvGzyq.setText(dialog.getWork() + "-" + dialog.getWorkTwo());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        dialog.show();
                    }
                });
                break;
            //保姆/钟点工
            case R.id.bt_bm_fwlx://服务类型
                // This row uses a fixed list from StrUtils.getBmTypeList() instead of a server
                // lookup. The variable is declared in the switch block's shared scope, which is
                // why the later matron case names its own dialog dialog1.
                BaseStringDialog dialog = new BaseStringDialog(this, StrUtils.getBmTypeList());
                dialog.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvBmFwlx.setText(dialog.getWork());
                        // Picking "保姆" hides the service-project row, any other pick shows it.
                        // Hiding does not clear tvBmFwxm, so its earlier text is still submitted.
                        if (dialog.getWork().equals("保姆")) {
                            btBmFwxm.setVisibility(View.GONE);
                        } else {
                            btBmFwxm.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                dialog.show();
                break;
            case R.id.bt_bm_fwxm://服务项目
                // Uses tag code "0" like bt_fwxm; serviceTag is "4" here when the order loaded as
                // code "1" or "2".
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "0", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_bm_jtmj://家庭面积
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "1", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            // The nanny rows from here through bt_bm_cw differ only in tag code and target
            // TextView; the flow is the same fetch, dialog and write-back.
            case R.id.bt_bm_zfyq://做饭要求
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "8", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_bm_wsyq://卫生要求
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "5", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_bm_snzl://熟能专利
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "9", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_bm_xh://孝护
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "10", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_bm_cw://宠物
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "22", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_bm_gzyq://工资要求
                // Same wage flow as bt_gzyq, writing into tvBmGzyq, which editOrder sends as the
                // nanny bean's wage value.
                AssestFactory.getServiceTagWeag(EditOrderDetailsActivity.this, serviceTag, "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy wageTagEntitiy) {
                        WageDialog dialog = new WageDialog(EditOrderDetailsActivity.this, wageTagEntitiy);
                        dialog.setOnClickDataListener(new WageDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvBmGzyq.setText(dialog.getWork() + "-" + dialog.getWorkTwo());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        dialog.show();
                    }
                });
                break;
            //月嫂/育儿嫂
            case R.id.bt_ys_fwxm://服务项目
                // Fixed list from StrUtils.getYSList(). The pick changes only tvYsFwxm and row
                // visibility; serviceTag and the type editOrder posts still come from the loaded
                // order's code.
                BaseStringDialog dialog1 = new BaseStringDialog(this, StrUtils.getYSList());
                dialog1.setOnClickDataListener(new BaseStringDialog.OnClickDataListener() {
                    @Override
                    public void onSuccess() {
                        tvYsFwxm.setText(dialog1.getWork());
                        // "月嫂" gives the row set that code "4" starts with, any other pick gives
                        // the set of code "3". Rows that become hidden keep their text.
                        if (dialog1.getWork().equals("月嫂")) {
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
                dialog1.show();
                break;
            case R.id.bt_ys_sex://宝宝性别
                // The current sex text, trimmed, is handed to the dialog along with the listener.
                // The listener receives two strings: the first becomes the shown text and the
                // second replaces babySex, the value that editOrder submits.
                DialogUtils.getSexDialog(this, tvYsSex.getText().toString().trim(), new DialogUtils.onSexChoiceListener() {
                    @Override
                    public void onSexChoice(String info, String info2) {
                        tvYsSex.setText(info);
                        babySex = info2;
                    }
                });
                break;
            case R.id.bt_ys_age://宝宝年龄
                // Tag code "13"; serviceTag is "5" here whether the order loaded as code "3" or
                // "4".
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "13", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_ys_ycq://预产期
                // The ycq and fwsc rows are visible only in the code "4" layout or after a "月嫂"
                // pick in bt_ys_fwxm.
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "15", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_ys_fwsc://服务时长
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "3", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_ys_fzjw://辅助家务
                AssestFactory.getServiceTagList(EditOrderDetailsActivity.this, serviceTag, "14", new AssestFactory.OnResultTagCallback() {
                    @Override
                    public void onSuccess(List<ServiceTagBean> list) {
                        ServiceTagDialog dialog = new ServiceTagDialog(EditOrderDetailsActivity.this, list);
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
            case R.id.bt_ys_gzyq://工资要求
                // Third wage row, same flow as the other two, writing the joined range into
                // tvYsGzyq for the matron bean.
                AssestFactory.getServiceTagWeag(EditOrderDetailsActivity.this, serviceTag, "7", new AssestFactory.OnResultWageCallback() {
                    @Override
                    public void onSuccess(WageTagEntitiy wageTagEntitiy) {
                        WageDialog dialog = new WageDialog(EditOrderDetailsActivity.this, wageTagEntitiy);
                        dialog.setOnClickDataListener(new WageDialog.OnClickDataListener() {
                            @Override
                            public void onSuccess() {
                                tvYsGzyq.setText(dialog.getWork() + "-" + dialog.getWorkTwo().toString());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        dialog.show();
                    }
                });
                break;
            //提交信息
            case R.id.btn_push:
                // Submission runs only from this button.
                editOrder();
                break;
        }
    }

    /**
     * Validates the three contact fields, builds a ComitOrderEntity from the current widget text
     * and posts it to Constant.EDIT_ORDER. Each check stops at the first empty field with a toast;
     * whitespace-only text passes, because TextUtils.isEmpty tests only for null or zero length.
     * Which service bean is built depends on this.entity's type code, not on anything picked in
     * the form.
     */
    private void editOrder() {
        if (TextUtils.isEmpty(edName.getText().toString())) {
            XToastUtil.showToast(this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(edPhone.getText().toString())) {
            XToastUtil.showToast(this, "请输入电话");
            return;
        }
        if (TextUtils.isEmpty(edAddress.getText().toString())) {
            XToastUtil.showToast(this, "请输入地址");
            return;
        }
        // This local entity shadows the field of the same name, so the loaded order has to be
        // reached as this.entity below.
        ComitOrderEntity entity = new ComitOrderEntity();
        entity.setServiceTypeInfo(new ComitOrderEntity.ServiceTypeInfoBean(edName.getText().toString(),
                edPhone.getText().toString(), edAddress.getText().toString()));
        // Stays "" and no service bean is set when the loaded code is empty or not one of "0" to
        // "4"; the request is still sent, with an empty type.
        String serviceType = "";
        if (!TextUtils.isEmpty(this.entity.getServiceType())) {
            switch (this.entity.getServiceType()) {
                // The posted type is a coarser code than the loaded one: "0" maps to "0", "1" and
                // "2" map to "1", "3" and "4" map to "2". For example, an order loaded with code
                // "4" is posted with type "2" and a matron bean.
                case "0"://保洁
                    serviceType = "0";
                    // The constructor arguments are positional, so their order here has to line up
                    // with CleanServiceInfoBean's parameter order; a swap would silently put one
                    // row's text into another field.
                    entity.setCleanServiceInfo(new ComitOrderEntity.CleanServiceInfoBean(
                            tvFwxm.getText().toString(),
                            tvBjzq.getText().toString(),
                            tvBjsc.getText().toString(),
                            tvJtmj.getText().toString(),
                            tvFybjrs.getText().toString(),
                            tvYfyt.getText().toString(),
                            tvJndj.getText().toString(),
                            tvQxyw.getText().toString(),
                            tvGzyq.getText().toString(),
                            edXq.getText().toString()));
                    break;
                case "1":
                case "2":
                    serviceType = "1";
                    // Same positional rule for the nanny bean; tvBmFwxm is read even when its row
                    // is hidden after a "保姆" pick.
                    entity.setNannyServiceInfo(new ComitOrderEntity.NannyServiceInfoBean(
                            tvBmFwlx.getText().toString(),
                            tvBmFwxm.getText().toString(),
                            tvBmJtmj.getText().toString(),
                            tvBmZfyq.getText().toString(),
                            tvBmWsyq.getText().toString(),
                            tvBmSnzl.getText().toString(),
                            tvBmXh.getText().toString(),
                            tvBmCw.getText().toString(),
                            tvBmGzyq.getText().toString(),
                            edXq.getText().toString()));
                    break;
                case "3":
                case "4":
                    serviceType = "2";
                    // Both matron layouts share this one bean, so rows hidden by the current
                    // layout are read as well. They contribute whatever text they still hold from
                    // the initial load or from earlier picks. babySex is the stored code, not the
                    // displayed text, taken from the loaded order unless the sex dialog has
                    // returned a choice.
                    entity.setMatronServiceInfo(new ComitOrderEntity.MatronServiceInfoBean(
                            tvYsFwxm.getText().toString(),
                            babySex,
                            tvYsAge.getText().toString(),
                            tvYsFzjw.getText().toString(),
                            tvYsGzyq.getText().toString(),
                            tvYsYcq.getText().toString(),
                            tvYsFwsc.getText().toString(),
                            edXq.getText().toString()));
                    break;
            }
        }
        // The Css bean is always attached, even when both support fields are empty, so the server
        // receives whatever those two EditTexts hold.
        ComitOrderEntity.CssBean cssBean = new ComitOrderEntity.CssBean();
        cssBean.setCssName(etKfName.getText().toString());
        cssBean.setCssPhone(etKfMobile.getText().toString());
        entity.setCss(cssBean);
        // orderId comes from the Intent's "id" extra, read here rather than in initView; the house
        // id goes under the key "housId" as spelled. content carries the whole bean as one JSON
        // string.
        HttpRequestParams params = new HttpRequestParams(Constant.EDIT_ORDER);
        params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
        params.addBodyParameter("housId", houseId);
        params.addBodyParameter("type", serviceType);
        // Gson serializes by reflection and by default skips null fields, so the service beans
        // left unset for the other types are left out of the JSON.
        params.addBodyParameter("content", new Gson().toJson(entity));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // A TypeToken of the non-generic ResultData yields the same Type as
                // ResultData.class.
                ResultData d = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                // Status 0 counts as success: the caller gets RESULT_OK and the screen closes. Any
                // other status leaves the form open for another try.
                if (d.getStatus() == 0) {
                    setResult(RESULT_OK);
                    EditOrderDetailsActivity.this.finish();
                }
                // The server's message is toasted in both cases; on success finish() only requests
                // the close, so the activity is still usable as the toast's Context.
                XToastUtil.showToast(EditOrderDetailsActivity.this, d.getMsg());
            }

            @Override
            public void onFailed(String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
