/*
 * Message center that shows the unread marker and latest time for system and order notifications,
 * and routes taps to the matching message lists or the chat conversation list. initView wires the
 * three rows to onClick, and getData asks IndexFactory for the current counts and updates the
 * system and order rows from the result. getData runs again in onResume, so the markers refresh
 * whenever the screen returns to the foreground.
 */
package com.brirodor.app.ui.activity.home.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.ui.entity.MsgNumEntity;

import jiguang.chat.activity.ConversationListActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_msg_center)
public class MsgCenterActivity extends BaseActivity implements View.OnClickListener{

    protected TextView tvSysTime;
    protected ImageView ivSys;
    protected RelativeLayout btSysMsg;
    protected TextView tvOrderTime;
    protected ImageView ivOrder;
    protected RelativeLayout btOrderMsg;
    protected TextView tvChatTime;
    protected ImageView ivChat;
    protected RelativeLayout btChatMsg;

    @Override
    public void initView() {
        tvSysTime = (TextView) findViewById(R.id.tv_sys_time);
        ivSys = (ImageView) findViewById(R.id.iv_sys);
        btSysMsg = (RelativeLayout) findViewById(R.id.bt_sys_msg);
        btSysMsg.setOnClickListener(this);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        ivOrder = (ImageView) findViewById(R.id.iv_order);
        btOrderMsg = (RelativeLayout) findViewById(R.id.bt_order_msg);
        btOrderMsg.setOnClickListener(this);
        tvChatTime = (TextView) findViewById(R.id.tv_chat_time);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        btChatMsg = (RelativeLayout) findViewById(R.id.bt_chat_msg);
        btChatMsg.setOnClickListener(this);

    }

    @Override
    public void getData() {
        IndexFactory.getMsgNum(this, new IndexFactory.OnMsgNumCallback() {
            @Override
            public void onSuccess(MsgNumEntity msgNumEntity) {
                //系统通知
                if (!TextUtils.isEmpty(msgNumEntity.getIsSystem())) {
                    // Only the exact value "1" shows the marker; any other non-empty value hides
                    // it.
                    if (TextUtils.equals("1",msgNumEntity.getIsSystem())){
                        ivSys.setVisibility(View.VISIBLE);
                    }else {
                        ivSys.setVisibility(View.GONE);
                    }
                    // The time is updated only inside the non-empty check, so a null or empty flag
                    // leaves both the marker and the time as they were.
                    tvSysTime.setText(msgNumEntity.getSystemTime());
                }
                //订单通知
                if (!TextUtils.isEmpty(msgNumEntity.getIsOrder())) {
                    if (TextUtils.equals("1",msgNumEntity.getIsOrder())){
                        ivOrder.setVisibility(View.VISIBLE);
                    }else {
                        ivOrder.setVisibility(View.GONE);
                    }
                    tvOrderTime.setText(msgNumEntity.getOrderTime());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle per click keeps one row's title from carrying over to another; the chat
        // row ignores it.
        Bundle b = new Bundle();
        switch (v.getId()){
            case R.id.bt_sys_msg:
                b.putString("title","系统通知");
                // System and order rows open the same list screen and differ only in the "title"
                // extra they pass.
                IntentUtil.redirectToNextActivity(this, SysOrderMsgActivity.class, b);
                break;
            case R.id.bt_order_msg:
                b.putString("title","订单消息");
                IntentUtil.redirectToNextActivity(this, SysOrderMsgActivity.class,b);
                break;
            case R.id.bt_chat_msg:
                IntentUtil.redirectToNextActivity(this, ConversationListActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the counts each time the activity resumes, so markers cleared by reading a
        // list disappear on return.
        getData();
    }
}
