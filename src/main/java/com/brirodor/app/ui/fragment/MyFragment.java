/*
 * Backs the account tab. It shows the signed-in user's name, avatar, membership tier and an unread
 * marker, and it sends taps on its rows to other screens. lazyLoad runs on every onResume and
 * checks the cached token: with a token it fetches the profile and the message state, and without
 * one it shows a not-logged-in placeholder. showData caches the profile and copies three status
 * strings into fields that onClick later reads to choose a destination screen. An EventBus
 * subscription, registered in onCreate and removed in onDestroy, reruns the profile fetch whenever
 * a UserInfoEntity event is posted.
 */
package com.brirodor.app.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.pay.login.ShareUtils;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseFragment;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.WebBaseActivity;
import com.brirodor.app.ui.activity.home.service.MsgCenterActivity;
import com.brirodor.app.ui.activity.my.AssistantActivity;
import com.brirodor.app.ui.activity.my.AssistantOwnInfoActivity;
import com.brirodor.app.ui.activity.my.BuildCodeActivity;
import com.brirodor.app.ui.activity.my.ContactActivity;
import com.brirodor.app.ui.activity.my.EnterShopActivity;
import com.brirodor.app.ui.activity.my.FormalStaffActivity;
import com.brirodor.app.ui.activity.my.HelpActivity;
import com.brirodor.app.ui.activity.my.IDCardValidateActivity;
import com.brirodor.app.ui.activity.my.JoinActivity;
import com.brirodor.app.ui.activity.my.MemberLevelInfoActivity;
import com.brirodor.app.ui.activity.my.MyAddressActivity;
import com.brirodor.app.ui.activity.my.MyCollectActivity;
import com.brirodor.app.ui.activity.my.NominateActivity;
import com.brirodor.app.ui.activity.my.SettingActivity;
import com.brirodor.app.ui.activity.my.StaffActivity;
import com.brirodor.app.ui.activity.my.UserInfoActivity;
import com.brirodor.app.ui.activity.my.WalletActivity;
import com.brirodor.app.ui.activity.my.WelfareActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchantListActivity;
import com.brirodor.app.ui.entity.MsgNumEntity;
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.SharedCacheUtils;
import com.brirodor.app.utils.UserInfoUtils;
import com.brirodor.app.utils.XImageUtils;
import com.brirodor.app.widget.FormItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的
 *
 */
@ContentView(R.layout.fragment_my)
public class MyFragment extends BaseFragment {
    @ViewInject(R.id.iv_heads)
    protected ImageView imgHead;
    @ViewInject(R.id.tv_name)
    protected TextView tvName;
    @ViewInject(R.id.btn_head)
    protected LinearLayout btnHead;
    @ViewInject(R.id.btn_msg)
    protected FrameLayout btnMsg;
    @ViewInject(R.id.btn_yz)
    protected TextView btnYz;
    @ViewInject(R.id.btn_share)
    protected RelativeLayout btnShare;
    @ViewInject(R.id.btn_wddz)
    protected FormItem btnWddz;
    @ViewInject(R.id.btn_grxx)
    protected TextView btnGrxx;
    @ViewInject(R.id.btn_rzsd)
    protected FormItem btnRzsd;
    @ViewInject(R.id.btn_wdqb)
    protected FormItem btnWdqb;
    @ViewInject(R.id.btn_yxzl)
    protected FormItem btnYxzl;
    @ViewInject(R.id.btn_bgyg)
    protected TextView btnBgyg;
    @ViewInject(R.id.btn_gbyg)
    protected FormItem btnGbyg;
    @ViewInject(R.id.btn_jmjz)
    protected FormItem btnJmjz;

    @ViewInject(R.id.btn_tj)
    protected TextView btnTj;
    @ViewInject(R.id.btn_help)
    protected TextView btnHelp;
    @ViewInject(R.id.btn_kf)
    protected TextView btnKf;
    @ViewInject(R.id.btn_about)
    protected TextView btnAbout;
    @ViewInject(R.id.btn_setting)
    protected TextView btnSetting;
    @ViewInject(R.id.btn_wdsc)
    protected FormItem btnWdsc;

    @ViewInject(R.id.img_red)
    protected ImageView imgRed;

    @ViewInject(R.id.lin_yin)
    private LinearLayout lin_yin;

    @ViewInject(R.id.lin_pu)
    private LinearLayout lin_pu;

