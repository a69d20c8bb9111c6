package stubserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shop entry, joining a shop and the staff side.
 *
 * Table "shopApplication": a request to open a shop, kept for the platform to review (no live shop
 * is made): applicationId, userId, source ("info/applyShop" from the entry form, "business/apply"
 * from the join form), status "0" pending, time, and the form under the names the app posts
 * (businessLogo (pic), businessName, businessRegion, detailedRegion, businessScope, businessPhone,
 * contacts, contactsPhone, storePic, idCard (front, back), businessPic, lat, lng). The applicant's
 * flag goes to review: isMerchant "1" (entry form) or isHouse "1" (join form); "2" means approved.
 * Table "staffLevel" (catalogue): level, name, invitees (users invited to reach it), info.
 * A platform employee is a user with isStaff "1" and staffNumber.
 * The shop's orders are OrderApi's "houseOrder" rows (by housId); applicants to a published order are
 * MerchantApi's "serviceApply" rows whose orderId names it.
 */
class StaffApi {

    static void register(StubServer s) {
        Store st = s.store;

        s.on("info/applyShop", r -> apply(st, r, "info/applyShop", "isMerchant"));
        s.on("business/apply", r -> apply(st, r, "business/apply", "isHouse"));

        s.on("info/joinWe", r -> {
            Map<String, Object> user = r.user();
            if ("1".equals(str(user.get("isStaff")))) {
                throw new StubServer.Fail(1, "您已是正式员工");
            }
            user.put("isStaff", "1");
            user.put("staffNumber", String.format("YG%06d", Long.parseLong(str(user.get("userId")))));
            user.put("staffTime", Store.now());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("num", user.get("staffNumber"));
            data.put("number", user.get("staffNumber"));
            return new StubServer.Answer(data, "申请成功");
        });

        // The employee's level follows the users who signed up with the employee's invitation code.
        s.on("info/employeeInfo", r -> {
            Map<String, Object> user = r.user();
            if (!"1".equals(str(user.get("isStaff")))) {
                throw new StubServer.Fail(1, "您还不是正式员工");
            }
            long invited = 0;
            for (Map<String, Object> u : st.table("user")) {
                invited += !str(user.get("invitationCode")).isEmpty() && str(user.get("invitationCode")).equals(str(u.get("beInvitation"))) ? 1 : 0;
            }
            List<Map<String, Object>> levels = new ArrayList<>(st.table("staffLevel"));
            levels.sort((a, b) -> Long.compare(num(a.get("invitees")), num(b.get("invitees"))));
            String name = "";
            long toNext = 0;
            StringBuilder info = new StringBuilder("<h3>员工等级说明</h3>");
            for (Map<String, Object> l : levels) {
                if (invited >= num(l.get("invitees"))) {
                    name = str(l.get("name"));
                } else if (toNext == 0) {
                    toNext = num(l.get("invitees")) - invited;
                }
                info.append("<p>").append(l.get("name")).append("：邀请").append(l.get("invitees")).append("人，")
                        .append(l.get("info")).append("</p>");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("number", str(user.get("staffNumber")));
            data.put("emLv", name);
            data.put("numberOfUpgrade", String.valueOf(toNext));
            data.put("gradeInfo", info.toString());
            return data;
        });

        // The shop's orders; type 0 all, 1 booked, 2 awaiting payment, 3 done (and refund states).
        s.on("house/serviceOrders", r -> {
            Map<String, Object> b = managed(st, r);
            List<String> states = Arrays.asList(new String[][]{{}, {"0"}, {"1"}, {"2", "5", "6", "7"}}[Math.max(0, Math.min(3, r.num("type", 0)))]);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : ordersOf(st, b)) {
                if (states.isEmpty() || states.contains(str(o.get("status")))) {
                    all.add(order(o));
                }
            }
            return one("serviceOrder", Store.page(all, r));
        });

        s.on("house/publishedOrders", r -> {
            Map<String, Object> b = managed(st, r);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : ordersOf(st, b)) {
                if ("3".equals(str(o.get("status")))) {
                    all.add(order(o));
                }
            }
            return one("serviceOrder", Store.page(all, r));
        });

        // The people who applied to serve one of the shop's orders.
        s.on("house/getUserInfoList", r -> {
            Map<String, Object> b = managed(st, r);
            String orderId = r.need("orderId", "缺少订单");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> a : st.table("serviceApply")) {
                if (str(a.get("businessId")).equals(str(b.get("businessId"))) && orderId.equals(str(a.get("orderId")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("applicationId", a.get("applicationId"));
                    row.put("name", str(a.get("name")));
                    row.put("phone", str(a.get("phone")));
                    row.put("pic", s.imageUrl(str(a.get("portrait"))));
                    all.add(0, row);
                }
            }
            return one("personnels", Store.page(all, r));
        });
    }

