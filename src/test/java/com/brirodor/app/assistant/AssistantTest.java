/*
 * Robolectric tests of the assistant screens against the in-process server store: the assistant
 * list with its banner, paging and service filter, the customer list of published needs, an
 * assistant's page with collecting, sharing and booking, the two-step application with uploads,
 * the booking check, and the My tab entry. Tests change store rows directly where the platform's
 * back office would act, for example setting status or isVerified. Helpers read lists by binding
 * every adapter position (rows), check order (before), scroll to a row (rowWith), and drive the
 * service, date and city dialogs.
 */
package com.brirodor.app.assistant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.base.frame.weigt.XBottomTabView;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.MainActivity;
import com.brirodor.app.ui.activity.home.order.HouseOrderInfoActivity;
import com.brirodor.app.ui.activity.home.service.ApplyAssistantActivity;
import com.brirodor.app.ui.activity.home.service.ApplyAssistantNextActivity;
import com.brirodor.app.ui.activity.home.service.AssistantAuthActivity;
import com.brirodor.app.ui.activity.home.service.AssistantInfoActivity;
import com.brirodor.app.ui.activity.home.service.AssistantListActivity;
import com.brirodor.app.ui.activity.home.service.AssistantYuYueActivity;
import com.brirodor.app.ui.activity.home.service.ContentAgreementActivity;
import com.brirodor.app.ui.activity.home.service.JoinUsActivity;
import com.brirodor.app.ui.activity.home.service.KeHuInfoActivity;
import com.brirodor.app.ui.activity.my.AddAddressActivity;
import com.brirodor.app.ui.activity.my.AssistantActivity;
import com.brirodor.app.ui.activity.my.AssistantOwnInfoActivity;
import com.brirodor.app.ui.activity.my.MyAddressActivity;
import com.brirodor.app.ui.activity.my.RechargeActivity;
import com.brirodor.app.ui.fragment.HomeFragment;
import com.brirodor.app.ui.fragment.MyFragment;
import com.brirodor.app.utils.SharedCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Assistants and customers lists, an assistant's page and booking, applying, the booking check, the own profile. */
@Config(qualifiers = "w360dp-h1400dp")
public class AssistantTest extends AppTestBase {

    @Test
    public void assistantListShowsBannerContentFiltersByServiceAndPages() {
        // The 21 low-rated extras make the list longer than its first page, so the last of them
        // appears only after loading more.
        plantAssistants(21);
        AssistantListActivity list = open(AssistantListActivity.class);
        XRecyclerView help = list.findViewById(R.id.mXRecyclerView);
        // The list loads asynchronously; the wait needs both an assistant row and the content row
        // to be bound.
        assertTrue(await(() -> rows(help).contains("王秀兰") && rows(help).contains("如何成为优秀助理")));
        // Best rated first; the banner holds the two assistant banners.
        assertTrue(rows(help), before(help, "如何成为优秀助理", "王秀兰", "李桂芳", "陈美华", "张建国"));
        assertFalse(rows(help).contains("候补助理21"));
        ViewPager pager = (ViewPager) find(help, ViewPager.class);
        // The banner is the first ViewPager found depth-first in the list's view tree.
        assertEquals(2, pager.getAdapter().getCount());

        // Loading more adds page 2, the lowest rated.
        loadMore(help);
        assertTrue(await(() -> rows(help).contains("候补助理21")));
        // Switching to 客户 and back starts the assistant list again at page 1.
        click(list.findViewById(R.id.rb_kh));
        click(list.findViewById(R.id.rb_yz));
        assertTrue(await(() -> rows(help).contains("王秀兰") && !rows(help).contains("候补助理21")));
        loadMore(help);
        assertTrue(await(() -> rows(help).contains("候补助理21")));

        // The service filter starts again at page 1: 育儿 leaves the one assistant who offers it.
        assertTrue(await(() -> field(list, "serviceTagBeanList") != null));
        click(list.findViewById(R.id.rb_fw));
        chooseServices("育儿");
        assertTrue(await(() -> !rows(help).contains("王秀兰")));
        assertTrue(rows(help).contains("李桂芳"));
        assertFalse(rows(help).contains("候补助理"));
        click(list.findViewById(R.id.rb_fw));
        // Choosing 全部 clears the filter, and the list again holds page 1 only, without the last
        // planted assistant.
        chooseServices("全部");
        assertTrue(await(() -> rows(help).contains("王秀兰") && rows(help).contains("张建国")));
        assertFalse(rows(help).contains("候补助理21"));

        // The content row and the 内容协议 button both open the content page with the content.
        click(rowWith(help, "如何成为优秀助理"));
        // page reads the HTML that the content screen loaded into its web view.
        assertTrue(page(next(list, ContentAgreementActivity.class)).contains("通过平台审核与培训后即可接单"));
        click(list.findViewById(R.id.iv_add));
        assertTrue(page(next(list, ContentAgreementActivity.class)).contains("通过平台审核与培训后即可接单"));

        // A row opens the assistant's page with its id.
        click(rowWith(help, "张建国"));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(AssistantInfoActivity.class.getName(), page.getComponent().getClassName());
        // The assistant id travels as a string extra.
        assertEquals("3", page.getStringExtra("id"));
    }

