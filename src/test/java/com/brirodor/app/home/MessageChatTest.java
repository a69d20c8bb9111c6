/*
 * Drives the message center and chat screens under Robolectric against the records held in
 * server.store, checking both what the screens show and which screens they start. The first test
 * plants an unread order notice, watches the red dots on the home tab and the message center, and
 * opens the system and order lists; it then resumes the center through its kept controller so the
 * center fetches its counts again, and checks that each listed kind clears. The second test goes
 * from a goods page to a chat with its shop, sends texts, and finds the conversation in the
 * conversation list.
 */
package com.brirodor.app.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.MainActivity;
import com.brirodor.app.ui.activity.home.service.MsgCenterActivity;
import com.brirodor.app.ui.activity.home.service.SysOrderMsgActivity;
import com.brirodor.app.ui.activity.home.shop.GoodsInfoActivity;
import com.brirodor.app.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.activity.ConversationListActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageChatTest extends HomeTestBase {

    /**
     * Expected time of the newest message of a type that this user sees, counting rows with an
     * empty userId as addressed to everyone. Times are compared as strings, so the result is the
     * latest only while stored times sort lexically in time order; with no match it is "", the
     * same text the center shows when nothing is unread.
     */
    private static String newest(String type, String userId) {
        return server.store.table("message").stream()
                .filter(m -> type.equals(m.get("type")) && ("".equals(m.get("userId")) || userId.equals(m.get("userId"))))
                .map(m -> String.valueOf(m.get("time"))).max(String::compareTo).orElse("");
    }

    @Test
    public void unreadCountsFollowTheServerAndListingReadsTheMessages() {
        // The returned id addresses the notice below, so only this signed-in user sees it as
        // unread.
        String userId = LoginTest.signIn("13909000005");
        // An order notice for this user, as the order jobs leave one.
        Map<String, Object> notice = new LinkedHashMap<>();
        // Type "1" is the kind the center counts as order messages, as the order dot and
        // tv_order_time checks below show; "0" is the system kind.
        notice.put("type", "1");
        notice.put("userId", userId);
        notice.put("title", "订单已支付");
        notice.put("content", "您的家政订单已支付成功");
        notice.put("time", Store.now());
        server.store.insert("message", "messageId", notice);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View homeRed = tab(main, HomeFragment.class).getView().findViewById(R.id.img_red);
        // The home tab's dot must turn on once the server reports an unread message, here the
        // notice just inserted.
        assertTrue(await(() -> homeRed.getVisibility() == View.VISIBLE));

        // The controller is kept so that pause().resume() can make the center fetch its unread
        // state again after each list has been read.
        ActivityController<MsgCenterActivity> controller = Robolectric.buildActivity(MsgCenterActivity.class).setup();
        MsgCenterActivity center = controller.get();
        ImageView sys = center.findViewById(R.id.iv_sys), order = center.findViewById(R.id.iv_order);
        assertTrue(await(() -> sys.getVisibility() == View.VISIBLE && order.getVisibility() == View.VISIBLE));
        // The system time comes from the shared or user-addressed rows of type "0", as computed by
        // newest; the order time is the planted notice's own time.
        assertEquals(newest("0", userId), ((TextView) center.findViewById(R.id.tv_sys_time)).getText().toString());
        assertEquals(notice.get("time"), ((TextView) center.findViewById(R.id.tv_order_time)).getText().toString());

        click(center.findViewById(R.id.bt_sys_msg));
        // opened both checks the target class and hands back the intent, so its extras can start
        // the real list screen.
        Intent sysIntent = opened(center, SysOrderMsgActivity.class);
        assertEquals("系统通知", sysIntent.getStringExtra("title"));
        SysOrderMsgActivity system = Robolectric.buildActivity(SysOrderMsgActivity.class, sysIntent).setup().get();
        XRecyclerView sysList = system.findViewById(R.id.mXRecyclerView);
        // Unlike newest, this counts every type "0" row whatever its userId, so the system list
        // must show all of them.
        long systemCount = server.store.table("message").stream().filter(m -> "0".equals(m.get("type"))).count();
        assertTrue(await(() -> sysList.getAdapter().getItemCount() == systemCount));
        assertTrue(row(sysList.getRecyclerView(), 0).contains("服务升级通知"));
        // Listing the system messages marks them read: after the refresh only the system dot goes
        // off, while the order dot stays until that list is opened too.
        controller.pause().resume();
        assertTrue(await(() -> sys.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, order.getVisibility());

        click(center.findViewById(R.id.bt_order_msg));
        Intent orderIntent = opened(center, SysOrderMsgActivity.class);
        assertEquals("订单消息", orderIntent.getStringExtra("title"));
        SysOrderMsgActivity orders = Robolectric.buildActivity(SysOrderMsgActivity.class, orderIntent).setup().get();
        XRecyclerView orderList = orders.findViewById(R.id.mXRecyclerView);
        // Only the one planted notice belongs to this user among order messages, so the list holds
        // exactly one row.
        assertTrue(await(() -> orderList.getAdapter().getItemCount() == 1));
        assertTrue(row(orderList.getRecyclerView(), 0).contains("您的家政订单已支付成功"));
        controller.pause().resume();
        assertTrue(await(() -> order.getVisibility() == View.GONE));
        // With no unread order message left the center shows an empty time.
        assertEquals("", ((TextView) center.findViewById(R.id.tv_order_time)).getText().toString());

        // All read: the home dot stays off.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No visible change can be awaited when the dot simply stays off, so settle turns the
        // looper for a while before checking.
        settle();
        assertEquals(View.GONE, tab(again, HomeFragment.class).getView().findViewById(R.id.img_red).getVisibility());

        // The chat button leaves the center for the conversation list.
        click(center.findViewById(R.id.bt_chat_msg));
        opened(center, ConversationListActivity.class);
    }

    @Test
    public void goodsPageOpensChatWithTheShopAndTextsShowInTheConversationAndTheList() {
        LoginTest.signIn("13909000006");
        // The goods row and its shop are read from the store so the expected chat target and title
        // follow the seeded data.
        Map<String, Object> goods = server.store.find("goods", "commodityId", "1");
        Map<String, Object> shop = server.store.find("mallShop", "shopId", goods.get("shopId"));
        Intent show = new Intent().putExtra("id", "1").putExtra("image", String.valueOf(goods.get("commodityPic")));
        GoodsInfoActivity page = Robolectric.buildActivity(GoodsInfoActivity.class, show).setup().get();
        assertTrue(await(() -> texts(page.getWindow().getDecorView()).contains(String.valueOf(goods.get("commodityName")))));
        // ll_kefu starts the chat with the goods' shopId as targetId and the shop's name as
        // conv_title.
        click(page.findViewById(R.id.ll_kefu));
        Intent chat = opened(page, ChatActivity.class);
        assertEquals(String.valueOf(goods.get("shopId")), chat.getStringExtra("targetId"));
        assertEquals(shop.get("shopName"), chat.getStringExtra("conv_title"));

        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        EditText input = c.findViewById(R.id.chat_input);
        ListView messages = c.findViewById(R.id.chat_list);
        // Sending with empty input only shows a toast and adds no message, which the count of 1
        // after the next send confirms.
        click(c.findViewById(R.id.chat_send));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        input.setText("你好，请问清洁剂有货吗");
        click(c.findViewById(R.id.chat_send));
        assertTrue(await(() -> messages.getAdapter().getCount() == 1));
        input.setText("今天能发货吗");
        click(c.findViewById(R.id.chat_send));
        assertTrue(await(() -> messages.getAdapter().getCount() == 2));
        // Each send clears the input, and the second message sits at position 1 of the chat list.
        assertEquals("", input.getText().toString());
        assertTrue(texts(messages.getAdapter().getView(1, null, messages)).contains("今天能发货吗"));

        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        ListView conversations = list.findViewById(R.id.chat_list);
        // A fresh conversation list holds exactly one entry: the two texts went to the same shop,
        // so they share one conversation whose row shows the shop id and the last text.
        assertEquals(1, conversations.getAdapter().getCount());
        View item = conversations.getAdapter().getView(0, null, conversations);
        assertTrue(texts(item), texts(item).contains(String.valueOf(goods.get("shopId"))) && texts(item).contains("今天能发货吗"));
        // Clicking that entry reopens the chat with the same shop as target.
        conversations.performItemClick(item, 0, 0);
        assertEquals(String.valueOf(goods.get("shopId")), opened(list, ChatActivity.class).getStringExtra("targetId"));
    }
}
