package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Start, SMS codes, signing in and the signed-in user. */
class AccountApi {

    static void register(StubServer s) {
        Store st = s.store;

        s.on("basic/getVerify", r -> {
            String phone = phone(r);
            st.sendCode(phone);
            return new StubServer.Answer(null, "验证码已发送");
        });

        s.on("basic/login", r -> {
            String phone = phone(r);
            if (!st.takeCode(phone, r.need("code", "请输入验证码"))) {
                throw new StubServer.Fail(1, "验证码错误");
            }
            Map<String, Object> user = st.find("user", "phone", phone);
            if (user == null) {
                user = newUser(st, phone, r);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", st.tokenFor(user));
            return new StubServer.Answer(data, "登录成功");
        });

        s.on("info/getUserInfo", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userInfo", publicUser(r.user()));
            return data;
        });

        s.on("basic/version", r -> {
            // The newest row of the version table against the version the app sends as "code".
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("type", "0");
            for (Map<String, Object> v : st.table("version")) {
                if (compare(String.valueOf(v.get("versionName")), r.str("code")) > 0) {
                    version.putAll(v);
                }
            }
            Map<String, Object> startup = new LinkedHashMap<>();
            Map<String, Object> user = st.userByToken(r.str("token"));
            int red = 0;
            for (Map<String, Object> envelope : st.table("redEnvelope")) {
                if (user == null || !received(st, user, envelope)) {
                    red = 1;
                }
            }
            startup.put("isRed", red);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", version);
            data.put("startupItem", startup);
            return data;
        });
    }

    static String phone(StubServer.Req r) {
        String phone = r.need("phone", "请输入手机号").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Fail(1, "手机号格式不正确");
        }
        return phone;
    }

    static Map<String, Object> newUser(Store st, String phone, StubServer.Req r) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("phone", phone);
        u.put("userName", "用户" + phone.substring(7));
        u.put("pic", "");
        u.put("balance", "0.00");
        u.put("sex", "");
        u.put("birthday", "");
        u.put("province", r.str("province"));
        u.put("city", r.str("city"));
        u.put("area", r.str("area"));
        u.put("beInvitation", r.str("invitationCode"));
        for (String flag : new String[]{"isAdmin", "isExcellentHelp", "isHourlyWorker", "isHouse", "isMerchant",
                "isPremiumAmount", "isPwd", "isStaff", "isVerified"}) {
            u.put(flag, "0");
        }
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("id", "1");
        u.put("vipLv", vip);
        st.insert("user", "userId", u);
        u.put("IM", u.get("userId"));
        return u;
    }

    /** The user as the app reads it: everything but what only the server keeps (pay password). */
    static Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> copy = new LinkedHashMap<>(u);
        copy.remove("payPassword");
        return copy;
    }

    static boolean received(Store st, Map<String, Object> user, Map<String, Object> envelope) {
        for (Map<String, Object> row : st.table("redEnvelopeReceived")) {
            if (row.get("userId").equals(user.get("userId")) && String.valueOf(row.get("redId")).equals(String.valueOf(envelope.get("redId")))) {
                return true;
            }
        }
        return false;
    }

    /** Compares dotted version names number by number. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
