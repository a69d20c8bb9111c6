package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merchant side: sign-in, shops, shop info, staff, applicants, admins.
 *
 * A shop is its "business" row (see BusinessApi); the merchant screens read and edit the same row
 * and these fields of it: ownerId (bound at sign-in), status ("0" listed), contact, contactPhone,
 * isRecommend, typeOfCompany, openTime, accountName, bankName, cardNumber, rate, protraitPhoto,
 * backPhoto, businessLicense.
 * Table "shopAccount": account (a phone), password, housId: the shop sign-in the platform issues,
 * kept apart from the business rows, which customers' screens read whole.
 * Table "housAdmin": housId, userId, time: users the owner authorised to manage the shop.
 * Staff are "businessStaff" rows; the merchant screens add phone, status ("0" listed, "1" unlisted),
 * seq (sort order), time (added), userId, province, city, adress, birthDate, expectation,
 * emergencyContact, emergencyPhone, csdName, csdPhone.
 * Applications to work for a shop are "serviceApply" rows: applicationId, userId, businessId,
 * status ("0" pending, "1" accepted, "2" refused), createTime, and the form's fields under the names
 * business/applyService receives them (name, phone, businessType "0" 保洁 / "1" 保姆/钟点工 / "2"
 * 月嫂/育儿嫂, place, province, city, adress, workExp, money, birthDay, sex, marriage, nation, zodiac,
 * education, height, selfBrief, portrait, servicePics, emergencyContact, emergencyPhone), with tag
 * and certificateInfo (ids) once the shop edits them.
 * Pictures are kept as keys under the image root (one part, no folder) and answered as full
 * addresses; a picture sent back unchanged arrives as the last part of its address, its key.
 */
class MerchantApi {

    private static final String[] KIND_NAMES = {"", "保洁", "保姆/钟点工", "月嫂/育儿嫂"};

    static void register(StubServer s) {
        Store st = s.store;

        // Sign-in with the shop account the platform issued: binds the shops of that account to the
        // user of that phone (made when new).
        s.on("house/login", r -> {
            String phone = r.need("userName", "请输入手机号").trim();
            String password = r.need("password", "请输入密码");
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> a : st.table("shopAccount")) {
                Map<String, Object> b = st.find("business", "businessId", a.get("housId"));
                if (b != null && phone.equals(str(a.get("account"))) && password.equals(str(a.get("password")))) {
                    shops.add(b);
                }
            }
            if (shops.isEmpty()) {
                throw new StubServer.Fail(1, "账号或密码错误");
            }
            Map<String, Object> user = st.find("user", "phone", phone);
            if (user == null) {
                user = AccountApi.newUser(st, phone, r);
            }
            for (Map<String, Object> b : shops) {
                b.put("ownerId", user.get("userId"));
            }
            user.put("isHouse", "2");
            user.put("isAdmin", "1");
            return new StubServer.Answer(one("token", st.tokenFor(user)), "登录成功");
        });

