package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Assistants ("assistant": seeded rows and accepted applications, status "1" listed, "2" in review),
 * their bookings (house orders of type "0": "3" published for any assistant, which makes the
 * customers list, "0" booked with one assistant), the booking check and the user's own profile.
 */
class AssistantApi {

    /** What a user must have recharged or spent before the booking check (isPremiumAmount). */
    static final String PREMIUM_AMOUNT = "200.00";

    static void register(StubServer s) {
        Store st = s.store;
        st.afterRecord.add(user -> user.put("isPremiumAmount", premium(st, user) ? "1" : "0"));

        // classId: a JSON array of service class ids (serviceTag type "1"), matched with the assistants'
        // tags by name; province narrows to the assistants there.
        s.on("excellent/helpList", r -> {
            List<String> ids = jsonList(r.str("classId")), classes = serviceNames(st, ids);
            if (ids.contains("")) { // 全部
                ids.clear();
            }
            String province = r.str("province").trim();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> a : st.table("assistant")) {
                if (!"1".equals(a.get("status"))
                        || !province.isEmpty() && !"".equals(str(a.get("province"))) && !province.equals(a.get("province"))
                        || !ids.isEmpty() && !intersects(a.get("tag"), classes)) {
                    continue;
                }
                all.add(s.withImageUrls(listItem(a), "helpPic"));
            }
            all.sort((x, y) -> Float.compare((Float) y.get("score"), (Float) x.get("score")));
            Map<String, Object> user = st.userByToken(r.str("token"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isFrist", user != null && "1".equals(user.get("isVerified")) ? "0" : "1");
            data.put("helpList", Store.page(all, r));
            return data;
        });

        // Customers are the published assistant bookings; className: a JSON array of service names.
        s.on("excellent/customerList", r -> {
            List<String> names = jsonList(r.str("className"));
            if (names.contains("全部")) {
                names.clear();
            }
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(st.table("houseOrder"))) {
                if (published(o) && (names.isEmpty() || names.contains(str(o.get("serviceProject"))))) {
                    Map<String, Object> c = customer(o);
                    c.remove("customerPhone");
                    c.remove("serviceTime");
                    c.remove("other");
                    all.add(c);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customerList", Store.page(all, r));
            return data;
        });

        s.on("excellent/customerDet", r -> {
            Map<String, Object> o = st.find("houseOrder", "orderId", r.need("customerId", "缺少客户"));
            if (o == null || !published(o)) {
                throw new StubServer.Fail(1, "客户需求不存在");
            }
            return customer(o);
        });

        s.on("excellent/helpDet", r -> {
            Map<String, Object> a = listed(st, r.need("helpId", "缺少助理"));
            Map<String, Object> data = new LinkedHashMap<>();
            for (String f : new String[]{"helpName", "helpNo", "helpPic", "sex", "region", "education", "isTrain",
                    "money", "personal", "servicePics", "certificates"}) {
                data.put(f, a.get(f));
            }
            data.put("age", age(a));
            data.put("isCollection", CommonApi.collected(st, r, "2", a.get("helpId")) ? "1" : "0");
            return s.withImageUrls(data, "helpPic", "servicePics");
        });

        // A booking: with helpId the assistant is booked ("0"), without it the need is published ("3").
        s.on("excellent/makeHelp", r -> {
            Map<String, Object> user = r.user();
            if (!"1".equals(user.get("isVerified"))) {
                throw new StubServer.Fail(1, "请先完成认证");
            }
            String name = r.need("name", "请选择地址"), phone = r.need("phone", "请选择地址");
            String address = r.need("adress", "请选择地址");
            String service = r.need("serviceContent", "请选择服务内容");
            String days = r.str("serviceDays").trim();
            if (!days.isEmpty() && !days.matches("[1-9]\\d{0,3}")) {
                throw new StubServer.Fail(1, "服务天数不正确");
            }
            Map<String, Object> helper = null;
            if (!r.str("helpId").isEmpty()) {
                helper = listed(st, r.str("helpId"));
                if (String.valueOf(user.get("userId")).equals(str(helper.get("userId")))) {
                    throw new StubServer.Fail(1, "不能预约自己");
                }
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("userId", user.get("userId"));
            o.put("housId", "");
            o.put("type", "0");
            o.put("serviceType", "优秀助理");
            o.put("status", helper == null ? "3" : "0");
            o.put("isEvaluation", "0");
            o.put("money", "0.00");
            o.put("createTime", Store.now());
            o.put("orderTime", o.get("createTime"));
            o.put("contactName", name);
            o.put("contactPhone", phone);
            o.put("serviceAddress", address);
            o.put("serviceProject", service);
            o.put("serviceContext", service);
            o.put("serviceTime", r.str("serviceDate"));
            o.put("serviceDays", days);
            o.put("otherDemand", r.str("other"));
            List<Map<String, Object>> people = new ArrayList<>();
            List<String> names = new ArrayList<>();
            if (helper != null) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("id", helper.get("helpId"));
                p.put("name", helper.get("helpName"));
                p.put("picUrl", helper.get("helpPic"));
                p.put("isEvaluation", "0");
                people.add(p);
                names.add(str(helper.get("helpName")));
            }
            o.put("peopleInfo", people);
            o.put("makeUserNameAndId", names);
            st.insert("houseOrder", "orderId", o);
            o.put("orderNo", "YZ" + Store.now().replaceAll("\\D", "").substring(0, 8) + o.get("orderId"));
            return new StubServer.Answer(null, helper == null ? "发布成功" : "预约成功");
        });

        s.on("other/getPremiumAmount", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("money", PREMIUM_AMOUNT);
            return data;
        });

        // The booking check: real name and ID card with its photo, once the premium amount is reached.
        s.on("excellent/fristMake", r -> {
            Map<String, Object> user = r.user();
            String name = r.need("name", "请输入名字").trim();
            String idCard = r.need("idCard", "请输入身份证号").trim().toUpperCase();
            String pic = r.need("idCardPic", "请上传身份证照片");
            if (!premium(st, user)) {
                throw new StubServer.Fail(1, "充值或累计消费满" + PREMIUM_AMOUNT + "元后才能认证");
            }
            if (!WalletApi.validIdCard(idCard)) {
                throw new StubServer.Fail(1, "身份证号不正确");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("userId"));
            row.put("name", name);
            row.put("idCard", idCard);
            row.put("idCardPic", pic);
            row.put("time", Store.now());
            st.insert("assistantAuth", "id", row);
            user.put("isVerified", "1");
            return new StubServer.Answer(null, "认证成功");
        });

        // One application per user: kept as an assistant row in review ("2") until it is accepted.
        s.on("info/excellentApplication", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> form;
            try {
                form = new Gson().fromJson(r.need("applicationInfo", "请填写申请信息"),
                        new TypeToken<LinkedHashMap<String, Object>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                form = null;
            }
            if (form == null) {
                throw new StubServer.Fail(1, "申请信息不正确");
            }
            if (!str(form.get("phone")).matches("1\\d{10}")) {
                throw new StubServer.Fail(1, "请填写正确的手机号码");
            }
            Map<String, Object> mine = st.find("assistant", "userId", user.get("userId"));
            if (mine != null) {
                throw new StubServer.Fail(1, "1".equals(mine.get("status")) ? "您已是优秀助理" : "申请审核中");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("userId", user.get("userId"));
            a.put("status", "2");
            a.put("helpName", str(form.get("userName")).isEmpty() ? user.get("userName") : form.get("userName"));
            a.put("helpPic", form.get("pic"));
            a.put("phone", form.get("phone"));
            a.put("sex", number(form.get("sex")));
            a.put("birthday", form.get("birthday"));
            a.put("province", user.get("province"));
            a.put("region", form.get("birthplace"));
            a.put("education", part(form, "education", "degree"));
            a.put("score", 0);
            a.put("tag", new ArrayList<>());
            a.put("isTrain", "0");
            a.put("money", part(form, "wanted", "workMoney"));
            a.put("personal", form.get("selfBrief"));
            a.put("servicePics", form.get("servicePics") == null ? new ArrayList<>() : form.get("servicePics"));
            List<Map<String, Object>> certificates = new ArrayList<>();
            for (String c : part(form, "education", "certificate").split("[,，、;；\\s]+")) {
                if (!c.isEmpty()) {
                    Map<String, Object> cert = new LinkedHashMap<>();
                    cert.put("name", c);
                    certificates.add(cert);
                }
            }
            a.put("certificates", certificates);
            a.put("application", form);
            a.put("createTime", Store.now());
            st.insert("assistant", "helpId", a);
            a.put("helpNo", String.format("YZ%06d", Integer.parseInt(String.valueOf(a.get("helpId")))));
            user.put("isExcellentHelp", "2");
            return new StubServer.Answer(null, "申请已提交，请等待审核");
        });

        s.on("info/getExcellent", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> a = st.find("assistant", "userId", user.get("userId"));
            if (a == null || !"1".equals(a.get("status"))) {
                throw new StubServer.Fail(1, a == null ? "您还不是优秀助理" : "申请审核中");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", a.get("helpName"));
            data.put("HNo", a.get("helpNo"));
            data.put("picUrl", s.imageUrl(a.get("helpPic")));
            data.put("sex", a.get("sex"));
            data.put("age", age(a));
            data.put("education", a.get("education"));
            data.put("money", a.get("money"));
            data.put("profile", a.get("personal"));
            data.put("servicePic", s.imageUrls(a.get("servicePics")));
            data.put("documentInfo", a.get("certificates"));
            return data;
        });
    }

    /** A listed assistant by id, or the failure a missing one answers. */
    private static Map<String, Object> listed(Store st, String helpId) {
        Map<String, Object> a = st.find("assistant", "helpId", helpId);
        if (a == null || !"1".equals(a.get("status"))) {
            throw new StubServer.Fail(1, "助理不存在");
        }
        return a;
    }

    private static Map<String, Object> listItem(Map<String, Object> a) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String f : new String[]{"helpId", "helpName", "helpPic", "sex", "region", "education", "isTrain", "tag"}) {
            item.put(f, a.get(f));
        }
        item.put("age", age(a));
        item.put("score", Float.parseFloat(String.valueOf(a.get("score") == null ? 0 : a.get("score"))));
        return item;
    }

