/*
 * Registers server handlers for house orders, which are kept as flat rows in the store's
 * "houseOrder" table. The booking user's rows are found by orderId and matched on userId, while
 * the business's rows are matched on housId. Each changing handler looks the row up, checks its
 * status code and then writes the new status or fields into that same map; new rows go in through
 * insert. Reading handlers build fresh LinkedHashMaps shaped for the screens' entities, and take
 * logo, phone and service contact from the "business" row when the order's own field is empty.
 * Payment also looks in "feeOrder": paying from the balance marks the row paid at once, while
 * WeChat and Alipay leave it unpaid, and a failure ends a call by throwing StubServer.Fail with a
 * message.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * House orders and their payment, after-sale and evaluation.
 *
 * Table "houseOrder", one flat row per order, made by the booking screens:
 * orderId, orderNo, userId (booker), housId (business), type (0 assistant, 1 cleaning, 2 nanny or
 * hourly worker, 3 maternity or infant nurse), businessType (the kind's text: 保姆, 钟点工, 月嫂,
 * 育儿嫂), status (0 booked, 1 awaiting payment, 2 done, 3 published, 4 cancelled, 5 refunding,
 * 6 refunded, 7 refund refused), createTime, orderTime, releaseTime (when published), money, payTime, isEvaluation ("0"/"1"),
 * isInvoice, adminOrder, contactName, contactPhone, serviceAddress, shopName, shopLogo, shopPhone,
 * cssName, cssPhone, peopleInfo (arranged staff: id, name, picUrl, isEvaluation),
 * makeUserNameAndId (booked people's names), and the service details under the names of
 * OrderInfoEntity.ReservationInfoBean (serviceProject, cleaningCycle, cleaningTime, homeArea,
 * makePeople (or cleaningNum), skillLv, cleanClothing, clothingIroning, wagesExpect, otherDemand, cookRequirement,
 * hygieneRequirement, admissionArrangement, child, pets, babySex, babyAge, auxiliaryHousework,
 * preproduction, serviceTime, serviceDays, serviceContext, serviceItems).
 *
 * Table "feeOrder" (orderId, userId, money, title, status "0" unpaid / "1" paid, payTime, and what
 * its maker needs): any other amount to pay through order/paymoney, such as a contact fee.
 * Table "refund": refundId, orderId, housId, userId, reason, money, status ("1" under review), time.
 */
class OrderApi {

    private static final List<String> DETAIL_FIELDS = Arrays.asList("serviceProject", "cleaningCycle", "cleaningTime",
            "homeArea", "makePeople", "skillLv", "cleanClothing", "clothingIroning", "wagesExpect", "otherDemand",
            "cookRequirement", "hygieneRequirement", "admissionArrangement", "child", "pets", "babySex", "babyAge",
            "auxiliaryHousework", "preproduction", "serviceTime", "serviceDays", "serviceContext", "serviceItems",
            "shopName", "orderNo", "orderTime");

