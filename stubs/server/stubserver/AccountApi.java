/*
 * Registers the account handlers on a StubServer, each reading the request and the rows of its
 * Store and returning a map or an Answer; the app's handlers fail with StubServer.Fail code 1.
 * Signing in by SMS code, or by a WeChat uid together with a phone and its code, creates the user
 * on first use and returns a token from the Store. A phone change takes two calls in order:
 * info/verificationCode puts the user's id into a set that both handlers share, and
 * info/updatePhone refuses without that mark and removes it on success.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Start, SMS codes, signing in (by SMS code and by WeChat), the signed-in user's profile, phone and
 * pay password, signing out, help, feedback, contacts and sharing. Also a plain stand-in for
 * WeChat's own sign-in addresses (sns/...), over the "wxAccount" table.
 */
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

        s.on("basic/wxLogin", r -> {
            String wxUid = r.need("wxUid", "微信授权失败");
            Map<String, Object> user = st.find("user", "wxUid", wxUid);
            Map<String, Object> data = new LinkedHashMap<>();
            if (r.str("phone").isEmpty()) {
                // Signing in: a WeChat account with no bound phone has to bind one first.
                data.put("isPhone", user == null ? "0" : "1");
                data.put("token", user == null ? "" : st.tokenFor(user));
                return new StubServer.Answer(data, user == null ? "请绑定手机号" : "登录成功");
            }
            String phone = phone(r);
            if (!st.takeCode(phone, r.need("code", "请输入验证码"))) {
                throw new StubServer.Fail(1, "验证码错误");
            }
            user = st.find("user", "phone", phone);
            if (user != null && user.get("wxUid") != null && !wxUid.equals(user.get("wxUid"))) {
                throw new StubServer.Fail(1, "该手机号已绑定其他微信");
            }
            if (user == null) {
                user = newUser(st, phone, r);
                if (!r.str("nickName").isEmpty()) {
                    user.put("userName", r.str("nickName"));
                }
            }
            if (String.valueOf(user.get("pic")).isEmpty()) {
                user.put("pic", r.str("portrait"));
            }
            user.put("wxUid", wxUid);
            user.put("wxOpenid", r.str("wxPublicOpenid"));
            data.put("isPhone", "1");
            data.put("token", st.tokenFor(user));
            return new StubServer.Answer(data, "绑定成功");
        });

        s.on("basic/logout", r -> {
            st.dropToken(r.str("token"));
            return new StubServer.Answer(null, "退出成功");
        });

        // Field codes: "1" avatar (object key), "2" name, "3" sex ("0" male, "1" female), "4" birthday.
        s.on("info/updateUserInfo", r -> {
            Map<String, Object> user = r.user();
            String content = r.str("content").trim();
            switch (r.str("type")) {
                case "1":
                    user.put("pic", r.need("content", "请选择头像"));
                    break;
                case "2":
                    if (content.isEmpty()) {
                        throw new StubServer.Fail(1, "请输入昵称");
                    }
                    user.put("userName", content);
                    break;
                case "3":
                    if (!content.equals("0") && !content.equals("1")) {
                        throw new StubServer.Fail(1, "请选择性别");
                    }
                    user.put("sex", content);
                    break;
                case "4":
                    if (!isPastDate(content)) {
                        throw new StubServer.Fail(1, "请选择正确时间");
                    }
                    user.put("birthday", content);
                    break;
                default:
                    throw new StubServer.Fail(1, "修改类型不正确");
            }
            return new StubServer.Answer(null, "修改成功");
        });

        // Another user's invitation code, bound once.
        s.on("info/bindInvitationCode", r -> {
            Map<String, Object> user = r.user();
            String code = r.need("invitationCode", "请填写邀请码").trim();
            if (!String.valueOf(user.get("beInvitation")).isEmpty()) {
                throw new StubServer.Fail(1, "已绑定邀请码");
            }
            Map<String, Object> inviter = st.find("user", "invitationCode", code);
            if (inviter == null) {
                throw new StubServer.Fail(1, "邀请码不存在");
            }
            if (inviter == user) {
                throw new StubServer.Fail(1, "不能绑定自己的邀请码");
            }
            user.put("beInvitation", code);
            return new StubServer.Answer(null, "绑定成功");
        });

        // Changing the phone: the current phone's code first, then the new phone with its own code.
        Set<Object> oldPhoneChecked = new HashSet<>();
        s.on("info/verificationCode", r -> {
            Map<String, Object> user = r.user();
            String phone = phone(r);
            if (!phone.equals(user.get("phone"))) {
                throw new StubServer.Fail(1, "手机号与当前账号不符");
            }
            if (!st.takeCode(phone, r.need("code", "请输入验证码"))) {
                throw new StubServer.Fail(1, "验证码错误");
            }
            oldPhoneChecked.add(user.get("userId"));
            return new StubServer.Answer(null, "验证成功");
        });

        s.on("info/updatePhone", r -> {
            Map<String, Object> user = r.user();
            String phone = phone(r);
            if (!oldPhoneChecked.contains(user.get("userId"))) {
                throw new StubServer.Fail(1, "请先验证原手机号");
            }
            if (phone.equals(user.get("phone"))) {
                throw new StubServer.Fail(1, "新手机号不能与原手机号相同");
            }
            if (st.find("user", "phone", phone) != null) {
                throw new StubServer.Fail(1, "该手机号已被使用");
            }
            if (!st.takeCode(phone, r.need("code", "请输入验证码"))) {
                throw new StubServer.Fail(1, "验证码错误");
            }
            oldPhoneChecked.remove(user.get("userId"));
            user.put("phone", phone);
            return new StubServer.Answer(null, "更换成功");
        });

        s.on("info/resetTransactionPwd", r -> {
            Map<String, Object> user = r.user();
            String phone = phone(r);
            if (!phone.equals(user.get("phone"))) {
                throw new StubServer.Fail(1, "手机号与当前账号不符");
            }
            String pwd = r.need("pwd", "请输入新密码");
            if (!st.takeCode(phone, r.need("code", "请输入验证码"))) {
                throw new StubServer.Fail(1, "验证码错误");
            }
            user.put("payPassword", pwd);
            user.put("isPwd", "1");
            return new StubServer.Answer(null, "设置成功");
        });

        s.on("info/helpCenter", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : st.table("help")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(row.get("id")));
                item.put("title", row.get("title"));
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("helpCenter", Store.page(list, r));
            return data;
        });

        s.on("info/helpCenterDet", r -> {
            Map<String, Object> row = st.find("help", "id", r.need("id", "缺少编号"));
            if (row == null) {
                throw new StubServer.Fail(1, "内容不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("path", "");
            data.put("text", row.get("text"));
            return data;
        });

        s.on("info/feedback", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("userId"));
            row.put("content", r.need("content", "填写您的意见或建议"));
            row.put("photo", r.str("photo"));
            row.put("time", Store.now());
            st.insert("feedback", "id", row);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("path", "");
            data.put("text", row.get("id"));
            return new StubServer.Answer(data, "提交成功，感谢您的反馈");
        });

        s.on("info/getCustomerService", r -> {
            if (st.table("customerService").isEmpty()) {
                throw new StubServer.Fail(1, "暂无客服信息");
            }
            return st.table("customerService").get(0);
        });

        // The share link and text; a signed-in user's link carries the user's invitation code.
        s.on("other/getShareItInfo", r -> {
            if (st.table("share").isEmpty()) {
                throw new StubServer.Fail(1, "暂无分享内容");
            }
            Map<String, Object> share = st.table("share").get(0);
            Map<String, Object> user = st.userByToken(r.str("token"));
            String code = user == null ? "" : String.valueOf(user.get("invitationCode"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", code);
            data.put("path", share.get("path") + (code.isEmpty() ? "" : "?code=" + code));
            data.put("text", share.get("text"));
            return data;
        });

        // WeChat's sign-in, plainly: an authorization code WeChat gave an account (row of "wxAccount")
        // is exchanged once for an access token, which then reads the account's profile.
        s.onRaw("sns/oauth2/access_token", r -> {
            // WeChat's endpoint also takes appid and secret and checks them; this one reads only
            // code and grant_type, so any app credentials are accepted.
            Map<String, Object> account = r.str("code").isEmpty() ? null : st.find("wxAccount", "code", r.str("code"));
            if (account == null || !"authorization_code".equals(r.str("grant_type"))) {
                return wxError(40029, "invalid code");
            }
            account.remove("code");
            account.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("access_token", account.get("accessToken"));
            // The token is reported as lasting 7200 seconds, but nothing here expires it: it stays
            // valid until another exchange for the same account replaces it. No refresh_token is
            // returned either, unlike WeChat.
            data.put("expires_in", 7200);
            data.put("openid", account.get("openid"));
            data.put("scope", "snsapi_userinfo");
            data.put("unionid", account.get("unionid"));
            return data;
        });

        s.onRaw("sns/userinfo", r -> {
            Map<String, Object> account = r.str("access_token").isEmpty() ? null : st.find("wxAccount", "accessToken", r.str("access_token"));
            if (account == null || !String.valueOf(account.get("openid")).equals(r.str("openid"))) {
                return wxError(40001, "invalid credential, access_token is invalid or not latest");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            // Only these five fields are returned; WeChat's reply also carries province, city,
            // country and privilege.
            for (String f : new String[]{"openid", "nickname", "sex", "headimgurl", "unionid"}) {
                data.put(f, account.get(f));
            }
            return data;
        });

        s.on("info/getUserInfo", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> user = publicUser(r.user());
            // The screens load the avatar as given, so it goes out as its address under the image root.
            user.put("pic", s.imageUrl(user.get("pic")));
            data.put("userInfo", user);
            return data;
        });

        s.on("basic/version", r -> {
            // The highest version of the version table above the one the app sends as "code".
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("type", "0");
            String newest = r.str("code");
            for (Map<String, Object> v : st.table("version")) {
                if (compare(String.valueOf(v.get("versionName")), newest) > 0) {
                    newest = String.valueOf(v.get("versionName"));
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
        u.put("invitationCode", "YQ" + u.get("userId"));
        return u;
    }

    /** The user as the app reads it: everything but what only the server keeps (pay password). */
    static Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> copy = new LinkedHashMap<>(u);
        copy.remove("payPassword");
        return copy;
    }

    static Map<String, Object> wxError(int code, String msg) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("errcode", code);
        err.put("errmsg", msg);
        return err;
    }

    /** A yyyy-MM-dd date not after today. */
    static boolean isPastDate(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return text.matches("\\d{4}-\\d{2}-\\d{2}") && !f.parse(text).after(new java.util.Date());
        } catch (ParseException e) {
            return false;
        }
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
