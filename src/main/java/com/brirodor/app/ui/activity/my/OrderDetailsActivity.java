/*
 * Shows one household-service order fetched by its id and house id, lets the user act on it
 * according to its status, and refreshes when the order changes elsewhere. initView binds the
 * views, makes the customer fields read-only and registers with EventBus. getData posts the two
 * ids, then fills the contact fields, a list of label/value rows chosen by service type, and the
 * buttons and sections chosen by order status. Clicks lead to cancel, publish or republish
 * requests, or to the editing, service-arrangement and remarks screens, each given id and houseId.
 * A successful cancel or publish posts an ACTIVITY_ORDER event and finishes, while an edit result
 * or such an event runs getData again.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.EditOrderDetailsActivity;
import com.brirodor.app.ui.activity.my.merchant.OrderArrangServiceActivity;
import com.brirodor.app.ui.activity.my.merchant.OrderRemarksListActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.OrderDetailsEntity;
import com.brirodor.app.ui.entity.ServerItemEntity;
import com.brirodor.app.ui.holder.OrderSeverItemHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * 订单详情
 * 1 预约中展示数据   取消订单  编辑  一键发布
 * 2 待付款展示数据   取消订单  已安排服务人员
 * 3 发布中        取消订单
 * 4 已完成       重新发布该订单
 */
