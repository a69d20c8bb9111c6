/*
 * Registers StubServer handlers that read and change rows in the shared Store for a house-service
 * shop's money and after-sales screens. Each handler first resolves the caller's shop through
 * MerchantApi.shop, passing true where only the owner may act and false where any manager may. It
 * then keeps only the table rows whose housId, businessId or relationId equals that shop's
 * businessId. The withdrawable balance is stored nowhere: balance and withdrawn rescan the
 * houseOrder and withdrawal tables on every call, so the overview, account info and withdraw
 * handlers read the same figure. Amounts posted in fen are moved two decimal places left before
 * they are checked or stored. Several list handlers reverse the table order before Store.page cuts
 * out the requested page.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merchant side: after-sales, comments, statistics, money, reservations, arrangement, remarks.
 * The shop is MerchantApi's (its "housId", owner and admin checks); comments, statistics, money and
 * reservation purchases are the owner's, after-sales, arrangement and remarks any manager's.
 *
 * Refunds are OrderApi's "refund" rows; the shop's decision sets status ("2" refunded, "4" refused),
 * refuseReason and handleTime, and the order's status (6 refunded, 7 refund refused); a refund
 * returns its money to the customer's balance.
 * Income is the money of the shop's paid house orders (MerchantApi.income); the balance the shop
 * may withdraw is that income less its withdrawals not refused.
 * Table "withdrawal": withdrawId, housId, userId, money (yuan), status ("1" not paid out, "2" paid
 * out, "3" refused), withdrawTime, payTime, certificate (picture paths of the transfer).
 * Table "reserveRecharge": rechargeId, housId, userId, num, money, type (pay method "0" WeChat, "1"
 * Alipay, "2" balance), status ("0" unpaid, "1" paid), time: bought reservation counts, added to the
 * business's reserveNum once paid.
 * Table "orderRemark": remarkId, orderId, housId, userId, content, time; an order the shop entered
 * also shows the remark typed with it (the order's "remark").
 * An arrangement keeps the chosen staff on the house order as peopleInfo (id, name, picUrl,
 * isEvaluation) and its amount as money, and the booked order awaits payment (status 1).
 */
class MerchantMoneyApi {

