/*
 * Shows the details of one housekeeping order and the actions allowed on it. initView binds the
 * views and reads the order id, type and evaluation flag from the launching intent. getData then
 * posts the id to the order-info endpoint, and showData fills every section from the parsed
 * OrderInfoEntity. setState and setType choose which buttons and which service section are
 * visible; setType also sets hetongType, which later drives the contract request and the contact
 * button's fallback call. The loaded entity is kept in orderInfoEntity for the click handlers, and
 * viewing the contract downloads the file once, then opens the local copy.
 */
package com.brirodor.app.ui.activity.home.order;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.home.OrderPayActivity;
import com.brirodor.app.ui.activity.home.service.InvoicesJZActivity;
import com.brirodor.app.ui.activity.home.shop.InvoicesInfoActivity;
import com.brirodor.app.ui.entity.HeTongEntity;
import com.brirodor.app.ui.entity.InvoiceMap;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.OrderInfoEntity;
import com.brirodor.app.ui.holder.adapter.PeopleInfoAdapter;
import com.brirodor.app.utils.SystemSeeFileUtils;
import com.brirodor.app.utils.TelUtils;
import com.brirodor.app.utils.XFileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 订单详情
 */
@ContentView(R.layout.activity_order_info)
public class HouseOrderInfoActivity extends BaseActivity {
    protected TextView tvType;
    protected TextView tvState;
    protected TextView tvName;
    protected TextView tvMobile;
    protected TextView tvAddress;
    protected TextView tvOrderTime;
    protected TextView tvOrderNum;
    protected LinearLayout linJzlx;
    protected TextView tvBjFwxm;
    protected TextView tvBjBjzq;
    protected TextView tvBjBjsj;
    protected TextView tvBjJtmj;
    protected TextView tvBjYybjrs;
    protected TextView tvBjJndj;
    protected TextView tvBjQxyw;
    protected TextView tvBjYfyt;
    protected LinearLayout linBj;
    protected TextView tvYsFwlx;
    protected TextView tvYsSex;
    protected TextView tvYsAge;
    protected TextView tvYsFzjw;
    protected LinearLayout linYs;
    protected TextView tvBmFwlx;
    protected TextView tvBmJtmj;
    protected TextView tvBmZfyq;
    protected TextView tvBmWsyq;
    protected TextView tvBmSnzl;
    protected TextView tvBmChild;
    protected TextView tvBmCw;
    protected LinearLayout linBm;
    protected TextView tvYzFwlr;
    protected TextView tvYzFwts;
    protected TextView tvYzFwsj;
    protected LinearLayout linYz;
    protected TextView tvGzyq;
    protected LinearLayout linGzyq;
    protected TextView etContent;
    protected TextView tvHaveCkht;
    protected TextView tvHaveTime;
    protected TextView tvMoney;
    protected TextView tvFapiao;
    protected LinearLayout linHave;
    protected TextView btCancel;
    protected TextView btPay;
    protected TextView btTuikuan;
    protected TextView btPj;
    protected LinearLayout lineBottom;
    protected XListViewForScrollView mListView;
    protected LinearLayout linPeo;
    protected TextView tvDpmc;
    protected LinearLayout linNum;
    protected TextView tvJzlx;
    protected LinearLayout linFp;
    protected TextView tvYsYcq;
    protected LinearLayout btYsYcq;
    protected TextView tvYsFwsc;
    protected LinearLayout btYsFwsc;
    protected LinearLayout linYySex;
    protected LinearLayout linYyAge;
    protected LinearLayout linYyFzjw;
    protected ImageView ivAddress;
    protected TextView tvBmFwXiang;
    protected LinearLayout linXiangMu;
    protected TextView btnRight;
    /**
     * Order id from the intent's "orderId" extra; sent with both the order-info and the contract
     * requests, and passed to the pay, evaluate, after-sale and invoice screens.
     */
    private String orderId;
    private String state;
    private PeopleInfoAdapter peopleInfoAdapter;
    private String typeName;
    /**
     * Last successfully parsed order. It stays null until getData gets status 0 with data, so the
     * pay, invoice and contact handlers check it before reading from it.
     */
    private OrderInfoEntity orderInfoEntity;
    /**
     * Contract type sent with the contract request. setType sets "0" for type "0" and "1" for
     * types 1 to 5; any other type, or no type, keeps this default of "1". It also gates the
     * fixed-number call in the contact handler.
     */
    private String hetongType = "1";
    /**
     * Encoded download URL, rebuilt by uploadFilePath just before each download.
     */
    private String urlTf8 = null;
    /**
     * Static, so downloads started from any instance of this screen share one xUtils executor
     * instead of each building its own pool.
     */
    private static final PriorityExecutor DOWNLOAD_EXECUTOR = new PriorityExecutor(2, true);
    /**
     * Evaluation flag from the intent. "1" marks the order as already evaluated, and showData then
     * disables the evaluate button.
     */
    private String isPj;
    private InvoiceMap mInvoiceBean;
    private TextView tvKfzyName;
    private TextView tvKfzyMobile;


