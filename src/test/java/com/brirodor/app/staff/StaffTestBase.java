/*
 * Shared helpers for the staff and shop-entry tests: some drive screens (opening the "my" tab,
 * timed taps, reading the web view), some fake the device (permissions, a GPS fix, a gallery
 * answer), and some insert server rows. The screen helpers work on real activities built with
 * Robolectric and answer the requests those activities start. The row builders insert a shop, then
 * orders and applications keyed by that shop's businessId. A shop must therefore be made before
 * orders or applicants, and an order before an applicant that names its orderId.
 */
package com.brirodor.app.staff;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.base.frame.weigt.XBottomTabView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.MainActivity;
import com.brirodor.app.ui.fragment.MyFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the shop entry and staff tests share. */
abstract class StaffTestBase extends AppTestBase {

    /** The "my" tab of a freshly started main screen, once the signed-in user is shown. */
    static MyFragment myTab(String userName) {
        // Builds the main screen through setup() and selects the fourth pager page before reading
        // the fragment list, so the search runs with that page current.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((XBottomTabView) main.findViewById(R.id.mBottomTabView)).getViewPager().setCurrentItem(3);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                View me = f.getView();
                // Asserts, through await, that the tab's name field shows this user; a tab that
                // never shows the name fails here rather than being returned.
                assertTrue(await(() -> userName.equals(text(me, R.id.tv_name))));
                return (MyFragment) f;
            }
        }
        // Reached only when no attached fragment is a MyFragment.
        throw new AssertionError("no my tab");
    }

    /** A tap on a view bound through xUtils' @Event, which drops taps closer than 300 ms. */
    static void tap(View v) {
        // The sleep comes before the click, so two tap calls in a row are always at least 310 ms
        // apart, which is just over the 300 ms window.
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared; the click still happens.
            Thread.currentThread().interrupt();
        }
        click(v);
    }

    static void click(Activity a, int id) {
        // Idling the main looper afterwards runs whatever the click posted before the caller's
        // next assertion.
        click(a.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The HTML the web view was last given ("" before any). */
    static String web(Activity a) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) a.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    /** Gallery, camera and location allowed, and a GPS fix at the point. */
    static void device(double lat, double lng) {
        // Granted on the application, so every activity built later in the test sees these
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamped with the current time, so each call gives a fix for the moment it was made.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** Answers the gallery request the screen made with small picture files of these names. */
    static void pick(Activity a, String... names) throws IOException {
        // Takes the next for-result request off the activity's queue; the next call to pick reads
        // the one after it.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no gallery request", request);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Intent result = new Intent();
        for (String name : names) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each file gets the same six bytes.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 6});
            }
            // The first file goes in the data URI, the second starts the ClipData and any later
            // ones are added to it; with names a, b, c the result has data a and clip items b, c.
            // One name leaves the clip data null, and no names leave the result empty.
            if (result.getData() == null) {
                result.setData(Uri.fromFile(f));
            } else if (result.getClipData() == null) {
                result.setClipData(ClipData.newRawUri(name, Uri.fromFile(f)));
            } else {
                result.getClipData().addItem(new ClipData.Item(Uri.fromFile(f)));
            }
        }
        // Replies with the request's own intent, so the result reaches the request pick just took.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /** True when a row of the list shows the text. */
    static boolean listed(View list, String text) {
        // Turns rowWith's AssertionError into false; any other exception still propagates.
        try {
            rowWith(list, text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** A shop the platform approved for the user (no screen of the app makes one). */
    static Map<String, Object> shopOf(String ownerId, String name) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("businessName", name);
        b.put("businessLogo", "seed-shop16.png");
        b.put("businessScore", 4.6);
        b.put("isAuthentication", "1");
        b.put("businessPhone", "0571-86001616");
        b.put("serviceType", "保洁、保姆/钟点工、月嫂/育儿嫂");
        b.put("kinds", new java.util.ArrayList<>(java.util.Arrays.asList("1", "2", "3")));
        b.put("businessAddress", "浙江省-杭州市-西湖区-文三路16号");
        b.put("province", "浙江省");
        b.put("city", "杭州市");
        b.put("area", "西湖区");
        b.put("reserveNum", 5);
        b.put("ownerId", ownerId);
        // The insert gives the map its businessId; orderOf and applicantOf read that key later.
        server.store.insert("business", "businessId", b);
        // Must follow the insert because it reads businessId: with id 7 the number is "JZ167". Set
        // after the insert, it is in the returned map but was not part of the map at insert time.
        b.put("shopNumbering", "JZ16" + b.get("businessId"));
        return b;
    }

    /** A house order of the shop, as booking makes it (kind 1 保洁, 2 保姆/钟点工, 3 月嫂/育儿嫂). */
    static Map<String, Object> orderOf(Map<String, Object> shop, int kind, String status, String contact, String phone) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", "0");
        o.put("housId", shop.get("businessId"));
        o.put("shopName", shop.get("businessName"));
        o.put("type", String.valueOf(kind));
        // Indexes by kind, so 0 gives the empty string and anything outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        o.put("serviceType", new String[]{"", "保洁", "保姆/钟点工", "月嫂/育儿嫂"}[kind]);
        o.put("status", status);
        o.put("isEvaluation", "0");
        o.put("money", "0.00");
        // kind is appended as one digit after the fixed prefix, so kinds 1 to 3 each give a
        // different, well-formed time.
        o.put("createTime", "2024-06-0" + kind + " 09:30:00");
        o.put("orderTime", "2024-06-0" + kind + " 09:30:00");
        o.put("contactName", contact);
        o.put("contactPhone", phone);
        o.put("serviceAddress", "杭州市西湖区文三路" + kind + "号");
        o.put("adminOrder", 0);
        // The orderNo below reads the orderId this insert gives, so it too must come after the
        // insert.
        server.store.insert("houseOrder", "orderId", o);
        o.put("orderNo", "JZ20240601" + o.get("orderId"));
        return o;
    }

    /** Someone's application to serve an order of the shop, as the worker's form sends it. */
    static Map<String, Object> applicantOf(Map<String, Object> shop, Object orderId, String name, String phone) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("userId", "0");
        a.put("businessId", shop.get("businessId"));
        // Stored as text through String.valueOf, so a numeric id and its string form give the same
        // value, and null gives "null".
        a.put("orderId", String.valueOf(orderId));
        a.put("status", "0");
        a.put("createTime", "2024-06-05 10:00:00");
        a.put("name", name);
        a.put("phone", phone);
        a.put("businessType", "1");
        a.put("place", "安徽省");
        a.put("province", "浙江省");
        a.put("city", "杭州市");
        a.put("adress", "西湖区");
        a.put("workExp", "4年");
        a.put("money", "5500元/月");
        a.put("birthDay", "1985-03-02");
        a.put("sex", "1");
        a.put("marriage", "已婚");
        a.put("nation", "汉族");
        a.put("education", "高中");
        a.put("height", "160");
        a.put("selfBrief", "做事细心，会做江浙菜。");
        a.put("portrait", "seed-apply16.png");
        a.put("servicePics", new java.util.ArrayList<>());
        // Unlike the shop and order builders, nothing is added after the insert.
        server.store.insert("serviceApply", "applicationId", a);
        return a;
    }
}
