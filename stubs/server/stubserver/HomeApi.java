package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home, optimisation and my tabs, search, messages and chat.
 * Tables read: "business" (BusinessApi's: businessId, businessName, businessLogo, businessScore, businessTag,
 * isAuthentication, businessAddress, serviceType, province, city, lng, lat), "goods" (MallApi's: commodityId,
 * commodityName, commodityPic, commodityBrief, newMoney, oldMoney, isFeatured, tag, shopId; the shop's "mallShop"
 * row: selfRun), "assistant" (AssistantApi's: helpId, helpName, helpPic, age, sex, education, region, isTrain,
 * score, tag, province, status "1" listed), "hourlyWorker" (HourlyApi's, HourWorkerListBean's fields).
 * Tables kept here: "scrollInfo" (position, id, demand, phone, province, city, time), "advert" (title, content),
 * "message" (messageId, type "0" system / "1" order, userId ("" for everyone), title, content, time) and
 * "messageRead" (userId, messageId).
 */
class HomeApi {

    static void register(StubServer s) {
        Store st = s.store;

        // Scrolling notices: position "1" workers offering a service, "2" published demands; newest first.
        s.on("index/getScrollInfo", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : newestFirst(st.table("scrollInfo"))) {
                if (text(row.get("position")).equals(r.str("position")) && inRegion(row, r)) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    for (String f : new String[]{"demand", "id", "phone", "province"}) {
                        bean.put(f, text(row.get(f)));
                    }
                    list.add(bean);
                }
            }
            return one("scrollInfo", Store.page(list, r));
        });

        s.on("index/getExcellentAssistants", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : listedAssistants(st)) {
                if (inRegion(row, r)) {
                    list.add(row);
                }
            }
            list.sort(byNumber("score"));
            return one("excellentAssistants", assistants(s, Store.page(list, r)));
        });

        // The franchise advert: the newest row, none (null data) while the table is empty.
        s.on("index/getAffiliateAdvertising", r -> {
            List<Map<String, Object>> all = st.table("advert");
            return all.isEmpty() ? null : all.get(all.size() - 1);
        });

        // Optimisation tab: the best rated businesses of the user's region and featured goods.
        s.on("optimal/getOptimalIndex", r -> {
            List<Map<String, Object>> business = new ArrayList<>();
            for (Map<String, Object> row : st.table("business")) {
                if (inRegion(row, r)) {
                    business.add(row);
                }
            }
            business.sort(byNumber("businessScore"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("commodity", goods(s, first(featured(st), 6)));
            data.put("housekeeping", housekeeping(s, first(business, 6), r));
            return data;
        });

        s.on("optimal/getFeaturedGoods", r -> one("commodity", goods(s, Store.page(featured(st), r))));

        // One search over the three kinds, a few of each; "type" only names the screen it started from.
        s.on("index/search", r -> {
            String text = r.need("searchText", "请输入搜索内容").trim();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("commodity", goods(s, first(match(st.table("goods"), text, r, "commodityName", "commodityBrief", "tag"), 3)));
            data.put("excellentAssistants", assistants(s, first(match(listedAssistants(st), text, r, "helpName", "region", "education", "tag"), 3)));
            data.put("housekeeping", housekeeping(s, first(match(st.table("business"), text, r, "businessName", "businessAddress", "serviceType", "businessTag"), 3), r));
            return data;
        });

        // One kind paged: type "1" housekeeping, "2" assistants, "3" goods.
        s.on("index/searchMore", r -> {
            String text = r.need("searchText", "请输入搜索内容").trim();
            switch (r.str("type")) {
                case "1":
                    return one("housekeeping", housekeeping(s, Store.page(match(st.table("business"), text, r, "businessName", "businessAddress", "serviceType", "businessTag"), r), r));
                case "2":
                    return one("excellentAssistants", assistants(s, Store.page(match(listedAssistants(st), text, r, "helpName", "region", "education", "tag"), r)));
                case "3":
                    return one("commodity", goods(s, Store.page(match(st.table("goods"), text, r, "commodityName", "commodityBrief", "tag"), r)));
                default:
                    throw new StubServer.Fail(1, "搜索类型不正确");
            }
        });

        // Up to five hourly workers in random order; type 0 cleaning, 1 nanny/hourly, 2 maternity (the kinds "1".."3"
        // their business offers), any other type all of them.
        s.on("hourWorker/randomRecommend", r -> {
            String kind = r.str("type").matches("[012]") ? String.valueOf(Integer.parseInt(r.str("type")) + 1) : "";
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : st.table("hourlyWorker")) {
                Map<String, Object> business = st.find("business", "businessId", row.get("businessId"));
                if (inRegion(row, r) && (kind.isEmpty() || business != null && text(business.get("kinds")).contains(kind))) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    for (String f : new String[]{"hourWorkerId", "hourWorkerName", "age", "money", "isTrain", "businessId",
                            "hourWorkerPic", "serviceClass", "hotPhone", "region", "workEXP", "sex"}) {
                        bean.put(f, row.get(f));
                    }
                    list.add(s.withImageUrls(bean, "hourWorkerPic"));
                }
            }
            Collections.shuffle(list);
            return one("hourWorkerList", first(list, 5));
        });

        // Unread notices: the time of the newest unread one of each kind ("" when all are read).
        s.on("index/getUnreadMessage", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> data = new LinkedHashMap<>();
            String system = newestUnread(st, user, "0"), order = newestUnread(st, user, "1");
            data.put("isSystem", system.isEmpty() ? "0" : "1");
            data.put("systemTime", system);
            data.put("isOrder", order.isEmpty() ? "0" : "1");
            data.put("orderTime", order);
            return data;
        });

        // The user's notices of one kind, newest first; the listed ones are read from now on.
        s.on("index/getMessages", r -> {
            Map<String, Object> user = r.user();
            String type = r.need("type", "缺少消息类型");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : newestFirst(st.table("message"))) {
                if (type.equals(text(row.get("type"))) && mine(row, user)) {
                    list.add(row);
                }
            }
            List<Map<String, Object>> page = Store.page(list, r);
            List<Map<String, Object>> messages = new ArrayList<>();
            for (Map<String, Object> row : page) {
                if (!read(st, user, row)) {
                    Map<String, Object> mark = new LinkedHashMap<>();
                    mark.put("userId", user.get("userId"));
                    mark.put("messageId", text(row.get("messageId")));
                    st.table("messageRead").add(mark);
                }
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("content", row.get("content"));
                bean.put("time", row.get("time"));
                bean.put("title", row.get("title"));
                messages.add(bean);
            }
            return one("messages", messages);
        });
    }

    private static final String[] HOUSE_NEWS = {"已预约，等待商家安排", "已安排，请付款", "已付款", "已发布", "已取消",
            "已申请退款", "已退款", "的退款申请被拒绝"};
    private static final String[] MALL_NEWS = {"", "已提交，请付款", "已付款，等待发货", "已付款，等待发货", "已发货",
            "已确认收货", "已申请售后", "已退款", "已取消"};

    /**
     * Order messages: a new house or mall order, and each change of its status, is told to its user.
     * The server runs this around every request, so what the shop does outside the app (shipping)
     * is told before the next answer too.
     */
    static void tellOrderChanges(Store st) {
        tell(st, "houseOrder", "家政订单", HOUSE_NEWS);
        tell(st, "mallOrder", "商城订单", MALL_NEWS);
    }

    private static void tell(Store st, String table, String kind, String[] news) {
        // A copy: tests add rows to the store while requests run.
        for (Map<String, Object> o : new ArrayList<>(st.table(table))) {
            String status = text(o.get("status"));
            if (!status.equals(st.toldStatus.put(o, status)) && status.matches("\\d") && Integer.parseInt(status) < news.length
                    && st.find("user", "userId", o.get("userId")) != null) {
                notify(st, o.get("userId"), "1", kind + news[Integer.parseInt(status)], "订单号：" + text(o.get("orderNo")));
            }
        }
    }

    /** Sends a notice to one user (type "1" for orders), for the areas whose jobs make them. */
    static Map<String, Object> notify(Store st, Object userId, String type, String title, String content) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("userId", text(userId));
        row.put("title", title);
        row.put("content", content);
        row.put("time", Store.now());
        return st.insert("message", "messageId", row);
    }

    // ---- shapes the app's entities read

    /** ExcellentAssistantsBean: home rows read help*, search rows name/pic/excellentId (the same assistant). */
    static List<Map<String, Object>> assistants(StubServer s, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("age", text(row.get("age")));
            bean.put("area", text(row.get("region")));
            bean.put("education", text(row.get("education")));
            bean.put("excellentId", text(row.get("helpId")));
            bean.put("helpId", text(row.get("helpId")));
            bean.put("helpName", text(row.get("helpName")));
            bean.put("helpPic", s.imageUrl(row.get("helpPic")));
            bean.put("isTrain", text(row.get("isTrain")));
            bean.put("name", text(row.get("helpName")));
            bean.put("pic", s.imageUrl(row.get("helpPic")));
            bean.put("score", number(row.get("score")));
            bean.put("sex", text(row.get("sex")));
            bean.put("tag", row.get("tag") == null ? new ArrayList<>() : row.get("tag"));
            out.add(bean);
        }
        return out;
    }

    /** HousekeepingBean / HousekeepingSearchBean, with the distance from lng/lat when they are sent. */
    static List<Map<String, Object>> housekeeping(StubServer s, List<Map<String, Object>> rows, StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("address", text(row.get("businessAddress")));
            bean.put("distance", distance(row, r));
            bean.put("housekeepingId", text(row.get("businessId")));
            bean.put("isCertification", "1".equals(text(row.get("isAuthentication"))) ? 1 : 0);
            bean.put("pic", s.imageUrl(row.get("businessLogo")));
            bean.put("score", number(row.get("businessScore")));
            bean.put("tag", row.get("businessTag") == null ? new ArrayList<>() : row.get("businessTag"));
            bean.put("title", text(row.get("businessName")));
            out.add(bean);
        }
        return out;
    }

    /** CommodityBean. */
    static List<Map<String, Object>> goods(StubServer s, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("commodityId", text(row.get("commodityId")));
            bean.put("introduction", text(row.get("commodityBrief")));
            Map<String, Object> shop = s.store.find("mallShop", "shopId", row.get("shopId"));
            bean.put("isSelfOperated", shop == null ? "0" : text(shop.get("selfRun")));
            bean.put("newMoney", text(row.get("newMoney")));
            bean.put("oldMoney", text(row.get("oldMoney")));
            bean.put("pic", s.imageUrl(row.get("commodityPic")));
            bean.put("title", text(row.get("commodityName")));
            out.add(bean);
        }
        return out;
    }

    // ---- helpers

    private static List<Map<String, Object>> listedAssistants(Store st) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : st.table("assistant")) {
            if ("1".equals(text(row.get("status")))) {
                list.add(row);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> featured(Store st) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : st.table("goods")) {
            if ("1".equals(text(row.get("isFeatured")))) {
                list.add(row);
            }
        }
        return list;
    }

    /** Rows of the region asked for whose fields contain the text (list fields: any element). */
    private static List<Map<String, Object>> match(List<Map<String, Object>> rows, String text, StubServer.Req r, String... fields) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (!inRegion(row, r)) {
                continue;
            }
            for (String f : fields) {
                if (text(row.get(f)).contains(text)) {
                    list.add(row);
                    break;
                }
            }
        }
        return list;
    }

    /** Province and city, each only when the request sends one and the row has one. */
    private static boolean inRegion(Map<String, Object> row, StubServer.Req r) {
        for (String f : new String[]{"province", "city"}) {
            String asked = r.str(f).trim(), has = text(row.get(f));
            if (!asked.isEmpty() && !"null".equals(asked) && !has.isEmpty() && !has.equals(asked)) {
                return false;
            }
        }
        return true;
    }

    private static String distance(Map<String, Object> row, StubServer.Req r) {
        double lng = number(r.str("lng")), lat = number(r.str("lat"));
        if ((lng == 0 && lat == 0) || row.get("lng") == null || row.get("lat") == null) {
            return "";
        }
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(number(row.get("lat")));
        double dLa = la2 - la1, dLo = Math.toRadians(number(row.get("lng")) - lng);
        double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return String.format("%.1fkm", 6371 * 2 * Math.asin(Math.sqrt(a)));
    }

    private static boolean mine(Map<String, Object> message, Map<String, Object> user) {
        String to = text(message.get("userId"));
        return to.isEmpty() || to.equals(text(user.get("userId")));
    }

    private static boolean read(Store st, Map<String, Object> user, Map<String, Object> message) {
        for (Map<String, Object> row : st.table("messageRead")) {
            if (text(row.get("userId")).equals(text(user.get("userId"))) && text(row.get("messageId")).equals(text(message.get("messageId")))) {
                return true;
            }
        }
        return false;
    }

    private static String newestUnread(Store st, Map<String, Object> user, String type) {
        for (Map<String, Object> row : newestFirst(st.table("message"))) {
            if (type.equals(text(row.get("type"))) && mine(row, user) && !read(st, user, row)) {
                return text(row.get("time"));
            }
        }
        return "";
    }

    /** By "time", newest first (the later row first on equal times). */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>(rows);
        Collections.reverse(list);
        list.sort((a, b) -> text(b.get("time")).compareTo(text(a.get("time"))));
        return list;
    }

    private static Comparator<Map<String, Object>> byNumber(String field) {
        return (a, b) -> Double.compare(number(b.get(field)), number(a.get(field)));
    }

    private static <T> List<T> first(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static double number(Object v) {
        try {
            return Double.parseDouble(text(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
