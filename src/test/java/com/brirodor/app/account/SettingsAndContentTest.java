/*
 * Covers the settings menu and the read-only content pages. page reads the HTML a WebView last got
 * through loadDataWithBaseURL, and started reads the class name of the screen an activity opened
 * next. The tests cover several flows. The cache size is shown and cleared, the version check runs
 * against two newer rows, and sign-out happens on both ends. The help list leads to a web entry,
 * feedback is sent with an uploaded picture, and the contact page copies accounts and dials.
 * Rich-text pages, an outside URL, the advert screen and the image player are checked too.
 * findPager searches a view tree depth-first for the image player's pager.
 */
package com.brirodor.app.account;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.ui.activity.ImagePlayActivity;
import com.brirodor.app.ui.activity.WebBaseActivity;
import com.brirodor.app.ui.activity.WebHtmlActivity;
import com.brirodor.app.ui.activity.WebOutSideActivity;
import com.brirodor.app.ui.activity.home.service.AdvActivity;
import com.brirodor.app.ui.activity.home.service.ApplyAssistantActivity;
import com.brirodor.app.ui.activity.home.service.ContentAgreementActivity;
import com.brirodor.app.ui.activity.my.ContactActivity;
import com.brirodor.app.ui.activity.my.FeedBackActivity;
import com.brirodor.app.ui.activity.my.HelpActivity;
import com.brirodor.app.ui.activity.my.HelpWebActivity;
import com.brirodor.app.ui.activity.my.LoginActivity;
import com.brirodor.app.ui.activity.my.MemberLevelInfoActivity;
import com.brirodor.app.ui.activity.my.SettingActivity;
import com.brirodor.app.ui.activity.my.VersionActivity;
import com.brirodor.app.ui.entity.ContentEntity;
import com.brirodor.app.ui.entity.ImageEntity;
import com.brirodor.app.utils.SharedCacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;

