/*
 * Displays one identity-check result: name, ID number, phone, time, portrait, and three pass or
 * fail rows for the ID-name, phone and portrait checks. Data can come from two sources, in this
 * order. The first is a pending sticky PersonQueryEntity event, shown at once and then removed.
 * The second, when the intent carries a non-empty "id" extra, is a PERSON_AUTH_INFO request. Both
 * go through showData, so a later server reply overwrites what the sticky event showed.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.PersonQueryEntity;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

/**
 * 身份证验证结果
 */
@ContentView(R.layout.activity_id_card_result)
public class IDCardResultActivity extends BaseActivity {

    protected TextView tvName;
    protected TextView tvCard;
    protected TextView tvTel;
    protected TextView tvTime;
    protected TextView tvItemCard;
    protected TextView tvCardTip;
    protected ImageView imgCardTip;
    protected TextView tvItemTel;
    protected TextView tvTelTip;
    protected TextView tvTelDesc;
    protected ImageView imgTelTip;
    protected TextView tvItemHead;
    protected TextView tvHeadTip;
    protected ImageView imgHeadTip;
    protected ImageView ivHead;

    @Override
    public void initView() {
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvItemCard = (TextView) findViewById(R.id.tv_item_card);
        tvCardTip = (TextView) findViewById(R.id.tv_card_tip);
        imgCardTip = (ImageView) findViewById(R.id.img_card_tip);
        tvItemTel = (TextView) findViewById(R.id.tv_item_tel);
        tvTelTip = (TextView) findViewById(R.id.tv_tel_tip);
        tvTelDesc = (TextView) findViewById(R.id.tv_tel_desc);
        imgTelTip = (ImageView) findViewById(R.id.img_tel_tip);
        tvItemHead = (TextView) findViewById(R.id.tv_item_head);
        tvHeadTip = (TextView) findViewById(R.id.tv_head_tip);
        imgHeadTip = (ImageView) findViewById(R.id.img_head_tip);
    }

    @Override
    public void getData() {
        // Sticky events stay in EventBus until removed. Removing this one after display stops a
        // later opening of this screen from showing the same result again.
        PersonQueryEntity entity = EventBus.getDefault().getStickyEvent(PersonQueryEntity.class);
        if (entity != null) {
            showData(entity);
            EventBus.getDefault().removeStickyEvent(entity);
        }
        // This runs whether or not a sticky event was found, so both sources can fill the screen.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            HttpRequestParams params = new HttpRequestParams(Constant.PERSON_AUTH_INFO);
            params.addBodyParameter("id", getIntent().getStringExtra("id"));
            HttpUtils.post(this, params, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String data) {
                    ResultData result = new Gson().fromJson(data, new TypeToken<ResultData<PersonQueryEntity>>() {
                    }.getType());
                    // A non-zero status only toasts the server message. A success with null data,
                    // or a failed request, leaves the screen unchanged.
                    if (result.getStatus() == 0) {
                        //查询成功
                        if (result.getData() != null) {
                            showData((PersonQueryEntity) result.getData());
                        }
                    } else {
                        XToastUtil.showToast(IDCardResultActivity.this, result.getMsg());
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
    }

    /**
     * The three status fields must be non-null, because equals is called on each of them. Each row
     * passes only on the string "1".
     */
    private void showData(PersonQueryEntity entity) {
        // The portrait is loaded from the entity's value into ivHead.
        XImageUtils.loadFitImage(this, entity.getPortrait(), ivHead);
        tvName.setText(entity.getName());
        tvCard.setText(entity.getIdCard());
        tvTel.setText(entity.getPhone());
        tvTime.setText(entity.getTime());
        //身份验证
        if (entity.getIdStatus().equals("1")) {
            imgCardTip.setImageResource(R.mipmap.icon_yzcg);
            tvCardTip.setText("恭喜，身份证与姓名核对一致！");
            tvCardTip.setTextColor(getResources().getColor(R.color.colorCommonText));
        } else {
            imgCardTip.setImageResource(R.mipmap.icon_ztyc);
            tvCardTip.setText("该身份证与姓名核对不一致！");
            tvCardTip.setTextColor(getResources().getColor(R.color.color_red));
        }
        //手机验证
        if (entity.getPhoneStatus().equals("1")) {
            imgTelTip.setImageResource(R.mipmap.icon_yzcg);
            tvTelTip.setText("恭喜，姓名、身份证与手机号信息一致！");
            tvTelTip.setTextColor(getResources().getColor(R.color.colorCommonText));
        } else {
            imgTelTip.setImageResource(R.mipmap.icon_ztyc);
            tvTelTip.setText("该姓名、身份证与手机号信息不一致！");
            tvTelTip.setTextColor(getResources().getColor(R.color.color_red));
            // Only the failing phone branch sets this note. The passing branch leaves tvTelDesc as
            // it was, including text from an earlier showData call.
            tvTelDesc.setText("数据取自运营商大数据，主要是指在生活场景中是否是本人经常使用该手机号。经供参考");
        }
        //头像验证
        if (entity.getPotoStatus().equals("1")) {
            tvHeadTip.setText("恭喜，姓名、身份证与头像信息一致！");
            tvHeadTip.setTextColor(getResources().getColor(R.color.colorCommonText));
            imgHeadTip.setImageResource(R.mipmap.icon_yzcg);
        } else {
            imgHeadTip.setImageResource(R.mipmap.icon_ztyc);
            tvHeadTip.setText("该姓名、身份证与头像信息不一致！");
            tvHeadTip.setTextColor(getResources().getColor(R.color.color_red));
        }
    }
}