    @Override
    public void initView() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        // The title bar's right button is reused as the contact-business action handled in
        // onClick.
        btnRight.setText("联系商家");
        // Intent extras are read here, so getData, which sends orderId, depends on initView having
        // run first.
        orderId = getIntent().getStringExtra("orderId");
        state = getIntent().getStringExtra("state");
        typeName = getIntent().getStringExtra("type");
        isPj = getIntent().getStringExtra("isPj");
        tvType = (TextView) findViewById(R.id.tv_type);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        linJzlx = (LinearLayout) findViewById(R.id.lin_jzlx);
        tvBjFwxm = (TextView) findViewById(R.id.tv_bj_fwxm);
        tvBjBjzq = (TextView) findViewById(R.id.tv_bj_bjzq);
        tvBjBjsj = (TextView) findViewById(R.id.tv_bj_bjsj);
        tvBjJtmj = (TextView) findViewById(R.id.tv_bj_jtmj);
        tvBjYybjrs = (TextView) findViewById(R.id.tv_bj_yybjrs);
        tvBjJndj = (TextView) findViewById(R.id.tv_bj_jndj);
        tvBjQxyw = (TextView) findViewById(R.id.tv_bj_qxyw);
        tvBjYfyt = (TextView) findViewById(R.id.tv_bj_yfyt);
        linBj = (LinearLayout) findViewById(R.id.lin_bj);
        tvYsFwlx = (TextView) findViewById(R.id.tv_ys_fwlx);
        tvYsSex = (TextView) findViewById(R.id.tv_ys_sex);
        tvYsAge = (TextView) findViewById(R.id.tv_ys_age);
        tvYsFzjw = (TextView) findViewById(R.id.tv_ys_fzjw);
        linYs = (LinearLayout) findViewById(R.id.lin_ys);
        tvBmFwlx = (TextView) findViewById(R.id.tv_bm_fwlx);
        tvBmJtmj = (TextView) findViewById(R.id.tv_bm_jtmj);
        tvBmZfyq = (TextView) findViewById(R.id.tv_bm_zfyq);
        tvBmWsyq = (TextView) findViewById(R.id.tv_bm_wsyq);
        tvBmSnzl = (TextView) findViewById(R.id.tv_bm_snzl);
        tvBmChild = (TextView) findViewById(R.id.tv_bm_child);
        tvBmCw = (TextView) findViewById(R.id.tv_bm_cw);
        linBm = (LinearLayout) findViewById(R.id.lin_bm);
        tvYzFwlr = (TextView) findViewById(R.id.tv_yz_fwlr);
        tvYzFwts = (TextView) findViewById(R.id.tv_yz_fwts);
        tvYzFwsj = (TextView) findViewById(R.id.tv_yz_fwsj);
        linYz = (LinearLayout) findViewById(R.id.lin_yz);
        tvGzyq = (TextView) findViewById(R.id.tv_gzyq);
        linGzyq = (LinearLayout) findViewById(R.id.lin_gzyq);
        etContent = (TextView) findViewById(R.id.et_content);
        tvHaveCkht = (TextView) findViewById(R.id.tv_have_ckht);
        tvHaveTime = (TextView) findViewById(R.id.tv_have_time);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvFapiao = (TextView) findViewById(R.id.tv_fapiao);
        linHave = (LinearLayout) findViewById(R.id.lin_have);
        btCancel = (TextView) findViewById(R.id.bt_cancel);
        btPay = (TextView) findViewById(R.id.bt_pay);
        btTuikuan = (TextView) findViewById(R.id.bt_tuikuan);
        btPj = (TextView) findViewById(R.id.bt_pj);
        tvDpmc = (TextView) findViewById(R.id.tv_dpmc);
        linNum = (LinearLayout) findViewById(R.id.lin_num);
        tvJzlx = (TextView) findViewById(R.id.tv_jzlx);
        mListView = (XListViewForScrollView) findViewById(R.id.mListView);
        linFp = (LinearLayout) findViewById(R.id.lin_fp);
        lineBottom = (LinearLayout) findViewById(R.id.line_bottom);
        linPeo = (LinearLayout) findViewById(R.id.lin_peo);
        tvYsYcq = (TextView) findViewById(R.id.tv_ys_ycq);
        btYsYcq = (LinearLayout) findViewById(R.id.bt_ys_ycq);
        tvYsFwsc = (TextView) findViewById(R.id.tv_ys_fwsc);
        btYsFwsc = (LinearLayout) findViewById(R.id.bt_ys_fwsc);
        linYySex = (LinearLayout) findViewById(R.id.lin_yy_sex);
        linYyAge = (LinearLayout) findViewById(R.id.lin_yy_age);
        linYyFzjw = (LinearLayout) findViewById(R.id.lin_yy_fzjw);
        // Pairs with the unregister in onDestroy; without this registration the invoice onEvent
        // subscriber is never called.
        EventBus.getDefault().register(this);
        ivAddress = (ImageView) findViewById(R.id.iv_address);
        tvBmFwXiang = (TextView) findViewById(R.id.tv_bm_fwxiang);
        linXiangMu = (LinearLayout) findViewById(R.id.lin_xiangmu);
        tvKfzyName = (TextView) findViewById(R.id.tv_kfzy_name);
        tvKfzyMobile = (TextView) findViewById(R.id.tv_kfzy_mobile);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.ORDER_INFO);
        params.addBodyParameter("orderId", orderId);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // Gson needs the TypeToken to keep the generic OrderInfoEntity type inside
                // ResultData when parsing the body.
                ResultData<OrderInfoEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<OrderInfoEntity>>(){}.getType());
                // Only status 0 with a non-null payload updates the screen. Any other status, and
                // the empty onFailed, leave the layout defaults in place and orderInfoEntity null.
                if(resultData.getStatus() == 0 && resultData.getData()!=null){
                    // Stored before showData runs, so the click handlers act on the same entity
                    // the screen shows.
                    orderInfoEntity = resultData.getData();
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

    /**
     * Fills every section whatever the order type. setType only decides which sections are
     * visible, so views in hidden sections still receive text.
     */
    private void showData(OrderInfoEntity data) {
        // The contact block is optional; without it the name, phone and address views keep their
        // layout text.
        if(data.getContactInfo()!=null){
            tvName.setText(data.getContactInfo().getName());
            tvMobile.setText(data.getContactInfo().getPhone());
            tvAddress.setText("地址：" + data.getContactInfo().getAddress());
        }
        // Status and type handling sit inside this check. An order without reservation info
        // therefore never gets its buttons or sections set, even though the status is read from
        // the top level of the entity.
        if(data.getReservationInfo()!=null){
            tvOrderNum.setText(data.getReservationInfo().getOrderNo());
            tvOrderTime.setText(data.getReservationInfo().getOrderTime());
            if(!TextUtils.isEmpty(data.getStatus())){
                setState(data.getStatus());//订单状态:0预约中,1待付款,2已完成,3发布中,4已取消,5退款中,6已退款,7拒绝退款
            }
            if(!TextUtils.isEmpty(data.getReservationInfo().getType())){
                setType(data.getReservationInfo().getType());
            }
            // Fills both the category line and the heading; a value outside 1 to 3 leaves both
            // unchanged. setType runs just before and writes the heading for type "0", so a
            // matching service type here overwrites that heading.
            if(!TextUtils.isEmpty(data.getReservationInfo().getServiceType())){
                //服务类型:1保洁,2保姆/钟点工,3月嫂/育儿嫂
                switch (data.getReservationInfo().getServiceType()){
                    case "1" :
                        tvJzlx.setText("保洁");
                        tvType.setText("保洁");
                        break;
                    case "2" :
                        tvJzlx.setText("保姆/钟点工");
                        tvType.setText("保姆/钟点工");
                        break;
                    case "3":
                        tvJzlx.setText("月嫂/育儿嫂");
                        tvType.setText("月嫂/育儿嫂");
                        break;
                }
            }
            //优秀助理
            tvYzFwlr.setText(data.getReservationInfo().getServiceContext());
            // getServiceTime also fills tvYsFwsc further down, so the assistant and baby-care
            // sections show the same value.
            tvYzFwsj.setText(data.getReservationInfo().getServiceTime());
            tvYzFwts.setText(data.getReservationInfo().getServiceDays());
            //保洁
            tvBjFwxm.setText(data.getReservationInfo().getServiceProject());
            tvBjBjzq.setText(data.getReservationInfo().getCleaningCycle());
            tvBjBjsj.setText(data.getReservationInfo().getCleaningTime());
            // getHomeArea also feeds tvBmJtmj, and getServiceProject feeds both tvBjFwxm and
            // tvBmFwXiang. Which of these sections shows depends on the case setType took.
            tvBjJtmj.setText(data.getReservationInfo().getHomeArea());
            tvBjYybjrs.setText(data.getReservationInfo().getMakePeople());
            tvBjJndj.setText(data.getReservationInfo().getSkillLv());
            tvBjQxyw.setText(data.getReservationInfo().getCleanClothing());
            tvBjYfyt.setText(data.getReservationInfo().getClothingIroning());
            //共用
            tvGzyq.setText(data.getReservationInfo().getWagesExpect());
            etContent.setText(data.getReservationInfo().getOtherDemand());
            tvDpmc.setText(data.getReservationInfo().getShopName());
            //月嫂
            if(!TextUtils.isEmpty(data.getReservationInfo().getBabySex())){
                // Sex code "0" shows as male and any other non-empty code as female; an empty code
                // leaves the view untouched.
                if(TextUtils.equals("0",data.getReservationInfo().getBabySex())){
                    tvYsSex.setText("男");
                }else{
                    tvYsSex.setText("女");
                }
            }
            tvYsAge.setText(data.getReservationInfo().getBabyAge());
            tvYsFzjw.setText(data.getReservationInfo().getAuxiliaryHousework());
            tvYsYcq.setText(data.getReservationInfo().getPreproduction());
            tvYsFwsc.setText(data.getReservationInfo().getServiceTime());
            //保姆
            tvBmJtmj.setText(data.getReservationInfo().getHomeArea());
            tvBmZfyq.setText(data.getReservationInfo().getCookRequirement());
            tvBmWsyq.setText(data.getReservationInfo().getHygieneRequirement());
            tvBmChild.setText(data.getReservationInfo().getChild());
            tvBmCw.setText(data.getReservationInfo().getPets());
            tvBmSnzl.setText(data.getReservationInfo().getAdmissionArrangement());
            tvBmFwXiang.setText(data.getReservationInfo().getServiceProject());
            // Money info is checked inside the reservation block, so the amount and pay time only
            // show when both blocks are present.
            if(data.getMoneyInfo()!=null){
                tvMoney.setText(data.getMoneyInfo().getMoney());
                tvHaveTime.setText(data.getMoneyInfo().getPayTime());
            }
            // A non-empty people list gets a new adapter; a null or empty list hides the whole
            // people block.
            if(data.getPeopleInfo()!=null && data.getPeopleInfo().size()>0){
                peopleInfoAdapter = new PeopleInfoAdapter(this,data.getPeopleInfo());
                mListView.setAdapter(peopleInfoAdapter);
            }else{
                linPeo.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(data.getIsInvoice())){
                // Only "1" reads as needed; any other non-empty value reads as not needed, and an
                // empty one leaves the layout text. An InvoiceMap event can change this label
                // later.
                if(TextUtils.equals("1",data.getIsInvoice())){//发票1需要0不需要
                    tvFapiao.setText("需要");
                }else{
                    tvFapiao.setText("不需要");
                }
            }
        }
        // isPj comes from the intent, not the server response. "1" shows the evaluated label and
        // disables the button; any other non-empty value shows the evaluate label; an absent value
        // leaves the layout text.
        if(!TextUtils.isEmpty(isPj)){
            if(isPj.equals("1")){
                btPj.setText("已评价");
                btPj.setEnabled(false);
            }else{
                btPj.setText("评价");
            }
        }

        // Customer-service name and phone sit outside the reservation check, so they show whenever
        // that block exists.
        if(data.getCss()!=null){
            tvKfzyMobile.setText(data.getCss().getCssPhone());
            tvKfzyName.setText(data.getCss().getCssName());
        }
    }

    /**
     * xUtils binds this method as the click listener for every listed id. An id without a matching
     * case does nothing when tapped.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.bt_cancel,R.id.bt_pay,R.id.bt_pj,R.id.bt_tuikuan,R.id.btn_right,
            R.id.lin_fp,R.id.rl_contison,R.id.tv_have_ckht,R.id.iv_address})
    private void onClick(View view){
        // A new bundle is built per click, so extras from one tap never reach the screen opened by
        // another.
        Bundle bundle = new Bundle();
        switch (view.getId()){
            case R.id.bt_cancel://取消
                // Only on a successful cancel does the screen post an order ItemEvent to other
                // subscribers and close itself.
                OrderFactory.cancleOrder(this, orderId, new OrderFactory.OnResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                        finish();
                    }
                });
                break;
            case R.id.bt_pay://付款
                // Pay needs the loaded entity and its money info; before getData succeeds, the tap
                // does nothing. The amount string is passed unchanged, with "from" set to "1".
                if(orderInfoEntity!=null&&orderInfoEntity.getMoneyInfo()!=null){
                    bundle.putString("id",orderId);
                    bundle.putString("money",orderInfoEntity.getMoneyInfo().getMoney());
                    bundle.putString("from","1");
                    IntentUtil.redirectToNextActivity(this, OrderPayActivity.class,bundle);
                }
                break;
            case R.id.bt_pj://评价
                bundle.putString("id",orderId);
                // The evaluation type, not the order's kind: "1" rates the business, as from the list.
                bundle.putString("type","1");
                // As the list's row does: an assistant order (type "0") rates its assistant.
                if (TextUtils.equals(typeName,"0")){
                    // typeName is the intent's "type" extra, so this choice does not depend on the
                    // loaded order or on setType.
                    IntentUtil.redirectToNextActivity(this, EvaluateYZActivity.class,bundle);
                }else{
                    IntentUtil.redirectToNextActivity(this, EvaluateActivity.class,bundle);
                }
                break;
            case R.id.bt_tuikuan://退款
                bundle.putString("id",orderId);
                // The after-sale screen receives only the order id.
                IntentUtil.redirectToNextActivity(this, AfterSaleActivity.class,bundle);
                break;
            case R.id.lin_fp://发票
                // Invoice flag "1" opens the invoice detail screen. Anything else, including null,
                // opens the other invoice screen, and both screens receive the flag and the order
                // status.
                if(orderInfoEntity!=null){
                    bundle.putString("id",orderId);
                    bundle.putString("isFp",orderInfoEntity.getIsInvoice());
                    bundle.putString("state",orderInfoEntity.getStatus());
                    if("1".equals(orderInfoEntity.getIsInvoice())){
                        IntentUtil.redirectToNextActivity(this, InvoicesInfoActivity.class,bundle);
                    }else{
                        IntentUtil.redirectToNextActivity(this, InvoicesJZActivity.class,bundle);
                    }
                }
                break;
            case R.id.btn_right://联系商家
                // A non-null phone is offered through a call dialog, and an empty one shows a
                // toast. When the entity or its phone is null, the fixed number is offered only if
                // hetongType is "0"; otherwise the tap does nothing.
                if(orderInfoEntity!=null&&orderInfoEntity.getPhone()!=null){
                    if(!TextUtils.isEmpty(orderInfoEntity.getPhone())){
                        TelUtils.callPhoneDialog(this,orderInfoEntity.getPhone());
                    }else{
                        XToastUtil.showToast(this,"暂无联系商家电话");
                    }
                }else{
                    if(!TextUtils.isEmpty(hetongType)){
                        if(TextUtils.equals("0",hetongType)){
                            TelUtils.callPhoneDialog(this,"4000000000");
                        }
                    }
                }
                break;
            case R.id.tv_have_ckht://查看合同
                // The contract lookup sends orderId and hetongType. A status 0 response with data
                // passes its path to uploadFile; every failure is silent.
                HttpRequestParams params = new HttpRequestParams(Constant.LOOK_HETONG);
                params.addBodyParameter("orderId",orderId);
                params.addBodyParameter("type",hetongType);
                HttpUtils.post(this, params, new HttpResponseCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ResultData<HeTongEntity> resultData = new Gson().fromJson(result,new TypeToken<ResultData<HeTongEntity>>(){}.getType());
                        if (resultData.getStatus() == 0&&resultData.getData()!=null) {
                            uploadFile(resultData.getData().getPath());
                        }
                    }

                    @Override
                    public void onFailed(String result) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });
                break;
        }
    }

    /**
     * Filters the contract path and hands it to uploadFilePath for download. Only paths ending in
     * .pdf, .doc, .docx, .xls or .xlsx go on, and the match is case-sensitive. Any other non-empty
     * path is dropped with no message, and an empty path shows an empty-contract toast.
     */
    private void uploadFile(String fileUrl) {
        if(!TextUtils.isEmpty(fileUrl)){
            if(fileUrl.endsWith(".pdf")||fileUrl.endsWith(".doc")||fileUrl.endsWith(".xlsx")||fileUrl.endsWith(".docx")||fileUrl.endsWith(".xls")){
                uploadFilePath(fileUrl);
            }
        }else{
            XToastUtil.showToast(this,"合同为空");
        }

    }

    /**
     * Each case touches only the views it names; others keep whatever visibility the layout gave
     * them, and an unknown code changes nothing. Codes 3 to 7 hide the whole bottom bar. For "2",
     * cancel and pay are hidden, while evaluate, after-sale, the paid block and tvHaveCkht appear.
     */
    private void setState(String result) {
        switch (result){
            case "0":
                tvState.setText("预约中");
                btCancel.setVisibility(View.VISIBLE);
                linHave.setVisibility(View.GONE);
                break;
            case "1":
                tvState.setText("待付款");
                btCancel.setVisibility(View.VISIBLE);
                btPay.setVisibility(View.VISIBLE);
                linHave.setVisibility(View.VISIBLE);
                break;
            case "2":
                tvState.setText("已完成");
                btCancel.setVisibility(View.GONE);
                btPay.setVisibility(View.GONE);
                btPj.setVisibility(View.VISIBLE);
                btTuikuan.setVisibility(View.VISIBLE);
                linHave.setVisibility(View.VISIBLE);
                tvHaveCkht.setVisibility(View.VISIBLE);
                break;
            case "3":
                tvState.setText("发布中");
                lineBottom.setVisibility(View.GONE);
                break;
            case "4":
                tvState.setText("已取消");
                lineBottom.setVisibility(View.GONE);
                break;
            case "5":
                tvState.setText("退款中");
                lineBottom.setVisibility(View.GONE);
                linHave.setVisibility(View.VISIBLE);
                break;
            case "6":
                tvState.setText("已退款");
                linHave.setVisibility(View.VISIBLE);
                lineBottom.setVisibility(View.GONE);
                break;
            case "7":
                tvState.setText("拒绝退款");
                lineBottom.setVisibility(View.GONE);
                linHave.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Type "0" shows the assistant section and hides the cleaning section, shop name, category
     * line and wage line, with hetongType "0"; types 1 to 5 use "1". Types 3 and 4 share the
     * baby-care section but hide different rows. Types 2 and 5 share the nanny section, and only 2
     * hides the project row. An unknown type changes nothing.
     */
    private void setType(String result){
        switch (result){
            case "0":
                hetongType = "0";
                tvType.setText("优秀助理");
                linYz.setVisibility(View.VISIBLE);
                linBj.setVisibility(View.GONE);
                tvDpmc.setVisibility(View.GONE);
                linJzlx.setVisibility(View.GONE);
                linGzyq.setVisibility(View.GONE);
                break;
            case "1":
                hetongType = "1";
                linBj.setVisibility(View.VISIBLE);
                break;
            case "3":
                tvYsFwlx.setText("育儿嫂");
                linYs.setVisibility(View.VISIBLE);
                btYsYcq.setVisibility(View.GONE);
                hetongType = "1";
                btYsFwsc.setVisibility(View.GONE);
                break;
            case "4":
                tvYsFwlx.setText("月嫂");
                linYs.setVisibility(View.VISIBLE);
                linYyAge.setVisibility(View.GONE);
                linYySex.setVisibility(View.GONE);
                hetongType = "1";
                linYyFzjw.setVisibility(View.GONE);
                break;
            case "5":
                tvBmFwlx.setText("钟点工");
                hetongType = "1";
                linBm.setVisibility(View.VISIBLE);
                break;
            case "2":
                tvBmFwlx.setText("保姆");
                linBm.setVisibility(View.VISIBLE);
                hetongType = "1";
                linXiangMu.setVisibility(View.GONE);
                break;
        }
    }

    //发票信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvoiceMap bean) {
        // The annotation asks EventBus to deliver on the main thread, so the label can be set
        // directly. Any non-null InvoiceMap is stored in mInvoiceBean and marks the invoice as
        // needed.
        if(bean!=null){
            mInvoiceBean = bean;
            if(mInvoiceBean!=null){
                tvFapiao.setText("需要");
            }else{
                tvFapiao.setText("不需要");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops invoice events from reaching a destroyed screen and drops EventBus's
        // reference to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void uploadFilePath(String mPhotoStrUrl) {
        String substring = mPhotoStrUrl.substring(mPhotoStrUrl.lastIndexOf("/") + 1);
        // Because the check goes by name alone, a later contract with the same file name is not
        // downloaded again, and the stored copy opens instead.
        Boolean is = fileIsExists(XFileUtil.BASE_PATH + substring);
        if (!is) {
            try {
                urlTf8 = URLEncoder.encode(mPhotoStrUrl, "UTF-8").replaceAll("\\+", "%20");
                urlTf8 = urlTf8.replaceAll("%3A", ":").replaceAll("%2F", "/");
            } catch (UnsupportedEncodingException e) {
                // The platform always supports UTF-8, so this branch is not reached in practice.
                e.printStackTrace();
            }

            RequestParams entity = new RequestParams(urlTf8);

            // Saves to the same path the existence check used, so the next tap finds the file;
            // auto-rename is also turned on.
            entity.setSaveFilePath(XFileUtil.BASE_PATH + substring);
            entity.setAutoRename(true);
            entity.setExecutor(DOWNLOAD_EXECUTOR);
            // Only the success and error callbacks act; the waiting, progress, cancel and finish
            // callbacks are empty.
            x.http().get(entity, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }

                // On success the saved path is shown in a toast, and the file is passed to
                // SystemSeeFileUtils to open.
                @Override
                public void onSuccess(File result) {
                    //弹出Toast，显示下载的文件的路径
                    XToastUtil.showToast(HouseOrderInfoActivity.this, "文件保存到" + result.getPath());
                    //加载文件
                    SystemSeeFileUtils.openFile(HouseOrderInfoActivity.this, result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any download error shows a generic failure toast; nothing is retried.
                    XToastUtil.showToast(HouseOrderInfoActivity.this, "下载失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        } else {
            //打开文件
            SystemSeeFileUtils.openFile(HouseOrderInfoActivity.this, new File(XFileUtil.BASE_PATH + substring));
        }
    }

    /**
     * Returns true only when the path exists. Any exception while building or checking the File
     * counts as missing, so uploadFilePath then downloads.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }



}
