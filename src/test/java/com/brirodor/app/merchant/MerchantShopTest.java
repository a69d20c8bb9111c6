/*
 * Robolectric tests drive the merchant screens against the server's store. Each test seeds a shop
 * with newShop, signs in as its owner, opens the shop's home from the shop list with home, and
 * then reaches one screen by pressing a button and taking the started activity with next.
 * Assertions first read shown text, toasts and dialogs, then check the store's rows and files to
 * prove what the screens sent. Screens that load data are read only after await reports the
 * expected state. The private helpers at the end run the admin search and grant, seed orders and
 * list saved JPEG files.
 */
package com.brirodor.app.merchant;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.frame.weigt.SwipeLayout;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.CleaningActivity;
import com.brirodor.app.ui.activity.home.service.HelpInfoActivity;
import com.brirodor.app.ui.activity.my.merchant.AdminSearchActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessAdminActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessInfoActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessInfoEditActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchBuildCodeActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchantIndexPageActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchantListActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchantLoginActivity;
import com.brirodor.app.utils.LocationUtils;
import com.brirodor.app.utils.SharedCacheUtils;
import com.brirodor.app.utils.XFileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test seeds its shop and users under a phone number of its own. The server field, PASSWORD
 * and the screen helpers come from MerchantTestBase.
 */
public class MerchantShopTest extends MerchantTestBase {

