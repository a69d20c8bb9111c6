/*
 * Registers handlers on the StubServer that read and write Store tables for the wallet, red
 * envelopes, collections, recommendations and ID checks, paging lists with Store.page. WeChat and
 * Alipay payments only create an unpaid order through Store.unpaidOrder, and nothing here marks
 * one paid, so only the balance path of identityPaymoney gives a paid identity order.
 * identityCertification needs such an order and uses it once by storing certificationId on it. Its
 * verdict comes from the submitted fields alone: ID format, birth date and check digit, name
 * characters, phone format, and whether the upload is held in the Store.
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Wallet, welfare, collections, recommending and ID checks. */
class WalletApi {

    /** The fee of one ID check. */
    static final String ID_CHECK_FEE = "5.00";

    static void register(StubServer s) {
        Store st = s.store;

        // ---- wallet: type "1" money in (recharges, refunds, red envelopes), "2" money out
        s.on("info/consumptionDetail", r -> {
            Map<String, Object> user = r.user();
            boolean in = !"2".equals(r.str("type"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> row : newestFirst(mine(st, "consumption", user))) {
                BigDecimal money = Store.money(row.get("money"));
                if (money.signum() != 0 && (money.signum() > 0) == in) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("money", (money.signum() > 0 ? "+" : "") + money.toPlainString());
                    item.put("time", row.get("time"));
                    item.put("title", recordCode(String.valueOf(row.get("title"))));
                    all.add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", Store.page(all, r));
            return data;
        });

        // type "0" WeChat, "1" Alipay: the order is signed and stays unpaid (no provider here).
        s.on("info/rechargeBalance", r -> {
            Map<String, Object> user = r.user();
            String type = r.need("type", "请选择支付方式");
            if (!type.equals("0") && !type.equals("1")) {
                throw new StubServer.Fail(1, "不支持的支付方式");
            }
            BigDecimal money = Store.money(r.need("money", "请选择充值金额"));
            if (money.signum() <= 0) {
                throw new StubServer.Fail(1, "充值金额必须大于0");
            }
            Map<String, Object> pay = st.unpaidOrder(user, "CZ" + st.nextId(), money, type.equals("0") ? "wx" : "ali");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderId", pay.get("orderId"));
            data.put("wxPay", pay.get("wxSign"));
            data.put("aliPay", pay.get("aliSign"));
            return data;
        });

        // The amount comes in fen; it must be at least 1 yuan and within the balance.
        s.on("info/withdrawToWx", r -> {
            Map<String, Object> user = r.user();
            BigDecimal money = Store.money(r.need("money", "请输入提现金额")).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP);
            if (money.compareTo(BigDecimal.ONE) < 0) {
                throw new StubServer.Fail(1, "提现金额必须大于1元");
            }
            BigDecimal balance = Store.money(user.get("balance"));
            if (money.compareTo(balance) > 0) {
                throw new StubServer.Fail(1, "超过可提现金额，最多可提现" + balance.toPlainString() + "元");
            }
            user.put("balance", balance.subtract(money).toPlainString());
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("userId", user.get("userId"));
            record.put("money", money.negate().toPlainString());
            record.put("title", "提现");
            record.put("time", Store.now());
            st.insert("consumption", "id", record);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("userId"));
            row.put("money", money.toPlainString());
            row.put("to", "wx");
            row.put("time", record.get("time"));
            st.insert("withdrawal", "withdrawId", row);
            return new StubServer.Answer(null, "提现申请已提交");
        });

        // ---- welfare: red envelopes credit the balance, which is what can be withdrawn
        s.on("info/getRedEnvelope", r -> {
            Map<String, Object> user = r.user();
            BigDecimal total = BigDecimal.ZERO.setScale(2);
            for (Map<String, Object> row : mine(st, "redEnvelopeReceived", user)) {
                total = total.add(Store.money(row.get("money")));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalRevenue", total.toPlainString());
            data.put("canWithdraw", Store.money(user.get("balance")).toPlainString());
            data.put("inviteNum", String.valueOf(invited(st, user)));
            return data;
        });

        s.on("info/unaccalimedRedEnvelope", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> envelope : st.table("redEnvelope")) {
                if (!AccountApi.received(st, user, envelope)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", String.valueOf(envelope.get("redId")));
                    item.put("title", envelope.get("title"));
                    item.put("money", Store.money(envelope.get("money")).toPlainString());
                    item.put("time", envelope.get("time"));
                    all.add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("red", Store.page(all, r));
            return data;
        });

        s.on("basic/receivingRedEnvelope", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> envelope = st.find("redEnvelope", "redId", r.need("redId", "缺少红包"));
            if (envelope == null) {
                throw new StubServer.Fail(1, "红包不存在");
            }
            if (AccountApi.received(st, user, envelope)) {
                throw new StubServer.Fail(1, "红包已领取");
            }
            String money = Store.money(envelope.get("money")).toPlainString();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("userId"));
            row.put("redId", String.valueOf(envelope.get("redId")));
            row.put("money", money);
            row.put("time", Store.now());
            st.table("redEnvelopeReceived").add(row);
            st.credit(user, money, "红包");
            return new StubServer.Answer(null, "领取成功，" + money + "元已存入余额");
        });

