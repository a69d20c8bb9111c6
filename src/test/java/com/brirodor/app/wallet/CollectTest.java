/*
 * Tests that the collection screen lists, on each of its five tabs, only what the signed-in user
 * collected. Rows are made through the same IndexFactory call the detail screens use, with type
 * "0" to "4" for shops, goods, assistants, shop staff and hourly workers, and seeded items read
 * from the server tables. A second user's collection is added and must not show. Dropping a shop
 * while the screen is open must then take it off the shop tab.
 */
package com.brirodor.app.wallet;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.ui.activity.my.MyCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static com.brirodor.app.wallet.WalletTest.hasRow;
import static com.brirodor.app.wallet.WalletTest.rows;
import static org.junit.Assert.assertTrue;

public class CollectTest extends AppTestBase {

    /** Collects (status "0") or drops ("1") through the call every detail screen makes. */
    private static void collect(String type, Object id, String status) {
        // The await on the next line waits for the collection table's row count to change. A call
        // that leaves the count the same, such as collecting an item twice, never ends the wait.
        int before = server.store.table("collection").size();
        // The callback is empty; the test checks the server table instead of the reply.
        IndexFactory.addCancleCollect(RuntimeEnvironment.getApplication(), type, String.valueOf(id), status, x -> {
        });
        assertTrue(await(() -> server.store.table("collection").size() != before));
    }

    private static String field(String table, int row, String name) {
        // Reads from the server's seeded tables, so the test relies on each table having the rows
        // it indexes (two shops, two goods and one of each other type).
        return String.valueOf(server.store.table(table).get(row).get(name));
    }

    @Test
    public void theFiveTabsListWhatTheUserCollected() {
        LoginTest.signIn("13915000011");
        collect("0", field("business", 0, "businessId"), "0");
        collect("0", field("business", 1, "businessId"), "0");
        collect("1", field("goods", 0, "commodityId"), "0");
        collect("2", field("assistant", 0, "helpId"), "0");
        collect("3", field("businessStaff", 0, "staffId"), "0");
        collect("4", field("hourlyWorker", 0, "hourWorkerId"), "0");
        // Another user's collection does not show.
        LoginTest.signIn("13915000012");
        collect("1", field("goods", 1, "commodityId"), "0");
        LoginTest.signIn("13915000011");

        // The shop tab is checked first, without a click, so it is the tab the screen opens on.
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        XRecyclerView shops = collect.findViewById(R.id.mXRecyclerView_store);
        assertTrue(await(() -> rows(shops) == 2));
        assertTrue(hasRow(shops, field("business", 0, "businessName")));
        assertTrue(hasRow(shops, field("business", 1, "businessName")));

        click(collect.findViewById(R.id.rb_shop));
        XRecyclerView goods = collect.findViewById(R.id.mXRecyclerView_shop);
        assertTrue(await(() -> rows(goods) == 1));
        // The price row is "￥" followed by the goods' newMoney.
        assertTrue(hasRow(goods, field("goods", 0, "commodityName"), "￥" + field("goods", 0, "newMoney")));

        click(collect.findViewById(R.id.rb_yxzl));
        XRecyclerView assistants = collect.findViewById(R.id.mXRecyclerView_yz);
        assertTrue(await(() -> rows(assistants) == 1));
        assertTrue(hasRow(assistants, field("assistant", 0, "helpName")));

        click(collect.findViewById(R.id.rb_jiazheng));
        XRecyclerView staff = collect.findViewById(R.id.mXRecyclerView_jz);
        assertTrue(await(() -> rows(staff) == 1));
        assertTrue(hasRow(staff, field("businessStaff", 0, "staffName"), field("businessStaff", 0, "money")));

        click(collect.findViewById(R.id.rb_zdg));
        XRecyclerView workers = collect.findViewById(R.id.mXRecyclerView_zdg);
        assertTrue(await(() -> rows(workers) == 1));
        assertTrue(hasRow(workers, field("hourlyWorker", 0, "hourWorkerName")));

        // Dropping a collection takes it off its tab.
        collect("0", field("business", 0, "businessId"), "1");
        click(collect.findViewById(R.id.rb_store));
        assertTrue(await(() -> rows(shops) == 1));
        assertTrue(hasRow(shops, field("business", 1, "businessName")));
    }
}
