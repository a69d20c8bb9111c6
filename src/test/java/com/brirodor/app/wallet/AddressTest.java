/*
 * Tests of the address screens against the test server. The first test adds two addresses through
 * the add form, moves the default to the second, edits the first (refusing a bad phone), and
 * deletes it, checking each step in the list rows and the server's address table. The second test
 * fakes a location fix and picks a service address in the picker, first from nearby places and
 * then from typed search tips. The picker's result is then handed back to the form. Each screen is
 * a separate Robolectric activity, and its start intent or result is passed along by hand.
 */
package com.brirodor.app.wallet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.AddAddressActivity;
import com.brirodor.app.ui.activity.my.MyAddressActivity;
import com.brirodor.app.ui.activity.my.ServiceAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import static com.brirodor.app.wallet.WalletTest.hasRow;
import static com.brirodor.app.wallet.WalletTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestBase {

    /**
     * Skips started intents with no component, such as implicit ones, and discards them from the
     * queue. If none is left, intent is null and the assertion line throws NullPointerException.
     */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<Map<String, Object>> addresses(String userId) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> a : server.store.table("address")) {
            // Both sides go through String.valueOf, so a numeric and a string userId match alike.
            if (userId.equals(String.valueOf(a.get("userId")))) {
                out.add(a);
            }
        }
        return out;
    }

    /** Adds an address through the add screen opened from the list; returns the add screen. */
    private static AddAddressActivity add(MyAddressActivity list, String name, String detail) {
        // The add screen is started for a result, so it is taken from the for-result queue and
        // built from that same intent.
        click(list.findViewById(R.id.btn_add));
        ShadowActivity.IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddAddressActivity.class.getName(), forResult.intent.getComponent().getClassName());
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, forResult.intent).setup().get();
        View save = form.findViewById(R.id.btn_save);
        ((EditText) form.findViewById(R.id.ed_name)).setText(name);
        // Confirming the dialog right after opening it accepts whatever region it starts on; the
        // test never picks one.
        click(form.findViewById(R.id.btn_qy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        // With a name and a region but no detail, save must still be off; typing the detail is
        // what turns it on. The phone is never typed here, so the form must already hold one.
        assertFalse(save.isEnabled());
        ((EditText) form.findViewById(R.id.ed_detailsAddress)).setText(detail);
        assertTrue(save.isEnabled());
        click(save);
        assertTrue(await(form::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Sends the list the result the form would return; no data intent is passed.
        shadowOf(list).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        return form;
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        // The returned id is the one the address rows must carry.
        String userId = LoginTest.signIn("13915000041");
        WalletTest.myTabShown();
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        XRecyclerView rows = list.findViewById(R.id.mXRecyclerView);
        add(list, "张三", "建国路91号-1单元");
        assertTrue(await(() -> rows(rows) == 1));
        // The region is whatever remains once "-" plus the detail is stripped from the stored
        // address: for "A-B-C-" plus the detail it gives "A-B-C", which must split into 3 parts.
        String region = String.valueOf(addresses(userId).get(0).get("detailed")).replace("-建国路91号-1单元", "");
        assertEquals(3, region.split("-").length);
        // The first address added is labeled as the default.
        assertTrue(hasRow(rows, "张三  13915000041", region + "-建国路91号-1单元", "默认地址"));

        add(list, "李四", "光华路12号");
        assertTrue(await(() -> rows(rows) == 2));
        // The second becomes the default and moves to the top.
        click(rows.getRecyclerView().getChildAt(1).findViewById(R.id.btn_mr));
        assertTrue(await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        // Row order in the view follows the default, so after the change the first row must start
        // with the second contact's name.
        assertTrue(await(() -> ((TextView) rows.getRecyclerView().getChildAt(0).findViewById(R.id.tv_name)).getText().toString().startsWith("李四")));
        assertEquals("默认地址", ((TextView) rows.getRecyclerView().getChildAt(0).findViewById(R.id.btn_mr)).getText().toString());

        // Editing fills the form from the row; a wrong phone is refused.
        click(rows.getRecyclerView().getChildAt(1).findViewById(R.id.img_edit));
        // Editing starts the form with a plain start, not for a result, hence started() instead of
        // the for-result queue.
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, started(list, AddAddressActivity.class)).setup().get();
        assertEquals("张三", ((EditText) edit.findViewById(R.id.ed_name)).getText().toString());
        assertEquals(region, ((TextView) edit.findViewById(R.id.tv_dq)).getText().toString());
        assertEquals("建国路91号-1单元", ((EditText) edit.findViewById(R.id.ed_detailsAddress)).getText().toString());
        ((EditText) edit.findViewById(R.id.tv_phone)).setText("1391500");
        click(edit.findViewById(R.id.btn_save));
        assertTrue(await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) edit.findViewById(R.id.tv_phone)).setText("13800138000");
        ((EditText) edit.findViewById(R.id.ed_name)).setText("张小三");
        click(edit.findViewById(R.id.btn_save));
        assertTrue(await(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(await(() -> hasRow(rows, "张小三  13800138000", region + "-建国路91号-1单元")));
        // Still two rows, so saving the edit changed the old address rather than adding one.
        assertEquals(2, addresses(userId).size());

        // After the reorder, the row at index 1 is the first address, the one just edited.
        click(rows.getRecyclerView().getChildAt(1).findViewById(R.id.img_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(await(() -> rows(rows) == 1));
        assertEquals(1, addresses(userId).size());
        // Only the second contact's address is left.
        assertEquals("李四", addresses(userId).get(0).get("contactName"));
    }

    @Test
    public void serviceAddressIsPickedFromNearbyPlacesOrTypedTips() {
        LoginTest.signIn("13915000042");
        WalletTest.myTabShown();
        // Location permission and a current GPS fix must be set before the form and picker are
        // built, for the nearby list to load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9090);
        here.setLongitude(116.4645);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // The phone field starts with the signed-in number.
        assertEquals("13915000042", ((EditText) form.findViewById(R.id.tv_phone)).getText().toString());
        assertFalse(form.findViewById(R.id.btn_save).isEnabled());
        click(form.findViewById(R.id.btn_address));
        ShadowActivity.IntentForResult forResult = shadowOf(form).getNextStartedActivityForResult();
        // The picker is started with request code 1.
        assertEquals(1, forResult.requestCode);
        ServiceAddressActivity picker = Robolectric.buildActivity(ServiceAddressActivity.class, forResult.intent).setup().get();
        XRecyclerView places = picker.findViewById(R.id.mXRecyclerView);
        // More than one nearby row must load before the assertions.
        assertTrue(await(() -> rows(places) > 1));
        assertTrue(hasRow(places, "建华里小区", "建国路91号"));
        click(picker.findViewById(R.id.btn_sure));
        // Confirming with no row chosen gives this toast and leaves the picker open.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        EditText typed = picker.findViewById(R.id.ed_address);
        typed.setText("知春");
        // The search runs on an Enter key down, not on each text change.
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(await(() -> hasRow(places, "知春里社区")));
        click(places.getRecyclerView().getChildAt(0).findViewById(R.id.line_body));
        click(picker.findViewById(R.id.btn_sure));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Passes the picker's own result intent to the form, so the form reads the place that was
        // chosen.
        shadowOf(form).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("知春路30号", ((TextView) form.findViewById(R.id.tv_detailsAddress)).getText().toString());
    }
}
