package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods mall: browse, cart, checkout, mall orders, invoices.
 * Tables: "mallShop" (shopId, shopName, shopLogo, selfRun "1"/"0", excellentShop, score, servicePhone, shopAdrs,
 * shopBrief, fare, banner [pics]), "mallClass" (classId, className, classPic, parentId "0" for a top class),
 * "goods" (commodityId, shopId, shopName, classId, commodityName, commodityBrief, commodityPic, commodityPics, newMoney,
 * oldMoney, isSelfOperated, isFeatured, isHot, tag, commodityBriefs, specs [{specificationsId, stockName,
 * commodityStock, commodityMoney}]), "cart", "mallOrder" (one row per shop of a submit, sharing a groupId),
 * "invoice" (by orderId, in the app's invoice shape: invoiceType 0 ordinary/1 VAT, titleType 0 person/1 company).
 * Mall order status: 1 unpaid, 2/3 to ship, 4 shipped, 5 done, 6 refunding, 7 refunded, 8 cancelled.
 */
class MallApi {

    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        Store st = s.store;

        // ---- browse

        s.on("malls/mallsClass", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : st.table("mallClass")) {
                if (!"0".equals(String.valueOf(c.get("parentId")))) {
                    continue;
                }
                Map<String, Object> top = new LinkedHashMap<>();
                top.put("classId", c.get("classId"));
                top.put("className", c.get("className"));
                top.put("classPic", s.imageUrl(c.get("classPic")));
                List<Map<String, Object>> second = new ArrayList<>();
                for (Map<String, Object> sub : st.table("mallClass")) {
                    if (String.valueOf(sub.get("parentId")).equals(String.valueOf(c.get("classId")))) {
                        Map<String, Object> b = new LinkedHashMap<>();
                        b.put("classId", sub.get("classId"));
                        b.put("className", sub.get("className"));
                        b.put("pic", s.imageUrl(sub.get("classPic")));
                        second.add(b);
                    }
                }
                top.put("second", second);
                list.add(top);
            }
            return one("mallsClassList", list);
        });

        // A class's goods: its own and, for a top class, those of its sub classes.
        s.on("malls/getMallCommodity", r -> {
            String classId = r.need("classId", "缺少分类");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> g : st.table("goods")) {
                Map<String, Object> c = st.find("mallClass", "classId", g.get("classId"));
                if (classId.equals(String.valueOf(g.get("classId"))) || c != null && classId.equals(String.valueOf(c.get("parentId")))) {
                    all.add(item(s, g));
                }
            }
            return one("shopCommodityList", Store.page(all, r));
        });

        s.on("malls/hotCommodityList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> g : st.table("goods")) {
                if ("1".equals(String.valueOf(g.get("isHot")))) {
                    all.add(item(s, g));
                }
            }
            return one("hotCommodityList", Store.page(all, r));
        });

        s.on("malls/commodityDet", r -> {
            Map<String, Object> g = goods(st, r.need("commodityId", "缺少商品"));
            Map<String, Object> shop = shop(st, g.get("shopId"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("commodityId", g.get("commodityId"));
            d.put("commodityName", g.get("commodityName"));
            d.put("commodityBrief", g.get("commodityBrief"));
            d.put("commodityBriefs", g.get("commodityBriefs"));
            d.put("coverPic", s.imageUrl(g.get("commodityPic")));
            d.put("commodityPics", s.imageUrls(g.get("commodityPics")));
            d.put("oldMoney", g.get("oldMoney"));
            d.put("newMoney", g.get("newMoney"));
            d.put("tag", g.get("tag"));
            d.put("commodityType", type(g));
            d.put("isFeatured", g.get("isFeatured"));
            d.put("isCollection", CommonApi.collected(st, r, "1", g.get("commodityId")) ? "2" : "1");
            d.put("shopId", shop.get("shopId"));
            d.put("shopName", shop.get("shopName"));
            d.put("shopLogo", s.imageUrl(shop.get("shopLogo")));
            d.put("score", shop.get("score"));
            d.put("commoditySpecificatio", specs(g));
            List<Map<String, Object>> push = new ArrayList<>();
            for (Map<String, Object> o : st.table("goods")) {
                if (o != g && String.valueOf(o.get("shopId")).equals(String.valueOf(g.get("shopId")))) {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("goodsId", o.get("commodityId"));
                    p.put("goodsName", o.get("commodityName"));
                    p.put("goodsBrief", o.get("commodityBrief"));
                    p.put("goodsPic", s.imageUrl(o.get("commodityPic")));
                    p.put("goodsNewMoney", o.get("newMoney"));
                    p.put("goodsOldMoney", o.get("oldMoney"));
                    p.put("isFeatured", o.get("isFeatured"));
                    p.put("goodsType", type(o));
                    push.add(p);
                }
            }
            d.put("commodityPush", push);
            return d;
        });

        s.on("malls/getStoreBanner", r -> {
            Map<String, Object> shop = shop(st, r.need("storeId", "缺少店铺"));
            List<Map<String, Object>> banner = new ArrayList<>();
            for (Object pic : list(shop.get("banner"))) {
                banner.add(one("pic", s.imageUrl(pic)));
            }
            return one("banner", banner);
        });

        s.on("malls/shopCommodityList", r -> {
            String shopId = shop(st, r.need("shopId", "缺少店铺")).get("shopId").toString();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> g : st.table("goods")) {
                if (shopId.equals(String.valueOf(g.get("shopId")))) {
                    all.add(item(s, g));
                }
            }
            return one("shopCommodityList", Store.page(all, r));
        });

        s.on("malls/shopDet", r -> {
            Map<String, Object> shop = shop(st, r.need("shopId", "缺少店铺"));
            Map<String, Object> d = new LinkedHashMap<>();
            for (String f : new String[]{"shopName", "shopLogo", "score", "servicePhone", "shopAdrs", "shopBrief", "excellentShop"}) {
                d.put(f, shop.get(f));
            }
            d.put("shopType", self(shop) ? "0" : "1");
            return s.withImageUrls(d, "shopLogo");
        });

        // ---- cart

        s.on("malls/joinBuyCart", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> g = goods(st, r.need("commodityId", "缺少商品"));
            Map<String, Object> spec = spec(g, r.need("specificationsId", "请选择规格"));
            int num = r.num("num", 0);
            if (num <= 0) {
                throw new StubServer.Fail(1, "请添加数量");
            }
            Map<String, Object> line = null;
            for (Map<String, Object> c : st.table("cart")) {
                if (c.get("userId").equals(user.get("userId")) && c.get("specificationsId").equals(spec.get("specificationsId"))) {
                    line = c;
                }
            }
            int total = num + (line == null ? 0 : ((Number) line.get("num")).intValue());
            if (total > stock(spec)) {
                throw new StubServer.Fail(1, "库存不足");
            }
            if (line == null) {
                line = new LinkedHashMap<>();
                line.put("userId", user.get("userId"));
                line.put("shopId", g.get("shopId"));
                line.put("commodityId", g.get("commodityId"));
                line.put("specificationsId", spec.get("specificationsId"));
                line.put("time", Store.now());
                st.insert("cart", "carId", line);
            }
            line.put("num", total);
            return new StubServer.Answer(null, "加入购物车成功");
        });

        // The user's cart lines grouped by shop, in the order the shops were first added.
        s.on("malls/buyCartList", r -> {
            Map<String, Object> user = r.user();
            Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
            List<Map<String, Object>> lines = new ArrayList<>(st.table("cart"));
            for (Map<String, Object> c : lines) {
                if (!c.get("userId").equals(user.get("userId"))) {
                    continue;
                }
                Map<String, Object> g = st.find("goods", "commodityId", c.get("commodityId"));
                if (g == null) {
                    continue;
                }
                Map<String, Object> spec = spec(g, c.get("specificationsId"));
                Map<String, Object> shopRow = shop(st, g.get("shopId"));
                Map<String, Object> shop = shops.computeIfAbsent(String.valueOf(shopRow.get("shopId")), k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("shopId", shopRow.get("shopId"));
                    m.put("shopTitle", shopRow.get("shopName"));
                    m.put("shopType", self(shopRow) ? 1 : 2);
                    m.put("goods", new ArrayList<Map<String, Object>>());
                    return m;
                });
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("carId", Long.parseLong(String.valueOf(c.get("carId"))));
                line.put("goodsId", g.get("commodityId"));
                line.put("goodsName", g.get("commodityName"));
                line.put("goodsPic", s.imageUrl(g.get("commodityPic")));
                line.put("goodsMoney", spec.get("commodityMoney"));
                line.put("goodsSpecifications", spec.get("stockName"));
                line.put("goodsSpecificationId", spec.get("specificationsId"));
                line.put("goodsNum", c.get("num"));
                line.put("stock", stock(spec));
                list(shop.get("goods")).add(line);
            }
            return one("shopList", Store.page(new ArrayList<>(shops.values()), r));
        });

        s.on("malls/delBuyCart", r -> {
            Map<String, Object> user = r.user();
            List<Object> ids = GSON.fromJson(r.need("carIds", "请选择商品"), new TypeToken<List<Object>>() {
            }.getType());
            if (ids == null || ids.isEmpty()) {
                throw new StubServer.Fail(1, "请选择商品");
            }
            List<String> keys = new ArrayList<>();
            for (Object id : ids) {
                keys.add(id instanceof Number ? String.valueOf(((Number) id).longValue()) : String.valueOf(id));
            }
            st.table("cart").removeIf(c -> c.get("userId").equals(user.get("userId")) && keys.contains(String.valueOf(c.get("carId"))));
            return new StubServer.Answer(one("num", String.valueOf(cartCount(st, user))), "删除成功");
        });

        s.on("malls/getShoppingCartNum", r -> one("num", String.valueOf(cartCount(st, r.user()))));

        // ---- checkout

        // Freight: each shop of the order charges its fare once.
        s.on("malls/getFare", r -> {
            r.user();
            BigDecimal fare = BigDecimal.ZERO;
            for (String shopId : byShop(st, r).keySet()) {
                fare = fare.add(Store.money(shop(st, shopId).get("fare")));
            }
            return one("fare", fare.toPlainString());
        });

        // One order per shop; the answer's id pays them all (the group id when there are several).
        s.on("malls/submitOrder", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> address = st.find("address", "id", r.need("addressId", "请选择地址"));
            if (address == null || !String.valueOf(address.get("userId")).equals(String.valueOf(user.get("userId")))) {
                throw new StubServer.Fail(1, "请选择地址");
            }
            Map<String, List<Object[]>> byShop = byShop(st, r);
            Map<String, Object> invoice = null;
            if ("1".equals(r.str("isInvoice"))) {
                invoice = invoiceOf(GSON.fromJson(r.str("invoiceMap"), new TypeToken<Map<String, Object>>() {
                }.getType()));
            }
            String groupId = st.nextId();
            List<Map<String, Object>> orders = new ArrayList<>();
            BigDecimal price = BigDecimal.ZERO;
            for (Map.Entry<String, List<Object[]>> e : byShop.entrySet()) {
                Map<String, Object> order = new LinkedHashMap<>();
                BigDecimal goodsMoney = BigDecimal.ZERO;
                List<Map<String, Object>> items = new ArrayList<>();
                for (Object[] line : e.getValue()) {
                    Map<String, Object> g = (Map<String, Object>) line[0], spec = (Map<String, Object>) line[1];
                    int num = (Integer) line[2];
                    spec.put("commodityStock", String.valueOf(stock(spec) - num));
                    goodsMoney = goodsMoney.add(Store.money(spec.get("commodityMoney")).multiply(BigDecimal.valueOf(num)));
                    Map<String, Object> it = new LinkedHashMap<>();
                    it.put("commodityId", g.get("commodityId"));
                    it.put("commodityName", g.get("commodityName"));
                    it.put("commodityPic", g.get("commodityPic"));
                    it.put("specId", spec.get("specificationsId"));
                    it.put("specName", spec.get("stockName"));
                    it.put("commodityMoney", spec.get("commodityMoney"));
                    it.put("commodityNum", String.valueOf(num));
                    it.put("isEvaluation", "0");
                    items.add(it);
                    st.table("cart").removeIf(c -> c.get("userId").equals(user.get("userId")) && c.get("specificationsId").equals(spec.get("specificationsId")));
                }
                BigDecimal fare = Store.money(shop(st, e.getKey()).get("fare"));
                order.put("groupId", groupId);
                order.put("userId", user.get("userId"));
                order.put("shopId", e.getKey());
                order.put("status", "1");
                order.put("items", items);
                order.put("goodsMoney", goodsMoney.toPlainString());
                order.put("fare", fare.toPlainString());
                order.put("orderMoney", goodsMoney.add(fare).toPlainString());
                order.put("contactName", address.get("contactName"));
                order.put("contactPhone", address.get("contactPhone"));
                order.put("address", address.get("detailed"));
                order.put("isInvoice", invoice == null ? "0" : "1");
                order.put("createTime", Store.now());
                order.put("payTime", "");
                st.insert("mallOrder", "orderId", order);
                order.put("orderNo", "M" + Store.now().replaceAll("\\D", "") + order.get("orderId"));
                if (invoice != null) {
                    saveInvoice(st, user, order.get("orderId"), invoice);
                }
                orders.add(order);
                price = price.add(goodsMoney).add(fare);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("orderId", orders.size() == 1 ? orders.get(0).get("orderId") : groupId);
            d.put("price", price.toPlainString());
            return new StubServer.Answer(d, "下单成功");
        });

        // Pay methods: 1 WeChat, 2 Alipay (left unpaid), 3 balance with the pay password.
        s.on("malls/shopAppPay", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> orders = orders(st, user, r.need("orderId", "缺少订单"));
            BigDecimal due = BigDecimal.ZERO;
            for (Map<String, Object> o : orders) {
                if (!"1".equals(o.get("status"))) {
                    throw new StubServer.Fail(1, "订单不是待付款状态");
                }
                due = due.add(Store.money(o.get("orderMoney")));
            }
            String method = r.need("payMethod", "请选择支付方式");
            if ("3".equals(method)) {
                st.payFromBalance(user, due, r.str("password"), "商城订单");
                for (Map<String, Object> o : orders) {
                    o.put("status", "2");
                    o.put("payTime", Store.now());
                }
                return new StubServer.Answer(null, "支付成功");
            }
            if (!"1".equals(method) && !"2".equals(method)) {
                throw new StubServer.Fail(1, "请选择支付方式");
            }
            Map<String, Object> pay = st.unpaidOrder(user, r.str("orderId"), due, "1".equals(method) ? "wechat" : "alipay");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("wxPaySign", pay.get("wxSign"));
            d.put("aliPaySign", pay.get("aliSign"));
            return d;
        });

        // ---- mall orders

        // type: 0 all but the cancelled, 1 unpaid, 2 to receive (paid, not yet received), 3 done; newest first.
        s.on("malls/getAndroidMallOrder", r -> {
            Map<String, Object> user = r.user();
            String type = r.str("type");
            List<Map<String, Object>> all = new ArrayList<>();
            List<Map<String, Object>> rows = new ArrayList<>(st.table("mallOrder"));
            Collections.reverse(rows);
            for (Map<String, Object> o : rows) {
                String status = String.valueOf(o.get("status"));
                boolean match = "1".equals(type) ? status.equals("1")
                        : "2".equals(type) ? status.matches("[234]")
                        : "3".equals(type) ? status.equals("5") : !status.equals("8");
                if (o.get("userId").equals(user.get("userId")) && match) {
                    all.add(listed(s, o));
                }
            }
            return Store.page(all, r);
        });

        s.on("malls/getMallOrderDet", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> orders = orders(st, user, r.need("orderId", "缺少订单"));
            Map<String, Object> first = orders.get(0);
            BigDecimal money = BigDecimal.ZERO, fare = BigDecimal.ZERO;
            List<Map<String, Object>> info = new ArrayList<>();
            for (Map<String, Object> o : orders) {
                money = money.add(Store.money(o.get("orderMoney")));
                fare = fare.add(Store.money(o.get("fare")));
                Map<String, Object> shop = shop(st, o.get("shopId"));
                Map<String, Object> part = new LinkedHashMap<>();
                part.put("merchantId", shop.get("shopId"));
                part.put("shopName", shop.get("shopName"));
                part.put("shopLogo", s.imageUrl(shop.get("shopLogo")));
                part.put("isSelf", self(shop) ? "1" : "2");
                part.put("isFeatured", shop.get("excellentShop"));
                part.put("isInvoice", o.get("isInvoice"));
                part.put("fare", o.get("fare"));
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> it : MallApi.<Map<String, Object>>list(o.get("items"))) {
                    items.add(s.withImageUrls(it, "commodityPic"));
                }
                part.put("shopIndfo", items);
                info.add(part);
            }
            Map<String, Object> userInfo = new LinkedHashMap<>();
            userInfo.put("userName", first.get("contactName"));
            userInfo.put("userPhone", first.get("contactPhone"));
            userInfo.put("userAdrs", first.get("address"));
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("orderNo", first.get("orderNo"));
            bill.put("createTime", first.get("createTime"));
            bill.put("payTime", first.get("payTime"));
            bill.put("orderMoney", money.toPlainString());
            bill.put("fare", fare.toPlainString());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("orderStatus", first.get("status"));
            d.put("userInfo", userInfo);
            d.put("billInfo", bill);
            d.put("orderInfo", info);
            return d;
        });

        s.on("malls/cancelOrder", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> orders = orders(st, user, r.need("orderId", "缺少订单"));
            for (Map<String, Object> o : orders) {
                if (!"1".equals(o.get("status"))) {
                    throw new StubServer.Fail(1, "只有待付款的订单可以取消");
                }
            }
            for (Map<String, Object> o : orders) {
                o.put("status", "8");
                for (Map<String, Object> it : MallApi.<Map<String, Object>>list(o.get("items"))) {
                    Map<String, Object> g = st.find("goods", "commodityId", it.get("commodityId"));
                    if (g != null) {
                        Map<String, Object> spec = spec(g, it.get("specId"));
                        spec.put("commodityStock", String.valueOf(stock(spec) + Integer.parseInt(String.valueOf(it.get("commodityNum")))));
                    }
                }
            }
            return new StubServer.Answer(null, "订单已取消");
        });

        s.on("malls/confirmReceipt", r -> {
            Map<String, Object> user = r.user();
            for (Map<String, Object> o : orders(st, user, r.need("orderId", "缺少订单"))) {
                if (!"4".equals(o.get("status"))) {
                    throw new StubServer.Fail(1, "订单尚未发货");
                }
                o.put("status", "5");
                o.put("receiveTime", Store.now());
            }
            return new StubServer.Answer(null, "确认收货成功");
        });

        s.on("malls/applicationRefund", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> orders = orders(st, user, r.need("orderId", "缺少订单"));
            String content = r.need("content", "请您在此描述问题");
            for (Map<String, Object> o : orders) {
                if (!String.valueOf(o.get("status")).matches("[2345]")) {
                    throw new StubServer.Fail(1, "该订单不能申请售后");
                }
            }
            for (Map<String, Object> o : orders) {
                o.put("status", "6");
                o.put("refundExplain", content);
                o.put("refundMoney", o.get("orderMoney"));
                o.put("refundTime", Store.now());
            }
            return new StubServer.Answer(null, "申请已提交，请等待商家处理");
        });

        s.on("malls/refundMallDetails", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> o = orders(st, user, r.need("orderId", "缺少订单")).get(0);
            if (o.get("refundExplain") == null) {
                throw new StubServer.Fail(1, "该订单没有售后申请");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("reason", o.get("refundExplain"));
            d.put("status", o.get("status"));
            return d;
        });

        // ---- invoices (mall and house orders alike)

        s.on("order/getInvoice", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> inv = st.find("invoice", "orderId", r.need("orderId", "缺少订单"));
            if (inv == null || !inv.get("userId").equals(user.get("userId"))) {
                throw new StubServer.Fail(1, "暂无发票信息");
            }
            Map<String, Object> d = new LinkedHashMap<>(inv);
            d.remove("userId");
            return d;
        });

        s.on("order/addInvoice", r -> {
            Map<String, Object> user = r.user();
            String orderId = r.need("orderId", "缺少订单");
            Map<String, Object> content = GSON.fromJson(r.need("content", "请填写发票信息"), new TypeToken<Map<String, Object>>() {
            }.getType());
            saveInvoice(st, user, orderId, invoiceOf(content));
            Map<String, Object> mall = st.find("mallOrder", "orderId", orderId);
            if (mall != null) {
                mall.put("isInvoice", "1");
            }
            return new StubServer.Answer(null, "提交成功");
        });
    }

    /**
     * The mall branch of order/houseEvaluation (OrderApi's path; ShopEvaluateActivity posts type "4"
     * with the goods id as targetId): the goods of a received mall order, each once. The comment is
     * kept for the goods page's list (comment type "3", relationId the goods id).
     */
    static Object evaluateGoods(Store st, StubServer.Req r) {
        Map<String, Object> user = r.user();
        String commodityId = r.need("targetId", "缺少商品");
        String content = r.need("content", "说出你的心得,分享给想买的他们吧~");
        int score = r.num("score", 0);
        if (score < 1 || score > 5) {
            throw new StubServer.Fail(1, "请评分");
        }
        Map<String, Object> item = null;
        for (Map<String, Object> o : orders(st, user, r.need("orderId", "缺少订单"))) {
            if (!"5".equals(o.get("status"))) {
                throw new StubServer.Fail(1, "确认收货后才能评价");
            }
            for (Map<String, Object> it : MallApi.<Map<String, Object>>list(o.get("items"))) {
                if (commodityId.equals(String.valueOf(it.get("commodityId"))) && "0".equals(it.get("isEvaluation"))) {
                    item = it;
                }
            }
        }
        if (item == null) {
            throw new StubServer.Fail(1, "该商品已评价");
        }
        List<String> images = r.str("image").isEmpty() ? new ArrayList<>()
                : GSON.fromJson(r.str("image"), new TypeToken<List<String>>() {
        }.getType());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("type", "3");
        c.put("relationId", commodityId);
        c.put("userId", user.get("userId"));
        c.put("orderId", r.str("orderId"));
        c.put("nickName", user.get("userName"));
        c.put("picUrl", user.get("pic"));
        c.put("scoContext", content);
        c.put("score", score);
        c.put("image", images);
        c.put("time", Store.now());
        st.insert("comment", "commentId", c);
        item.put("isEvaluation", "1");
        return new StubServer.Answer(null, "评价成功");
    }

    // ---- helpers

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object v) {
        return v instanceof List ? (List<T>) v : new ArrayList<>();
    }

    private static Map<String, Object> goods(Store st, Object id) {
        Map<String, Object> g = st.find("goods", "commodityId", id);
        if (g == null) {
            throw new StubServer.Fail(1, "商品不存在或已下架");
        }
        return g;
    }

    private static Map<String, Object> shop(Store st, Object id) {
        Map<String, Object> shop = st.find("mallShop", "shopId", id);
        if (shop == null) {
            throw new StubServer.Fail(1, "店铺不存在");
        }
        return shop;
    }

    private static boolean self(Map<String, Object> shop) {
        return "1".equals(String.valueOf(shop.get("selfRun")));
    }

    private static List<Map<String, Object>> specs(Map<String, Object> g) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> spec : MallApi.<Map<String, Object>>list(g.get("specs"))) {
            out.add(new LinkedHashMap<>(spec));
        }
        return out;
    }

    private static Map<String, Object> spec(Map<String, Object> g, Object specId) {
        for (Map<String, Object> spec : MallApi.<Map<String, Object>>list(g.get("specs"))) {
            if (String.valueOf(spec.get("specificationsId")).equals(String.valueOf(specId))) {
                return spec;
            }
        }
        throw new StubServer.Fail(1, "请选择规格");
    }

    private static int stock(Map<String, Object> spec) {
        return Integer.parseInt(String.valueOf(spec.get("commodityStock")));
    }

    /** A goods row as the mall's goods cells read it. */
    private static Map<String, Object> item(StubServer s, Map<String, Object> g) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : new String[]{"commodityId", "commodityName", "commodityBrief", "newMoney", "oldMoney"}) {
            m.put(f, g.get(f));
        }
        m.put("commodityPic", s.imageUrl(g.get("commodityPic")));
        m.put("commodityType", type(g));
        return m;
    }

    /** The goods page's type: "1" self-operated, "2" a settled shop's. */
    private static String type(Map<String, Object> g) {
        return "1".equals(String.valueOf(g.get("isSelfOperated"))) ? "1" : "2";
    }

    private static int cartCount(Store st, Map<String, Object> user) {
        int n = 0;
        for (Map<String, Object> c : st.table("cart")) {
            if (c.get("userId").equals(user.get("userId"))) {
                n += ((Number) c.get("num")).intValue();
            }
        }
        return n;
    }

    /** The posted goodsTypes ([{goodsId, num, goodsType = spec id}]) checked and grouped by shop: {goods, spec, num}. */
    private static Map<String, List<Object[]>> byShop(Store st, StubServer.Req r) {
        List<Map<String, Object>> lines = GSON.fromJson(r.str("goodsTypes").isEmpty() ? "[]" : r.str("goodsTypes"),
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        if (lines == null || lines.isEmpty()) {
            throw new StubServer.Fail(1, "请选择商品");
        }
        Map<String, List<Object[]>> byShop = new LinkedHashMap<>();
        for (Map<String, Object> line : lines) {
            Map<String, Object> g = goods(st, line.get("goodsId"));
            Map<String, Object> spec = spec(g, line.get("goodsType"));
            int num = line.get("num") instanceof Number ? ((Number) line.get("num")).intValue() : 0;
            if (num <= 0) {
                throw new StubServer.Fail(1, "请添加数量");
            }
            if (num > stock(spec)) {
                throw new StubServer.Fail(1, g.get("commodityName") + "库存不足");
            }
            byShop.computeIfAbsent(String.valueOf(g.get("shopId")), k -> new ArrayList<>()).add(new Object[]{g, spec, num});
        }
        return byShop;
    }

    /** The user's orders named by an order id or by the group id of one submit. */
    private static List<Map<String, Object>> orders(Store st, Map<String, Object> user, String id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : st.table("mallOrder")) {
            if ((id.equals(o.get("orderId")) || id.equals(o.get("groupId"))) && o.get("userId").equals(user.get("userId"))) {
                out.add(o);
            }
        }
        if (out.isEmpty()) {
            throw new StubServer.Fail(1, "订单不存在");
        }
        return out;
    }

    /** An order as the mall order list's cards read it. */
    private static Map<String, Object> listed(StubServer s, Map<String, Object> o) {
        Map<String, Object> shop = shop(s.store, o.get("shopId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.get("orderId"));
        m.put("status", Integer.parseInt(String.valueOf(o.get("status"))));
        m.put("merchantId", shop.get("shopId"));
        m.put("merchantName", shop.get("shopName"));
        m.put("logoPic", s.imageUrl(shop.get("shopLogo")));
        m.put("isSelf", self(shop) ? 1 : 2);
        m.put("isFeatured", "1".equals(String.valueOf(shop.get("excellentShop"))) ? 1 : 0);
        m.put("money", o.get("orderMoney"));
        m.put("fare", o.get("fare"));
        m.put("edNo", o.get("edNo"));
        m.put("edName", o.get("edName"));
        m.put("deliveryNo", o.get("edNo"));
        m.put("refundMoney", o.get("refundMoney"));
        m.put("refundExplain", o.get("refundExplain"));
        int num = 0;
        List<String> pics = new ArrayList<>();
        List<Map<String, Object>> commodity = new ArrayList<>();
        for (Map<String, Object> it : MallApi.<Map<String, Object>>list(o.get("items"))) {
            num += Integer.parseInt(String.valueOf(it.get("commodityNum")));
            pics.add(s.imageUrl(it.get("commodityPic")));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("commodityId", it.get("commodityId"));
            c.put("title", it.get("commodityName"));
            c.put("commodityPic", s.imageUrl(it.get("commodityPic")));
            c.put("commoditySpecification", it.get("specName"));
            c.put("commodityMoney", it.get("commodityMoney"));
            c.put("commodityNum", it.get("commodityNum"));
            c.put("isEvaluation", Integer.parseInt(String.valueOf(it.get("isEvaluation"))));
            commodity.add(c);
        }
        m.put("num", num);
        m.put("commoditys", pics);
        m.put("commodity", commodity);
        return m;
    }

    private static int code(Object v) {
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /**
     * An invoice in the shape the app reads (FPInfoEntity). It arrives either in that shape (house
     * orders) or as the mall's InvoiceMap, whose radio codes count from 1 (1 ordinary/2 VAT, 1
     * company/2 person).
     */
    private static Map<String, Object> invoiceOf(Map<String, Object> in) {
        if (in == null) {
            throw new StubServer.Fail(1, "请填写发票信息");
        }
        Map<String, Object> inv = new LinkedHashMap<>();
        boolean mall = in.containsKey("taxNum") || in.containsKey("mailBox");
        inv.put("invoiceType", mall ? Math.max(0, code(in.get("invoiceType")) - 1) : code(in.get("invoiceType")));
        inv.put("titleType", mall ? (code(in.get("titleType")) == 1 ? 1 : 0) : code(in.get("titleType")));
        inv.put("invoiceTitle", in.get("invoiceTitle") == null ? "" : String.valueOf(in.get("invoiceTitle")).trim());
        inv.put("taxNo", String.valueOf(in.get(mall ? "taxNum" : "taxNo") == null ? "" : in.get(mall ? "taxNum" : "taxNo")).trim());
        inv.put("email", String.valueOf(in.get(mall ? "mailBox" : "email") == null ? "" : in.get(mall ? "mailBox" : "email")).trim());
        if (String.valueOf(inv.get("invoiceTitle")).isEmpty()) {
            throw new StubServer.Fail(1, "请填写发票抬头");
        }
        return inv;
    }

    private static void saveInvoice(Store st, Map<String, Object> user, Object orderId, Map<String, Object> inv) {
        st.table("invoice").removeIf(row -> String.valueOf(row.get("orderId")).equals(String.valueOf(orderId)));
        Map<String, Object> row = new LinkedHashMap<>(inv);
        row.put("orderId", String.valueOf(orderId));
        row.put("userId", user.get("userId"));
        st.table("invoice").add(row);
    }
}
