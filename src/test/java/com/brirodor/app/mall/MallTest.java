/*
 * Drives the mall screens end to end under Robolectric against the server's in-memory store. The
 * screens covered are the mall home, categories, featured goods, a store, goods pages, the cart,
 * checkout, payment, the orders tab, an order's page and evaluation. Each test signs in its own
 * phone number, and rows are then counted by that userId. The static helpers chain into flows:
 * addToCart or buyNow fill the goods dialog, submit presses checkout and follows into payment,
 * payWithBalance types the password, and paidOrder combines them. Assertions read the screens and
 * then the store rows that the app's requests changed.
 */
package com.brirodor.app.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.weigt.XBottomTabView;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.MainActivity;
import com.brirodor.app.ui.activity.WebOutSideActivity;
import com.brirodor.app.ui.activity.home.OrderPayActivity;
import com.brirodor.app.ui.activity.home.order.MallGoodsAfterSaleActivity;
import com.brirodor.app.ui.activity.home.order.MallGoodsAfterSaleInfoActivity;
import com.brirodor.app.ui.activity.home.order.PaySuccessActivity;
import com.brirodor.app.ui.activity.home.order.ShopEvaluateActivity;
import com.brirodor.app.ui.activity.home.order.ShopOrderInfoActivity;
import com.brirodor.app.ui.activity.home.service.MsgCenterActivity;
import com.brirodor.app.ui.activity.home.service.SelectGoodsActivity;
import com.brirodor.app.ui.activity.home.service.SysOrderMsgActivity;
import com.brirodor.app.ui.activity.home.shop.CheckOrderActivity;
import com.brirodor.app.ui.activity.home.shop.ClassifyActivity;
import com.brirodor.app.ui.activity.home.service.EvaluateListActivity;
import com.brirodor.app.ui.activity.home.shop.GoodsInfoActivity;
import com.brirodor.app.ui.activity.home.shop.InvoicesActivity;
import com.brirodor.app.ui.activity.home.shop.InvoicesInfoActivity;
import com.brirodor.app.ui.activity.home.shop.ShopCarActivity;
import com.brirodor.app.ui.activity.home.shop.ShopCarCheckOrderActivity;
import com.brirodor.app.ui.activity.home.shop.ShopIndexActivity;
import com.brirodor.app.ui.activity.home.shop.StoreInfoActivity;
import com.brirodor.app.ui.activity.my.LoginActivity;
import com.brirodor.app.utils.UserInfoUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.activity.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leans on AppTestBase members such as open, await, click, text and server. Across these tests a
 * mall order's status goes from 1 on submit to 2 when paid, 4 when shipped and 5 on receipt, or to
 * 6 after an after-sale request and 8 when cancelled.
 */
public class MallTest extends AppTestBase {

    // ---- little helpers

