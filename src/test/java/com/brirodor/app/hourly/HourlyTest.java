/*
 * Runs the hourly-worker screens end to end under Robolectric in a 360 by 1400 dp window: the
 * worker and employer lists with their class filter, paging and scrolling notices, a worker's page
 * with its one-off contact fee, a worker's own profile, an employer's demands, and an application
 * to a business's employer. Each test signs in a user of its own, changes or seeds rows in
 * server.store, drives the screens through clicks and the dialogs they open, and then checks both
 * the texts shown and the store rows written (hourlyWorker, employerDemand, feeOrder, payment,
 * scrollInfo, serviceApply). The step helpers below wrap the dialog sequences and the reading
 * helpers look rows up in the store or in bound list views.
 */
package com.brirodor.app.hourly;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.FaBuListActivity;
import com.brirodor.app.ui.activity.home.service.GuZhuInfoActivity;
import com.brirodor.app.ui.activity.home.service.GuZhuXQInfoActivity;
import com.brirodor.app.ui.activity.home.service.GuZhuXQInfoShowActivity;
import com.brirodor.app.ui.activity.home.service.HourWorkerActivity;
import com.brirodor.app.ui.activity.home.service.HourlyEmployeeInfoActivity;
import com.brirodor.app.ui.activity.home.service.MsgXieActivity;
import com.brirodor.app.ui.activity.home.service.RecommendActivity;
import com.brirodor.app.ui.activity.home.service.ReleaseXiuQiuActivity;
import com.brirodor.app.ui.activity.home.service.ZdgInfoActivity;
import com.brirodor.app.ui.activity.home.service.ZdgMsgSubmitActivity;
import com.brirodor.app.ui.activity.my.AddAddressActivity;
import com.brirodor.app.ui.activity.my.ResettingActivity;
import com.brirodor.app.ui.entity.FanBuEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.UserInfoUtils;
import com.brirodor.app.widget.XMarqueeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hourly workers and employers: lists, a worker's page and its contact fee, one's own profile, demands, applying. */
@Config(qualifiers = "w360dp-h1400dp")
public class HourlyTest extends AppTestBase {

    @Test
    public void workerAndEmployerTabsListFilterPageAndScrollNotices() {
        // Each test signs in its own phone number, so fee orders, collections and demands of one
        // test never count in another.
        signIn("13911000001");
        // Twenty workers and twenty demands are planted at the front of their tables; the test
        // expects them only after loading more, which is how it tells page 1 from page 2.
        plantOlder(20);
        HourWorkerActivity home = open(HourWorkerActivity.class);
        XRecyclerView workers = home.findViewById(R.id.mXRecyclerView);
        // rows joins the texts of every bound row, so contains() checks that a name or text
        // fragment appears on any row.
        assertTrue(await(() -> rows(workers).contains("赵春燕") && rows(workers).contains("刘建华")));
        // These fragments show the row layout: district and age, then years of experience and
        // hourly price, separated by " | ".
        assertTrue(rows(workers).contains("朝阳区 | 38岁") && rows(workers).contains(" | 4年 | 45元/小时"));
        XMarqueeView notices = home.findViewById(R.id.marqueeView_one);
        assertTrue(await(() -> allTexts(notices).contains("北京市 139****5678 提供了日常保洁服务")));

        // The class filter: 擦玻璃 leaves the worker who offers it, 全部 brings all back.
        tap(home.findViewById(R.id.rb_fwfl));
        chooseClasses("擦玻璃");
        assertTrue(await(() -> !rows(workers).contains("赵春燕")));
        assertTrue(rows(workers).contains("刘建华"));
        tap(home.findViewById(R.id.rb_fwfl));
        chooseClasses("全部");
        assertTrue(await(() -> rows(workers).contains("赵春燕") && rows(workers).contains("刘建华")));
        // count is the size of page 1 unfiltered; matching it later proves that a filter or tab
        // change reloads from page 1 and drops page 2.
        int count = workers.getAdapter().getItemCount();
        assertFalse(rows(workers).contains("候补工20"));
        // Loading more adds page 2, the oldest; a filter then starts again at page 1.
        loadMore(workers);
        assertTrue(await(() -> rows(workers).contains("候补工20")));
        tap(home.findViewById(R.id.rb_fwfl));
        chooseClasses("擦玻璃");
        assertTrue(await(() -> !rows(workers).contains("赵春燕")));
        // The planted workers offer only 日常保洁, and the filter restarts at page 1, so none of them
        // may remain.
        assertFalse(rows(workers).contains("候补工"));
        tap(home.findViewById(R.id.rb_fwfl));
        chooseClasses("全部");
        assertTrue(await(() -> rows(workers).contains("赵春燕")));
        assertEquals(count, workers.getAdapter().getItemCount());
        loadMore(workers);
        assertTrue(await(() -> rows(workers).contains("候补工20")));

        // A notice opens the worker it tells of, a row its worker.
        click(childWith(notices, "139****5678"));
        Intent page = next(home);
        assertEquals(ZdgInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Arrays.asList("201", "1"), Arrays.asList(page.getStringExtra("id"), page.getStringExtra("type")));
        click(rowWith(workers, "刘建华"));
        // A list row opens the worker it shows, here id "202".
        assertEquals("202", next(home).getStringExtra("id"));

        // The employer tab: shown demands and the demand notices.
        tap(home.findViewById(R.id.rb_gz));
        XRecyclerView employers = home.findViewById(R.id.mXRecyclerView_gz);
        assertTrue(await(() -> rows(employers).contains("陈女士") && rows(employers).contains("黄先生")));
        assertTrue(rows(employers).contains("时40元") && rows(employers).contains("浦东新区"));
        assertTrue(await(() -> allTexts(notices).contains("北京市 137****2222 发布钟点工需求")));
        // Each tab comes back at its page 1, without the page loaded before.
        loadMore(employers);
        assertTrue(await(() -> rows(employers).contains("候补雇主20")));
        tap(home.findViewById(R.id.rb_zdg));
        assertTrue(await(() -> !rows(workers).contains("候补工20")));
        assertEquals(count, workers.getAdapter().getItemCount());
        tap(home.findViewById(R.id.rb_gz));
        assertTrue(await(() -> !rows(employers).contains("候补雇主20")));
        loadMore(employers);
        assertTrue(await(() -> rows(employers).contains("候补雇主20")));
        tap(home.findViewById(R.id.rb_fwfl));
        // The planted demands are all 日常保洁, so a 照顾老人 filter removes them along with the demand
        // that does not offer it.
        chooseClasses("照顾老人");
        assertTrue(await(() -> !rows(employers).contains("陈女士")));
        assertFalse(rows(employers).contains("候补雇主"));
        click(rowWith(employers, "黄先生"));
        Intent demand = next(home);
        assertEquals(GuZhuXQInfoActivity.class.getName(), demand.getComponent().getClassName());
        // A demand row opens the demand page with its id and type "2".
        assertEquals(Arrays.asList("2", "2"), Arrays.asList(demand.getStringExtra("id"), demand.getStringExtra("type")));
    }