@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Customer name, phone, address and the free-text requirement field; isXs locks all four, so
     * they only display server values.
     */
    protected EditText edName, edPhone, edAddress, edXq;
    /**
     * Clear icons beside the name, phone and address fields; isXs hides them, though their click
     * handlers would still clear the text.
     */
    protected ImageView imgNameDel, imgPhoneDel, imgAddressDel;
    /**
     * btnPush, btnEdit, btnService and btnRight are text views used as buttons; getData sets their
     * labels, colours, visibility and enabled state from the order status.
     */
    protected TextView tvOrderType, tvType, tvStatus, tvOrderTime, tvOrderId, tvPeople, tvRyDes, tvSfMoney, tvMoneyDes, btnPush, btnEdit, btnService, btnRight;
    protected XRecyclerView mXRecyclerView;
    /**
     * Sections toggled by status: lineRy, lineZdTitle and lineZdContent appear for statuses "1"
     * and "2", linePeople is hidden for them, and lineBottom is hidden for unknown statuses;
     * lineBeizhu opens the remarks list.
     */
    protected LinearLayout lineZdContent, lineRy, lineZdTitle, lineBeizhu, lineBottom, linePeople, lineItem;

    /**
     * Last successfully loaded order; null until a getData response with status 0 and data, which
     * is why the edit button does nothing before then.
     */
    private OrderDetailsEntity orderDetailsEntity;
    /**
     * id and houseId come from the "id" and "hid" intent extras and go with every request;
     * orderType holds the loaded order's status code for the publish button.
     */
    private String id, houseId, orderType;

    /**
     * Reads the ids, finds each view and sets the click listeners; getData's callback writes into
     * these views, so they must be assigned before its response arrives.
     */
    @Override
    public void initView() {
        // No default is supplied, so a missing extra leaves the field null.
        id = getIntent().getStringExtra("id");
        houseId = getIntent().getStringExtra("hid");
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        // The list needs a layout manager before rows are set; OrderSeverItemHolder renders each
        // ServerItemEntity label/value pair.
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new OrderSeverItemHolder());

        btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);

        tvType = (TextView) findViewById(R.id.tv_type);
        tvStatus = (TextView) findViewById(R.id.tv_status);

        edName = (EditText) findViewById(R.id.ed_name);
        imgNameDel = (ImageView) findViewById(R.id.img_name_del);
        imgNameDel.setOnClickListener(this);

        edPhone = (EditText) findViewById(R.id.ed_phone);
        imgPhoneDel = (ImageView) findViewById(R.id.img_phone_del);
        imgPhoneDel.setOnClickListener(this);

        edAddress = (EditText) findViewById(R.id.ed_address);
        imgAddressDel = (ImageView) findViewById(R.id.img_address_del);
        imgAddressDel.setOnClickListener(this);

        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvPeople = (TextView) findViewById(R.id.tv_people);

        tvRyDes = (TextView) findViewById(R.id.tv_ry_des);
        lineRy = (LinearLayout) findViewById(R.id.line_ry);
        edXq = (EditText) findViewById(R.id.ed_xq);
        lineZdTitle = (LinearLayout) findViewById(R.id.line_zd_title);
        tvSfMoney = (TextView) findViewById(R.id.tv_sf_money);
        lineZdContent = (LinearLayout) findViewById(R.id.line_zd_content);
        btnPush = (TextView) findViewById(R.id.btn_push);
        btnPush.setOnClickListener(this);
        btnEdit = (TextView) findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(this);
        btnService = (TextView) findViewById(R.id.btn_service);
        btnService.setOnClickListener(this);

        // The top-right button starts as cancel order; getData hides it for completed and unknown
        // statuses.
        btnRight.setText("取消订单");
        lineBottom = (LinearLayout) findViewById(R.id.line_bottom);
        linePeople = (LinearLayout) findViewById(R.id.line_people);

        tvMoneyDes = (TextView) findViewById(R.id.tv_money_des);
        // Must run after the name, phone, address and requirement views and their clear icons are
        // looked up, since it dereferences each of them.
        isXs();
        lineBeizhu = (LinearLayout) findViewById(R.id.line_beizhu);
        tvOrderType = (TextView) findViewById(R.id.tv_order_type);
        lineItem = (LinearLayout) findViewById(R.id.line_item);

        lineBeizhu.setOnClickListener(this);

        // Paired with the unregister in onDestroy; lets onEvent receive ACTIVITY_ORDER events and
        // reload.
        EventBus.getDefault().register(this);
    }

    /**
     * Makes the four text fields display-only: without focus no keyboard opens and no edits
     * happen, the white background hides the input look, and the name, phone and address clear
     * icons are removed. The requirement field keeps its background and has no clear icon.
     */
    private void isXs() {
        edName.setFocusable(false);
        edName.setFocusableInTouchMode(false);
        edName.setBackgroundColor(getResources().getColor(R.color.white));
        imgNameDel.setVisibility(View.GONE);

        edPhone.setFocusable(false);
        edPhone.setFocusableInTouchMode(false);
        edPhone.setBackgroundColor(getResources().getColor(R.color.white));
        imgPhoneDel.setVisibility(View.GONE);

        edAddress.setFocusable(false);
        edAddress.setFocusableInTouchMode(false);
        edAddress.setBackgroundColor(getResources().getColor(R.color.white));
        imgAddressDel.setVisibility(View.GONE);

        edXq.setFocusable(false);
        edXq.setFocusableInTouchMode(false);
    }


    /**
     * Fetches the order and redraws the screen; onActivityResult and onEvent rerun it, and a rerun
     * overwrites texts and rows but changes visibility only where the new status sets it.
     */
    @Override
    public void getData() {
        // Sends the order id and house id under the keys "orderId" and "housId"; the other
        // requests in this class use the same two keys.
        HttpRequestParams params = new HttpRequestParams(Constant.GET_ORDER_DETAILS);
        params.addBodyParameter("orderId", id);
        params.addBodyParameter("housId", houseId);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // The anonymous TypeToken keeps the generic payload type, so Gson builds an
                // OrderDetailsEntity inside ResultData.
                ResultData<OrderDetailsEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<OrderDetailsEntity>>() {
                }.getType());
                // Only status 0 with a non-null payload updates the screen; any other status, like
                // the empty onFailed, leaves the views as they were.
                if (data.getStatus() == 0) {
                    if (data.getData() != null) {
                        OrderDetailsEntity entity = data.getData();
                        orderDetailsEntity = entity;
                        // Cached for onClick so the publish button can decide its action from the
                        // status alone.
                        orderType = entity.getOrderType();
                        // 订单信息
                        edName.setText(entity.getServiceTypeInfo().getUserName());
                        edPhone.setText(entity.getServiceTypeInfo().getPhone());
                        edAddress.setText(entity.getServiceTypeInfo().getAdress());
                        tvOrderTime.setText(entity.getServiceTypeInfo().getOrderTime());
                        tvOrderId.setText(entity.getServiceTypeInfo().getOrderNo());
                        // listToString joins the names with line breaks, so ["A","B"] shows as A
                        // and B on two lines.
                        tvPeople.setText(listToString(entity.getServiceTypeInfo().getMakeUserNameAndId()));

                        // The three info blocks are checked in order clean, matron, nanny, and
                        // each non-null one overwrites the label, so the last present block
                        // decides: clean adminOrder 0 with nanny adminOrder 1 shows 管理员下单 (admin
                        // order). With none present the label keeps its layout text.
                        if (entity.getCleanServiceInfo() != null) {
                            if (entity.getCleanServiceInfo().getAdminOrder() == 0) {
                                tvOrderType.setText("客户下单");
                            } else {
                                tvOrderType.setText("管理员下单");
                            }
                        }
                        if (entity.getMatronServiceInfo() != null) {
                            if (entity.getMatronServiceInfo().getAdminOrder() == 0) {
                                tvOrderType.setText("客户下单");
                            } else {
                                tvOrderType.setText("管理员下单");
                            }
                        }
                        if (entity.getNannyServiceInfo() != null) {
                            if (entity.getNannyServiceInfo().getAdminOrder() == 0) {
                                tvOrderType.setText("客户下单");
                            } else {
                                tvOrderType.setText("管理员下单");
                            }
                        }

                        // Rows come from the block matching the service type: "0" uses the clean
                        // info, "1" and "2" the nanny info, "3" and "4" the matron info, and every
                        // branch ends with the service staff name and phone from getCss. Any other
                        // or empty type leaves the list empty and the requirement text unchanged.
                        List<ServerItemEntity> entityList = new ArrayList<>();
                        if (!TextUtils.isEmpty(entity.getServiceType())) {
                            switch (entity.getServiceType()) {
                                case "0":
                                    tvType.setText("保洁");
                                    entityList.add(new ServerItemEntity("服务项目", entity.getCleanServiceInfo().getServiceProject()));
                                    entityList.add(new ServerItemEntity("保洁周期", entity.getCleanServiceInfo().getCleanCycle()));
                                    entityList.add(new ServerItemEntity("保洁时间", entity.getCleanServiceInfo().getCleanTime()));
                                    entityList.add(new ServerItemEntity("家庭面积", entity.getCleanServiceInfo().getHoneArea()));
                                    entityList.add(new ServerItemEntity("预约保洁人数", entity.getCleanServiceInfo().getCleanNum()));
                                    entityList.add(new ServerItemEntity("技能等级", entity.getCleanServiceInfo().getSkillLv()));
                                    entityList.add(new ServerItemEntity("清洗衣物", entity.getCleanServiceInfo().getCleancClothes()));
                                    entityList.add(new ServerItemEntity("衣服熨烫", entity.getCleanServiceInfo().getClothesIroning()));
                                    entityList.add(new ServerItemEntity("工资预期", entity.getCleanServiceInfo().getMoney()));
                                    entityList.add(new ServerItemEntity("客服专员", entity.getCss().getCssName()));
                                    entityList.add(new ServerItemEntity("客服专员电话", entity.getCss().getCssPhone()));
                                    edXq.setText(entity.getCleanServiceInfo().getOther());
                                    break;
                                case "1":
                                case "2":
                                    tvType.setText("保姆/钟点工");
                                    entityList.add(new ServerItemEntity("服务类型", entity.getNannyServiceInfo().getServiceType()));
                                    // The only optional row; an empty service project drops it, so
                                    // nanny orders show ten or eleven rows.
                                    if (!TextUtils.isEmpty(entity.getNannyServiceInfo().getServiceProject())) {
                                        entityList.add(new ServerItemEntity("服务项目", entity.getNannyServiceInfo().getServiceProject()));
                                    }
                                    entityList.add(new ServerItemEntity("家庭面积", entity.getNannyServiceInfo().getHoneArea()));
                                    entityList.add(new ServerItemEntity("做饭要求", entity.getNannyServiceInfo().getCook()));
                                    entityList.add(new ServerItemEntity("卫生要求", entity.getNannyServiceInfo().getClean()));
                                    entityList.add(new ServerItemEntity("收纳整理", entity.getNannyServiceInfo().getAdmission()));
                                    // Full-width spaces pad the two-character labels to the width
                                    // of the four-character ones so the values line up.
                                    entityList.add(new ServerItemEntity("小孩\u3000\u3000", entity.getNannyServiceInfo().getChild()));
                                    entityList.add(new ServerItemEntity("宠物\u3000\u3000", entity.getNannyServiceInfo().getPets()));
                                    entityList.add(new ServerItemEntity("工资预期", entity.getNannyServiceInfo().getMoney()));
                                    entityList.add(new ServerItemEntity("客服专员", entity.getCss().getCssName()));
                                    entityList.add(new ServerItemEntity("客服专员电话", entity.getCss().getCssPhone()));
                                    edXq.setText(entity.getNannyServiceInfo().getOther());
                                    break;
                                case "3":
                                    tvType.setText("月嫂/育儿嫂");
                                    entityList.add(new ServerItemEntity("服务类型", entity.getMatronServiceInfo().getServiceType()));
                                    // Baby sex "0" maps to 男 (boy), any other non-empty value to 女
                                    // (girl), and null or empty to an empty value.
                                    entityList.add(new ServerItemEntity("宝宝性别", !TextUtils.isEmpty(entity.getMatronServiceInfo().getBabySex()) ? TextUtils.equals(entity.getMatronServiceInfo().getBabySex(), "0") ? "男" : "女" : ""));
                                    entityList.add(new ServerItemEntity("宝宝年龄", entity.getMatronServiceInfo().getBabyAge()));
                                    entityList.add(new ServerItemEntity("辅助家务", entity.getMatronServiceInfo().getAuxiliaryHomeWork()));
                                    entityList.add(new ServerItemEntity("工资预期", entity.getMatronServiceInfo().getMoney()));
                                    entityList.add(new ServerItemEntity("客服专员", entity.getCss().getCssName()));
                                    entityList.add(new ServerItemEntity("客服专员电话", entity.getCss().getCssPhone()));
                                    edXq.setText(entity.getMatronServiceInfo().getOther());
                                    break;
                                // Shares the heading with "3" but lists due date and service
                                // duration instead of baby details.
                                case "4":
                                    tvType.setText("月嫂/育儿嫂");
                                    entityList.add(new ServerItemEntity("服务类型", entity.getMatronServiceInfo().getServiceType()));
                                    entityList.add(new ServerItemEntity("预产期", entity.getMatronServiceInfo().getPreproduction()));
                                    entityList.add(new ServerItemEntity("服务时长", entity.getMatronServiceInfo().getServiceTime()));
                                    entityList.add(new ServerItemEntity("工资预期", entity.getMatronServiceInfo().getMoney()));
                                    entityList.add(new ServerItemEntity("客服专员", entity.getCss().getCssName()));
                                    entityList.add(new ServerItemEntity("客服专员电话", entity.getCss().getCssPhone()));
                                    edXq.setText(entity.getMatronServiceInfo().getOther());
                                    break;
                            }
                        }
                        // Replaces the adapter's rows with the freshly built list on each
                        // successful load.
                        mXRecyclerView.getAdapter().setData(0, entityList);


                        // 1 预约中展示数据   取消订单  编辑  一键发布
                        // 2 待付款展示数据   取消订单  已安排服务人员
                        // 3 发布中        取消订单
                        // 4 已完成       重新发布该订单
                        if (!TextUtils.isEmpty(entity.getOrderType())) {
                            // Status codes as handled here: "0" booking, "1" awaiting payment, "2"
                            // completed, "3" publishing; any other non-empty code hides the cancel
                            // button and the whole bottom bar, while an empty code skips the
                            // switch and keeps the layout defaults.
                            switch (entity.getOrderType()) {
                                case "0":// 预约中
                                    tvStatus.setText("预约中");
                                    tvStatus.setTextColor(getResources().getColor(R.color.color_red));
                                    // Booking keeps all three bottom buttons; only their labels
                                    // and colours change.
                                    btnPush.setText("一键发布");
                                    btnEdit.setTextColor(getResources().getColor(R.color.color_f96207));
                                    btnService.setTextColor(getResources().getColor(R.color.color_4bc0b0));
                                    break;
                                case "1":// 待付款
                                    tvStatus.setText("待付款");
                                    // Awaiting payment hides publish, swaps the people line for
                                    // the assigned staff list and bill, and disables the service
                                    // button so its click no longer fires.
                                    btnPush.setVisibility(View.GONE);
                                    btnEdit.setTextColor(getResources().getColor(R.color.color_ff792b));
                                    tvMoneyDes.setText("需付款");
                                    linePeople.setVisibility(View.GONE);
                                    lineRy.setVisibility(View.VISIBLE);
                                    tvRyDes.setText(listToString(entity.getServiceTypeInfo().getServiceUser()));
                                    lineZdTitle.setVisibility(View.VISIBLE);
                                    lineZdContent.setVisibility(View.VISIBLE);
                                    tvSfMoney.setText(entity.getBillInfo() + "元");
                                    btnService.setText("已安排服务人员");
                                    btnService.setEnabled(false);
                                    break;
                                case "2":// 已完成
                                    tvStatus.setText("已完成");
                                    // Completed reuses the publish button as republish, which
                                    // onClick routes to resetPush, and hides edit, service and
                                    // cancel.
                                    btnPush.setText("重新发布该订单");
                                    btnEdit.setVisibility(View.GONE);
                                    btnService.setVisibility(View.GONE);
                                    linePeople.setVisibility(View.GONE);
                                    lineRy.setVisibility(View.VISIBLE);
                                    tvRyDes.setText(listToString(entity.getServiceTypeInfo().getServiceUser()));
                                    lineZdTitle.setVisibility(View.VISIBLE);
                                    lineZdContent.setVisibility(View.VISIBLE);
                                    tvSfMoney.setText(entity.getBillInfo() + "元");
                                    btnRight.setVisibility(View.GONE);
                                    break;
                                case "3":// 发布中
                                    // Publishing changes only the status text; the buttons keep
                                    // their layout state, and onClick blocks edit and service for
                                    // this status.
                                    tvStatus.setText("发布中");
                                    break;
                                default:
                                    btnRight.setVisibility(View.GONE);
                                    lineBottom.setVisibility(View.GONE);
                                    break;
                            }
                        }


                    }

                }
            }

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
        // One bundle serves all branches; each navigating branch fills only the keys its target
        // screen reads.
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.btn_right) { // 取消订单
            cancelOrder(id);
        } else if (v.getId() == R.id.img_name_del) {
            edName.setText("");
        } else if (v.getId() == R.id.img_phone_del) {
            edPhone.setText("");
        } else if (v.getId() == R.id.img_address_del) {
            edAddress.setText("");
        } else if (v.getId() == R.id.btn_push) {
            // 按订单状态发布或重新发布
            if (!TextUtils.isEmpty(orderType)) {
                switch (orderType) {
                    case "0":// 预约中：一键发布
                        cancelPush(id, "1");
                        break;
                    case "1":
                        break;
                    case "2":// 已完成：重新发布该订单
                        resetPush(id);
                        break;
                    case "3":// 发布中
                        cancelPush(id, "2");
                        break;
                }
            }
        } else if (v.getId() == R.id.btn_edit) {
            // Editing needs the loaded order because the whole entity is passed; request code 1
            // matches onActivityResult, which reloads on RESULT_OK.
            if (orderDetailsEntity != null) {
                if (!TextUtils.isEmpty(orderDetailsEntity.getOrderType())) {
                    if (orderDetailsEntity.getOrderType().equals("3")) {
                        XToastUtil.showToast(this, "发布中不能编辑");
                        return;
                    }
                }
                bundle.putSerializable("data", orderDetailsEntity);
                bundle.putString("id", id);
                bundle.putString("houseId", houseId);
                IntentUtil.redirectToSubActivity(this, EditOrderDetailsActivity.class, bundle, 1);
            }
        } else if (v.getId() == R.id.btn_service) { //已安排服务人员
            // Unlike edit, this proceeds without a loaded order; only a loaded order with status
            // "3" is stopped with a toast.
            if (orderDetailsEntity != null && !TextUtils.isEmpty(orderDetailsEntity.getOrderType())) {
                if (orderDetailsEntity.getOrderType().equals("3")) {
                    XToastUtil.showToast(this, "发布中不能编辑");
                    return;
                }
            }
            bundle.putString("id", id);
            bundle.putString("houseId", houseId);
            IntentUtil.redirectToNextActivity(this, OrderArrangServiceActivity.class, bundle);
        } else if (v.getId() == R.id.line_beizhu) {
            bundle.putString("id", id);
            bundle.putString("houseId", houseId);
            IntentUtil.redirectToNextActivity(this, OrderRemarksListActivity.class, bundle);
        }
    }

    /**
     * Posts the cancel request for the given order id with this screen's houseId. On status 0 it
     * notifies order lists through EventBus and closes this screen.
     */
    public void cancelOrder(String orderId) {
        HttpRequestParams params = new HttpRequestParams(Constant.CANCEL_ORDER);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("housId", houseId);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData data = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (data.getStatus() == 0) {
                    // Posted before finish so subscribers to ACTIVITY_ORDER reload their data.
                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                    finish();
                }
                // Runs for every parsed response, so the server message also shows when the cancel
                // is refused.
                XToastUtil.showToast(OrderDetailsActivity.this, data.getMsg());
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Puts a newline between entries and none after the last; null or empty input yields an empty
     * string, and a null entry appears as the text "null".
     */
    private String listToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    builder.append(list.get(i) + "\n");
                } else {
                    builder.append(list.get(i));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Sends type with the ids: onClick passes "1" from booking and "2" from publishing. The
     * response is handled as in cancelOrder: event, finish, then the server message.
     */
    private void cancelPush(String orderId, String type) {
        HttpRequestParams params = new HttpRequestParams(Constant.CANCEL_PUSH);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("housId", houseId);
        params.addBodyParameter("type", type);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData data = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (data.getStatus() == 0) {
                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                    finish();
                }
                XToastUtil.showToast(OrderDetailsActivity.this, data.getMsg());
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Republishes a completed order with the same response handling as cancelOrder, so success
     * closes this screen instead of reloading it.
     */
    private void resetPush(String orderId) {
        HttpRequestParams params = new HttpRequestParams(Constant.RESET_ORDER);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("housId", houseId);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData data = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (data.getStatus() == 0) {
                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                    finish();
                }
                XToastUtil.showToast(OrderDetailsActivity.this, data.getMsg());
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's request code 1 with RESULT_OK reloads; a cancelled edit keeps the
        // shown data.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                getData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        // Any ACTIVITY_ORDER event reloads the details; events for other activities are ignored.
        if (event != null) {
            if (event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ORDER) {
                getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event delivery to this destroyed activity, balancing the register in initView.
        EventBus.getDefault().unregister(this);
    }
}
