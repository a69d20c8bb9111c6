/*
 * Hosts the app's four bottom tabs and handles the startup prompts and the exit gesture. initView
 * sends the installed version name to IndexFactory. In the result, a non-null version opens the
 * update dialog, and a startup item whose isRed is 1 opens the red-packet dialog. initView also
 * registers with EventBus and onDestroy unregisters, so the ItemEvent subscriber only runs while
 * the activity lives. getData builds the tabs, handing XBottomTabView the fragment, title and icon
 * lists in matching order. Back presses go through a two-press exit, guarded by a flag that a
 * delayed Handler message resets.
 */
package com.brirodor.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.base.frame.utils.XAppUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XBottomTabView;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.base.BaseApp;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.my.WelfareActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.VersionRedEntity;
import com.brirodor.app.ui.fragment.HomeFragment;
import com.brirodor.app.ui.fragment.MyFragment;
import com.brirodor.app.ui.fragment.OptimizationFragment;
import com.brirodor.app.ui.fragment.OrderFragment;
import com.brirodor.app.utils.DownLoadAppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.mBottomTabView)
    private XBottomTabView mBottomTabView;// 底部

    /**
     * Index-aligned with tabTexts: 0 home, 1 optimization, 2 order, 3 my. onPageSelected relies on
     * index 2 and onEvent on index 3, so reordering these breaks both.
     */
    private ArrayList<Fragment> xFragment = new ArrayList<>();

    private ArrayList<String> tabTexts = new ArrayList<>();

    /**
     * Set on the first back press and cleared by mHandler 2000 ms later. Being static, it is
     * shared by every MainActivity instance.
     */
    private static boolean isExit = false;
    /**
     * Root of the inflated red-packet layout, kept so showPopDialog can bind its button listeners
     * again when the dialog is reused.
     */
    private View contentView;
    private Dialog redDialog;

    @Override
    public void initView() {
        // The callback may receive null, and each part of the result is checked on its own, so an
        // update and a red packet can both appear.
        IndexFactory.versionUdate(this, XAppUtil.getPackageInfo(this).versionName, new IndexFactory.OnResultEntityCallback() {
            @Override
            public void onSuccess(VersionRedEntity t) {
                if (t != null) {
                    if (t.getVersion() != null) {
                        DownLoadAppUtils.createDialogUpdate(MainActivity.this, t.getVersion());
                    }
                    // Only an exact isRed of 1 opens the dialog; a missing startup item or any
                    // other value skips it.
                    if (t.getStartupItem() != null && t.getStartupItem().getIsRed() == 1) {
                        showPopDialog();
                    }
                }

            }
        });
        EventBus.getDefault().register(this);

    }

    @Override
    public void getData() {
        setTab();
    }

    /**
     * 底部tab
     */
    private void setTab() {
        // The lists are fields and are appended to, so setTab must run once; a second call would
        // add four more fragments and titles.
        xFragment.add(new HomeFragment());
        xFragment.add(new OptimizationFragment());
        xFragment.add(new OrderFragment());
        xFragment.add(new MyFragment());
        tabTexts.add(getString(R.string.home));
        tabTexts.add(getString(R.string.optimization));
        tabTexts.add(getString(R.string.order));
        tabTexts.add(getString(R.string.my));
        // 字体颜色默认
        mBottomTabView.setTabTextColor(getResources().getColor(R.color.color_656565));
        // 选中的底部颜色
        mBottomTabView.setTabSelectColor(getResources().getColor(R.color.color_red));
        mBottomTabView.setTabBackgroundResource(0);
        // 背景颜色
        mBottomTabView.setTabLayoutBackgroundResource(R.drawable.bottom_bar_bg);
        mBottomTabView.setTabSlidingColor(0);
        mBottomTabView.setTabTextSize(20);
        //每个tab的默认图标和选中图标
        ArrayList<Drawable> iconDefaultList = new ArrayList<>();
        // Default then selected icon for each tab, in tab order, so four tabs take eight
        // drawables.
        iconDefaultList.add(getResources().getDrawable(R.mipmap.icon_shouye_moren));
        iconDefaultList.add(getResources().getDrawable(R.mipmap.icon_shouye_dianji));
        iconDefaultList.add(getResources().getDrawable(R.mipmap.icon_youxuan_moren));
        iconDefaultList.add(getResources().getDrawable(R.mipmap.icon_youxuan_dianji));
        iconDefaultList.add(getResources().getDrawable(R.mipmap.icon_dingdan_moren));
        iconDefaultList.add(getResources().getDrawable(R.mipmap.icon_dingdan_dianji));
        iconDefaultList.add(getResources().getDrawable(R.mipmap.icon_wode_moren));
        iconDefaultList.add(getResources().getDrawable(R.mipmap.icon_wode_dianji));
        mBottomTabView.setTabCompoundDrawablesBounds(0, 2, 50, 50);
        mBottomTabView.addItemViews(tabTexts, xFragment, iconDefaultList);
        mBottomTabView.setTabPadding(10, 16, 10, 8);
        mBottomTabView.setSlidingEnabled(false);
        mBottomTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //订单
                if (position == 2) {
                    // Selecting the order tab (index 2) triggers the login check; the other tabs
                    // need none.
                    UserFactory.isLoginActiviry(MainActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    //切换Item
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        if (event != null) {
            // Only ACTIVITY_MAIN moves the pager, jumping to index 3 without animation. The
            // ACTIVITY_ORDER event that OrderPayActivity posts on destroy is ignored here.
            if (event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_MAIN) mBottomTabView.getViewPager().setCurrentItem(3,false);
        }
    }

    /**
     * Created on the main thread. Any message it handles clears isExit, which closes the
     * two-second window exit() opens.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };

    /**
     * 拦截back key的方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                // super is not called for back, so the activity's default back handling is skipped
                // and only exit() decides.
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 退出时的处理
     */
    private void exit() {
        // Example: a first press at t=0 sets isExit, toasts and schedules a reset at 2000 ms. A
        // second press before then finishes every activity listed by BaseApp; after the reset it
        // counts as a first press again.
        if (!isExit) {
            isExit = true;
            XToastUtil.showToast(MainActivity.this, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            for (Activity activity : BaseApp.instance().getActivities()) {
                activity.finish();
            }
        }
    }


    /**
     * Builds the dialog on the first call and reuses it afterwards. A reused dialog is shown only
     * if the activity is not finishing and the dialog is not already visible.
     */
    private void showPopDialog() {
        if (redDialog == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_red_packet, null);
            redDialog = new Dialog(this, R.style.RedPacketDialog);
            // dropCreat attaches contentView, centers the window vertically and shows the dialog.
            dropCreat(contentView, this, redDialog);
            redDialog.show();
        } else {
            if (!isFinishing() && !redDialog.isShowing()) {
                redDialog.show();
            }
        }
        // Bound on both the new and the reused path. The packet image starts WelfareActivity
        // behind the login check and closes the dialog; the close icon only dismisses.
        contentView.findViewById(R.id.iv_redpacket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFactory.isLoginStartActiviry(MainActivity.this, WelfareActivity.class);
                redDialog.dismiss();

            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redDialog.dismiss();

            }
        });

    }

    /**
     * A tap on the root view starts WelfareActivity through the login check and dismisses the
     * dialog. The view then becomes the dialog's content, the window is centered vertically, and
     * the dialog is shown and returned. The context and dialog are final so the anonymous listener
     * can capture them.
     */
    public static Dialog dropCreat(View View, final Context mActivity, final Dialog mBottomDialog) {
        View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFactory.isLoginStartActiviry(mActivity, WelfareActivity.class);
                mBottomDialog.dismiss();
            }
        });
        mBottomDialog.setContentView(View);
        Window dialogWindow = mBottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        mBottomDialog.show();
        return mBottomDialog;
    }
}