    @Test
    public void workerPageShowsProfileCommentsCollectsAndRevealsThePhoneOncePaidFromBalance() {
        String me = signIn("13911000002");
        // The user's balance and pay password are set on the store row itself, which the page then
        // fetches.
        user(me).put("balance", "5.00");
        user(me).put("payPassword", "123456");
        user(me).put("isPwd", "1");
        ZdgInfoActivity page = worker("201");
        assertEquals("编号：ZDG000201", text(page, R.id.tv_number));
        assertEquals(" | 河北省-保定市 | 38岁 | 4年", text(page, R.id.tv_info));
        assertEquals("45元/小时", text(page, R.id.tv_jy_are));
        assertEquals("勤快 守时", text(page, R.id.mListView_tag));
        assertTrue(await(() -> items(page.findViewById(R.id.mListView_kh)).contains("厨房油污都清理干净了")
                && text(page, R.id.tv_kf_pingfen).equals("4.5")));
        assertTrue(items(page.findViewById(R.id.mListView_kh)).contains("准时上门"));
        // The phone button stays hidden until the contact fee is paid.
        assertEquals(View.GONE, page.findViewById(R.id.bt_fw).getVisibility());

        // The collect icon toggles: the first tap stores a collection of type "4" for this worker,
        // the second removes it.
        tap(page.findViewById(R.id.iv_collect));
        assertTrue(await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(collection(me, "201"));
        tap(page.findViewById(R.id.iv_collect));
        assertTrue(await(() -> collection(me, "201") == null));

        // Paying the fee of 1.00 from a balance of 5.00 leaves 4.00, hides the pay bar and shows
        // the phone button.
        payWithBalance(page, "123456");
        assertTrue(await(() -> page.findViewById(R.id.lin_yi_yuan).getVisibility() == View.GONE));
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bt_fw).getVisibility());
        assertEquals("4.00", user(me).get("balance"));
        Map<String, Object> fee = fee(me, "1", "201");
        // The fee order for target type "1" and worker "201" is marked paid with the money
        // charged.
        assertEquals(Arrays.asList("1", "1.00"), Arrays.asList(fee.get("status"), fee.get("money")));
        tap(page.findViewById(R.id.bt_fw));
        // The phone button shows the worker's full number in an alert dialog.
        assertEquals("13912345678", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void contactFeeStaysUnpaidByWeChatOrAlipayAndRefusesMissingOrWrongPasswordAndShortBalance() {
        String me = signIn("13911000003");
        ZdgInfoActivity page = worker("202");
        // No pay password yet: the balance leads to setting one.
        payDialog(page, R.id.rb_yue);
        assertEquals(ResettingActivity.class.getName(), next(page).getComponent().getClassName());

        // WeChat and Alipay each add an unpaid payment of 1.00 to the same fee order, whose status
        // stays "0".
        payDialog(page, R.id.rb_wx);
        payDialog(page, R.id.rb_appliy);
        Map<String, Object> fee = fee(me, "1", "202");
        assertTrue(await(() -> methods(fee).size() == 2));
        assertTrue(methods(fee).containsAll(Arrays.asList("wx:unpaid:1.00", "ali:unpaid:1.00")));
        assertEquals("0", fee.get("status"));

        // A password is set but the balance of 0.50 is below the fee of 1.00.
        user(me).put("payPassword", "123456");
        user(me).put("isPwd", "1");
        user(me).put("balance", "0.50");
        // A new page is opened so it fetches the user with the pay password now set.
        ZdgInfoActivity again = worker("202");
        // A wrong password is refused first; the right one is then refused for the short balance,
        // and neither changes the fee status, the balance or the pay bar.
        payWithBalance(again, "654321");
        assertTrue(await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        payWithBalance(again, "123456");
        assertTrue(await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Arrays.asList("0", "0.50"), Arrays.asList(fee.get("status"), user(me).get("balance")));
        assertEquals(View.VISIBLE, again.findViewById(R.id.lin_yi_yuan).getVisibility());
        // One fee order for the worker however often it was tried.
        assertEquals(1, server.store.table("feeOrder").stream().filter(f -> me.equals(f.get("userId"))).count());
    }

    @Test
    public void ownWorkerProfileIsSubmittedWithPhotosShownAndEdited() throws IOException {
        String me = signIn("13911000004");
        HourWorkerActivity home = open(HourWorkerActivity.class);
        // For a user who is not yet a worker, the apply button opens the profile form.
        tap(home.findViewById(R.id.bt_apply_zgd));
        ZdgMsgSubmitActivity form = startedScreen(home, ZdgMsgSubmitActivity.class);
        // With everything empty the first complaint is the phone; with name and phone filled, the
        // avatar is required next.
        tap(form.findViewById(R.id.bt_submit));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("王小芳");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13911000004");
        tap(form.findViewById(R.id.bt_submit));
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        // Each picker dialog is accepted with its default choice through bt_sure, except sex,
        // where the female button is clicked.
        tap(form.findViewById(R.id.lin_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_nv));
        tap(form.findViewById(R.id.lin_birthday));
        pickDate(1990, 6, 1);
        tap(form.findViewById(R.id.lin_jiguan));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        tap(form.findViewById(R.id.lin_quyue));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        tap(form.findViewById(R.id.lin_gzjy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        tap(form.findViewById(R.id.lin_fwfl));
        // The class dialog is awaited because it appears only after its classes have loaded.
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mGridView) != null));
        chooseClasses("日常保洁", "做饭");
        tap(form.findViewById(R.id.lin_fwjg));
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mWheelView_two) != null));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        // The default of the price wheel gives "时-35元", the value later found in the stored
        // profile.
        assertEquals("时-35元", text(form, R.id.tv_fwjg));
        tap(form.findViewById(R.id.lin_biaoqian));
        Dialog tags = ShadowDialog.getLatestDialog();
        ((EditText) tags.findViewById(R.id.et_b_one)).setText("细心");
        ((EditText) tags.findViewById(R.id.et_b_two)).setText("会做饭");
        click(tags.findViewById(R.id.btn_submit));
        ((EditText) form.findViewById(R.id.et_grjs)).setText("做家务五年，擅长收纳。");
        tap(form.findViewById(R.id.iv_head));
        choosePicturesOnce(form, "zdg-head.png");
        // headUrl is set on the form once the chosen avatar has been uploaded.
        assertTrue(await(() -> field(form, "headUrl") != null));
        GridView photos = form.findViewById(R.id.mGridView);
        // Item 0 of the photo grid starts the gallery; two chosen pictures show as "(2/9)".
        photos.performItemClick(photos, 0, 0);
        choosePicturesOnce(form, "zdg-work1.png", "zdg-work2.png");
        assertTrue(await(() -> photos.getAdapter().getCount() >= 2 && text(form, R.id.tv_num_pic).equals("(2/9)")));
        tap(form.findViewById(R.id.bt_submit));
        // Submitting asks for confirmation; after bt_sure the form finishes and shows its success
        // toast.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(form::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> w = server.store.find("hourlyWorker", "userId", me);
        // The stored profile holds the typed name and phone, sex "1" for the female choice, the
        // picked date, the default price and show "1".
        assertEquals(Arrays.asList("王小芳", "13911000004", "1", "1990-06-01", "时-35元", "1"),
                Arrays.asList(w.get("hourWorkerName"), w.get("phone"), w.get("sex"), w.get("birthDate"), w.get("money"), w.get("show")));
        // sorted only checks that both classes were stored, whatever their order.
        assertEquals(Arrays.asList("日常保洁", "做饭"), sorted(w.get("serviceClass"), "日常保洁", "做饭"));
        assertEquals(Arrays.asList("细心", "会做饭"), w.get("tag"));
        assertEquals(text(form, R.id.tc_fwqy), w.get("servicePlace"));
        assertEquals(2, ((List<?>) w.get("servicePics")).size());
        for (Object p : (List<?>) w.get("servicePics")) {
            // Every stored picture path must resolve to a file held by the store, as must the
            // avatar.
            assertNotNull(server.store.file(String.valueOf(p)));
        }
        assertNotNull(server.store.file(String.valueOf(w.get("hourWorkerPic"))));
        // Submitting also marks the user as an hourly worker and adds a worker notice, position
        // "1", for the new profile.
        assertEquals("1", user(me).get("isHourlyWorker"));
        assertTrue(server.store.table("scrollInfo").stream().anyMatch(n -> w.get("hourWorkerId").equals(n.get("id")) && "1".equals(n.get("position"))));

        // Now a worker: 申请钟点工 shows the own profile, whose edit button prefills the form.
        tap(home.findViewById(R.id.bt_apply_zgd));
        HourlyEmployeeInfoActivity mine = startedScreen(home, HourlyEmployeeInfoActivity.class);
        assertTrue(await(() -> text(mine, R.id.tv_name).equals("王小芳")));
        assertEquals("编号：ZDG" + w.get("hourWorkerId"), text(mine, R.id.tv_number));
        assertEquals("细心 会做饭", text(mine, R.id.tv_tag_own));
        assertEquals("做家务五年，擅长收纳。", text(mine, R.id.tv_content));
        assertTrue(await(() -> ((RecyclerView) mine.findViewById(R.id.mGrid)).getAdapter().getItemCount() == 2));
        // btn_right opens the form again, filled from the saved profile.
        tap(mine.findViewById(R.id.btn_right));
        ZdgMsgSubmitActivity edit = startedScreen(mine, ZdgMsgSubmitActivity.class);
        assertEquals("13911000004", text(edit, R.id.et_mobile));
        assertEquals("女", text(edit, R.id.tv_sex));
        ((EditText) edit.findViewById(R.id.et_grjs)).setText("做家务六年，擅长收纳和做饭。");
        tap(edit.findViewById(R.id.bt_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(edit::isFinishing));
        assertTrue(await(() -> text(mine, R.id.tv_content).equals("做家务六年，擅长收纳和做饭。")));
        // Editing only the text keeps the two pictures and both classes on the stored profile,
        // read from the same row w.
        assertEquals(2, ((List<?>) w.get("servicePics")).size());
        assertEquals(Arrays.asList("日常保洁", "做饭"), sorted(w.get("serviceClass"), "日常保洁", "做饭"));

        // Listed among the workers of its class.
        HourWorkerActivity list = open(HourWorkerActivity.class);
        XRecyclerView workers = list.findViewById(R.id.mXRecyclerView);
        // The new profile appears among the listed workers.
        assertTrue(await(() -> rows(workers).contains("王小芳")));
    }

    @Test
    public void employerDemandsArePublishedEditedShownHiddenAndDeleted() throws IOException {
        String me = signIn("13911000005");
        // An address is saved first, so the demand form fills its name from it, which the await on
        // tv_name shows.
        addAddress("周女士", "13911000005", "望京街道10号");
        HourWorkerActivity home = open(HourWorkerActivity.class);
        tap(home.findViewById(R.id.bt_send_xq));
        FaBuListActivity mine = startedScreen(home, FaBuListActivity.class);
        // With no demands the owner's list shows the no-data view.
        assertTrue(await(() -> mine.findViewById(R.id.lin_no_data).getVisibility() == View.VISIBLE));

        tap(mine.findViewById(R.id.iv_right));
        ReleaseXiuQiuActivity form = startedScreen(mine, ReleaseXiuQiuActivity.class);
        assertTrue(await(() -> !text(form, R.id.tv_name).isEmpty()));
        tap(form.findViewById(R.id.bt_submit));
        // An empty demand form first complains that no service class is chosen.
        assertEquals("请选择服务分类", ShadowToast.getTextOfLatestToast());
        fillDemand(form, "照顾老人", "白天陪老人散步做午饭。");
        GridView photos = form.findViewById(R.id.mGridView);
        photos.performItemClick(photos, 0, 0);
        choosePicturesOnce(form, "xq1.png");
        // listUrls holds the uploaded picture once the gallery answer has been handled.
        assertTrue(await(() -> ((List<?>) field(form, "listUrls")).size() == 1));
        // publish confirms, waits for the form to finish and checks that the recommend screen
        // follows.
        publish(form);
        ReleaseXiuQiuActivity second = open(ReleaseXiuQiuActivity.class);
        assertTrue(await(() -> !text(second, R.id.tv_name).isEmpty()));
        fillDemand(second, "日常保洁", "每周打扫两次。");
        publish(second);

        XRecyclerView rows = mine.findViewById(R.id.mXRecyclerView);
        // Both demands are listed and shown; the owner's list marks shown ones with 展示中.
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 2 && rows(rows).contains("展示中")));
        Map<String, Object> first = demand(me, "照顾老人"), other = demand(me, "日常保洁");
        assertTrue(String.valueOf(first.get("employerArds")).endsWith("望京街道10号"));
        // Besides the address owner's name and phone, the defaults picked in fillDemand give
        // "80平米以下", "时35元" and "小时工", and a new demand is shown.
        assertEquals(Arrays.asList("周女士", "13911000005", "80平米以下", "时35元", "小时工", "1"),
                Arrays.asList(first.get("employerName"), first.get("employerPhone"), first.get("area"), first.get("money"), first.get("hwt"), first.get("isShow")));
        assertNotNull(server.store.file(String.valueOf(((List<?>) first.get("servicePics")).get(0))));

        // Edit the first: the form loads it, and the change is kept.
        click(rowWith(rows, null, String.valueOf(first.get("demandId"))).findViewById(R.id.tv_edit));
        ReleaseXiuQiuActivity edit = startedScreen(mine, ReleaseXiuQiuActivity.class);
        assertTrue(await(() -> text(edit, R.id.tv_fwnr).equals("照顾老人")));
        assertEquals("白天陪老人散步做午饭。", text(edit, R.id.et_xuqiu));
        ((EditText) edit.findViewById(R.id.et_xuqiu)).setText("白天陪老人散步，做午饭和晚饭。");
        tap(edit.findViewById(R.id.bt_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(edit::isFinishing));
        assertEquals("白天陪老人散步，做午饭和晚饭。", first.get("other"));
        // The edit keeps the one picture uploaded when the demand was published.
        assertEquals(1, ((List<?>) first.get("servicePics")).size());

        // Its page for the owner, with the full phone; hiding takes it off the employer list.
        click(rowWith(rows, null, String.valueOf(first.get("demandId"))));
        Intent showIntent = next(mine);
        assertEquals(1, showIntent.getIntExtra("is", 0));
        GuZhuXQInfoShowActivity show = Robolectric.buildActivity(GuZhuXQInfoShowActivity.class, showIntent).setup().get();
        assertTrue(await(() -> text(show, R.id.tv_mobile).equals("13911000005")));
        assertEquals("照顾老人", text(show, R.id.tv_fwlx));
        assertEquals("白天陪老人散步，做午饭和晚饭。", text(show, R.id.tv_xuqiu));
        assertEquals("取消展示", text(show, R.id.tv_show));
        // tv_show hides the shown demand after confirmation, setting isShow to "0" and relabelling
        // the button.
        tap(show.findViewById(R.id.tv_show));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(() -> text(show, R.id.tv_show).equals("展示信息")));
        assertEquals("0", first.get("isShow"));
        HourWorkerActivity list = open(HourWorkerActivity.class);
        tap(list.findViewById(R.id.rb_gz));
        XRecyclerView employers = list.findViewById(R.id.mXRecyclerView_gz);
        assertTrue(await(() -> rows(employers).contains("望京") || rows(employers).contains("周女士")));
        // The employer list shows the owner's name once, for the demand still shown.
        assertEquals(1, count(rows(employers), "周女士"));
        // Hiding a demand removes its demand notice (position "2"); the other demand keeps its
        // notice.
        assertFalse(noticeOf(first));
        assertTrue(noticeOf(other));

        // The list's 展示 shows it again; its 删除 and the page's 删除 remove both.
        assertTrue(await(() -> rows(rows).contains("未展示")));
        click(rowWith(rows, "未展示").findViewById(R.id.bt_show));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(() -> "1".equals(first.get("isShow")) && !rows(rows).contains("未展示")));
        assertTrue(noticeOf(first));
        // tv_service_case on the other demand's row deletes that demand from the list and the
        // store.
        click(rowWith(rows, null, String.valueOf(other.get("demandId"))).findViewById(R.id.tv_service_case));
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 1));
        assertNull(server.store.find("employerDemand", "demandId", other.get("demandId")));
        // Deleting from the demand page removes the first demand and its notice and empties the
        // owner's list.
        tap(show.findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(show::isFinishing));
        assertNull(server.store.find("employerDemand", "demandId", first.get("demandId")));
        assertTrue(await(() -> mine.findViewById(R.id.lin_no_data).getVisibility() == View.VISIBLE));
        assertFalse(noticeOf(first));
    }

    @Test
    public void demandContactIsPaidOnceAndABusinessEmployerLeadsToAnApplication() throws IOException {
        String me = signIn("13911000006");
        user(me).put("balance", "3.00");
        user(me).put("payPassword", "112233");
        user(me).put("isPwd", "1");
        // The cached user is marked as having a pay password as well as the store row, so choosing
        // the balance on the demand page leads to the password pad.
        UserInfoEntity.UserInfoBean cached = UserInfoUtils.getUserInfo();
        cached.setIsPwd("1");
        UserInfoUtils.cacheUserInfo(cached);

        GuZhuXQInfoActivity demand = open(GuZhuXQInfoActivity.class, "id", "1", "type", "2");
        // The phone is masked until the contact fee is paid.
        assertTrue(await(() -> text(demand, R.id.tv_mobile).equals("137****2222")));
        assertEquals("陈女士", text(demand, R.id.tv_name));
        assertEquals("区域：北京市-北京市-朝阳区-望京西路8号", text(demand, R.id.tv_address));
        assertEquals("日常保洁", text(demand, R.id.tv_fwlx));
        payDialog(demand, R.id.rb_yue);
        // Paying 1.00 from 3.00 leaves 2.00, reveals the phone and marks the fee order for target
        // type "2" and demand "1" paid.
        typePassword(ShadowDialog.getLatestDialog(), "112233");
        assertTrue(await(() -> text(demand, R.id.tv_mobile).equals("13711112222")));
        assertEquals("2.00", user(me).get("balance"));
        assertEquals("1", fee(me, "2", "1").get("status"));
        // Paid once: the page shows the phone from now on, and a second payment is refused.
        GuZhuXQInfoActivity again = open(GuZhuXQInfoActivity.class, "id", "1", "type", "2");
        assertTrue(await(() -> text(again, R.id.tv_mobile).equals("13711112222")));
        // Once paid, any further payment, here by WeChat, is refused with a toast and leaves the
        // balance unchanged.
        payDialog(again, R.id.rb_wx);
        assertTrue(await(() -> "您已可查看联系方式，无需重复支付".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2.00", user(me).get("balance"));

        // A business's employer, as its page's employer list opens it, and applying to serve it.
        GuZhuInfoActivity employer = open(GuZhuInfoActivity.class, "id", "201", "buid", "1", "apply", "0", "type", "1", "isCmaa", "1");
        assertTrue(await(() -> text(employer, R.id.tv_name).equals("刘女士")));
        assertEquals("135****7777", text(employer, R.id.tv_mobile));
        assertEquals("区域：北京市-朝阳区-团结湖", text(employer, R.id.tv_address));
        assertEquals("日常保洁", text(employer, R.id.tv_fwxm));
        assertEquals("王晓", text(employer, R.id.tv_kh_name));
        tap(employer.findViewById(R.id.bt_order));
        // bt_order opens the application form with the business id as "bid" and the employer id as
        // "oid".
        Intent next = next(employer);
        assertEquals(MsgXieActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("1", "201"), Arrays.asList(next.getStringExtra("bid"), next.getStringExtra("oid")));
        MsgXieActivity form = Robolectric.buildActivity(MsgXieActivity.class, next).setup().get();
        tap(form.findViewById(R.id.bt_submit));
        // An empty form first asks for the phone; with name and phone filled it asks for the
        // housekeeping type next.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("孙丽");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13911000006");
        tap(form.findViewById(R.id.bt_submit));
        assertEquals("请选择家政类型 ", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.lin_jzlx));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        tap(form.findViewById(R.id.lin_quyue));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        tap(form.findViewById(R.id.lin_qwxz));
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mWheelView_two) != null));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        ((EditText) form.findViewById(R.id.et_zwjs)).setText("做保洁三年。");
        tap(form.findViewById(R.id.iv_head));
        choosePicturesOnce(form, "apply-head.png");
        assertTrue(await(() -> field(form, "headUrl") != null));
        tap(form.findViewById(R.id.bt_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        // Success shows both a toast and a dialog telling that the application was submitted.
        assertTrue(await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(allTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交申请成功"));
        Map<String, Object> a = server.store.find("serviceApply", "userId", me);
        // The stored application carries the ids from the intent, the typed name and brief, type
        // "0", pending status "0", and money equal to the picked wage as the form shows it.
        assertEquals(Arrays.asList("1", "201", "孙丽", "0", "0", "做保洁三年。", text(form, R.id.et_qwxz)),
                Arrays.asList(a.get("businessId"), a.get("orderId"), a.get("name"), a.get("businessType"), a.get("status"), a.get("selfBrief"), a.get("money")));
        assertNotNull(server.store.file(String.valueOf(a.get("portrait"))));

        // One pending application per business.
        MsgXieActivity twice = Robolectric.buildActivity(MsgXieActivity.class, next).setup().get();
        ((EditText) twice.findViewById(R.id.et_mobile)).setText("13911000006");
        tap(twice.findViewById(R.id.lin_jzlx));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        tap(twice.findViewById(R.id.bt_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(() -> "请勿重复申请服务，等待管理员操作".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.store.table("serviceApply").stream().filter(x -> me.equals(x.get("userId"))).count());
    }

    // ---- steps

    /** Listed workers (候补工01...) and shown 日常保洁 demands (候补雇主01...) older than every other. */
    private void plantOlder(int n) {
        // Each pair gets a fresh id from the store and a two-digit numbered name, so 20 gives
        // names ending 01 to 20.
        for (int i = 1; i <= n; i++) {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("hourWorkerId", server.store.nextId());
            w.put("hourWorkerName", String.format("候补工%02d", i));
            w.put("classId", Arrays.asList("2001"));
            w.put("serviceClass", Arrays.asList("日常保洁"));
            w.put("show", "1");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("demandId", server.store.nextId());
            d.put("employerName", String.format("候补雇主%02d", i));
            d.put("serviceType", "日常保洁");
            d.put("isShow", "1");
            // Both inserts go to index 0 while holding the store's lock, so no other code
            // synchronizing on the store sees one table changed without the other.
            synchronized (server.store) {
                server.store.table("hourlyWorker").add(0, w);
                server.store.table("employerDemand").add(0, d);
            }
        }
    }

    /** Signs in; the screens started on the way (the main screen) are passed over. */
    private static String signIn(String phone) {
        // LoginTest.signIn leaves the main screen in the application's queue of started screens;
        // the loop empties that queue so later checks of started screens see only what the test
        // opens.
        String uid = LoginTest.signIn(phone);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        return uid;
    }

    private static ZdgInfoActivity worker(String id) {
        ZdgInfoActivity page = open(ZdgInfoActivity.class, "id", id, "type", "1");
        // The page counts as loaded once its name field is filled.
        assertTrue(await(() -> !text(page, R.id.tv_name).isEmpty()));
        return page;
    }

    /** 立即查看 (or the demand page's button), then a pay method in the dialog and 提交. */
    private static void payDialog(Activity page, int method) {
        if (page instanceof ZdgInfoActivity) {
            // The balance choice reads the pay password state from the user the page fetched.
            assertTrue(await(() -> field(page, "userInfoBean") != null));
        }
        tap(page.findViewById(R.id.lin_yi_yuan));
        // On a worker page the method dialog is awaited until it shows and holds the WeChat
        // option, so the clicks below reach that dialog rather than an older one.
        if (page instanceof ZdgInfoActivity) {
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.rb_wx) != null));
        }
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(method));
        click(d.findViewById(R.id.btn_submit));
        // Idling the main looper runs the work posted by submit before the caller looks at the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void payWithBalance(ZdgInfoActivity page, String password) {
        // Choosing the balance must bring up the password pad, found by its pay_View, before the
        // digits are typed.
        payDialog(page, R.id.rb_yue);
        Dialog pad = ShadowDialog.getLatestDialog();
        assertNotNull(pad.findViewById(R.id.pay_View));
        typePassword(pad, password);
    }

    private static void fillDemand(ReleaseXiuQiuActivity form, String service, String needs) {
        tap(form.findViewById(R.id.bt_fwnr));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mGridView) != null));
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = d.findViewById(R.id.mGridView);
        // The service is picked by matching each cell's ServiceTagBean name; a name not in the
        // grid leaves nothing picked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (service.equals(((ServiceTagBean) grid.getAdapter().getItem(i)).getServiceName())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        click(d.findViewById(R.id.btn_submit));
        // The area and period pickers are each accepted with their defaults; each await waits for
        // a dialog other than the class dialog d, so bt_sure is not looked for in the old one.
        for (int button : new int[]{R.id.bt_jtmj, R.id.bt_gzyuqi}) {
            tap(form.findViewById(button));
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing()));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        }
        // The remaining picker is accepted with its default too, before the needs text is typed.
        tap(form.findViewById(R.id.bt_zdgkx));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        ((EditText) form.findViewById(R.id.et_xuqiu)).setText(needs);
    }

    private static void publish(ReleaseXiuQiuActivity form) {
        tap(form.findViewById(R.id.bt_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        // After confirming, the form must finish and start the recommend screen with type "4".
        assertTrue(await(form::isFinishing));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("type"));
    }

    private static void addAddress(String name, String phone, String street) {
        AddAddressActivity add = open(AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.ed_name)).setText(name);
        ((EditText) add.findViewById(R.id.tv_phone)).setText(phone);
        // The region picker is accepted with its default before the street is typed and the
        // address saved.
        tap(add.findViewById(R.id.btn_qy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        ((EditText) add.findViewById(R.id.ed_detailsAddress)).setText(street);
        tap(add.findViewById(R.id.btn_save));
        assertTrue(await(add::isFinishing));
    }

    /** Ticks the named classes in the class dialog and confirms it. */
    private static void chooseClasses(String... names) {
        // The dialog is awaited because it appears only after the classes have loaded.
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mGridView) != null));
        Dialog d = ShadowDialog.getLatestDialog();
        GridView grid = d.findViewById(R.id.mGridView);
        // For each name, every cell whose ServiceTagBean carries it is ticked by clicking the
        // tv_money view of a freshly built cell; names not in the grid are skipped.
        for (String name : names) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (name.equals(((ServiceTagBean) grid.getAdapter().getItem(i)).getServiceName())) {
                    click(grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_money));
                }
            }
        }
        click(d.findViewById(R.id.btn_submit));
    }

    /** A click on a view the screen binds through xUtils, which drops a click within 300 ms of the last. */
    private static void tap(View v) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test, since a shorter wait would let the click be
            // dropped.
            throw new AssertionError(e);
        }
        click(v);
    }

    /** Every row's texts of a RecyclerView, bound as the list shows them. */
    private static String items(RecyclerView rv) {
        StringBuilder out = new StringBuilder();
        // Every row is created and bound through the adapter, not read from the laid-out children,
        // so rows off screen count too; texts are joined without a separator.
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(p));
            rv.getAdapter().bindViewHolder(holder, p);
            out.append(allTexts(holder.itemView));
        }
        return out.toString();
    }

    private static void typePassword(Dialog d, String password) {
        for (char c : password.toCharArray()) {
            // Each digit is typed by clicking the view that shows that digit in the dialog; idling
            // the looper then lets the payment answer show.
            click(findText(d.getWindow().getDecorView(), String.valueOf(c)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the gallery request the screen made with small picture files. */
    /** The gallery request answered; the screen started it as a plain activity too. */
    private static void choosePicturesOnce(Activity a, String... names) throws IOException {
        choosePictures(a, names);
        // The gallery request also lands in the screen's started-activity queue, and taking it out
        // here keeps it out of later next-screen checks.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).getNextStartedActivity().getAction());
    }

    // ---- reading

    private static Map<String, Object> user(String uid) {
        // Tests put values into the returned row to change the stored user, and read it again to
        // see what the server changed.
        return server.store.find("user", "userId", uid);
    }

    private static Map<String, Object> collection(String uid, String id) {
        for (Map<String, Object> c : server.store.table("collection")) {
            // Type "4" is the kind a worker page stores when collected; null means not collected.
            if (uid.equals(String.valueOf(c.get("userId"))) && "4".equals(c.get("type")) && id.equals(c.get("id"))) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> fee(String uid, String type, String id) {
        for (Map<String, Object> f : server.store.table("feeOrder")) {
            // The first fee order of this user for the target type and id; target type "1" is a
            // worker, "2" a demand, as the tests use them.
            if (uid.equals(String.valueOf(f.get("userId"))) && type.equals(f.get("targetType")) && id.equals(f.get("targetId"))) {
                return f;
            }
        }
        throw new AssertionError("no fee order");
    }

    private static List<String> methods(Map<String, Object> fee) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> p : server.store.table("payment")) {
            if (String.valueOf(fee.get("orderId")).equals(String.valueOf(p.get("orderId")))) {
                // Each payment of the fee order becomes "method:status:money", for example
                // "wx:unpaid:1.00".
                out.add(p.get("method") + ":" + p.get("status") + ":" + p.get("money"));
            }
        }
        return out;
    }

    private static Map<String, Object> demand(String uid, String service) {
        for (Map<String, Object> d : server.store.table("employerDemand")) {
            // The first demand of the user with that service type; each test publishes at most one
            // per type.
            if (uid.equals(String.valueOf(d.get("userId"))) && service.equals(d.get("serviceType"))) {
                return d;
            }
        }
        throw new AssertionError("no demand " + service);
    }

    private static boolean noticeOf(Map<String, Object> demand) {
        // Position "2" marks demand notices, against "1" for worker notices.
        return server.store.table("scrollInfo").stream().anyMatch(n -> "2".equals(n.get("position")) && demand.get("demandId").equals(n.get("id")));
    }

    /** The list in the given order when it holds exactly these entries. */
    private static List<Object> sorted(Object list, Object... order) {
        // Passes only when the list has as many entries as the given order and holds each of them,
        // then returns the given order, so the stored order does not matter.
        List<Object> out = new ArrayList<>(Arrays.asList(order));
        assertEquals(out.size(), ((List<?>) list).size());
        assertTrue(((List<?>) list).containsAll(out));
        return out;
    }

    private static int count(String text, String part) {
        // Splitting with limit -1 keeps trailing empty pieces, so "a周女士b周女士" splits into three
        // pieces and counts 2; the part is used as a regular expression.
        return text.split(part, -1).length - 1;
    }

    private static Object fieldOf(Class<?> c, Object o, String name) {
        try {
            // Only a field declared by exactly this class is found, not one inherited from a
            // superclass.
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View childWith(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // The first child whose texts contain the text is returned.
            if (allTexts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    private static String rows(XRecyclerView list) {
        return items(list.getRecyclerView());
    }

    private static View rowWith(XRecyclerView list, String text) {
        return rowWith(list, text, null);
    }

    /** The row showing the text, or (text null) the row of a demand id, scrolled into view. */
    private static View rowWith(XRecyclerView list, String text, String demandId) {
        RecyclerView rv = list.getRecyclerView();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // Each position is scrolled into view and the looper idled, so the returned row is a
            // laid-out child whose clicks reach its real listeners.
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < rv.getChildCount(); c++) {
                View row = rv.getChildAt(c);
                if (demandId != null) {
                    // A demand row is matched by the itemData that XViewHolder keeps, read by
                    // reflection, since its texts do not show the id.
                    Object item = fieldOf(XViewHolder.class, rv.getChildViewHolder(row), "itemData");
                    if (item instanceof FanBuEntity.DemandListBean && demandId.equals(((FanBuEntity.DemandListBean) item).getDemandId())) {
                        return row;
                    }
                } else if (allTexts(row).contains(text)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row shows " + text + " " + demandId);
    }

}
