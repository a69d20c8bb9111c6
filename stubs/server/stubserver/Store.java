package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stub server's in-memory store: tables of rows (maps) seeded from seed.json, users with their
 * tokens, the SMS codes made per phone, and uploaded files.
 */
public class Store {

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Each order row's status as last told to its user (HomeApi's order messages). */
    final Map<Map<String, Object>, String> toldStatus = new IdentityHashMap<>();
    private final Random random = new Random();
    private long lastId = 1000;

    /** A store holding the rows of seed.json. */
    public static Store seeded() {
        Store s = new Store();
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> seed = new Gson().fromJson(in,
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
                    }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
                for (Map<String, Object> row : e.getValue()) {
                    s.table(e.getKey()).add(clean(row));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        return s;
    }

    /** Back to the rows of seed.json alone, with no sign-ins, codes or files: where each test starts. */
    public synchronized void reset() {
        tables.clear();
        tables.putAll(seeded().tables);
        tokens.clear();
        codes.clear();
        files.clear();
        toldStatus.clear();
    }

    /** Gson reads every JSON number as a double; whole numbers become longs again. */
    private static Map<String, Object> clean(Map<String, Object> row) {
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getValue() instanceof Double && (Double) e.getValue() == Math.rint((Double) e.getValue())) {
                e.setValue(((Double) e.getValue()).longValue());
            }
        }
        return row;
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** The first row of a table whose field equals the value (compared as text), or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row with a fresh id under the given id field and returns it. */
    public Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
        row.put(idField, nextId());
        table(table).add(row);
        return row;
    }

    /** The rows of one page: "page" counts from 1, "rows" (20 when absent) per page. */
    public static <T> List<T> page(List<T> all, StubServer.Req r) {
        int rows = Math.max(1, r.num("rows", 20));
        int from = (Math.max(1, r.num("page", 1)) - 1) * rows;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static BigDecimal money(Object v) {
        try {
            return new BigDecimal(String.valueOf(v).trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(1, "金额不正确");
        }
    }

    // ---- money

    /**
     * Pays from the user's balance with the pay password: a missing or wrong password, or too small
     * a balance, is refused. The payment is kept in the "consumption" table.
     */
    public void payFromBalance(Map<String, Object> user, Object amount, String password, String title) {
        BigDecimal due = money(amount);
        if (user.get("payPassword") == null) {
            throw new StubServer.Fail(1, "请先设置支付密码");
        }
        if (!String.valueOf(user.get("payPassword")).equals(password)) {
            throw new StubServer.Fail(1, "支付密码错误");
        }
        BigDecimal balance = money(user.get("balance"));
        if (balance.compareTo(due) < 0) {
            throw new StubServer.Fail(1, "余额不足");
        }
        user.put("balance", balance.subtract(due).toPlainString());
        record(user, due.negate(), title);
    }

    /** Adds money to the balance (a red envelope, a refund) and records it. */
    public void credit(Map<String, Object> user, Object amount, String title) {
        BigDecimal add = money(amount);
        user.put("balance", money(user.get("balance")).add(add).toPlainString());
        record(user, add, title);
    }

    private void record(Map<String, Object> user, BigDecimal amount, String title) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.get("userId"));
        row.put("money", amount.toPlainString());
        row.put("title", title);
        row.put("time", now());
        insert("consumption", "id", row);
        for (java.util.function.Consumer<Map<String, Object>> c : afterRecord) {
            c.accept(user);
        }
    }

    /** Called with the user after each balance change is recorded (flags that follow the money). */
    public final List<java.util.function.Consumer<Map<String, Object>>> afterRecord = new ArrayList<>();

    /**
     * A WeChat or Alipay order for an amount: only the signed order is made, which the app hands to
     * the provider's SDK. No provider answers here, so it stays unpaid (kept in "payment").
     */
    public Map<String, Object> unpaidOrder(Map<String, Object> user, String orderId, Object amount, String method) {
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("userId", user.get("userId"));
        pay.put("orderId", orderId);
        pay.put("money", money(amount).toPlainString());
        pay.put("method", method);
        pay.put("status", "unpaid");
        insert("payment", "payId", pay);
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("appid", "YOUR_WEIXIN_APP_ID");
        wx.put("partnerid", "stub");
        wx.put("prepayid", "prepay" + pay.get("payId"));
        wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("package", "Sign=WXPay");
        wx.put("sign", "unsigned");
        pay.put("wxSign", new Gson().toJson(wx));
        pay.put("aliSign", "out_trade_no=" + pay.get("payId") + "&total_amount=" + pay.get("money"));
        return pay;
    }

    // ---- users, tokens and SMS codes

    /** Makes a code for the phone; it is printed, as an SMS gateway would send it. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stub sms] " + phone + " -> " + code);
        return code;
    }

    public String codeOf(String phone) {
        return codes.get(phone);
    }

    /** True once for the right code; a code is used up by a successful check. */
    public boolean takeCode(String phone, String code) {
        if (code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    public Map<String, Object> userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : find("user", "userId", id);
    }

    public String tokenFor(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, String.valueOf(user.get("userId")));
        return token;
    }

    public void dropToken(String token) {
        tokens.remove(token);
    }

    // ---- files

    /** Keeps an upload and returns its path under the image root. */
    public String putFile(String name, byte[] bytes) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String path = "upload/" + nextId() + ext;
        files.put(path, bytes);
        return path;
    }

    public void putFileAt(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public byte[] file(String path) {
        return files.get(path);
    }
}