    private static boolean published(Map<String, Object> o) {
        return "0".equals(str(o.get("type"))) && "3".equals(str(o.get("status")));
    }

    private static Map<String, Object> customer(Map<String, Object> o) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("customerId", o.get("orderId"));
        c.put("customerName", o.get("contactName"));
        c.put("customerPhone", o.get("contactPhone"));
        c.put("customerRegion", o.get("serviceAddress"));
        c.put("serviceType", o.get("serviceType"));
        c.put("serviceProject", o.get("serviceProject"));
        c.put("placeTime", o.get("createTime"));
        String days = str(o.get("serviceDays"));
        c.put("serviceTime", str(o.get("serviceTime")) + (days.isEmpty() ? "" : "（" + days + "天）"));
        c.put("other", o.get("otherDemand"));
        return c;
    }

    /** Whole years since the birthday ("" when it is unknown). */
    private static String age(Map<String, Object> a) {
        String birthday = str(a.get("birthday"));
        if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return str(a.get("age"));
        }
        Calendar now = Calendar.getInstance();
        int y = Integer.parseInt(birthday.substring(0, 4)), md = Integer.parseInt(birthday.substring(5, 7) + birthday.substring(8));
        int age = now.get(Calendar.YEAR) - y - ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md ? 1 : 0);
        return String.valueOf(age);
    }

    /** Recharged plus spent (withdrawals are no spending) reaches the premium amount. */
    static boolean premium(Store st, Map<String, Object> user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> row : st.table("consumption")) {
            if (String.valueOf(user.get("userId")).equals(String.valueOf(row.get("userId")))) {
                BigDecimal m = Store.money(row.get("money"));
                String title = str(row.get("title"));
                if (m.signum() < 0 && !title.contains("提现") || m.signum() > 0 && title.contains("充值")) {
                    sum = sum.add(m.abs());
                }
            }
        }
        return sum.compareTo(Store.money(PREMIUM_AMOUNT)) >= 0;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    private static List<String> jsonList(String json) {
        List<String> out = new ArrayList<>();
        if (json.trim().isEmpty()) {
            return out;
        }
        try {
            List<Object> list = new Gson().fromJson(json, new TypeToken<List<Object>>() {
            }.getType());
            for (Object o : list) {
                out.add(str(o));
            }
        } catch (JsonSyntaxException e) {
            throw new StubServer.Fail(1, "筛选条件不正确");
        }
        return out;
    }

    /** The names of the assistant service classes (serviceTag type "1", tagType "0") with these ids. */
    private static List<String> serviceNames(Store st, List<String> ids) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> g : st.table("serviceTag")) {
            if ("1".equals(str(g.get("type"))) && "0".equals(str(g.get("tagType"))) && g.get("serviceTag") instanceof List) {
                for (Object t : (List<?>) g.get("serviceTag")) {
                    if (t instanceof Map && ids.contains(str(((Map<?, ?>) t).get("classId")))) {
                        names.add(str(((Map<?, ?>) t).get("serviceName")));
                    }
                }
            }
        }
        return names;
    }

    private static boolean intersects(Object values, List<String> wanted) {
        if (values instanceof List) {
            for (Object v : (List<?>) values) {
                if (wanted.contains(str(v))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String part(Map<String, Object> form, String bean, String field) {
        Object b = form.get(bean);
        return b instanceof Map ? str(((Map<?, ?>) b).get(field)) : "";
    }

    /** Gson reads JSON numbers as doubles: 1.0 becomes "1". */
    private static String number(Object v) {
        return v instanceof Number ? String.valueOf(((Number) v).longValue()) : str(v);
    }

    static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : String.valueOf(v);
    }
}
