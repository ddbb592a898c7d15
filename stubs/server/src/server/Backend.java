/*
 * Stand-in for the app's backend, not part of the app: the answers that depend on who asks and on
 * what was done before. It checks phone + password against a small user table, issues tokens,
 * refuses requests that need a login without an issued token (result -2, or -1 for the platform
 * orders: the codes the app's screens treat as "log in first"), and keeps per-user addresses, cart, self-run orders (with after-sale requests and evaluations), collections, sign-in,
 * travellers, withdrawal account, profile, WeChat binding, red packets, friends, balances and
 * withdrawals, picked order addresses, reviews and channel authorisations in memory, and the uploaded
 * pictures. Goods, searches and category lists are answered from the catalogue (Catalogue). Every
 * other path answers from its data file.
 * Withdrawals and balance payments lower the balance; WeChat and Alipay payments never complete.
 */
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Backend {
    static final String DEMO_PHONE = "13800138000";
    static final String DEMO_PASSWORD = "123456";
    /** The SMS code every get_sms "sends"; register, retrieve_pass and set_pay_pass check it. */
    static final String SMS_CODE = "123456";

    /** Paths (or path prefixes ending in '/') that need a logged-in user. */
    private static final List<String> PRIVATE = Arrays.asList(
            "api/chen/", "api/hong/", "api/myorder/", "api/signin/", "api/pusher/", "api/my_team/",
            "api/Tbkorder/", "api/travel_order/", "api/travel_order_show/", "api/merchants/",
            "api/shang/place_order", "api/shang/add_cart", "api/shang/define_view", "api/shang/pay_order",
            "api/shang/pay_money", "api/shang/xuan_address", "api/tkv1/add_collect", "api/tkv1/del_collect",
            "api/travel_line/addCollect", "api/travel_line/cancelCollect", "api/kill/apply", "api/kill/kill",
            "api/brand_kill/can_kill", "api/tbkv1/get_spread_url", "api/tb/get_pwd", "api/common/tb_is_auth",
            "api/common/pdd_is_auth", "api/pdd/authority_bind_url", "api/pdd/authority_query",
            "api/user/");
    /** Exceptions under the private prefixes: pages anyone may read. */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "api/user/news_content", "api/user/news_dateils", "api/user/set_meiqia_id", "api/myorder/apply", "api/myorder/get_expess"));

    private final DataFiles files;
    private final Catalogue catalogue;
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> usersByOpenid = new HashMap<>();
    /** Uploaded pictures by file name, served back under /upload/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 5000;

    static final class User {
        final String uid;
        final String phone;
        String pass;
        String payPass;
        boolean signedToday;
        String alipay;
        List<Object> banks;
        List<Object> addresses;
        List<Object> cart;
        List<Object> orders;
        List<Object> lineCollects;
        List<Object> travellers;
        List<Object> tourOrders;
        Map<String, Object> merchant;
        final Set<String> goodsCollects = new HashSet<>();
        final Map<String, List<Object>> pending = new HashMap<>();
        /** After-sale requests by id; goods lines (order goods ids) already evaluated. */
        final Map<String, Map<String, Object>> services = new HashMap<>();
        final Set<String> evaluated = new HashSet<>();
        /** Profile, red packets, friends, balances and withdrawals; logins counts the logins so far. */
        Account account;
        String openid;
        int logins;
        /** The address picked for each pending order (xuan_address); reviews kept by evaluate; authorisations granted. */
        final Map<String, Map<String, Object>> pendingAddress = new HashMap<>();
        final List<Object> reviews = new ArrayList<>();
        boolean pddAuth;
        boolean tbAuth;

        User(String uid, String phone, String pass) {
            this.uid = uid;
            this.phone = phone;
            this.pass = pass;
        }
    }

    Backend(DataFiles files) {
        this.files = files;
        this.catalogue = new Catalogue(files);
        User demo = new User("1001", DEMO_PHONE, md5(DEMO_PASSWORD));
        demo.logins = 1;
        usersByPhone.put(demo.phone, demo);
    }

    synchronized Map<String, Object> handle(String api, Map<String, String> p) {
        User u = usersByToken.get(p.getOrDefault("token", ""));
        if (u == null && needsLogin(api)) return answer(notLoggedInCode(api), "请先登录", null);
        switch (api) {
            case "api/login/logon": return logon(p);
            case "api/login/wx_login": return wxLogin(p);
            case "api/login/wx_login_register": return wxRegister(p);
            case "api/user/gerenxinxi": return ok(map("list", account(u).profile));
            case "api/user/userInfo": return saveProfile(u, p);
            case "api/user/user_image": return userImage(u, p);
            case "api/common/uplod_img": return upload(p.getOrDefault("base64", ""));
            case "api/common/duo_uplod_img": return uploads(p);
            case "api/user/my_part": return ok(paged(map("part", money(account(u).part), "list", account(u).partLog), p));
            case "api/user/friends_num":
            case "api/user/friends_num_logs": return ok(paged(map("friends_num", account(u).friends, "list", account(u).friendLog), p));
            case "api/user/wallet": return ok(paged(map("balance", money(account(u).balance), "list", account(u).walletLog), p));
            case "api/user/tx_record": return ok(paged(map("list", account(u).txLog), p));
            case "api/pusher/tx_record": return ok(paged(map("list", account(u).teamTxLog), p));
            case "api/my_team/index": return team(u, p);
            case "api/user/day_order": return dayOrders(u, p);
            case "api/user/invite_poster": return invitePoster(u, p);
            case "api/index/red_packet_exchange": return packetExchange(u, p);
            case "api/index/zeng_list": return exchangeGoods(api, "list", p);
            case "api/index/travel_goods": return exchangeGoods(api, "goods", p);
            case "api/index/red_packet_exchange_recommend": return exchangeGoods(api, null, p);
            case "api/common/get_sms": return getSms(p);
            case "api/login/register": return register(p);
            case "api/login/retrieve_pass": return retrievePass(p);
            case "api/user/edit_pass": return editPass(u, p);
            case "api/user/opinion": return answer(1, "提交成功", null);
            case "api/user/user_jin": return cancelAccount(u);
            case "api/user/set_pay_pass": return setPayPass(u, p);
            case "api/user/index": return mine(u, p);
            case "api/signin/info": return signInfo(u, p);
            case "api/signin/create": return signCreate(u);
            case "api/hong/address": return ok(map("lsit", addresses(u)));
            case "api/hong/jia_address": return saveAddress(u, p, null);
            case "api/hong/xiu_address": return saveAddress(u, p, find(addresses(u), "id", p.get("id")));
            case "api/hong/delete_address": return remove(addresses(u), "id", p.get("id"), "地址不存在");
            case "api/hong/set_default_address": return setDefault(u, p);
            case "api/shang/xuan_address": return selectAddress(u, p);
            case "api/chen/cart": return ok(map("lsit", cart(u)));
            case "api/shang/add_cart": return addCart(u, p);
            case "api/chen/cart_delete": return cartDelete(u, p);
            case "api/chen/num_cart": return numCart(u, p);
            case "api/chen/place_cart": return placeCart(u, p);
            case "api/shang/place_order": return placeOrder(u, p);
            case "api/shang/define_view": return defineView(u, p);
            case "api/shang/pay_order": return payOrder(u, p);
            case "api/myorder/zaici_pay": return rePay(u, p);
            case "api/shang/pay_money": return payMoney(u, p);
            case "api/user/tx": return withdraw(u, p, false);
            case "api/pusher/tx": return withdraw(u, p, true);
            case "api/myorder/order": return orderList(u, p);
            case "api/myorder/order_dateils": return orderDetail(u, p);
            case "api/shang/xuan_cku": return skuStock(p);
            case "api/myorder/qu_order": return orderState(u, p, 1, 6, "已取消", "该订单不能取消");
            case "api/myorder/service_quxiao": return withdrawService(u, p);
            case "api/myorder/receiving": return orderState(u, p, 3, 4, "待评价", "该订单不能确认收货");
            case "api/myorder/order_delete": return remove(orders(u), "id", p.get("id"), "订单不存在");
            case "api/shang/goods_dateils": return selfGoodsDetail(u, p);
            case "api/myorder/service_view": return serviceView(u, p);
            case "api/myorder/service": return applyService(u, p);
            case "api/myorder/service_dateils": return serviceDetail(u, p);
            case "api/myorder/service_list": return serviceList(p);
            case "api/myorder/xuan_goods": return goodsToEvaluate(u, p);
            case "api/myorder/evaluate": return evaluate(u, p);
            case "api/myorder/cha_evaluate": return reviews(u, p, true);
            case "api/shang/evaluate_list": return reviews(u, p, false);
            case "api/Directly/goods": return selfSearch(p);
            case "api/hc_direct/goods": return selfCategory(p);
            case "api/jd/cate_goods": return cateGoods(api, "api/jd/index", "name", p);
            case "api/pdd/cate_goods": return cateGoods(api, "api/pdd/cate", "title", p);
            case "api/tkv1/get_goods": return keywordGoods(api, p);
            case "api/tb/seckill": return seckill(p);
            case "api/index/share": return share(u, p);
            case "api/tbkv1/get_spread_url": return ok(map("url", files.host() + "/h5/spread_" + p.getOrDefault("type", "") + "_" + p.getOrDefault("goods_id", "") + ".html"));
            case "api/travel_line/lists": return ok(paged(cityLines(p), p));
            case "api/pdd/authority_bind_url": return ok(pddAuth(u, true));
            case "api/pdd/authority_query":
            case "api/common/pdd_is_auth": return ok(pddAuth(u, false));
            case "api/common/tb_is_auth": return ok(map("is_auth", u.tbAuth ? 1 : 0));
            case "api/tbk/get_url": if (u != null) return tbAuthUrl(u); break;
            case "api/tkv1/add_collect": u.goodsCollects.add(p.getOrDefault("goods_id", "")); return answer(1, "收藏成功", map());
            case "api/tkv1/del_collect": u.goodsCollects.remove(p.getOrDefault("goods_id", "")); return answer(1, "已取消收藏", map());
            case "api/tkv1/get_info":
            case "api/tkv1/getDetail": return goodsDetail(api, u, p);
            case "api/travel_line/addCollect": return lineCollect(u, p, true);
            case "api/travel_line/cancelCollect": return lineCollect(u, p, false);
            case "api/user/travelCollectList": return ok(lineCollects(u));
            case "api/travel_line/detail": return lineDetail(u, p);
            case "api/travel_order/traveler_list": return ok(paged(map("list", travellers(u)), p));
            case "api/travel_order/del_traveler": return remove(travellers(u), "id", p.getOrDefault("traveler_id", p.get("id")), "出行人不存在");
            case "api/travel_order/save_traveler": return saveTraveller(u, p);
            case "api/merchants_shop/lineAll": return ok(paged(shopLines(p), p));
            case "api/travel_line/search": return ok(paged(searchLines(p), p));
            case "api/travel_departure/search": return ok(departures(p));
            case "api/merchants/my_state": return ok(merchant(u));
            case "api/merchants/apply": return merchantApply(u, p);
            case "api/travel_order_show/order_details": return tourOrderDetail(u, p);
            case "api/travel_order_show/ckeck_cancel": return tourCancelCheck(u, p);
            case "api/travel_order/pay_order": return tourPay(u, p);
            case "api/travel_item/datePriceList": return datePrices(p);
            case "api/merchants/price": return merchantPay(p);
            case "api/travel_order/save_order": return saveTourOrder(u, p);
            case "api/travel_order/make_up": return makeUp(p);
            case "api/travel_order/write_order": return writeOrder(u, p);
            case "api/travel_order_show/order_list": return tourOrderList(u, p);
            case "api/travel_order_show/save_cancel": return tourCancel(u, p);
            case "api/user/binding": return bind(u, p);
            case "api/user/unbinding": u.alipay = null; return answer(1, "已解绑", map());
            case "api/user/withdrawal_way": return withdrawalWay(u);
            case "api/user/bang_yin": if (p.containsKey("bank_id")) return addBank(u, p); break;
            case "api/user/bank_delete": return remove(banks(u), "id", p.get("id"), "银行卡不存在");
            case "api/user/my_bank": return myBanks(u);
            case "api/Tbkorder/index": return chanelOrders(p);
            case "api/my_team/orderList": return teamOrders(p);
            case "api/Tbkorder/read": return chanelOrder(p);
            default: break;
        }
        if (!files.has(api)) return answer(0, "该功能暂未开放", null);
        return ok(paged(files.load(api, p), p));
    }

    /** The name a logged-in user shows in the live room's chat (the phone with its middle hidden); null for an unknown token. */
    synchronized String chatName(String token) {
        User u = token == null ? null : usersByToken.get(token);
        return u == null ? null : u.phone.substring(0, 3) + "****" + u.phone.substring(7);
    }

    /**
     * The app checks two codes for "log in first": ChanelOrderFragment compares with
     * HttpConstant.HTTP_ERROR_LOGIN (-1) for the platform orders; NavMineFragment and the other
     * presenters that check one compare with -2 ("user info expired").
     */
    static int notLoggedInCode(String api) {
        return api.startsWith("api/Tbkorder/") ? -1 : -2;
    }

    private static boolean needsLogin(String api) {
        if (PUBLIC.contains(api)) return false;
        for (String s : PRIVATE) {
            if (s.endsWith("/") ? api.startsWith(s) : api.equals(s)) return true;
        }
        return false;
    }

    // ---- answers ----

    static Map<String, Object> answer(int result, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return answer(1, "", data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Pages after the first have no more items: the lists in the answer come back empty. */
    @SuppressWarnings("unchecked")
    static Object paged(Object data, Map<String, String> p) {
        String page = p.getOrDefault("p", p.getOrDefault("page", p.getOrDefault("pageIndex", "1")));
        int n;
        try {
            n = Integer.parseInt(page.trim());
        } catch (NumberFormatException e) {
            n = 1;
        }
        if (n <= 1) return data;
        if (data instanceof List) return new ArrayList<>();
        if (data instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) data).entrySet()) {
                if (e.getValue() instanceof List) e.setValue(new ArrayList<>());
            }
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private List<Object> seed(String api, String key) {
        Object d = files.has(api) ? files.load(api, new HashMap<>()) : null;
        if (key != null && d instanceof Map) d = ((Map<String, Object>) d).get(key);
        return d instanceof List ? (List<Object>) d : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(List<Object> list, String key, String value) {
        if (value == null) return null;
        for (Object o : list) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (value.equals(String.valueOf(m.get(key)))) return m;
        }
        return null;
    }

    private static Map<String, Object> remove(List<Object> list, String key, String value, String missing) {
        Map<String, Object> m = find(list, key, value);
        if (m == null) return answer(0, missing, null);
        list.remove(m);
        return answer(1, "删除成功", map());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double num(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    // ---- accounts ----

    private Map<String, Object> logon(Map<String, String> p) {
        User u = usersByPhone.get(p.getOrDefault("phone", ""));
        String pass = p.getOrDefault("pass", "");
        if (u == null || !u.pass.equalsIgnoreCase(pass)) return answer(0, "手机号或密码错误", null);
        return loggedIn(u);
    }

    private Map<String, Object> getSms(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) return answer(0, "请输入正确的手机号", null);
        // Only the fixed code is recorded and no message goes out, whereas an SMS service delivers
        // the code to the phone.
        smsCodes.put(phone, SMS_CODE);
        return answer(1, "验证码已发送", map());
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    private static Map<String, Object> registerBean(String token, String uid, String order) {
        return map("token", token, "center", "", "order", order, "order_id", order, "ktx_shouyi", "0.00",
                "is_phone", "1", "id", uid, "url", "", "uid", uid);
    }

    private Map<String, Object> register(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) return answer(0, "请输入正确的手机号", null);
        if (!codeOk(phone, p.get("phone_code"))) return answer(0, "验证码错误", null);
        if (usersByPhone.containsKey(phone)) return answer(0, "该手机号已注册", null);
        if ("1".equals(p.get("type"))) return answer(1, "验证成功", registerBean("", "", ""));
        String pass = p.getOrDefault("pass", "");
        if (pass.isEmpty()) return answer(0, "请设置密码", null);
        User u = new User(String.valueOf(nextId++), phone, pass);
        usersByPhone.put(phone, u);
        smsCodes.remove(phone);
        if (p.containsKey("sex")) account(u).profile.put("sex", (long) num(p.get("sex")));
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, u);
        return answer(1, "注册成功", registerBean(token, u.uid, ""));
    }

    private Map<String, Object> retrievePass(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        User u = usersByPhone.get(phone);
        if (u == null) return answer(0, "该手机号未注册", null);
        if (!codeOk(phone, p.get("phone_code"))) return answer(0, "验证码错误", null);
        if ("1".equals(p.get("type"))) return answer(1, "验证成功", registerBean("", u.uid, ""));
        if (p.getOrDefault("pass", "").isEmpty()) return answer(0, "请输入新密码", null);
        u.pass = p.get("pass");
        smsCodes.remove(phone);
        return answer(1, "密码已重置", registerBean("", u.uid, ""));
    }

    private Map<String, Object> editPass(User u, Map<String, String> p) {
        if (!u.phone.equals(p.get("phone"))) return answer(0, "手机号与当前账号不符", null);
        if (!codeOk(u.phone, p.get("phone_code"))) return answer(0, "验证码错误", null);
        if (p.getOrDefault("pass", "").isEmpty()) return answer(0, "请输入新密码", null);
        u.pass = p.get("pass");
        smsCodes.remove(u.phone);
        return answer(1, "密码修改成功", registerBean(p.get("token"), u.uid, ""));
    }

    /** Cancels the account: its phone, tokens and WeChat binding are dropped, so neither the old token nor the password works. */
    private Map<String, Object> cancelAccount(User u) {
        usersByPhone.remove(u.phone);
        usersByToken.values().removeIf(x -> x == u);
        usersByOpenid.values().removeIf(x -> x == u);
        return answer(1, "账号已注销", map());
    }

    private Map<String, Object> setPayPass(User u, Map<String, String> p) {
        if (!codeOk(u.phone, p.get("phone_code"))) return answer(0, "验证码错误", null);
        if (p.getOrDefault("pay_pass", "").isEmpty()) return answer(0, "请输入支付密码", null);
        u.payPass = p.get("pay_pass");
        return answer(1, "支付密码设置成功", registerBean("", u.uid, ""));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> mine(User u, Map<String, String> p) {
        Object d = files.has("api/user/index") ? files.load("api/user/index", p) : map();
        if (d instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) d;
            Object list = m.get("list");
            if (list instanceof Map) {
                Map<String, Object> target = (Map<String, Object>) list;
                target.put("phone", u.phone);
                target.put("user_phone", u.phone);
                long unpaid = 0;
                for (Object o : orders(u)) if (num(((Map<String, Object>) o).get("state")) == 1) unpaid++;
                target.put("hc_order_count", unpaid);
                Account a = account(u);
                for (String k : new String[]{"name", "image", "autograph", "spread_code"}) target.put(k, a.profile.get(k));
                target.put("part", money(a.part));
                target.put("friends_num", a.friends);
                target.put("ktx_shouyi", money(a.balance));
                target.put("jrfu_count", String.valueOf(((Map<String, Object>) dayOrders(u, new HashMap<>()).get("data")).get("order_count")));
            }
        }
        return ok(d);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> signInfo(User u, Map<String, String> p) {
        Object d = files.has("api/signin/info") ? files.load("api/signin/info", p) : map();
        if (d instanceof Map) {
            ((Map<String, Object>) d).put("sign_in_today", u.signedToday ? "1" : "0");
            ((Map<String, Object>) d).put("day_duration", String.valueOf(account(u).signDays));
        }
        return ok(d);
    }

    /** A sign-in raises the user's red packets by the data file's point and logs it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> signCreate(User u) {
        if (u.signedToday) return answer(0, "今天已经签到过了", null);
        u.signedToday = true;
        Object d = files.has("api/signin/info") ? files.load("api/signin/info", new HashMap<>()) : map();
        double point = num(((Map<String, Object>) d).getOrDefault("point", "10"));
        Account a = account(u);
        a.signDays = a.signDays % 7 + 1;
        a.part += point;
        a.partLog.add(0, map("type_val", "每日签到", "ctime", now(), "is_jia", 1, "bpart", money(point)));
        return answer(1, "签到成功", map());
    }

    private Map<String, Object> bind(User u, Map<String, String> p) {
        String account = p.get("alipay_account");
        if (account == null || account.isEmpty()) return answer(0, "微信绑定失败", null);
        if (p.getOrDefault("real_name", "").isEmpty()) return answer(0, "请输入真实姓名", null);
        u.alipay = account;
        return answer(1, "绑定成功", map());
    }

    // ---- withdrawal methods and platform orders ----

    private List<Object> banks(User u) {
        if (u.banks == null) {
            Object cards = ((Map<?, ?>) files.load("api/user/withdrawal_way", new HashMap<>())).get("bank_card_list");
            Object data = cards instanceof Map ? ((Map<?, ?>) cards).get("data") : null;
            u.banks = data instanceof List ? new ArrayList<>((List<?>) data) : new ArrayList<>();
        }
        return u.banks;
    }

    private static final List<String> BANK_TYPES = Arrays.asList("工商银行", "建设银行", "招商银行", "农业银行", "中国银行", "交通银行", "民生银行");

    /** This user's cards as MyBankActivity reads them (type: the card style, 0 the plain one). */
    private Map<String, Object> myBanks(User u) {
        List<Object> list = new ArrayList<>();
        for (Object o : banks(u)) {
            Map<?, ?> b = (Map<?, ?>) o;
            String name = String.valueOf(b.get("bank_name"));
            list.add(map("id", Integer.valueOf(String.valueOf(b.get("id"))), "bank_name", name, "bank_image", b.get("image"),
                    "bank_type", "储蓄卡", "housiw", b.get("card_number"), "color", "", "type", BANK_TYPES.indexOf(name) + 1));
        }
        return ok(map("list", list));
    }

    /** WeChat is never bound for withdrawals (the WeChat stand-in never authorises); Alipay and the cards are this user's. */
    private Map<String, Object> withdrawalWay(User u) {
        return ok(map("openid", "0", "alipay_account", u.alipay == null ? "" : u.alipay,
                "bank_card_list", map("data", banks(u))));
    }

    private Map<String, Object> addBank(User u, Map<String, String> p) {
        String card = p.getOrDefault("card", "");
        if (card.length() < 4) return answer(0, "请输入正确的银行卡号", null);
        Map<String, Object> bank = find(seed("api/user/bang_yin", "list"), "id", p.get("bank_id"));
        if (bank == null) return answer(0, "请选择银行", null);
        banks(u).add(map("id", String.valueOf(nextId++), "image", bank.get("image"), "bank_name", bank.get("name"),
                "card_number", card.substring(card.length() - 4)));
        return answer(1, "绑定成功", map());
    }

    /** The platform orders of one state tab ("-1" or none: all). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> chanelOrders(Map<String, String> p) {
        Map<String, Object> d = (Map<String, Object>) files.load("api/Tbkorder/index", p);
        String state = p.getOrDefault("state", "-1");
        if (!"-1".equals(state)) ((List<Object>) d.get("list")).removeIf(o -> !state.equals(((Map<String, Object>) o).get("state")));
        return ok(paged(d, p));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> chanelOrder(Map<String, String> p) {
        Map<String, Object> o = find((List<Object>) ((Map<String, Object>) files.load("api/Tbkorder/index", p)).get("list"), "id", p.get("id"));
        return o == null ? answer(0, "订单不存在", null) : ok(o);
    }

    // ---- addresses ----

    private List<Object> addresses(User u) {
        if (u.addresses == null) u.addresses = seed("api/hong/address", "lsit");
        return u.addresses;
    }

    private Map<String, Object> saveAddress(User u, Map<String, String> p, Map<String, Object> old) {
        if (old == null && p.containsKey("id")) return answer(0, "地址不存在", null);
        for (String k : new String[]{"name", "phone", "province", "city", "area", "detailed"}) {
            if (p.getOrDefault(k, "").isEmpty()) return answer(0, "请填写完整的收货信息", null);
        }
        Map<String, Object> a = old != null ? old : new LinkedHashMap<>();
        if (old == null) {
            a.put("id", (long) nextId++);
            addresses(u).add(a);
        }
        for (String k : new String[]{"area", "city", "detailed", "name", "phone", "province"}) a.put(k, p.get(k));
        long def = "1".equals(p.get("is_default")) ? 1 : 0;
        a.put("is_default", def);
        if (def == 1) makeDefault(u, a);
        return answer(1, "保存成功", map());
    }

    @SuppressWarnings("unchecked")
    private void makeDefault(User u, Map<String, Object> a) {
        for (Object o : addresses(u)) ((Map<String, Object>) o).put("is_default", o == a ? 1L : 0L);
    }

    private Map<String, Object> setDefault(User u, Map<String, String> p) {
        String id = p.getOrDefault("id", p.get("address_id"));
        Map<String, Object> a = find(addresses(u), "id", id);
        if (a == null) return answer(0, "地址不存在", null);
        makeDefault(u, a);
        return answer(1, "设置成功", map());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> defaultAddress(User u) {
        for (Object o : addresses(u)) {
            if (num(((Map<String, Object>) o).get("is_default")) == 1) return (Map<String, Object>) o;
        }
        return addresses(u).isEmpty() ? null : (Map<String, Object>) addresses(u).get(0);
    }

    // ---- cart and self-run orders ----

    private List<Object> cart(User u) {
        if (u.cart == null) u.cart = seed("api/chen/cart", "lsit");
        return u.cart;
    }

    @SuppressWarnings("unchecked")
    private List<Object> orders(User u) {
        if (u.orders == null) {
            u.orders = seed("api/myorder/order", "list");
            for (Object o : u.orders) ((Map<String, Object>) o).put("ship_address", Json.copy(defaultAddress(u)));
        }
        return u.orders;
    }

    /** One goods line (cart shape) for goods id, sku and count, named from the goods detail data. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> goodsLine(String goodsId, String sku, long count) {
        Map<String, String> q = new HashMap<>();
        q.put("id", goodsId);
        Object d = files.has("api/shang/goods_dateils") ? files.load("api/shang/goods_dateils", q) : map();
        Map<String, Object> g = d instanceof Map ? (Map<String, Object>) d : map();
        Object info = g.get("list");
        if (info instanceof Map) g = (Map<String, Object>) info;
        catalogue.selfDetail(g, goodsId);
        Map<String, Object> spec = catalogue.skuOf(goodsId, sku);
        Object image = g.get("image");
        if (image == null && g.get("images") instanceof List && !((List<Object>) g.get("images")).isEmpty()) {
            image = ((List<Object>) g.get("images")).get(0);
        }
        long gid = (long) num(goodsId);
        return map("goods_id", gid, "id", (long) nextId++,
                "image", image != null ? image : files.host() + "/img/goods" + goodsId + ".png",
                "is_sku", sku == null || sku.isEmpty() || "0".equals(sku) ? 0L : 1L,
                "name", g.getOrDefault("name", "自营商品 " + goodsId), "num", count,
                "selling_price", num(spec != null ? spec.get("sku_price") : g.getOrDefault("selling_price", "99.00")),
                "sku_id", (long) num(sku), "sku_val", spec != null ? spec.get("sku_val") : "",
                "isSelect", false);
    }

    private Map<String, Object> addCart(User u, Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        if (id.isEmpty()) return answer(0, "商品不存在", null);
        long count = Math.max(1, (long) num(p.getOrDefault("num", "1")));
        String sku = p.getOrDefault("skuid", "");
        for (Object o : cart(u)) {
            @SuppressWarnings("unchecked") Map<String, Object> line = (Map<String, Object>) o;
            if (id.equals(String.valueOf(line.get("goods_id"))) && String.valueOf((long) num(sku)).equals(String.valueOf(line.get("sku_id")))) {
                line.put("num", (long) num(line.get("num")) + count);
                return answer(1, "已加入购物车", map());
            }
        }
        cart(u).add(goodsLine(id, sku, count));
        return answer(1, "已加入购物车", map());
    }

    private Map<String, Object> cartDelete(User u, Map<String, String> p) {
        int before = cart(u).size();
        for (String id : p.getOrDefault("id", "").split(",")) {
            Map<String, Object> m = find(cart(u), "id", id.trim());
            if (m != null) cart(u).remove(m);
        }
        return before == cart(u).size() ? answer(0, "商品不存在", null) : answer(1, "删除成功", map());
    }

    private Map<String, Object> numCart(User u, Map<String, String> p) {
        Map<String, Object> m = find(cart(u), "id", p.get("id"));
        if (m == null) return answer(0, "商品不存在", null);
        long n = (long) num(m.get("num"));
        if ("2".equals(p.get("type"))) {
            if (n <= 1) return answer(0, "数量不能少于1件", null);
            m.put("num", n - 1);
        } else {
            m.put("num", n + 1);
        }
        return answer(1, "", map());
    }

    private Map<String, Object> placeCart(User u, Map<String, String> p) {
        List<Object> lines = new ArrayList<>();
        for (String id : p.getOrDefault("id", "").split(",")) {
            Map<String, Object> m = find(cart(u), "id", id.trim());
            if (m != null) lines.add(Json.copy(m));
        }
        if (lines.isEmpty()) return answer(0, "请选择商品", null);
        String order = "C" + nextId++;
        u.pending.put(order, lines);
        return ok(registerBean("", u.uid, order));
    }

    private Map<String, Object> placeOrder(User u, Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        if (id.isEmpty() || "0".equals(id)) return answer(0, "商品不存在", null);
        List<Object> lines = new ArrayList<>();
        lines.add(goodsLine(id, p.getOrDefault("skuid", ""), Math.max(1, (long) num(p.getOrDefault("num", "1")))));
        String order = "G" + nextId++;
        u.pending.put(order, lines);
        return ok(registerBean("", u.uid, order));
    }

    /** A gift (type 6) or travel pack (7): goods valued at their detail's 价值 (market_price). */
    private static boolean exchange(Map<String, Object> g) {
        String type = g == null ? "" : String.valueOf(g.get("type"));
        return "6".equals(type) || "7".equals(type);
    }

    /** What red packets pay for one of an exchange goods: its value beyond its price after them (selling_price, the detail's 红包后); 0 for other goods. */
    private static double packetPart(Map<String, Object> g) {
        return exchange(g) ? Math.max(0, num(g.get("market_price")) - num(g.get("selling_price"))) : 0;
    }

    /** The red packets an exchange line may take: a gift's whole value, none of a travel pack (paid at its price). */
    private double exchangeValue(Map<String, Object> line) {
        return packetPart(catalogue.self(String.valueOf(line.get("goods_id")))) * num(line.get("num"));
    }

    /** The red packets that pay an exchange line: its whole value when the confirm screen chose them (is_user_point[line id] 1). */
    private double redPacketsPaid(Map<String, Object> line, Map<String, String> p) {
        return "1".equals(p.get("is_user_point[" + line.get("id") + "]")) ? exchangeValue(line) : 0;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> defineView(User u, Map<String, String> p) {
        List<Object> lines = u.pending.get(p.getOrDefault("order", ""));
        if (lines == null) return answer(0, "订单已失效,请重新下单", null);
        List<Object> shops = new ArrayList<>();
        double total = 0;
        long count = 0;
        for (Object o : lines) {
            Map<String, Object> l = (Map<String, Object>) o;
            double price = num(l.get("selling_price"));
            long n = (long) num(l.get("num"));
            Map<String, Object> g = catalogue.self(String.valueOf(l.get("goods_id")));
            double value = packetPart(g) * n;
            double single = exchange(g) ? num(g.get("market_price")) : price * 1.2;
            total += price * n;
            count += n;
            shops.add(map("id", String.valueOf(l.get("goods_id")), "name", l.get("name"), "image", l.get("image"),
                    "sku_val", l.get("sku_val"), "market_price", money(single * n), "selling_price", money(price),
                    "market_price_single", money(single), "num", n, "point", money(value), "buy_return_commission", "0.00",
                    "deduction_friends", 0, "area_mail_price", "0.00", "deduction_amount", "0.00",
                    "yu_order_id", String.valueOf(l.get("id")), "mail_amount", "0.00", "pay_amount", money(price * n)));
        }
        List<Object> groups = new ArrayList<>();
        groups.add(map("mall_id", "1", "mall_name", "嗨创自营", "list", shops));
        Map<String, Object> address = orderAddress(u, p.getOrDefault("order", ""));
        return ok(map("address", address, "good_list", groups, "buy_return_commission", "0.00", "num", count,
                "pay_amount", money(total), "part", money(account(u).part), "can_commit", 1, "alert_text", "", "ad_url", "",
                "need_invite_num", 0, "invited_num", 0, "differ_invite_num", 0, "total_deduction_mail_amount", "0.00",
                "list", map("address", address, "is_address", address == null ? 0 : 1,
                        "goods_count", count, "goods_list", lines, "is_coupon", 0, "moneny", total,
                        "order", p.get("order"), "shifu_moneny", total, "youhui", 0, "mail_price", "0.00",
                        "is_part", 0, "part", money(account(u).part))));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> payOrder(User u, Map<String, String> p) {
        String key = p.getOrDefault("order", "");
        double points = 0;
        for (Object o : u.pending.getOrDefault(key, new ArrayList<>())) points += redPacketsPaid((Map<String, Object>) o, p);
        if (points > account(u).part) return answer(0, "红包余额不足", null);
        List<Object> lines = u.pending.remove(key);
        if (lines == null) return answer(0, "订单已失效,请重新下单", null);
        Map<String, Object> address = orderAddress(u, key);
        u.pendingAddress.remove(key);
        if (address == null) return answer(0, "请添加收货地址", null);
        double total = 0;
        long count = 0;
        List<Object> goods = new ArrayList<>();
        String orderId = String.valueOf(nextId++);
        for (Object o : lines) {
            Map<String, Object> l = (Map<String, Object>) o;
            long n = (long) num(l.get("num"));
            double value = exchangeValue(l), paid = redPacketsPaid(l, p);
            double price = num(l.get("selling_price")) + (value - paid) / n;
            if (paid > 0) {
                account(u).part -= paid;
                account(u).partLog.add(0, map("type_val", "兑换礼品", "ctime", now(), "is_jia", 0, "bpart", money(paid)));
            }
            total += price * n;
            count += n;
            goods.add(map("cost_price", money(price), "name", l.get("name"), "image", l.get("image"), "part", "0",
                    "num", String.valueOf(n), "selling_price", money(price), "sku_val", l.get("sku_val"),
                    "market_price", money(price * 1.2), "goods_id", String.valueOf(l.get("goods_id")),
                    "id", String.valueOf(nextId++), "order_id", orderId));
            if (key.startsWith("C")) {
                Map<String, Object> inCart = find(cart(u), "id", String.valueOf(l.get("id")));
                if (inCart != null) cart(u).remove(inCart);
            }
        }
        orders(u).add(0, map("id", orderId, "uid", u.uid, "state_val", "待付款", "number", "HC" + orderId,
                "actual_amount", money(total), "type", p.containsKey("kill_id") ? "4" : "1", "buy_return_commission", "0.00", "hmoney", "0.00",
                "ziji_price", money(total), "mail_price", "0.00", "num", String.valueOf(count), "goodslist", goods,
                "state", 1L, "service_id", "0", "ship_address", Json.copy(address), "ctime", now()));
        return ok(map("order_id", (long) num(orderId), "paypass", u.payPass == null ? 0 : 1, "price", money(total),
                "time", now(), "balance", money(account(u).balance)));
    }

    /** Pays an unpaid order (state 1), or buys again (states 2-8): a new unpaid order with the same goods. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> rePay(User u, Map<String, String> p) {
        Map<String, Object> o = find(orders(u), "id", p.get("id"));
        if (o == null || num(o.get("state")) < 1 || num(o.get("state")) > 8) return answer(0, "该订单不能支付", null);
        if (num(o.get("state")) != 1) {
            Map<String, Object> again = (Map<String, Object>) Json.copy(o);
            String id = String.valueOf(nextId++);
            for (Object g : (List<Object>) again.get("goodslist")) {
                ((Map<String, Object>) g).put("id", String.valueOf(nextId++));
                ((Map<String, Object>) g).put("order_id", id);
            }
            again.putAll(map("id", id, "number", "HC" + id, "state", 1L, "state_val", "待付款", "service_id", "0", "ctime", now()));
            orders(u).add(0, again);
            o = again;
        }
        return ok(map("order_id", (long) num(o.get("id")), "paypass", u.payPass == null ? 0 : 1,
                "price", o.get("actual_amount"), "time", now(), "balance", money(account(u).balance)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> orderList(User u, Map<String, String> p) {
        String type = p.getOrDefault("type", "0");
        long[] counts = new long[5];
        List<Object> list = new ArrayList<>();
        for (Object o : orders(u)) {
            int st = (int) num(((Map<String, Object>) o).get("state"));
            if (st >= 1 && st <= 4) counts[st]++;
            if ("0".equals(type) || "".equals(type) || type.equals(String.valueOf(st))) list.add(o);
        }
        Map<String, Object> stat = map("dfk_count", counts[1], "dsh_count", counts[3], "dfh_count", counts[2], "dpj_count", counts[4]);
        return ok(paged(map("list", list, "stat", stat), p));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> orderDetail(User u, Map<String, String> p) {
        Map<String, Object> o = find(orders(u), "id", p.get("id"));
        if (o == null) return answer(0, "订单不存在", null);
        List<Object> goods = new ArrayList<>();
        double amount = 0;
        for (Object g : (List<Object>) o.get("goodslist")) {
            Map<String, Object> l = (Map<String, Object>) g;
            amount += num(l.get("selling_price")) * num(l.get("num"));
            goods.add(map("goods_id", (long) num(l.get("goods_id")), "goods_valid", 1, "image", l.get("image"),
                    "name", l.get("name"), "num", (long) num(l.get("num")), "selling_price", l.get("selling_price"),
                    "market_price", l.get("market_price"), "dateils_type", "1", "type", 1));
        }
        Map<String, Object> a = o.get("ship_address") instanceof Map ? (Map<String, Object>) o.get("ship_address") : defaultAddress(u);
        int state = (int) num(o.get("state"));
        return ok(map("list", map("actual_amount", o.get("actual_amount"), "ctime", o.get("ctime"),
                "detailed", a == null ? "" : a.get("province") + " " + a.get("city") + " " + a.get("area") + " " + a.get("detailed"),
                "end_time", state == 1 ? 1800L : 0L, "express_code", state >= 3 ? "SF1000000" + o.get("id") : "",
                "express_name", state >= 3 ? "顺丰速运" : "", "express_state", state >= 3 ? 1 : 0, "goods_amount", money(amount),
                "goodslist", goods, "id", (long) num(o.get("id")), "mail_price", o.get("mail_price"), "number", o.get("number"),
                "pay_state", state == 1 || state == 6 ? 0 : 1, "pay_time", state == 1 || state == 6 ? "" : o.get("pay_time"),
                "pay_type", state == 1 || state == 6 ? "" : o.get("pay_type"), "people", a == null ? "" : a.get("name"), "state", state,
                "state_val", o.get("state_val"), "uphone", a == null ? "" : a.get("phone"), "service_id", o.get("service_id"),
                "reduce_amount", "0.00", "type", o.get("type"), "deduction_mail_amount", "0.00",
                "buy_return_commission", o.get("buy_return_commission"), "estimate_day", "3", "deduction_invite_num", "0",
                "rebate_copywriter", "确认收货并评价后返现到账")));
    }

    /** The chosen SKU values (code, for goods id) of a self-run goods: that spec's name, price and stock. */
    private Map<String, Object> skuStock(Map<String, String> p) {
        return ok(map("list", catalogue.sku(p.getOrDefault("id", ""), p.getOrDefault("code", ""))));
    }

    private Map<String, Object> orderState(User u, Map<String, String> p, int from, int to, String text, String refuse) {
        return orderStateIn(orders(u), p.get("id"), from, to, text, refuse);
    }

    private static Map<String, Object> orderStateIn(List<Object> orders, String id, int from, int to, String text, String refuse) {
        Map<String, Object> o = find(orders, "id", id);
        if (o == null) return answer(0, "订单不存在", null);
        if (num(o.get("state")) != from) return answer(0, refuse, null);
        o.put("state", (long) to);
        o.put(o.containsKey("state_txt") ? "state_txt" : "state_val", text);
        return answer(1, "操作成功", map());
    }

    // ---- collections ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> goodsDetail(String api, User u, Map<String, String> p) {
        if (!files.has(api)) return answer(0, "商品不存在", null);
        Object d = files.load(api, p);
        if (d instanceof Map) {
            catalogue.platformDetail((Map<String, Object>) d, p.getOrDefault("type", ""), p.getOrDefault("goods_id", ""));
            ((Map<String, Object>) d).put("is_collect", u != null && u.goodsCollects.contains(p.getOrDefault("goods_id", "")));
            ((Map<String, Object>) d).put("is_login", u != null);
        }
        return ok(d);
    }

    /**
     * A Taobao flash sale session's goods (hour_type: the session's cid in tb/seckill_cate), grab_type set as the app
     * reads the session's times against now: running "3" (opens the detail), not yet "1", over "2" (已抢完).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> seckill(Map<String, String> p) {
        Object d = files.load("api/tb/seckill", p);
        Map<String, Object> session = find(seed("api/tb/seckill_cate", "cate"), "cid", p.getOrDefault("hour_type", ""));
        Object goods = d instanceof Map ? ((Map<String, Object>) d).get("goods") : null;
        if (session != null && goods instanceof List) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String grab;
            try {
                String end = String.valueOf(session.getOrDefault("end_time", ""));
                long now = System.currentTimeMillis();
                grab = end.isEmpty() || f.parse(String.valueOf(session.get("date_time"))).getTime() > now ? "1"
                        : now < f.parse(end).getTime() ? "3" : "2";
            } catch (java.text.ParseException e) {
                grab = "1";
            }
            for (Object g : (List<Object>) goods) ((Map<String, Object>) g).put("grab_type", grab);
        }
        return ok(paged(d, p));
    }

    private List<Object> lineCollects(User u) {
        if (u.lineCollects == null) u.lineCollects = seed("api/user/travelCollectList", null);
        return u.lineCollects;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lineCollect(User u, Map<String, String> p, boolean add) {
        String id = p.getOrDefault("line_id", p.getOrDefault("id", ""));
        if (id.isEmpty()) return answer(0, "线路不存在", null);
        Map<String, Object> old = find(lineCollects(u), "line_id", id);
        if (!add) {
            if (old != null) lineCollects(u).remove(old);
            return answer(1, "已取消收藏", null);
        }
        if (old == null) {
            Map<String, String> q = new HashMap<>(p);
            q.put("line_id", id);
            q.put("id", id);
            Object d = lineDetail(null, q).get("data");
            Map<String, Object> line = d instanceof Map ? (Map<String, Object>) d : map();
            Object info = line.get("line");
            if (info instanceof Map) line = (Map<String, Object>) info;
            String price = p.getOrDefault("price", String.valueOf(line.getOrDefault("price", "0.00")));
            lineCollects(u).add(0, map("adult_price", price, "line_id", id,
                    "line_type", String.valueOf(line.getOrDefault("line_type", "1")),
                    "name", line.getOrDefault("name", "线路 " + id), "pict_url", line.getOrDefault("pict_url", ""),
                    "price", price, "score", "5.0", "sham_volume", "0"));
        }
        return answer(1, "收藏成功", null);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lineDetail(User u, Map<String, String> p) {
        if (!files.has("api/travel_line/detail")) return answer(0, "线路不存在", null);
        Object d = files.load("api/travel_line/detail", p);
        if (d instanceof Map) {
            String id = p.getOrDefault("line_id", p.get("id"));
            boolean in = u != null && find(lineCollects(u), "line_id", id) != null;
            ((Map<String, Object>) d).put("collected", in ? 1L : 2L);
            ownLine((Map<String, Object>) d, line(id));
            Object info = ((Map<String, Object>) d).get("item_info");
            if (info instanceof Map) ((Map<String, Object>) d).put("date_price", comingDays(id, (Map<String, Object>) info));
        }
        return ok(d);
    }

    private static final String[] LINE_LISTS = {"api/travel_index/lists", "api/travel_team/lists", "api/travel_freedom/lists",
            "api/travel_line/lists", "api/travel_line/search", "api/travel_line/searchRecommend", "api/merchants_shop/lineAll"};

    /** The line with this id as a list shows it (name, sub-name, type, price), or null when no list holds it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> line(String id) {
        List<Object> rows = seed("api/merchants_shop/lineIndex", "line");
        for (String f : LINE_LISTS) rows.addAll(seed(f, null));
        for (Object o : rows) {
            Map<String, Object> row = (Map<String, Object>) o;
            if (String.valueOf(row.getOrDefault("id", row.get("line_id"))).equals(id)) return row;
        }
        return null;
    }

    /** Makes the detail template that line's own: its name, sub-name, type and labels, its items priced from its price and its rebates (the first item's are the line's). */
    @SuppressWarnings("unchecked")
    private static void ownLine(Map<String, Object> d, Map<String, Object> own) {
        if (own == null || !(d.get("line") instanceof Map) || !(d.get("item_info") instanceof Map)) return;
        Map<String, Object> line = (Map<String, Object>) d.get("line");
        for (String k : new String[]{"name", "sub_name", "line_type", "label"}) if (own.containsKey(k)) line.put(k, own.get(k));
        Map<String, Object> info = (Map<String, Object>) d.get("item_info");
        double by = num(own.get("adult_price")) - num(info.get("min_price"));
        List<Object> priced = new ArrayList<>((List<Object>) d.getOrDefault("item", new ArrayList<>()));
        priced.add(info);
        for (Object o : priced) ((Map<String, Object>) o).put("min_price", money(num(((Map<String, Object>) o).get("min_price")) + by));
        for (String c : new String[]{"return_commission", "share_commission"}) {
            if (!own.containsKey(c)) continue;
            double more = num(own.get(c)) - num(info.get(c));
            for (Object o : priced) ((Map<String, Object>) o).put(c, money(num(((Map<String, Object>) o).get(c)) + more));
        }
    }

    /** The detail's date strip: the first days the line's item's calendar (datePriceList) offers, at that calendar's prices. */
    private static List<Object> comingDays(String line, Map<String, Object> item) {
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            java.time.LocalDate day = firstDeparture().plusDays(i);
            String id = dayId(day, line, item.get("line_item_id"));
            days.add(map("week", String.valueOf(day.getDayOfWeek().getValue() % 7), "id", id, "number", String.valueOf(day.getDayOfMonth()),
                    "adult_price", money(dayPrice(id, item)), "month", day.getMonthValue()));
        }
        return days;
    }

    /** A departure day's id: yyyyMMdd-LINE-ITEM. */
    private static String dayId(java.time.LocalDate day, String line, Object item) {
        return String.format("%d%02d%02d-%s-%s", day.getYear(), day.getMonthValue(), day.getDayOfMonth(), line, item);
    }

    /** The first day a departure can be booked: the day after tomorrow. */
    private static java.time.LocalDate firstDeparture() {
        return java.time.LocalDate.now().plusDays(2);
    }

    /** A line's detail (the line's own, else the template's) and the item of it asked (line_item_id; the detail's own when none). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> lineItem(String lineId, String itemId, Map<String, Object> detail) {
        Map<String, String> q = new HashMap<>();
        q.put("id", lineId);
        Object d = lineDetail(null, q).get("data");
        if (d instanceof Map) detail.putAll((Map<String, Object>) d);
        Object info = detail.getOrDefault("item_info", map());
        for (Object o : (List<Object>) detail.getOrDefault("item", new ArrayList<>())) {
            if (itemId.equals(String.valueOf(((Map<String, Object>) o).get("line_item_id")))) info = o;
        }
        return (Map<String, Object>) info;
    }

    /** The line's detail and item that a departure day id names (yyyyMMdd-LINE-ITEM, as datePriceList gives it). */
    private Map<String, Object> dayItem(String dayId, Map<String, Object> detail) {
        String[] id = (dayId == null ? "" : dayId).split("-");
        return lineItem(id.length > 1 ? id[1] : "", id.length > 2 ? id[2] : "", detail);
    }

    /** The adult price of a departure day of an item: the item's, 200 more at weekends. */
    private static double dayPrice(String dayId, Map<String, Object> item) {
        java.time.LocalDate day = departure(dayId);
        return num(item.get("min_price")) + (day != null && day.getDayOfWeek().getValue() >= 6 ? 200 : 0);
    }

    // ---- tourism ----

    private List<Object> travellers(User u) {
        if (u.travellers == null) u.travellers = seed("api/travel_order/traveler_list", "list");
        return u.travellers;
    }

    /** Departure dates of a line's item with its prices for this month and the next, bookable from the day after tomorrow. */
    private Map<String, Object> datePrices(Map<String, String> p) {
        String line = p.getOrDefault("line_id", ""), item = p.getOrDefault("item_id", "");
        Map<String, Object> info = lineItem(line, item, map());
        java.time.LocalDate first = firstDeparture();
        Map<Integer, Map<String, Object>> years = new LinkedHashMap<>();
        for (int m = 0; m < 2; m++) {
            java.time.YearMonth ym = java.time.YearMonth.from(first).plusMonths(m);
            List<Object> days = new ArrayList<>();
            int from = m == 0 ? first.getDayOfMonth() : 1;
            for (int d = from; d <= ym.lengthOfMonth(); d++) {
                java.time.LocalDate day = ym.atDay(d);
                boolean weekend = day.getDayOfWeek().getValue() >= 6;
                String id = dayId(day, line, item);
                days.add(map("id", id, "number", d,
                        "week", day.getDayOfWeek().getValue() % 7, "month", ym.getMonthValue(), "year", ym.getYear(),
                        "holiday", "", "adult_price", money(dayPrice(id, info)), "stock", 20, "is_min", weekend ? 0 : 1));
            }
            Map<String, Object> year = years.computeIfAbsent(ym.getYear(), y -> map("year", y, "month", new ArrayList<>()));
            @SuppressWarnings("unchecked") List<Object> months = (List<Object>) year.get("month");
            months.add(map("year", ym.getYear(), "month", ym.getMonthValue(), "day", days, "price", money(num(info.get("min_price")))));
        }
        return ok(new ArrayList<Object>(years.values()));
    }

    private List<Object> tourOrders(User u) {
        if (u.tourOrders == null) u.tourOrders = seed("api/travel_order_show/order_list", "list");
        return u.tourOrders;
    }

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** The departure day picked in DaySelectActivity: its day id (yyyyMMdd-LINE-ITEM, as datePriceList gives it); null if none. */
    private static java.time.LocalDate departure(String dayId) {
        try {
            return java.time.LocalDate.parse(dayId == null ? "" : dayId.split("-")[0], java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (java.time.format.DateTimeParseException e) {
            return null;
        }
    }

    private static String week(java.time.LocalDate day) {
        return WEEK[day.getDayOfWeek().getValue() - 1];
    }

    /** Puts the picked departure and the return (the line's five days later) into a make_up or write_order answer. */
    @SuppressWarnings("unchecked")
    private static void putDays(Map<String, Object> d, String dayId) {
        java.time.LocalDate go = departure(dayId);
        if (go == null) return;
        java.time.LocalDate back = go.plusDays(4);
        d.put("go_day", go.toString());
        d.put("back_day", back.toString());
        if (d.get("trip") instanceof Map) ((Map<String, Object>) d.get("trip")).put("go_day", go.toString());
        if (d.get("flight") instanceof Map) {
            Map<String, Object> f = (Map<String, Object>) d.get("flight");
            f.put("flight_go_week", week(go));
            f.put("flight_back_day", back.toString());
            f.put("flight_back_week", week(back));
        }
    }

    /** The resources and prices of the picked departure day (id) for the asked people: the line's, at the calendar's price of that day. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> makeUp(Map<String, String> p) {
        if (!files.has("api/travel_order/make_up")) return answer(0, "该线路暂无资源", null);
        Map<String, Object> d = (Map<String, Object>) files.load("api/travel_order/make_up", p);
        Map<String, Object> detail = map(), item = dayItem(p.get("id"), detail);
        double by = dayPrice(p.get("id"), item) - num(d.get("adult_price"));
        for (String k : new String[]{"adult_price", "children_price", "adult_cost", "children_cost"}) d.put(k, money(num(d.get(k)) + by));
        if (detail.get("line") instanceof Map) d.put("line_name", ((Map<String, Object>) detail.get("line")).get("name"));
        if (d.get("trip") instanceof Map) ((Map<String, Object>) d.get("trip")).putAll(map("item_name", item.get("item_name"), "item_sub_name", item.get("item_sub_name")));
        putDays(d, p.get("id"));
        return ok(d);
    }

    /** The total of an order: adults and children at the line's prices, and the rooms beyond the shared ones at the room difference. */
    private static String tourAmount(Map<String, Object> m, Map<String, String> p) {
        long adults = (long) num(p.getOrDefault("adult_num", "1")), rooms = (long) num(p.getOrDefault("room_num", "0"));
        long perRoom = Math.max(1, (long) num(m.getOrDefault("adult_room", 2)));
        return money(adults * num(m.get("adult_price")) + num(p.getOrDefault("children_num", "0")) * num(m.get("children_price"))
                + Math.max(0, rooms - adults / perRoom) * num(m.get("room_diff_price")));
    }

    /** The order form: the picked day, the total for the asked people and rooms, and this user's travellers to choose from. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> writeOrder(User u, Map<String, String> p) {
        if (!files.has("api/travel_order/write_order")) return answer(0, "该线路暂无资源", null);
        Map<String, Object> d = (Map<String, Object>) files.load("api/travel_order/write_order", p);
        putDays(d, p.get("id"));
        Object made = makeUp(p).get("data");
        Map<String, Object> m = made instanceof Map ? (Map<String, Object>) made : map();
        d.put("actual_amount", tourAmount(m, p));
        if (made instanceof Map) {
            d.put("line_name", m.get("line_name"));
            d.put("line_item_name", ((Map<String, Object>) m.getOrDefault("trip", map())).get("item_name"));
        }
        d.put("traveler_list", map("list", Json.copy(travellers(u))));
        return ok(d);
    }

    /** Books the order filled in on the order form (write_order) for the chosen travellers; the booking is kept for its detail. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> saveTourOrder(User u, Map<String, String> p) {
        if (p.getOrDefault("contact", "").isEmpty() || p.getOrDefault("contact_phone", "").isEmpty()) {
            return answer(0, "请填写联系人信息", null);
        }
        List<Object> chosen = new ArrayList<>();
        for (String t : p.getOrDefault("traveler_id", "").split(",")) {
            Map<String, Object> m = find(travellers(u), "id", t.trim());
            if (m != null) chosen.add(map("nationality", "中国", "traveler", m.get("traveler"), "id_card", m.get("id_card"),
                    "phone", m.get("phone"), "id", m.get("id"), "sex_txt", "2".equals(String.valueOf(m.get("sex"))) ? "女" : "男",
                    "guest_type_txt", chosen.size() < num(p.getOrDefault("adult_num", "1")) ? "成人" : "儿童"));
        }
        if (chosen.isEmpty()) return answer(0, "请选择出行人", null);
        Map<String, Object> w = (Map<String, Object>) writeOrder(u, p).get("data");
        if (w == null) w = map();
        String id = String.valueOf(nextId++);
        String amount = String.valueOf(w.getOrDefault("actual_amount", "0.00"));
        Map<String, Object> detail = map(), made = (Map<String, Object>) makeUp(p).getOrDefault("data", map());
        dayItem(p.get("id"), detail);
        Object type = ((Map<String, Object>) detail.getOrDefault("line", map())).get("line_type");
        tourOrders(u).add(0, map("id", id, "pict_url", files.host() + "/img/line" + id + ".png",
                "line_name", w.getOrDefault("line_name", ""), "line_sub_name", w.getOrDefault("line_item_name", ""),
                "actual_amount", amount, "number", "TR" + id, "state", 1L, "go_date", w.getOrDefault("go_day", ""),
                "back_date", w.getOrDefault("back_day", ""), "state_txt", "待付款", "line_type_txt", LINE_TYPES.getOrDefault(String.valueOf(type), "跟团游"), "ziji_money", "0.00",
                "ctime", now(), "cost", map("adult_price", made.get("adult_price"), "children_price", made.get("children_price")), "guest_comments", p.getOrDefault("guest_comments", ""),
                "reserve", map("adult_num", (long) num(p.getOrDefault("adult_num", "0")), "children_num", (long) num(p.getOrDefault("children_num", "0")),
                        "room_num", (long) num(p.getOrDefault("room_num", "0")), "contact", p.get("contact"),
                        "contact_phone", p.get("contact_phone"), "email", p.getOrDefault("email", ""), "traveler", chosen)));
        return ok(map("order_id", id, "actual_amount", amount, "order_time", 1800L));
    }

    private static final Map<String, String> LINE_TYPES = Map.of("1", "跟团游", "2", "自由行", "3", "定制游");
    /** The states a tourism order goes through: 1 待付款, 2 未出行, 3 待评价, 6 已取消, 7 售后中; each is counted, 0 included. */
    private static final String[] TOUR_STATES = {"1", "2", "3", "6", "7"};

    @SuppressWarnings("unchecked")
    private Map<String, Object> tourOrderList(User u, Map<String, String> p) {
        String state = p.getOrDefault("state", "0");
        Map<String, Long> counts = new LinkedHashMap<>();
        for (String st : TOUR_STATES) counts.put(st, 0L);
        List<Object> list = new ArrayList<>();
        for (Object o : tourOrders(u)) {
            String st = String.valueOf(((Map<String, Object>) o).get("state"));
            counts.merge(st, 1L, Long::sum);
            if ("0".equals(state) || state.isEmpty() || state.equals(st)) list.add(o);
        }
        List<Object> nums = new ArrayList<>();
        for (Map.Entry<String, Long> e : counts.entrySet()) nums.add(map("state", e.getKey(), "num", e.getValue()));
        return ok(paged(map("list", list, "page", 1, "page_size", 10, "state_num_list", nums, "total_page", 1), p));
    }

    /** Adds a traveller, or changes the one named by traveler_id. */
    private Map<String, Object> saveTraveller(User u, Map<String, String> p) {
        String name = p.getOrDefault("traveler", "");
        if (name.isEmpty()) return answer(0, "请输入出行人姓名", null);
        if (!p.getOrDefault("id_card", "").matches("\\d{17}[\\dXx]")) return answer(0, "身份证号格式不正确", null);
        if (!p.getOrDefault("phone", "").matches("1\\d{10}")) return answer(0, "请输入正确的手机号", null);
        String id = p.get("traveler_id");
        Map<String, Object> t = id == null ? null : find(travellers(u), "id", id);
        if (id != null && t == null) return answer(0, "出行人不存在", null);
        if (t == null) {
            t = map("id", String.valueOf(nextId++), "check", false);
            travellers(u).add(0, t);
        }
        t.put("traveler", name);
        t.put("sex", p.getOrDefault("sex", "1"));
        t.put("id_card", p.get("id_card"));
        t.put("phone", p.get("phone"));
        return answer(1, "保存成功", null);
    }

    /** A supplier's lines, sorted as asked: sort_name price, score or sales_asc; sort_val asc or desc. */
    @SuppressWarnings("unchecked")
    private List<Object> shopLines(Map<String, String> p) {
        Object d = files.has("api/merchants_shop/lineAll") ? files.load("api/merchants_shop/lineAll", p) : null;
        List<Object> list = d instanceof List ? (List<Object>) d : new ArrayList<>();
        String key = Map.of("price", "adult_price", "score", "score", "sales_asc", "sham_volume").get(p.getOrDefault("sort_name", ""));
        if (key != null) {
            java.util.Comparator<Object> c = java.util.Comparator.comparingDouble(o -> num(((Map<String, Object>) o).get(key)));
            list.sort("asc".equals(p.get("sort_val")) ? c : c.reversed());
        }
        return list;
    }

    /**
     * The lines a search finds: those of the asked line_type (all when none is asked) whose name,
     * sub-name, type or labels hold a two-character part of the destination or word (aim_name).
     */
    @SuppressWarnings("unchecked")
    private List<Object> searchLines(Map<String, String> p) {
        Object d = files.has("api/travel_line/search") ? files.load("api/travel_line/search", p) : null;
        List<Object> found = new ArrayList<>();
        String type = p.getOrDefault("line_type", "");
        String aim = p.getOrDefault("aim_name", "").trim();
        for (Object o : d instanceof List ? (List<Object>) d : new ArrayList<>()) {
            Map<String, Object> line = (Map<String, Object>) o;
            if (!type.isEmpty() && !type.equals(line.get("line_type"))) continue;
            String text = line.get("name") + " " + line.get("sub_name") + " " + line.get("line_type_text") + " " + line.get("label");
            boolean match = aim.length() < 2 && (aim.isEmpty() || text.contains(aim));
            for (int i = 0; i + 2 <= aim.length() && !match; i++) match = text.contains(aim.substring(i, i + 2));
            if (match) found.add(o);
        }
        return found;
    }

    /** The departure cities (travel_departure/index's) whose name holds the keyword. */
    @SuppressWarnings("unchecked")
    private List<Object> departures(Map<String, String> p) {
        List<Object> cities = seed("api/travel_departure/index", "city");
        cities.removeIf(c -> !String.valueOf(((Map<String, Object>) c).get("name")).contains(p.getOrDefault("keyword", "")));
        return cities;
    }

    private static final Map<Long, String> TOUR_STATE_CONTENT = Map.of(2L, "订单已确认,请按时出行", 3L, "行程已结束,欢迎评价",
            6L, "订单已取消", 7L, "退款申请中,预计24小时内退回");

    /** One tourism order: the data file's booking details with the order's own number, state, line and amount. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> tourOrderDetail(User u, Map<String, String> p) {
        Map<String, Object> o = find(tourOrders(u), "id", p.get("id"));
        if (o == null || !files.has("api/travel_order_show/order_details")) return answer(0, "订单不存在", null);
        Map<String, Object> d = (Map<String, Object>) files.load("api/travel_order_show/order_details", p);
        long state = (long) num(o.get("state"));
        d.put("number", o.get("number"));
        d.put("state", state);
        d.put("state_txt", o.get("state_txt"));
        d.put("state_content", TOUR_STATE_CONTENT.getOrDefault(state, ""));
        d.put("actual_amount", o.get("actual_amount"));
        d.put("ctime", state == 1 ? 1800L : 0L);
        Map<String, Object> product = (Map<String, Object>) d.get("product");
        for (String k : new String[]{"line_name", "line_sub_name", "go_date", "back_date"}) product.put(k, o.get(k));
        if (o.get("reserve") != null) bookedDetail(d, o);
        d.put("settlement", map("js_state", state == 6 || state == 7 ? 0L : 1L, "js_amount", o.get("ziji_money")));
        return ok(d);
    }

    /** What was booked (save_order) in a detail: the days, the people, rooms and prices, the contact, travellers and wishes. */
    @SuppressWarnings("unchecked")
    private static void bookedDetail(Map<String, Object> d, Map<String, Object> o) {
        Map<String, Object> product = (Map<String, Object>) d.get("product");
        java.time.LocalDate go = departure(String.valueOf(o.get("go_date")).replace("-", ""));
        if (go != null) {
            product.put("go_week_date", week(go));
            product.put("back_week_date", week(go.plusDays(4)));
            Map<String, Object> days = map("flight", d.get("flight"));
            putDays(days, String.valueOf(o.get("go_date")).replace("-", ""));
        }
        product.put("ctime", o.get("ctime"));
        d.put("order_time", o.get("ctime"));
        Map<String, Object> reserve = (Map<String, Object>) o.get("reserve");
        d.put("reserve", reserve);
        if (d.get("cost") instanceof Map) ((Map<String, Object>) d.get("cost")).put("num_room", reserve.get("room_num"));
        if (d.get("cost") instanceof Map && o.get("cost") instanceof Map) ((Map<String, Object>) d.get("cost")).putAll((Map<String, Object>) o.get("cost"));
        d.put("guest_comments", o.get("guest_comments"));
    }

    /** The penalty of cancelling a paid order before travel: the data file's ratio of the amount is kept back. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> tourCancelCheck(User u, Map<String, String> p) {
        Map<String, Object> o = find(tourOrders(u), "id", p.get("order_id"));
        if (o == null) return answer(0, "订单不存在", null);
        if (num(o.get("state")) != 2) return answer(0, "该订单不能申请退款", null);
        Object d = files.has("api/travel_order_show/ckeck_cancel") ? files.load("api/travel_order_show/ckeck_cancel", p) : map("ratio", "0");
        Object ratio = ((Map<String, Object>) d).get("ratio");
        return ok(map("ratio", ratio, "refund", money(num(o.get("actual_amount")) * (100 - num(ratio)) / 100)));
    }

    /** Cancels an unpaid order (state 1 to 6), or asks a refund for a paid one not yet travelled (2 to 7). */
    private Map<String, Object> tourCancel(User u, Map<String, String> p) {
        Map<String, Object> o = find(tourOrders(u), "id", p.get("order_id"));
        if (o != null && num(o.get("state")) == 2) return orderStateIn(tourOrders(u), p.get("order_id"), 2, 7, "售后中", "");
        return orderStateIn(tourOrders(u), p.get("order_id"), 1, 6, "已取消", "该订单不能取消");
    }

    /** The user's merchant application: none at first (state "0"); apply has it reviewed (2 refused, 3 approved and waiting for the fee). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> merchant(User u) {
        if (u.merchant == null) {
            Object d = files.has("api/merchants/my_state") ? files.load("api/merchants/my_state", new HashMap<>()) : null;
            u.merchant = d instanceof Map ? (Map<String, Object>) d : map("state", "0");
        }
        return u.merchant;
    }

    /** The settle-in fee, asked on the fee page (merchants_data.cost_price) and by merchants/price. */
    private static final String SETTLE_FEE = "999.00";

    /** What both forms send (the individual's main_type "1", the firm's "2"), named as a refusal names what is missing. */
    private static final String[][] SETTLE_FIELDS = {{"store_type", "店铺类型"}, {"store_name", "店铺名称"},
            {"contact_name", "联系人姓名"}, {"contact_phone", "联系人手机号码"}, {"company_name", "公司名称"},
            {"business_license_number", "营业执照号码"}, {"province_code", "所属省份"}, {"city_code", "所属城市"},
            {"area_code", "所属区县"}, {"detailed_address", "详细地址"}, {"legal_person", "法人姓名"},
            {"id_card", "法人身份证号"}, {"id_card_front", "身份证正面照"}, {"id_card_back", "身份证反面照"},
            {"business_license", "营业执照照片"}};
    /** What the firm's form sends besides. */
    private static final String[][] SETTLE_FIRM_FIELDS = {{"travel_license_number", "旅行社业务许可证编号"}, {"travel_license", "经营许可证照片"}};

    /** Reviews an application from what it received: complete, it is approved and waits for the fee; else refused with the reason. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> merchantApply(User u, Map<String, String> p) {
        String state = String.valueOf(merchant(u).get("state"));
        if ("3".equals(state) || "4".equals(state)) return answer(0, "入驻申请已通过审核", null);
        if (p.getOrDefault("store_name", "").isEmpty()) return answer(0, "请填写店铺名称", null);
        if (!p.getOrDefault("contact_phone", "").matches("1\\d{10}")) return answer(0, "请输入正确的联系人手机号码", null);
        List<String> missing = new ArrayList<>();
        List<String[]> fields = new ArrayList<>(Arrays.asList(SETTLE_FIELDS));
        if ("2".equals(p.get("main_type"))) fields.addAll(Arrays.asList(SETTLE_FIRM_FIELDS));
        for (String[] f : fields) {
            String v = p.getOrDefault(f[0], "");
            if (v.isEmpty() || "null".equals(v)) missing.add(f[1]);
        }
        String reason = !missing.isEmpty() ? "资料不完整,请补充:" + String.join("、", missing)
                : p.get("id_card").matches("\\d{17}[\\dXx]") ? "" : "法人身份证号格式不正确";
        state = reason.isEmpty() ? "3" : "2";
        Map<String, Object> data = new LinkedHashMap<>(p);
        data.remove("token");
        data.put("state", state);
        data.put("cost_price", SETTLE_FEE);
        Object type = find((List<Object>) merchant(u).getOrDefault("store_type_list", new ArrayList<>()), "key", p.get("store_type"));
        if (type != null) data.put("store_value", ((Map<String, Object>) type).get("value"));
        List<Object> level = seed("regions", null);
        for (String k : new String[]{"province", "city", "area"}) {
            Map<String, Object> region = find(level, "code", p.get(k + "_code"));
            if (region == null) break;
            data.put(k, region.get("title"));
            level = (List<Object>) region.get("children");
        }
        merchant(u).put("state", state);
        merchant(u).put("reason", reason);
        merchant(u).put("merchants_data", data);
        return answer(1, "提交成功", null);
    }

    /**
     * Payment parameters for the WeChat or Alipay SDK. They are placeholders: the SDK stand-ins
     * never report a payment as made. Balance payment takes the amount from the user's balance.
     */
    private static Object payData(boolean wechat, String order) {
        if (!wechat) return "stand-in-alipay-order=" + order;
        return map("appid", "wx-stand-in", "partnerid", "0", "prepayid", "stand-in-" + order, "package", "Sign=WXPay",
                "noncestr", order, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stand-in");
    }

    /** Self-run order payment: type 2 WeChat, 3 Alipay, 1 balance with the pay password. */
    private Map<String, Object> payMoney(User u, Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        String id = p.getOrDefault("id", "");
        Map<String, Object> o = find(orders(u), "id", id);
        if (o != null && num(o.get("state")) != 1) return answer(0, "该订单不能支付", null);
        String amount = o != null ? String.valueOf(o.get("actual_amount")) : "0.00";
        if ("2".equals(type) || "3".equals(type)) {
            boolean wx = "2".equals(type);
            return ok(map("wx_list", wx ? payData(true, id) : null, "alipay_list", wx ? null : payData(false, id),
                    "is_count", 0, "order_id", id, "money", amount));
        }
        if (o == null) return answer(0, "订单不存在", null);
        Map<String, Object> refused = payFromBalance(u, num(amount), p.getOrDefault("paypass", ""), "嗨创订单");
        if (refused != null) return refused;
        o.put("state", 2L);
        o.put("state_val", "待发货");
        o.putAll(map("pay_type", "余额支付", "pay_time", now()));
        account(u).todayOrders.add(0, map("type_val", "嗨创订单 返利预估", "ctime", now(), "consume", "1", "bmoney", o.get("buy_return_commission")));
        return answer(1, "支付成功", map("wx_list", null, "alipay_list", null, "is_count", 0, "order_id", id, "money", amount));
    }

    private Map<String, Object> tourPay(User u, Map<String, String> p) {
        Map<String, Object> o = find(tourOrders(u), "id", p.get("order_id"));
        if (o == null || num(o.get("state")) != 1) return answer(0, "该订单不能支付", null);
        String type = p.getOrDefault("pay_type", "");
        if (!"1".equals(type) && !"2".equals(type)) {
            Map<String, Object> refused = payFromBalance(u, num(o.get("actual_amount")), p.getOrDefault("paypass", ""), "旅游订单");
            if (refused != null) return refused;
            o.put("state", 2L);
            o.put("state_txt", "未出行");
            return answer(1, "支付成功", map());
        }
        return ok(map("pay_data", payData("1".equals(type), p.getOrDefault("order_id", ""))));
    }

    private Map<String, Object> merchantPay(Map<String, String> p) {
        String type = p.getOrDefault("pay_type", "");
        if (!"2".equals(type) && !"3".equals(type)) return answer(0, "请选择支付方式", null);
        return ok(map("cost_price", SETTLE_FEE, "pay_data", payData("2".equals(type), "settle")));
    }

    /** A self-run goods detail; is_cang tells whether this user collected it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> selfGoodsDetail(User u, Map<String, String> p) {
        Object d = files.load("api/shang/goods_dateils", p);
        Object list = d instanceof Map ? ((Map<String, Object>) d).get("list") : null;
        if (list instanceof Map) {
            boolean in = u != null && u.goodsCollects.contains(p.getOrDefault("id", ""));
            ((Map<String, Object>) list).put("is_cang", in ? 1L : 0L);
            catalogue.selfDetail((Map<String, Object>) list, p.getOrDefault("id", ""));
            List<Object> kept = goodsReviews(p.getOrDefault("id", ""));
            List<Object> shown = (List<Object>) ((Map<String, Object>) list).get("evaluate");
            shown.addAll(0, kept);
            ((Map<String, Object>) list).put("eval_count", (long) num(((Map<String, Object>) list).get("eval_count")) + kept.size());
        }
        return ok(d);
    }

    // ---- after-sale and evaluation ----

    private static final String[][] SALE_REASONS = {{"1", "不想要了"}, {"2", "商品质量问题"}, {"3", "商品与描述不符"}};

    /** The order and the reasons for an after-sale request: paid orders not yet evaluated (states 2-4). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> serviceView(User u, Map<String, String> p) {
        Map<String, Object> o = find(orders(u), "id", p.get("id"));
        if (o == null) return answer(0, "订单不存在", null);
        int state = (int) num(o.get("state"));
        if (state < 2 || state > 4) return answer(0, "该订单不能申请售后", null);
        List<Object> reasons = new ArrayList<>();
        for (String[] r : SALE_REASONS) reasons.add(map("id", r[0], "name", r[1]));
        return ok(map("apply", reasons, "state_id", state == 2 ? "1" : "2",
                "list", map("id", o.get("id"), "type", (long) num(o.get("type")), "state_val", o.get("state_val"),
                        "goodslist", o.get("goodslist"), "actual_amount", o.get("actual_amount"), "num", o.get("num"))));
    }

    /** Files an after-sale request: the order goes to state 9 (售后中) with the request under review. */
    private Map<String, Object> applyService(User u, Map<String, String> p) {
        Map<String, Object> o = find(orders(u), "id", p.get("id"));
        if (o == null) return answer(0, "订单不存在", null);
        int state = (int) num(o.get("state"));
        if (state < 2 || state > 4) return answer(0, "该订单不能申请售后", null);
        String reason = null;
        for (String[] r : SALE_REASONS) if (r[0].equals(p.get("apply_id"))) reason = r[1];
        if (reason == null) return answer(0, "请选择售后原因", null);
        String id = String.valueOf(nextId++);
        u.services.put(id, map("state", 1L, "state_val", "等待商家审核", "type_val", state == 2 ? "未发货" : "已发货",
                "ctime", now(), "cz_time", "", "money", o.get("actual_amount"), "apply_val", reason, "refuse", "",
                "order_state", o.get("state"), "order_state_val", o.get("state_val")));
        o.put("state", 9L);
        o.put("state_val", "售后中");
        o.put("service_id", id);
        return answer(1, "提交成功", registerBean("", u.uid, String.valueOf(o.get("id"))));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> serviceDetail(User u, Map<String, String> p) {
        Map<String, Object> s = u.services.get(p.getOrDefault("id", ""));
        if (s == null) s = find((List<Object>) ((Map<String, Object>) files.load("api/myorder/service_list", p)).get("list"), "id", p.get("id"));
        return s == null ? answer(0, "售后单不存在", null) : ok(map("list", s));
    }

    /** The after-sale requests of one tab (type 1 申请中, 2 退款成功, 3 退款失败 match the request state; "0" or none: all). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> serviceList(Map<String, String> p) {
        Map<String, Object> d = (Map<String, Object>) files.load("api/myorder/service_list", p);
        String type = p.getOrDefault("type", "0");
        if (!"0".equals(type)) ((List<Object>) d.get("list")).removeIf(o -> !type.equals(String.valueOf(((Map<String, Object>) o).get("state"))));
        return ok(paged(d, p));
    }

    /** The goods of a received order (state 4) not evaluated yet; refusals carry an empty list, as the screen reads it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> goodsToEvaluate(User u, Map<String, String> p) {
        Map<String, Object> o = find(orders(u), "id", p.get("id"));
        List<Object> list = new ArrayList<>();
        if (o == null) return answer(0, "订单不存在", map("list", list));
        if (num(o.get("state")) == 8) return answer(0, "订单已评价", map("list", list));
        if (num(o.get("state")) != 4) return answer(0, "该订单不能评价", map("list", list));
        for (Object g : (List<Object>) o.get("goodslist")) {
            Map<String, Object> l = (Map<String, Object>) g;
            if (u.evaluated.contains(String.valueOf(l.get("id")))) continue;
            list.add(map("id", (long) num(l.get("id")), "image", l.get("image"), "name", l.get("name"),
                    "sku_val", l.get("sku_val"), "num", (long) num(l.get("num")), "dateils_type", 1L,
                    "selling_price", l.get("selling_price"), "market_price", l.get("market_price")));
        }
        return ok(map("list", list));
    }

    /** Evaluates one goods line (id); when every line of its order is evaluated the order becomes 8 (已评价). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> evaluate(User u, Map<String, String> p) {
        String line = p.getOrDefault("id", "");
        if (p.getOrDefault("center", "").trim().isEmpty()) return answer(0, "请输入评价内容", null);
        for (Object o : orders(u)) {
            Map<String, Object> order = (Map<String, Object>) o;
            List<Object> goods = (List<Object>) order.get("goodslist");
            if (find(goods, "id", line) == null) continue;
            if (num(order.get("state")) != 4 || !u.evaluated.add(line)) return answer(0, "该商品不能评价", null);
            Map<String, Object> gl = find(goods, "id", line);
            List<Object> images = new ArrayList<>();
            for (String i : p.getOrDefault("image", "").split(",")) if (!i.trim().isEmpty()) images.add(i.trim());
            u.reviews.add(0, map("id", (long) nextId++, "order_id", String.valueOf(order.get("id")), "goods_id", String.valueOf(gl.get("goods_id")),
                    "center", p.get("center").trim(), "tx_image", files.host() + "/img/avatar" + u.uid + ".png",
                    "name", "用户" + u.phone.substring(0, 3) + "****" + u.phone.substring(7),
                    "xing", Math.max(1, Math.min(5, (long) num(p.getOrDefault("fen", "5")))), "image", images, "ctime", now()));
            boolean all = true;
            for (Object g : goods) all &= u.evaluated.contains(String.valueOf(((Map<String, Object>) g).get("id")));
            if (all) {
                order.put("state", 8L);
                order.put("state_val", "已评价");
            }
            return answer(1, "评价成功", map());
        }
        return answer(0, "商品不存在", null);
    }

    // ---- profile, uploads, WeChat login, red packets, friends, balances and team ----

    /** Red packets given with a new user's first login (the popup MainNewActivity shows). */
    private static final double NEW_USER_PART = 10;

    /** One user's account figures and logs, seeded from the data files on first use. */
    static final class Account {
        Map<String, Object> profile;
        double part;
        int signDays;
        List<Object> partLog;
        long friends;
        List<Object> friendLog;
        double balance;
        List<Object> walletLog;
        List<Object> txLog;
        double teamBalance;
        List<Object> teamTxLog;
        final List<Object> todayOrders = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> seedMap(String api) {
        Object d = files.has(api) ? files.load(api, new HashMap<>()) : null;
        return d instanceof Map ? (Map<String, Object>) d : map();
    }

    @SuppressWarnings("unchecked")
    private Account account(User u) {
        if (u.account != null) return u.account;
        Account a = new Account();
        Object profile = seedMap("api/user/gerenxinxi").get("list");
        a.profile = profile instanceof Map ? (Map<String, Object>) profile : map();
        a.profile.put("id", (long) num(u.uid));
        a.profile.put("invite_code", "HC" + u.uid);
        a.profile.put("spread_code", "HC" + u.uid);
        a.part = num(seedMap("api/user/my_part").get("part"));
        a.partLog = seed("api/user/my_part", "list");
        a.signDays = (int) num(seedMap("api/signin/info").getOrDefault("day_duration", "0"));
        a.friends = (long) num(seedMap("api/user/friends_num").get("friends_num"));
        a.friendLog = seed("api/user/friends_num", "list");
        a.balance = num(seedMap("api/user/wallet").get("balance"));
        a.walletLog = seed("api/user/wallet", "list");
        a.txLog = seed("api/user/tx_record", "list");
        a.teamBalance = num(seedMap("api/my_team/index").get("account"));
        a.teamTxLog = seed("api/pusher/tx_record", "list");
        u.account = a;
        return a;
    }

    /** Issues a token; a registered user's first login carries the new-user red packets popup (and the packets). */
    private Map<String, Object> loggedIn(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, u);
        boolean first = u.logins++ == 0;
        if (first) {
            account(u).part += NEW_USER_PART;
            account(u).partLog.add(0, map("type_val", "新人红包", "ctime", now(), "is_jia", 1, "bpart", money(NEW_USER_PART)));
        }
        return answer(1, "登录成功", map("is_phone", "1", "meiqia_id", "", "phone", u.phone,
                "popup", map("alert", first ? 1 : 0, "point", first ? (int) NEW_USER_PART : 0), "token", token, "uid", u.uid));
    }

    /** An openid bound to a user logs in; one no user holds answers without phone and token, so the app asks to bind a phone. */
    private Map<String, Object> wxLogin(Map<String, String> p) {
        String openid = p.getOrDefault("openid", "");
        if (openid.isEmpty()) return answer(0, "微信授权无效,请使用手机号登录", null);
        User u = usersByOpenid.get(openid);
        if (u != null) return loggedIn(u);
        return answer(1, "请绑定手机号", map("is_phone", "0", "meiqia_id", "", "phone", "", "popup", map("alert", 0, "point", 0),
                "token", "", "uid", ""));
    }

    /** Binds the openid to the phone's user (a new one when no user has the phone) after the SMS code, and logs in. */
    private Map<String, Object> wxRegister(Map<String, String> p) {
        String openid = p.getOrDefault("openid", "");
        String phone = p.getOrDefault("phone", "");
        if (openid.isEmpty()) return answer(0, "微信授权无效,请使用手机号登录", null);
        if (!phone.matches("1\\d{10}")) return answer(0, "请输入正确的手机号", null);
        if (!codeOk(phone, p.get("phone_code"))) return answer(0, "验证码错误", null);
        smsCodes.remove(phone);
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = new User(String.valueOf(nextId++), phone, md5(UUID.randomUUID().toString()));
            usersByPhone.put(phone, u);
            Map<String, Object> profile = account(u).profile;
            if (p.containsKey("name")) profile.put("name", p.get("name"));
            if (p.containsKey("image")) profile.put("image", p.get("image"));
            if (p.containsKey("sex")) profile.put("sex", (long) num(p.get("sex")));
        }
        if (u.openid != null) usersByOpenid.remove(u.openid);
        u.openid = openid;
        usersByOpenid.put(openid, u);
        return loggedIn(u);
    }

    private Map<String, Object> saveProfile(User u, Map<String, String> p) {
        if (p.getOrDefault("name", "").trim().isEmpty()) return answer(0, "请填写姓名", null);
        Map<String, Object> profile = account(u).profile;
        profile.put("name", p.get("name").trim());
        profile.put("sex", "2".equals(p.get("sex")) ? 2L : 1L);
        profile.put("autograph", p.getOrDefault("autograph", ""));
        profile.put("WeChat_ID", p.getOrDefault("WeChat_ID", ""));
        return answer(1, "保存成功", map());
    }

    /** type 1: the avatar (image, the uploaded picture's address); other types change the fields sent. */
    private Map<String, Object> userImage(User u, Map<String, String> p) {
        Map<String, Object> profile = account(u).profile;
        if ("1".equals(p.get("type"))) {
            String image = p.getOrDefault("image", "");
            if (!image.startsWith(files.host() + "/upload/")) return answer(0, "请先上传头像", null);
            profile.put("image", image);
        }
        if (!p.getOrDefault("name", "").isEmpty()) profile.put("name", p.get("name"));
        if (!p.getOrDefault("qming", "").isEmpty()) profile.put("autograph", p.get("qming"));
        if ("3".equals(p.get("type"))) profile.put("sex", num(profile.get("sex")) == 1 ? 2L : 1L);
        return answer(1, "修改成功", map());
    }

    /** Keeps one uploaded picture (base64, or a data URI) and answers its address under /upload/. */
    private Map<String, Object> upload(String base64) {
        Map<String, Object> saved = keep(base64);
        return saved == null ? answer(0, "图片格式不正确", null) : answer(1, "上传成功", saved);
    }

    /** Several pictures joined by '|'. */
    private Map<String, Object> uploads(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (String one : p.getOrDefault("base64", "").split("\\|")) {
            Map<String, Object> saved = keep(one);
            if (saved == null) return answer(0, "图片格式不正确", null);
            list.add(saved);
        }
        return answer(1, "上传成功", map("list", list));
    }

    private Map<String, Object> keep(String base64) {
        String b = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(b);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        String name = "up" + nextId++ + (png ? ".png" : ".jpg");
        uploads.put(name, bytes);
        String url = files.host() + "/upload/" + name;
        return map("name", url, "url", url);
    }

    /** An uploaded picture by file name, or null. */
    synchronized byte[] uploaded(String name) {
        return uploads.get(name);
    }

    /** Withdraws from the balance (or, for api/pusher/tx, the team earnings) to the chosen method. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> withdraw(User u, Map<String, String> p, boolean team) {
        Account a = account(u);
        double amount = num(p.getOrDefault("money", ""));
        if (amount <= 0) return answer(0, "提现金额必须大于0元", null);
        String type = p.getOrDefault("pay_type", "1");
        String to;
        if ("2".equals(type)) {
            if (u.alipay == null) return answer(0, "请先绑定支付宝", null);
            to = "支付宝 " + u.alipay;
        } else if ("1".equals(type) || type.isEmpty()) {
            Map<String, Object> card = find(banks(u), "id", p.get("cart_id"));
            if (card == null) return answer(0, "请选择提现方式", null);
            to = "尾号" + card.get("card_number");
        } else {
            return answer(0, "请先绑定微信", null);
        }
        if (amount > (team ? a.teamBalance : a.balance) + 1e-9) return answer(0, "余额不足", null);
        if (team) a.teamBalance -= amount;
        else a.balance -= amount;
        (team ? a.teamTxLog : a.txLog).add(0, map("state", 0, "state_txt", "审核中", "ctime", now(), "show_bank_card_txt", to,
                "remarks", team ? "团队收益提现" : "余额提现", "money", money(amount)));
        if (!team) a.walletLog.add(0, map("type_val", "提现", "ctime", now(), "consume", "2", "bmoney", money(amount)));
        return answer(1, "提现申请已提交", map());
    }

    /** Takes amount from the balance with the pay password (as set, or its MD5); null when paid, else the refusal. */
    private Map<String, Object> payFromBalance(User u, double amount, String pass, String what) {
        if (u.payPass == null) return answer(0, "请先设置支付密码", null);
        if (!u.payPass.equalsIgnoreCase(pass) && !u.payPass.equalsIgnoreCase(md5(pass))) return answer(0, "支付密码错误", null);
        Account a = account(u);
        if (amount > a.balance + 1e-9) return answer(0, "余额不足", null);
        a.balance -= amount;
        a.walletLog.add(0, map("type_val", what + " 余额支付", "ctime", now(), "consume", "2", "bmoney", money(amount)));
        return null;
    }

    /** The team page: this user's code, name, picture and team earnings left to withdraw. */
    private Map<String, Object> team(User u, Map<String, String> p) {
        Map<String, Object> d = seedMap("api/my_team/index");
        Account a = account(u);
        d.put("account", money(a.teamBalance));
        d.put("invite_code", a.profile.get("invite_code"));
        d.put("spread_code", a.profile.get("spread_code"));
        d.put("name", a.profile.get("name"));
        d.put("image", a.profile.get("image"));
        d.put("id", u.uid);
        return ok(d);
    }

    /** The team's orders of one fans tab (fans_type direct/indirect) and one order tab (order_type third/hc/reward). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> teamOrders(Map<String, String> p) {
        List<Object> list = seed("api/my_team/orderList", null);
        String fans = p.getOrDefault("fans_type", "direct");
        String type = p.getOrDefault("order_type", "third");
        list.removeIf(o -> !fans.equals(((Map<String, Object>) o).get("fans_type")) || !type.equals(((Map<String, Object>) o).get("order_type")));
        return ok(paged(list, p));
    }

    /** Today's rebate orders: the data file's rows dated today and this user's self-run orders paid today, p_size a page. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> dayOrders(User u, Map<String, String> p) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Object> all = new ArrayList<>(account(u).todayOrders);
        all.removeIf(o -> !String.valueOf(((Map<String, Object>) o).get("ctime")).startsWith(today));
        for (Object o : seed("api/user/day_order", "list")) {
            Map<String, Object> row = (Map<String, Object>) o;
            String t = String.valueOf(row.get("ctime"));
            row.put("ctime", today + t.substring(t.indexOf(' ')));
            all.add(row);
        }
        int size = Math.max(1, (int) num(p.getOrDefault("p_size", "20")));
        int page = Math.max(1, (int) num(p.getOrDefault("p", "1")));
        List<Object> list = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        return ok(map("list", list, "order_count", all.size(), "page", page + 1));
    }

    /** The invite poster: a picture with this user's invite code on it, served under /poster/. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> invitePoster(User u, Map<String, String> p) {
        Map<String, Object> d = seedMap("api/user/invite_poster");
        Map<String, Object> list = d.get("list") instanceof Map ? (Map<String, Object>) d.get("list") : map();
        Account a = account(u);
        list.put("url", files.host() + "/poster/" + a.profile.get("invite_code") + ".png");
        list.put("name", a.profile.get("name"));
        d.put("list", list);
        return ok(d);
    }

    /**
     * The share card (index/share) of the token's user: for a self-run goods (type 5, or 6 without the cart, and id)
     * its picture, name and a link to it, else the invitation; the link carries the user's invite code.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> share(User u, Map<String, String> p) {
        if (u == null) return answer(-2, "请先登录", null);
        Map<String, Object> d = seedMap("api/index/share");
        Map<String, Object> list = d.get("list") instanceof Map ? (Map<String, Object>) d.get("list") : map();
        String code = String.valueOf(account(u).profile.get("invite_code"));
        String type = p.getOrDefault("type", "");
        String id = java.net.URLEncoder.encode(p.getOrDefault("id", ""), StandardCharsets.UTF_8);
        if (("5".equals(type) || "6".equals(type)) && !id.isEmpty()) {
            Map<String, Object> g = catalogue.self(id);
            if (g != null) list.put("name", g.get("name"));
            list.put("image", files.host() + "/img/goods" + id + ".png");
            list.put("url", files.host() + "/h5/goods.html?type=" + type + "&id=" + id + "&code=" + code);
        } else {
            list.put("url", files.host() + "/h5/invite.html?code=" + code);
        }
        d.put("list", list);
        return ok(d);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> packetExchange(User u, Map<String, String> p) {
        Object d = files.load("api/index/red_packet_exchange", p);
        if (u != null && d instanceof Map) ((Map<String, Object>) d).put("part", money(account(u).part));
        return ok(d);
    }

    /**
     * The gifts (zeng_list), the recommended ones (a bare list, key null) or travel packs (travel_goods) to exchange, at
     * the catalogue's prices: 价值 market_price, and point what red packets pay of it (as define_view and pay_order take
     * them); the page answered is the page asked.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> exchangeGoods(String api, String key, Map<String, String> p) {
        Object d = files.load(api, p);
        Object rows = key == null ? d : ((Map<String, Object>) d).getOrDefault(key, new ArrayList<>());
        for (Object o : (List<Object>) rows) {
            Map<String, Object> row = (Map<String, Object>) o, g = catalogue.self(String.valueOf(row.get("id")));
            if (g == null) continue;
            row.putAll(map("market_price", g.get("market_price"), "selling_price", g.get("selling_price"), "point", money(packetPart(g))));
        }
        if (d instanceof Map && ((Map<String, Object>) d).containsKey("page")) {
            ((Map<String, Object>) d).put("page", (long) Math.max(1, num(p.getOrDefault("p", "1"))));
        }
        return ok(paged(d, p));
    }

    // ---- chosen address, after-sale withdrawal, reviews ----

    /** Picks an address of this user for a pending order (xuan_address); define_view and pay_order use it. */
    private Map<String, Object> selectAddress(User u, Map<String, String> p) {
        String order = p.getOrDefault("order", "");
        if (!u.pending.containsKey(order)) return answer(0, "订单已失效,请重新下单", null);
        Map<String, Object> a = find(addresses(u), "id", p.get("id"));
        if (a == null) return answer(0, "地址不存在", null);
        u.pendingAddress.put(order, a);
        return ok(map());
    }

    /** The address of a pending order: the one picked for it, else the default one. */
    private Map<String, Object> orderAddress(User u, String order) {
        Map<String, Object> a = u.pendingAddress.get(order);
        return a != null && addresses(u).contains(a) ? a : defaultAddress(u);
    }

    /** Withdraws an after-sale request (by its id) under review: the order gets back its state from before the request. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> withdrawService(User u, Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        Map<String, Object> s = u.services.get(id);
        if (s == null) return answer(0, "售后单不存在", null);
        if (num(s.get("state")) != 1) return answer(0, "该售后单不能撤销", null);
        u.services.remove(id);
        for (Object o : orders(u)) {
            Map<String, Object> order = (Map<String, Object>) o;
            if (!id.equals(String.valueOf(order.get("service_id")))) continue;
            order.put("state", s.get("order_state"));
            order.put("state_val", s.get("order_state_val"));
            order.put("service_id", "0");
        }
        return answer(1, "已撤销", map());
    }

    /** Kept reviews of a goods, of every user. */
    @SuppressWarnings("unchecked")
    private List<Object> goodsReviews(String goodsId) {
        List<Object> list = new ArrayList<>();
        for (User x : usersByPhone.values()) {
            for (Object r : x.reviews) if (goodsId.equals(((Map<String, Object>) r).get("goods_id"))) list.add(r);
        }
        return list;
    }

    /** Reviews: of one order of this user (cha_evaluate) or of one goods (evaluate_list), kept ones first, then the data file's. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> reviews(User u, Map<String, String> p, boolean ofOrder) {
        String id = p.getOrDefault("id", "");
        List<Object> kept = new ArrayList<>();
        if (ofOrder) {
            if (u != null) for (Object r : u.reviews) if (id.equals(((Map<String, Object>) r).get("order_id"))) kept.add(r);
        } else {
            kept = goodsReviews(id);
        }
        String api = ofOrder ? "api/myorder/cha_evaluate" : "api/shang/evaluate_list";
        Map<String, Object> d = (Map<String, Object>) files.load(api, p);
        if (ofOrder && !kept.isEmpty()) ((List<Object>) d.get("list")).clear();
        ((List<Object>) d.get("list")).addAll(0, kept);
        return ok(paged(d, p));
    }

    // ---- catalogue lists, travel lines by city, channel authorisation ----

    /** Self-run search, brand and shop lists (Directly/goods): the catalogue goods that match. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> selfSearch(Map<String, String> p) {
        Map<String, Object> d = (Map<String, Object>) files.load("api/Directly/goods", p);
        d.put("list", catalogue.find(p));
        return ok(paged(d, p));
    }

    /** A self-run category list (hc_direct/goods with cid3): that category's goods; without one, the data file. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> selfCategory(Map<String, String> p) {
        Map<String, Object> d = (Map<String, Object>) files.load("api/hc_direct/goods", p);
        if (!p.getOrDefault("cid3", "").isEmpty()) d.put("goods", catalogue.find(p));
        return ok(paged(d, p));
    }

    private Map<String, Object> cateGoods(String api, String cateFile, String nameKey, Map<String, String> p) {
        Object d = files.load(api, p);
        catalogue.categoryGoods(d, cateFile, p.getOrDefault("cid", ""), nameKey);
        return ok(paged(d, p));
    }

    private Map<String, Object> keywordGoods(String api, Map<String, String> p) {
        Object d = files.load(api, p);
        catalogue.keywordGoods(d, p.getOrDefault("type", "3"), p.getOrDefault("keyword", ""));
        return ok(paged(d, p));
    }

    /** The home lines of a city (city_code); all lines when none is sent. */
    @SuppressWarnings("unchecked")
    private List<Object> cityLines(Map<String, String> p) {
        List<Object> lines = seed("api/travel_line/lists", null);
        String city = p.getOrDefault("city_code", "");
        if (!city.isEmpty()) lines.removeIf(o -> !city.equals(((Map<String, Object>) o).get("city_code")));
        return lines;
    }

    /** PDD authorisation: the page to open (bind), or whether it was opened (is_auth, bind). */
    private Map<String, Object> pddAuth(User u, boolean bindUrl) {
        String url = files.host() + "/h5/pdd_auth.html" + (bindUrl ? "?token=" + tokenOf(u) : "");
        int done = u.pddAuth ? 1 : 0;
        return map("url", url, "is_auth", done, "bind", done);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> tbAuthUrl(User u) {
        Map<String, Object> d = (Map<String, Object>) files.load("api/tbk/get_url", new HashMap<>());
        d.put("url", files.host() + "/h5/tb_auth.html?token=" + tokenOf(u));
        return ok(d);
    }

    private String tokenOf(User u) {
        for (Map.Entry<String, User> e : usersByToken.entrySet()) if (e.getValue() == u) return e.getKey();
        return "";
    }

    /** A page of this server was opened: the authorisation pages authorise their token's user, as the real callback would. */
    synchronized void pageOpened(String path, Map<String, String> p) {
        User u = usersByToken.get(p.getOrDefault("token", ""));
        if (u == null) return;
        if (path.endsWith("/pdd_auth.html")) u.pddAuth = true;
        if (path.endsWith("/tb_auth.html")) u.tbAuth = true;
    }
}