    /** Runs the screen a started intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // A one-element array lets the polling lambda keep the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] i = new Intent[1];
        boolean found = await(() -> (i[0] = startedOf(from, cls)) != null);
        // The failure message carries the latest toast, which usually tells why the app refused to
        // move on.
        assertTrue("no " + cls.getSimpleName() + " started; toast " + ShadowToast.getTextOfLatestToast(), found);
        // The screen is built from the very intent the app sent, so its extras reach it; setup
        // runs it through create, start and resume.
        return Robolectric.buildActivity(cls, i[0]).setup().get();
    }

    static List<View> rows(XRecyclerView list) {
        // Rows live on the inner RecyclerView, not on the XRecyclerView wrapper.
        RecyclerView rv = list.getRecyclerView();
        // An exact 60000-pixel height makes the list lay out every row at once, so child indexes
        // match adapter positions for the short lists here. Without this measure and layout the
        // list may have no children yet.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 60000);
        List<View> out = new ArrayList<>();
        // Children are taken in layout order, top to bottom.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    /** A click on a view bound with xUtils' @Event, which drops a click within 300 ms of the last one. */
    static void press(View v) {
        // Sleeping 320 ms stays just past the 300 ms window, so two presses in a row are both
        // taken; each press costs real time in the run.
        try {
            Thread.sleep(320);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        click(v);
    }

    /** A finger's tap on a check box: its touch listener sees the finger lift, then the click lands. */
    static void tap(View v) {
        // The up event comes first because the box's touch listener acts on the lift before the
        // click toggles it; the event's coordinates are zero, as only the action matters.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        click(v);
        // Idling the main looper runs any work the tap posted, such as a recomputed total, before
        // the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The grid page a pager shows first (laid out as the screen would). */
    static GridView firstPage(ViewPager pager) {
        // The pager adds its page views only once measured and laid out; 1080 by 800 is a
        // phone-sized area.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        // Child zero is the page shown first; the cast holds because these pagers' pages are
        // grids.
        return (GridView) pager.getChildAt(0);
    }

    /** The first page of a banner, laid out. */
    static View firstBannerPage(Banner banner) {
        // The banner's first child is its ViewPager, whose pages are laid out as in firstPage but
        // at a 400-pixel height.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 400);
        return pager.getChildAt(0);
    }

    static List<Map<String, Object>> rowsOf(String table, String field, Object value) {
        // Collects every row of the table whose field matches, in the table's own order.
        List<Map<String, Object>> out = new ArrayList<>();
        // The store is locked so this read does not race writes made while the app's requests are
        // served.
        synchronized (server.store) {
            for (Map<String, Object> row : server.store.table(table)) {
                // Both sides are compared as strings, so a numeric 2 in a row matches the text "2"
                // and the reverse; a missing field reads as "null".
                if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    static int count(String table, String field, Object value) {
        // Zero when nothing matches.
        return rowsOf(table, field, value).size();
    }

    /** The stock left of a goods' spec. */
    @SuppressWarnings("unchecked")
    static String stock(String goodsId, String specId) {
        // Finds the goods by commodityId and walks its specs list for the one whose
        // specificationsId equals specId.
        for (Map<String, Object> spec : (List<Map<String, Object>>) server.store.find("goods", "commodityId", goodsId).get("specs")) {
            if (specId.equals(spec.get("specificationsId"))) {
                // The stock comes back as text whether the store holds it as a number or a string.
                return String.valueOf(spec.get("commodityStock"));
            }
        }
        // Null when the goods has no such spec.
        return null;
    }

    /** Adds goods to the cart through the goods page's dialog: the spec at an index, a count. */
    static void addToCart(String goodsId, int spec, int num) {
        // Callers sign in first: signed out, the add button asks for sign-in instead of opening
        // the dialog, as the goods page test shows.
        GoodsInfoActivity page = open(GoodsInfoActivity.class, "id", goodsId);
        // Waiting for the shop name makes sure the goods data has loaded before the dialog is
        // opened from it.
        assertTrue(await(() -> text(page, R.id.tv_dian_name).length() > 0));
        click(page.findViewById(R.id.tv_addcar));
        // The add button opens the spec dialog, read here as the latest dialog shown.
        Dialog d = ShadowDialog.getLatestDialog();
        // spec is a position in the dialog's spec list, not a specificationsId.
        pick(d.findViewById(R.id.mRecyclerView), spec);
        ((EditText) d.findViewById(R.id.tv_buy_num)).setText(String.valueOf(num));
        // The count is typed before confirming; the dialog pulls a count above the stock back
        // down, so num must fit the chosen spec.
        click(d.findViewById(R.id.btn_add));
        // The dialog closes only once the add succeeds, so this wait also covers the server call.
        assertTrue(await(() -> !d.isShowing()));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
    }

    /** Sets an address for the user (the address book is another area's). */
    static Map<String, Object> address(String userId, String name, String phone, String detailed) {
        // A LinkedHashMap keeps the fields in the order they are put into the store row.
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("userId", userId);
        a.put("contactName", name);
        a.put("contactPhone", phone);
        a.put("detailed", detailed);
        // Marked default, and the checkout screens then show it as the delivery address.
        a.put("isDefault", 1);
        synchronized (server.store) {
            // The insert runs under the store lock and returns the stored row.
            return server.store.insert("address", "id", a);
        }
    }

    // ---- browse

    @Test
    public void mallHomeShowsBannerCategoriesHotGoodsAndTheCartBadge() {
        // Opened signed out: the first half checks what anyone sees.
        ShopIndexActivity home = open(ShopIndexActivity.class);
        Banner banner = home.findViewById(R.id.mXSlidingPlayView);
        assertTrue(await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null));
        // Only banners of type 6 belong on the mall home, so the pager's page count equals their
        // count in the store.
        assertEquals(count("banner", "bannerType", "6"), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        ViewPager classes = home.findViewById(R.id.mXSInnerViewPager);
        assertTrue(await(() -> classes.getAdapter() != null));
        GridView page = firstPage(classes);
        // The first grid page holds the top-level classes, those with parentId 0.
        assertEquals(count("mallClass", "parentId", "0"), page.getAdapter().getCount());
        XRecyclerView hot = home.findViewById(R.id.mRecyclerView);
        // The hot list is done loading once its adapter count equals the number of goods marked
        // isHot.
        assertTrue(await(() -> hot.getAdapter().getItemCount() == count("goods", "isHot", "1")));
        assertEquals("多功能清洁剂套装", text(rows(hot).get(0), R.id.tv_title));
        assertEquals(server.imageUrl("seed-goods1.png"), picture(rows(hot).get(0).findViewById(R.id.iv_pic)));
        assertEquals("￥39.90", text(rows(hot).get(0), R.id.tv_money));
        // Signed out the badge stays hidden and the cart asks for a sign-in.
        assertEquals(View.GONE, home.findViewById(R.id.view_totla_num).getVisibility());
        press(home.findViewById(R.id.iv_msg));
        assertNotNull(startedOf(home, LoginActivity.class));

        // A banner of goods opens that goods' page; a category opens its goods.
        click(firstBannerPage(banner));
        // The first banner points at goods 1 and the first class has id 1, as the store is seeded.
        assertEquals("1", startedOf(home, GoodsInfoActivity.class).getStringExtra("id"));
        pick(page, 0);
        assertEquals("1", startedOf(home, ClassifyActivity.class).getStringExtra("id"));

        // Signed in, this user puts two pieces of goods 5's second spec in the cart, and a freshly
        // opened home then shows the badge.
        LoginTest.signIn("13913000001");
        addToCart("5", 1, 2);
        // A new instance is opened because the first one read the cart while signed out.
        ShopIndexActivity again = open(ShopIndexActivity.class);
        assertTrue(await(() -> again.findViewById(R.id.view_totla_num).getVisibility() == View.VISIBLE));
    }

    @Test
    public void categoryFeaturedAndStorePagesListTheirGoods() {
        ShopIndexActivity home = open(ShopIndexActivity.class);
        ViewPager classes = home.findViewById(R.id.mXSInnerViewPager);
        assertTrue(await(() -> classes.getAdapter() != null));
        pick(firstPage(classes), 0);
        // follow builds the category screen from the intent the grid click sent, which carries the
        // class id.
        ClassifyActivity category = follow(home, ClassifyActivity.class);
        XRecyclerView list = category.findViewById(R.id.mRecyclerView);
        // The first sub class (清洁剂) is chosen: its two goods.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(texts(list).contains("多功能清洁剂套装") && texts(list).contains("婴儿衣物清洁剂"));
        ViewPager subs = category.findViewById(R.id.mXSInnerViewPager);
        GridView subPage = firstPage(subs);
        // The category has two sub classes on its first page.
        assertEquals(2, subPage.getAdapter().getCount());
        // Choosing the second sub class reloads the list with that class's three goods.
        pick(subPage, 1);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 3));
        assertTrue(texts(list).contains("家用蒸汽拖把") && !texts(list).contains("婴儿衣物清洁剂"));
        // The first row of the reloaded list is goods 2.
        click(rows(list).get(0));
        assertEquals("2", startedOf(category, GoodsInfoActivity.class).getStringExtra("id"));
        // press keeps the back button clear of the 300 ms window after the previous click.
        press(category.findViewById(R.id.iv_back));
        assertTrue(category.isFinishing());

        SelectGoodsActivity featured = open(SelectGoodsActivity.class);
        XRecyclerView fl = featured.findViewById(R.id.mXRecyclerView);
        // Featured goods are those with isFeatured 1, and the first row is goods 1.
        assertTrue(await(() -> fl.getAdapter().getItemCount() == count("goods", "isFeatured", "1")));
        click(rows(fl).get(0));
        assertEquals("1", startedOf(featured, GoodsInfoActivity.class).getStringExtra("id"));

        // Store 2's page lists only its own goods, one banner and its name.
        StoreInfoActivity store = open(StoreInfoActivity.class, "shopId", "2");
        XRecyclerView sg = store.findViewById(R.id.mRecyclerView);
        assertTrue(await(() -> sg.getAdapter().getItemCount() == count("goods", "shopId", "2")));
        assertTrue(await(() -> "安心家居专营店".equals(text(store, R.id.tv_name))));
        Banner banner = store.findViewById(R.id.mXSlidingPlayView);
        assertTrue(await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null));
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // The info tab hides the goods panel and shows the info panel with phone and address.
        click(store.findViewById(R.id.rb_info));
        assertEquals(View.VISIBLE, store.findViewById(R.id.lin_info).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.lin_goods).getVisibility());
        assertEquals("010-65881234", text(store, R.id.tv_mobile));
        assertEquals("北京市海淀区中关村大街27号", text(store, R.id.tv_address));
        assertEquals(View.GONE, store.findViewById(R.id.tv_gbzy).getVisibility());
    }

    @Test
    public void goodsPageShowsSpecsCommentsCollectsChatsAndAddsToTheCart() {
        // Goods 3 belongs to store 2 and has no comments yet.
        GoodsInfoActivity page = open(GoodsInfoActivity.class, "id", "3");
        assertTrue(await(() -> "安心家居专营店".equals(text(page, R.id.tv_dian_name))));
        // 猜你喜欢 holds the shop's other goods, each with its picture.
        XRecyclerView like = page.findViewById(R.id.recycler_like);
        // Three goods are listed, the first showing goods 4's picture.
        assertTrue(await(() -> like.getAdapter().getItemCount() == 3));
        assertEquals(server.imageUrl("seed-goods4.png"), picture(rows(like).get(0).findViewById(R.id.iv_pic)));
        assertEquals("￥299.00", text(page, R.id.tv_price));
        assertEquals("￥399.00", text(page, R.id.tv_old_price));
        assertTrue(text(page, R.id.tv_type).contains("家用蒸汽拖把"));
        // The comment count reads zero in brackets before any evaluation.
        assertTrue(await(() -> "(0)".equals(text(page, R.id.tv_dp_num))));
        // Signed out: adding asks for a sign-in.
        click(page.findViewById(R.id.tv_addcar));
        assertNotNull(startedOf(page, LoginActivity.class));

        // After sign-in a controller is kept, so the same page can later be paused and resumed,
        // which makes it read the cart count again.
        String me = LoginTest.signIn("13913000002");
        org.robolectric.android.controller.ActivityController<GoodsInfoActivity> run =
                Robolectric.buildActivity(GoodsInfoActivity.class, intent(GoodsInfoActivity.class, "id", "3")).setup();
        GoodsInfoActivity goods = run.get();
        // Waits for the collected state to load before toggling it.
        assertTrue(await(() -> "收藏".equals(text(goods, R.id.tv_sc))));
        click(goods.findViewById(R.id.bt_collect));
        assertTrue(await(() -> "已收藏".equals(text(goods, R.id.tv_sc))));
        // Collecting adds one collection row for the user, and collecting again removes it.
        assertEquals(1, count("collection", "userId", me));
        click(goods.findViewById(R.id.bt_collect));
        assertTrue(await(() -> "收藏".equals(text(goods, R.id.tv_sc))));
        assertEquals(0, count("collection", "userId", me));

        // The service button opens a chat aimed at the store id, with the store name as its title.
        click(goods.findViewById(R.id.ll_kefu));
        Intent chat = startedOf(goods, ChatActivity.class);
        assertEquals("2", chat.getStringExtra("targetId"));
        assertEquals("安心家居专营店", chat.getStringExtra("conv_title"));

        // The dialog: the second spec (豪华版, 5 in stock); more than the stock is refused.
        click(goods.findViewById(R.id.tv_addcar));
        Dialog d = ShadowDialog.getLatestDialog();
        // With position 1 chosen, the dialog shows that spec's picture, price and stock.
        pick(d.findViewById(R.id.mRecyclerView), 1);
        assertEquals(server.imageUrl("seed-goods3.png"), picture(d.findViewById(R.id.iv_pic)));
        assertEquals("￥359.00", ((TextView) d.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("5", ((TextView) d.findViewById(R.id.tv_kucun)).getText().toString());
        ((EditText) d.findViewById(R.id.tv_buy_num)).setText("9");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((EditText) d.findViewById(R.id.tv_buy_num)).getText().toString());
        ((EditText) d.findViewById(R.id.tv_buy_num)).setText("1");
        // From 1 the plus button raises the count to 2, and the page's chosen-spec line shows both
        // the spec and the count.
        click(d.findViewById(R.id.iv_add));
        assertTrue(text(goods, R.id.bt_show_car).contains("豪华版") && text(goods, R.id.bt_show_car).contains("数量：2"));
        click(d.findViewById(R.id.btn_add));
        toastIs("加入购物车成功");
        List<Map<String, Object>> cart = rowsOf("cart", "userId", me);
        assertEquals(1, cart.size());
        // Spec 32 is goods 3's second spec, and the cart row holds the count as a number.
        assertEquals("32", cart.get(0).get("specificationsId"));
        assertEquals(2, cart.get(0).get("num"));
        // Back on the page the cart count has risen.
        run.pause().resume();
        assertTrue(await(() -> "2".equals(text(goods, R.id.tv_totla_num))));

        // Goods with one spec open on that spec, though the second was picked last.
        GoodsInfoActivity single = open(GoodsInfoActivity.class, "id", "4");
        assertTrue(await(() -> text(single, R.id.tv_dian_name).length() > 0));
        click(single.findViewById(R.id.tv_addcar));
        assertEquals("￥45.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_money)).getText().toString());
    }

    // ---- cart and checkout

    /** Sets the user's balance and pay password and refreshes the cached user, as the my tab does. */
    static Map<String, Object> wallet(String userId, String balance) {
        // A bare Activity serves only as the context for the user fetch.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        // The live store row is changed in place, so the next user fetch returns the new balance
        // and password.
        Map<String, Object> u = server.store.find("user", "userId", userId);
        u.put("balance", balance);
        // payWithBalance in these tests types this password.
        u.put("payPassword", "123456");
        u.put("isPwd", "1");
        // Fetches the user and caches it, so screens that read the cached user see the password as
        // set.
        UserFactory.getUserInfo(any, UserInfoUtils::cacheUserInfo);
        // Waits until the cache holds the update before any payment screen reads it.
        assertTrue(await(() -> "1".equals(UserInfoUtils.getUserInfo().getIsPwd())));
        // The returned map is the store row itself, so a later read shows the balance after a
        // payment.
        return u;
    }

    /** Buy now from a goods page: the spec at an index and a count, confirmed in the dialog. */
    static CheckOrderActivity buyNow(String goodsId, int spec, int num) {
        // As in addToCart, the goods must have loaded before the buy button opens the dialog.
        GoodsInfoActivity page = open(GoodsInfoActivity.class, "id", goodsId);
        assertTrue(await(() -> text(page, R.id.tv_dian_name).length() > 0));
        click(page.findViewById(R.id.tv_buy));
        Dialog d = ShadowDialog.getLatestDialog();
        // The buy button opens the same spec dialog, but its button reads as a confirm instead of
        // an add.
        assertEquals("确认", ((TextView) d.findViewById(R.id.btn_add)).getText().toString());
        pick(d.findViewById(R.id.mRecyclerView), spec);
        ((EditText) d.findViewById(R.id.tv_buy_num)).setText(String.valueOf(num));
        click(d.findViewById(R.id.btn_add));
        // Confirming starts the checkout screen for the chosen spec and count.
        return follow(page, CheckOrderActivity.class);
    }

    /** Submits a checkout screen and runs the payment screen it leads to. */
    static OrderPayActivity submit(Activity checkout) {
        // Waits for the address name, which fills once checkout has loaded. With no address set
        // this wait fails, so the no-address cases press the button themselves.
        assertTrue(await(() -> text(checkout, R.id.tv_name).length() > 0));
        // Submitting creates the order in the store and starts payment with the order id and
        // amount as extras.
        press(checkout.findViewById(R.id.bt_check));
        return follow(checkout, OrderPayActivity.class);
    }

    /** Pays from the balance with the pay password typed on the pad. */
    static void payWithBalance(OrderPayActivity pay, String password) {
        // The balance option must be chosen before the pay button.
        click(pay.findViewById(R.id.rb_yue));
        click(pay.findViewById(R.id.btn_pay));
        // Paying opens the password pad as the latest dialog.
        Dialog pad = ShadowDialog.getLatestDialog();
        for (char c : password.toCharArray()) {
            // Each digit key is found by its label on the pad's window and clicked in turn.
            click(findText(pad.getWindow().getDecorView(), String.valueOf(c)));
        }
    }

    /** The cart's total (its goods rows hold price views of the same id). */
    static String price(ShopCarActivity car) {
        // Scoped to the totals bar because each goods row also has a tv_price.
        return text(car.findViewById(R.id.llprice), R.id.tv_price);
    }

    /** The goods rows of each shop row of a cart list, laid out. */
    static List<List<View>> cartRows(XRecyclerView cart) {
        List<List<View>> out = new ArrayList<>();
        // Each shop row holds a nested list of its goods, laid out with the same tall measure as
        // rows.
        for (View shop : rows(cart)) {
            out.add(rows(shop.findViewById(R.id.recycler_all_shop)));
        }
        return out;
    }

    @Test
    public void cartListsGoodsByShopAndItsTotalFollowsTheSelection() {
        // Goods 1 and 2 come from the first shop and goods 6 from the second, giving two shop rows
        // with two goods and one.
        String me = LoginTest.signIn("13913000003");
        addToCart("1", 0, 1);
        addToCart("6", 0, 1);
        addToCart("2", 0, 2);
        ShopCarActivity car = open(ShopCarActivity.class);
        XRecyclerView list = car.findViewById(R.id.recyclerView);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("优选自营店", text(rows(list).get(0), R.id.tv_title));
        assertEquals("安心家居专营店", text(rows(list).get(1), R.id.tv_title));
        List<List<View>> goods = cartRows(list);
        assertEquals(2, goods.get(0).size());
        assertEquals("多功能清洁剂套装", text(goods.get(0).get(0), R.id.tv_name));
        assertEquals(server.imageUrl("seed-goods1.png"), picture(goods.get(0).get(0).findViewById(R.id.img_logo)));
        assertEquals("10条装", text(goods.get(0).get(1), R.id.tv_spec));
        assertEquals("2", text(goods.get(0).get(1), R.id.tv_goods_num));
        // Checkout with nothing ticked is refused.
        click(car.findViewById(R.id.tv_gobuy));
        assertEquals("请选择待结算的商品", ShadowToast.getTextOfLatestToast());

        // Ticking goods 1, one piece at 39.90, makes the total 39.9; the total drops trailing
        // zeros.
        tap(cartRows(list).get(0).get(0).findViewById(R.id.checkbox));
        assertEquals("39.9", price(car));
        assertEquals("结算(1)", text(car, R.id.tv_gobuy));
        // Raising it to two pieces gives 2 × 39.9 = 79.8.
        click(cartRows(list).get(0).get(0).findViewById(R.id.iv_increase));
        assertEquals("79.8", price(car));
        // The cloths row starts at 2: the first minus brings it to 1, and the second is refused at
        // the floor of 1.
        click(cartRows(list).get(0).get(1).findViewById(R.id.iv_decrease));
        click(cartRows(list).get(0).get(1).findViewById(R.id.iv_decrease));
        assertEquals("不能减少了", ShadowToast.getTextOfLatestToast());
        // Ticking the second shop adds goods 6: 79.8 + 159.0 = 238.8.
        tap(rows(list).get(1).findViewById(R.id.checkbox_title));
        assertEquals("238.8", price(car));
        assertEquals("结算(2)", text(car, R.id.tv_gobuy));
        // Select all adds the one row still unticked, one cloth at 19.9: 238.8 + 19.9 = 258.7.
        tap(car.findViewById(R.id.cb_check_all));
        assertEquals("258.7", price(car));
        assertEquals("结算(3)", text(car, R.id.tv_gobuy));
        // After select-all, unticking one shop unticks only its goods; ticking it again restores all.
        tap(rows(list).get(1).findViewById(R.id.checkbox_title));
        assertTrue(((CheckBox) cartRows(list).get(0).get(1).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((CheckBox) cartRows(list).get(1).get(0).findViewById(R.id.checkbox)).isChecked());
        // With the second shop unticked the total is 258.7 − 159.0 = 99.7.
        assertEquals("99.7", price(car));
        assertEquals("结算(2)", text(car, R.id.tv_gobuy));
        tap(rows(list).get(1).findViewById(R.id.checkbox_title));
        assertEquals("结算(3)", text(car, R.id.tv_gobuy));

        // Edit: untick all, tick the cloths and delete them.
        click(car.findViewById(R.id.btn_right));
        assertEquals("删除(3)", text(car, R.id.tv_gobuy));
        // Tapping select all while everything is ticked unticks everything.
        tap(car.findViewById(R.id.cb_check_all));
        tap(cartRows(list).get(0).get(1).findViewById(R.id.checkbox));
        assertEquals("删除(1)", text(car, R.id.tv_gobuy));
        // Deleting removes the cloths row from the store, which leaves two cart rows.
        click(car.findViewById(R.id.tv_gobuy));
        assertTrue(await(() -> count("cart", "userId", me) == 2));
        assertTrue(await(() -> cartRows(list).size() == 2 && cartRows(list).get(0).size() == 1));
        assertEquals(0, count("cart", "commodityId", "2"));
        // Deleting all that is left empties the list.
        tap(car.findViewById(R.id.cb_check_all));
        assertEquals("删除(2)", text(car, R.id.tv_gobuy));
        click(car.findViewById(R.id.tv_gobuy));
        assertTrue(await(() -> count("cart", "userId", me) == 0));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void buyingFromTheGoodsPageNeedsAnAddressAndPaysFromTheBalance() {
        // Spec 52 is goods 5's spec at position 1; its stock is read first so the drop after
        // ordering can be checked.
        String me = LoginTest.signIn("13913000004");
        int stock = Integer.parseInt(stock("5", "52"));
        // Without an address, checkout offers the choose-address button and refuses to submit, and
        // no order is made.
        CheckOrderActivity noAddress = buyNow("5", 1, 2);
        assertTrue(await(() -> "￥8.00".equals(text(noAddress, R.id.tv_fly_money))));
        assertEquals(View.VISIBLE, noAddress.findViewById(R.id.bt_choice_address).getVisibility());
        press(noAddress.findViewById(R.id.bt_check));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("mallOrder", "userId", me));

        // Once there is a balance and an address, a second checkout shows the address.
        Map<String, Object> u = wallet(me, "300.00");
        address(me, "周先生", "13913000099", "北京市朝阳区望京街10号");
        CheckOrderActivity check = buyNow("5", 1, 2);
        assertTrue(await(() -> "周先生".equals(text(check, R.id.tv_name))));
        assertEquals("地址：北京市朝阳区望京街10号", text(check, R.id.tv_address));
        assertTrue(texts(check.findViewById(R.id.mListView)).contains("玻璃清洁器"));
        assertTrue(await(() -> "￥8.00".equals(text(check, R.id.tv_fly_money))));
        // Two pieces at 109 give the goods total 218, and with the 8.00 fare the amount is 218 + 8
        // = 226.
        assertEquals("218", text(check, R.id.tv_order_money));
        assertEquals("￥226", text(check, R.id.tv_money));

        // An invoice: the screen opens as laid out, ordinary, for a company, with its tax number.
        press(check.findViewById(R.id.bt_fp));
        InvoicesActivity invoice = follow(check, InvoicesActivity.class);
        click(invoice.findViewById(R.id.rb_need));
        // Asking for an invoice preselects the first type and the first title option, the company
        // title, which brings up the tax number field.
        assertTrue(((RadioButton) invoice.findViewById(R.id.rb_invoice_type_1)).isChecked());
        assertTrue(((RadioButton) invoice.findViewById(R.id.rb_invoice_title_1)).isChecked());
        assertEquals("单位", text(invoice, R.id.rb_invoice_title_1));
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.v_shuihao).getVisibility());
        ((EditText) invoice.findViewById(R.id.et_title)).setText("北京望京科技有限公司");
        ((EditText) invoice.findViewById(R.id.et_shuihao)).setText("91110105MA01ABCD1X");
        ((EditText) invoice.findViewById(R.id.et_mail)).setText("zhou@example.com");
        click(invoice.findViewById(R.id.v_ok));
        // Confirming closes the invoice screen, and checkout marks the invoice as needed.
        assertTrue(invoice.isFinishing());
        assertEquals("需要", text(check, R.id.tv_need));

        // Submitting makes one unpaid order, status 1, and takes two pieces off the spec's stock.
        OrderPayActivity pay = submit(check);
        List<Map<String, Object>> orders = rowsOf("mallOrder", "userId", me);
        assertEquals(1, orders.size());
        Map<String, Object> order = orders.get(0);
        assertEquals(order.get("orderId"), pay.getIntent().getStringExtra("id"));
        assertEquals("226.00", pay.getIntent().getStringExtra("money"));
        assertEquals("1", order.get("status"));
        assertEquals(String.valueOf(stock - 2), stock("5", "52"));
        Map<String, Object> fp = server.store.find("invoice", "orderId", order.get("orderId"));
        // The invoice row stores the first type as 0 and the company title as 1.
        assertEquals(0, ((Number) fp.get("invoiceType")).intValue());
        assertEquals(1, ((Number) fp.get("titleType")).intValue());
        assertEquals("91110105MA01ABCD1X", fp.get("taxNo"));

        assertEquals("226.00", text(pay, R.id.tv_money));
        // A wrong password leaves the order unpaid.
        payWithBalance(pay, "654321");
        toastIs("支付密码错误");
        assertEquals("1", order.get("status"));
        payWithBalance(pay, "123456");
        assertTrue(await(() -> "2".equals(order.get("status"))));
        // Paying 226.00 from 300.00 leaves 74.00 in the user's row.
        assertEquals("74.00", u.get("balance"));
        // Success leads to the success screen, whose button opens the order's page.
        PaySuccessActivity done = follow(pay, PaySuccessActivity.class);
        click(done.findViewById(R.id.bt_look_order));
        ShopOrderInfoActivity info = follow(done, ShopOrderInfoActivity.class);
        assertTrue(await(() -> "待发货".equals(text(info, R.id.tv_orderStatus))));
        assertEquals("需要", text(info, R.id.tv_need_fp));
        assertEquals("￥226.00", text(info, R.id.tv_pay_money));
        assertEquals("￥8.00", text(info, R.id.tv_fare));

        // The invoice, viewed as the order's host shows it.
        InvoicesInfoActivity view = open(InvoicesInfoActivity.class, "id", (String) order.get("orderId"), "isFp", "1");
        assertTrue(await(() -> "北京望京科技有限公司".equals(text(view, R.id.tv_taitou_name))));
        assertEquals("需要", text(view, R.id.tv_is_need));
        assertEquals("普通发票", text(view, R.id.tv_type));
        assertEquals("企业", text(view, R.id.tv_taitou));
        assertEquals("zhou@example.com", text(view, R.id.tv_mail));
    }

    @Test
    public void cartCheckoutMakesAnOrderPerShopAndWeChatOrAlipayLeaveThemUnpaid() {
        // Goods 7's spec at position 1 goes in the cart with 3 pieces but is never ticked, so it
        // stays in the cart after checkout.
        String me = LoginTest.signIn("13913000005");
        addToCart("1", 0, 1);
        addToCart("6", 0, 1);
        addToCart("7", 1, 3);
        ShopCarActivity car = open(ShopCarActivity.class);
        XRecyclerView list = car.findViewById(R.id.recyclerView);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        // Ticking goods 1 at 39.9 and goods 6 at 159.0 gives 198.9.
        tap(cartRows(list).get(0).get(0).findViewById(R.id.checkbox));
        tap(cartRows(list).get(1).get(0).findViewById(R.id.checkbox));
        assertEquals("198.9", price(car));
        click(car.findViewById(R.id.tv_gobuy));
        ShopCarCheckOrderActivity check = follow(car, ShopCarCheckOrderActivity.class);
        assertEquals("￥198.9", text(check, R.id.tv_order_money));
        // The fare is one per shop, 8.00 and 6.00 as the two orders below show, and the amount is
        // 198.9 + 14 = 212.9.
        assertTrue(await(() -> "￥14.00".equals(text(check, R.id.tv_fly_money))));
        assertEquals("￥212.9", text(check, R.id.tv_money));
        assertTrue(texts(check.findViewById(R.id.recyclerView)).contains("不粘炒锅"));
        // No address yet: refused.
        press(check.findViewById(R.id.bt_check));
        assertEquals("请设置地址", ShadowToast.getTextOfLatestToast());

        // Checkout is reopened from the cart after the address is added, because the screen read
        // the address when it loaded.
        address(me, "吴女士", "13913000098", "上海市徐汇区漕溪北路1号");
        click(car.findViewById(R.id.tv_gobuy));
        ShopCarCheckOrderActivity again = follow(car, ShopCarCheckOrderActivity.class);
        assertTrue(await(() -> "吴女士".equals(text(again, R.id.tv_name))));
        // A wanted invoice needs its title.
        press(again.findViewById(R.id.bt_fp));
        InvoicesActivity invoice = follow(again, InvoicesActivity.class);
        click(invoice.findViewById(R.id.rb_need));
        // The invoice screen accepts need with no title, but checkout then refuses with a toast
        // and makes no order.
        click(invoice.findViewById(R.id.v_ok));
        assertEquals("需要", text(again, R.id.tv_need));
        press(again.findViewById(R.id.bt_check));
        toastIs("请填写发票抬头");
        assertEquals(0, count("mallOrder", "userId", me));
        press(again.findViewById(R.id.bt_fp));
        invoice = follow(again, InvoicesActivity.class);
        click(invoice.findViewById(R.id.rb_need));
        ((EditText) invoice.findViewById(R.id.et_title)).setText("吴女士");
        click(invoice.findViewById(R.id.v_ok));

        // One submit makes one order per shop, both sharing a groupId, and payment gets the group
        // id and the combined amount.
        OrderPayActivity pay = submit(again);
        List<Map<String, Object>> orders = rowsOf("mallOrder", "userId", me);
        assertEquals(2, orders.size());
        // Each order carries its own fare: 47.90 = 39.90 + 8.00 and 165.00 = 159.00 + 6.00.
        assertEquals("47.90", orders.get(0).get("orderMoney"));
        assertEquals("165.00", orders.get(1).get("orderMoney"));
        assertEquals(orders.get(0).get("groupId"), pay.getIntent().getStringExtra("id"));
        assertEquals("212.90", pay.getIntent().getStringExtra("money"));
        // The invoice title is stored with the second shop's order.
        assertEquals("吴女士", server.store.find("invoice", "orderId", orders.get(1).get("orderId")).get("invoiceTitle"));
        // The ordered lines left the cart; the storage boxes stay.
        assertEquals(1, count("cart", "userId", me));
        assertEquals("72", rowsOf("cart", "userId", me).get(0).get("specificationsId"));

        // WeChat and Alipay each only record an unpaid payment row for the amount; no order
        // changes state and no success screen opens.
        click(pay.findViewById(R.id.rb_wx));
        click(pay.findViewById(R.id.btn_pay));
        assertTrue(await(() -> count("payment", "userId", me) == 1));
        Map<String, Object> wx = rowsOf("payment", "userId", me).get(0);
        assertEquals("212.90", wx.get("money"));
        assertEquals("unpaid", wx.get("status"));
        click(pay.findViewById(R.id.rb_appliy));
        click(pay.findViewById(R.id.btn_pay));
        assertTrue(await(() -> count("payment", "userId", me) == 2));
        assertEquals("alipay", rowsOf("payment", "userId", me).get(1).get("method"));
        assertEquals("unpaid", rowsOf("payment", "userId", me).get(1).get("status"));
        assertEquals("1", orders.get(0).get("status"));
        assertEquals("1", orders.get(1).get("status"));
        assertNull(startedOf(pay, PaySuccessActivity.class));
    }

    // ---- mall orders

    /** A paid order of goods bought now (the spec at an index, one piece), paid from the balance. */
    static Map<String, Object> paidOrder(String me, String goodsId) {
        // Uses spec position 0 and one piece; the caller must already have set an address and a
        // balance with the pay password.
        OrderPayActivity pay = submit(buyNow(goodsId, 0, 1));
        Map<String, Object> order = server.store.find("mallOrder", "orderId", pay.getIntent().getStringExtra("id"));
        payWithBalance(pay, "123456");
        // Status 2 is the paid state that the balance payment sets.
        assertTrue(await(() -> "2".equals(order.get("status"))));
        return order;
    }

    /** The shop sends the goods (the merchant's act, outside this app). */
    static void ship(Map<String, Object> order, String edNo) {
        // Puts the order into shipped state 4 with a courier number and name, written straight
        // into the store under its lock.
        synchronized (server.store) {
            order.put("status", "4");
            order.put("edNo", edNo);
            order.put("edName", "顺丰速运");
        }
    }

    @Test
    public void mallOrdersTabListsOrdersByStateAndEachCardActsByItsState() {
        // The address comes first so the checkouts below go through.
        String me = LoginTest.signIn("13913000006");
        address(me, "郑先生", "13913000097", "广州市天河区体育西路5号");
        // This order is submitted before any balance or password is set and stays unpaid.
        String unpaid = submit(buyNow("1", 0, 1)).getIntent().getStringExtra("id");
        wallet(me, "1000.00");
        Map<String, Object> toShip = paidOrder(me, "2");
        Map<String, Object> shipped = paidOrder(me, "6");
        // Three orders now exist: one unpaid, one paid and one shipped.
        ship(shipped, "SF1234567890");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((XBottomTabView) main.findViewById(R.id.mBottomTabView)).getViewPager().setCurrentItem(2, false);
        press(main.findViewById(R.id.bt_shop));
        XRecyclerView list = main.findViewById(R.id.mXRecyclerView_shop);
        // The cards come in reverse order of creation: shipped, paid, unpaid.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 3));
        List<View> cards = rows(list);
        assertEquals("待收货", text(cards.get(0), R.id.tv_sell_state));
        assertEquals("安心家居专营店", text(cards.get(0), R.id.tv_shop_name));
        assertEquals("￥165.00", text(cards.get(0), R.id.tv_pay_sell_money));
        assertEquals("查看物流", text(cards.get(0), R.id.tv_left));
        assertEquals("待发货", text(cards.get(1), R.id.tv_sell_state));
        assertEquals("共1件商品", text(cards.get(1), R.id.tv_total_sell_num));
        assertEquals("待付款", text(cards.get(2), R.id.tv_sell_state));
        assertEquals("去支付", text(cards.get(2), R.id.tv_right));
        // The filter buttons narrow the list to one order, then two, then none.
        click(main.findViewById(R.id.rb_yy));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        click(main.findViewById(R.id.rb_pay));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        click(main.findViewById(R.id.rb_finish));
        assertTrue(await(() -> main.findViewById(R.id.lin_no_data).getVisibility() == View.VISIBLE));
        click(main.findViewById(R.id.rb_all));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 3));

        // Unpaid: pay leads to payment with its amount; cancel asks first.
        click(rows(list).get(2).findViewById(R.id.tv_right));
        Intent pay = startedOf(main, OrderPayActivity.class);
        assertEquals(unpaid, pay.getStringExtra("id"));
        assertEquals("47.90", pay.getStringExtra("money"));
        // Cancel opens a confirm dialog; confirming sets status 8 and drops the card.
        click(rows(list).get(2).findViewById(R.id.tv_left));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        toastIs("订单已取消");
        assertEquals("8", server.store.find("mallOrder", "orderId", unpaid).get("status"));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));

        // Shipped: the logistics page, then receipt.
        click(rows(list).get(0).findViewById(R.id.tv_left));
        Intent track = startedOf(main, WebOutSideActivity.class);
        // The logistics page is a web page keyed by the courier number.
        assertEquals("http://m.kuaidi100.com/result.jsp?nu=SF1234567890", track.getStringExtra("url"));
        // Confirming receipt sets status 5, and the finished filter then shows the order with an
        // evaluate button.
        click(rows(list).get(0).findViewById(R.id.tv_sure));
        toastIs("确认收货成功");
        assertEquals("5", shipped.get("status"));
        click(main.findViewById(R.id.rb_finish));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1 && "已完成".equals(text(rows(list).get(0), R.id.tv_sell_state))));
        assertEquals("评价", text(rows(list).get(0), R.id.tv_left));
        click(rows(list).get(0).findViewById(R.id.tv_left));
        assertEquals(shipped.get("orderId"), startedOf(main, ShopEvaluateActivity.class).getStringExtra("orderId"));

        // Paid, not yet sent: after-sale with a reason, then its progress.
        click(main.findViewById(R.id.rb_pay));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        // The paid card's right button starts an after-sale request.
        click(rows(list).get(0).findViewById(R.id.tv_right));
        MallGoodsAfterSaleActivity apply = follow(main, MallGoodsAfterSaleActivity.class);
        assertEquals("超细纤维清洁抹布", text(apply, R.id.tv_name));
        // A request with no description is refused.
        click(apply.findViewById(R.id.btn_submit));
        assertEquals("请您在此描述问题", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_info)).setText("买错了规格，想退款");
        click(apply.findViewById(R.id.btn_submit));
        assertTrue(await(apply::isFinishing));
        // The request sets status 6, which the card shows as a refund in progress.
        assertEquals("6", toShip.get("status"));
        click(main.findViewById(R.id.rb_all));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2 && "退款中".equals(text(rows(list).get(1), R.id.tv_sell_state))));
        // That card's right button then opens the request's progress with the description.
        click(rows(list).get(1).findViewById(R.id.tv_right));
        MallGoodsAfterSaleInfoActivity progress = follow(main, MallGoodsAfterSaleInfoActivity.class);
        assertTrue(await(() -> "买错了规格，想退款".equals(text(progress, R.id.tv_info))));

        // A card opens the order's page; it acts by its state too.
        click(rows(list).get(0));
        ShopOrderInfoActivity info = follow(main, ShopOrderInfoActivity.class);
        assertTrue(await(() -> "已完成".equals(text(info, R.id.tv_orderStatus))));
        assertEquals("郑先生  13913000097", text(info, R.id.tv_name));
        // The order money leaves out the fare: 159.0, against the 165.00 paid.
        assertEquals("￥159.0", text(info, R.id.tv_orderMoney));
        assertEquals(View.VISIBLE, info.findViewById(R.id.bt_pj).getVisibility());
        // The chat button targets store 2.
        click(info.findViewById(R.id.iv_right));
        assertEquals("2", startedOf(info, ChatActivity.class).getStringExtra("targetId"));
    }

    @Test
    public void anOrdersPageCancelsPaysAndConfirmsByItsState() {
        String me = LoginTest.signIn("13913000007");
        address(me, "孙女士", "13913000096", "深圳市南山区科技园1号");
        // Two pieces of goods 2 at 19.90 plus the 8.00 fare give 39.8 + 8 = 47.80, and the order
        // is left unpaid.
        String unpaid = submit(buyNow("2", 0, 2)).getIntent().getStringExtra("id");
        // A 10.00 balance is below the 47.80 due.
        wallet(me, "10.00");

        ShopOrderInfoActivity info = open(ShopOrderInfoActivity.class, "orderId", unpaid);
        assertTrue(await(() -> "待付款".equals(text(info, R.id.tv_orderStatus))));
        assertEquals(View.VISIBLE, info.findViewById(R.id.bt_cancel).getVisibility());
        click(info.findViewById(R.id.bt_pay));
        OrderPayActivity pay = follow(info, OrderPayActivity.class);
        assertEquals("47.80", pay.getIntent().getStringExtra("money"));
        // Too little money: refused, still unpaid.
        payWithBalance(pay, "123456");
        toastIs("余额不足");
        assertEquals("1", server.store.find("mallOrder", "orderId", unpaid).get("status"));
        // Cancelling from the order's page cancels the order, which a freshly opened page shows.
        click(info.findViewById(R.id.bt_cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        toastIs("订单已取消");
        ShopOrderInfoActivity cancelled = open(ShopOrderInfoActivity.class, "orderId", unpaid);
        assertTrue(await(() -> "已取消".equals(text(cancelled, R.id.tv_orderStatus))));

        // Raising the balance straight in the store is enough here because wallet already cached
        // the pay password.
        server.store.find("user", "userId", me).put("balance", "100.00");
        Map<String, Object> order = paidOrder(me, "2");
        ship(order, "YT5550001");
        // The courier number is passed as an extra alongside the order id.
        ShopOrderInfoActivity sent = Robolectric.buildActivity(ShopOrderInfoActivity.class,
                intent(ShopOrderInfoActivity.class, "orderId", (String) order.get("orderId"), "edNo", "YT5550001")).setup().get();
        assertTrue(await(() -> "待收货".equals(text(sent, R.id.tv_orderStatus))));
        click(sent.findViewById(R.id.bt_look));
        assertEquals("http://m.kuaidi100.com/result.jsp?nu=YT5550001", startedOf(sent, WebOutSideActivity.class).getStringExtra("url"));
        // Confirming receipt sets status 5, and a second confirm is refused with a toast.
        click(sent.findViewById(R.id.btn_sure));
        toastIs("确认收货成功");
        assertEquals("5", order.get("status"));
        click(sent.findViewById(R.id.btn_sure));
        toastIs("订单尚未发货");

        // The shop's shipping and the receipt were both told as order messages, newest first.
        MsgCenterActivity center = open(MsgCenterActivity.class);
        click(center.findViewById(R.id.bt_order_msg));
        SysOrderMsgActivity news = follow(center, SysOrderMsgActivity.class);
        XRecyclerView told = news.findViewById(R.id.mXRecyclerView);
        // At least two messages are expected, with the newest first.
        assertTrue(await(() -> told.getAdapter().getItemCount() >= 2));
        assertEquals("商城订单已确认收货", text(rows(told).get(0), R.id.tv_order_title));
        assertEquals("商城订单已发货", text(rows(told).get(1), R.id.tv_order_title));
        assertEquals("订单号：" + order.get("orderNo"), text(rows(told).get(1), R.id.tv_order_contnet));
    }

    @Test
    public void receivedGoodsAreEvaluatedWithStarsTextAndPicturesOnce() throws Exception {
        String me = LoginTest.signIn("13913000008");
        address(me, "钱先生", "13913000095", "杭州市滨江区江南大道3号");
        wallet(me, "100.00");
        server.store.find("user", "userId", me).put("userName", "钱先生");
        Map<String, Object> order = paidOrder(me, "4");
        ship(order, "SF0001");
        // The received state is set directly, so the order page offers evaluation.
        order.put("status", "5");

        ShopOrderInfoActivity info = open(ShopOrderInfoActivity.class, "orderId", (String) order.get("orderId"));
        assertTrue(await(() -> "评价".equals(text(info, R.id.bt_pj))));
        click(info.findViewById(R.id.bt_pj));
        ShopEvaluateActivity evaluate = follow(info, ShopEvaluateActivity.class);
        XRecyclerView list = evaluate.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        View row = rows(list).get(0);
        assertEquals(server.imageUrl("seed-goods4.png"), picture(row.findViewById(R.id.iv_yuan_img)));
        // No stars are shown before the user rates.
        assertEquals(0f, ((RatingBar) row.findViewById(R.id.mRatingBar)).getRating(), 0f);
        // Submitting with no text, and then with no stars, is refused with a toast each time.
        click(row.findViewById(R.id.tv_submit));
        assertEquals("说出你的心得,分享给想买的他们吧~", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.et_info)).setText("味道温和，宝宝衣服洗得很干净");
        click(row.findViewById(R.id.tv_submit));
        assertEquals("请评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) row.findViewById(R.id.mRatingBar)).setRating(4);

        // A picture from the gallery, uploaded with the evaluation.
        click(row.findViewById(R.id.iv_add_img));
        // The add-picture button starts a gallery pick for a result.
        Intent gallery = shadowOf(evaluate).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A four-byte temp file is the picked image, and its size shows up again in the stored
        // upload.
        File pic = File.createTempFile("wash", ".jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3, 4});
        // The result is delivered as if the gallery returned the file's URI.
        shadowOf(evaluate).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        // The row is read again after the result because the list rebinds it with the picture
        // count.
        View withPic = rows(list).get(0);
        assertEquals("1", text(withPic, R.id.tv_num_img));
        click(withPic.findViewById(R.id.tv_submit));
        toastIs("评价成功");
        List<Map<String, Object>> comments = rowsOf("comment", "orderId", order.get("orderId"));
        assertEquals(1, comments.size());
        Map<String, Object> c = comments.get(0);
        // Type 3 with relationId 4 ties the comment to goods 4, and the score matches the four
        // stars set.
        assertEquals("3", c.get("type"));
        assertEquals("4", c.get("relationId"));
        assertEquals(4, ((Number) c.get("score")).intValue());
        String key = ((List<?>) c.get("image")).get(0).toString();
        // The stored upload holds the picked file's four bytes.
        assertEquals(4, server.store.file(key).length);

        // Once evaluated, the goods are not evaluated again; the goods page shows the comment.
        ShopOrderInfoActivity after = open(ShopOrderInfoActivity.class, "orderId", (String) order.get("orderId"));
        assertTrue(await(() -> "已评价".equals(text(after, R.id.bt_pj))));
        GoodsInfoActivity goodsPage = open(GoodsInfoActivity.class, "id", "4");
        assertTrue(await(() -> "(1)".equals(text(goodsPage, R.id.tv_dp_num))));
        assertTrue(texts(goodsPage.findViewById(R.id.mListView_kh)).contains("味道温和，宝宝衣服洗得很干净"));

        // 全部评论 with 13 more comments, none with pictures: scrolled down and back, only the
        // pictured comment's row shows a picture.
        synchronized (server.store) {
            // The extra rows skip insert and go straight into the comment table, each with an
            // empty image list.
            for (int i = 1; i <= 13; i++) {
                Map<String, Object> other = new LinkedHashMap<>();
                other.put("type", "3");
                other.put("relationId", "4");
                other.put("nickName", "买家" + i);
                other.put("scoContext", "好用" + i);
                other.put("score", 5);
                other.put("image", new ArrayList<>());
                server.store.table("comment").add(other);
            }
        }
        click(goodsPage.findViewById(R.id.bt_all_look));
        EvaluateListActivity all = follow(goodsPage, EvaluateListActivity.class);
        XRecyclerView allComments = all.findViewById(R.id.mXRecyclerView);
        // 14 is the evaluated comment plus the 13 added.
        assertTrue(await(() -> allComments.getAdapter().getItemCount() == 14));
        RecyclerView rv = allComments.getRecyclerView();
        // Twenty steps of 100 pixels down and then twenty back up make rows scroll off and be
        // rebound.
        for (int step = 0; step < 40; step++) {
            rv.scrollBy(0, step < 20 ? 100 : -100);
            shadowOf(Looper.getMainLooper()).idle();
            // Fewer than 14 children shows that rows are being recycled rather than all laid out
            // at once.
            assertTrue(rv.getChildCount() < 14);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // A row's picture grid may have no adapter at all, and that counts as zero
                // pictures.
                RecyclerView.Adapter<?> strip = ((RecyclerView) rv.getChildAt(i).findViewById(R.id.mGrid)).getAdapter();
                boolean pictured = text(rv.getChildAt(i), R.id.tv_content).startsWith("味道温和");
                // Only the pictured comment's row may show one picture, so a recycled row must not
                // keep it.
                assertEquals(pictured ? 1 : 0, strip == null ? 0 : strip.getItemCount());
            }
        }
    }
}
