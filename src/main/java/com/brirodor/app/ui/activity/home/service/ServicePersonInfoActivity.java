/*
 * Shows one domestic-service worker's profile, looked up by the "id" intent extra, and lets the
 * user call, book, collect or share that worker. initView binds the views and list layouts, then
 * reads the "id" and "type" extras to set the title and shareType. getData posts the id to the
 * server, and a successful reply goes through showData, which fills the screen. showData also
 * stores the hotline, the customer-service phone, the avatar path and the collect state, and takes
 * the business id from a sticky EventBus event. onClick reads that stored state, so until showData
 * has run the phone, booking and avatar clicks do nothing.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.login.WXUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.ImagePlayActivity;
import com.brirodor.app.ui.entity.BuninessInfoEntity;
import com.brirodor.app.ui.entity.IdCardEntity;
import com.brirodor.app.ui.entity.ImageEntity;
import com.brirodor.app.ui.entity.ServicePersonInfoEntity;
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.ui.holder.adapter.RecycleCardInfoAdapter;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.TelUtils;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.Util;
import com.brirodor.app.utils.XImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service_person_info)
public class ServicePersonInfoActivity extends BaseActivity {

    protected LinearLayout lineZj;
    protected ImageView ivHead;
    protected TextView tvTag;
    protected TextView tvName;
    protected ImageView ivSex;
    protected TextView tvAge;
    protected TextView tvNumber;
    protected TextView tvGz;
    protected TextView tvJyAre;
    protected TextView tvMinzu;
    protected TextView tvHeight;
    protected RecyclerView recyclerTag;
    protected TextView tvContent;
    protected RecyclerView mGrid;
    protected TextView ivShare;
    protected ImageView ivCollect;
    protected LinearLayout btHot;
    protected LinearLayout btFw;
    protected TextView tvJyArea;
    protected TextView tvJyHun;
    protected TextView tvShuxaing;
    protected TextView tvXueli;
    protected TextView tvJiguan;

    /**
     * The credential card list, shown as a three-column grid set up in initView and filled in
     * showData.
     */
    @ViewInject(R.id.mListView)
    private  RecyclerView  recyclerView;

    private LinearLayout llTag;
    private RecyclerView recyclerViewTag;
    /**
     * isCollect is "1" when the worker is collected and "2" when not; it starts at "1" until
     * showData reads the server value. serviceType is replaced by the "type" extra in initView and
     * can become null when that extra is absent.
     */
    private String buinessPhone,buinessID,staffId,isCollect="1",serviceType="1";
    private IWXAPI mIWXAPI;
    private RecycleCardInfoAdapter  cardInfoAdapter;
    private String headUrl; // 头像路径

    /**
     * Stays as the layout has it until showData finds a non-empty customer-service phone and makes
     * it visible.
     */
    @ViewInject(R.id.iv_mobile)
    private ImageView  ivMobile;

    @Override
    public void initView() {
        lineZj=findViewById(R.id.line_zj);
        ivHead=findViewById(R.id.iv_head);
        tvTag=findViewById(R.id.tv_tag);
        tvName=findViewById(R.id.tv_name);
        ivSex=findViewById(R.id.iv_sex);
        tvAge=findViewById(R.id.tv_age);
        tvNumber=findViewById(R.id.tv_number);
        tvGz=findViewById(R.id.tv_gz);
        tvJyAre=findViewById(R.id.tv_jy_are);
        tvMinzu=findViewById(R.id.tv_minzu);
        tvHeight=findViewById(R.id.tv_height);
        recyclerTag=findViewById(R.id.recycler_tag);
        tvContent=findViewById(R.id.tv_content);
        mGrid=findViewById(R.id.mGrid);
        ivShare=findViewById(R.id.iv_share);
        ivCollect=findViewById(R.id.iv_collect);
        tvJyArea=findViewById(R.id.tv_jy_area);
        tvJyHun=findViewById(R.id.tv_jy_hun);
        tvShuxaing=findViewById(R.id.tv_shuxaing);
        tvXueli=findViewById(R.id.tv_xueli);
        tvJiguan=findViewById(R.id.tv_jiguan);
        tvKfZy=findViewById(R.id.tv_kf_zy);
        ivMobile= (ImageView) findViewById(R.id.iv_mobile);

        llTag=findViewById(R.id.line_tag);
        recyclerViewTag=findViewById(R.id.mListView_tag);
        // Both tag lists scroll horizontally, and nested scrolling is turned off on every list
        // this method configures.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTag.setLayoutManager(manager);
        recyclerViewTag.setNestedScrollingEnabled(false);

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerTag.setLayoutManager(manager1);
        recyclerTag.setNestedScrollingEnabled(false);

		 // Service pictures are laid out three per row.
		 GridLayoutManager manager2 = new GridLayoutManager(this,3);
        mGrid.setLayoutManager(manager2);
        mGrid.setNestedScrollingEnabled(false);

		  btHot=findViewById(R.id.bt_hot);
        btFw=findViewById(R.id.bt_fw);

        // This id is sent as workerId when booking and is used as the collect target.
        staffId=getIntent().getStringExtra("id");

        serviceType=getIntent().getStringExtra("type");
        llTag.setVisibility(View.GONE);
        // The empty check keeps null out of the switch, because a switch on a null String throws
        // NullPointerException; an unknown type leaves the title and shareType ("0") unchanged.
        if (!TextUtils.isEmpty(serviceType)){
            switch (serviceType){
                // shareType is one less than the type, e.g. type "3" gives "2"; it is only read
                // when building the mini program share path.
                case "1":
                    setTitle("保洁");
                    shareType = "0";
                    break;
                case "2":
                    setTitle("保姆/钟点工");
                    shareType = "1";
                    llTag.setVisibility(View.GONE);
                    break;
                case "3":
                    setTitle("月嫂/育儿嫂");
                    shareType = "2";
                    break;
            }
        }
        // 初始化微信API
        mIWXAPI = WXUtil.initWXAPI(this);

        // Gives the credential list its three-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
    }

    @Override
    public void getData() {
        // The staff id is sent as a POST body parameter.
        HttpRequestParams params = new HttpRequestParams(Constant.SERVICE_PERSON_INFO);
        params.addBodyParameter("staffId",getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // A TypeToken is needed so that Gson keeps the generic ServicePersonInfoEntity
                // type inside ResultData.
                ResultData<ServicePersonInfoEntity> resultData = gson.fromJson(result,
                        new TypeToken<ResultData<ServicePersonInfoEntity>>() {
                        }.getType());
                // Only status 0 with a non-null data object updates the screen; any other reply,
                // and a failed request, leaves the views as the layout shows them.
                if (resultData.getStatus() == 0 && resultData.getData() != null) {
                    if (resultData.getData()!=null){
                        showData(resultData.getData());
                    }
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
     * Defaults to "0" when initView gets no recognised type.
     */
    private String shareType = "0";  // 0为保洁1为保姆2育儿

    /**
     * Fills every view from one server reply and stores the values that the click handlers read
     * later.
     */
    private void  showData(ServicePersonInfoEntity entity){
        // The raw path is kept for the full-screen viewer; only the image load below turns it into
        // an absolute URL.
        headUrl = entity.getStaffPic();
        XImageUtils.loadFitImage(ServicePersonInfoActivity.this, UrlConversionUtils.getAbsoluteImgUrl(entity.getStaffPic()),ivHead);
        tvName.setText(entity.getStaffName());
        // An empty age leaves the text as laid out instead of showing a bare unit suffix.
        if (!TextUtils.isEmpty( entity.getAge()))
        {
            tvAge.setText(entity.getAge()+"岁");

        }
        tvNumber.setText("编号："+entity.getNumber());
        tvGz.setText(entity.getMoney());
        tvJyAre.setText(entity.getWorkExperience());
        tvJyArea.setText(entity.getRegion());
        tvJyHun.setText(entity.getMarriageType());

        tvMinzu.setText("民族："+entity.getNation());
        tvShuxaing.setText("属相："+entity.getZodiac());
        tvXueli.setText("学历："+entity.getEducation());
        tvHeight.setText("身高："+entity.getHeight());
        tvJiguan.setText("籍贯："+entity.getPlace());

        // Sex "1" picks icon_xb_nv, and any other non-empty value picks icon_xb_nan; an empty
        // value keeps the layout's icon.
        if (!TextUtils.isEmpty(entity.getSex())){
            if(entity.getSex().equals("1")){
                ivSex.setImageResource(R.mipmap.icon_xb_nv);
            }
            else {
                ivSex.setImageResource(R.mipmap.icon_xb_nan);
            }
        }

        // tvTag is shown only for isTrain "1" and hidden for other non-empty values.
        if (!TextUtils.isEmpty(entity.getIsTrain())){
            if (entity.getIsTrain().equals("1")){
                tvTag.setVisibility(View.VISIBLE);
            }
            else {
                tvTag.setVisibility(View.GONE);
            }
        }

        // This value sets both the icon and isCollect, so the first collect click after loading
        // sends the matching remove or add request; an empty value leaves isCollect at "1".
        if (!TextUtils.isEmpty(entity.getIsCollection())){
            if (entity.getIsCollection().equals("1")){
                ivCollect.setImageResource(R.mipmap.icon_shoucang2_dianji);
                isCollect="1";
            }
            else {
                ivCollect.setImageResource(R.mipmap.icon_shoucang2);
                isCollect="2";
            }
        }

        // The server's type overrides the title that initView set from the intent extra.
        if (!TextUtils.isEmpty(entity.getPersType())){
            switch (entity.getPersType()){
                case "1":
                    setTitle("保洁");
                    break;
                case "2":
                    setTitle("保姆");
                    break;
                case "3":
                    setTitle("月嫂/育儿嫂");
                    break;
            }
        }

        // The business hotline that the bt_hot click dials.
        buinessPhone=entity.getHotPhone();

        // Tags are comma separated, e.g. "a,b,c" gives three items; with no tags the list keeps no
        // adapter.
        if (!TextUtils.isEmpty(entity.getStaffTag())){
            String [] tags=entity.getStaffTag().split(",");
            HomeGridTagAdapter gridAdapter=new HomeGridTagAdapter(this,tags);
            recyclerTag.setAdapter(gridAdapter);
        }
        tvContent.setText(entity.getPersonal());

        if (entity.getServicePic()!=null&&entity.getServicePic().size()>0){
            RecycleGridImgAdapter gridImgAdapter=new RecycleGridImgAdapter(this,entity.getServicePic());
            mGrid.setAdapter(gridImgAdapter);
        }
        // The business id is read from a sticky BuninessInfoEntity event, if one was posted;
        // without it buinessID stays null and the booking click does nothing.
        BuninessInfoEntity infoEntity=EventBus.getDefault().getStickyEvent(BuninessInfoEntity.class);
        if (infoEntity!=null){
            buinessID=infoEntity.getBusinessId();
        }

        //证件信息列表显示
        if (entity.getCredentials()!=null&&entity.getCredentials().size()>0){
            Log.e("TAG","获取到证件信息");
            List<IdCardEntity> list=new ArrayList<>();
            // Each credential becomes one card with an empty image URL and its text as the name.
            for (int i = 0; i <entity.getCredentials().size() ; i++) {
                IdCardEntity idCardEntity=new IdCardEntity();
                idCardEntity.setImgUrl("");
                idCardEntity.setName(entity.getCredentials().get(i).getContext());
                list.add(idCardEntity);
            }
            cardInfoAdapter = new RecycleCardInfoAdapter(this,list);
            recyclerView.setAdapter(cardInfoAdapter);
        }
        else {
            lineZj.setVisibility(View.GONE);
        }
        // The customer-service block is hidden only when both name and phone are empty; otherwise
        // the phone is kept for the lin_kf click.
        if(TextUtils.isEmpty(entity.getCsdName())&&TextUtils.isEmpty(entity.getCsdPhone())){
            linZy.setVisibility(View.GONE);

        }
        else {
            kfDh = entity.getCsdPhone();
            tvKfZy.setText(entity.getCsdName()+"       "+entity.getCsdPhone());
        }

        if(!TextUtils.isEmpty(entity.getCsdPhone())){
            ivMobile.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the transaction as the type followed by the current time in milliseconds, e.g.
     * "miniProgram" plus the millisecond count, or the count alone when the type is null.
     */
    private  String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * linZy, kfDh and tvKfZy are set in showData and read by the lin_kf click.
     */
    @ViewInject(R.id.lin_kf)
    private LinearLayout linZy;// 客服电话外层布局
    private String kfDh;// 客服电话号码
    @ViewInject(R.id.tv_kf_zy)
    private TextView tvKfZy;// 客服名字+电话

    /**
     * xUtils sends clicks from all six listed view ids to this single method.
     */
    @Event(value = {R.id.bt_hot, R.id.bt_fw, R.id.iv_collect, R.id.iv_share,R.id.iv_head,R.id.lin_kf}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_hot:
                // buinessPhone is set only by showData, so before the data loads this click does
                // nothing.
                if (!TextUtils.isEmpty(buinessPhone)){
                    if (!TextUtils.isEmpty(buinessPhone)){
                        TelUtils.callPhoneDialog(this, buinessPhone);
                    }
                    else {
                        XToastUtil.showToast(ServicePersonInfoActivity.this, "热线电话不能为空");
                    }
                }
                break;
            case R.id.bt_fw:
                // When isLoginActiviry returns true the click stops here.
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }

                // Booking needs the business id from the sticky event; when it is empty nothing
                // happens.
                if (!TextUtils.isEmpty(buinessID)){

                    // "isCmaa" equal to "0" shows the dialog and opens nothing; any other value,
                    // or no extra at all, goes on to the reservation screen.
                    String isCmaa = getIntent().getStringExtra("isCmaa");
                    if (!TextUtils.isEmpty(isCmaa)){
                        if (TextUtils.equals(isCmaa,"0")){
                            DialogUtils.showCenterDialog(ServicePersonInfoActivity.this, "暂不可预约或申请（该商家的预约服务次数已用尽），请直接拨打商家热线电话反馈或咨询 ", new DialogUtils.OnResultDialogCallback() {
                                @Override
                                public void onResult(String result) {

                                }

                                @Override
                                public void onDiss(String result) {

                                }
                            });
                        }
                        else {
                            // The reservation screen receives the business id as "id", the worker
                            // as "workerId" and the intent's service type as "type".
                            Bundle bundle=new Bundle();
                            bundle.putString("id",buinessID);
                            bundle.putString("workerId",staffId);
                            bundle.putString("type",serviceType);
                            UserFactory.isLoginStartActiviry(this, ReservationServiceActivity.class, bundle);
                        }
                    }
                    else {
                        Bundle bundle=new Bundle();
                        bundle.putString("id",buinessID);
                        bundle.putString("workerId",staffId);
                        bundle.putString("type",serviceType);
                        UserFactory.isLoginStartActiviry(this, ReservationServiceActivity.class, bundle);
                    }

                }
                break;

            case R.id.iv_collect:
                //是否登录
                if (UserFactory.isLoginActiviry(this)) {
                    return;
                }
                // The icon and isCollect change only inside onSuccess, so a failed request leaves
                // both as they were. Status "1" removes the collection, "0" adds it.
                if (isCollect.equals("1")){
                    IndexFactory.addCancleCollect(this, "3", staffId, "1", new IndexFactory.OnResultCallback() {
                        @Override
                        public void onSuccess(String data) {
                            ivCollect.setImageResource(R.mipmap.icon_shoucang2);
                            isCollect="2";
                        }
                    });
                }
                else {
                    IndexFactory.addCancleCollect(this, "3", staffId, "0", new IndexFactory.OnResultCallback() {
                        @Override
                        public void onSuccess(String data) {
                            ivCollect.setImageResource(R.mipmap.icon_shoucang2_dianji);
                            isCollect="1";
                        }
                    });
                }
                break;

            case R.id.iv_share:
                // The share dialog opens only after the share info arrives, and the info's path
                // becomes the web page link inside the message.
                UserFactory.getShareInfo(this, new UserFactory.OnShareCallback() {
                    @Override
                    public void onSuccess(final ShareInfoEntity data) {
                        DialogUtils.showShareWechatDialog(ServicePersonInfoActivity.this, new DialogUtils.onShareChoiceListener() {
                            @Override
                            public void onShareChoice(int type) {
                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                miniProgramObj.webpageUrl = data.getPath(); // 兼容低版本的网页链接
                                miniProgramObj.miniprogramType= 0;// 正式版:0，测试版:1，体验版:2
                                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                                // For example, shareType "2", id "15", hotline "123" and business
                                // id "7" give
                                // pages/BmYsZdgInfo/BmYsZdgInfo?type=2&id=15&phoneNum=123&busid=7.
                                miniProgramObj.path = "pages/BmYsZdgInfo/BmYsZdgInfo?type="+shareType+"&id="+ getIntent().getStringExtra("id")+"&phoneNum="+buinessPhone+"&busid="+buinessID;            //小程序页面路径
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                msg.title = getString(R.string.app_name);                    // 小程序消息title
                                msg.description = "家政人员详情";               // 小程序消息desc
                                // The thumbnail is a capture of this activity, scaled to 300 by
                                // 240 pixels before it is turned into bytes.
                                Bitmap bmp = Util.getActivityBitmap(ServicePersonInfoActivity.this);
                                Bitmap  thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 240, true);
                                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 小程序消息封面图片，小于128k
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("miniProgram"); // transaction字段用于唯一标识一个请求（必须，否则无法唤起小程序）
                                req.message = msg;
                                req.scene = 0; // 目前支持会话
                                mIWXAPI.sendReq(req);

                            }
                        });
                    }
                });
                break;
            case R.id.iv_head:
                // Opens the viewer on a one-image list at index 0, using headUrl as the server
                // returned it.
                if (!TextUtils.isEmpty(headUrl)) {
                    ArrayList<ImageEntity> list = new ArrayList<>();
                    ImageEntity entity = new ImageEntity();
                    entity.image = headUrl;
                    list.add(entity);
                    ImagePlayActivity.show(this, ivHead, list,  0);
                }
                break;

            case R.id.lin_kf:// 客服电话
                // kfDh is set only when showData finds customer-service details, so before that
                // this click does nothing.
                if (!TextUtils.isEmpty(kfDh)) {
                    if (!TextUtils.isEmpty(kfDh)){
                        TelUtils.callPhoneDialog(this, kfDh);
                    }
                    else {
                        XToastUtil.showToast(ServicePersonInfoActivity.this, "客服电话不能为空");
                    }
                }
                break;
        }
    }
}