    @Test
    public void customerPublishesNeedsAndAssistantsFindThemInTheCustomerList() {
        String uid = signIn("13912000001");
        // isVerified is set straight in the store, so the booking check is already passed when 找管家
        // is tapped.
        verified(uid);
        addAddress("周女士", "13912000001", "望京街道10号");
        AssistantListActivity list = open(AssistantListActivity.class);
        // 找管家 of a checked user opens the booking form with no assistant: a published need.
        click(list.findViewById(R.id.bt_need));
        AssistantYuYueActivity form = startedScreen(list, AssistantYuYueActivity.class);
        assertTrue(await(() -> !text(form, R.id.tv_name).isEmpty()));
        fill(form, "保洁", "3", "家里两室一厅，需要每周打扫");
        Map<String, Object> first = book(form, "发布成功");
        // A need booked with no assistant is stored with status "3"; plantNeeds makes its fake
        // needs the same way.
        assertEquals("3", first.get("status"));
        AssistantYuYueActivity second = open(AssistantYuYueActivity.class);
        assertTrue(await(() -> !text(second, R.id.tv_name).isEmpty()));
        // Empty days and needs are accepted for a published need.
        fill(second, "养老护理", "", "");
        book(second, "发布成功");

        click(list.findViewById(R.id.rb_kh));
        XRecyclerView customers = list.findViewById(R.id.mXRecyclerView_kh);
        // The later need, 养老护理, must come before the earlier 保洁 one.
        assertTrue(await(() -> customers.getVisibility() == View.VISIBLE && before(customers, "服务项目：养老护理", "服务项目：保洁")));
        // Older needs fill page 2; after loading it the service filter starts again at page 1.
        plantNeeds(20);
        loadMore(customers);
        assertTrue(await(() -> rows(customers).contains("候补客户20")));
        // Switching to 优管家 and back starts the customer list again at page 1.
        click(list.findViewById(R.id.rb_yz));
        click(list.findViewById(R.id.rb_kh));
        assertTrue(await(() -> rows(customers).contains("服务项目：保洁") && !rows(customers).contains("候补客户20")));
        loadMore(customers);
        assertTrue(await(() -> rows(customers).contains("候补客户20")));
        assertTrue(await(() -> field(list, "serviceTagBeanList") != null));
        click(list.findViewById(R.id.rb_fw));
        chooseServices("保洁");
        // Filtering to 保洁 drops the 养老护理 need, and with it every planted need.
        assertTrue(await(() -> !rows(customers).contains("服务项目：养老护理")));
        assertTrue(rows(customers).contains("服务项目：保洁"));

        click(rowWith(customers, "服务项目：保洁"));
        Intent det = shadowOf(list).getNextStartedActivity();
        assertEquals(KeHuInfoActivity.class.getName(), det.getComponent().getClassName());
        KeHuInfoActivity kehu = Robolectric.buildActivity(KeHuInfoActivity.class, det).setup().get();
        assertTrue(await(() -> text(kehu, R.id.tv_mobile).equals("13912000001")));
        assertEquals("周女士", text(kehu, R.id.tv_name));
        assertTrue(text(kehu, R.id.tv_address).contains("望京街道10号"));
        assertEquals("优秀助理", text(kehu, R.id.tv_leixing));
        assertEquals("保洁", text(kehu, R.id.tv_xmu));
        // The 3 days typed into the form show as the suffix of the time line.
        assertTrue(text(kehu, R.id.tv_fw_time).endsWith("（3天）"));
        assertEquals("家里两室一厅，需要每周打扫", text(kehu, R.id.tv_xuqiu));
        // Someone who is no assistant is offered the application.
        click(kehu.findViewById(R.id.bt_fw));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && allTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("申请服务需先成为")));
    }

    @Test
    public void assistantPageShowsProfileAndCommentsCollectsAndBooksTheAssistant() {
        String uid = signIn("13912000002");
        // id "1" is the top-rated seeded assistant.
        AssistantInfoActivity page = open(AssistantInfoActivity.class, "id", "1");
        assertTrue(await(() -> text(page, R.id.tv_name).equals("王秀兰") && text(page, R.id.tv_yhdp_fen).equals("4.7")));
        assertEquals("编号：YZ000001", text(page, R.id.tv_bh));
        assertEquals("6000元/月", text(page, R.id.tv_money));
        assertTrue(texts(page).contains("健康证") && texts(page).contains("家政服务员证"));
        // The two certificates give two grid cells.
        assertEquals(2, ((GridView) page.findViewById(R.id.mXGridview)).getAdapter().getCount());
        // The page asks for the first two of the three comments.
        assertTrue(texts(page).contains("王阿姨做饭很好吃") && texts(page).contains("准时到岗"));
        assertFalse(texts(page).contains("细心负责"));

        click(page.findViewById(R.id.btn_sc));
        assertTrue(await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Collecting stores a collection row with type "2" whose id is the assistant's id.
        assertNotNull(collection(uid, "1"));
        AssistantInfoActivity again = open(AssistantInfoActivity.class, "id", "1");
        assertTrue(await(() -> text(again, R.id.tv_name).equals("王秀兰")));
        // A fresh page of the same assistant knows it is collected, so this click removes the row.
        click(again.findViewById(R.id.btn_sc));
        assertTrue(await(() -> collection(uid, "1") == null));

        // Share: the WeChat choice goes to the WeChat SDK (no WeChat here: nothing is sent).
        Dialog before = ShadowDialog.getLatestDialog();
        click(page.findViewById(R.id.btn_fx));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx));
        // With no WeChat app, the choice only closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Not yet checked: 预约 leads to the booking check first.
        click(page.findViewById(R.id.bt_need));
        Intent auth = next(page);
        assertEquals(AssistantAuthActivity.class.getName(), auth.getComponent().getClassName());
        // An unverified user is sent to the check screen with step "1".
        assertEquals("1", auth.getStringExtra("step"));
        verified(uid);
        // Once isVerified is "1" in the store, the same button opens the booking form.
        click(page.findViewById(R.id.bt_need));
        Intent book = next(page);
        assertEquals(AssistantYuYueActivity.class.getName(), book.getComponent().getClassName());
        AssistantYuYueActivity form = Robolectric.buildActivity(AssistantYuYueActivity.class, book).setup().get();
        // Idling the main looper runs posted work before the order button is tried.
        shadowOf(Looper.getMainLooper()).idle();
        click(form.findViewById(R.id.bt_order));
        // The address is checked before the service content.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // The address is chosen in the address list.
        addAddress("钱先生", "13912000002", "三里屯路5号");
        click(form.findViewById(R.id.bt_choice_address));
        Intent choose = shadowOf(form).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), choose.getComponent().getClassName());
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, choose).setup().get();
        XRecyclerView rows = addresses.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> texts(addresses).contains("钱先生")));
        click(rowWith(rows, "钱先生").findViewById(R.id.lin_data));
        // The idle lets the address chosen in the list reach the form.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("钱先生", text(form, R.id.tv_name));
        click(form.findViewById(R.id.bt_order));
        assertEquals("请选择服务内容", ShadowToast.getTextOfLatestToast());
        fill(form, "做饭", "30", "每天做两顿饭");
        Map<String, Object> order = book(form, "预约成功");
        // A booking with a chosen assistant is stored with status "0", unlike the published need's
        // "3".
        assertEquals("0", order.get("status"));
        assertEquals("0", order.get("type"));
        assertEquals(uid, order.get("userId"));
        assertEquals("做饭", order.get("serviceProject"));
        assertEquals("30", order.get("serviceDays"));
        assertTrue(String.valueOf(order.get("serviceAddress")).contains("三里屯路5号"));
        // peopleInfo is a list whose first entry names the booked assistant.
        assertEquals("王秀兰", ((Map<?, ?>) ((List<?>) order.get("peopleInfo")).get(0)).get("name"));
        // The booker's house order page shows it.
        HouseOrderInfoActivity mine = open(HouseOrderInfoActivity.class, "orderId", String.valueOf(order.get("orderId")),
                "type", "0", "state", "0", "isPj", "0");
        assertTrue(await(() -> texts(mine).contains("预约中") && texts(mine).contains("钱先生")));
        // Each text is also the assertion message, so a failure names the text that is missing.
        for (String s : new String[]{"优秀助理", "做饭", "30", String.valueOf(order.get("serviceTime")), "每天做两顿饭"}) {
            assertTrue(s, texts(mine).contains(s));
        }
    }

    @Test
    public void applyingInTwoStepsWithPhotosIsStoredForReview() throws IOException {
        String uid = signIn("13912000003");
        // The form asks for storage and camera access up front; the user has granted it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        AssistantListActivity list = open(AssistantListActivity.class);
        click(list.findViewById(R.id.bt_apply));
        JoinUsActivity join = startedScreen(list, JoinUsActivity.class);
        click(join.findViewById(R.id.bt_auth));

        ApplyAssistantActivity first = startedScreen(join, ApplyAssistantActivity.class);

        click(first.findViewById(R.id.bt_next));
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.et_name)).setText("刘芳");
        ((EditText) first.findViewById(R.id.et_mobile)).setText("13912000003");
        click(first.findViewById(R.id.lin_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_nv));
        // A birthday still to come is refused; the label stays empty.
        click(first.findViewById(R.id.lin_birthday));
        // January 1 of next year is always in the future, whatever day the test runs.
        pickDate(java.time.LocalDate.now().getYear() + 1, 1, 1);
        assertEquals("请选择正确时间", ShadowToast.getTextOfLatestToast());
        // The refused date leaves the label empty.
        assertEquals("", text(first, R.id.tv_birthday));
        click(first.findViewById(R.id.lin_birthday));
        pickDate(1988, 3, 15);
        assertEquals("1988-03-15", text(first, R.id.tv_birthday));
        // Birthplace: province and city from the wheels (广东省, its second city).
        click(first.findViewById(R.id.lin_jiguan));
        Dialog city = ShadowDialog.getLatestDialog();
        // The province wheel is tapped two rows below its selection and the city wheel one row
        // below.
        tapWheel(city.findViewById(R.id.wheel_province), 2);
        tapWheel(city.findViewById(R.id.wheel_city), 1);
        click(city.findViewById(R.id.bt_sure));
        assertEquals("广东省-深圳市", text(first, R.id.tv_jiguan));
        // The avatar is uploaded to object storage under the key the form keeps.
        click(first.findViewById(R.id.iv_head));
        choosePictures(first, "head.png");
        // imgKey starts out as "" and holds the upload key once the upload is done.
        assertTrue(await(() -> !"".equals(field(first, "imgKey"))));
        ((EditText) first.findViewById(R.id.tv_idcard)).setText("110105198803150029");
        ((EditText) first.findViewById(R.id.tc_jzd)).setText("北京市朝阳区望京");
        ((EditText) first.findViewById(R.id.et_height)).setText("162");
        click(first.findViewById(R.id.bt_next));
        ApplyAssistantNextActivity next = startedScreen(first, ApplyAssistantNextActivity.class);
        ((EditText) next.findViewById(R.id.et_work_xz)).setText("住家");
        ((EditText) next.findViewById(R.id.et_work_money)).setText("6000元/月");
        ((EditText) next.findViewById(R.id.et_school_wei)).setText("高中");
        ((EditText) next.findViewById(R.id.et_zhengshu)).setText("健康证、育婴师证");
        ((EditText) next.findViewById(R.id.et_own_evalua)).setText("做事认真，喜欢孩子");
        ((EditText) next.findViewById(R.id.et_contact_name)).setText("刘强");
        ((EditText) next.findViewById(R.id.et_contact_mobile)).setText("13912000009");
        GridView photos = next.findViewById(R.id.picture);
        // Clicking position 0 of the photo grid opens the picker.
        photos.performItemClick(photos, 0, 0);
        choosePictures(next, "work1.png", "work2.png");
        // On this screen imgKey is a list, so the two uploads give size 2.
        assertTrue(await(() -> ((List<?>) field(next, "imgKey")).size() == 2));
        click(next.findViewById(R.id.bt_next));
        // Submitting finishes all three screens of the flow.
        assertTrue(await(() -> next.isFinishing() && first.isFinishing() && join.isFinishing()));
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

        Map<String, Object> a = server.store.find("assistant", "userId", uid);
        // Status "2" means in review; listed assistants have status "1", as in plantAssistants.
        assertEquals("2", a.get("status"));
        assertEquals("刘芳", a.get("helpName"));
        assertEquals("广东省-深圳市", a.get("region"));
        // The avatar went under the key the form sent, a key with no folder.
        assertEquals(field(first, "imgKey"), a.get("helpPic"));
        assertNotNull(server.store.file(String.valueOf(a.get("helpPic"))));
        // The rb_nv choice is stored as sex "1".
        assertEquals("1", a.get("sex"));
        assertEquals("高中", a.get("education"));
        assertEquals("做事认真，喜欢孩子", a.get("personal"));
        // The two certificate names, separated by 、, become two entries.
        assertEquals(2, ((List<?>) a.get("certificates")).size());
        assertEquals(2, ((List<?>) a.get("servicePics")).size());
        for (Object key : (List<?>) a.get("servicePics")) {
            assertNotNull(held(key));
        }
        // The user row is marked "2" alongside the assistant row.
        assertEquals("2", user(uid).get("isExcellentHelp"));

        // In review: the entry says so, a second application is refused, the list does not show it.
        click(list.findViewById(R.id.bt_apply));
        assertTrue(await(() -> "审核中！".equals(ShadowToast.getTextOfLatestToast())));
        ApplyAssistantActivity again = open(ApplyAssistantActivity.class);
        ((EditText) again.findViewById(R.id.et_mobile)).setText("13912000003");
        click(again.findViewById(R.id.bt_submit));
        assertTrue(await(() -> "申请审核中".equals(ShadowToast.getTextOfLatestToast())));
        // A refused second application leaves the form open.
        assertFalse(again.isFinishing());
        AssistantListActivity shown = open(AssistantListActivity.class);
        XRecyclerView shownRows = shown.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(shownRows).contains("王秀兰")));
        assertFalse(rows(shownRows).contains("刘芳"));

        // Accepted, the avatar shows in the list and on the home tab's 优秀助理, from an address the server serves.
        a.put("status", "1");
        AssistantListActivity accepted = open(AssistantListActivity.class);
        XRecyclerView acceptedRows = accepted.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(acceptedRows).contains("刘芳")));
        showsPicture(rowWith(acceptedRows, "刘芳").findViewById(R.id.iv_head), a.get("helpPic"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's list is the RecyclerView of the HomeFragment among the main screen's
        // fragments.
        RecyclerView best = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment)
                .findFirst().get().getView().findViewById(R.id.mRecyclerView);
        assertTrue(await(() -> allTexts(best).contains("刘芳")));
        showsPicture(rowWith(best, "刘芳").findViewById(R.id.iv_head), a.get("helpPic"));
    }

    @Test
    public void bookingCheckNeedsThePremiumAmountThenNameIdCardAndPhoto() throws IOException {
        String uid = signIn("13912000004");
        AssistantListActivity list = open(AssistantListActivity.class);
        click(list.findViewById(R.id.bt_need));
        AssistantAuthActivity auth = startedScreen(list, AssistantAuthActivity.class);
        // The step-one target comes from the server as 200.00.
        assertTrue(await(() -> text(auth, R.id.tv_top_money).equals("充值或消费200.00元")));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.tv_step1).getVisibility());
        // Step one recharges; WeChat leaves the recharge unpaid and the check on step one.
        click(auth.findViewById(R.id.btn_pay));
        RechargeActivity recharge = startedScreen(auth, RechargeActivity.class);
        ((TextView) recharge.findViewById(R.id.tv_money)).setText("200元");
        click(recharge.findViewById(R.id.btn_recharge));
        // Choosing WeChat stores an unpaid payment row, but nothing is paid and the recharge
        // screen stays open.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx));
        assertTrue(await(() -> payment(uid) != null));
        assertEquals("unpaid", payment(uid).get("status"));
        assertFalse(recharge.isFinishing());
        assertEquals("0", user(uid).get("isPremiumAmount"));

        // Spending from the balance elsewhere reaches the amount; My reloads the user.
        Map<String, Object> user = user(uid);
        user.put("balance", "300.00");
        user.put("payPassword", "123456");
        // 150.00 alone stays under the 200.00 target, so the flag remains "0".
        server.store.payFromBalance(user, "150.00", "123456", "保洁服务");
        assertEquals("0", user.get("isPremiumAmount"));
        // 150.00 plus 50.00 makes 200.00, which reaches the target and flips the flag to "1".
        server.store.payFromBalance(user, "50.00", "123456", "保洁服务");
        assertEquals("1", user.get("isPremiumAmount"));
        // Opening My reloads the user, so the cached USER_INFO now holds the new flag.
        myTab("0");
        assertTrue(SharedCacheUtils.get("USER_INFO", "").contains("\"isPremiumAmount\":\"1\""));

        // With the amount reached, step "1" shows the second part, whose button submits the check.
        AssistantAuthActivity step2 = open(AssistantAuthActivity.class, "step", "1");
        assertEquals(View.VISIBLE, step2.findViewById(R.id.lin_two).getVisibility());
        assertEquals("提交认证", text(step2, R.id.btn_pay));
        click(step2.findViewById(R.id.btn_pay));
        // Missing fields are reported in order: name, then ID number, then photo.
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        ((EditText) step2.findViewById(R.id.tv_name)).setText("孙丽");
        click(step2.findViewById(R.id.btn_pay));
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) step2.findViewById(R.id.tv_id_card)).setText("110105199001010019");
        click(step2.findViewById(R.id.btn_pay));
        assertEquals("请身份证照片", ShadowToast.getTextOfLatestToast());
        click(step2.findViewById(R.id.iv_head));
        choosePictures(step2, "idcard.png");
        assertTrue(await(() -> field(step2, "idCardPic") != null));
        // A wrong ID number is refused by the server.
        click(step2.findViewById(R.id.btn_pay));
        assertTrue(await(() -> "身份证号不正确".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) step2.findViewById(R.id.tv_id_card)).setText("110105199001010010");
        click(step2.findViewById(R.id.btn_pay));
        assertTrue(await(step2::isFinishing));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", user.get("isVerified"));
        Map<String, Object> row = server.store.find("assistantAuth", "userId", uid);
        assertEquals("孙丽", row.get("name"));
        assertNotNull(held(row.get("idCardPic")));

        // Now 找管家 opens the booking form.
        drain();
        click(list.findViewById(R.id.bt_need));
        startedScreen(list, AssistantYuYueActivity.class);
    }

    @Test
    public void myAssistantEntryLeadsToJoiningAndAcceptedAssistantsToTheirProfile() throws IOException {
        String uid = signIn("13912000005");
        // The My tab's view is returned once the loaded user's isExcellentHelp is "0"; its context
        // is the main screen.
        View my = myTab("0");
        MainActivity main = (MainActivity) my.getContext();
        click(my.findViewById(R.id.btn_yxzl));
        AssistantActivity open = startedScreen(main, AssistantActivity.class);
        click(open.findViewById(R.id.bt_open));
        ApplyAssistantActivity form = startedScreen(open, ApplyAssistantActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("马兰");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13912000005");
        click(form.findViewById(R.id.lin_birthday));
        pickDate(1990, 1, 1);
        // Submitting from the first form alone also stores an application with status "2".
        click(form.findViewById(R.id.bt_submit));
        assertTrue(await(() -> form.isFinishing() && open.isFinishing()));
        Map<String, Object> a = server.store.find("assistant", "userId", uid);
        assertEquals("2", a.get("status"));

        // In review, My says so.
        click(myTab("2").findViewById(R.id.btn_yxzl));
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());

        // The platform accepts the application (its back office is no part of the app).
        a.put("status", "1");
        // Accepting needs both the assistant row's status and the user's flag.
        user(uid).put("isExcellentHelp", "1");
        View my2 = myTab("1");
        MainActivity again = (MainActivity) my2.getContext();
        click(my2.findViewById(R.id.btn_yxzl));
        AssistantOwnInfoActivity own = startedScreen(again, AssistantOwnInfoActivity.class);
        assertTrue(await(() -> text(own, R.id.tv_name).equals("马兰")));
        assertEquals("编号：" + a.get("helpNo"), text(own, R.id.tv_bh));
        // Age counts full years since the birthday; for example, born 1990-01-01 and checked on
        // 2024-06-01 gives 34, which must start tv_info as "34 | ".
        int age = java.time.Period.between(java.time.LocalDate.of(1990, 1, 1), java.time.LocalDate.now()).getYears();
        assertTrue(text(own, R.id.tv_info).startsWith(age + " | "));
        // Listed now.
        AssistantListActivity list = open(AssistantListActivity.class);
        assertTrue(await(() -> rows(list.findViewById(R.id.mXRecyclerView)).contains("马兰")));
    }

    // ---- helpers

    /** Listed assistants rated below the seeded ones (候补助理01...). */
    private void plantAssistants(int n) {
        // Each extra is listed (status "1"), scores 1.0 and offers only 保洁, so the 育儿 filter
        // leaves none of them.
        for (int i = 1; i <= n; i++) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("helpName", String.format("候补助理%02d", i));
            a.put("status", "1");
            a.put("score", 1.0);
            a.put("tag", Arrays.asList("保洁"));
            synchronized (server.store) {
                server.store.insert("assistant", "helpId", a);
            }
        }
    }

    /** Published 养老护理 needs older than every other (候补客户01...). */
    private void plantNeeds(int n) {
        for (int i = 1; i <= n; i++) {
            Map<String, Object> o = new LinkedHashMap<>();
            // The order id comes from the store's id sequence.
            o.put("orderId", server.store.nextId());
            o.put("type", "0");
            o.put("status", "3");
            o.put("contactName", String.format("候补客户%02d", i));
            o.put("serviceProject", "养老护理");
            o.put("serviceAddress", "北京市朝阳区");
            synchronized (server.store) {
                // Adding at index 0 puts each need at the head of the table; book reads new orders
                // from the end, so the head holds the oldest.
                server.store.table("houseOrder").add(0, o);
            }
        }
    }

    /** Taps a wheel of the city dialog on the row this many below the selected one. */
    private static void tapWheel(View wheel, int rows) {
        // y is the centre plus rows × 40 dp in pixels; at density 2 and rows 2 that is 160 px
        // below the centre.
        float y = wheel.getHeight() / 2f + rows * 40 * wheel.getResources().getDisplayMetrics().density;
        // DOWN at time 0 and UP at 10 ms at the same point make a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
    }

    /** The HTML a content page loaded ("" for none). */
    private static String page(ContentAgreementActivity content) {
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) content.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL();
        // "" stands for a page that has loaded nothing.
        return loaded == null ? "" : loaded.data;
    }

    /** The My tab of a freshly started main screen, once it has loaded (and cached) the user. */
    private static View myTab(String isExcellentHelp) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((XBottomTabView) main.findViewById(R.id.mBottomTabView)).getViewPager().setCurrentItem(3);
        // Idling attaches the fragment before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                // The wait ends once the fragment's isExcellentHelp field equals the argument,
                // that is, once the user has loaded.
                assertTrue(await(() -> isExcellentHelp.equals(field(f, "isExcellentHelp"))));
                return f.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    /** Signs in; the screens the sign-in started are no part of these jobs. */
    private static String signIn(String phone) {
        String uid = LoginTest.signIn(phone);
        drain();
        return uid;
    }

    /** Forgets the screens started so far. */
    private static void drain() {
        // Each call removes one started intent, so the loop empties the queue; the body is empty
        // because the call does the work.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    private static void verified(String uid) {
        user(uid).put("isVerified", "1");
    }

    private static Map<String, Object> user(String uid) {
        return server.store.find("user", "userId", uid);
    }

    private static Map<String, Object> payment(String uid) {
        return server.store.find("payment", "userId", uid);
    }

    private static Map<String, Object> collection(String uid, String helpId) {
        for (Map<String, Object> row : server.store.table("collection")) {
            // Type "2" marks a collected assistant; userId is compared through String.valueOf
            // because the stored value may not be a String.
            if (uid.equals(String.valueOf(row.get("userId"))) && "2".equals(row.get("type")) && helpId.equals(row.get("id"))) {
                return row;
            }
        }
        return null;
    }

    private static void addAddress(String name, String phone, String street) {
        AddAddressActivity add = open(AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.ed_name)).setText(name);
        ((EditText) add.findViewById(R.id.tv_phone)).setText(phone);
        click(add.findViewById(R.id.btn_qy));
        // The region is confirmed with the picker's default selection.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        ((EditText) add.findViewById(R.id.ed_detailsAddress)).setText(street);
        click(add.findViewById(R.id.btn_save));
        assertTrue(await(add::isFinishing));
    }

    /** Fills the booking form: a service item from its dialog, today as the date, days and needs. */
    private static void fill(AssistantYuYueActivity form, String service, String days, String needs) {
        // The service dialog needs the loaded tags.
        assertTrue(await(() -> field(form, "serviceTagBeanList") != null));
        click(form.findViewById(R.id.bt_fwxm));
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = d.findViewById(R.id.mGridView);
        assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (service.equals(name(grid.getAdapter().getItem(i)))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        click(d.findViewById(R.id.btn_submit));
        assertEquals(service, text(form, R.id.tv_fwnr));
        click(form.findViewById(R.id.bt_fwsj));
        // The date dialog is built after the click, so the test waits for its submit button.
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        // Confirming the default date fills in a yyyy-MM-dd date.
        assertTrue(text(form, R.id.tv_fw_time).matches("\\d{4}-\\d{2}-\\d{2}"));
        ((EditText) form.findViewById(R.id.tv_fwts)).setText(days);
        ((EditText) form.findViewById(R.id.et_xuqiu)).setText(needs);
    }

    private static String name(Object tag) {
        return ((com.brirodor.app.ui.entity.ServiceTagBean) tag).getServiceName();
    }

    /** Sends the booking form; returns the house order it made. */
    private static Map<String, Object> book(AssistantYuYueActivity form, String msg) {
        // The size is taken before sending, so the new order is expected at index n, the end of
        // the table.
        int n = server.store.table("houseOrder").size();
        click(form.findViewById(R.id.bt_order));
        assertTrue(await(form::isFinishing));
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> orders = server.store.table("houseOrder");
        assertEquals(n + 1, orders.size());
        return orders.get(n);
    }

    /** Ticks the named classes in the multi-choice service dialog and confirms. */
    private static void chooseServices(String... names) {
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = d.findViewById(R.id.mGridView);
        for (String name : names) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (name(grid.getAdapter().getItem(i)).equals(name)) {
                    // A service is ticked by clicking the tv_money view inside its cell.
                    click(grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_money));
                }
            }
        }
        click(d.findViewById(R.id.btn_submit));
    }

    /** An object storage upload held by the server. */
    private static byte[] held(Object key) {
        byte[] f = server.store.file(String.valueOf(key));
        // A key with no match is tried again under the housekeeping-app/ folder.
        return f != null ? f : server.store.file("housekeeping-app/" + key);
    }

    private static View find(View v, Class<?> type) {
        // The search is depth-first in child order and returns the first match, or null when there
        // is none.
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The texts of all rows of a list, each row bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static String rows(XRecyclerView list) {
        RecyclerView rv = list.getRecyclerView();
        RecyclerView.Adapter adapter = rv.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // A holder is created and bound for each position, so rows that the RecyclerView has
            // not laid out are read too; the texts are joined so contains can search all rows.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(p));
            adapter.bindViewHolder(holder, p);
            out.append(allTexts(holder.itemView));
        }
        return out.toString();
    }

    private static boolean before(XRecyclerView list, String... texts) {
        String t = rows(list);
        for (int i = 0; i < texts.length; i++) {
            // Order is judged by each text's first occurrence, so a text that also appears earlier
            // in the list can change the result.
            if (!t.contains(texts[i]) || i > 0 && t.indexOf(texts[i - 1]) > t.indexOf(texts[i])) {
                return false;
            }
        }
        return true;
    }

    /** The row of a list that shows the text (the list scrolled to it), or its clickable parent. */
    private static View rowWith(XRecyclerView list, String text) {
        RecyclerView rv = list.getRecyclerView();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // Scrolling to each position and idling lays that row out as a child, so the returned
            // view is attached and clickable.
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < rv.getChildCount(); c++) {
                if (allTexts(rv.getChildAt(c)).contains(text)) {
                    return rv.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

}
