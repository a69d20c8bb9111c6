package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Addresses many screens share: banners, rich texts, collections, comments, file uploads. */
class CommonApi {

    static void register(StubServer s) {
        Store st = s.store;

        s.on("index/getBanner", r -> {
            List<Map<String, Object>> banner = new ArrayList<>();
            for (Map<String, Object> row : st.table("banner")) {
                if (String.valueOf(row.get("bannerType")).equals(r.str("bannerType"))) {
                    banner.add(s.withImageUrls(row, "picUrl"));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("banner", banner);
            return data;
        });

        s.on("other/getRichText", r -> {
            Map<String, Object> text = st.find("richText", "type", r.need("type", "缺少类型"));
            if (text == null) {
                throw new StubServer.Fail(1, "内容不存在");
            }
            return text;
        });

        // status "0" collects, anything else removes; type names the kind (business, person, goods...).
        s.on("basic/addOrDelCollection", r -> {
            Map<String, Object> user = r.user();
            String type = r.need("type", "缺少类型"), id = r.need("id", "缺少收藏对象");
            Map<String, Object> old = null;
            for (Map<String, Object> row : st.table("collection")) {
                if (row.get("userId").equals(user.get("userId")) && row.get("type").equals(type) && row.get("id").equals(id)) {
                    old = row;
                }
            }
            if ("0".equals(r.str("status"))) {
                if (old == null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("userId", user.get("userId"));
                    row.put("type", type);
                    row.put("id", id);
                    row.put("time", Store.now());
                    st.table("collection").add(row);
                }
                return new StubServer.Answer(null, "收藏成功");
            }
            st.table("collection").remove(old);
            return new StubServer.Answer(null, "取消收藏");
        });

        s.on("basic/commetList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (Map<String, Object> row : st.table("comment")) {
                if (String.valueOf(row.get("type")).equals(r.str("type"))
                        && String.valueOf(row.get("relationId")).equals(r.str("relationId"))) {
                    all.add(s.withImageUrls(row, "picUrl", "image"));
                    sum = sum.add(Store.money(row.get("score")));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", String.valueOf(all.size()));
            data.put("avgSco", all.isEmpty() ? 0 : sum.divide(BigDecimal.valueOf(all.size()), 1, BigDecimal.ROUND_HALF_UP));
            data.put("commList", Store.page(all, r));
            return data;
        });

        s.on("basic/uploadFile", r -> {
            if (!r.files.containsKey("file")) {
                throw new StubServer.Fail(1, "请选择文件");
            }
            return st.putFile(r.fileNames.get("file"), r.files.get("file"));
        });
    }

    /** True when the signed-in user (if any) collected this object. */
    static boolean collected(Store st, StubServer.Req r, String type, Object id) {
        Map<String, Object> user = st.userByToken(r.str("token"));
        for (Map<String, Object> row : st.table("collection")) {
            if (user != null && row.get("userId").equals(user.get("userId")) && row.get("type").equals(type)
                    && row.get("id").equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }
}