        // The shops the user owns or was authorised to manage.
        s.on("housManage/getManageHousList", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> b : st.table("business")) {
                boolean owner = owner(b, user);
                if (owner || admin(st, b, user) != null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("housId", b.get("businessId"));
                    row.put("housLogo", s.imageUrl(b.get("businessLogo")));
                    row.put("housName", b.get("businessName"));
                    row.put("isOwner", owner ? "1" : "0");
                    row.put("status", status(b));
                    rows.add(row);
                }
            }
            Map<String, Object> data = one("housList", rows);
            data.put("isHouse", str(user.get("isHouse")));
            return data;
        });

        // The shop's home: profile, income from its paid house orders, and order counts.
        s.on("housManage/getHousHomePage", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> b = shop(st, r, user, false);
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("housId", b.get("businessId"));
            home.put("housName", b.get("businessName"));
            home.put("housLogo", s.imageUrl(b.get("businessLogo")));
            home.put("isAuthentication", str(b.get("isAuthentication")));
            home.put("isOwner", owner(b, user) ? "1" : "0");
            home.put("tag", list(b.get("businessTag")));
            home.put("serviceType", str(b.get("serviceType")));
            home.put("serviceRegion", str(b.get("serviceRegion")));
            home.put("housPhone", str(b.get("businessPhone")));
            home.put("housAddress", address(b));
            home.put("shopNumbering", str(b.get("shopNumbering")));
            double day = 0, total = 0;
            int reserve = 0, unpaid = 0, announcing = 0;
            String today = Store.now().substring(0, 10);
            for (Map<String, Object> o : st.table("houseOrder")) {
                if (!str(o.get("housId")).equals(str(b.get("businessId")))) {
                    continue;
                }
                String state = str(o.get("status"));
                reserve += "0".equals(state) ? 1 : 0;
                unpaid += "1".equals(state) ? 1 : 0;
                announcing += "3".equals(state) ? 1 : 0;
                if (income(o)) {
                    total += dbl(o.get("money"));
                    day += str(o.get("payTime")).startsWith(today) ? dbl(o.get("money")) : 0;
                }
            }
            Map<String, Object> statistics = new LinkedHashMap<>();
            statistics.put("dayIncome", String.format("%.2f", day));
            statistics.put("totalIncome", String.format("%.2f", total));
            statistics.put("reserveNum", String.valueOf((long) dbl(b.get("reserveNum"))));
            home.put("statistics", statistics);
            Map<String, Object> orderNum = new LinkedHashMap<>();
            orderNum.put("announcing", announcing);
            orderNum.put("reserve", reserve);
            orderNum.put("waitingForPayment", unpaid);
            home.put("orderNum", orderNum);
            return one("homePage", home);
        });

        s.on("housManage/housDetails", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("housName", b.get("businessName"));
            d.put("logo", s.imageUrl(b.get("businessLogo")));
            d.put("isAuthentication", str(b.get("isAuthentication")));
            d.put("tag", list(b.get("businessTag")));
            d.put("serviceType", str(b.get("serviceType")));
            List<String> kinds = list(b.get("kinds"));
            d.put("isCleaning", kinds.contains("1") ? "1" : "0");
            d.put("isNanny", kinds.contains("2") ? "1" : "0");
            d.put("isMatron", kinds.contains("3") ? "1" : "0");
            d.put("serviceAdress", str(b.get("serviceRegion")));
            d.put("housPhone", str(b.get("businessPhone")));
            d.put("housAddress", address(b));
            d.put("registrationTime", str(b.get("registerTime")));
            d.put("registeredCapital", str(b.get("registerMoney")));
            d.put("hotPhone", str(b.get("hotPhone")));
            d.put("serviceDetails", str(b.get("serviceDet")));
            d.put("score", str(b.get("businessScore")));
            d.put("reserveNum", String.valueOf((long) dbl(b.get("reserveNum"))));
            int staff = 0;
            for (Map<String, Object> p : st.table("businessStaff")) {
                staff += str(p.get("businessId")).equals(str(b.get("businessId"))) ? 1 : 0;
            }
            d.put("staffNum", String.valueOf(staff));
            d.put("status", status(b));
            d.put("isRecommend", str(b.get("isRecommend")).isEmpty() ? "0" : str(b.get("isRecommend")));
            for (String f : new String[]{"contact", "contactPhone", "typeOfCompany", "openTime", "accountName",
                    "bankName", "cardNumber", "rate"}) {
                d.put(f, str(b.get(f)));
            }
            for (String f : new String[]{"protraitPhoto", "backPhoto", "businessLicense"}) {
                d.put(f, s.imageUrl(b.get(f)));
            }
            d.put("servicePic", s.imageUrls(list(b.get("servicePic"))));
            return one("housDetauils", d);
        });

        // The owner's edit of the shop, sent as one JSON object under "housDetauils".
        s.on("housManage/editHousDetails", r -> {
            Map<String, Object> b = shop(st, r, r.user(), true);
            Map<String, Object> e = json(r.need("housDetauils", "缺少店铺信息"));
            String name = str(e.get("housName")).trim();
            if (name.isEmpty()) {
                throw new StubServer.Fail(1, "请输入店铺名称");
            }
            List<String> kinds = new ArrayList<>();
            String[] flags = {"", "isCleaning", "isNanny", "isMatron"};
            List<String> names = new ArrayList<>();
            for (int k = 1; k <= 3; k++) {
                if ("1".equals(str(e.get(flags[k])))) {
                    kinds.add(String.valueOf(k));
                    names.add(KIND_NAMES[k]);
                }
            }
            if (kinds.isEmpty()) {
                throw new StubServer.Fail(1, "请选择服务类型");
            }
            b.put("businessName", name);
            b.put("businessLogo", picture(e.get("logo")));
            List<String> tags = new ArrayList<>();
            for (String t : str(e.get("tag")).split(",")) {
                if (!t.trim().isEmpty()) {
                    tags.add(t.trim());
                }
            }
            b.put("businessTag", tags);
            b.put("kinds", kinds);
            b.put("serviceType", String.join("、", names));
            b.put("businessPhone", str(e.get("housPhone")));
            if (!str(e.get("province")).isEmpty()) {
                b.put("province", str(e.get("province")));
                b.put("city", str(e.get("city")));
                b.put("area", str(e.get("district")));
            }
            b.put("businessAddress", join(str(b.get("province")), str(b.get("province")).equals(str(b.get("city")))
                    ? "" : str(b.get("city")), str(b.get("area")), str(e.get("detail"))));
            b.put("registerMoney", str(e.get("registeredCapital")));
            b.put("registerTime", str(e.get("registrationTime")));
            b.put("contact", str(e.get("contact")));
            b.put("contactPhone", str(e.get("contactPhone")));
            b.put("hotPhone", str(e.get("hotPhone")));
            if (!str(e.get("status")).isEmpty()) {
                b.put("status", str(e.get("status")));
            }
            for (String f : new String[]{"protraitPhoto", "backPhoto", "businessLicense"}) {
                b.put(f, picture(e.get(f)));
            }
            b.put("serviceDet", str(e.get("serviceDetails")));
            b.put("servicePic", list(e.get("servicePic")));
            b.put("serviceRegion", str(e.get("serviceAdress")));
            return new StubServer.Answer(null, "修改成功");
        });

        // ---- staff

        // The shop's staff of one kind ("type" 0..2, none for all), by name or phone ("search") and by
        // the date they were added (startTime..endTime, yyyy-MM-dd); sorted by their sort number.
        s.on("housManage/staffList", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            String type = opt(r, "type"), search = opt(r, "search");
            String from = opt(r, "startTime"), to = opt(r, "endTime");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : staffOf(st, b)) {
                String added = str(p.get("time")).length() >= 10 ? str(p.get("time")).substring(0, 10) : "";
                if ((type.isEmpty() || type.equals(kind(p)))
                        && (search.isEmpty() || str(p.get("staffName")).contains(search) || str(p.get("phone")).contains(search))
                        && (from.isEmpty() || (!added.isEmpty() && added.compareTo(from) >= 0))
                        && (to.isEmpty() || (!added.isEmpty() && added.compareTo(to) <= 0))) {
                    all.add(p);
                }
            }
            all.sort(Comparator.comparingLong(p -> str(p.get("seq")).isEmpty() ? Long.MAX_VALUE : (long) dbl(p.get("seq"))));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : Store.page(all, r)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("staffId", p.get("staffId"));
                row.put("staffName", p.get("staffName"));
                row.put("avatar", s.imageUrl(p.get("staffPic")));
                row.put("phone", str(p.get("phone")));
                row.put("type", kind(p));
                row.put("status", staffStatus(p));
                row.put("seq", str(p.get("seq")));
                row.put("time", str(p.get("time")));
                rows.add(row);
            }
            return one("staffList", rows);
        });

        s.on("housManage/getStaffInfo", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            return one("staffInfo", staffInfo(s, st, b, staff(st, b, r.need("staffId", "缺少员工"))));
        });

        // Adds a staff member (no staffId) or edits one; "staffInfo" is one JSON object.
        s.on("housManage/editStaffInfo", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            Map<String, Object> e = json(r.need("staffInfo", "缺少员工信息"));
            String name = str(e.get("businessName")).trim(), phone = str(e.get("phone")).trim();
            if (name.isEmpty()) {
                throw new StubServer.Fail(1, "请输入姓名");
            }
            if (!phone.matches("1\\d{10}")) {
                throw new StubServer.Fail(1, phone.isEmpty() ? "请输入手机号码" : "手机号格式不正确");
            }
            int occupation = (int) dbl(e.get("occupation"));
            if (occupation < 0 || occupation > 2) {
                throw new StubServer.Fail(1, "请选择家政职业");
            }
            Map<String, Object> p;
            String staffId = opt(r, "staffId");
            if (staffId.isEmpty()) {
                p = new LinkedHashMap<>();
                p.put("businessId", b.get("businessId"));
                p.put("status", "0");
                p.put("seq", "");
                p.put("time", Store.now());
                st.insert("businessStaff", "staffId", p);
                p.put("number", str(b.get("shopNumbering")) + "-" + p.get("staffId"));
            } else {
                p = staff(st, b, staffId);
                String state = str((long) dbl(e.get("status")));
                if ("0".equals(state) || "1".equals(state)) {
                    p.put("status", state);
                }
            }
            p.put("staffName", name);
            p.put("phone", phone);
            p.put("staffPic", picture(e.get("pic")));
            p.put("persType", String.valueOf(occupation + 1));
            p.put("isTrain", str((long) dbl(e.get("isTrain"))));
            if (!str(e.get("province")).isEmpty()) {
                p.put("province", str(e.get("province")));
                p.put("city", str(e.get("city")));
                p.put("adress", str(e.get("adress")));
                p.put("region", str(e.get("adress")));
            }
            p.put("place", str(e.get("natives")));
            p.put("workExperience", str(e.get("exp")));
            p.put("expectation", str(e.get("expectation")));
            p.put("money", str(e.get("expectation")));
            Map<String, Object> wage = wage(st, str(e.get("wage")));
            if (wage != null) {
                p.put("wage", wage.get("unit") + "-" + str(wage.get("money")));
                p.put("money", str(wage.get("name")));
            }
            birth(p, str(e.get("birthDate")));
            p.put("sex", str((long) dbl(e.get("sex"))));
            p.put("marriageType", str(e.get("maritalStatus")));
            p.put("nation", str(e.get("nation")));
            p.put("zodiac", str(e.get("zodiac")));
            p.put("education", str(e.get("education")));
            long height = (long) dbl(e.get("height"));
            p.put("height", height > 0 ? height + "cm" : "");
            p.put("personal", str(e.get("selfBrief")));
            p.put("servicePic", list(e.get("relatedPhotos")));
            p.put("businessTag", list(e.get("tag")));
            p.put("staffTag", String.join(",", list(e.get("tag"))));
            p.put("credentials", credentials(st, list(e.get("paperwork"))));
            for (String f : new String[]{"emergencyContact", "emergencyPhone", "csdName", "csdPhone"}) {
                p.put(f, str(e.get(f)));
            }
            return new StubServer.Answer(one("staffId", p.get("staffId")), staffId.isEmpty() ? "添加成功" : "修改成功");
        });

        // status "0" lists the staff member, "1" unlists, "2" removes.
        s.on("housManage/modifyStatus", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            Map<String, Object> p = staff(st, b, r.need("staffId", "缺少员工"));
            switch (r.str("status")) {
                case "0":
                case "1":
                    p.put("status", r.str("status"));
                    return new StubServer.Answer(null, "0".equals(r.str("status")) ? "已上架" : "已下架");
                case "2":
                    st.table("businessStaff").remove(p);
                    return new StubServer.Answer(null, "删除成功");
                default:
                    throw new StubServer.Fail(1, "状态不正确");
            }
        });

        s.on("housManage/setSort", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            Map<String, Object> p = staff(st, b, r.need("staffId", "缺少员工"));
            int sort = r.num("sort", -1);
            if (sort < 0) {
                throw new StubServer.Fail(1, "请填写正确的序号");
            }
            p.put("seq", String.valueOf(sort));
            return new StubServer.Answer(null, "设置成功");
        });

        // ---- applicants

        s.on("housManage/getUserInfoList", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> a : st.table("serviceApply")) {
                if (str(a.get("businessId")).equals(str(b.get("businessId")))) {
                    all.add(0, a);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : Store.page(all, r)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("applicationId", a.get("applicationId"));
                row.put("name", str(a.get("name")));
                row.put("phone", str(a.get("phone")));
                row.put("serviceType", str(a.get("businessType")));
                row.put("status", applyStatus(a));
                row.put("orderNo", "SQ" + a.get("applicationId"));
                rows.add(row);
            }
            return one("personnels", rows);
        });

        s.on("house/getApplicationUserInfo", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            Map<String, Object> a = application(st, b, r.need("applicationId", "缺少申请"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", str(a.get("name")));
            d.put("phone", str(a.get("phone")));
            d.put("pic", s.imageUrl(a.get("portrait")));
            d.put("homeOccupation", str(a.get("businessType")));
            d.put("birthplace", str(a.get("place")));
            d.put("serviceArea", join(str(a.get("province")), str(a.get("city")), str(a.get("adress"))));
            d.put("workExperience", str(a.get("workExp")));
            d.put("expectedSalary", str(a.get("money")));
            d.put("birth", str(a.get("birthDay")));
            d.put("sex", str(a.get("sex")));
            d.put("maritalStatus", str(a.get("marriage")));
            d.put("nationality", str(a.get("nation")));
            d.put("sftz", str(a.get("zodiac")));
            d.put("education", str(a.get("education")));
            d.put("height", str(a.get("height")));
            d.put("selfIntroduction", str(a.get("selfBrief")));
            d.put("tags", list(a.get("tag")));
            d.put("servicePhoto", s.imageUrls(list(a.get("servicePics"))));
            List<Map<String, Object>> certificates = new ArrayList<>();
            for (String id : list(a.get("certificateInfo"))) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", id);
                c.put("context", tagName(st, id));
                certificates.add(c);
            }
            d.put("certificateInfo", certificates);
            d.put("status", applyStatus(a));
            return d;
        });

        // type "1" accepts (the applicant becomes a staff member of the shop), "2" refuses.
        s.on("house/byOrRefuseApplication", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            Map<String, Object> a = application(st, b, r.need("applicationId", "缺少申请"));
            if (!"0".equals(applyStatus(a))) {
                throw new StubServer.Fail(1, "该申请已处理");
            }
            if ("2".equals(r.str("type"))) {
                a.put("status", "2");
                return new StubServer.Answer(null, "已拒绝");
            }
            if (!"1".equals(r.str("type"))) {
                throw new StubServer.Fail(1, "操作类型不正确");
            }
            a.put("status", "1");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("businessId", b.get("businessId"));
            p.put("userId", a.get("userId"));
            p.put("staffName", str(a.get("name")));
            p.put("phone", str(a.get("phone")));
            p.put("staffPic", str(a.get("portrait")));
            p.put("persType", String.valueOf((long) dbl(a.get("businessType")) + 1));
            p.put("sex", str(a.get("sex")));
            p.put("place", str(a.get("place")));
            p.put("province", str(a.get("province")));
            p.put("city", str(a.get("city")));
            p.put("adress", str(a.get("adress")));
            p.put("region", str(a.get("adress")));
            p.put("workExperience", str(a.get("workExp")));
            p.put("expectation", str(a.get("money")));
            p.put("money", str(a.get("money")));
            birth(p, str(a.get("birthDay")));
            p.put("marriageType", str(a.get("marriage")));
            p.put("nation", str(a.get("nation")));
            p.put("zodiac", str(a.get("zodiac")));
            p.put("education", str(a.get("education")));
            p.put("height", str(a.get("height")));
            p.put("personal", str(a.get("selfBrief")));
            p.put("businessTag", list(a.get("tag")));
            p.put("staffTag", String.join(",", list(a.get("tag"))));
            p.put("servicePic", list(a.get("servicePics")));
            p.put("credentials", credentials(st, list(a.get("certificateInfo"))));
            p.put("isTrain", "0");
            p.put("emergencyContact", str(a.get("emergencyContact")));
            p.put("emergencyPhone", str(a.get("emergencyPhone")));
            p.put("status", "0");
            p.put("seq", "");
            p.put("time", Store.now());
            st.insert("businessStaff", "staffId", p);
            p.put("number", str(b.get("shopNumbering")) + "-" + p.get("staffId"));
            return new StubServer.Answer(one("staffId", p.get("staffId")), "已通过");
        });

        // The shop corrects an application; an unpicked area (sent empty or "null") keeps the old one.
        s.on("house/updateApplication", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            Map<String, Object> a = application(st, b, r.need("applicationId", "缺少申请"));
            a.put("name", r.need("name", "请输入名字").trim());
            String phone = r.need("phone", "请输入手机号").trim();
            if (!phone.matches("1\\d{10}")) {
                throw new StubServer.Fail(1, "手机号格式不正确");
            }
            a.put("phone", phone);
            for (String f : new String[]{"businessType", "province", "city", "adress"}) {
                if (!opt(r, f).isEmpty()) {
                    a.put(f, opt(r, f));
                }
            }
            for (String f : new String[]{"place", "workExp", "money", "birthDay", "sex", "marriage", "nation", "zodiac",
                    "education", "height", "selfBrief"}) {
                a.put(f, opt(r, f));
            }
            if (r.fields.containsKey("tag")) {
                a.put("tag", list(r.str("tag")));
            }
            a.put("portrait", picture(r.str("portrait")));
            a.put("servicePics", list(r.str("servicePics")));
            a.put("certificateInfo", list(r.str("certificateInfo")));
            return new StubServer.Answer(null, "修改成功");
        });

        // ---- admins (the owner's to manage)

        s.on("housManage/housAdminList", r -> {
            Map<String, Object> b = shop(st, r, r.user(), false);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> a : st.table("housAdmin")) {
                Map<String, Object> u = st.find("user", "userId", a.get("userId"));
                if (u != null && str(a.get("housId")).equals(str(b.get("businessId")))) {
                    Map<String, Object> row = person(s, u);
                    row.put("authorizationTime", a.get("time"));
                    all.add(row);
                }
            }
            return one("housAdminList", Store.page(all, r));
        });

        // Users whose name or phone holds the text; nothing without a text.
        s.on("housManage/searchUser", r -> {
            shop(st, r, r.user(), true);
            String text = opt(r, "searchText");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> u : st.table("user")) {
                if (!text.isEmpty() && (str(u.get("phone")).contains(text) || str(u.get("userName")).contains(text))) {
                    all.add(person(s, u));
                }
            }
            return one("searchUser", Store.page(all, r));
        });

        s.on("housManage/addHousAdmin", r -> {
            Map<String, Object> b = shop(st, r, r.user(), true);
            Map<String, Object> u = st.find("user", "userId", r.need("userId", "请选择用户"));
            if (u == null) {
                throw new StubServer.Fail(1, "用户不存在");
            }
            if (owner(b, u)) {
                throw new StubServer.Fail(1, "店主无需授权");
            }
            if (admin(st, b, u) != null) {
                throw new StubServer.Fail(1, "该用户已是管理员");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("housId", b.get("businessId"));
            a.put("userId", u.get("userId"));
            a.put("time", Store.now());
            st.table("housAdmin").add(a);
            u.put("isAdmin", "1");
            return new StubServer.Answer(null, "授权成功");
        });

        s.on("housManage/adminDeauthorization", r -> {
            Map<String, Object> b = shop(st, r, r.user(), true);
            Map<String, Object> u = st.find("user", "userId", r.need("userId", "请选择管理员"));
            Map<String, Object> a = u == null ? null : admin(st, b, u);
            if (a == null) {
                throw new StubServer.Fail(1, "该用户不是管理员");
            }
            st.table("housAdmin").remove(a);
            boolean manages = false;
            for (Map<String, Object> other : st.table("business")) {
                manages |= owner(other, u) || admin(st, other, u) != null;
            }
            u.put("isAdmin", manages ? "1" : "0");
            return new StubServer.Answer(null, "已取消授权");
        });
    }

    /** A paid order's money is the shop's income unless the order was cancelled or refunded. */
    static boolean income(Map<String, Object> o) {
        String state = str(o.get("status"));
        return !str(o.get("payTime")).isEmpty() && !"4".equals(state) && !"6".equals(state);
    }

    /** The shop of "housId", which the user must own (ownerOnly) or manage. */
    static Map<String, Object> shop(Store st, StubServer.Req r, Map<String, Object> user, boolean ownerOnly) {
        Map<String, Object> b = st.find("business", "businessId", r.need("housId", "缺少店铺"));
        if (b == null) {
            throw new StubServer.Fail(1, "店铺不存在");
        }
        if (!owner(b, user) && (ownerOnly || admin(st, b, user) == null)) {
            throw new StubServer.Fail(1, ownerOnly ? "只有店主可以操作" : "无权管理该店铺");
        }
        return b;
    }

    private static boolean owner(Map<String, Object> b, Map<String, Object> user) {
        return !str(b.get("ownerId")).isEmpty() && str(b.get("ownerId")).equals(str(user.get("userId")));
    }

    private static Map<String, Object> admin(Store st, Map<String, Object> b, Map<String, Object> user) {
        for (Map<String, Object> a : st.table("housAdmin")) {
            if (str(a.get("housId")).equals(str(b.get("businessId"))) && str(a.get("userId")).equals(str(user.get("userId")))) {
                return a;
            }
        }
        return null;
    }

    private static String status(Map<String, Object> b) {
        return str(b.get("status")).isEmpty() ? "0" : str(b.get("status"));
    }

    /** "province-city-district-detail", as the edit screen splits it. */
    private static String address(Map<String, Object> b) {
        String full = str(b.get("businessAddress"));
        return join(str(b.get("province")), str(b.get("city")), str(b.get("area")), full.substring(full.lastIndexOf('-') + 1));
    }

    private static List<Map<String, Object>> staffOf(Store st, Map<String, Object> b) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : st.table("businessStaff")) {
            if (str(p.get("businessId")).equals(str(b.get("businessId")))) {
                out.add(p);
            }
        }
        return out;
    }

    private static Map<String, Object> staff(Store st, Map<String, Object> b, String staffId) {
        for (Map<String, Object> p : staffOf(st, b)) {
            if (str(p.get("staffId")).equals(staffId)) {
                return p;
            }
        }
        throw new StubServer.Fail(1, "员工不存在");
    }

    /** The merchant's occupation code "0".."2" of a staff row (whose persType is the kind 1..3). */
    static String kind(Map<String, Object> p) {
        return String.valueOf((long) dbl(p.get("persType")) - 1);
    }

    private static String staffStatus(Map<String, Object> p) {
        return str(p.get("status")).isEmpty() ? "0" : str(p.get("status"));
    }

    private static Map<String, Object> staffInfo(StubServer s, Store st, Map<String, Object> b, Map<String, Object> p) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("businessName", p.get("staffName"));
        d.put("phone", str(p.get("phone")));
        d.put("pic", s.imageUrl(p.get("staffPic")));
        d.put("occupation", kind(p));
        d.put("status", staffStatus(p));
        d.put("isTrain", str(p.get("isTrain")));
        d.put("natives", str(p.get("place")));
        d.put("province", str(p.get("province")));
        d.put("city", str(p.get("city")));
        d.put("adress", str(p.get("adress")).isEmpty() ? str(p.get("region")) : str(p.get("adress")));
        d.put("exp", str(p.get("workExperience")));
        d.put("expectation", str(p.get("expectation")).isEmpty() ? str(p.get("money")) : str(p.get("expectation")));
        d.put("birthDate", str(p.get("birthDate")));
        d.put("age", str(p.get("age")));
        d.put("sex", str(p.get("sex")));
        d.put("maritalStatus", str(p.get("marriageType")));
        d.put("nation", str(p.get("nation")));
        d.put("zodiac", str(p.get("zodiac")));
        d.put("education", str(p.get("education")));
        d.put("height", str(p.get("height")));
        d.put("selfBrief", str(p.get("personal")));
        Map<?, ?> css = b.get("css") instanceof Map ? (Map<?, ?>) b.get("css") : new LinkedHashMap<>();
        d.put("csdName", str(p.get("csdName")).isEmpty() ? str(css.get("cssName")) : str(p.get("csdName")));
        d.put("csdPhone", str(p.get("csdPhone")).isEmpty() ? str(css.get("cssPhone")) : str(p.get("csdPhone")));
        d.put("emergencyContact", str(p.get("emergencyContact")));
        d.put("emergencyPhone", str(p.get("emergencyPhone")));
        d.put("tag", list(p.get("businessTag")));
        d.put("relatedPhotos", s.imageUrls(list(p.get("servicePic"))));
        List<Map<String, Object>> paperwork = new ArrayList<>();
        if (p.get("credentials") instanceof List) {
            for (Object c : (List<?>) p.get("credentials")) {
                Map<?, ?> m = c instanceof Map ? (Map<?, ?>) c : new LinkedHashMap<>();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(m.get("id")).isEmpty() ? str(m.get("context")) : str(m.get("id")));
                row.put("paperwork", str(m.get("context")));
                paperwork.add(row);
            }
        }
        d.put("paperwork", paperwork);
        return d;
    }

    /** Certificates by id (a serviceTag classId, or the name itself) as the staff rows keep them. */
    private static List<Map<String, Object>> credentials(Store st, List<String> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", id);
            c.put("context", tagName(st, id));
            out.add(c);
        }
        return out;
    }

    private static String tagName(Store st, String id) {
        for (Map<String, Object> g : st.table("serviceTag")) {
            if (g.get("serviceTag") instanceof List) {
                for (Object t : (List<?>) g.get("serviceTag")) {
                    if (t instanceof Map && id.equals(str(((Map<?, ?>) t).get("classId")))) {
                        return str(((Map<?, ?>) t).get("serviceName"));
                    }
                }
            }
        }
        return id;
    }

    /** A wage level by its id in the "wage" table, with its unit ("时", "天", "月"). */
    private static Map<String, Object> wage(Store st, String id) {
        for (Map<String, Object> w : st.table("wage")) {
            if (w.get("serviceTag") instanceof Map) {
                for (Map.Entry<?, ?> unit : ((Map<?, ?>) w.get("serviceTag")).entrySet()) {
                    for (Object level : unit.getValue() instanceof List ? (List<?>) unit.getValue() : new ArrayList<>()) {
                        if (level instanceof Map && !id.isEmpty() && id.equals(str(((Map<?, ?>) level).get("id")))) {
                            Map<String, Object> out = new LinkedHashMap<>();
                            for (Map.Entry<?, ?> f : ((Map<?, ?>) level).entrySet()) {
                                out.put(str(f.getKey()), f.getValue());
                            }
                            out.put("unit", unit.getKey());
                            return out;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Keeps a birth date (yyyy-MM-dd) and the age it gives. */
    private static void birth(Map<String, Object> p, String date) {
        p.put("birthDate", date);
        try {
            p.put("age", String.valueOf(Period.between(LocalDate.parse(date), LocalDate.now()).getYears()));
        } catch (RuntimeException e) {
            // not a date: the age stays as it was
        }
    }

    private static Map<String, Object> application(Store st, Map<String, Object> b, String id) {
        Map<String, Object> a = st.find("serviceApply", "applicationId", id);
        if (a == null || !str(a.get("businessId")).equals(str(b.get("businessId")))) {
            throw new StubServer.Fail(1, "申请不存在");
        }
        return a;
    }

    private static String applyStatus(Map<String, Object> a) {
        return str(a.get("status")).isEmpty() ? "0" : str(a.get("status"));
    }

    private static Map<String, Object> person(StubServer s, Map<String, Object> u) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", u.get("userId"));
        row.put("name", str(u.get("userName")));
        row.put("avatar", s.imageUrl(u.get("pic")));
        return row;
    }

    // ---- pictures

    /** A picture sent back or newly uploaded, as the key the form sends ("" when none). */
    private static String picture(Object sent) {
        String v = str(sent).trim();
        return "null".equals(v) ? "" : v;
    }

    // ---- values

    private static Map<String, Object> json(String text) {
        try {
            Map<String, Object> m = new Gson().fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType());
            return m == null ? new LinkedHashMap<>() : m;
        } catch (RuntimeException e) {
            throw new StubServer.Fail(1, "数据格式不正确");
        }
    }

    /** A list field: a list, or its JSON text (as a form sends it). */
    private static List<String> list(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof String && ((String) v).trim().startsWith("[")) {
            try {
                v = new Gson().fromJson((String) v, List.class);
            } catch (RuntimeException e) {
                return out;
            }
        }
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o != null && !str(o).trim().isEmpty()) {
                    out.add(o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : str(o));
                }
            }
        }
        return out;
    }

    private static String join(String... parts) {
        List<String> out = new ArrayList<>();
        for (String p : parts) {
            if (!p.isEmpty()) {
                out.add(p);
            }
        }
        return String.join("-", out);
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    /** A form field; the app sends "null" for an unset value. */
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
}