        // type "1": envelopes received only; anything else: envelopes received and withdrawals ("2").
        s.on("info/getRedEnvelopeDetail", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> row : mine(st, "redEnvelopeReceived", user)) {
                all.add(income(row, "1"));
            }
            if (!"1".equals(r.str("type"))) {
                for (Map<String, Object> row : mine(st, "withdrawal", user)) {
                    all.add(income(row, "2"));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("incomeRecord", Store.page(newestFirst(all), r));
            return data;
        });

        // ---- collections: the collected ids of one kind joined with their tables
        s.on("info/getCollections", r -> {
            Map<String, Object> user = r.user();
            String type = r.need("type", "缺少类型");
            String[] keys = {"shop", "commodity", "excellentHelp", "hkEmployee", "hourWorker"};
            int i = "01234".indexOf(type);
            if (type.length() != 1 || i < 0) {
                throw new StubServer.Fail(1, "类型不正确");
            }
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> row : newestFirst(mine(st, "collection", user))) {
                if (type.equals(row.get("type"))) {
                    Map<String, Object> item = collected(s, type, String.valueOf(row.get("id")));
                    if (item != null) {
                        all.add(item);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put(keys[i], Store.page(all, r));
            return data;
        });

        // ---- recommending: type "1" a housekeeper, "0" an employer
        s.on("other/recommend", r -> {
            Map<String, Object> user = r.user();
            String type = r.str("type");
            if (!type.equals("0") && !type.equals("1")) {
                throw new StubServer.Fail(1, "类型不正确");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("userId"));
            row.put("type", type);
            row.put("city", r.need("city", "请选择城市"));
            row.put("name", r.need("name", "请输入姓名").trim());
            String phone = r.need("phone", "请输入手机号").trim();
            if (!phone.matches("1\\d{10}")) {
                throw new StubServer.Fail(1, "手机号格式不正确");
            }
            row.put("phone", phone);
            row.put("sex", r.str("sex"));
            row.put("serviceItems", r.need("serviceItems", "请选择服务项目").replace('\u3000', ' ').trim());
            row.put("time", Store.now());
            st.insert("recommend", "rdId", row);
            return new StubServer.Answer(null, "推荐成功");
        });

        s.on("other/getRecommendedRecord", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> row : newestFirst(mine(st, "recommend", user))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("rdId", row.get("rdId"));
                item.put("name", row.get("name"));
                item.put("type", row.get("type"));
                item.put("time", row.get("time"));
                all.add(item);
            }
            return Store.page(all, r);
        });

        s.on("other/getRecommendedDetails", r -> own(st, "recommend", "rdId", r.need("rdId", "缺少记录"), r.user(), "记录不存在"));

        // ---- ID check: the fee first (type "2" balance with the pay password, "1" Alipay, "0" WeChat)
        s.on("other/identityPaymoney", r -> {
            Map<String, Object> user = r.user();
            String type = r.need("type", "请选择支付方式");
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("userId", user.get("userId"));
            order.put("money", ID_CHECK_FEE);
            order.put("time", Store.now());
            Map<String, Object> data = new LinkedHashMap<>();
            if (type.equals("2")) {
                st.payFromBalance(user, ID_CHECK_FEE, r.str("password"), "身份验证");
                order.put("paid", "1");
                st.insert("identityOrder", "orderId", order);
            } else if (type.equals("0") || type.equals("1")) {
                order.put("paid", "0");
                st.insert("identityOrder", "orderId", order);
                Map<String, Object> pay = st.unpaidOrder(user, String.valueOf(order.get("orderId")), ID_CHECK_FEE, type.equals("0") ? "wx" : "ali");
                data.put("wxSign", pay.get("wxSign"));
                data.put("aliSign", pay.get("aliSign"));
            } else {
                throw new StubServer.Fail(1, "不支持的支付方式");
            }
            data.put("orderId", order.get("orderId"));
            return data;
        });