    static void register(StubServer s) {
        Store st = s.store;

        // ---- after-sales

        // type: none all, "1" under review, "2" refunded, "3" refused.
        s.on("housManage/getAfterSaleOrder", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), false);
            List<String> states = "1".equals(r.str("type")) ? list("1") : "2".equals(r.str("type")) ? list("2", "3")
                    : "3".equals(r.str("type")) ? list("4") : null;
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> f : st.table("refund")) {
                if (id(b).equals(str(f.get("housId"))) && (states == null || states.contains(str(f.get("status"))))) {
                    Map<String, Object> o = order(st, f.get("orderId"));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("refundId", str(f.get("refundId")));
                    row.put("status", str(f.get("status")));
                    row.put("serviceType", str(o.get("type")));
                    row.put("contact", str(o.get("contactName")));
                    row.put("contactPhone", str(o.get("contactPhone")));
                    row.put("orderNo", str(o.get("orderNo")));
                    row.put("orderTime", str(o.get("orderTime")));
                    row.put("money", str(f.get("money")));
                    row.put("refundReason", str(f.get("reason")));
                    row.put("refundTime", str(f.get("time")));
                    row.put("refuseReason", str(f.get("refuseReason")));
                    all.add(row);
                }
            }
            Collections.reverse(all);
            return one("afterSale", Store.page(all, r));
        });

        // type "1" refunds (the money goes back to the customer's balance), "2" refuses with a reason.
        s.on("housManage/allowRefund", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), false);
            Map<String, Object> f = st.find("refund", "refundId", r.need("refundId", "缺少退款单"));
            if (f == null || !id(b).equals(str(f.get("housId")))) {
                throw new StubServer.Fail(1, "退款单不存在");
            }
            if (!"1".equals(str(f.get("status")))) {
                throw new StubServer.Fail(1, "该退款已处理");
            }
            Map<String, Object> o = order(st, f.get("orderId"));
            boolean allow = "1".equals(r.str("type"));
            if (!allow && !"2".equals(r.str("type"))) {
                throw new StubServer.Fail(1, "请选择处理方式");
            }
            if (allow) {
                Map<String, Object> customer = st.find("user", "userId", f.get("userId"));
                if (customer != null) {
                    st.credit(customer, f.get("money"), "家政订单退款");
                }
            } else {
                f.put("refuseReason", r.need("reason", "请填写拒绝理由").trim());
            }
            f.put("status", allow ? "2" : "4");
            f.put("handleTime", Store.now());
            o.put("status", allow ? "6" : "7");
            return new StubServer.Answer(null, allow ? "已同意退款" : "已拒绝退款");
        });

        // ---- comments on the shop (the customers' evaluations of its orders)

        s.on("housManage/housCommentManage", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), true);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : comments(st, b)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("commentId", str(c.get("commentId")));
                row.put("orderNo", str(order(st, c.get("orderId")).get("orderNo")));
                row.put("score", str(c.get("score")));
                row.put("userId", str(c.get("userId")));
                row.put("commentTime", str(c.get("time")));
                row.put("content", str(c.get("scoContext")));
                all.add(row);
            }
            Collections.reverse(all);
            return one("housCommentManage", Store.page(all, r));
        });

        s.on("housManage/delComment", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), true);
            st.table("comment").remove(comment(st, b, r.need("commentId", "缺少评论")));
            return new StubServer.Answer(null, "删除成功");
        });

        // The staff arranged on the commented order.
        s.on("housManage/housCommentPersonnelInfo", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), true);
            Map<String, Object> o = order(st, comment(st, b, r.need("commentId", "缺少评论")).get("orderId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : people(o)) {
                Map<String, Object> staff = st.find("businessStaff", "staffId", p.get("id"));
                if (staff != null && id(b).equals(str(staff.get("businessId")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("staffId", str(staff.get("staffId")));
                    row.put("staffName", str(staff.get("staffName")));
                    row.put("avatar", s.imageUrl(staff.get("staffPic")));
                    row.put("phone", str(staff.get("phone")));
                    row.put("type", MerchantApi.kind(staff));
                    rows.add(row);
                }
            }
            return one("personnelInfo", rows);
        });

        // ---- statistics and money

        s.on("housManage/housStatisticsOverview", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), true);
            LocalDate today = LocalDate.now();
            String day = today.toString(), week = today.with(DayOfWeek.MONDAY).toString(), month = today.withDayOfMonth(1).toString();
            BigDecimal d = BigDecimal.ZERO, w = BigDecimal.ZERO, m = BigDecimal.ZERO, total = BigDecimal.ZERO;
            for (Map<String, Object> o : income(st, b)) {
                String paid = str(o.get("payTime")).substring(0, Math.min(10, str(o.get("payTime")).length()));
                BigDecimal money = Store.money(o.get("money"));
                total = total.add(money);
                d = paid.equals(day) ? d.add(money) : d;
                w = paid.compareTo(week) >= 0 ? w.add(money) : w;
                m = paid.compareTo(month) >= 0 ? m.add(money) : m;
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("daySalesAmount", d.toPlainString());
            v.put("weekSalesAmount", w.toPlainString());
            v.put("monthSalesAmount", m.toPlainString());
            v.put("totalSalesAmount", total.toPlainString());
            v.put("withdrawAmount", withdrawn(st, b).toPlainString());
            v.put("canWithdrawAmount", balance(st, b).toPlainString());
            return one("housStatisticsOverview", v);
        });

        // The shop's income, one record per paid order, latest first.
        s.on("housManage/housStatisticsRecord", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), true);
            List<Map<String, Object>> orders = income(st, b);
            orders.sort((x, y) -> str(y.get("payTime")).compareTo(str(x.get("payTime"))));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : Store.page(orders, r)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orderNo", str(o.get("orderNo")));
                row.put("money", Store.money(o.get("money")).toPlainString());
                row.put("time", str(o.get("payTime")));
                rows.add(row);
            }
            return one("housStatisticsRecord", rows);
        });

        s.on("housManage/accountInfo", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), true);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("accountName", str(b.get("accountName")));
            a.put("bankName", str(b.get("bankName")));
            a.put("cardNumber", str(b.get("cardNumber")));
            a.put("rate", str(b.get("rate")).replace("%", "").trim());
            a.put("money", balance(st, b).toPlainString());
            return one("accountInfo", a);
        });

        // money comes in fen (the screen sends the amount times 100).
        s.on("housManage/housWithdraw", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> b = MerchantApi.shop(st, r, user, true);
            BigDecimal money = Store.money(r.need("money", "请输入金额")).movePointLeft(2).setScale(2, BigDecimal.ROUND_DOWN);
            if (money.signum() <= 0) {
                throw new StubServer.Fail(1, "请输入正确的金额");
            }
            if (str(b.get("cardNumber")).isEmpty()) {
                throw new StubServer.Fail(1, "请先设置收款账户");
            }
            if (money.compareTo(balance(st, b)) > 0) {
                throw new StubServer.Fail(1, "可提现余额不足");
            }
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("housId", id(b));
            w.put("userId", user.get("userId"));
            w.put("money", money.toPlainString());
            w.put("status", "1");
            w.put("withdrawTime", Store.now());
            w.put("payTime", "");
            w.put("certificate", new ArrayList<>());
            st.insert("withdrawal", "withdrawId", w);
            return new StubServer.Answer(null, "提现申请已提交");
        });

        s.on("housManage/withdrawRecord", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), true);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> w : withdrawals(st, b)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(w.get("withdrawId")));
                row.put("money", str(w.get("money")));
                row.put("status", str(w.get("status")));
                row.put("withdrawTime", str(w.get("withdrawTime")));
                row.put("payTime", str(w.get("payTime")));
                all.add(row);
            }
            Collections.reverse(all);
            return one("withdrawRecord", Store.page(all, r));
        });

        s.on("housManage/getWithdrawalDetails", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), true);
            Map<String, Object> w = st.find("withdrawal", "withdrawId", r.need("withdrawId", "缺少提现记录"));
            if (w == null || !id(b).equals(str(w.get("housId")))) {
                throw new StubServer.Fail(1, "提现记录不存在");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("shopId", str(b.get("shopNumbering")).isEmpty() ? id(b) : str(b.get("shopNumbering")));
            d.put("shopName", str(b.get("businessName")));
            d.put("money", str(w.get("money")));
            d.put("time", str(w.get("withdrawTime")));
            d.put("contactPhone", str(b.get("contactPhone")).isEmpty() ? str(b.get("businessPhone")) : str(b.get("contactPhone")));
            d.put("bankName", str(b.get("accountName")));
            d.put("bank", str(b.get("bankName")));
            d.put("bankNum", str(b.get("cardNumber")));
            List<String> pictures = new ArrayList<>();
            if (w.get("certificate") instanceof List) {
                for (Object p : (List<?>) w.get("certificate")) {
                    pictures.add(s.imageUrl(p));
                }
            }
            d.put("certificate", pictures);
            return one("withdrawalDetails", d);
        });

        // ---- reservation counts (the packages come from BusinessApi's other/getAppointmentSpecification)

        // frequency picks the package, whose price is charged (the posted money, in fen, must match it).
        s.on("house/rechargeReserveFrequency", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> b = MerchantApi.shop(st, r, user, true);
            Map<String, Object> pack = st.find("reservePackage", "num", r.str("frequency").trim());
            if (pack == null) {
                throw new StubServer.Fail(1, "请选择次数");
            }
            BigDecimal price = Store.money(pack.get("money"));
            if (Store.money(r.str("money").isEmpty() ? "0" : r.str("money")).movePointLeft(2).compareTo(price) != 0) {
                throw new StubServer.Fail(1, "金额不正确");
            }
            String method = r.str("payMethod");
            if (!list("0", "1", "2").contains(method)) {
                throw new StubServer.Fail(1, "请选择支付方式");
            }
            Map<String, Object> rc = new LinkedHashMap<>();
            rc.put("housId", id(b));
            rc.put("userId", user.get("userId"));
            rc.put("num", str(pack.get("num")));
            rc.put("money", price.toPlainString());
            rc.put("type", method);
            rc.put("status", "0");
            rc.put("time", Store.now());
            if ("2".equals(method)) {
                st.payFromBalance(user, price, r.str("password"), "购买预约次数");
                st.insert("reserveRecharge", "rechargeId", rc);
                rc.put("status", "1");
                b.put("reserveNum", (long) dbl(b.get("reserveNum")) + Long.parseLong(str(pack.get("num"))));
                return new StubServer.Answer(null, "充值成功");
            }
            st.insert("reserveRecharge", "rechargeId", rc);
            Map<String, Object> pay = st.unpaidOrder(user, "RC" + rc.get("rechargeId"), price, "0".equals(method) ? "wx" : "ali");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderId", pay.get("orderId"));
            data.put("wxPaySign", pay.get("wxSign"));
            data.put("aliPaySign", pay.get("aliSign"));
            return data;
        });

        s.on("house/reserveFrequencyList", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), true);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> rc : st.table("reserveRecharge")) {
                if (id(b).equals(str(rc.get("housId"))) && "1".equals(str(rc.get("status")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String f : new String[]{"num", "money", "type", "time"}) {
                        row.put(f, str(rc.get(f)));
                    }
                    all.add(row);
                }
            }
            Collections.reverse(all);
            return one("record", Store.page(all, r));
        });

        // ---- arranging an order's staff

        // The shop's listed staff, narrowed by "empId" (a staff number, or part of a name or phone).
        s.on("house/getServicePersonnel", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), false);
            String search = "null".equals(r.str("empId")) ? "" : r.str("empId").trim();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : st.table("businessStaff")) {
                boolean listed = str(p.get("status")).isEmpty() || "0".equals(str(p.get("status")));
                if (id(b).equals(str(p.get("businessId"))) && listed && (search.isEmpty() || search.equals(str(p.get("staffId")))
                        || str(p.get("staffName")).contains(search) || str(p.get("phone")).contains(search))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("serviceId", str(p.get("staffId")));
                    row.put("staffNo", str(p.get("staffId")));
                    row.put("name", str(p.get("staffName")));
                    row.put("phone", str(p.get("phone")));
                    row.put("add", false);
                    all.add(row);
                }
            }
            return one("personnel", Store.page(all, r));
        });

        // personnels: JSON array of staff ids; money in fen. A booked order then awaits payment.
        s.on("house/arrangementPersonnel", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), false);
            Map<String, Object> o = shopOrder(st, b, r);
            if (!"0".equals(str(o.get("status")))) {
                throw new StubServer.Fail(1, "该订单不能安排服务人员");
            }
            List<String> ids;
            try {
                ids = new Gson().fromJson(r.str("personnels"), new TypeToken<List<String>>() {
                }.getType());
            } catch (RuntimeException e) {
                ids = null;
            }
            if (ids == null || ids.isEmpty()) {
                throw new StubServer.Fail(1, "请选择员工");
            }
            BigDecimal money = Store.money(r.need("money", "请输入金额")).movePointLeft(2);
            if (money.signum() <= 0) {
                throw new StubServer.Fail(1, "请输入金额");
            }
            List<Map<String, Object>> people = new ArrayList<>();
            for (String staffId : ids) {
                Map<String, Object> p = st.find("businessStaff", "staffId", staffId);
                if (p == null || !id(b).equals(str(p.get("businessId")))) {
                    throw new StubServer.Fail(1, "员工不存在");
                }
                Map<String, Object> person = new LinkedHashMap<>();
                person.put("id", str(p.get("staffId")));
                person.put("name", str(p.get("staffName")));
                person.put("picUrl", str(p.get("staffPic")));
                person.put("isEvaluation", "0");
                people.add(person);
            }
            o.put("peopleInfo", people);
            o.put("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            o.put("status", "1");
            return new StubServer.Answer(null, "安排成功");
        });

        // ---- an order's remarks

        s.on("housManage/getRemarks", r -> {
            Map<String, Object> b = MerchantApi.shop(st, r, r.user(), false);
            Map<String, Object> o = shopOrder(st, b, r);
            List<Map<String, Object>> all = new ArrayList<>();
            if (!str(o.get("remark")).trim().isEmpty()) {
                all.add(remark(str(o.get("remark")), str(o.get("createTime"))));
            }
            for (Map<String, Object> m : st.table("orderRemark")) {
                if (str(m.get("orderId")).equals(str(o.get("orderId")))) {
                    all.add(remark(str(m.get("content")), str(m.get("time"))));
                }
            }
            return one("remarks", Store.page(all, r));
        });

        s.on("housManage/setRemarks", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> b = MerchantApi.shop(st, r, user, false);
            Map<String, Object> o = shopOrder(st, b, r);
            String content = r.need("content", "请输入备注").trim();
            if (content.isEmpty()) {
                throw new StubServer.Fail(1, "请输入备注");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", o.get("orderId"));
            m.put("housId", id(b));
            m.put("userId", user.get("userId"));
            m.put("content", content);
            m.put("time", Store.now());
            st.insert("orderRemark", "remarkId", m);
            return new StubServer.Answer(null, "添加成功");
        });
    }

    private static String id(Map<String, Object> b) {
        return str(b.get("businessId"));
    }

    /** A house order by id, or an empty row. */
    private static Map<String, Object> order(Store st, Object orderId) {
        Map<String, Object> o = st.find("houseOrder", "orderId", orderId);
        return o == null ? new LinkedHashMap<>() : o;
    }

    /** The order "orderId" of the shop. */
    private static Map<String, Object> shopOrder(Store st, Map<String, Object> b, StubServer.Req r) {
        Map<String, Object> o = st.find("houseOrder", "orderId", r.need("orderId", "缺少订单"));
        if (o == null || !id(b).equals(str(o.get("housId")))) {
            throw new StubServer.Fail(1, "订单不存在");
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> people(Map<String, Object> o) {
        return o.get("peopleInfo") instanceof List ? (List<Map<String, Object>>) o.get("peopleInfo") : new ArrayList<>();
    }

    /** The customers' comments on the shop (comment list type "0"). */
    private static List<Map<String, Object>> comments(Store st, Map<String, Object> b) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.table("comment")) {
            if ("0".equals(str(c.get("type"))) && id(b).equals(str(c.get("relationId")))) {
                out.add(c);
            }
        }
        return out;
    }

    private static Map<String, Object> comment(Store st, Map<String, Object> b, String commentId) {
        for (Map<String, Object> c : comments(st, b)) {
            if (commentId.equals(str(c.get("commentId")))) {
                return c;
            }
        }
        throw new StubServer.Fail(1, "评论不存在");
    }

    /** The shop's orders whose money is income. */
    private static List<Map<String, Object>> income(Store st, Map<String, Object> b) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : st.table("houseOrder")) {
            if (id(b).equals(str(o.get("housId"))) && MerchantApi.income(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> withdrawals(Store st, Map<String, Object> b) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : st.table("withdrawal")) {
            if (id(b).equals(str(w.get("housId")))) {
                out.add(w);
            }
        }
        return out;
    }

    /** Withdrawn so far: the withdrawals not refused. */
    private static BigDecimal withdrawn(Store st, Map<String, Object> b) {
        BigDecimal sum = Store.money(0);
        for (Map<String, Object> w : withdrawals(st, b)) {
            sum = "3".equals(str(w.get("status"))) ? sum : sum.add(Store.money(w.get("money")));
        }
        return sum;
    }

    /** What the shop may still withdraw: its income less what it withdrew. */
    private static BigDecimal balance(Store st, Map<String, Object> b) {
        BigDecimal income = Store.money(0);
        for (Map<String, Object> o : income(st, b)) {
            income = income.add(Store.money(o.get("money")));
        }
        return income.subtract(withdrawn(st, b));
    }

    private static Map<String, Object> remark(String content, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", content);
        m.put("time", time);
        return m;
    }

    private static List<String> list(String... values) {
        List<String> out = new ArrayList<>();
        Collections.addAll(out, values);
        return out;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    private static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static double dbl(Object v) {
        try {
            return Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
