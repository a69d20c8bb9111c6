package com.brirodor.app.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.merchant.MerchantIndexPageActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchantListActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchantLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops, merchant sign-in and the screen steps the merchant tests share. */
public abstract class MerchantTestBase extends AppTestBase {

    protected static final String PASSWORD = "shop1717";

    /**
     * A shop the platform approved, with the sign-in account it issued for the phone (no screen of
     * the app makes either), shaped like the seeded businesses; in a city no other test lists.
     */
    protected static Map<String, Object> newShop(String phone, String name) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("businessName", name);
        b.put("businessLogo", "seed-shop17.png");
        b.put("businessScore", 4.7);
        b.put("businessTag", new ArrayList<>(Arrays.asList("守时", "专业")));
        b.put("isAuthentication", "1");
        b.put("businessPhone", "0512-65001717");
        b.put("hotPhone", "400-800-1717");
        b.put("serviceRegion", "苏州市姑苏区");
        b.put("serviceDet", "姑苏区保洁、钟点工服务。");
        b.put("serviceType", "保洁、保姆/钟点工");
        b.put("kinds", new ArrayList<>(Arrays.asList("1", "2")));
        b.put("registerTime", "2017-05-01");
        b.put("registerMoney", "60万元");
        b.put("businessAddress", "江苏省-苏州市-姑苏区-人民路1号");
        b.put("province", "江苏省");
        b.put("city", "苏州市");
        b.put("area", "姑苏区");
        b.put("lat", 31.3017);
        b.put("lng", 120.6195);
        b.put("servicePic", new ArrayList<>(Arrays.asList("seed-shop17-1.png")));
        b.put("reserveNum", 5);
        server.store.insert("business", "businessId", b);
        b.put("shopNumbering", "JZ17" + b.get("businessId"));
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("account", phone);
        account.put("password", PASSWORD);
        account.put("housId", b.get("businessId"));
        server.store.table("shopAccount").add(account);
        return b;
    }

    /** Signs in on MerchantLoginActivity (started by intent: nothing opens it) and opens the shop list. */
    protected static MerchantListActivity merchantSignIn(String phone) {
        MerchantLoginActivity login = Robolectric.buildActivity(MerchantLoginActivity.class).setup().get();
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_pwd, PASSWORD);
        press(login, R.id.btn_login);
        assertTrue(await(login::isFinishing));
        return next(login, MerchantListActivity.class);
    }

    /** The shop's home, from its row of the signed-in merchant's shop list. */
    protected static MerchantIndexPageActivity home(MerchantListActivity list, String shopName) {
        XRecyclerView rows = list.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> texts(list).contains(shopName)));
        clickNearest(rowWith(rows, shopName));
        MerchantIndexPageActivity home = next(list, MerchantIndexPageActivity.class);
        assertTrue(await(() -> shopName.equals(text(home, R.id.tv_name))));
        return home;
    }

    /** Answers the gallery request the screen made with a picture file of the given name. */
    protected static void pick(Activity a, String name) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 7, 1, 7});
        }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Taps the wheel of the latest BaseStringDialog on the row of the given index, then confirms. */
    protected static void wheel(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        View w = d.findViewById(R.id.mWheelView);
        float y = w.getHeight() / 2f + index * 40 * w.getResources().getDisplayMetrics().density;
        w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w.getWidth() / 2f, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, w.getWidth() / 2f, y, 0));
        click(d.findViewById(R.id.bt_sure));
    }

    /**
     * A click on a button bound by xUtils' @Event, which drops a click that comes within 300 ms of
     * the last one it took (in any screen): waits that long first.
     */
    protected static void press(View v) {
        long wait = 320;
        try {
            java.lang.reflect.Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                    .getDeclaredField("lastClickTime");
            last.setAccessible(true);
            wait = last.getLong(null) + 320 - System.currentTimeMillis();
        } catch (ReflectiveOperationException e) {
            // unknown: wait the whole span
        }
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        click(v);
    }

    protected static void press(Activity a, int id) {
        press(a.findViewById(id));
    }

    /** Turns the main looper for about a second: for answers that change nothing on screen. */
    protected static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

}
