/*
 * Serves the stub server's hourly-worker and employer-demand endpoints, with every handler reading
 * and changing rows in the shared Store that register receives through the StubServer. List
 * endpoints copy a table in reverse insertion order, drop hidden rows and rows outside the class
 * filter, and page the result. Detail endpoints show a phone only to the row's owner or to a user
 * with a fee order in status "1"; payEYHW reuses that user's unpaid order for the same target or
 * inserts a new one. Create and edit handlers run fillWorker or fillDemand, which check the phone
 * and match pictures to stored files, and then notice replaces the row's scrollInfo entry.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hourly workers and employers.
 *
 * Table "hourlyWorker": hourWorkerId, userId (the user who submitted it; none for catalogue rows),
 * hourWorkerNo, hourWorkerName, phone, sex ("1" female), birthDate, age, place (native place),
 * servicePlace ("province-city-district"), province, city, region (district), workEXP, money,
 * classId and serviceClass (the service classes' ids and names, type "2" tagType "0" of
 * "serviceTag"), tag (own tags), personal, hourWorkerPic, servicePics (paths), show ("1" listed),
 * isTrain, businessId, hotPhone, updateTime.
 * Table "employerDemand": demandId (also the employer id the screens send), userId, employerName,
 * employerPhone, employerPic, employerArds (address "province-city-district-street"), province,
 * city, region, serviceType (the service class text), money, serviceNum, serviceTime, hwt (hourly
 * or long-term), hygienic, vacation, area (home area), other, servicePics, isShow ("1" shown),
 * placeDate, updateTime.
 * Seeing a worker's or an employer's phone costs a contact fee: a "feeOrder" row (OrderApi pays it
 * through order/paymoney) with targetType "1" worker / "2" employer demand and targetId. Owners see
 * their own. Listed workers and shown demands keep a scrolling notice in HomeApi's "scrollInfo"
 * (position "1" workers, "2" demands). A business's employers are its published house orders
 * (OrderApi's "houseOrder" rows in status "3"); applications to serve a business are MerchantApi's
 * "serviceApply" rows.
 */
class HourlyApi {

    private static final String FEE = "1.00";