    @Test
    public void signInListsTheShopsAndShowsAShopsHome() {
        Map<String, Object> shop = newShop("13917000001", "观前优家17");
        // The same owner gets a second shop with status "1". It is the shop whose row later
        // answers only with the not-listed toast and starts no activity.
        newShop("13917000001", "平江路家政17").put("status", "1");
        // Six orders feed the home figures. Only the two status "2" orders add up to the total:
        // 300.00 + 200.00 = 500.00. Of those, only the one paid now counts toward today's 300.00.
        // The 120.00 and 99.00 orders stay out of both sums.
        order(shop, "0", "0.00", "");
        order(shop, "1", "120.00", "");
        order(shop, "3", "0.00", "");
        order(shop, "2", "300.00", Store.now());
        order(shop, "2", "200.00", "2020-01-01 10:00:00");
        order(shop, "6", "99.00", "2020-01-02 10:00:00");

        // Empty fields are checked in order, phone first and then password, and each has its own
        // toast.
        MerchantLoginActivity login = Robolectric.buildActivity(MerchantLoginActivity.class).setup().get();
        press(login, R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_phone, "13917000001");
        press(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_pwd, "wrong17");
        press(login, R.id.btn_login);
        // settle lets the rejected sign-in finish. A wrong password keeps the login open and
        // creates no user row for the phone.
        settle();
        assertFalse(login.isFinishing());
        assertNull(server.store.find("user", "phone", "13917000001"));

        type(login, R.id.ed_pwd, PASSWORD);
        press(login, R.id.btn_login);
        // After a correct password the login finishes. The token cached under TOKEN_MEG maps back
        // in the store to the same user. That user owns the seeded shop and carries isHouse "2".
        assertTrue(await(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = server.store.find("user", "phone", "13917000001");
        assertEquals(user, server.store.userByToken(SharedCacheUtils.get("TOKEN_MEG", "")));
        assertEquals(user.get("userId"), shop.get("ownerId"));
        assertEquals("2", user.get("isHouse"));

        MerchantListActivity list = next(login, MerchantListActivity.class);
        XRecyclerView rows = list.findViewById(R.id.mXRecyclerView);
        // Both of the owner's shops are listed and awaited as two rows, with the owner marker on
        // them.
        assertTrue(await(() -> rows(rows) == 2));
        assertTrue(texts(list).contains("观前优家17") && texts(list).contains("平江路家政17") && texts(list).contains("(店主)"));
        clickNearest(rowWith(rows, "平江路家政17"));
        assertEquals("商家未上架，请联系官方客服", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // home opens the listed shop's index page by name. Its text carries the shop's tags,
        // service types, district, phone and address as seeded.
        MerchantIndexPageActivity home = home(list, "观前优家17");
        String shown = texts(home);
        for (String s : new String[]{"守时", "专业", "保洁、保姆/钟点工", "苏州市姑苏区", "0512-65001717", "江苏省-苏州市-姑苏区-人民路1号"}) {
            assertTrue(s, shown.contains(s));
        }
        assertEquals("300.00", text(home, R.id.tv_jr_money));
        assertEquals("500.00", text(home, R.id.tv_zong_money));
        // The booking figure is 5 of the six seeded orders. The booked, unpaid and released badges
        // each count exactly one order.
        assertEquals("5", text(home, R.id.tv_yuyue));
        assertEquals("1", text(home.findViewById(R.id.bt_yuyue), R.id.itv_num));
        assertEquals("1", text(home.findViewById(R.id.bt_dfk), R.id.itv_num));
        assertEquals("1", text(home.findViewById(R.id.bt_release), R.id.itv_num));
        // The owner sees the shop-info button; the admin test checks that the same button is gone
        // for an admin.
        assertEquals(View.VISIBLE, home.findViewById(R.id.bt_dpzl).getVisibility());
    }

    @Test
    public void shopInfoIsShownAndEditedWithItsPictures() throws Exception {
        Map<String, Object> shop = newShop("13917000011", "山塘家政17");
        MerchantIndexPageActivity home = home(merchantSignIn("13917000011"), "山塘家政17");
        click(home.findViewById(R.id.bt_dpzl));
        BusinessInfoActivity info = next(home, BusinessInfoActivity.class);
        // The info screen's name is awaited before the other fields are read. The registered
        // capital is shown with its 万元 unit.
        assertTrue(await(() -> "山塘家政17".equals(text(info, R.id.tv_name))));
        assertEquals("60万元", text(info, R.id.tv_zczb));
        assertEquals("上架", text(info, R.id.tv_ztai));
        assertEquals("江苏省-苏州市-姑苏区-人民路1号", text(info, R.id.tv_sjdz));

        press(info, R.id.lin_right);
        // The editor splits the stored address at its dashes. The first three parts (province,
        // city, district) go to the region label and the fourth to the street field.
        BusinessInfoEditActivity edit = next(info, BusinessInfoEditActivity.class);
        assertEquals("山塘家政17", text(edit, R.id.ed_name));
        assertEquals("江苏省-苏州市-姑苏区", text(edit, R.id.tv_dq));
        assertEquals("人民路1号", text(edit, R.id.ed_address));
        // Picking a logo uploads it, and headUrl becomes the server's file name: eight digits, a
        // dash, 32 lowercase hex digits and .jpg.
        press(edit, R.id.img_logo);
        pick(edit, "logo17.png");
        assertTrue(await(() -> String.valueOf(field(edit, "headUrl")).matches("\\d{8}-[0-9a-f]{32}\\.jpg")));
        ((AdapterView<?>) edit.findViewById(R.id.mGridView)).performItemClick(null, 1, 1);
        pick(edit, "room17.png");
        assertTrue(await(() -> ((List<?>) field(edit, "listUrls")).size() == 1));
        // Clearing every tag leaves none; three are then given again.
        press(edit, R.id.bt_tag);
        Dialog none = ShadowDialog.getLatestDialog();
        ((EditText) none.findViewById(R.id.et_b_one)).setText("");
        ((EditText) none.findViewById(R.id.et_b_two)).setText("");
        click(none.findViewById(R.id.btn_submit));
        assertEquals("", text(edit, R.id.tv_tag));
        press(edit, R.id.bt_tag);
        Dialog tags = ShadowDialog.getLatestDialog();
        ((EditText) tags.findViewById(R.id.et_b_one)).setText("守时");
        ((EditText) tags.findViewById(R.id.et_b_two)).setText("专业");
        ((EditText) tags.findViewById(R.id.et_b_three)).setText("母婴");
        click(tags.findViewById(R.id.btn_submit));
        // Three tags are joined with commas on the label and saved as a three-item list in
        // businessTag.
        assertEquals("守时,专业,母婴", text(edit, R.id.tv_tag));
        ((CheckBox) edit.findViewById(R.id.rb_bh)).setChecked(true);
        type(edit, R.id.ed_address, "人民路17号");
        type(edit, R.id.et_lxr, "陈店长");
        type(edit, R.id.et_lxrdh, "13917000012");

        // With the name emptied, saving gives the name toast and the editor stays open. The
        // street, contact and phone typed above are kept for the next save.
        type(edit, R.id.ed_name, "");
        press(edit, R.id.btn_right);
        assertTrue(await(() -> "请输入店铺名称".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(edit.isFinishing());
        type(edit, R.id.ed_name, "山塘优家17");
        press(edit, R.id.btn_right);
        assertTrue(await(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The store row holds the edited values. The address is rebuilt from the unchanged region
        // plus the new street.
        assertEquals("山塘优家17", shop.get("businessName"));
        assertEquals(Arrays.asList("守时", "专业", "母婴"), shop.get("businessTag"));
        assertEquals("保洁、保姆/钟点工、月嫂/育儿嫂", shop.get("serviceType"));
        assertEquals("江苏省-苏州市-姑苏区-人民路17号", shop.get("businessAddress"));
        assertEquals("陈店长", shop.get("contact"));
        String logo = String.valueOf(shop.get("businessLogo"));
        assertTrue(logo.matches("\\d{8}-[0-9a-f]{32}\\.jpg") && server.store.file(logo) != null);
        // servicePic keeps the seeded picture first and appends the grid upload, two pictures in
        // all. The new one exists as a stored file.
        List<?> pictures = (List<?>) shop.get("servicePic");
        assertEquals(2, pictures.size());
        assertEquals("seed-shop17-1.png", pictures.get(0));
        assertNotNull(server.store.file(String.valueOf(pictures.get(1))));

        // A fresh info screen, built from the same intent, loads the saved shop again. Its edit
        // button then opens an editor that already holds the new name.
        BusinessInfoActivity again = Robolectric.buildActivity(BusinessInfoActivity.class, info.getIntent()).setup().get();
        assertTrue(await(() -> "山塘优家17".equals(text(again, R.id.tv_name))));
        // Saved again without a new picture, the shop keeps its logo and pictures as they were.
        press(again, R.id.lin_right);
        BusinessInfoEditActivity unchanged = next(again, BusinessInfoEditActivity.class);
        assertTrue(await(() -> "山塘优家17".equals(text(unchanged, R.id.ed_name))));
        press(unchanged, R.id.btn_right);
        assertTrue(await(unchanged::isFinishing));
        assertEquals(logo, shop.get("businessLogo"));
        assertEquals(pictures, shop.get("servicePic"));
        // The reloaded screen shows the contact and contact phone saved by the first edit and all
        // three service types.
        assertEquals("陈店长", text(again, R.id.tv_gslxr));
        assertEquals("13917000012", text(again, R.id.tv_gslxr_tell));
        assertEquals("保洁、保姆/钟点工、月嫂/育儿嫂", text(again, R.id.tv_fwlx));

        // The uploaded logo shows on the business list (the shop's district) and page, from an address the server serves.
        LocationUtils.getInstance().are = "姑苏区";
        try {
            // CleaningActivity with tag "1" lists the businesses of the district set above. This
            // shop's row shows the uploaded logo.
            XRecyclerView list = open(CleaningActivity.class, "tag", "1").findViewById(R.id.mXRecyclerView);
            assertTrue(await(() -> rows(list) > 1));
            showsPicture(rowWith(list, "山塘优家17").findViewById(R.id.iv_pic), logo);
        } finally {
            // The district is reset in finally, so the shared LocationUtils instance does not keep
            // it after this block, even when an assertion fails.
            LocationUtils.getInstance().are = null;
        }
        // HelpInfoActivity, opened with the shop's businessId and type "1", shows the shop's page
        // with the same logo.
        HelpInfoActivity page = open(HelpInfoActivity.class, "id", String.valueOf(shop.get("businessId")), "type", "1");
        assertTrue(await(() -> "山塘优家17".equals(text(page, R.id.tv_name))));
        showsPicture(page.findViewById(R.id.iv_pic), logo);
    }

    @Test
    public void shopCodeIsShownAndSavedToAFile() {
        Map<String, Object> shop = newShop("13917000021", "石路家政17");
        MerchantIndexPageActivity home = home(merchantSignIn("13917000021"), "石路家政17");
        click(home.findViewById(R.id.iv_right));
        // The code screen shows the shop's name and its shopNumbering. The QR image is awaited
        // until it has a drawable.
        MerchBuildCodeActivity code = next(home, MerchBuildCodeActivity.class);
        assertEquals("石路家政17", text(code, R.id.tv_name));
        assertEquals(shop.get("shopNumbering"), text(code, R.id.tv_code));
        ImageView qr = code.findViewById(R.id.img_code);
        assertTrue(await(() -> qr.getDrawable() != null));

        // Saving must add exactly one JPEG under XFileUtil.BASE_PATH. Counting before and after
        // keeps earlier files out of the check.
        int before = jpegs().size();
        click(code.findViewById(R.id.btn_save));
        List<File> saved = jpegs();
        assertEquals(before + 1, saved.size());
        Intent scan = null;
        // The loop keeps the last media-scanner broadcast. The file in its data path must be among
        // the saved JPEGs and must not be empty.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scan = "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(i.getAction()) ? i : scan;
        }
        File file = new File(scan.getData().getPath());
        assertTrue(saved.contains(file) && file.length() > 0);
    }

    @Test
    public void ownerAuthorisesAdminsFromASearchAndWithdrawsOne() {
        // Two plain users are signed in first so the admin search can find their accounts. Their
        // returned ids are used at the end to read isAdmin.
        String first = LoginTest.signIn("13917000032");
        String second = LoginTest.signIn("13917000033");
        Map<String, Object> shop = newShop("13917000031", "金门家政17");
        MerchantIndexPageActivity home = home(merchantSignIn("13917000031"), "金门家政17");
        click(home.findViewById(R.id.bt_glyxx));
        BusinessAdminActivity admins = next(home, BusinessAdminActivity.class);
        XRecyclerView list = admins.findViewById(R.id.mXRecyclerView);
        // A new shop has no admins, which the no-data view shows.
        assertTrue(await(() -> admins.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));

        authorise(admins, "13917000032", "用户0032");
        authorise(admins, "13917000033", "用户0033");
        assertTrue(await(() -> rows(list) == 2 && texts(admins).contains("用户0032") && texts(admins).contains("用户0033")));

        press(admins, R.id.bt_admin);
        AdminSearchActivity search = next(admins, AdminSearchActivity.class);
        XRecyclerView found = search.findViewById(R.id.mXRecyclerView);
        // Searching the owner's own phone finds one row. Confirming is refused with a toast and
        // the search stays open, whereas a successful grant finishes it.
        search(search, "13917000031");
        assertTrue(await(() -> rows(found) == 1));
        clickNearest(rowWith(found, "用户0031"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(() -> "店主无需授权".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(search.isFinishing());
        // An unknown phone gives zero rows and shows the search screen's no-data view.
        search(search, "13917099999");
        assertTrue(await(() -> rows(found) == 0 && search.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));

        View row = rowWith(list, "用户0032");
        SwipeLayout swipe = row.findViewById(R.id.mSwipeLayout);
        // Withdrawal is reached by swiping the row open. The delete button closes the swipe before
        // the confirm dialog, and confirming removes the row.
        swipe.SimulateScroll(SwipeLayout.SCROLL_OPEN);
        assertTrue(swipe.getScrollX() > 0);
        click(row.findViewById(R.id.btn_del));
        assertEquals(0, swipe.getScrollX());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(() -> "已取消授权".equals(ShadowToast.getTextOfLatestToast()) && rows(list) == 1));
        assertFalse(texts(admins).contains("用户0032"));
        // The withdrawn user's isAdmin is back to "0" while the other admin stays "1".
        assertEquals("0", server.store.find("user", "userId", first).get("isAdmin"));
        assertEquals("1", server.store.find("user", "userId", second).get("isAdmin"));

        // The remaining admin manages the shop without the owner's entries; the withdrawn one may not.
        LoginTest.signIn("13917000033");
        // The remaining admin's list shows the shop without the owner marker. On its home, the
        // shop-info and admin buttons are gone.
        MerchantListActivity theirs = Robolectric.buildActivity(MerchantListActivity.class).setup().get();
        assertTrue(await(() -> texts(theirs).contains("金门家政17")));
        assertFalse(texts(theirs).contains("(店主)"));
        MerchantIndexPageActivity adminHome = home(theirs, "金门家政17");
        assertEquals(View.GONE, adminHome.findViewById(R.id.bt_dpzl).getVisibility());
        assertEquals(View.GONE, adminHome.findViewById(R.id.bt_glyxx).getVisibility());
        // Signed in as the withdrawn admin, opening the shop's info by id shows the
        // incomplete-info toast.
        LoginTest.signIn("13917000032");
        Intent infoOfShop = new Intent(RuntimeEnvironment.getApplication(), BusinessInfoActivity.class)
                .putExtra("id", String.valueOf(shop.get("businessId")));
        Robolectric.buildActivity(BusinessInfoActivity.class, infoOfShop).setup();
        assertTrue(await(() -> "商家信息不完整，请联系客服协助处理".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** From the admin list: search the phone, tap the user, confirm. */
    private static void authorise(BusinessAdminActivity admins, String phone, String name) {
        press(admins, R.id.bt_admin);
        AdminSearchActivity search = next(admins, AdminSearchActivity.class);
        search(search, phone);
        XRecyclerView found = search.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(found) == 1));
        clickNearest(rowWith(found, name));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        // A successful grant finishes the search screen and toasts, which leaves the admin list in
        // front for the next call.
        assertTrue(await(search::isFinishing));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The query is sent the way the keyboard's search key would: the text is set, then
     * IME_ACTION_SEARCH is delivered to the box.
     */
    private static void search(AdminSearchActivity search, String text) {
        EditText box = search.findViewById(R.id.et_search);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A house order of the shop (booked, paid or refunded by customers on other screens). */
    private static void order(Map<String, Object> shop, String status, String money, String payTime) {
        Map<String, Object> o = new LinkedHashMap<>();
        // The order is tied to the shop through housId, copied from the shop's businessId.
        // createTime is always the current time.
        o.put("housId", shop.get("businessId"));
        o.put("shopName", shop.get("businessName"));
        o.put("status", status);
        o.put("money", money);
        o.put("createTime", Store.now());
        // An empty payTime leaves the key out, so the order has no pay time at all rather than an
        // empty one.
        if (!payTime.isEmpty()) {
            o.put("payTime", payTime);
        }
        server.store.insert("houseOrder", "orderId", o);
    }

    private static List<File> jpegs() {
        // listFiles returns null when the directory does not exist or cannot be read. An empty
        // list is then returned, so the first count is 0. Arrays.asList gives a fixed-size list,
        // which callers only read.
        File[] files = new File(XFileUtil.BASE_PATH).listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? new java.util.ArrayList<>() : Arrays.asList(files);
    }
}