        // The identity service is outside; here the answer follows the submitted fields: a valid
        // 18-character ID number and a name of 2-15 Chinese characters match, the phone matches a
        // matching ID when it is a mobile number, the portrait when the uploaded photo is held here.
        s.on("other/identityCertification", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> order = own(st, "identityOrder", "orderId", r.need("orderId", "请先支付"), user, "订单不存在");
            if (!"1".equals(order.get("paid"))) {
                throw new StubServer.Fail(1, "订单未支付");
            }
            if (order.get("certificationId") != null) {
                throw new StubServer.Fail(1, "该订单已使用");
            }
            String name = r.need("name", "请输入姓名").trim();
            String idCard = r.need("idCard", "请输入身份证号").trim().toUpperCase();
            String phone = r.str("phone").trim();
            String fileUrl = r.str("fileUrl").trim();
            boolean idOk = validIdCard(idCard) && name.matches("[\\u4e00-\\u9fa5·]{2,15}");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("userId"));
            row.put("orderId", order.get("orderId"));
            row.put("name", name);
            row.put("idCard", idCard);
            row.put("phone", phone);
            row.put("fileUrl", fileUrl);
            String photo = heldPath(st, fileUrl);
            row.put("portrait", photo == null ? "" : s.imageUrl(photo));
            row.put("idStatus", idOk ? "1" : "0");
            row.put("phoneStatus", idOk && phone.matches("1\\d{10}") ? "1" : "0");
            row.put("potoStatus", idOk && photo != null ? "1" : "0");
            row.put("time", Store.now());
            st.insert("certification", "id", row);
            order.put("certificationId", row.get("id"));
            return new StubServer.Answer(row, "1".equals(row.get("idStatus")) ? "验证完成" : "身份证与姓名核对不一致");
        });

        s.on("other/certificationRecord", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> row : newestFirst(mine(st, "certification", user))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", row.get("id"));
                item.put("name", row.get("name"));
                item.put("idCard", row.get("idCard"));
                item.put("time", row.get("time"));
                all.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ccrd", Store.page(all, r));
            return data;
        });

        s.on("other/certificationDetails", r -> own(st, "certification", "id", r.need("id", "缺少记录"), r.user(), "记录不存在"));
    }

    /** The rows of a table that belong to the user. */
    static List<Map<String, Object>> mine(Store st, String table, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : st.table(table)) {
            if (String.valueOf(user.get("userId")).equals(String.valueOf(row.get("userId")))) {
                out.add(row);
            }
        }
        return out;
    }

    /** One of the user's rows by its id; someone else's is as good as missing. */
    static Map<String, Object> own(Store st, String table, String idField, String id, Map<String, Object> user, String missing) {
        Map<String, Object> row = st.find(table, idField, id);
        if (row == null || !String.valueOf(user.get("userId")).equals(String.valueOf(row.get("userId")))) {
            throw new StubServer.Fail(1, missing);
        }
        return row;
    }

    /** Newest first by "time" (stable: later rows of the same second come first). */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        out.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("time"))).reversed());
        return out;
    }

    private static Map<String, Object> income(Map<String, Object> row, String type) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("money", row.get("money"));
        item.put("time", row.get("time"));
        item.put("type", type);
        return item;
    }

    /**
     * The record kind the wallet's rows name by code (0 assistant, 1 hourly worker, 2 cleaning,
     * 3 nanny, 4 maternity matron, 5 goods order, 6 recharge, 8 refund); other titles as they are.
     */
    static String recordCode(String title) {
        if (title.matches("\\d")) {
            return title;
        }
        String[][] codes = {{"退款", "8"}, {"充值", "6"}, {"月嫂", "4"}, {"育儿嫂", "4"}, {"保姆", "3"}, {"保洁", "2"},
                {"钟点工", "1"}, {"助理", "0"}, {"管家", "0"}, {"商品", "5"}, {"商城", "5"}};
        for (String[] c : codes) {
            if (title.contains(c[0])) {
                return c[1];
            }
        }
        return title;
    }

    /** Users who signed up with this user's invitation code. */
    static int invited(Store st, Map<String, Object> user) {
        Object code = user.get("invitationCode");
        int n = 0;
        for (Map<String, Object> u : st.table("user")) {
            if (code != null && !String.valueOf(code).isEmpty() && String.valueOf(code).equals(String.valueOf(u.get("beInvitation")))) {
                n++;
            }
        }
        return n;
    }

    /** An 18-character resident ID number with a valid birth date and check digit. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            if (f.parse(id.substring(6, 14)).after(new java.util.Date())) {
                return false;
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** Where an uploaded file (uploadFile, or an object storage PUT, with or without its bucket) is held; null when it is not. */
    private static String heldPath(Store st, String key) {
        String bucket = System.getProperty("app.oss.bucket", "housekeeping-app");
        for (String path : new String[]{key, bucket + "/" + key}) {
            if (!key.isEmpty() && st.file(path) != null) {
                return path;
            }
        }
        return null;
    }

    /**
     * A collected object in the shape its tab reads (0 business, 1 goods, 2 assistant, 3 a
     * business's staff member, 4 hourly worker); null when it is gone from its table.
     */
    static Map<String, Object> collected(StubServer s, String type, String id) {
        Store st = s.store;
        Map<String, Object> item = new LinkedHashMap<>();
        Map<String, Object> row;
        switch (type) {
            case "0":
                row = st.find("business", "businessId", id);
                if (row == null) {
                    return null;
                }
                item.put("houseKeepingId", row.get("businessId"));
                item.put("title", row.get("businessName"));
                item.put("pic", s.imageUrl(row.get("businessLogo")));
                item.put("score", row.get("businessScore"));
                item.put("isCertification", text(row.get("isAuthentication"), "0"));
                item.put("area", text(row.get("serviceRegion"), text(row.get("area"), "")));
                item.put("tag", tags(row.get("businessTag")));
                return item;
            case "1":
                row = st.find("goods", "commodityId", id);
                if (row == null) {
                    return null;
                }
                Map<String, Object> shop = st.find("mallShop", "shopId", row.get("shopId"));
                item.put("commodityId", row.get("commodityId"));
                item.put("title", row.get("commodityName"));
                item.put("introduction", row.get("commodityBrief"));
                item.put("pic", s.imageUrl(row.get("commodityPic")));
                item.put("newMoney", row.get("newMoney"));
                item.put("oldMoney", row.get("oldMoney"));
                item.put("isSelfOperated", shop == null ? "0" : text(shop.get("selfRun"), "0"));
                return item;
            case "2":
                row = st.find("assistant", "helpId", id);
                if (row == null) {
                    return null;
                }
                item.put("helpId", row.get("helpId"));
                item.put("name", row.get("helpName"));
                item.put("pic", s.imageUrl(row.get("helpPic")));
                item.put("score", row.get("score"));
                item.put("sex", row.get("sex"));
                item.put("age", row.get("age"));
                item.put("area", row.get("region"));
                item.put("education", row.get("education"));
                item.put("tag", tags(row.get("tag")));
                return item;
            case "3":
                row = st.find("businessStaff", "staffId", id);
                if (row == null) {
                    return null;
                }
                item.put("hkId", row.get("staffId"));
                item.put("name", row.get("staffName"));
                item.put("pic", s.imageUrl(row.get("staffPic")));
                item.put("sex", row.get("sex"));
                item.put("age", row.get("age") == null ? "" : row.get("age") + "岁");
                item.put("wage", row.get("money"));
                item.put("experience", row.get("workExperience"));
                item.put("area", row.get("region"));
                item.put("tag", tags(row.get("businessTag")));
                return item;
            default:
                row = st.find("hourlyWorker", "hourWorkerId", id);
                if (row == null) {
                    return null;
                }
                for (String f : new String[]{"hourWorkerId", "hourWorkerName", "age", "sex", "money", "isTrain", "businessId",
                        "serviceClass", "hotPhone", "region", "workEXP"}) {
                    item.put(f, row.get(f));
                }
                item.put("hourWorkerPic", s.imageUrl(row.get("hourWorkerPic")));
                return item;
        }
    }

    private static String text(Object v, String def) {
        return v == null || String.valueOf(v).isEmpty() ? def : String.valueOf(v);
    }

    /** Tags kept as a list or as comma-separated text, as a list. */
    private static List<String> tags(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object t : (List<?>) v) {
                out.add(String.valueOf(t));
            }
        } else if (v != null && !String.valueOf(v).isEmpty()) {
            out.addAll(java.util.Arrays.asList(String.valueOf(v).split("[,，]")));
        }
        return out;
    }
}