    static void register(StubServer s) {
        Store st = s.store;

        // Listed workers, newest first; classId is a JSON list of class ids (empty: all classes).
        s.on("hourWorker/hourWorkerList", r -> {
            List<String> wanted = filter(r.str("classId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> w : newestFirst(st.table("hourlyWorker"))) {
                if (!"0".equals(str(w.get("show"))) && (wanted.isEmpty() || !Collections.disjoint(wanted, list(w.get("classId"))))) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    for (String f : new String[]{"hourWorkerId", "hourWorkerName", "age", "money", "isTrain", "businessId",
                            "hotPhone", "region", "workEXP", "sex"}) {
                        bean.put(f, str(w.get(f)));
                    }
                    bean.put("hourWorkerPic", s.imageUrl(w.get("hourWorkerPic")));
                    bean.put("serviceClass", list(w.get("serviceClass")));
                    list.add(bean);
                }
            }
            return one("hourWorkerList", Store.page(list, r));
        });

        s.on("hourWorker/hourWorkerDet", r -> {
            Map<String, Object> w = worker(st, r.need("hourWorkerId", "缺少钟点工"));
            Map<String, Object> user = st.userByToken(r.str("token"));
            if ("0".equals(str(w.get("show"))) && !owns(user, w)) {
                throw new StubServer.Fail(1, "该钟点工已不再展示");
            }
            boolean bought = owns(user, w) || paid(st, user, "1", w.get("hourWorkerId"));
            Map<String, Object> bean = new LinkedHashMap<>();
            for (String f : new String[]{"hourWorkerId", "hourWorkerNo", "hourWorkerName", "age", "sex", "money", "place",
                    "region", "workEXP", "personal", "updateTime"}) {
                bean.put(f, str(w.get(f)));
            }
            bean.put("hourWorkerPic", s.imageUrl(w.get("hourWorkerPic")));
            bean.put("servicePics", s.imageUrls(list(w.get("servicePics"))));
            bean.put("classification", list(w.get("serviceClass")));
            // The text line under 标签: the worker's own tags.
            bean.put("serviceClass", String.join(" ", list(w.get("tag"))));
            bean.put("isBuy", bought ? "1" : "0");
            bean.put("phone", bought ? str(w.get("phone")) : "");
            bean.put("isCollection", CommonApi.collected(st, r, "4", w.get("hourWorkerId")) ? "1" : "0");
            bean.put("isComment", commented(st, user, w.get("hourWorkerId")) ? "1" : "0");
            return one("hourWorkerList", bean);
        });

        // The contact fee of a worker (type "1") or an employer demand (type "2"): an unpaid fee order.
        s.on("hourWorker/payEYHW", r -> {
            Map<String, Object> user = r.user();
            String type = r.str("type"), id = r.need("id", "缺少查看对象");
            Map<String, Object> target;
            if ("1".equals(type)) {
                target = worker(st, id);
            } else if ("2".equals(type)) {
                target = demand(st, id);
            } else {
                throw new StubServer.Fail(1, "查看类型不正确");
            }
            if (owns(user, target) || paid(st, user, type, id)) {
                throw new StubServer.Fail(1, "您已可查看联系方式，无需重复支付");
            }
            Map<String, Object> fee = null;
            for (Map<String, Object> f : st.table("feeOrder")) {
                if (same(f.get("userId"), user.get("userId")) && type.equals(str(f.get("targetType")))
                        && id.equals(str(f.get("targetId"))) && "0".equals(str(f.get("status")))) {
                    fee = f;
                }
            }
            if (fee == null) {
                fee = new LinkedHashMap<>();
                fee.put("userId", user.get("userId"));
                fee.put("money", FEE);
                fee.put("title", "1".equals(type) ? "查看钟点工联系方式" : "查看雇主联系方式");
                fee.put("status", "0");
                fee.put("targetType", type);
                fee.put("targetId", id);
                fee.put("createTime", Store.now());
                st.insert("feeOrder", "orderId", fee);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderId", fee.get("orderId"));
            data.put("price", fee.get("money"));
            return new StubServer.Answer(data, "请支付查看费用");
        });

        // ---- one's own worker profile

        s.on("hourWorker/applyHourWorker", r -> {
            Map<String, Object> user = r.user();
            if (own(st, user) != null) {
                throw new StubServer.Fail(1, "您已经是钟点工");
            }
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("userId", user.get("userId"));
            w.put("isTrain", "0");
            w.put("businessId", "");
            w.put("hotPhone", "");
            fillWorker(st, r, w);
            st.insert("hourlyWorker", "hourWorkerId", w);
            w.put("hourWorkerNo", "ZDG" + w.get("hourWorkerId"));
            user.put("isHourlyWorker", "1");
            notice(st, "1", w.get("hourWorkerId"), "0".equals(w.get("show")) ? null : w);
            return new StubServer.Answer(w.get("hourWorkerId"), "提交成功");
        });

        s.on("hourWorker/editHourWorker", r -> {
            Map<String, Object> w = own(st, r.user());
            if (w == null) {
                throw new StubServer.Fail(1, "您还不是钟点工");
            }
            fillWorker(st, r, w);
            notice(st, "1", w.get("hourWorkerId"), "0".equals(w.get("show")) ? null : w);
            return new StubServer.Answer(null, "修改成功");
        });

        s.on("hourWorker/hourlyWorkerDetails", r -> {
            Map<String, Object> w = own(st, r.user());
            if (w == null) {
                throw new StubServer.Fail(1, "您还不是钟点工");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("hourName", str(w.get("hourWorkerName")));
            d.put("hourNo", str(w.get("hourWorkerNo")));
            d.put("phone", str(w.get("phone")));
            d.put("sex", str(w.get("sex")));
            d.put("birthDate", str(w.get("birthDate")));
            d.put("age", str(w.get("age")));
            d.put("birthplace", str(w.get("place")));
            d.put("hometown", str(w.get("place")));
            d.put("workExp", str(w.get("workEXP")));
            d.put("adress", str(w.get("servicePlace")));
            d.put("money", str(w.get("money")));
            d.put("serviceClass", list(w.get("serviceClass")));
            d.put("tag", list(w.get("tag")));
            d.put("introduction", str(w.get("personal")));
            d.put("pic", s.imageUrl(w.get("hourWorkerPic")));
            d.put("servicePic", s.imageUrls(list(w.get("servicePics"))));
            d.put("status", str(w.get("show")));
            return d;
        });

        // ---- employer demands

        // Shown demands, newest first; classId is a JSON list of class names (empty or 全部: all).
        s.on("hourWorker/employerList", r -> {
            List<String> wanted = filter(r.str("classId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : newestFirst(st.table("employerDemand"))) {
                if ("1".equals(str(d.get("isShow"))) && (wanted.isEmpty() || wanted.contains(str(d.get("serviceType"))))) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("employerId", d.get("demandId"));
                    bean.put("employerPic", s.imageUrl(d.get("employerPic")));
                    bean.put("hourWorkerName", str(d.get("employerName")));
                    bean.put("region", str(d.get("region")));
                    bean.put("demand", str(d.get("serviceType")));
                    bean.put("money", str(d.get("money")));
                    bean.put("serviceClassId", str(d.get("serviceType")));
                    list.add(bean);
                }
            }
            return one("employerList", Store.page(list, r));
        });

        s.on("hourWorker/applyEmployer", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userId", user.get("userId"));
            d.put("employerPic", str(user.get("pic")));
            d.put("isShow", "1");
            d.put("placeDate", Store.now());
            fillDemand(st, r, d);
            st.insert("employerDemand", "demandId", d);
            notice(st, "2", d.get("demandId"), d);
            return new StubServer.Answer(d.get("demandId"), "发布成功");
        });

        s.on("hourWorker/editEmployer", r -> {
            Map<String, Object> d = ownDemand(st, r, "demandId");
            fillDemand(st, r, d);
            notice(st, "2", d.get("demandId"), "1".equals(d.get("isShow")) ? d : null);
            return new StubServer.Answer(null, "修改成功");
        });

        // A demand's page: hidden demands only for their owner, the phone once the fee is paid.
        s.on("hourWorker/employerDet", r -> {
            Map<String, Object> d = demand(st, r.need("employerId", "缺少雇主"));
            Map<String, Object> user = st.userByToken(r.str("token"));
            if (!"1".equals(str(d.get("isShow"))) && !owns(user, d)) {
                throw new StubServer.Fail(1, "该需求已不再展示");
            }
            return demandInfo(s, d, owns(user, d) || paid(st, user, "2", d.get("demandId")));
        });

        s.on("hourWorker/editEmployerDet", r -> demandInfo(s, ownDemand(st, r, "employerId"), true));

        s.on("hourWorker/demandList", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : newestFirst(st.table("employerDemand"))) {
                if (same(d.get("userId"), user.get("userId"))) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("demandId", d.get("demandId"));
                    bean.put("serviceAdrs", str(d.get("employerArds")));
                    bean.put("placeTime", str(d.get("placeDate")));
                    bean.put("isShow", "1".equals(str(d.get("isShow"))) ? 1 : 0);
                    list.add(bean);
                }
            }
            return one("demandList", Store.page(list, r));
        });

        // type "1" shows the demand, "0" hides it.
        s.on("hourWorker/showOrhideDemand", r -> {
            Map<String, Object> d = ownDemand(st, r, "demandId");
            String type = r.str("type");
            if (!"1".equals(type) && !"0".equals(type)) {
                throw new StubServer.Fail(1, "操作类型不正确");
            }
            d.put("isShow", type);
            notice(st, "2", d.get("demandId"), "1".equals(type) ? d : null);
            return new StubServer.Answer(null, "1".equals(type) ? "已展示" : "已取消展示");
        });

        s.on("hourWorker/delDemand", r -> {
            Map<String, Object> d = ownDemand(st, r, "demandId");
            st.table("employerDemand").remove(d);
            notice(st, "2", d.get("demandId"), null);
            return new StubServer.Answer(null, "删除成功");
        });

        // ---- a business's employers and applying to serve them

        // A published house order (a business's employer) as GuZhuInfoEntity reads it; the phone is
        // masked (contact goes through the business's customer service).
        s.on("business/employerDet", r -> {
            Map<String, Object> e = st.find("houseOrder", "orderId", r.need("employerId", "缺少雇主"));
            if (e == null || !"3".equals(str(e.get("status")))) {
                throw new StubServer.Fail(1, "雇主不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            for (String f : new String[]{"orderNo", "orderTime", "cleaningCycle", "cleaningTime", "homeArea", "makePeople",
                    "skillLv", "cleanClothing", "clothingIroning", "otherDemand", "serviceProject",
                    "preproduction", "serviceTime", "wagesExpect", "babyAge", "babySex", "auxiliaryHousework", "cookRequirement",
                    "serviceItems", "hygieneRequirement", "admissionArrangement", "child", "pets"}) {
                info.put(f, str(e.get(f)));
            }
            info.put("makePeople", str(e.get("makePeople")).isEmpty() ? str(e.get("cleaningNum")) : str(e.get("makePeople")));
            info.put("type", OrderApi.reservationType(e));
            info.put("serviceType", str(e.get("type")));
            info.put("employerName", str(e.get("contactName")));
            info.put("employerRegion", str(e.get("serviceAddress")));
            info.put("employerPhone", mask(str(e.get("contactPhone"))));
            Map<String, Object> b = st.find("business", "businessId", e.get("housId"));
            Object css = b == null ? null : b.get("css");
            info.put("css", css instanceof Map ? css : new LinkedHashMap<>());
            return one("reservationInfo", info);
        });

        // An application to serve a business (orderId: the employer it was made from), kept for the
        // shop's applicants list; one pending application per business.
        s.on("business/applyService", r -> {
            Map<String, Object> user = r.user();
            String businessId = r.need("businessId", "缺少商家");
            if (st.find("business", "businessId", businessId) == null) {
                throw new StubServer.Fail(1, "商家不存在");
            }
            String phone = r.need("phone", "请输入手机号").trim();
            if (!phone.matches("1\\d{10}")) {
                throw new StubServer.Fail(1, "手机号格式不正确");
            }
            String kind = r.need("businessType", "请选择家政类型");
            if (!Arrays.asList("0", "1", "2").contains(kind)) {
                throw new StubServer.Fail(1, "请选择家政类型");
            }
            for (Map<String, Object> a : st.table("serviceApply")) {
                if (same(a.get("userId"), user.get("userId")) && businessId.equals(str(a.get("businessId")))
                        && "0".equals(str(a.get("status")).isEmpty() ? "0" : str(a.get("status")))) {
                    throw new StubServer.Fail(1, "请勿重复申请服务，等待管理员操作");
                }
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("userId", user.get("userId"));
            a.put("businessId", businessId);
            a.put("status", "0");
            a.put("createTime", Store.now());
            for (String f : new String[]{"name", "place", "province", "city", "adress", "workExp", "money", "birthDay", "sex",
                    "marriage", "nation", "zodiac", "education", "height", "selfBrief", "orderId", "emergencyContact", "emergencyPhone"}) {
                a.put(f, blank(r.str(f)) ? "" : r.str(f).trim());
            }
            a.put("phone", phone);
            a.put("businessType", kind);
            a.put("portrait", picture(st, r.str("portrait"), new ArrayList<>()));
            a.put("servicePics", pictures(st, r.str("servicePics"), new ArrayList<>()));
            st.insert("serviceApply", "applicationId", a);
            return new StubServer.Answer(a.get("applicationId"), "提交成功");
        });
    }

    // ---- forms

    private static void fillWorker(Store st, StubServer.Req r, Map<String, Object> w) {
        String name = r.need("name", "请输入姓名").trim();
        String phone = r.need("phone", "请输入手机号").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail(1, "手机号格式不正确");
        }
        String pic = picture(st, r.need("pic", "请上传头像"), list(w.get("hourWorkerPic")));
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        for (String c : json(r.str("serviceClass"))) {
            // New forms send class ids, the edit form sends back the names it was shown.
            for (Map<String, Object> t : classes(st)) {
                if (c.equals(str(t.get("classId"))) || c.equals(str(t.get("serviceName")))) {
                    ids.add(str(t.get("classId")));
                    names.add(str(t.get("serviceName")));
                }
            }
        }
        w.put("hourWorkerName", name);
        w.put("phone", phone);
        w.put("sex", r.str("sex"));
        w.put("birthDate", r.str("birthday"));
        w.put("age", age(r.str("birthday")));
        w.put("place", r.str("place"));
        w.put("workEXP", r.str("workEXP"));
        String[] place = r.str("servicePlace").split("-");
        w.put("servicePlace", r.str("servicePlace"));
        w.put("province", place[0]);
        w.put("city", place.length > 1 ? place[1] : "");
        w.put("region", place[place.length - 1]);
        w.put("classId", ids);
        w.put("serviceClass", names);
        w.put("money", r.str("serviceMoney"));
        w.put("tag", json(r.str("tag")));
        w.put("hourWorkerPic", pic);
        w.put("personal", r.str("selfBrief"));
        w.put("show", "0".equals(r.str("show")) ? "0" : "1");
        w.put("servicePics", pictures(st, r.str("servicePics"), list(w.get("servicePics"))));
        w.put("updateTime", Store.now());
    }

    private static void fillDemand(Store st, StubServer.Req r, Map<String, Object> d) {
        String phone = r.need("phone", "请输入手机号").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail(1, "手机号格式不正确");
        }
        String kind = r.need("serviceClass", "请选择服务分类").trim();
        String address = r.need("employerAdrs", "请选择地址").trim();
        String[] parts = address.split("-");
        d.put("employerName", r.str("name"));
        d.put("employerPhone", phone);
        d.put("employerArds", address);
        d.put("province", parts[0]);
        d.put("city", parts.length > 1 ? parts[1] : "");
        d.put("region", parts.length > 2 ? parts[2] : parts[parts.length - 1]);
        d.put("serviceType", kind);
        d.put("money", r.str("serviceMoney"));
        d.put("serviceNum", r.str("serviceNum"));
        d.put("serviceTime", r.str("serviceTimes"));
        d.put("hwt", r.str("hourType"));
        d.put("hygienic", r.str("hygienic"));
        d.put("vacation", r.str("vacation"));
        d.put("other", r.str("other"));
        d.put("area", r.str("homeArea"));
        d.put("servicePics", pictures(st, r.str("pics"), list(d.get("servicePics"))));
        d.put("updateTime", Store.now());
    }

    /** ZdgXqInfoEntity; the phone masked unless it may be seen. */
    private static Map<String, Object> demandInfo(StubServer s, Map<String, Object> d, boolean bought) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String f : new String[]{"employerName", "employerArds", "serviceType", "money", "serviceNum", "serviceTime", "hwt",
                "hygienic", "vacation", "area", "other", "placeDate", "updateTime", "isShow"}) {
            info.put(f, str(d.get(f)));
        }
        info.put("employerId", d.get("demandId"));
        info.put("employerPhone", bought ? str(d.get("employerPhone")) : mask(str(d.get("employerPhone"))));
        info.put("isBuy", bought ? "1" : "0");
        info.put("servicePics", s.imageUrls(list(d.get("servicePics"))));
        return info;
    }

    // ---- rows

    private static Map<String, Object> worker(Store st, String id) {
        Map<String, Object> w = st.find("hourlyWorker", "hourWorkerId", id);
        if (w == null) {
            throw new StubServer.Fail(1, "钟点工不存在");
        }
        return w;
    }

    private static Map<String, Object> own(Store st, Map<String, Object> user) {
        for (Map<String, Object> w : st.table("hourlyWorker")) {
            if (same(w.get("userId"), user.get("userId"))) {
                return w;
            }
        }
        return null;
    }

    private static Map<String, Object> demand(Store st, String id) {
        Map<String, Object> d = st.find("employerDemand", "demandId", id);
        if (d == null) {
            throw new StubServer.Fail(1, "需求不存在");
        }
        return d;
    }

    private static Map<String, Object> ownDemand(Store st, StubServer.Req r, String field) {
        Map<String, Object> user = r.user();
        Map<String, Object> d = demand(st, r.need(field, "缺少需求"));
        if (!owns(user, d)) {
            throw new StubServer.Fail(1, "需求不存在");
        }
        return d;
    }

    private static boolean owns(Map<String, Object> user, Map<String, Object> row) {
        return user != null && same(row.get("userId"), user.get("userId"));
    }

    /** True when the user paid the contact fee of this worker ("1") or demand ("2"). */
    private static boolean paid(Store st, Map<String, Object> user, String type, Object id) {
        for (Map<String, Object> f : st.table("feeOrder")) {
            if (user != null && same(f.get("userId"), user.get("userId")) && type.equals(str(f.get("targetType")))
                    && same(f.get("targetId"), id) && "1".equals(str(f.get("status")))) {
                return true;
            }
        }
        return false;
    }

    /** True when the user has commented on the worker (comment list type "2"). */
    private static boolean commented(Store st, Map<String, Object> user, Object id) {
        for (Map<String, Object> c : st.table("comment")) {
            if (user != null && "2".equals(str(c.get("type"))) && same(c.get("relationId"), id) && same(c.get("userId"), user.get("userId"))) {
                return true;
            }
        }
        return false;
    }

    /** The service classes hourly workers choose from. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> classes(Store st) {
        for (Map<String, Object> g : st.table("serviceTag")) {
            if ("2".equals(str(g.get("type"))) && "0".equals(str(g.get("tagType"))) && g.get("serviceTag") instanceof List) {
                return (List<Map<String, Object>>) g.get("serviceTag");
            }
        }
        return new ArrayList<>();
    }

    /** Keeps the scrolling notice of a listed worker or shown demand; row null removes it. */
    private static void notice(Store st, String position, Object id, Map<String, Object> row) {
        st.table("scrollInfo").removeIf(n -> position.equals(str(n.get("position"))) && same(n.get("id"), id));
        if (row == null) {
            return;
        }
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("position", position);
        n.put("id", str(id));
        n.put("demand", "1".equals(position) ? String.join("、", list(row.get("serviceClass"))) : str(row.get("serviceType")));
        n.put("phone", str("1".equals(position) ? row.get("phone") : row.get("employerPhone")));
        n.put("province", str(row.get("province")));
        n.put("city", str(row.get("city")));
        n.put("time", Store.now());
        st.table("scrollInfo").add(n);
    }

    // ---- pictures

    /**
     * The stored path of a picture the form sends: an old one sent back, else an upload held here
     * (with or without the object storage bucket).
     */
    private static String picture(Store st, String key, List<String> old) {
        String k = key.trim();
        if (k.isEmpty() || "null".equals(k)) {
            return "";
        }
        for (String o : old) {
            if (o.equals(k)) {
                return o;
            }
        }
        String bucket = System.getProperty("app.oss.bucket", "housekeeping-app");
        for (String p : new String[]{k, bucket + "/" + k}) {
            if (st.file(p) != null) {
                return p;
            }
        }
        throw new StubServer.Fail(1, "图片未上传成功，请重新上传");
    }

    private static List<String> pictures(Store st, String json, List<String> old) {
        List<String> out = new ArrayList<>();
        for (String k : json(json)) {
            String p = picture(st, k, old);
            if (!p.isEmpty()) {
                out.add(p);
            }
        }
        return out;
    }

    // ---- values

    /** A JSON list of strings sent as text ("" or unreadable: none). */
    private static List<String> json(String text) {
        if (blank(text) || "null".equals(text.trim())) {
            return new ArrayList<>();
        }
        try {
            List<String> l = new Gson().fromJson(text, new TypeToken<List<String>>() {
            }.getType());
            return l == null ? new ArrayList<>() : l;
        } catch (JsonSyntaxException e) {
            throw new StubServer.Fail(1, "参数格式不正确");
        }
    }

    /** A list filter: its entries without the blank and 全部 (all) ones. */
    private static List<String> filter(String text) {
        List<String> out = new ArrayList<>();
        for (String v : json(text)) {
            if (!blank(v) && !"全部".equals(v)) {
                out.add(v);
            }
        }
        return out;
    }

    private static List<String> list(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                out.add(String.valueOf(o));
            }
        } else if (v != null && !String.valueOf(v).isEmpty()) {
            out.add(String.valueOf(v));
        }
        return out;
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String mask(String phone) {
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>(rows);
        Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }
}
