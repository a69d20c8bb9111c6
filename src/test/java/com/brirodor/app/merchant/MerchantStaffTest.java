/*
 * Robolectric tests drive a shop's staff and applicant screens against the server's store. Each
 * test seeds a shop and signs in as its owner. It then reaches either the staff list, through
 * staffOf, or the applicant list from the shop home. Staff are added on the edit screen with
 * addStaff. The tests check the list's rows, search box, tabs and date filter, and use the swipe
 * actions on rows to unlist, sort and delete. Results are confirmed on screen after awaits and
 * again in the store's businessStaff and serviceApply rows, which tests also hold as live maps.
 */
package com.brirodor.app.merchant;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.base.frame.weigt.SwipeLayout;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.merchant.BusinessApplyPeopleActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessEditApplyProleActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessPeopleInfoActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessStaffActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessStaffInfoActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessStaffInfoEditActivity;
import com.brirodor.app.ui.activity.my.merchant.ChoiceTimeActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchantIndexPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MerchantStaffTest extends MerchantTestBase {

    @Test
    public void staffAreAddedThenListedByKindSearchAndDateAdded() throws Exception {
        BusinessStaffActivity staff = staffOf("13917000051", "虎丘家政17");
        XRecyclerView all = list(staff, 0);
        // A new shop has no staff, so the tab 0 list shows its no-data view.
        assertTrue(await(() -> noData(staff, 0)));

        press(staff, R.id.btn_right);
        BusinessStaffInfoEditActivity add = next(staff, BusinessStaffInfoEditActivity.class);
        type(add, R.id.et_name, "周小红");
        type(add, R.id.et_mobile, "13917000052");
        press(add, R.id.btn_right);
        // With only a name and phone, saving is refused until an occupation is chosen. addStaff
        // fills just these three fields, and its save succeeds.
        assertEquals("请选择家政职业", ShadowToast.getTextOfLatestToast());
        press(add, R.id.lin_jzzy);
        // Wheel index 0 shows 保洁. The check at the end of this step shows it is stored as persType
        // "1".
        wheel(0);
        assertEquals("保洁", text(add, R.id.tv_jzlx));
        press(add, R.id.lin_sex);
        // The female option is stored as sex "1".
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_nv));
        press(add, R.id.lin_biaoqian);
        Dialog tags = ShadowDialog.getLatestDialog();
        ((EditText) tags.findViewById(R.id.et_b_one)).setText("擦玻璃");
        ((EditText) tags.findViewById(R.id.et_b_two)).setText("收纳");
        click(tags.findViewById(R.id.btn_submit));
        // The height is typed as a bare number and stored with a unit, "158cm".
        type(add, R.id.et_shengao, "158");
        type(add, R.id.et_zwjs, "做事细致。");
        press(add, R.id.iv_head);
        pick(add, "zhou17.png");
        // The head upload sets headUrl to the server's file name, and staffPic later names a file
        // that exists in the store.
        assertTrue(await(() -> String.valueOf(field(add, "headUrl")).matches("\\d{8}-[0-9a-f]{32}\\.jpg")));
        press(add, R.id.btn_right);
        assertTrue(await(add::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The second member has occupation 1. The list shows it as 家政类型：保姆/钟点工, and new members
        // show as listed (上架中).
        addStaff(staff, "吴大姐", "13917000053", 1);

        assertTrue(await(() -> rows(all) == 2));
        String shown = texts(staff);
        assertTrue(shown.contains("周小红") && shown.contains("吴大姐") && shown.contains("家政类型：保姆/钟点工") && shown.contains("上架中"));
        Map<String, Object> zhou = server.store.find("businessStaff", "staffName", "周小红");
        assertEquals("1", zhou.get("persType"));
        assertEquals("1", zhou.get("sex"));
        assertEquals("158cm", zhou.get("height"));
        assertEquals(Arrays.asList("擦玻璃", "收纳"), zhou.get("businessTag"));
        assertNotNull(server.store.file(String.valueOf(zhou.get("staffPic"))));

        // The search box lives in tab 0's fragment view. Searching 吴 leaves one row, and clearing
        // the text brings both rows back without another search action.
        EditText search = fragment(staff, 0).getView().findViewById(R.id.et_search);
        search.setText("吴");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> rows(all) == 1));
        rowWith(all, "吴大姐");
        search.setText("");
        assertTrue(await(() -> rows(all) == 2));

        ((TabLayout) staff.findViewById(R.id.xTablayout)).getTabAt(1).select();
        // Tab 1 lists only the member whose occupation is 保洁. Its fragment view is awaited because
        // it is null until that tab has been built.
        assertTrue(await(() -> fragment(staff, 1).getView() != null && rows(list(staff, 1)) == 1));
        rowWith(list(staff, 1), "周小红");

        // A range from today to today keeps both members added now. Moving both ends a year back
        // leaves no rows and shows the no-data view.
        choose(staff, 0);
        assertTrue(await(() -> rows(all) == 2));
        choose(staff, -1);
        assertTrue(await(() -> rows(all) == 0 && noData(staff, 0)));
    }

    @Test
    public void staffRowsAreUnlistedSortedAndDeletedFromTheirSwipeActions() throws Exception {
        BusinessStaffActivity staff = staffOf("13917000061", "留园家政17");
        addStaff(staff, "郑阿姨", "13917000062", 0);
        addStaff(staff, "冯阿姨", "13917000063", 1);
        addStaff(staff, "钱阿姨", "13917000064", 0);
        XRecyclerView all = list(staff, 0);
        // Three members are added, the first and third with occupation 0, giving three rows in tab
        // 0.
        assertTrue(await(() -> rows(all) == 3));

        View row = rowWith(all, "郑阿姨");
        // Unlisting from the swipe action marks the row 下架中, relabels the button 上架, closes the
        // swipe and stores status "1". The same button then relists the member, storing status
        // "0".
        click(open(row).findViewById(R.id.btn_xia_jia));
        assertTrue(await(() -> "下架中".equals(text(row, R.id.tv_state))));
        assertEquals("已下架", ShadowToast.getTextOfLatestToast());
        assertEquals("上架", text(row, R.id.btn_xia_jia));
        assertEquals(0, row.findViewById(R.id.mSwipeLayout).getScrollX());
        assertEquals("1", server.store.find("businessStaff", "staffName", "郑阿姨").get("status"));
        click(open(row).findViewById(R.id.btn_xia_jia));
        assertTrue(await(() -> "上架中".equals(text(row, R.id.tv_state))));
        assertEquals("0", server.store.find("businessStaff", "staffName", "郑阿姨").get("status"));

        click(open(rowWith(all, "冯阿姨")).findViewById(R.id.btn_paixu));
        Dialog sort = ShadowDialog.getLatestDialog();
        click(sort.findViewById(R.id.bt_sure));
        // Confirming the sort dialog with no number is refused. With 1, the row shows 排序1, moves
        // above the member added first, and seq is stored as "1".
        assertEquals("请填序号", ShadowToast.getTextOfLatestToast());
        ((EditText) sort.findViewById(R.id.et_content)).setText("1");
        click(sort.findViewById(R.id.bt_sure));
        assertTrue(await(() -> texts(staff).contains("排序1") && texts(staff).indexOf("冯阿姨") < texts(staff).indexOf("郑阿姨")));
        assertEquals("1", server.store.find("businessStaff", "staffName", "冯阿姨").get("seq"));

        // Delete acts straight from the swipe button, with no confirm dialog. The row is then gone
        // both from the list and from the store.
        click(open(rowWith(all, "钱阿姨")).findViewById(R.id.btn_del));
        assertTrue(await(() -> rows(all) == 2 && !texts(staff).contains("钱阿姨")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("businessStaff", "staffName", "钱阿姨"));
    }

    @Test
    public void aStaffMembersPageShowsAndEditsThem() throws Exception {
        BusinessStaffActivity staff = staffOf("13917000071", "盘门家政17");
        // Occupation 2 is shown as 月嫂/育儿嫂 both on the member's page and in the editor.
        addStaff(staff, "孙阿姨", "13917000072", 2);
        XRecyclerView all = list(staff, 0);
        assertTrue(await(() -> rows(all) == 1));
        // The tap goes to the row's name view, which opens that member's page.
        clickNearest(rowWith(all, "孙阿姨").findViewById(R.id.tv_name));
        BusinessStaffInfoActivity page = next(staff, BusinessStaffInfoActivity.class);
        assertTrue(await(() -> "孙阿姨".equals(text(page, R.id.ed_name))));
        assertEquals("13917000072", text(page, R.id.ed_mobile));
        assertEquals("月嫂/育儿嫂", text(page, R.id.ed_zy));

        press(page, R.id.lin_right);
        BusinessStaffInfoEditActivity edit = next(page, BusinessStaffInfoEditActivity.class);
        assertTrue(await(() -> "孙阿姨".equals(text(edit, R.id.et_name))));
        assertEquals("月嫂/育儿嫂", text(edit, R.id.tv_jzlx));
        // An empty mobile number is refused with its own toast, and the editor stays open.
        type(edit, R.id.et_mobile, "");
        press(edit, R.id.btn_right);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_mobile, "13917000073");
        type(edit, R.id.et_name, "孙秀英");
        press(edit, R.id.iv_head);
        pick(edit, "sun17.png");
        assertTrue(await(() -> String.valueOf(field(edit, "headUrl")).matches("\\d{8}-[0-9a-f]{32}\\.jpg")));
        // Wheel index 0 of the registration choice shows 是 on the page and stores isTrain "1".
        press(edit, R.id.lin_is_zhuce);
        wheel(0);
        press(edit, R.id.lin_money);
        // The wage picker dialog is awaited until its submit button exists. Submitting it as it
        // opens fills the wage label.
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        String wage = text(edit, R.id.et_xinzi);
        // The label is one of 时, 天 or 月, a dash, then the amount. For example, a label 天-200 would
        // give money "200" (from index 2) and a wage value starting with 天.
        assertTrue(wage, wage.matches("[时天月]-.+"));
        press(edit, R.id.btn_right);
        assertTrue(await(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The member's page, still open under the editor, shows the new name, mobile, registration
        // flag and wage after the save.
        assertTrue(await(() -> "孙秀英".equals(text(page, R.id.ed_name))));
        assertEquals("13917000073", text(page, R.id.ed_mobile));
        assertEquals("是", text(page, R.id.tv_is_zhuce));
        assertEquals(wage, text(page, R.id.ed_qwxz));
        Map<String, Object> row = server.store.find("businessStaff", "staffName", "孙秀英");
        assertEquals(wage.substring(2), row.get("money"));
        assertEquals(wage.substring(0, 1), String.valueOf(row.get("wage")).substring(0, 1));
        assertEquals("1", row.get("isTrain"));

        // Saved again without a new picture, the staff member keeps the head picture, and it shows.
        String head = String.valueOf(row.get("staffPic"));
        press(page, R.id.lin_right);
        BusinessStaffInfoEditActivity unchanged = next(page, BusinessStaffInfoEditActivity.class);
        assertTrue(await(() -> "孙秀英".equals(text(unchanged, R.id.et_name))));
        press(unchanged, R.id.btn_right);
        assertTrue(await(unchanged::isFinishing));
        assertEquals(head, row.get("staffPic"));
        // A fresh page built from the same intent shows the head picture named by the unchanged
        // staffPic.
        BusinessStaffInfoActivity again = Robolectric.buildActivity(BusinessStaffInfoActivity.class, page.getIntent()).setup().get();
        assertTrue(await(() -> "孙秀英".equals(text(again, R.id.ed_name))));
        showsPicture(again.findViewById(R.id.img_head), head);
    }

    @Test
    public void applicantsAreShownEditedRefusedAndAccepted() throws Exception {
        Map<String, Object> shop = newShop("13917000081", "沧浪家政17");
        // The first application is kind "0" and also carries portrait, pictures, certificate,
        // experience and wage. The second is kind "1" with only the base fields. Both start
        // pending.
        Map<String, Object> first = application(shop, "黄晓燕", "13917000082", "0");
        first.put("portrait", "seed-apply17.png");
        first.put("servicePics", new ArrayList<>(Arrays.asList("seed-apply17-1.png")));
        first.put("certificateInfo", new ArrayList<>(Arrays.asList("健康证")));
        first.put("workExp", "3年");
        first.put("money", "4500元/月");
        Map<String, Object> second = application(shop, "林丽", "13917000083", "1");
        MerchantIndexPageActivity home = home(merchantSignIn("13917000081"), "沧浪家政17");
        click(home.findViewById(R.id.bt_sqrs));
        BusinessApplyPeopleActivity people = next(home, BusinessApplyPeopleActivity.class);
        XRecyclerView rows = people.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(rows) == 2));
        String shown = texts(people);
        // Rows show name, phone, the pending label and the kind names 保洁 and 保姆. The application
        // number is shown as SQ followed by applicationId.
        for (String s : new String[]{"黄晓燕", "林丽", "13917000082", "待审核", "保洁", "保姆", "SQ" + first.get("applicationId")}) {
            assertTrue(s, shown.contains(s));
        }

        clickNearest(rowWith(rows, "黄晓燕"));
        BusinessPeopleInfoActivity info = next(people, BusinessPeopleInfoActivity.class);
        assertTrue(await(() -> "黄晓燕".equals(text(info, R.id.ed_name))));
        assertEquals("保洁", text(info, R.id.ed_zy));
        // The service area joins province, city and the adress field with dashes.
        assertEquals("江苏省-苏州市-姑苏区", text(info, R.id.ed_fwqy));
        assertEquals("健康证", text(info, R.id.tv_zjxx));
        assertEquals("4500元/月", text(info, R.id.ed_qwxz));
        // For a pending application the page hides its edit button; its click still opens the editor.
        assertEquals(View.GONE, info.findViewById(R.id.btn_edit).getVisibility());
        press(info, R.id.btn_edit);
        BusinessEditApplyProleActivity edit = next(info, BusinessEditApplyProleActivity.class);
        assertEquals("黄晓燕", text(edit, R.id.ed_name));
        assertEquals("3年", text(edit, R.id.ed_gzjy));
        ((AdapterView<?>) edit.findViewById(R.id.mGridView)).performItemClick(null, 1, 1);
        pick(edit, "work17.png");
        assertTrue(await(() -> ((List<?>) field(edit, "listUrls")).size() == 1));
        type(edit, R.id.ed_name, "黄晓艳");
        type(edit, R.id.ed_gzjy, "5年");
        // Tags picked twice: the second pick is what the label shows and what is stored.
        for (String[] picked : new String[][]{{"细心", "耐心", "勤快"}, {"爱干净", "会做饭", "守时"}}) {
            press(edit, R.id.lin_tags);
            Dialog tags = ShadowDialog.getLatestDialog();
            ((EditText) tags.findViewById(R.id.et_b_one)).setText(picked[0]);
            ((EditText) tags.findViewById(R.id.et_b_two)).setText(picked[1]);
            ((EditText) tags.findViewById(R.id.et_b_three)).setText(picked[2]);
            click(tags.findViewById(R.id.btn_submit));
        }
        assertEquals("爱干净,会做饭,守时", text(edit, R.id.tv_biaoqian));
        press(edit, R.id.btn_right);
        assertTrue(await(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The save writes the new name, experience and tags but leaves portrait and province as
        // they were. servicePics keeps the seeded picture first and appends the upload.
        assertEquals("黄晓艳", first.get("name"));
        assertEquals("5年", first.get("workExp"));
        assertEquals(Arrays.asList("爱干净", "会做饭", "守时"), first.get("tag"));
        assertEquals("seed-apply17.png", first.get("portrait"));
        assertEquals("江苏省", first.get("province"));
        List<?> pictures = (List<?>) first.get("servicePics");
        assertEquals("seed-apply17-1.png", pictures.get(0));
        assertNotNull(server.store.file(String.valueOf(pictures.get(1))));

        // The tags are shown back; a save without picking tags or adding a picture keeps them.
        clickNearest(rowWith(rows, "黄晓燕"));
        BusinessPeopleInfoActivity tagged = next(people, BusinessPeopleInfoActivity.class);
        assertTrue(await(() -> "爱干净,会做饭,守时".equals(text(tagged, R.id.tv_biaoqian))));
        press(tagged, R.id.btn_edit);
        BusinessEditApplyProleActivity again = next(tagged, BusinessEditApplyProleActivity.class);
        assertEquals("爱干净,会做饭,守时", text(again, R.id.tv_biaoqian));
        press(again, R.id.btn_right);
        assertTrue(await(again::isFinishing));
        assertEquals(Arrays.asList("爱干净", "会做饭", "守时"), first.get("tag"));
        assertEquals(2, ((List<?>) first.get("servicePics")).size());

        clickNearest(rowWith(rows, "林丽"));
        BusinessPeopleInfoActivity refused = next(people, BusinessPeopleInfoActivity.class);
        assertTrue(await(() -> "林丽".equals(text(refused, R.id.ed_name))));
        // Refusing with btn_jj closes the page, toasts and sets the application's status to "2".
        press(refused, R.id.btn_jj);
        assertTrue(await(refused::isFinishing));
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("2", second.get("status"));

        clickNearest(rowWith(rows, "黄晓燕"));
        BusinessPeopleInfoActivity accepted = next(people, BusinessPeopleInfoActivity.class);
        assertTrue(await(() -> "黄晓艳".equals(text(accepted, R.id.ed_name))));
        // Accepting closes the page and opens the staff editor for a new businessStaff row, whose
        // id arrives in the pid extra. That row has the applicant's name and occupation, the
        // shop's businessId and both pictures, and the application's status becomes "1".
        press(accepted, R.id.btn_add);
        assertTrue(await(accepted::isFinishing));
        BusinessStaffInfoEditActivity staffEdit = next(accepted, BusinessStaffInfoEditActivity.class);
        assertTrue(await(() -> "黄晓艳".equals(text(staffEdit, R.id.et_name))));
        assertEquals("保洁", text(staffEdit, R.id.tv_jzlx));
        Map<String, Object> hired = server.store.find("businessStaff", "staffId", staffEdit.getIntent().getStringExtra("pid"));
        assertEquals(shop.get("businessId"), hired.get("businessId"));
        assertEquals(2, ((List<?>) hired.get("servicePic")).size());
        assertEquals("1", first.get("status"));

        // A fresh list built from the same intent shows the accepted and refused labels on the two
        // rows.
        BusinessApplyPeopleActivity reloaded = Robolectric.buildActivity(BusinessApplyPeopleActivity.class, people.getIntent()).setup().get();
        assertTrue(await(() -> texts(reloaded).contains("已通过") && texts(reloaded).contains("已拒绝")));
    }

    /** The staff screen of a new shop of the phone's account, from its home. */
    private static BusinessStaffActivity staffOf(String phone, String name) {
        // The shop is seeded before sign-in so that home can find it by name on the owner's shop
        // list.
        newShop(phone, name);
        MerchantIndexPageActivity home = home(merchantSignIn(phone), name);
        click(home.findViewById(R.id.bt_yggl));
        return next(home, BusinessStaffActivity.class);
    }

    /** Adds a staff member of the occupation (0 保洁, 1 保姆/钟点工, 2 月嫂/育儿嫂) on the edit screen. */
    private static void addStaff(BusinessStaffActivity staff, String name, String phone, int occupation) {
        press(staff, R.id.btn_right);
        BusinessStaffInfoEditActivity add = next(staff, BusinessStaffInfoEditActivity.class);
        type(add, R.id.et_name, name);
        type(add, R.id.et_mobile, phone);
        press(add, R.id.lin_jzzy);
        wheel(occupation);
        press(add, R.id.btn_right);
        // Only name, phone and occupation are filled. The editor finishing is what marks the
        // member as saved.
        assertTrue(await(add::isFinishing));
    }

    /** Picks the date range on ChoiceTimeActivity: today, or the same day years back. */
    private static void choose(BusinessStaffActivity staff, int years) {
        press(staff, R.id.bt_time);
        ChoiceTimeActivity choice = next(staff, ChoiceTimeActivity.class);
        // Both the start and end pickers move by the same number of years. So 0 gives today to
        // today, and -1 gives the same day a year back at both ends.
        for (int id : new int[]{R.id.tv_start_time, R.id.tv_end_time}) {
            press(choice, id);
            Dialog picker = ShadowDialog.getLatestDialog();
            NumberPicker year = picker.findViewById(R.id.year);
            year.setValue(year.getValue() + years);
            click(picker.findViewById(R.id.btnSubmit));
        }
        press(choice, R.id.btn_right);
        // Confirming finishes the choice screen at once; the staff list refreshes afterward, so
        // callers await the rows.
        assertTrue(choice.isFinishing());
    }

    /** Opens a staff row's actions as a swipe does. */
    private static View open(View row) {
        SwipeLayout swipe = row.findViewById(R.id.mSwipeLayout);
        swipe.SimulateScroll(SwipeLayout.SCROLL_OPEN);
        // The swipe is asserted open here, so a swipe that fails shows up at this point rather
        // than as a missed button click.
        assertTrue(swipe.getScrollX() > 0);
        return row;
    }

    private static Fragment fragment(BusinessStaffActivity staff, int tab) {
        ViewPager pager = staff.findViewById(R.id.mXViewPager);
        // The fragment is taken from the pager's FragmentPagerAdapter by tab index.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    private static XRecyclerView list(BusinessStaffActivity staff, int tab) {
        // getView is null until that tab's fragment has a view, so callers wait for it before
        // using a tab they have just selected.
        return fragment(staff, tab).getView().findViewById(R.id.mXRecyclerView);
    }

    private static boolean noData(BusinessStaffActivity staff, int tab) {
        return fragment(staff, tab).getView().findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE;
    }

    /** An application to work for the shop, as the job seeker's form (business/applyService) keeps it. */
    private static Map<String, Object> application(Map<String, Object> shop, String name, String phone, String kind) {
        // The map is inserted as the live row. The store puts applicationId into it, and later
        // edits made by the screens can be read back from the same map.
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("businessId", shop.get("businessId"));
        a.put("name", name);
        a.put("phone", phone);
        a.put("businessType", kind);
        a.put("province", "江苏省");
        a.put("city", "苏州市");
        a.put("adress", "姑苏区");
        a.put("sex", "1");
        a.put("birthDay", "1985-03-02");
        // Status "0" is the pending state, shown as 待审核 on the applicant list.
        a.put("status", "0");
        a.put("createTime", Store.now());
        server.store.insert("serviceApply", "applicationId", a);
        return a;
    }
}
