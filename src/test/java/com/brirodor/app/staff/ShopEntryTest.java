/*
 * Drives two shop applications through the app's screens and then checks what landed in the
 * server's store. The first test goes from the my tab's entry page to a franchise form and then to
 * a second page of three document photos. The second goes from the join page to a form with a
 * region picker, a store photo grid and a code, and then to the same photo page. Each flow must
 * end with every page of the flow finishing, a shopApplication row keyed by the signed-in user,
 * and a user flag set. The two flows write different source values and different flags.
 */
package com.brirodor.app.staff;

import android.widget.GridView;

import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.EnterShopActivity;
import com.brirodor.app.ui.activity.my.JiaMengJZActivity;
import com.brirodor.app.ui.activity.my.JoinActivity;
import com.brirodor.app.ui.activity.my.ShopInfoActivity;
import com.brirodor.app.ui.activity.my.ShopInfoTwoActivity;
import com.brirodor.app.ui.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Applying to open a shop: the entry page with the franchise form, and the join page with the two-step form. */
public class ShopEntryTest extends StaffTestBase {

    @Test
    public void entryFormAppliesForAShopWithLogoCodeIdPhotosAndLocation() throws Exception {
        // The returned user id keys both the stored application and the user row checked at the
        // end.
        String uid = LoginTest.signIn("13916000001");
        // These coordinates come back as the application's lat and lng at the end, so they must
        // match the values asserted there.
        device(31.2365, 121.5040);
        MyFragment me = myTab("用户0001");
        tap(me.getView().findViewById(R.id.btn_rzsd));
        EnterShopActivity entry = next(me.getActivity(), EnterShopActivity.class);
        assertTrue(await(() -> web(entry).contains("商家入驻须知")));
        click(entry, R.id.btn_submit);
        JiaMengJZActivity form = next(entry, JiaMengJZActivity.class);

        // Pressing next on an incomplete form shows one validation toast at a time; here they come
        // as logo, then name, then code.
        click(form, R.id.btn_next);
        assertEquals("请上传商家Logo", ShadowToast.getTextOfLatestToast());
        click(form, R.id.btn_logos);
        pick(form, "logo16.png");
        // The upload counts as done once the activity's imgKey field is set.
        assertTrue(await(() -> field(form, "imgKey") != null));
        click(form, R.id.btn_next);
        assertEquals("请输入商家名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ed_name, "西湖到家家政");
        type(form, R.id.ed_address, "杭州市西湖区文三路90号");
        type(form, R.id.ed_tel, "0571-88001616");
        type(form, R.id.ed_yyfw, "保洁、月嫂");
        type(form, R.id.ed_lxr, "沈丽");
        click(form, R.id.tv_upCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ed_lxrTel, "13916000002");
        click(form, R.id.tv_upCode);
        assertTrue(await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        click(form, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The code is read from the server's store for that phone, so the form gets the one
        // actually issued.
        type(form, R.id.ed_code, server.store.codeOf("13916000002"));
        click(form, R.id.btn_next);
        ShopInfoTwoActivity two = next(form, ShopInfoTwoActivity.class);

        // With no photos uploaded, submit names the ID card front first.
        click(two, R.id.btn_submit);
        assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
        String[] keys = {"key1", "key2", "key3"};
        int[] buttons = {R.id.btn_zmz, R.id.btn_fmz, R.id.btn_yyzz};
        // The entity is fetched once; the three buttons fill its fields key1, key2 and key3, in
        // that order.
        Object entity = field(two, "entity");
        for (int i = 0; i < 3; i++) {
            click(two, buttons[i]);
            pick(two, "card16-" + i + ".png");
            // Copied into a local because a lambda can only capture effectively final variables,
            // and the loop index changes.
            String key = keys[i];
            assertTrue(await(() -> field(entity, key) != null));
        }
        click(two, R.id.btn_submit);
        assertTrue(await(two::isFinishing));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // Finishing the last page also closes the form and entry pages.
        assertTrue(form.isFinishing() && entry.isFinishing());

        Map<String, Object> a = application(uid);
        assertEquals("info/applyShop", a.get("source"));
        assertEquals("西湖到家家政", a.get("businessName"));
        assertEquals("杭州市西湖区文三路90号", a.get("businessRegion"));
        assertEquals("保洁、月嫂", a.get("businessScope"));
        assertEquals("沈丽", a.get("contacts"));
        assertEquals("13916000002", a.get("contactsPhone"));
        // The 1e-6 tolerance compares the stored doubles with the device position set at the
        // start.
        assertEquals(31.2365, (Double) a.get("lat"), 1e-6);
        assertEquals(121.5040, (Double) a.get("lng"), 1e-6);
        // Each stored key must resolve to an uploaded file: businessLogo here, then two of the
        // three photos under idCard and the third as businessPic.
        assertNotNull(server.store.file(String.valueOf(a.get("businessLogo"))));
        assertEquals(2, ((List<?>) a.get("idCard")).size());
        assertNotNull(server.store.file(String.valueOf(((List<?>) a.get("idCard")).get(1))));
        assertNotNull(server.store.file(String.valueOf(a.get("businessPic"))));
        // The entry flow marks the user as a merchant; the join flow in the next test sets isHouse
        // instead and leaves isMerchant at 0.
        assertEquals("1", server.store.find("user", "userId", uid).get("isMerchant"));

        // Back on the entry page, the application is under review.
        MyFragment again = myTab("用户0001");
        tap(again.getView().findViewById(R.id.btn_rzsd));
        // With an application pending, submit on the entry page shows a toast instead of opening
        // the form again.
        EnterShopActivity review = next(again.getActivity(), EnterShopActivity.class);
        click(review, R.id.btn_submit);
        assertEquals("入驻审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinFormAppliesWithRegionAndStorePhotosAndAWrongCodeIsRefused() throws Exception {
        String uid = LoginTest.signIn("13916000003");
        // These coordinates flow into the stored lat, as with the entry flow.
        device(22.5410, 113.9510);
        MyFragment me = myTab("用户0003");
        tap(me.getView().findViewById(R.id.btn_jmjz));
        JoinActivity join = next(me.getActivity(), JoinActivity.class);
        assertTrue(await(() -> web(join).contains("家政公司加盟")));
        click(join, R.id.btn_submit);
        ShopInfoActivity form = next(join, ShopInfoActivity.class);

        click(form, R.id.btn_logos);
        pick(form, "logo16b.png");
        assertTrue(await(() -> field(form, "imgKey") != null));
        type(form, R.id.ed_name, "南山好帮手家政");
        // Without a region, next stops on the region toast even though the logo and name are
        // filled.
        click(form, R.id.btn_next);
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        click(form, R.id.btn_qx);
        // Confirming the picker untouched accepts its default choice, which tv_dq shows as three
        // dash-separated parts.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        String region = text(form, R.id.tv_dq);
        assertEquals(3, region.split("-").length);
        type(form, R.id.ed_address, "科苑路15号");
        type(form, R.id.ed_tel, "0755-26001616");
        type(form, R.id.ed_yyfw, "保姆、钟点工");
        type(form, R.id.ed_lxr, "陈敏");
        type(form, R.id.ed_lxrTel, "13916000004");
        click(form, R.id.tv_upCode);
        assertTrue(await(() -> server.store.codeOf("13916000004") != null));
        String code = server.store.codeOf("13916000004");
        // Types a code that is bound to differ from the issued one: if the server issued 000000
        // the form gets 111111, otherwise 000000.
        type(form, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.btn_next);
        // A code is present, so the form accepts it and stops on the missing store photos.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        GridView grid = form.findViewById(R.id.mGridView);
        // Cell 0 opens the picker for two photos; after that, cell 2 is the cell just past them
        // and takes a third, making three.
        grid.performItemClick(null, 0, 0);
        pick(form, "store16-1.png", "store16-2.png");
        grid.performItemClick(null, 2, 2);
        pick(form, "store16-3.png");
        List<?> photos = (List<?>) field(form, "storePic");
        assertTrue(await(() -> photos.size() == 3));
        // Deleting the first photo drops the list to two, while the adapter still reports three
        // cells, so the grid holds one cell beyond the photos.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_del));
        assertEquals(2, photos.size());
        assertEquals(3, grid.getAdapter().getCount());

        // A wrong code passes the form (it only checks one is there) and is refused on submitting.
        click(form, R.id.btn_next);
        ShopInfoTwoActivity wrong = next(form, ShopInfoTwoActivity.class);
        // Photos must be uploaded again because each pass opens a fresh second page.
        idPhotos(wrong);
        click(wrong, R.id.btn_submit);
        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code leaves no application stored for this user.
        assertEquals(null, application(uid));
        // Closing the failed page returns to the form, whose other fields and photos are kept, so
        // only the code is retyped.
        wrong.finish();

        type(form, R.id.ed_code, code);
        click(form, R.id.btn_next);
        ShopInfoTwoActivity two = next(form, ShopInfoTwoActivity.class);
        idPhotos(two);
        click(two, R.id.btn_submit);
        assertTrue(await(two::isFinishing));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing() && join.isFinishing());

        Map<String, Object> a = application(uid);
        assertEquals("business/apply", a.get("source"));
        assertEquals("南山好帮手家政", a.get("businessName"));
        // The stored region is exactly the picker text, and the typed address goes to
        // detailedRegion instead.
        assertEquals(region, a.get("businessRegion"));
        assertEquals("科苑路15号", a.get("detailedRegion"));
        assertEquals("保姆、钟点工", a.get("businessScope"));
        List<?> stored = (List<?>) a.get("storePic");
        // Only the two photos left after the deletion are stored, and each must resolve to a file.
        assertEquals(2, stored.size());
        for (Object key : stored) {
            assertNotNull(server.store.file(String.valueOf(key)));
        }
        assertEquals(22.5410, (Double) a.get("lat"), 1e-6);
        assertEquals("1", server.store.find("user", "userId", uid).get("isHouse"));
        assertEquals("0", server.store.find("user", "userId", uid).get("isMerchant"));
    }

    /**
     * Uploads three ID photos on a fresh second page and waits until entity fields key1 to key3
     * are each set; building the key inside the loop keeps what the lambda captures effectively
     * final.
     */
    private static void idPhotos(ShopInfoTwoActivity two) throws Exception {
        Object entity = field(two, "entity");
        int[] buttons = {R.id.btn_zmz, R.id.btn_fmz, R.id.btn_yyzz};
        for (int i = 0; i < 3; i++) {
            click(two, buttons[i]);
            pick(two, "id16-" + i + ".png");
            String key = "key" + (i + 1);
            assertTrue(await(() -> field(entity, key) != null));
        }
    }

    /**
     * Returns the shopApplication row for the user, or null when there is none, which the
     * wrong-code check relies on.
     */
    private static Map<String, Object> application(String uid) {
        return server.store.find("shopApplication", "userId", uid);
    }
}
