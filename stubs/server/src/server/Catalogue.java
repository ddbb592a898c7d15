/*
 * Stand-in for the app's backend, not part of the app: the goods catalogue. Self-run goods
 * (data/catalogue/self.json: id, name, type, prices, category cid3, brand, shop, specs) and
 * platform goods per channel type (data/catalogue/platform.json) are the seed; goods details,
 * spec prices, searches and category lists are answered from them by what the request asks.
 * Goods not in the catalogue keep the detail data file's generated name and prices.
 */
package server;

import static server.Backend.money;
import static server.Backend.num;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {
    private static final Map<String, String> CHANNELS = Map.of("1", "拼多多", "2", "京东", "3", "淘宝", "7", "唯品会");

    private final DataFiles files;
    /** The goods that keyword lists (tkv1/get_goods) showed, by "type:goods_id": each opens as itself. */
    private final Map<String, Map<String, Object>> listed = new java.util.concurrent.ConcurrentHashMap<>();

    Catalogue(DataFiles files) {
        this.files = files;
    }

    @SuppressWarnings("unchecked")
    private List<Object> list(String name) {
        Object d = files.has(name) ? files.load(name, new HashMap<>()) : null;
        return d instanceof List ? (List<Object>) d : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> byKey(List<Object> list, String key, String value) {
        for (Object o : list) {
            if (o instanceof Map && String.valueOf(((Map<String, Object>) o).get(key)).equals(value)) return (Map<String, Object>) o;
        }
        return null;
    }

    /** The self-run goods with this id, or null when the catalogue has none. */
    Map<String, Object> self(String id) {
        return byKey(list("catalogue/self"), "id", id);
    }

    // ---- self-run goods ----

    /** The self-run detail (goods_dateils' "list") made that goods' own: type, name, prices, brand, shop and specs. */
    @SuppressWarnings("unchecked")
    void selfDetail(Map<String, Object> detail, String id) {
        Map<String, Object> g = self(id);
        if (g == null) return;
        for (String k : new String[]{"name", "subname", "type", "market_price", "brand_name", "shop_id"}) {
            if (g.containsKey(k)) detail.put(k, g.get(k));
        }
        detail.put("selling_price", num(g.get("selling_price")));
        if (g.get("sku_list") instanceof List) {
            List<Object> skus = (List<Object>) Json.copy(g.get("sku_list"));
            List<String> groups = new ArrayList<>();
            for (Object s : skus) {
                List<String> names = new ArrayList<>();
                for (Object v : (List<Object>) ((Map<String, Object>) s).get("val_list")) {
                    Map<String, Object> val = (Map<String, Object>) v;
                    names.add(String.valueOf(val.get("name")));
                    val.remove("add");
                    val.remove("stock");
                    val.put("isClick", true);
                    val.put("isSelect", false);
                }
                groups.add(((Map<String, Object>) s).get("name") + ":" + String.join("/", names));
            }
            detail.put("sku_list", skus);
            detail.put("sku_list_txt", String.join(" ", groups));
            detail.put("is_sku", skus.isEmpty() ? 0L : 1L);
        }
        String type = String.valueOf(g.get("type"));
        if ("6".equals(type) || "7".equals(type)) detail.put("stock", 50L);
    }

    /** The spec groups of a goods: its own, else those of the detail data file. */
    @SuppressWarnings("unchecked")
    private List<Object> specs(String goodsId) {
        Map<String, Object> g = self(goodsId);
        if (g != null && g.get("sku_list") instanceof List) return (List<Object>) g.get("sku_list");
        Map<String, String> q = new HashMap<>();
        q.put("id", goodsId);
        Object d = files.has("api/shang/goods_dateils") ? files.load("api/shang/goods_dateils", q) : null;
        Object l = d instanceof Map ? ((Map<String, Object>) d).get("list") : null;
        Object s = l instanceof Map ? ((Map<String, Object>) l).get("sku_list") : null;
        return s instanceof List ? (List<Object>) s : new ArrayList<>();
    }

    private double price(String goodsId) {
        Map<String, Object> g = self(goodsId);
        return g != null ? num(g.get("selling_price")) : 99.0;
    }

    /**
     * One spec (xuan_cku): the chosen value ids (code, "11,21") of goods id. Its id is goods id *
     * 10000 + the value ids in ascending order (two digits each), so a cart line or order can name it.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> sku(String goodsId, String code) {
        List<Integer> chosen = new ArrayList<>();
        for (String c : code.split(",")) {
            if (!c.trim().isEmpty()) chosen.add((int) num(c.trim()));
        }
        chosen.sort(null);
        List<String> names = new ArrayList<>();
        double price = price(goodsId);
        long stock = 100;
        long vals = 0;
        for (int v : chosen) {
            vals = vals * 100 + v;
            for (Object s : specs(goodsId)) {
                Map<String, Object> val = byKey((List<Object>) ((Map<String, Object>) s).get("val_list"), "id", String.valueOf(v));
                if (val == null) continue;
                names.add(String.valueOf(val.get("name")));
                price += num(val.getOrDefault("add", "0"));
                if (val.containsKey("stock")) stock = Math.min(stock, (long) num(val.get("stock")));
            }
        }
        if (names.isEmpty()) return Backend.map("id", 0L, "sku_code", code, "sku_stock", 0L, "sku_val", "", "sku_price", money(price));
        return Backend.map("id", (long) num(goodsId) * 10000 + vals, "sku_code", code, "sku_stock", stock, "sku_val", String.join(" ", names), "sku_price", money(price));
    }

    /** The spec a sku id (as made by sku()) stands for: its name and price; null for none. */
    Map<String, Object> skuOf(String goodsId, String skuId) {
        long sku = (long) num(skuId);
        long goods = (long) num(goodsId);
        if (sku / 10000 != goods || goods == 0) return null;
        long vals = sku % 10000;
        String code = vals >= 100 ? (vals / 100) + "," + (vals % 100) : String.valueOf(vals);
        Map<String, Object> s = sku(goodsId, code);
        return String.valueOf(s.get("sku_val")).isEmpty() ? null : s;
    }

    /** A self-run list row (Directly/goods, hc_direct/goods shape) for a catalogue goods. */
    private Map<String, Object> row(Map<String, Object> g) {
        String id = String.valueOf(g.get("id"));
        return Backend.map("id", id, "name", g.get("name"), "subname", g.get("subname"),
                "image", files.host() + "/img/goods" + id + ".png", "point", "10", "market_price", g.get("market_price"),
                "production_province", "浙江省", "production_city", "杭州市", "profits", "5.00", "profit", "5.00",
                "sale_num", "100", "type", g.get("type"), "selling_price", g.get("selling_price"), "share_commission", "5.00",
                "buy_return_commission", "5.00", "mall_name", "嗨创自营", "brand_id", g.getOrDefault("brand_id", ""),
                "pronoun", "人气推荐", "brand_name", g.getOrDefault("brand_name", ""), "ctime", "2024-05-01 10:00:00");
    }

    /** The ordinary self-run goods (type 1) that match the keyword (name), brand, shop and category sent. */
    @SuppressWarnings("unchecked")
    List<Object> find(Map<String, String> p) {
        String name = p.getOrDefault("name", p.getOrDefault("keyword", "")).trim();
        List<Object> found = new ArrayList<>();
        for (Object o : list("catalogue/self")) {
            Map<String, Object> g = (Map<String, Object>) o;
            if (!"1".equals(String.valueOf(g.get("type")))) continue;
            if (!name.isEmpty() && !(g.get("name") + " " + g.get("subname")).contains(name)) continue;
            if (!matches(p, "brand_id", g) || !matches(p, "shop_id", g) || !matches(p, "cid3", g)) continue;
            found.add(row(g));
        }
        return found;
    }

    private static boolean matches(Map<String, String> p, String key, Map<String, Object> g) {
        String v = p.getOrDefault(key, "");
        return v.isEmpty() || v.equals(String.valueOf(g.get(key)));
    }

    // ---- platform goods ----

    /**
     * A platform detail (get_info, getDetail) made the asked goods' own: its id, name, prices, pictures (served under
     * /img/ as the list rows' are), shop and discount (the catalogue's, as its list rows show them; else the channel's
     * shop and the price after the coupon over the price).
     */
    @SuppressWarnings("unchecked")
    void platformDetail(Map<String, Object> d, String type, String goodsId) {
        if (goodsId.isEmpty()) return;
        Object all = files.has("catalogue/platform") ? files.load("catalogue/platform", new HashMap<>()) : null;
        Object ofType = all instanceof Map ? ((Map<String, Object>) all).get(type) : null;
        Map<String, Object> g = ofType instanceof List ? byKey((List<Object>) ofType, "goods_id", goodsId) : null;
        if (g == null) g = listed.get(type + ":" + goodsId);
        String name = g != null ? String.valueOf(g.get("name")) : CHANNELS.getOrDefault(type, "") + "商品 " + goodsId;
        double price = g != null ? num(g.get("price")) : 10 + Math.abs(goodsId.hashCode() % 90) + 0.9;
        String p = money(price);
        String commission = money(price / 10);
        d.put("goods_id", goodsId);
        d.put("id", goodsId);
        d.put("type", type);
        d.put("name", name);
        for (String k : new String[]{"price", "buy_price"}) d.put(k, p);
        for (String k : new String[]{"share_commission", "buy_commission", "buy_return_commission", "share_max_commission"}) d.put(k, commission);
        double coupon = Math.floor(price / 5);
        d.put("coupon_amount", money(coupon));
        d.put("image", files.host() + "/img/goods" + type + "_" + goodsId + ".png");
        d.put("goods_banner", List.of(d.get("image"), files.host() + "/img/goods" + type + "_" + goodsId + "_2.png"));
        d.put("mall_name", g != null && g.containsKey("mall_name") ? g.get("mall_name") : CHANNELS.getOrDefault(type, "天猫") + "示例店铺");
        d.put("discount", g != null && g.containsKey("discount") ? String.valueOf(g.get("discount")) : money((price - coupon) / price));
        d.put("tpwd", "￥" + goodsId + "￥");
    }

    /** The goods of one channel category (jd/pdd cate_goods, cid): named after it and with their own ids. */
    @SuppressWarnings("unchecked")
    void categoryGoods(Object d, String cateFile, String cid, String nameKey) {
        if (cid.isEmpty() || !(d instanceof Map)) return;
        Object cates = files.has(cateFile) ? files.load(cateFile, new HashMap<>()) : null;
        if (cates instanceof Map) cates = ((Map<String, Object>) cates).get("cate");
        Map<String, Object> cate = cates instanceof List ? byKey((List<Object>) cates, "cid", cid) : null;
        if (cate == null) return;
        Object goods = ((Map<String, Object>) d).get("goods");
        if (!(goods instanceof List)) return;
        for (Object o : (List<Object>) goods) {
            Map<String, Object> g = (Map<String, Object>) o;
            g.put(nameKey, String.valueOf(g.get(nameKey)).replaceFirst("商品", cate.get("name") + "商品"));
            g.put("goods_id", cid + g.get("goods_id"));
        }
    }

    /** A keyword list's goods (named after the keyword): ids of their own per keyword, kept so that each opens as itself. */
    @SuppressWarnings("unchecked")
    void keywordGoods(Object d, String type, String keyword) {
        Object goods = d instanceof Map ? ((Map<String, Object>) d).get("list") : null;
        if (!(goods instanceof List)) return;
        for (Object o : (List<Object>) goods) {
            Map<String, Object> g = (Map<String, Object>) o;
            g.put("goods_id", (8000 + Math.floorMod(keyword.hashCode(), 1000)) + String.valueOf(g.get("goods_id")));
            listed.put(type + ":" + g.get("goods_id"), g);
        }
    }
}