    private static Object apply(Store st, StubServer.Req r, String source, String flag) {
        Map<String, Object> user = r.user();
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("userId", user.get("userId"));
        a.put("source", source);
        a.put("businessLogo", need(r, "pic", "请上传商家Logo"));
        a.put("businessName", need(r, "businessName", "请输入商家名称"));
        a.put("detailedRegion", need(r, "detailedRegion", "请填写地址"));
        a.put("businessRegion", opt(r, "businessRegion").isEmpty() ? a.get("detailedRegion") : opt(r, "businessRegion"));
        a.put("businessScope", opt(r, "businessScope"));
        a.put("businessPhone", need(r, "businessPhone", "请输入商家联系电话"));
        a.put("contacts", need(r, "contacts", "请输入真实姓名"));
        String phone = need(r, "contactsPhone", "请输入联系人电话");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail(1, "联系人电话格式不正确");
        }
        a.put("contactsPhone", phone);
        List<String> idCard = list(r.str("idCard"));
        if (idCard.size() < 2) {
            throw new StubServer.Fail(1, "请上传身份证正反面照片");
        }
        a.put("idCard", idCard);
        a.put("businessPic", need(r, "businessPic", "请上传营业执照"));
        a.put("storePic", list(r.str("storePic")));
        a.put("lat", dbl(r.str("lat")));
        a.put("lng", dbl(r.str("lng")));
        if (!st.takeCode(phone, need(r, "code", "请输入验证码"))) {
            throw new StubServer.Fail(1, "验证码错误");
        }
        a.put("status", "0");
        a.put("time", Store.now());
        st.insert("shopApplication", "applicationId", a);
        user.put(flag, "1");
        return new StubServer.Answer(one("applicationId", a.get("applicationId")), "申请已提交，请等待审核");
    }

    /** The shop of "housId", which the signed-in user owns or was authorised to manage. */
    private static Map<String, Object> managed(Store st, StubServer.Req r) {
        Map<String, Object> user = r.user();
        Map<String, Object> b = st.find("business", "businessId", need(r, "housId", "缺少店铺"));
        if (b == null) {
            throw new StubServer.Fail(1, "店铺不存在");
        }
        boolean manages = str(b.get("ownerId")).equals(str(user.get("userId")));
        for (Map<String, Object> a : st.table("housAdmin")) {
            manages |= str(a.get("housId")).equals(str(b.get("businessId"))) && str(a.get("userId")).equals(str(user.get("userId")));
        }
        if (!manages) {
            throw new StubServer.Fail(1, "无权管理该店铺");
        }
        return b;
    }

    /** The shop's orders, newest first. */
    private static List<Map<String, Object>> ordersOf(Store st, Map<String, Object> b) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : st.table("houseOrder")) {
            if (str(o.get("housId")).equals(str(b.get("businessId")))) {
                out.add(o);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** An order as ServerEntity.ServiceOrderBean reads it: serviceType counts kinds from 0, type from 1. */
    private static Map<String, Object> order(Map<String, Object> o) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orderId", str(o.get("orderId")));
        row.put("orderNo", str(o.get("orderNo")));
        row.put("orderTime", str(o.get("orderTime")));
        row.put("contactName", str(o.get("contactName")));
        row.put("contactPhone", str(o.get("contactPhone")));
        row.put("address", str(o.get("serviceAddress")));
        row.put("status", str(o.get("status")));
        row.put("type", str(o.get("type")));
        row.put("serviceType", num(o.get("type")) > 0 ? String.valueOf(num(o.get("type")) - 1) : "");
        return row;
    }

    /** A required field; the app sends "null" for an unset value. */
    private static String need(StubServer.Req r, String f, String msg) {
        if (opt(r, f).isEmpty()) {
            throw new StubServer.Fail(1, msg);
        }
        return opt(r, f);
    }

    private static String opt(StubServer.Req r, String f) {
        return "null".equals(r.str(f)) ? "" : r.str(f).trim();
    }

    /** A JSON array of texts, as the forms send picture keys. */
    private static List<String> list(String json) {
        List<String> out = new ArrayList<>();
        try {
            List<?> l = json.trim().startsWith("[") ? new Gson().fromJson(json, List.class) : null;
            for (Object o : l == null ? new ArrayList<>() : l) {
                if (o != null && !str(o).trim().isEmpty() && !"null".equals(str(o))) {
                    out.add(str(o));
                }
            }
        } catch (RuntimeException e) {
            throw new StubServer.Fail(1, "图片数据格式不正确");
        }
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

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long num(Object v) {
        try {
            return (long) Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