    @ViewInject(R.id.lin_jin)
    private LinearLayout lin_jin;

    @ViewInject(R.id.view_ykhy)
    protected View viewYkhy;
    @ViewInject(R.id.img_ykhy)
    protected ImageView imgYkhy;
    @ViewInject(R.id.img_jkhy)
    protected ImageView imgJkhy;
    @ViewInject(R.id.view_jkhy)
    protected View viewJkhy;
    @ViewInject(R.id.view_zskhy)
    protected View viewZskhy;
    @ViewInject(R.id.img_zskhy)
    protected ImageView imgZskhy;
    /**
     * These status strings are copied from the profile in showData. They stay null until the first
     * profile fetch succeeds, so a tap made before then follows the empty-value branches in
     * onClick.
     */
    private String isStaff;
    private String isHouse;
    private String isExcellentHelp;
    @ViewInject(R.id.view_is_staff)
    private View viewIsStaff;
    @ViewInject(R.id.lin_member)
    private LinearLayout linMember;
    /**
     * Clicking this tier segment, like lin_yin, lin_pu and lin_jin, opens the membership level
     * screen.
     */
    @ViewInject(R.id.lin_zuan)
    private LinearLayout linlin_zuanMember;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so this guard keeps a repeated
        // onCreate on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Refreshes the header. Because onResume calls it, it runs each time the fragment comes back
     * to the foreground. A non-empty TOKEN_MEG value in the shared cache is treated as signed in.
     */
    @Override
    protected void lazyLoad() {
        if (!TextUtils.isEmpty(SharedCacheUtils.get("TOKEN_MEG", ""))) {
            UserFactory.getUserInfo(getActivity(), new UserFactory.OnCallback() {
                @Override
                public void onSuccess(UserInfoEntity.UserInfoBean bean) {
                    showData(bean);
                }
            });

            IndexFactory.getMsgNum(getActivity(), new IndexFactory.OnMsgNumCallback() {
                @Override
                public void onSuccess(MsgNumEntity entity) {
                    // The red marker shows only when both time strings are non-empty; if either is
                    // empty or null the marker is hidden. OptimizationFragment uses a different
                    // rule and shows its marker when either string is set.
                    if (!TextUtils.isEmpty(entity.getOrderTime()) &&
                            !TextUtils.isEmpty(entity.getSystemTime())) {
                        imgRed.setVisibility(View.VISIBLE);
                    } else {
                        imgRed.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Signed-out state: a placeholder name and the default avatar, with the membership
            // strip hidden because there is no tier to show.
            tvName.setText("未登录");
            imgHead.setImageResource(R.mipmap.img_touxiang_moren);
            linMember.setVisibility(View.GONE);
        }
    }

    @Event(value = {R.id.btn_grxx, R.id.btn_rzsd, R.id.btn_wdsc, R.id.btn_gbyg,
            R.id.btn_jmjz, R.id.btn_wddz, R.id.btn_tj, R.id.btn_wdqb, R.id.btn_head, R.id.btn_setting,
            R.id.btn_msg, R.id.btn_share, R.id.btn_yxzl, R.id.btn_bgyg, R.id.btn_help, R.id.btn_kf, R.id.btn_yz, R.id.btn_about,
            R.id.lin_yin, R.id.lin_pu, R.id.lin_jin, R.id.lin_zuan},
            type = View.OnClickListener.class)
    private void onClick(View view) {
        // Only the about-us case puts extras in this bundle; every other case ignores it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_share://分享码
                // A true result from isLoginActiviry ends the handler here, before any share info
                // is fetched. The same guard comes first in the staff, join and assistant cases.
                if (UserFactory.isLoginActiviry(getActivity())) {
                    return;
                }
                UserFactory.getShareInfo(getActivity(), new UserFactory.OnShareCallback() {
                    @Override
                    public void onSuccess(ShareInfoEntity shareInfoEntity) {
                        // The dialog reports the chosen option as a position. Positions 1 and 2
                        // share the returned path to the WECHAT_KEY and MOMENTS_KEY targets, with
                        // the launcher icon as the thumbnail. Position 3 opens the code-building
                        // screen, and any other value does nothing.
                        DialogUtils.getShareDialog(getActivity(), new DialogUtils.onShareChoiceListener() {
                            @Override
                            public void onShareChoice(int position) {
                                ShareUtils shareUtils = new ShareUtils(getActivity());
                                switch (position) {
                                    case 1:
                                        shareUtils.setShareWeiXin(ShareUtils.WECHAT_KEY, shareInfoEntity.getPath(),
                                                "示例服务", "专注优质服务，助力品位生活",
                                                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), null);
                                        break;
                                    case 2:
                                        shareUtils.setShareWeiXin(ShareUtils.MOMENTS_KEY, shareInfoEntity.getPath(),
                                                "示例服务", "专注优质服务，助力品位生活",
                                                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), null);
                                        break;
                                    case 3:
                                        IntentUtil.redirectToNextActivity(getActivity(), BuildCodeActivity.class);
                                        break;
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.btn_grxx:
                // isLoginStartActiviry receives the target class and leaves the login check and
                // the launch to UserFactory. btn_head uses the same target.
                UserFactory.isLoginStartActiviry(getActivity(), UserInfoActivity.class);
                break;
            case R.id.btn_setting:
                IntentUtil.redirectToNextActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.btn_wdsc:
                UserFactory.isLoginStartActiviry(getActivity(), MyCollectActivity.class);
                break;
            case R.id.btn_msg:
                UserFactory.isLoginStartActiviry(getActivity(), MsgCenterActivity.class);
                break;
            case R.id.btn_bgyg:
                UserFactory.isLoginStartActiviry(getActivity(), WelfareActivity.class);
                break;
            case R.id.btn_gbyg:
                if (UserFactory.isLoginActiviry(getActivity())){
                    return;
                }
                // For example, isStaff "2" opens StaffActivity. The values "1", an empty string
                // and null (no profile loaded yet) all open FormalStaffActivity.
                if (!TextUtils.isEmpty(isStaff) && !TextUtils.equals(isStaff, "1")) {
                    IntentUtil.redirectToNextActivity(getActivity(), StaffActivity.class);
                } else {
                    IntentUtil.redirectToNextActivity(getActivity(), FormalStaffActivity.class);
                }
                break;
            case R.id.btn_jmjz:
                if (UserFactory.isLoginActiviry(getActivity())){
                    return;
                }
                // An empty or null isHouse, as before the first profile load, makes this tap do
                // nothing. A value of "1" opens the merchant list, and any other value opens the
                // join screen.
                if (!TextUtils.isEmpty(isHouse)) {
                    if (TextUtils.equals(isHouse, "1")) {

                        IntentUtil.redirectToNextActivity(getActivity(), MerchantListActivity.class);
                    } else {
                        IntentUtil.redirectToNextActivity(getActivity(), JoinActivity.class);
                    }
                }
                break;
            case R.id.btn_wddz:
                UserFactory.isLoginStartActiviry(getActivity(), MyAddressActivity.class);
                break;
            case R.id.btn_kf:
                IntentUtil.redirectToNextActivity(getActivity(), ContactActivity.class);
                break;
            case R.id.btn_tj:
                UserFactory.isLoginStartActiviry(getActivity(), NominateActivity.class);
                break;
            case R.id.btn_help:
                IntentUtil.redirectToNextActivity(getActivity(), HelpActivity.class);
                break;
            case R.id.btn_rzsd: //入驻商店
                UserFactory.isLoginStartActiviry(getActivity(), EnterShopActivity.class);
                break;
            case R.id.btn_wdqb:
                UserFactory.isLoginStartActiviry(getActivity(), WalletActivity.class);
                break;
            case R.id.btn_yxzl://优选助理
                if (UserFactory.isLoginActiviry(getActivity())){
                    return;
                }
                // This follows the same pattern: an empty value does nothing, "0" and "1" each
                // pick a screen, and any other non-empty value only shows a toast.
                if (!TextUtils.isEmpty(isExcellentHelp)) {
                    if (TextUtils.equals(isExcellentHelp, "0")) { //开通优选助理
                        IntentUtil.redirectToNextActivity(getActivity(), AssistantActivity.class);
                    } else if (TextUtils.equals(isExcellentHelp, "1")) { //个人信息
                        IntentUtil.redirectToNextActivity(getActivity(), AssistantOwnInfoActivity.class);
                    } else {
                        XToastUtil.showToast(getActivity(), "审核中");
                    }
                }
                break;
            case R.id.btn_about: //关于我们
                bundle.putString("title", "关于我们");
                // These two extras are the only data passed to WebBaseActivity for this row.
                bundle.putString("tag", "9");
                IntentUtil.redirectToNextActivity(getActivity(), WebBaseActivity.class, bundle);
                break;
            case R.id.btn_head://头像
                UserFactory.isLoginStartActiviry(getActivity(), UserInfoActivity.class);
                break;
            case R.id.btn_yz:
                UserFactory.isLoginStartActiviry(getActivity(), IDCardValidateActivity.class);
                break;
            case R.id.lin_yin:
            case R.id.lin_pu:
            case R.id.lin_jin:
            case R.id.lin_zuan:
                IntentUtil.redirectToNextActivity(getActivity(), MemberLevelInfoActivity.class);
                break;

        }
    }

    /**
     * Runs on the main thread because it updates views. The posted entity's content is never read:
     * any non-null UserInfoEntity just triggers the same token check and profile reload as
     * lazyLoad, without the message-count request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoEntity entity) {
        if (entity != null) {
            if (!TextUtils.isEmpty(SharedCacheUtils.get("TOKEN_MEG", ""))) {
                UserFactory.getUserInfo(getActivity(), new UserFactory.OnCallback() {
                    @Override
                    public void onSuccess(UserInfoEntity.UserInfoBean bean) {
                        showData(bean);
                    }
                });
            } else {
                tvName.setText("未登录");
                imgHead.setImageResource(R.mipmap.img_touxiang_moren);
                linMember.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the profile and keeps it. It caches the bean through UserInfoUtils, loads the avatar
     * as a circle with the default image as the fallback, and stores the three status strings that
     * onClick relies on.
     */
    private void showData(UserInfoEntity.UserInfoBean bean) {
        linMember.setVisibility(View.VISIBLE);
        UserInfoUtils.cacheUserInfo(bean);

        tvName.setText(bean.getUserName());

        XImageUtils.loadCircle(getActivity(), bean.getPic(), imgHead, R.mipmap.img_touxiang_moren);
        isStaff = bean.getIsStaff();
        isExcellentHelp = bean.getIsExcellentHelp();

        // isHouse takes the getIsAdmin value, while the visibility test below reads getIsHouse.
        // onClick's join branch compares against this field.
        isHouse = bean.getIsAdmin();

        // The staff-benefit row and its view appear when isStaff is "1" or getIsHouse is "2".
        // Nothing in this class hides them again, so once shown they stay visible for the life of
        // this view.
        if ((!TextUtils.isEmpty(bean.getIsStaff()) && TextUtils.equals(bean.getIsStaff(), "1")) ||
                (!TextUtils.isEmpty(bean.getIsHouse())&& TextUtils.equals(bean.getIsHouse(),"2"))) {
            btnBgyg.setVisibility(View.VISIBLE);
            viewIsStaff.setVisibility(View.VISIBLE);
        }

        // Tier highlighting is cumulative. Id "3" colors all three segments and marks the diamond
        // icon, "2" colors the first two and marks gold, and "1" colors only the first. Any other
        // id changes nothing.
        if (bean.getVipLv() != null && !TextUtils.isEmpty(bean.getVipLv().getId())){
            switch (bean.getVipLv().getId()) {
                //0 普通 1 银卡 2 金卡 3 钻石
                case "0":
                    break;
                case "1":
                    viewYkhy.setBackgroundColor(getResources().getColor(R.color.color_fdbb59));
                    imgYkhy.setImageResource(R.mipmap.icon_sanjiao1);
                    break;
                case "2":
                    viewYkhy.setBackgroundColor(getResources().getColor(R.color.color_fdbb59));
                    viewJkhy.setBackgroundColor(getResources().getColor(R.color.color_fdbb59));
                    imgJkhy.setImageResource(R.mipmap.icon_sanjiao1);
                    break;
                case "3":
                    viewYkhy.setBackgroundColor(getResources().getColor(R.color.color_fdbb59));
                    viewJkhy.setBackgroundColor(getResources().getColor(R.color.color_fdbb59));
                    viewZskhy.setBackgroundColor(getResources().getColor(R.color.color_fdbb59));
                    imgZskhy.setImageResource(R.mipmap.icon_sanjiao1);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps the name, avatar and unread marker current after the user returns
        // from screens opened by onClick, such as the profile editor.
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
