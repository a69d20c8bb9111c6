package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Housekeeping businesses, booking, and the user's addresses.
 * Tables: "business" (one row per shop; "kinds" lists the service kinds "1" 保洁, "2" 保姆/钟点工,
 * "3" 月嫂/育儿嫂 it serves; "reserveNum" the bookings it may still take), "businessStaff",
 * "serviceTag", "wage", "reservePackage", "address", and "houseOrder" (one row per booked order, see
 * {@link #newOrder}; its published orders are its employers).
 */
class BusinessApi {

    private static final String[] KIND_NAMES = {"", "保洁", "保姆/钟点工", "月嫂/育儿嫂"};

    static void register(StubServer s) {
        Store st = s.store;

        // The business list of one service tab, in the chosen area, sorted by type: 0 default, 1 nearest,
        // 2 best rated.
        s.on("business/businessList", r -> {
            String kind = String.valueOf(r.num("serviceType", 0) + 1);
            double lat = dbl(r.str("lat")), lng = dbl(r.str("lng"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> b : st.table("business")) {
                if (list(b.get("kinds")).contains(kind) && inArea(b, r)) {
                    all.add(b);
                }
            }
            if ("1".equals(r.str("type"))) {
                all.sort(Comparator.comparingDouble(b -> km(b, lat, lng)));
            } else if ("2".equals(r.str("type"))) {
                all.sort(Comparator.comparingDouble(b -> -dbl(b.get("businessScore"))));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> b : Store.page(all, r)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String f : new String[]{"businessId", "businessLogo", "businessName", "businessScore", "businessTag",
                        "isAuthentication", "shopNumbering"}) {
                    row.put(f, b.get(f));
                }
                row.put("region", str(b.get("businessAddress")).replace("-", ""));
                row.put("distance", distance(b, lat, lng));
                rows.add(s.withImageUrls(row, "businessLogo"));
            }
            return one("businessList", rows);
        });

        s.on("business/businessDet", r -> {
            Map<String, Object> b = business(st, r.need("businessId", "缺少商家"));
            Map<String, Object> data = s.withImageUrls(b, "businessLogo", "servicePic", "protraitPhoto", "backPhoto", "businessLicense");
            data.put("isCollection", CommonApi.collected(st, r, "0", b.get("businessId")) ? "1" : "0");
            data.put("evaluateNum", String.valueOf(comments(st, "0", b.get("businessId"))));
            data.put("isCmaa", num(b.get("reserveNum")) > 0 ? "1" : "0");
            return data;
        });

        // Staff of one business for one service kind, narrowed by the filter sheet's condition (JSON:
        // age "30~40", education, zodiac, salary "月-5000", natives = a city of origin).
        s.on("business/businessStaff", r -> {
            String businessId = r.need("businessId", "缺少商家");
            Map<String, Object> c = r.str("condition").isEmpty() ? new LinkedHashMap<>()
                    : new Gson().fromJson(r.str("condition"), new TypeToken<Map<String, Object>>() {
            }.getType());
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : st.table("businessStaff")) {
                if (str(p.get("businessId")).equals(businessId) && str(p.get("persType")).equals(r.str("serviceType"))
                        && matches(p, c)) {
                    all.add(s.withImageUrls(p, "staffPic", "servicePic"));
                }
            }
            return one("businessStaff", Store.page(all, r));
        });

        s.on("business/businessStaffDet", r -> {
            Map<String, Object> p = st.find("businessStaff", "staffId", r.need("staffId", "缺少服务人员"));
            if (p == null) {
                throw new StubServer.Fail(1, "服务人员不存在");
            }
            Map<String, Object> b = business(st, p.get("businessId"));
            Map<String, Object> data = s.withImageUrls(p, "staffPic", "servicePic");
            data.put("isCollection", CommonApi.collected(st, r, "3", p.get("staffId")) ? "1" : "0");
            data.put("hotPhone", b.get("hotPhone"));
            Map<?, ?> css = b.get("css") instanceof Map ? (Map<?, ?>) b.get("css") : new LinkedHashMap<>();
            data.put("csdName", css.get("cssName"));
            data.put("csdPhone", css.get("cssPhone"));
            return data;
        });

        // The business's employers of the given kind: its published house orders (status "3", newest
        // first), each named by its orderId, which an application to serve it sends back as orderId.
        // isApply tells whether the signed-in user's application to serve this business still awaits
        // the manager ("serviceApply" rows of business/applyService: userId, businessId, status "0" pending).
        s.on("business/employer", r -> {
            String businessId = r.need("businessId", "缺少商家");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : st.table("houseOrder")) {
                if (str(o.get("housId")).equals(businessId) && "3".equals(str(o.get("status"))) && str(o.get("type")).equals(r.str("type"))) {
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("employerId", str(o.get("orderId")));
                    e.put("employerName", str(o.get("contactName")));
                    Map<String, Object> booker = st.find("user", "userId", o.get("userId"));
                    e.put("employerPic", booker == null ? "" : s.imageUrl(booker.get("pic")));
                    e.put("demand", str(o.get("type")));
                    e.put("money", str(o.get("wagesExpect")));
                    e.put("region", str(o.get("serviceAddress")));
                    e.put("releaseTime", str(o.get("releaseTime")).isEmpty() ? str(o.get("orderTime")) : str(o.get("releaseTime")));
                    all.add(0, e);
                }
            }
            Map<String, Object> user = st.userByToken(r.str("token"));
            String applied = "0";
            for (Map<String, Object> a : st.table("serviceApply")) {
                if (user != null && str(a.get("userId")).equals(str(user.get("userId"))) && str(a.get("businessId")).equals(businessId)
                        && "0".equals(str(a.get("status")).isEmpty() ? "0" : str(a.get("status")))) {
                    applied = "1";
                }
            }
            Map<String, Object> data = one("employer", Store.page(all, r));
            data.put("isApply", applied);
            return data;
        });

        // Housekeeping businesses around the location, nearest first, in the located city when one is given.
        s.on("optimal/getRecommendHousekeeping", r -> {
            double lat = dbl(r.str("lat")), lng = dbl(r.str("lng"));
            String city = opt(r, "city");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> b : st.table("business")) {
                if (city.isEmpty() || city.equals(str(b.get("city")))) {
                    all.add(b);
                }
            }
            all.sort(Comparator.comparingDouble(b -> km(b, lat, lng)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> b : Store.page(all, r)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("housekeepingId", b.get("businessId"));
                row.put("title", b.get("businessName"));
                row.put("pic", s.imageUrl(b.get("businessLogo")));
                row.put("score", b.get("businessScore"));
                row.put("tag", b.get("businessTag"));
                row.put("isCertification", (int) num(b.get("isAuthentication")));
                row.put("address", str(b.get("businessAddress")).replace("-", ""));
                row.put("distance", distance(b, lat, lng));
                rows.add(row);
            }
            return one("housekeeping", rows);
        });

        // A shop's QR code (by its number) as a base64 PNG.
        s.on("house/getQRCode", r -> {
            String number = r.need("storId", "缺少店铺编号");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", number);
            data.put("path", "shop?shopNumbering=" + number);
            data.put("base64Img", "data:image/png;base64," + qr("shopNumbering=" + number));
            return data;
        });

        // Option lists of the booking forms: "type" is the form (1 assistant, 2 hourly worker, 3 cleaning,
        // 4 nanny, 5 maternity), "tagType" the field. Wage fields (tagType 7) hold {key, value[]} groups.
        s.on("basic/makeHelpServiceContent", r -> {
            for (Map<String, Object> g : st.table("serviceTag")) {
                if (str(g.get("type")).equals(r.str("type")) && str(g.get("tagType")).equals(r.str("tagType"))) {
                    return one("serviceTag", g.get("serviceTag"));
                }
            }
            return one("serviceTag", new ArrayList<>());
        });

        // Wage levels of a form type by unit: {"serviceTag": {"时": [{id, name, money}], "天": [...], "月": [...]}}.
        s.on("housManage/getWage", r -> {
            Map<String, Object> w = st.find("wage", "type", r.str("type"));
            return one("serviceTag", w == null ? new LinkedHashMap<>() : w.get("serviceTag"));
        });

        // Packages of booking counts a shop can buy.
        s.on("other/getAppointmentSpecification", r -> one("record", st.table("reservePackage")));

        // ---- addresses of the signed-in user

        s.on("info/myAdress", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> a : st.table("address")) {
                if (a.get("userId").equals(user.get("userId"))) {
                    mine.add(a);
                }
            }
            mine.sort(Comparator.comparingInt(a -> -(int) num(a.get("isDefault"))));
            return one("address", Store.page(mine, r));
        });

        s.on("info/addMyAdress", r -> {
            Map<String, Object> user = r.user();
            String name = r.need("name", "请输入联系人");
            String phone = r.need("phone", "请输入手机号").trim();
            if (!phone.matches("1\\d{10}")) {
                throw new StubServer.Fail(1, "手机号格式不正确");
            }
            String region = r.need("adressService", "请选择所在地区");
            String detailed = region + "-" + r.need("detAdress", "请输入详细地址");
            Map<String, Object> a;
            if (!r.str("adsId").isEmpty()) {
                a = address(st, user, r.str("adsId"));
            } else {
                a = new LinkedHashMap<>();
                a.put("userId", user.get("userId"));
                a.put("isDefault", addresses(st, user).isEmpty() ? 1 : 0);
                a.put("createTime", Store.now());
                st.insert("address", "id", a);
            }
            a.put("contactName", name);
            a.put("contactPhone", phone);
            a.put("detailed", detailed);
            return new StubServer.Answer(null, r.str("adsId").isEmpty() ? "添加成功" : "修改成功");
        });

        s.on("info/delMyAdress", r -> {
            Map<String, Object> user = r.user();
            st.table("address").remove(address(st, user, r.need("addressId", "缺少地址")));
            return new StubServer.Answer(null, "删除成功");
        });

        s.on("info/upDefault", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> chosen = address(st, user, r.need("addressId", "缺少地址"));
            for (Map<String, Object> a : addresses(st, user)) {
                a.put("isDefault", a == chosen ? 1 : 0);
            }
            return new StubServer.Answer(null, "设置成功");
        });

        // ---- booking: both make a house order

        // A user books a business's service (optionally a given worker); it uses one of the business's
        // remaining bookings.
        s.on("business/applyBusinessService", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> b = business(st, r.need("businessId", "缺少商家"));
            if (num(b.get("reserveNum")) <= 0) {
                throw new StubServer.Fail(1, "该商家的预约服务次数已用尽");
            }
            String worker = r.str("workerId");
            if (!worker.isEmpty() && !"null".equals(worker)) {
                Map<String, Object> p = st.find("businessStaff", "staffId", worker);
                if (p == null || !str(p.get("businessId")).equals(str(b.get("businessId")))) {
                    throw new StubServer.Fail(1, "服务人员不存在");
                }
            }
            Map<String, Object> order = newOrder(st, r, user, b, 0);
            b.put("reserveNum", num(b.get("reserveNum")) - 1);
            return new StubServer.Answer(one("orderId", order.get("orderId")), "预约成功");
        });

        // A shop's manager enters a service order for a customer.
        s.on("housManage/addServiceOrder", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> b = business(st, r.need("housId", "缺少商家"));
            Map<String, Object> order = newOrder(st, r, user, b, 1);
            order.put("remark", r.str("bzxx"));
            return new StubServer.Answer(one("orderId", order.get("orderId")), "添加成功");
        });
    }

    /**
     * A house order row ("houseOrder"), named as the order screens read it: orderId, orderNo, userId (the
     * booker), housId and shopName (the business), type ("1" 保洁, "2" 保姆/钟点工, "3" 月嫂/育儿嫂), serviceType
     * (the kind's name), status ("0" 预约中; later 1 待付款, 2 已完成, 3 发布中, 4 已取消, 5 退款中, 6 已退款,
     * 7 拒绝退款), isEvaluation "0", money "0.00" until the business prices it, createTime and orderTime,
     * contactName, contactPhone, serviceAddress, workerId, adminOrder (1 when a shop entered it), and the
     * form's answers: businessType, serviceProject, cleaningCycle, cleaningTime, homeArea, cleaningNum,
     * skillLv, cleanClothing, clothingIroning, wagesExpect, cookRequirement, hygieneRequirement,
     * admissionArrangement, child, pets, babySex, babyAge, auxiliaryHousework, preproduction, serviceTime,
     * otherDemand.
     */
    static Map<String, Object> newOrder(Store st, StubServer.Req r, Map<String, Object> user, Map<String, Object> b, int adminOrder) {
        int kind = r.num("applyType", -1) + 1;
        if (kind < 1 || kind > 3) {
            throw new StubServer.Fail(1, "请选择服务类型");
        }
        if (!list(b.get("kinds")).contains(String.valueOf(kind))) {
            throw new StubServer.Fail(1, "该商家不提供此类服务");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", user.get("userId"));
        o.put("housId", b.get("businessId"));
        o.put("shopName", b.get("businessName"));
        o.put("type", String.valueOf(kind));
        o.put("serviceType", KIND_NAMES[kind]);
        o.put("status", "0");
        o.put("isEvaluation", "0");
        o.put("money", "0.00");
        o.put("createTime", Store.now());
        o.put("orderTime", o.get("createTime"));
        o.put("contactName", r.need("employerName", "请选择地址"));
        o.put("contactPhone", r.need("employerPhone", "请选择地址"));
        o.put("serviceAddress", r.need("employerAds", "请选择地址"));
        o.put("workerId", opt(r, "workerId"));
        o.put("adminOrder", adminOrder);
        String[][] form = {{"businessType", "businessType"}, {"serviceProject", "serviceProject"},
                {"cleaningCycle", "cleaningCycle"}, {"cleaningTime", "cleaningTime"}, {"area", "homeArea"},
                {"cleaningNum", "cleaningNum"}, {"skillLv", "skillLv"}, {"cleanClothing", "cleanClothing"},
                {"clothingIroning", "clothingIroning"}, {"wagesExpect", "wagesExpect"}, {"meals", "cookRequirement"},
                {"hygiene", "hygieneRequirement"}, {"admission", "admissionArrangement"}, {"child", "child"},
                {"pets", "pets"}, {"babySex", "babySex"}, {"babyAge", "babyAge"},
                {"auxiliaryWork", "auxiliaryHousework"}, {"expectedTime", "preproduction"},
                {"serviceTime", "serviceTime"}, {"other", "otherDemand"}};
        for (String[] f : form) {
            o.put(f[1], opt(r, f[0]));
        }
        st.insert("houseOrder", "orderId", o);
        o.put("orderNo", "JZ" + Store.now().replaceAll("\\D", "").substring(0, 8) + o.get("orderId"));
        return o;
    }

    static Map<String, Object> business(Store st, Object id) {
        Map<String, Object> b = st.find("business", "businessId", id);
        if (b == null) {
            throw new StubServer.Fail(1, "商家不存在");
        }
        return b;
    }

    private static List<Map<String, Object>> addresses(Store st, Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> a : st.table("address")) {
            if (a.get("userId").equals(user.get("userId"))) {
                mine.add(a);
            }
        }
        return mine;
    }

    private static Map<String, Object> address(Store st, Map<String, Object> user, String id) {
        for (Map<String, Object> a : addresses(st, user)) {
            if (str(a.get("id")).equals(id)) {
                return a;
            }
        }
        throw new StubServer.Fail(1, "地址不存在");
    }

    private static int comments(Store st, String type, Object relationId) {
        int n = 0;
        for (Map<String, Object> c : st.table("comment")) {
            if (str(c.get("type")).equals(type) && str(c.get("relationId")).equals(str(relationId))) {
                n++;
            }
        }
        return n;
    }

    /** The district when one is sent, else the city, else the province; nothing sent matches all. */
    private static boolean inArea(Map<String, Object> b, StubServer.Req r) {
        for (String f : new String[]{"area", "city", "province"}) {
            if (!opt(r, f).isEmpty()) {
                return opt(r, f).equals(str(b.get(f)));
            }
        }
        return true;
    }

    private static boolean matches(Map<String, Object> p, Map<String, Object> c) {
        if (c.get("age") != null) {
            boolean any = false;
            int age = (int) num(p.get("age"));
            for (String range : list(c.get("age"))) {
                String[] lh = range.split("~");
                any |= lh.length == 2 && age >= num(lh[0]) && age < num(lh[1]);
            }
            if (!any) {
                return false;
            }
        }
        String[][] lists = {{"education", "education"}, {"zodiac", "zodiac"}, {"salary", "wage"}};
        for (String[] f : lists) {
            if (c.get(f[0]) != null && !list(c.get(f[0])).contains(str(p.get(f[1])))) {
                return false;
            }
        }
        return c.get("natives") == null || str(p.get("place")).contains(str(c.get("natives")));
    }

    private static String qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new StubServer.Fail(1, "二维码生成失败");
        }
    }

    /** Great-circle kilometres from the point; unknown positions sort last. */
    private static double km(Map<String, Object> b, double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return Double.MAX_VALUE;
        }
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(dbl(b.get("lat")));
        double dp = p2 - p1, dl = Math.toRadians(dbl(b.get("lng")) - lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String distance(Map<String, Object> b, double lat, double lng) {
        double km = km(b, lat, lng);
        if (km == Double.MAX_VALUE) {
            return "";
        }
        return km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static List<String> list(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<Object>) v) {
                out.add(str(o));
            }
        }
        return out;
    }

    /** A field as text; the app sends "null" for an unset value. */
    private static String opt(StubServer.Req r, String f) {
        return "null".equals(r.str(f)) ? "" : r.str(f).trim();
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

    private static long num(Object v) {
        return (long) dbl(v);
    }
}