    static void register(StubServer s) {
        Store st = s.store;

        // typeName: 0 all, 1 booked, 2 awaiting payment, 3 done; status: the kind filter of the
        // drop-down (-1 all, 0 cleaning, 1 nanny/hourly, 2 maternity, 4 assistant).
        s.on("order/getHouseOrder", r -> {
            Object userId = r.user().get("userId");
            List<String> states = Arrays.asList(new String[][]{{}, {"0"}, {"1"}, {"2", "5", "6", "7"}}[Math.max(0, Math.min(3, r.num("type", 0)))]);
            String kind = kindOfFilter(r.str("status"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : st.table("houseOrder")) {
                if (String.valueOf(o.get("userId")).equals(String.valueOf(userId))
                        && (states.isEmpty() || states.contains(str(o, "status")))
                        && (kind == null || kind.equals(str(o, "type")))) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    for (String f : new String[]{"isEvaluation", "money", "orderId", "orderTime", "serviceAddress", "status", "type"}) {
                        bean.put(f, str(o, f));
                    }
                    all.add(bean);
                }
            }
            Collections.reverse(all);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("horder", Store.page(all, r));
            return data;
        });

        s.on("order/getDetails", r -> orderInfo(s, own(st, r)));

        // The contract exists once the order is paid: a text document written from the order.
        s.on("order/getWordLook", r -> {
            Map<String, Object> o = own(st, r);
            Map<String, Object> data = new LinkedHashMap<>();
            String path = "";
            if (Arrays.asList("2", "5", "6", "7").contains(str(o, "status"))) {
                path = "contract/" + o.get("orderId") + ".doc";
                String text = "家政服务合同\n订单号：" + str(o, "orderNo") + "\n甲方：" + str(o, "contactName") + " " + str(o, "contactPhone")
                        + "\n乙方：" + str(o, "shopName") + "\n服务地址：" + str(o, "serviceAddress") + "\n服务类型：" + kindName(o)
                        + "\n服务费用：" + str(o, "money") + "元\n签订时间：" + str(o, "payTime") + "\n";
                st.putFileAt(path, text.getBytes(StandardCharsets.UTF_8));
                path = s.host() + "stateGuest/" + path;
            }
            data.put("path", path);
            return data;
        });

        s.on("order/cancelHouseOrder", r -> {
            Map<String, Object> o = own(st, r);
            if (!Arrays.asList("0", "1").contains(str(o, "status"))) {
                throw new StubServer.Fail(1, "该订单不能取消");
            }
            o.put("status", "4");
            return new StubServer.Answer(o.get("orderId"), "订单已取消");
        });

        // ---- the business's side of an order (orderId + housId)

        s.on("house/cancelOrderDet", r -> orderDetails(st, shopOrder(st, r)));

        s.on("house/cancelOrders", r -> {
            Map<String, Object> o = shopOrder(st, r);
            if (!Arrays.asList("0", "1", "3").contains(str(o, "status"))) {
                throw new StubServer.Fail(1, "该订单不能取消");
            }
            o.put("status", "4");
            return new StubServer.Answer(null, "订单已取消");
        });

        // type 1 publishes a booked order, type 2 takes a published one back.
        s.on("house/releaseUnpublishOrder", r -> {
            Map<String, Object> o = shopOrder(st, r);
            boolean publish = "1".equals(r.str("type"));
            if (!str(o, "status").equals(publish ? "0" : "3")) {
                throw new StubServer.Fail(1, publish ? "只有预约中的订单可以发布" : "该订单不在发布中");
            }
            o.put("status", publish ? "3" : "0");
            o.put("releaseTime", publish ? Store.now() : "");
            return new StubServer.Answer(null, publish ? "发布成功" : "已取消发布");
        });

        // A done order is published again as a new order with the same details.
        s.on("house/refHouseOrder", r -> {
            Map<String, Object> o = shopOrder(st, r);
            if (!"2".equals(str(o, "status"))) {
                throw new StubServer.Fail(1, "只有已完成的订单可以重新发布");
            }
            Map<String, Object> copy = new LinkedHashMap<>(o);
            for (String f : new String[]{"payTime", "peopleInfo", "isInvoice"}) {
                copy.remove(f);
            }
            copy.put("money", "0.00");
            copy.put("status", "3");
            copy.put("isEvaluation", "0");
            copy.put("createTime", Store.now());
            copy.put("orderTime", Store.now());
            copy.put("releaseTime", Store.now());
            st.insert("houseOrder", "orderId", copy);
            copy.put("orderNo", "JZ" + copy.get("orderId"));
            return new StubServer.Answer(copy.get("orderId"), "重新发布成功");
        });

        // content is the edit screen's ComitOrderEntity; type its kind (0 cleaning, 1 nanny, 2 maternity).
        s.on("house/updateOrder", r -> {
            Map<String, Object> o = shopOrder(st, r);
            if (!Arrays.asList("0", "1").contains(str(o, "status"))) {
                throw new StubServer.Fail(1, "该订单不能编辑");
            }
            if (!String.valueOf(Integer.parseInt("0" + str(o, "type")) - 1).equals(r.str("type"))) {
                throw new StubServer.Fail(1, "服务类型不符");
            }
            Map<String, Map<String, Object>> c = new Gson().fromJson(r.need("content", "缺少订单内容"),
                    new TypeToken<Map<String, Map<String, Object>>>() {
                    }.getType());
            Map<String, Object> contact = c.get("serviceTypeInfo");
            if (contact == null || isBlank(contact.get("userName")) || isBlank(contact.get("phone")) || isBlank(contact.get("adress"))) {
                throw new StubServer.Fail(1, "请填写联系人、电话和地址");
            }
            copy(contact, o, "userName:contactName", "phone:contactPhone", "adress:serviceAddress");
            copy(c.get("css"), o, "cssName:cssName", "cssPhone:cssPhone");
            copy(c.get("cleanServiceInfo"), o, "serviceProject:serviceProject", "cleanCycle:cleaningCycle",
                    "cleanTime:cleaningTime", "honeArea:homeArea", "cleanNum:makePeople", "clothesIroning:clothingIroning",
                    "skillLv:skillLv", "cleancClothes:cleanClothing", "money:wagesExpect", "other:otherDemand");
            copy(c.get("nannyServiceInfo"), o, "serviceType:businessType", "serviceProject:serviceProject",
                    "honeArea:homeArea", "cook:cookRequirement", "clean:hygieneRequirement", "admission:admissionArrangement",
                    "child:child", "pets:pets", "money:wagesExpect", "other:otherDemand");
            copy(c.get("matronServiceInfo"), o, "serviceType:businessType", "babySex:babySex", "babyAge:babyAge",
                    "auxiliaryHomeWork:auxiliaryHousework", "money:wagesExpect", "preproduction:preproduction",
                    "serviceTime:serviceTime", "other:otherDemand");
            return new StubServer.Answer(null, "修改成功");
        });

        // ---- payment

        // Pays a house order awaiting payment, or a "feeOrder" row, for its own amount (the posted
        // money is not trusted). payMethod 0 WeChat, 1 Alipay (both stay unpaid), 2 balance with
        // the pay password.
        s.on("order/paymoney", r -> {
            Map<String, Object> user = r.user();
            String orderId = r.need("orderId", "缺少订单");
            Map<String, Object> o = st.find("houseOrder", "orderId", orderId);
            boolean house = o != null;
            if (!house) {
                o = st.find("feeOrder", "orderId", orderId);
            }
            if (o == null || !str(o, "userId").equals(String.valueOf(user.get("userId")))) {
                throw new StubServer.Fail(1, "订单不存在");
            }
            if (!str(o, "status").equals(house ? "1" : "0")) {
                throw new StubServer.Fail(1, house ? "该订单不是待付款状态" : "该订单已支付");
            }
            String title = house ? "家政订单支付" : (isBlank(o.get("title")) ? "费用支付" : str(o, "title"));
            switch (r.str("payMethod")) {
                case "0":
                case "1":
                    return st.unpaidOrder(user, orderId, o.get("money"), "0".equals(r.str("payMethod")) ? "wx" : "ali");
                case "2":
                    st.payFromBalance(user, o.get("money"), r.str("password"), title);
                    o.put("status", house ? "2" : "1");
                    o.put("payTime", Store.now());
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("orderId", orderId);
                    data.put("status", o.get("status"));
                    return new StubServer.Answer(data, "支付成功");
                default:
                    throw new StubServer.Fail(1, "请选择支付方式");
            }
        });

        // ---- after-sale

        s.on("order/applyRefundHouse", r -> {
            Map<String, Object> o = own(st, r);
            String reason = r.need("reason", "请您在此描述问题");
            if (!"2".equals(str(o, "status"))) {
                throw new StubServer.Fail(1, "该订单不能申请退款");
            }
            Map<String, Object> refund = new LinkedHashMap<>();
            refund.put("orderId", o.get("orderId"));
            refund.put("housId", o.get("housId"));
            refund.put("userId", o.get("userId"));
            refund.put("reason", reason);
            refund.put("money", o.get("money"));
            refund.put("status", "1");
            refund.put("time", Store.now());
            st.insert("refund", "refundId", refund);
            o.put("status", "5");
            return new StubServer.Answer(null, "退款申请已提交");
        });

        s.on("order/getRefundHouseDetails", r -> {
            Map<String, Object> o = own(st, r);
            Map<String, Object> refund = null;
            for (Map<String, Object> row : st.table("refund")) {
                if (str(row, "orderId").equals(str(o, "orderId"))) {
                    refund = row;
                }
            }
            if (refund == null) {
                throw new StubServer.Fail(1, "该订单没有退款申请");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", o.get("status"));
            data.put("reason", refund.get("reason"));
            return data;
        });

        // ---- evaluation

        // type 1 the order's business, 2 a person arranged on the order, 3 an hourly worker, 4 goods
        // (MallApi's part); the comment is kept under the comment list's type (one less: 0 business,
        // 1 assistant, 2 hourly worker, 3 goods) for targetId.
        s.on("order/houseEvaluation", r -> {
            Map<String, Object> user = r.user();
            String type = r.str("type");
            if ("4".equals(type)) {
                return MallApi.evaluateGoods(st, r);
            }
            if (!Arrays.asList("1", "2", "3").contains(type)) {
                throw new StubServer.Fail(1, "评价类型不正确");
            }
            String content = r.need("content", "说出你的心得,分享给想买的他们吧~");
            int score = r.num("score", 0);
            if (score < 1 || score > 5) {
                throw new StubServer.Fail(1, "请评分");
            }
            String targetId = r.str("targetId");
            Map<String, Object> o = st.find("houseOrder", "orderId", r.str("orderId"));
            if (o != null && ("1".equals(type) || "2".equals(type))) {
                if (!str(o, "userId").equals(String.valueOf(user.get("userId"))) || !"2".equals(str(o, "status"))) {
                    throw new StubServer.Fail(1, "该订单不能评价");
                }
                if ("1".equals(type)) {
                    if ("1".equals(str(o, "isEvaluation"))) {
                        throw new StubServer.Fail(1, "该订单已评价");
                    }
                    targetId = str(o, "housId");
                    o.put("isEvaluation", "1");
                } else {
                    Map<String, Object> person = person(o, targetId);
                    if (person == null || "1".equals(str(person, "isEvaluation"))) {
                        throw new StubServer.Fail(1, person == null ? "该人员不在此订单中" : "已评价过该人员");
                    }
                    person.put("isEvaluation", "1");
                    if (person(o, null) == null) {
                        o.put("isEvaluation", "1");
                    }
                }
            } else if (isBlank(targetId)) {
                throw new StubServer.Fail(1, "缺少评价对象");
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("type", String.valueOf(Integer.parseInt(type) - 1));
            comment.put("relationId", targetId);
            comment.put("userId", user.get("userId"));
            comment.put("orderId", r.str("orderId"));
            comment.put("nickName", user.get("userName"));
            comment.put("picUrl", user.get("pic"));
            comment.put("scoContext", content);
            comment.put("score", score);
            List<String> images = isBlank(r.str("image")) ? new ArrayList<>()
                    : new Gson().<List<String>>fromJson(r.str("image"), new TypeToken<List<String>>() {
                    }.getType());
            comment.put("image", images);
            comment.put("time", Store.now());
            st.insert("comment", "commentId", comment);
            return new StubServer.Answer(null, "评价成功");
        });
    }

    /** The signed-in user's order named by "orderId". */
    static Map<String, Object> own(Store st, StubServer.Req r) {
        Object userId = r.user().get("userId");
        Map<String, Object> o = st.find("houseOrder", "orderId", r.need("orderId", "缺少订单"));
        if (o == null || !str(o, "userId").equals(String.valueOf(userId))) {
            throw new StubServer.Fail(1, "订单不存在");
        }
        return o;
    }

    /** The order "orderId" of the business "housId". */
    static Map<String, Object> shopOrder(Store st, StubServer.Req r) {
        r.user();
        Map<String, Object> o = st.find("houseOrder", "orderId", r.need("orderId", "缺少订单"));
        if (o == null || !str(o, "housId").equals(r.str("housId"))) {
            throw new StubServer.Fail(1, "订单不存在");
        }
        return o;
    }

    /** The order as OrderInfoEntity reads it. */
    static Map<String, Object> orderInfo(StubServer s, Map<String, Object> o) {
        Store st = s.store;
        Map<String, Object> b = business(st, o);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("orderId", o.get("orderId"));
        info.put("status", str(o, "status"));
        // MallApi keeps the invoices of house and mall orders in "invoice", by orderId.
        info.put("isInvoice", st.find("invoice", "orderId", o.get("orderId")) != null ? "1" : str(o, "isInvoice"));
        info.put("phone", or(str(o, "shopPhone"), str(b, "businessPhone")));
        Map<String, Object> contact = new LinkedHashMap<>();
        contact.put("name", str(o, "contactName"));
        contact.put("phone", str(o, "contactPhone"));
        contact.put("address", str(o, "serviceAddress"));
        info.put("contactInfo", contact);
        Map<String, Object> money = new LinkedHashMap<>();
        money.put("money", str(o, "money"));
        money.put("payTime", str(o, "payTime"));
        info.put("moneyInfo", money);
        Map<String, Object> res = new LinkedHashMap<>();
        for (String f : DETAIL_FIELDS) {
            res.put(f, str(o, f));
        }
        res.put("shopId", str(o, "housId"));
        res.put("shopLogo", s.imageUrl(or(str(o, "shopLogo"), str(b, "businessLogo"))));
        res.put("makePeople", or(str(o, "makePeople"), str(o, "cleaningNum")));
        res.put("type", reservationType(o));
        res.put("serviceType", "0".equals(str(o, "type")) ? "" : str(o, "type"));
        info.put("reservationInfo", res);
        info.put("css", css(st, o));
        List<Map<String, Object>> people = new ArrayList<>();
        for (Map<String, Object> p : people(o)) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", str(p, "id"));
            bean.put("name", str(p, "name"));
            bean.put("picUrl", s.imageUrl(str(p, "picUrl")));
            bean.put("isEvaluation", "1".equals(str(p, "isEvaluation")) ? "1" : "0");
            people.add(bean);
        }
        info.put("peopleInfo", people);
        return info;
    }

    /** The order as the business's OrderDetailsEntity reads it. */
    static Map<String, Object> orderDetails(Store st, Map<String, Object> o) {
        Map<String, Object> d = new LinkedHashMap<>();
        String kind = str(o, "type");
        boolean hourly = "钟点工".equals(str(o, "businessType")), month = "月嫂".equals(str(o, "businessType"));
        d.put("serviceType", "1".equals(kind) ? "0" : "2".equals(kind) ? (hourly ? "1" : "2") : "3".equals(kind) ? (month ? "4" : "3") : "");
        d.put("orderType", str(o, "status"));
        d.put("businessId", str(o, "housId"));
        d.put("billInfo", str(o, "money"));
        d.put("css", css(st, o));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userName", str(o, "contactName"));
        info.put("phone", str(o, "contactPhone"));
        info.put("adress", str(o, "serviceAddress"));
        info.put("orderNo", str(o, "orderNo"));
        info.put("orderTime", str(o, "orderTime"));
        info.put("makeUserNameAndId", o.get("makeUserNameAndId") instanceof List ? o.get("makeUserNameAndId") : new ArrayList<>());
        List<String> serviceUser = new ArrayList<>();
        for (Map<String, Object> p : people(o)) {
            serviceUser.add(str(p, "name"));
        }
        info.put("serviceUser", serviceUser);
        d.put("serviceTypeInfo", info);
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("adminOrder", Integer.parseInt("0" + str(o, "adminOrder")));
        block.put("money", str(o, "wagesExpect"));
        block.put("other", str(o, "otherDemand"));
        if ("1".equals(kind)) {
            copy(o, block, "serviceProject:serviceProject", "cleaningCycle:cleanCycle", "cleaningTime:cleanTime",
                    "homeArea:honeArea", "cleaningNum:cleanNum", "makePeople:cleanNum", "skillLv:skillLv", "clothingIroning:clothesIroning",
                    "cleanClothing:cleancClothes");
            d.put("cleanServiceInfo", block);
        } else if ("2".equals(kind)) {
            copy(o, block, "businessType:serviceType", "serviceProject:serviceProject", "homeArea:honeArea",
                    "cookRequirement:cook", "hygieneRequirement:clean", "admissionArrangement:admission", "child:child", "pets:pets");
            d.put("nannyServiceInfo", block);
        } else if ("3".equals(kind)) {
            copy(o, block, "businessType:serviceType", "babySex:babySex", "babyAge:babyAge",
                    "auxiliaryHousework:auxiliaryHomeWork", "preproduction:preproduction", "serviceTime:serviceTime");
            d.put("matronServiceInfo", block);
        }
        return d;
    }

    /** OrderInfoEntity's finer type: 0 assistant, 1 cleaning, 2 nanny, 3 infant nurse, 4 maternity nurse, 5 hourly worker. */
    static String reservationType(Map<String, Object> o) {
        String kind = str(o, "type"), sub = str(o, "businessType");
        if ("2".equals(kind)) {
            return "钟点工".equals(sub) ? "5" : "2";
        }
        if ("3".equals(kind)) {
            return "月嫂".equals(sub) ? "4" : "3";
        }
        return kind;
    }

    private static String kindName(Map<String, Object> o) {
        String sub = str(o, "businessType");
        return !sub.isEmpty() ? sub : new String[]{"优秀助理", "保洁", "保姆/钟点工", "月嫂/育儿嫂", ""}[Math.min(4, Integer.parseInt("0" + str(o, "type")))];
    }

    /** The order kind ("type") chosen by the list's drop-down code. */
    private static String kindOfFilter(String code) {
        switch (code) {
            case "0":
                return "1";
            case "1":
                return "2";
            case "2":
                return "3";
            case "4":
                return "0";
            default:
                return null;
        }
    }

    /** The order's customer-service contact, else its business's. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> css(Store st, Map<String, Object> o) {
        Object shop = business(st, o).get("css");
        Map<String, Object> fallback = shop instanceof Map ? (Map<String, Object>) shop : new LinkedHashMap<>();
        Map<String, Object> css = new LinkedHashMap<>();
        css.put("cssName", or(str(o, "cssName"), str(fallback, "cssName")));
        css.put("cssPhone", or(str(o, "cssPhone"), str(fallback, "cssPhone")));
        return css;
    }

    /** The order's business row (BusinessApi's "business"), or an empty one. */
    private static Map<String, Object> business(Store st, Map<String, Object> o) {
        Map<String, Object> b = st.find("business", "businessId", str(o, "housId"));
        return b == null ? new LinkedHashMap<>() : b;
    }

    private static String or(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }


    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> people(Map<String, Object> o) {
        return o.get("peopleInfo") instanceof List ? (List<Map<String, Object>>) o.get("peopleInfo") : new ArrayList<>();
    }

    /** The arranged person with this id, or (id null) the first one not yet evaluated. */
    private static Map<String, Object> person(Map<String, Object> o, String id) {
        for (Map<String, Object> p : people(o)) {
            if (id == null ? !"1".equals(str(p, "isEvaluation")) : id.equals(str(p, "id"))) {
                return p;
            }
        }
        return null;
    }

    /** Copies "from:to" fields that the source holds. */
    private static void copy(Map<String, Object> from, Map<String, Object> to, String... pairs) {
        if (from == null) {
            return;
        }
        for (String pair : pairs) {
            String[] p = pair.split(":");
            if (from.get(p[0]) != null) {
                to.put(p[1], String.valueOf(from.get(p[0])));
            }
        }
    }

    static String str(Map<String, Object> row, String field) {
        Object v = row.get(field);
        return v == null ? "" : String.valueOf(v);
    }

    private static boolean isBlank(Object v) {
        return v == null || String.valueOf(v).trim().isEmpty();
    }
}