import static com.brirodor.app.account.ProfileTest.pickPicture;
import static com.brirodor.app.account.ProfileTest.toasted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAndContentTest extends AppTestBase {

    private static String page(WebView web) {
        // These screens load data rather than a URL, so the text comes from the last
        // loadDataWithBaseURL call; a view that never got data gives "", making the contains
        // checks fail instead of throwing.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String started(android.app.Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // The intent is null when nothing was started, and its component is null for an implicit
        // intent; both give null, so assertEquals fails with a message instead of throwing.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingsClearCacheCheckVersionAndSignOut() throws Exception {
        String userId = LoginTest.signIn("13908000010");
        // The token is kept so the test can later check the server has dropped it.
        String token = SharedCacheUtils.get("TOKEN_MEG", "");
        Context app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "img-cache.bin");
        // 4096 zero bytes in the cache directory; settings shows this as 4096 / 1024 = 4, i.e.
        // "4KB".
        Files.write(cached.toPath(), new byte[4096]);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("4KB", ((TextView) settings.findViewById(R.id.tv_hc)).getText().toString());
        click(settings.findViewById(R.id.btn_clear));
        assertEquals("清理完成!", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // Clearing again with nothing cached gives the no-cache toast.
        click(settings.findViewById(R.id.btn_clear));
        assertEquals("暂无缓存！", ShadowToast.getTextOfLatestToast());

        // Version: current, then a newer one on the server opens the update dialog.
        click(settings.findViewById(R.id.btn_version));
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(texts(version).contains("V1.0"));
        // The click sits inside the condition, so it repeats on each check until the up-to-date
        // toast is the latest one.
        assertTrue(await(() -> {
            click(version.findViewById(R.id.btn_login));
            return "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast());
        }));
        // Two newer rows, the highest first: the dialog offers the highest.
        Map<String, Object> v14 = new LinkedHashMap<>();
        v14.put("versionName", "1.4");
        v14.put("type", "1");
        v14.put("content", "新增在线客服");
        v14.put("url", "upload/app-1.4.apk");
        // v starts as a copy of v14 and keeps its type "1", with name, content and url replaced.
        Map<String, Object> v = new LinkedHashMap<>(v14);
        v.put("versionName", "1.2");
        v.put("content", "修复已知问题");
        v.put("url", "upload/app-1.2.apk");
        server.store.table("version").add(v14);
        server.store.table("version").add(v);
        try {
            // A fresh VersionActivity is needed so the screen asks the server again and sees the
            // added rows.
            VersionActivity newer = Robolectric.buildActivity(VersionActivity.class).setup().get();
            assertTrue(await(() -> {
                click(newer.findViewById(R.id.btn_login));
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.tv_update_content) != null
                        && "新增在线客服".equals(((TextView) d.findViewById(R.id.tv_update_content)).getText().toString());
            }));
        } finally {
            server.store.table("version").remove(v14);
            server.store.table("version").remove(v);
        }

        // Sign out: the server drops the token, the app forgets user and token and leaves chat.
        click(settings.findViewById(R.id.btn_out));
        assertEquals(LoginActivity.class.getName(), started(settings));
        assertTrue(settings.isFinishing());
        assertEquals("", SharedCacheUtils.get("TOKEN_MEG", ""));
        assertNull(JMessageClient.getMyInfo());
        // Local state is cleared at once, but the server's token removal is awaited because the
        // sign-out request answers later.
        assertTrue(await(() -> server.store.userByToken(token) == null));
        // Sign-out keeps the account: the phone still maps to the same userId.
        assertEquals(userId, String.valueOf(server.store.find("user", "phone", "13908000010").get("userId")));
    }

    @Test
    public void helpListOpensEntriesAndFeedbackWithPictureIsStored() throws Exception {
        // Help and its entries are opened in this test before any sign-in.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.btn_help));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> texts(help).contains("订单如何申请退款？")));
        assertTrue(texts(help).contains("如何预约家政服务？") && texts(help).contains("如何修改绑定的手机号？"));
        ViewGroup list = ((com.base.frame.weigt.recycle.XRecyclerView) help.findViewById(R.id.mXRecyclerView)).getRecyclerView();
        // The second row (index 1) is the refund entry, and its click carries id "2".
        click(list.getChildAt(1).findViewById(R.id.tv_title));
        Intent entry = shadowOf(help).getNextStartedActivity();
        assertEquals("2", entry.getStringExtra("id"));
        HelpWebActivity web = Robolectric.buildActivity(HelpWebActivity.class, entry).setup().get();
        assertEquals("订单如何申请退款？", web.getTitle().toString());
        assertTrue(await(() -> page(web.findViewById(R.id.mWebView)).contains("申请退款")));

        String userId = LoginTest.signIn("13908000011");
        click(settings.findViewById(R.id.btn_fk));
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("填写您的意见或建议", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.ed_content)).setText("阿姨服务很好，希望增加周末时段");
        // The counter shows characters typed out of 300; the text has 15 characters.
        assertEquals("15/300", ((TextView) feedback.findViewById(R.id.tv_length)).getText().toString());
        click(feedback.findViewById(R.id.img_add));
        byte[] picture = pickPicture(feedback, "feedback.jpg");
        // One picture fills the single slot, so the next add click is refused.
        assertEquals("添加照片(1/1)", ((TextView) feedback.findViewById(R.id.tv_zs)).getText().toString());
        click(feedback.findViewById(R.id.img_add));
        assertEquals("不能添加图片", ShadowToast.getTextOfLatestToast());
        // The upload's key is kept only in the private imgKey field, read here by reflection;
        // submitting before it is set would send feedback without the photo.
        java.lang.reflect.Field key = FeedBackActivity.class.getDeclaredField("imgKey");
        key.setAccessible(true);
        assertTrue(await(() -> {
            try {
                return key.get(feedback) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }));
        click(feedback.findViewById(R.id.btn_submit));
        assertTrue(await(feedback::isFinishing));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, Object> row = server.store.find("feedback", "userId", userId);
        assertEquals("阿姨服务很好，希望增加周末时段", row.get("content"));
        // The stored photo key must lead to the picked file's exact bytes.
        assertArrayEquals(picture, server.store.file((String) row.get("photo")));
    }

    @Test
    public void contactShowsServiceAccountsCopiesAndDials() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertTrue(await(() -> texts(contact).contains("QQ：800012345")));
        assertTrue(texts(contact).contains("微信号：jiazheng_kefu") && texts(contact).contains("客服热线：400-800-1234"));
        ClipboardManager clip = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        click(contact.findViewById(R.id.btn_wx));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The WeChat button copies the bare account, not the label shown with it.
        assertEquals("jiazheng_kefu", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(contact.findViewById(R.id.btn_qq));
        assertEquals("800012345", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Granting CALL_PHONE first lets the hotline button start the call intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(contact.findViewById(R.id.btn_rx));
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void contentPagesShowRichTextsWebPagesAdvertAndImages() {
        Intent about = new Intent(RuntimeEnvironment.getApplication(), WebBaseActivity.class)
                .putExtra("title", "关于我们").putExtra("tag", "9");
        WebBaseActivity base = Robolectric.buildActivity(WebBaseActivity.class, about).setup().get();
        assertEquals("关于我们", base.getTitle().toString());
        assertTrue(await(() -> page(base.findViewById(R.id.mWebView)).contains("专注家庭服务")));

        MemberLevelInfoActivity member = Robolectric.buildActivity(MemberLevelInfoActivity.class).setup().get();
        assertTrue(await(() -> page(member.findViewById(R.id.mWebView)).contains("钻石会员")));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.bt_xy));
        WebHtmlActivity agreement = Robolectric.buildActivity(WebHtmlActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> page(agreement.findViewById(R.id.mWebView)).contains("注册和使用即表示您同意本协议")));
        assertEquals("用户协议", agreement.getTitle().toString());

        // The assistant list hands its content row over as a sticky event.
        List<ContentEntity> got = new ArrayList<>();
        // The content row of type "3" is fetched here with the member screen used only as context.
        IndexFactory.getContent(member, "3", got::add);
        assertTrue(await(() -> !got.isEmpty()));
        // The sticky post has to come before the screen is built: the checks right after setup
        // find the row without waiting, so the screen takes it while starting.
        EventBus.getDefault().postSticky(got.get(0));
        ContentAgreementActivity howTo = Robolectric.buildActivity(ContentAgreementActivity.class).setup().get();
        assertTrue(texts(howTo).contains("如何成为优秀助理"));
        assertTrue(page(howTo.findViewById(R.id.mWebView)).contains("通过平台审核与培训后即可接单"));

        String url = server.host() + "stateGuest/seed/track.html";
        WebOutSideActivity outside = Robolectric.buildActivity(WebOutSideActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebOutSideActivity.class).putExtra("url", url).putExtra("title", "物流信息")).setup().get();
        // The outside page is loaded by URL, not as data, so page() would not see it.
        assertEquals(url, shadowOf((WebView) outside.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertEquals("物流信息", outside.getTitle().toString());

        AdvActivity adv = Robolectric.buildActivity(AdvActivity.class).setup().get();
        click(adv.findViewById(R.id.bt_auth));
        assertEquals(ApplyAssistantActivity.class.getName(), started(adv));

        ArrayList<ImageEntity> images = new ArrayList<>();
        for (String path : new String[]{"seed/a.png", "seed/b.png", "seed/c.png"}) {
            ImageEntity image = new ImageEntity();
            // Each image is an address under the server's image root.
            image.image = server.host() + "stateGuest/" + path;
            images.add(image);
        }
        // Start index 1 opens the player on the second of the three images.
        ImagePlayActivity.show(adv, null, images, 1);
        ImagePlayActivity player = Robolectric.buildActivity(ImagePlayActivity.class, shadowOf(adv).getNextStartedActivity()).setup().get();
        // The pager is found by walking the window's view tree.
        ViewPager pager = findPager(player.getWindow().getDecorView());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Depth-first search that returns the first ViewPager, including v itself, or null when the
     * tree holds none.
     */
    private static ViewPager findPager(android.view.View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
