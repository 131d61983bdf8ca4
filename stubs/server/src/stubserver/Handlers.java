// Stand-in for the app's backend (see StubServer): one handler per /index/<Method> of the app's Api.api
// and per direct POST path. Each reads the form fields the app sends, works on State and returns the
// "data" of the envelope; Err gives code 0 with the message the app shows. Lists page by 10.
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import javax.imageio.ImageIO;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;

class Handlers {
    interface H { Object run(Req r) throws Exception; }

    static class Err extends RuntimeException {
        boolean missing;
        Err(String m) { super(m); }
    }

    private final Map<String, H> routes = new HashMap<>();
    private final State st;
    private final Random rnd = new Random();
    private int seq;
    private static final String HOUSE_S = "apartment,area,bright_spot,describe,dir,floor_no,houes_mat,houes_ren,houes_type,house_area,is_money,is_personal,lat,litpic,litpics,lng,mobile,name,pay,region,see_time,title,title_floor,video";
    private static final String HOUSE_I = "add_time,browse,deposit,floor,id,member_id,money,status";
    private static final String RENT_S = "apartment,describe,dir,houes_ren,house_area,lat,lng,mobile,region,type,username";
    private static final String RENT_I = "add_time,browse,id,member_id,money,pay,status,user_id";

    Object call(String name, Req r) throws Exception {
        H h = routes.get(name);
        if (h == null) { Err e = new Err("接口不存在：" + name); e.missing = true; throw e; }
        return h.run(r);
    }

    private void on(String names, H h) { for (String n : names.split(",")) routes.put(n, h); }

    // ---------------------------------------------------------------- helpers
    static void check(boolean ok, String msg) { if (!ok) throw new Err(msg); }
    static List<Object> ok() { return new ArrayList<>(); }
    static Object done(Req r, String msg) { r.msg = msg; return ok(); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }
    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }
    static String day(long sec) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(sec * 1000)); }
    static int epoch() { return (int) (System.currentTimeMillis() / 1000); }
    static String num(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v); }
    static String money2(double v) { return String.format("%.2f", v); }
    static List<Row> where(List<Row> l, Predicate<Row> p) { return l.stream().filter(p).collect(Collectors.toList()); }
    static List<Row> newest(List<Row> l) { List<Row> c = new ArrayList<>(l); c.sort((a, b) -> b.i("id") - a.i("id")); return c; }
    static <T> List<T> page(List<T> l, int p) {
        int from = (Math.max(p, 1) - 1) * 10;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + 10)));
    }
    static void fill(Row x, String strs, String ints) {
        for (String k : strs.split(",")) x.putIfAbsent(k, "");
        for (String k : ints.split(",")) x.putIfAbsent(k, 0);
    }
    static boolean mobile(String m) { return m.matches("1\\d{10}"); }

    Row add(List<Row> l, Row x) { x.put("id", l.stream().mapToInt(y -> y.i("id")).max().orElse(0) + 1); l.add(x); return x; }
    Row need(List<Row> l, Object id, String what) { Row x = State.byId(l, id); check(x != null, what + "不存在"); return x; }
    Row user(Object id) { Row u = st.user(id); check(u != null, "用户不存在，请重新登录"); return u; }
    Row me(Req r) { return user(r.s("member_id")); }
    /** Row of table l with the request's id, owned (field key) by the caller. */
    Row mine(List<Row> l, Req r, String key, String what) {
        Row x = need(l, r.s("id"), what);
        check(x.s(key).equals(r.s("member_id")), "无权操作该" + what);
        return x;
    }
    Row findUser(String mobile, int type) {
        for (Row u : st.users) if (u.s("mobile").equals(mobile) && u.i("type") == type) return u;
        return null;
    }
    static int role(Req r) { return r.i("type") < 0 ? -1 : 1; }
    void code(String mobile, String c) {
        check(!c.isEmpty() && c.equals(st.sms.get(mobile)), "验证码错误");
        st.sms.remove(mobile);
    }
    void put(Row x, Req r, String keys) { for (String k : keys.split(",")) if (r.p.containsKey(k) && !r.s(k).equals("null")) x.put(k, r.s(k)); }
    static String id(Req r, String k) { return r.s(k).matches("\\d+") ? r.s(k) : "0"; }

    List<Row> opts(String key) { return st.options.getOrDefault(key, new ArrayList<>()); }
    String optName(String key, Object id) { Row o = State.byId(opts(key), id); return o == null ? "" : o.s("name"); }
    String optNames(String key, String ids) {
        return Arrays.stream(ids.split(",")).map(x -> optName(key, x.trim())).filter(x -> !x.isEmpty()).collect(Collectors.joining(","));
    }
    Row region(String v) { for (Row x : st.regions) if (x.s("id").equals(v) || x.s("name").equals(v)) return x; return null; }
    String regionName(String v) { Row x = region(v); return x == null ? v : x.s("name"); }
    /** Whether region v (id or name) is the filter name or lies inside it (city, province). */
    boolean inRegion(String v, String f) {
        if (f.isEmpty()) return true;
        for (Row x = region(v); x != null; x = State.byId(st.regions, x.get("pid"))) if (x.s("name").equals(f)) return true;
        return v.equals(f);
    }
    Row community(String name) { for (Row c : st.communities) if (c.s("name").equals(name)) return c; return null; }
    void locate(Row x) { Row c = community(x.s("house_area")); x.put("lat", c == null ? "" : c.s("lat")); x.put("lng", c == null ? "" : c.s("lng")); }

    double score(Object uid) { return where(st.reviews, v -> v.s("user_id").equals(String.valueOf(uid))).stream().mapToDouble(v -> v.d("score")).average().orElse(5); }
    Row brief(Object id) {
        Row u = st.user(id);
        if (u == null) return new Row().set("id", 0).set("name", "").set("litpic", "").set("mobile", "").set("score", 5).set("is_personal", 1);
        return new Row().set("id", u.get("id")).set("name", u.s("name")).set("litpic", u.s("litpic")).set("mobile", u.s("mobile"))
            .set("score", (int) Math.round(score(u.get("id")))).set("is_personal", u.i("is_personal"));
    }
    /** The user as the app's LoginBean.data / LessorMineBean (no password). */
    Row pub(Row u) {
        Row p = new Row(u);
        p.remove("password");
        return p.set("money", money2(u.d("money"))).set("is_sign_in", today().equals(u.s("sign_date")) ? 1 : 0)
            .set("img", new Row().set("business_license", u.s("business_license")).set("empower", u.s("empower")));
    }
    int collected(Object viewer, String kind, Row x) {
        for (Row c : st.collects) if (c.s("member_id").equals(String.valueOf(viewer)) && c.s("kind").equals(kind) && c.s("ref_id").equals(x.s("id"))) return 1;
        return 0;
    }
    /** Option ids and region as display names. */
    Row names(Row x, Row c) {
        for (String k : "apartment,pay,dir,houes_ren".split(",")) c.put(k, optName(k, x.s(k)));
        return c.set("region", regionName(x.s("region"))).set("time", day(x.i("add_time"))).set("memberData", brief(x.get("member_id")));
    }
    /** House row with display texts instead of option ids (the house beans of the app). */
    Row card(Row h, Object viewer) {
        return names(h, new Row(h)).set("houes_type", optName("houes_type", h.s("houes_type"))).set("bright_spot", optNames("houes_label", h.s("bright_spot")))
            .set("houes_mat", optNames("houes_mat", h.s("houes_mat"))).set("area", h.s("area") + "㎡").set("title_floor", h.s("title_floor") + "层")
            .set("is_personal", h.s("is_personal").equals("0") ? "企业" : "个人").set("is_money", h.s("is_money").equals("2") ? "免押金" : "收押金")
            .set("shoucang", collected(viewer, "house", h));
    }
    Row rentCard(Row q, Object viewer) {
        String type = optName("houes_type", q.s("type"));
        return names(q, new Row(q)).set("type", type).set("houes_type", type).set("shoucang", collected(viewer, "rent", q)).set("member", brief(q.get("member_id")));
    }
    List<Row> cards(List<Row> l, Object viewer) { return l.stream().map(h -> card(h, viewer)).collect(Collectors.toList()); }
    List<Row> rentCards(List<Row> l, Object viewer) { return l.stream().map(q -> rentCard(q, viewer)).collect(Collectors.toList()); }

    // filters shared by the house and rent-request searches
    static boolean opt(Req r, String f, String v) { String x = r.s(f); return x.isEmpty() || x.equals("0") || x.equals(v); }
    boolean price(Req r, int m) {
        Row g = State.byId(opts("money"), r.s("money"));
        if (g != null && (m < g.i("min") || g.i("max") > 0 && m > g.i("max"))) return false;
        return !(r.has("money_di") && m < r.d("money_di") || r.has("money_gao") && m > r.d("money_gao"));
    }
    static boolean kw(String k, Row x) { return k.isEmpty() || x.s("house_area").contains(k) || x.s("title").contains(k) || x.s("describe").contains(k); }
    /** Open houses / rent requests matching region, option filters, rent range and community or keyword (field kwField). */
    boolean match(Req r, Row x, String typeKey, String kwField) {
        return x.i("status") == 1 && inRegion(x.s("region"), r.s("region")) && opt(r, "houes_type", x.s(typeKey)) && opt(r, "apartment", x.s("apartment"))
            && opt(r, "houes_ren", x.s("houes_ren")) && opt(r, "dir", x.s("dir")) && price(r, x.i("money")) && kw(r.s(kwField), x);
    }
    /** personal: "1" personal, "0" company, "" any owner. */
    List<Row> houses(Req r, String kwField, String personal) {
        return newest(where(st.houses, h -> match(r, h, "houes_type", kwField) && (personal.isEmpty() || personal.equals(h.s("is_personal")))));
    }
    List<Row> rents(Req r, String kwField) { return newest(where(st.rents, q -> match(r, q, "type", kwField))); }
    /** Sorts by distance from the request's lng/lat and adds "distance". */
    List<Row> near(List<Row> l, Req r) {
        double la = r.d("lat"), ln = r.d("lng");
        Map<Row, Double> d = new HashMap<>();
        for (Row x : l) {
            double dy = (x.d("lat") - la) * 111, dx = (x.d("lng") - ln) * 111 * Math.cos(Math.toRadians(la));
            d.put(x, x.s("lat").isEmpty() ? 1e9 : Math.sqrt(dx * dx + dy * dy));
        }
        l.sort(Comparator.comparingDouble(d::get));
        for (Row x : l) x.put("distance", d.get(x) >= 1e9 ? "" : String.format("%.1fkm", d.get(x)));
        return l;
    }

    void log(List<Row> l, Row u, double delta, String remark, String key) {
        add(l, new Row().set("member_id", u.get("id")).set("status", delta >= 0 ? 1 : 2).set(key, num(Math.abs(delta))).set("remark", remark).set("time", now()));
    }
    void money(Row u, double delta, String remark) { u.put("money", Math.round((u.d("money") + delta) * 100) / 100.0); log(st.balanceLog, u, delta, remark, "money"); }
    void points(Row u, int delta, String remark) { u.put("integral", u.i("integral") + delta); log(st.pointLog, u, delta, remark, "integral"); }
    void credit(Row u, int delta, String remark) { u.put("credit_score", u.i("credit_score") + delta); log(st.creditLog, u, delta, remark, "integral"); }
    void msg(Object uid, String text) { add(st.messages, new Row().set("member_id", uid).set("message", text).set("time", now()).set("read", 0)); }
    String save(Part f) throws Exception {
        check(f != null && f.data.length > 0, "请选择要上传的文件");
        String fn = f.filename;
        try { fn = java.net.URLDecoder.decode(fn, "UTF-8"); } catch (Exception ignored) { }
        String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : "";
        String name = "u" + System.currentTimeMillis() + "_" + (++seq) + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg");
        Files.write(st.uploads.resolve(name), f.data);
        return "/uploads/" + name;
    }
    static String md5(String s) throws Exception {
        return String.format("%032X", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }
    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
    static Date date(String s) { try { return new SimpleDateFormat("yyyy-MM-dd").parse(s); } catch (Exception e) { return null; } }

    // ---------------------------------------------------------------- payments
    /** Creates an unpaid order; answers what the app hands to the WeChat (way 2) or Alipay (way 3) SDK. */
    Row order(Req r, String kind, double amount, Object ref, int way, String subject) throws Exception {
        check(way == 2 || way == 3, "请选择支付方式");
        check(amount > 0, "请输入正确的金额");
        Row o = add(st.orders, new Row().set("member_id", r.i("member_id")).set("kind", kind).set("ref_id", ref).set("money", num(amount))
            .set("way", way).set("paid", false).set("time", now()));
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", o.i("id"));
        o.put("no", no);
        r.msg = "下单成功";
        if (way == 2) {   // keys in the order WeChat signs them
            // WeChat Pay issues the prepayid from its unified order call, but this stub makes one
            // up as "wx" plus the order number.
            Row w = new Row().set("appid", st.config.s("wx_appid")).set("noncestr", md5(no + rnd.nextLong())).set("package", "Sign=WXPay")
                .set("partnerid", st.config.s("wx_partnerid")).set("prepayid", "wx" + no).set("timestamp", String.valueOf(epoch()));
            String signed = w.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
            return w.set("sign", md5(signed + "&key=" + st.config.s("wx_key"))).set("order_no", no);
        }
        String q = "app_id=" + st.config.s("alipay_appid") + "&biz_content=" + enc(StubServer.GSON.toJson(new Row().set("out_trade_no", no)
            .set("total_amount", money2(amount)).set("subject", subject).set("product_code", "QUICK_MSECURITY_PAY"))) + "&charset=utf-8&format=json"
            + "&method=alipay.trade.app.pay&notify_url=" + enc(r.base + "/notify/alipay") + "&sign_type=RSA2&timestamp=" + enc(now() + ":00") + "&version=1.0";
        // The sign here is a Base64 SHA-256 digest of the query string and uses no key. Alipay
        // expects an RSA2 signature made with the merchant's private key, which is what the
        // sign_type field names.
        return new Row().set("data", q + "&sign=" + enc(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(q.getBytes(StandardCharsets.UTF_8)))))
            .set("order_no", no);
    }

    boolean markPaid(String key) {
        Row o = null;
        for (Row x : st.orders) if (x.s("no").equals(key) || x.s("id").equals(key)) o = x;
        if (o == null || Boolean.TRUE.equals(o.get("paid"))) return false;
        o.put("paid", true);
        o.put("pay_time", now());
        Row u = user(o.get("member_id"));
        String way = o.i("way") == 2 ? "微信" : "支付宝";
        if (o.s("kind").equals("recharge")) { money(u, o.d("money"), way + "充值"); msg(u.get("id"), "充值成功，" + o.s("money") + "元已到账"); }
        else if (o.s("kind").equals("vip")) openVip(u);
        else payBill(State.byId(st.bills, o.get("ref_id")), way);
        return true;
    }

    void openVip(Row u) {
        Calendar c = Calendar.getInstance();
        if (u.s("vip_end").compareTo(today()) > 0) c.setTime(date(u.s("vip_end")));
        c.add(Calendar.DAY_OF_MONTH, st.config.i("vip_days"));
        u.put("is_vip", 1);
        u.put("vip_end", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        msg(u.get("id"), "VIP会员开通成功，有效期至" + u.s("vip_end"));
    }

    void payBill(Row b, String way) {
        if (b == null || b.i("status") != 0) return;
        b.set("status", 1).set("pay_time", now()).set("pay_way", way);
        Row lessor = st.user(b.get("user_id")), lessee = st.user(b.get("member_id"));
        if (lessor != null) { money(lessor, b.d("money"), "收到房租 " + b.s("start_time")); msg(lessor.get("id"), "租客已支付" + b.s("start_time") + "房租" + b.s("money") + "元"); }
        if (lessee != null) credit(lessee, 1, "按时缴纳房租");
    }

    // ---------------------------------------------------------------- contracts
    void makeBills(Row c, Row h) {
        int months = Math.max(1, c.i("pay_time"));
        Date a = date(c.s("start_time")), b = date(c.s("end_time"));
        Calendar d = Calendar.getInstance();
        if (a != null) d.setTime(a);
        SimpleDateFormat ym = new SimpleDateFormat("yyyy年MM月"), ymd = new SimpleDateFormat("yyyy-MM-dd");
        int n = 0;
        do {
            Row bill = new Row().set("contract_id", c.get("id")).set("house_id", c.get("house_id")).set("member_id", c.get("user_id"))
                .set("user_id", c.get("member_id")).set("title", h == null ? "" : h.s("title")).set("money", num(c.d("price") * months))
                .set("start_time", ym.format(d.getTime())).set("date", ymd.format(d.getTime())).set("status", 0).set("remind", 0);
            d.add(Calendar.MONTH, months);
            add(st.bills, bill.set("end_time", ymd.format(d.getTime())));
        } while (b != null && d.getTime().before(b) && ++n < 60);
    }

    Row cview(Row c, Object viewer) {
        Row h = State.byId(st.houses, c.get("house_id")), f = null;
        for (Row x : st.refunds) if (x.s("contract_id").equals(c.s("id"))) f = x;
        String me = String.valueOf(viewer);
        return new Row(c).set("house", h == null ? new Row() : card(h, viewer)).set("user", brief(c.get("user_id"))).set("member", brief(c.get("member_id")))
            .set("count", where(st.reviews, v -> v.s("contract_id").equals(c.s("id")) && v.s("member_id").equals(me)).size())
            .set("refund", f == null ? null : new Row(f).set("dic", new Row().set("id", f.i("reason_id"))));
    }

    /** Contracts of member_id as lessee (type 1) or lessor (type -1); status "0" awaiting signature, else signed. */
    List<Row> contractsOf(Req r) {
        String key = r.s("type").isEmpty() ? null : role(r) == 1 ? "user_id" : "member_id", m = r.s("member_id");
        return newest(where(st.contracts, c -> (key == null ? c.s("user_id").equals(m) || c.s("member_id").equals(m) : c.s(key).equals(m))
            && (r.s("status").equals("0") ? c.i("status") == 0 : c.i("status") >= 1))).stream().map(c -> cview(c, m)).collect(Collectors.toList());
    }

    Row party(Req r) {
        Row c = need(st.contracts, r.s("id"), "合同");
        check(c.s("member_id").equals(r.s("member_id")) || c.s("user_id").equals(r.s("member_id")), "无权操作该合同");
        return c;
    }

    static final String TERMS = "房屋地址:address,室:room,厅:ting,卫:wei,面积(㎡):mianji,所在楼层:floor,总楼层:total_floor,朝向:chaoxiang,租赁方式:rentaltype,"
        + "起租日期:start_time,到期日期:end_time,月租金(元):price,租金总额(元):toolprice,租金总额大写:toolprice_cny,付款周期(月):pay_time,押金(元):yajin,"
        + "押金大写:yajin_cny,水费:other_free1,电费:other_free2,燃气费:other_free3,转租面积:zhu_mianji,居住人数:zhu_num,最多居住人数:zhu_max,甲方补充条款:rent_desc,乙方补充条款:tenant_desc";

    /** The contract's text, one line each: what its page and its picture show. */
    List<String> contractLines(Row c) {
        List<String> l = new ArrayList<>(List.of("合同编号：" + c.s("id"), "出租方（甲方）：" + brief(c.get("member_id")).s("name"),
            "承租方（乙方）：" + brief(c.get("user_id")).s("name")));
        for (String t : TERMS.split(",")) { String[] kv = t.split(":"); if (!c.s(kv[1]).isEmpty()) l.add(kv[0] + "：" + c.s(kv[1])); }
        l.add("状态：" + (c.i("status") == 0 ? "待签订" : c.i("status") == 1 ? "已签订" : "已解除"));
        return l;
    }

    String contractPage(String id) {
        Row c = State.byId(st.contracts, id.replaceAll("\\D.*", ""));
        if (c == null) return null;
        StringBuilder s = new StringBuilder("<html><head><meta charset='utf-8'><title>房屋租赁合同</title></head><body><h2>房屋租赁合同</h2>");
        for (String l : contractLines(c)) s.append("<p>").append(l.replace("<", "&lt;")).append("</p>");
        if (!c.s("lessor_sign").isEmpty()) s.append("<p>甲方签字：<img src='").append(c.s("lessor_sign")).append("' height='60'></p>");
        if (!c.s("lessee_sign").isEmpty()) s.append("<p>乙方签字：<img src='").append(c.s("lessee_sign")).append("' height='60'></p>");
        return s.append("</body></html>").toString();
    }

    /** The contract drawn as a PNG page kept with the uploads: its lines, then the signatures it has. Returns its path. */
    String contractPicture(Row c) throws IOException {
        List<String> lines = contractLines(c);
        BufferedImage img = new BufferedImage(750, 300 + 40 * lines.size(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 32));
        g.drawString("房屋租赁合同", (img.getWidth() - g.getFontMetrics().stringWidth("房屋租赁合同")) / 2, 70);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 22));
        int y = 130;
        for (String l : lines) { g.drawString(l, 40, y); y += 40; }
        String[][] signs = {{"甲方签字：", c.s("lessor_sign")}, {"乙方签字：", c.s("lessee_sign")}};
        for (int i = 0; i < signs.length; i++) {
            int x = 40 + 350 * i;
            g.drawString(signs[i][0], x, y + 40);
            BufferedImage sign = signs[i][1].startsWith("/uploads/") ? ImageIO.read(st.uploads.resolve(signs[i][1].substring(9)).toFile()) : null;
            if (sign != null) g.drawImage(sign, x + 110, y, Math.min(220, sign.getWidth() * 100 / Math.max(1, sign.getHeight())), 100, null);
        }
        g.dispose();
        String name = "contract" + c.s("id") + ".png";
        ImageIO.write(img, "png", st.uploads.resolve(name).toFile());
        return "/uploads/" + name;
    }

    String page(String key) {
        String t = st.texts.s(key);
        return t.isEmpty() ? null : "<html><head><meta charset='utf-8'></head><body>" + t + "</body></html>";
    }

    // ---------------------------------------------------------------- bookings
    Row bview(Row b, Object viewer) {
        String me = String.valueOf(viewer);
        Row v = new Row(b).set("member", brief(b.s("member_id").equals(me) ? b.get("user_id") : b.get("member_id")))
            .set("is_see", b.s("time").compareTo(today()) < 0 ? "已看房" : "待看房");
        if (b.s("kind").equals("house")) {
            Row h = State.byId(st.houses, b.get("house_id"));
            return v.set("house", h == null ? null : card(h, viewer));
        }
        Row q = State.byId(st.rents, b.get("rent_seeking_id"));
        Row rc = q == null ? null : rentCard(q, viewer);
        return v.set("rent_seeking", rc).set("rentSeeking", rc).set("house_area", new Row().set("name", q == null ? "" : q.s("house_area"))).set("house_id", "0");
    }
    /** Bookings of a kind where field who is member_id; status 1 lists pending and agreed ones. */
    List<Row> bookings(Req r, String kind, String who) {
        int s = r.i("status");
        return newest(where(st.bookings, b -> b.s("kind").equals(kind) && b.s(who).equals(r.s("member_id")) && (s == 1 ? b.i("status") >= 1 : b.i("status") == s)))
            .stream().map(b -> bview(b, r.s("member_id"))).collect(Collectors.toList());
    }
    /** Moves a pending booking (field who must be the caller) to status to and tells the other side. */
    Object decide(Req r, String who, int to, String note) {
        Row b = need(st.bookings, r.s("id"), "预约");
        check(b.s(who).equals(r.s("member_id")), "无权操作该预约");
        check(b.i("status") == 1, "该预约已处理");
        b.put("status", to);
        msg(who.equals("member_id") ? b.get("user_id") : b.get("member_id"), user(r.s("member_id")).s("name") + note);
        return done(r, "操作成功");
    }
    Object book(Req r, String kind, Row target, Object owner) {
        Row u = me(r);
        check(!u.s("id").equals(String.valueOf(owner)), "不能预约自己发布的信息");
        check(!r.s("username").isEmpty(), "请输入联系人");
        check(mobile(r.s("mobile")), "请输入正确的手机号");
        check(!r.s("time").isEmpty(), "请选择看房时间");
        String ref = kind.equals("house") ? "house_id" : "rent_seeking_id";
        check(where(st.bookings, b -> b.s(ref).equals(target.s("id")) && b.s("member_id").equals(u.s("id")) && b.i("status") == 1).isEmpty(), "您已预约，请等待对方处理");
        add(st.bookings, new Row().set("kind", kind).set("member_id", u.get("id")).set("user_id", owner).set(ref, target.get("id"))
            .set("username", r.s("username")).set("mobile", r.s("mobile")).set("time", r.s("time")).set("status", 1).set("add_time", now()));
        msg(owner, r.s("username") + "预约了看房（" + (kind.equals("house") ? target.s("title") : target.s("house_area")) + "），时间" + r.s("time"));
        return done(r, "预约成功");
    }

    // ---------------------------------------------------------------- houses and rent requests
    Object release(Req r, boolean edit) {
        Row u = me(r);
        check(u.i("type") == -1, "只有房东可以发布房源");
        Row h = edit ? mine(st.houses, r, "member_id", "房源") : new Row();
        check(!r.s("title").isEmpty(), "请输入房源标题");
        check(r.d("money") > 0, "请输入正确的租金");
        put(h, r, "name,mobile,region,floor_no,title_floor,area,is_money,see_time,bright_spot,title,litpic,video,litpics,houes_mat,describe");
        for (String k : "houes_type,apartment,pay,dir,houes_ren".split(",")) h.put(k, id(r, k));
        for (String k : "floor,money,deposit".split(",")) h.put(k, r.i(k));
        h.put("house_area", r.s("house_area", "house_area_id"));
        locate(h);
        if (!edit) {
            h.set("member_id", u.get("id")).set("status", 1).set("browse", 0).set("add_time", epoch()).set("is_personal", u.s("is_personal"));
            fill(h, HOUSE_S, HOUSE_I);
            add(st.houses, h);
            add(st.dynamics, new Row().set("kind", 1).set("ref_id", h.get("id")).set("message", "新房源上架：" + h.s("title")).set("time", now()));
        }
        r.msg = edit ? "修改成功" : "发布成功";
        return ok();
    }
    Object postRent(Req r, boolean edit) {
        Row u = me(r);
        check(u.i("type") == 1, "只有租客可以发布求租信息");
        Row q = edit ? mine(st.rents, r, "member_id", "求租信息") : new Row();
        check(!r.s("username").isEmpty(), "请输入联系人");
        check(mobile(r.s("mobile")), "请输入正确的手机号");
        check(!r.s("region").isEmpty(), "请选择区域");
        check(r.d("money") > 0, "请输入预算");
        put(q, r, "username,mobile,region,house_area,describe");
        for (String k : "apartment,type,houes_ren,dir".split(",")) q.put(k, id(r, k));
        q.put("pay", r.i("pay"));
        q.put("money", r.i("money"));
        locate(q);
        if (!edit) {
            q.set("member_id", u.get("id")).set("user_id", u.get("id")).set("status", 1).set("browse", 0).set("add_time", epoch());
            fill(q, RENT_S, RENT_I);
            add(st.rents, q);
            add(st.dynamics, new Row().set("kind", 2).set("ref_id", q.get("id")).set("message", "新求租：" + regionName(q.s("region")) + q.s("house_area") + "，预算" + q.s("money") + "元/月").set("time", now()));
        }
        r.msg = edit ? "修改成功" : "发布成功";
        return ok();
    }
    /** Listing updates: kind 1 new houses (for tenants), 2 new rent requests (for landlords); count = unseen unless this call marks them seen. */
    Row dynamics(Req r, int kind, boolean markSeen) {
        Row u = me(r);
        String seenKey = "seen_dynamic" + kind;
        List<Row> l = new ArrayList<>();
        for (Row d : newest(where(st.dynamics, d -> d.i("kind") == kind))) {
            Row x = State.byId(kind == 1 ? st.houses : st.rents, d.get("ref_id"));
            if (x != null && l.size() < 50) l.add(new Row(d).set(kind == 1 ? "house" : "rent_seeking", kind == 1 ? card(x, u.get("id")) : rentCard(x, u.get("id"))));
        }
        int seen = u.i(seenKey);
        Row out = new Row().set("count", (int) l.stream().filter(d -> d.i("id") > seen).count()).set("list", l);
        if (markSeen && !l.isEmpty()) u.put(seenKey, l.get(0).i("id"));
        return out;
    }
    Row system(Req r) {
        List<Row> l = newest(where(st.messages, m -> m.s("member_id").equals(r.s("member_id"))));
        return new Row().set("count", (int) l.stream().filter(m -> m.i("read") == 0).count())
            .set("list", l.isEmpty() ? new Row().set("message", "暂无消息").set("time", "") : l.get(0));
    }
    Object addCollect(Req r, String kind, List<Row> t, String what) {
        me(r);
        Row x = need(t, r.s("id"), what);
        check(collected(r.s("member_id"), kind, x) == 0, "已经收藏过了");
        add(st.collects, new Row().set("member_id", r.i("member_id")).set("kind", kind).set("ref_id", x.get("id")).set("time", now()));
        return done(r, "收藏成功");
    }
    Object cancelCollect(Req r, String kind) {
        check(st.collects.removeIf(c -> c.s("member_id").equals(r.s("member_id")) && c.s("kind").equals(kind) && c.s("ref_id").equals(r.s("id"))), "尚未收藏");
        return done(r, "取消成功");
    }

    // ---------------------------------------------------------------- the routes
    Handlers(State st) {
        this.st = st;
        for (Row h : st.houses) {
            fill(h, HOUSE_S, HOUSE_I);
            if (h.i("add_time") == 0) h.put("add_time", epoch() - 86400 * h.i("id"));
            Row o = st.user(h.get("member_id"));
            if (o != null) h.put("is_personal", o.s("is_personal"));
            locate(h);
        }
        for (Row q : st.rents) {
            fill(q, RENT_S, RENT_I);
            if (q.i("add_time") == 0) q.put("add_time", epoch() - 43200 * q.i("id"));
            q.put("user_id", q.get("member_id"));
            locate(q);
        }
        for (Row n : st.headlines) fill(n, "content,desc,img,keywords,source,thumb,time,title", "hits,id,qw_id,status");

        // accounts
        on("SMS", r -> {
            String m = r.s("phone", "mobile");
            check(mobile(m), "请输入正确的手机号");
            String c = String.format("%06d", rnd.nextInt(1000000));
            st.sms.put(m, c);
            System.out.println("SMS " + m + " " + c);
            return done(r, "验证码已发送");
        });
        on("Reg", r -> {
            String m = r.s("mobile");
            int type = role(r);
            check(mobile(m), "请输入正确的手机号");
            check(!r.s("password").isEmpty(), "请输入密码");
            check(r.s("password").equals(r.s("passwordok")), "两次输入的密码不一致");
            check(findUser(m, type) == null, "该手机号已注册");
            code(m, r.s("code"));
            Row u = add(st.users, new Row().set("type", type).set("mobile", m).set("password", r.s("password")).set("name", "用户" + m.substring(7))
                .set("litpic", "").set("is_personal", type == -1 && r.s("is_personal").equals("0") ? 0 : 1).set("certified", 1).set("is_vip", 0)
                .set("money", 0.0).set("integral", 0).set("credit_score", 100).set("tel", m).set("username", "").set("card_id", "").set("mail", ""));
            msg(u.get("id"), "注册成功，欢迎使用");
            r.msg = "注册成功";
            return new Row().set("userInfo", pub(u));
        });
        on("login/login,Login", r -> {
            int type = role(r);
            Row u = findUser(r.s("mobile"), type);
            check(u != null || findUser(r.s("mobile"), -type) == null, "该手机号不是" + (type == 1 ? "租客" : "房东") + "账号");
            check(u != null, "该账号未注册");
            check(u.s("password").equals(r.s("password")), "密码错误");
            r.msg = "登录成功";
            return pub(u);
        });
        on("ChangePassword", r -> {
            Row u = findUser(r.s("mobile"), role(r));
            check(u != null, "该手机号未注册");
            check(!r.s("password").isEmpty(), "请输入新密码");
            check(r.s("password").equals(r.s("passwordok")), "两次输入的密码不一致");
            code(r.s("mobile"), r.s("code"));
            u.put("password", r.s("password"));
            return done(r, "密码修改成功");
        });

        // profile, verification, uploads
        on("getLessorMine", r -> pub(me(r)));
        on("getEditInformation", r -> { put(me(r), r, "litpic,name,card_id,username,tel,business_license,empower"); return done(r, "修改成功"); });
        on("getEditInformationLessee,reg/real_name", r -> { put(me(r), r, "litpic,name,tel,mail,card_id"); return done(r, "保存成功"); });
        on("getAuthenticate", r -> {
            Row u = me(r);
            check(!r.s("name").isEmpty(), "请输入真实姓名");
            check(r.s("card_id").matches("\\d{17}[\\dXx]|\\d{15}"), "身份证号格式不正确");
            check(u.i("type") == 1 || u.i("is_personal") == 1 || r.has("business_license"), "请上传营业执照");
            put(u, r, "name,card_id,username,tel,business_license,empower");
            u.put("certified", 2);
            msg(u.get("id"), "实名认证已通过");
            return done(r, "认证成功");
        });
        on("UpLoadImgMsg", r -> new Row().set("src", save(r.file("file"))));
        on("UpLoadImgMsgs", r -> {
            check(!r.files.isEmpty(), "请选择图片");
            List<String> l = new ArrayList<>();
            for (Part f : r.files) l.add(save(f));
            return new Row().set("src", l);
        });

        // options, regions, content
        on("getAllHouseType", r -> {
            Row o = new Row();
            for (String k : "houes_type,apartment,money,houes_ren,dir,pay,houes_label,houes_mat".split(",")) o.put(k, opts(k));
            return o;
        });
        on("getHouseType,getTypeBean", r -> opts(r.s("type")));
        on("getprovince", r -> where(st.regions, x -> x.i("pid") == 0));
        on("getcity,getArea", r -> where(st.regions, x -> x.s("pid").equals(r.s("id"))));
        on("getAreaBean", r -> where(st.communities, c -> inRegion(c.s("county"), r.s("region")) || c.s("name").contains(r.s("region"))));
        on("setAddCommunity", r -> {
            check(!r.s("name").isEmpty(), "请输入小区名称");
            check(!r.s("county").isEmpty(), "请选择所在区域");
            check(where(st.communities, c -> c.s("name").equals(r.s("name")) && c.s("county").equals(r.s("county"))).isEmpty(), "该小区已存在");
            int type = 0;
            for (Row o : opts("houes_type")) if (o.s("name").equals(r.s("type")) || o.s("id").equals(r.s("type"))) type = o.i("id");
            add(st.communities, new Row().set("name", r.s("name")).set("province", r.s("province")).set("city", r.s("city")).set("county", r.s("county"))
                .set("address", r.s("address")).set("lat", r.has("lat") ? r.s("lat") : "").set("lng", r.has("lng") ? r.s("lng") : "")
                .set("type", type).set("status", 1).set("add_time", epoch()));
            return done(r, "添加成功");
        });
        on("setAddressListMsg", r -> st.communities.stream().map(c -> new Row().set("text", c.s("name"))).collect(Collectors.toList()));
        on("getBanner", r -> where(st.banners, b -> b.s("type").equals(r.s("type"))));
        on("getHomeClass", r -> {
            List<Row> l = new ArrayList<>(st.headlines);
            l.sort((a, b) -> b.s("time").compareTo(a.s("time")));
            Row hot = st.headlines.stream().max(Comparator.comparingInt(x -> x.i("hits"))).orElse(null);
            return new Row().set("obj", l).set("zuixin", l.isEmpty() ? null : l.get(0)).set("chaozan", hot);
        });
        on("getHeadLinesView", r -> { Row h = need(st.headlines, r.s("id"), "资讯"); h.put("hits", h.i("hits") + 1); return h; });
        on("getAnswerList", r -> page(st.faq, r.i("page")));
        on("getAnswerBean", r -> need(st.faq, r.s("id"), "问题"));
        on("getAbout", r -> new Row().set("body", st.texts.s("about")));
        on("getAgreement", r -> new Row().set("content", st.texts.s(role(r) == -1 ? "agreement_lessor" : "agreement_lessee")));
        on("getConfig", r -> new Row().set("entrust", st.config.s("entrust")));
        on("getUpToDate", r -> new Row().set("version", st.config.i("version")).set("down_app", r.base + st.config.s("down_app")));
        on("getDomesticServices", r -> where(st.services, x -> x.s("type").equals(r.s("type"))).stream()
            .map(x -> new Row(x).set("url", r.base + "/page/" + x.s("page"))).collect(Collectors.toList()));
        on("getBlakList", r -> st.banks);
        // These STS fields are random hashes with a one-hour expiry. A real STS service issues
        // working temporary credentials, which these are not.
        on("getOss", r -> new Row().set("StatusCode", 200).set("AccessKeyId", "STS." + md5("i" + rnd.nextLong()).substring(16)).set("AccessKeySecret", md5("k" + rnd.nextLong()))
            .set("SecurityToken", md5("t" + rnd.nextLong())).set("Expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600_000))));

        // home pages, searches, details
        on("LesseeHomeData", r -> new Row().set("img", r.base + st.config.s("hot_img")).set("hotspot_id", "1")
            .set("list", cards(page(houses(r, "house_area", ""), r.i("page")), r.s("member_id"))));
        on("GetHomeRecommend", r -> new Row().set("img", r.base + st.config.s("hot_img")).set("hotspot_id", "1")
            .set("list", rentCards(page(rents(r, "area_id"), 1), r.s("member_id"))));
        on("getHotSpot", r -> { List<Row> l = where(st.rents, q -> q.i("status") == 1); l.sort((a, b) -> b.i("browse") - a.i("browse")); return rentCards(page(l, 1), ""); });
        on("getHotSpotLessee", r -> { List<Row> l = where(st.houses, q -> q.i("status") == 1); l.sort((a, b) -> b.i("browse") - a.i("browse")); return cards(page(l, 1), ""); });
        on("getSearch,getMore", r -> rentCards(page(rents(r, "area_id"), r.i("page")), ""));
        on("getSearchLessee,getMoreLessee", r -> cards(page(houses(r, "house_area", r.s("is_personal").equals("1") ? "1" : r.s("is_personal").equals("2") ? "0" : ""), r.i("page")), ""));
        on("getNearbyLessee", r -> cards(page(near(houses(r, "house_area", r.s("is_personal").equals("null") ? "" : r.s("is_personal")), r), r.i("page")), ""));
        on("getLessorNearby", r -> rentCards(near(rents(r, "house_area"), r).stream().limit(50).collect(Collectors.toList()), ""));
        on("getHousePriceAssessment", r -> cards(where(st.houses, h -> h.s("house_area").equals(r.s("house_area")) && opt(r, "apartment", h.s("apartment"))), ""));
        on("getLesseeHomeData", r -> { Row h = need(st.houses, r.s("id"), "房源"); h.put("browse", h.i("browse") + 1); return card(h, r.s("member_id")); });
        on("getListingDetails", r -> {
            Row h = need(st.houses, r.s("id"), "房源");
            Row m = brief(h.get("member_id"));
            return new Row().set("obj", card(h, r.s("member_id"))).set("list", h).set("member", m.set("score", (float) score(h.get("member_id"))));
        });
        on("getTenantDetails", r -> { Row q = need(st.rents, r.s("id"), "求租信息"); q.put("browse", q.i("browse") + 1); return rentCard(q, r.s("member_id")); });
        on("getSeekingRentDetails", r -> { Row q = need(st.rents, r.s("id"), "求租信息"); return new Row().set("list", q).set("obj", rentCard(q, r.s("member_id"))); });

        // publishing
        on("getRelease", r -> release(r, false));
        on("getEdit", r -> release(r, true));
        on("getDeleteMyListings", r -> {
            Row h = mine(st.houses, r, "member_id", "房源");
            check(h.i("status") == 1, "该房源已出租，不能删除");
            st.houses.remove(h);
            return done(r, "删除成功");
        });
        on("getMyListing", r -> {
            List<Row> my = newest(where(st.houses, h -> h.s("member_id").equals(r.s("member_id"))));
            List<Row> wanted = where(st.rents, q -> q.i("status") == 1 && my.stream().anyMatch(h -> inRegion(h.s("region"), regionName(q.s("region")))));
            return new Row().set("obj", cards(page(my, r.i("page")), r.s("member_id"))).set("list", rentCards(page(newest(wanted), 1), r.s("member_id")));
        });
        on("getPostARentRequest", r -> postRent(r, false));
        on("getEditRent", r -> postRent(r, true));
        on("getCancelMyRentMain", r -> {
            Row q = mine(st.rents, r, "member_id", "求租信息");
            check(q.i("status") == 1, "该求租信息不能删除");
            st.rents.remove(q);
            return done(r, "删除成功");
        });
        on("getMyRentMain", r -> {
            List<Row> my = newest(where(st.rents, q -> q.s("member_id").equals(r.s("member_id"))));
            List<Row> match = where(st.houses, h -> h.i("status") == 1 && my.stream().anyMatch(q -> inRegion(h.s("region"), regionName(q.s("region")))
                && (q.s("type").equals("0") || q.s("type").equals(h.s("houes_type"))) && h.i("money") <= q.i("money") * 1.2));
            return new Row().set("obj", rentCards(my, r.s("member_id"))).set("list", cards(page(newest(match), 1), r.s("member_id")));
        });

        // collections
        on("getAddHomeCollect", r -> addCollect(r, "house", st.houses, "房源"));
        on("getAddLessorCollection", r -> addCollect(r, "rent", st.rents, "求租信息"));
        on("getCancelHomeCollect", r -> cancelCollect(r, "house"));
        on("getCancelLessorCollection", r -> cancelCollect(r, "rent"));
        on("getLessorCollection", r -> {
            List<Row> out = new ArrayList<>();
            for (Row c : newest(where(st.collects, c -> c.s("member_id").equals(r.s("member_id"))))) {
                Row x = State.byId(c.s("kind").equals("house") ? st.houses : st.rents, c.get("ref_id"));
                if (x == null) continue;
                Row v = new Row(c).set("member", brief(x.get("member_id")));
                out.add(c.s("kind").equals("house") ? v.set("house_id", x.get("id")).set("house", card(x, r.s("member_id")))
                    : v.set("rent_seeking_id", x.get("id")).set("rent_seeking", rentCard(x, r.s("member_id"))));
            }
            return page(out, r.i("page"));
        });

        // viewing bookings: kind "house" (tenant books a house), kind "rent" (landlord books a tenant's request)
        on("getMakeAnAppointment", r -> {
            Row h = need(st.houses, r.s("id"), "房源");
            check(h.i("status") == 1, "该房源已出租");
            return book(r, "house", h, h.get("member_id"));
        });
        on("getBookATenant", r -> {
            Row q = need(st.rents, r.s("rent_seeking_id"), "求租信息");
            check(me(r).i("type") == -1, "只有房东可以预约租客");
            return book(r, "rent", q, q.get("member_id"));
        });
        on("getLesseeMyWaterFee", r -> page(bookings(r, "house", "member_id"), r.i("page")));
        on("getMakeAnAppointmentForMe", r -> page(bookings(r, "house", "user_id"), r.i("page")));
        on("getMyMyAppointment", r -> page(bookings(r, "rent", "member_id"), r.i("page")));
        on("getLesseeReservation", r -> bookings(r, "rent", "user_id"));
        on("getAgreeToAppointment,getLesseeAgreeReservation", r -> decide(r, "user_id", 2, "同意了您的看房预约"));
        on("getRejectAnAppointment,getLesseeCancelReservation", r -> decide(r, "user_id", -1, "拒绝了您的看房预约"));
        on("getLesseeCancelMyWaterFee,getCancelAppointment", r -> decide(r, "member_id", 0, "取消了看房预约"));

        // contracts
        on("getInitiateAContract", r -> {
            Row u = me(r);
            check(u.i("type") == -1, "只有房东可以发起合同");
            Row h = need(st.houses, r.s("house_id"), "房源");
            check(h.s("member_id").equals(u.s("id")), "请选择您自己的房源");
            check(h.i("status") == 1, "该房源已出租");
            Row b = need(st.bookings, r.s("reserve_id"), "预约");
            check(b.s("member_id").equals(u.s("id")) || b.s("user_id").equals(u.s("id")), "无权操作该预约");
            check(b.i("status") == 2, "预约尚未同意，不能发起合同");
            check(!r.s("start_time").isEmpty() && !r.s("end_time").isEmpty(), "请选择租期");
            check(r.d("price") > 0, "请输入租金");
            Row c = new Row();
            c.putAll(r.p);
            c.remove("id");
            add(st.contracts, c.set("member_id", u.get("id")).set("user_id", b.s("member_id").equals(u.s("id")) ? b.get("user_id") : b.get("member_id"))
                .set("house_id", h.get("id")).set("reserve_id", b.get("id")).set("status", 0).set("litpic", "").set("add_time", now()));
            b.put("contract_id", c.get("id"));
            msg(c.get("user_id"), "房东" + u.s("name") + "向您发起了租房合同，请及时查看并签订");
            r.msg = "合同已发起";
            return new Row().set("id", c.s("id")).set("qw_id", "");
        });
        on("getSignAContract", r -> {
            Row c = mine(st.contracts, r, "member_id", "合同");
            check(c.i("status") == 0, "合同已签订");
            c.put("lessor_sign", save(r.file("file")));
            return done(r, "签订成功");
        });
        on("getLesseeSignAContract", r -> {
            Row c = mine(st.contracts, r, "user_id", "合同");
            check(c.i("status") == 0, "合同已签订");
            check(!c.s("lessor_sign").isEmpty(), "房东尚未签字，请稍后再签");
            Row h = State.byId(st.houses, c.get("house_id"));
            c.set("lessee_sign", save(r.file("file"))).set("status", 1).set("sign_time", now());
            if (h != null) h.put("status", 2);
            makeBills(c, h);
            for (Object p : new Object[]{c.get("member_id"), c.get("user_id")}) { Row x = st.user(p); if (x != null) credit(x, 2, "签订租房合同"); }
            msg(c.get("member_id"), "租客已签订合同" + (h == null ? "" : "：" + h.s("title")));
            r.msg = "签订成功";
            return new Row().set("url", r.base + "/contract/" + c.s("id"));
        });
        on("contract/contract", r -> contractsOf(r));
        on("PendingContract", r -> new Row().set("code", 1).set("msg", "").set("data", contractsOf(r)));
        on("getMyContract", r -> contractsOf(r));
        on("getPreviewContract", r -> { Row c = need(st.contracts, r.s("contract_id", "id"), "合同"); return Collections.singletonList(new Row().set("url", r.base + contractPicture(c))); });
        on("getRemindSigning", r -> {
            Row c = mine(st.contracts, r, "member_id", "合同");
            check(c.i("status") == 0, "合同已签订");
            msg(c.get("user_id"), "房东提醒您尽快签订租房合同");
            return done(r, "提醒成功");
        });
        on("getAdditionalMaterialsMsg", r -> {
            Row c = party(r), h = State.byId(st.houses, c.get("house_id"));
            return new Row().set("house", h == null ? null : card(h, r.s("member_id"))).set("start_time", c.s("start_time")).set("end_time", c.s("end_time"));
        });
        on("getAdditionalMaterials", r -> { party(r).put("litpic", r.s("litpic")); return done(r, "提交成功"); });
        on("getRequestARefund", r -> {
            Row c = mine(st.contracts, r, "user_id", "合同");
            check(c.i("status") == 1, "合同未生效，不能申请退款");
            check(r.d("money") > 0, "请输入退款金额");
            String reason = optName("refund", r.s("refund"));
            check(!reason.isEmpty(), "请选择退款原因");
            Row f = null;
            for (Row x : st.refunds) if (x.s("contract_id").equals(c.s("id"))) f = x;
            check(f == null || f.i("status") == -1, f != null && f.i("status") == 0 ? "退款申请审核中，请勿重复提交" : "该合同已退款");
            if (f == null || !f.s("id").equals(r.s("refund_id"))) f = add(st.refunds, new Row().set("contract_id", c.get("id")).set("member_id", c.get("user_id")).set("user_id", c.get("member_id")));
            f.set("money", num(r.d("money"))).set("reason_id", r.i("refund")).set("refund", reason).set("comment", r.s("comment")).set("time", now()).set("status", 0);
            msg(c.get("member_id"), "租客申请退款" + f.s("money") + "元：" + reason);
            return done(r, "申请已提交");
        });
        on("getAgreeToRefund", r -> {
            Row f = mine(st.refunds, r, "user_id", "退款申请");
            check(f.i("status") == 0, "该退款申请已处理");
            Row lessor = user(f.get("user_id")), lessee = user(f.get("member_id")), c = State.byId(st.contracts, f.get("contract_id"));
            check(lessor.d("money") >= f.d("money"), "余额不足，无法退款");
            money(lessor, -f.d("money"), "退还租客房款");
            money(lessee, f.d("money"), "房东退款");
            f.put("status", 1);
            if (c != null) {
                c.put("status", 2);
                Row h = State.byId(st.houses, c.get("house_id"));
                if (h != null) h.put("status", 1);
                for (Row b : st.bills) if (b.s("contract_id").equals(c.s("id")) && b.i("status") == 0) b.put("status", -1);
            }
            msg(lessee.get("id"), "房东已同意您的退款申请，" + f.s("money") + "元已退回余额");
            return done(r, "已同意退款");
        });
        on("getRefusedToRefund", r -> {
            Row f = mine(st.refunds, r, "user_id", "退款申请");
            check(f.i("status") == 0, "该退款申请已处理");
            f.put("status", -1);
            msg(f.get("member_id"), "房东拒绝了您的退款申请");
            return done(r, "已拒绝退款");
        });

        // rent bills and payments
        on("getRentBill", r -> {
            boolean lessee = role(r) == 1;
            String m = r.s("member_id"), key = lessee ? "member_id" : "user_id", ckey = lessee ? "user_id" : "member_id";
            List<Row> bills = where(st.bills, b -> b.s(key).equals(m) && b.i("status") == 0);
            bills.sort(Comparator.comparing(b -> b.s("date")));
            List<Row> now = new ArrayList<>(), past = new ArrayList<>();
            for (Row c : newest(where(st.contracts, c -> c.s(ckey).equals(m) && c.i("status") >= 1))) {
                Row h = State.byId(st.houses, c.get("house_id"));
                if (h != null) (c.i("status") == 1 ? now : past).add(card(h, m).set("contract_id", c.get("id")).set("start_time", c.s("start_time")).set("end_time", c.s("end_time")));
            }
            return new Row().set("obj", bills).set("list", now).set("hist", past);
        });
        on("getRemindToPayRent", r -> {
            Row b = mine(st.bills, r, "user_id", "账单");
            check(b.i("status") == 0, "该账单已支付");
            b.put("remind", b.i("remind") + 1);
            msg(b.get("member_id"), "房东提醒您支付" + b.s("start_time") + "房租" + b.s("money") + "元");
            return done(r, "提醒成功");
        });
        on("contract/rent", r -> {
            Row u = me(r), b = mine(st.bills, r, "member_id", "账单");
            check(b.i("status") == 0, "该账单已支付");
            if (r.i("type") != 1) return order(r, "rent", b.d("money"), b.get("id"), r.i("type"), "房租" + b.s("start_time"));
            check(u.d("money") >= b.d("money"), "余额不足，请先充值");
            money(u, -b.d("money"), "支付房租 " + b.s("start_time"));
            payBill(b, "余额");
            return done(r, "支付成功");
        });
        on("rech/rech", r -> { me(r); return order(r, "recharge", r.d("money"), null, r.i("type"), "账户充值"); });
        on("getvipindex", r -> { Row u = me(r); return new Row().set("money", st.config.i("vip_price")).set("body", st.texts.s("vip")).set("is_vip", u.i("is_vip")).set("vip_end", u.s("vip_end")); });
        on("getOverVip", r -> {
            Row u = me(r);
            check(u.d("money") >= st.config.i("vip_price"), "余额不足，请先充值");
            money(u, -st.config.i("vip_price"), "开通VIP会员");
            openVip(u);
            return done(r, "开通成功");
        });
        on("getWXVip", r -> { me(r); return order(r, "vip", st.config.i("vip_price"), null, 2, "VIP会员"); });
        on("getAlipayVip", r -> { me(r); return order(r, "vip", st.config.i("vip_price"), null, 3, "VIP会员"); });

        // balance, cards, withdrawals, points, credit
        on("getBalance", r -> {
            Row u = me(r);
            double in = 0, out = 0, frozen = 0;
            for (Row x : st.balanceLog) if (x.s("member_id").equals(u.s("id"))) { if (x.i("status") == 1) in += x.d("money"); else out += x.d("money"); }
            for (Row w : st.withdrawals) if (w.s("member_id").equals(u.s("id")) && w.i("status") == 0) frozen += w.d("money");
            return new Row().set("money", money2(u.d("money"))).set("yue", money2(u.d("money"))).set("shouru", money2(in)).set("zhichu", money2(out)).set("freezing_money", money2(frozen));
        });
        on("getBalanceDetails", r -> page(newest(where(st.balanceLog, x -> x.s("member_id").equals(r.s("member_id")))), r.i("id")));
        on("getWithdraw", r -> {
            Row u = me(r), c = mine(st.cards, r, "member_id", "银行卡");
            double m = r.d("money");
            check(m > 0, "请输入提现金额");
            check(m <= u.d("money"), "余额不足");
            String card = c.s("card");
            money(u, -m, "提现到" + c.s("opening_bank") + "(尾号" + card.substring(Math.max(0, card.length() - 4)) + ")");
            add(st.withdrawals, new Row().set("member_id", u.get("id")).set("card_id", c.get("id")).set("money", num(m)).set("status", 0).set("time", now()));
            msg(u.get("id"), "提现申请已提交，金额" + num(m) + "元");
            return done(r, "申请成功");
        });
        on("AddCard", r -> {
            Row u = me(r), bank = State.byId(st.banks, r.s("bank_id"));
            check(!r.s("name").isEmpty(), "请输入持卡人姓名");
            check(r.s("card").matches("\\d{12,19}"), "请输入正确的银行卡号");
            check(bank != null, "请选择开户银行");
            check(mobile(r.s("mobile")), "请输入正确的手机号");
            check(where(st.cards, c -> c.s("member_id").equals(u.s("id")) && c.s("card").equals(r.s("card"))).isEmpty(), "该银行卡已绑定");
            code(r.s("mobile"), r.s("code"));
            add(st.cards, new Row().set("member_id", u.get("id")).set("name", r.s("name")).set("card", r.s("card")).set("bank_id", bank.get("id"))
                .set("opening_bank", bank.s("name")).set("mobile", r.s("mobile")).set("time", now()));
            return done(r, "绑定成功");
        });
        on("CardList", r -> where(st.cards, c -> c.s("member_id").equals(r.s("member_id"))));
        on("CardDetails", r -> mine(st.cards, r, "member_id", "银行卡"));
        on("DeteleCard", r -> { st.cards.remove(mine(st.cards, r, "member_id", "银行卡")); return done(r, "解绑成功"); });
        on("getDefaultBlankId", r -> {
            List<Row> l = where(st.cards, c -> c.s("member_id").equals(r.s("member_id")));
            check(!l.isEmpty(), "请先绑定银行卡");
            return l.get(0);
        });
        on("getSignIn", r -> {
            Row u = me(r);
            check(!today().equals(u.s("sign_date")), "今天已经签到过了");
            u.put("sign_date", today());
            points(u, st.config.i("sign_points"), "每日签到");
            r.msg = "签到成功";
            return new Row().set("integral", st.config.i("sign_points"));
        });
        on("getLessorintegral", r -> new Row().set("obj", new Row().set("integral", me(r).i("integral")))
            .set("integral", page(newest(where(st.pointLog, x -> x.s("member_id").equals(r.s("member_id")))), r.i("page"))));
        on("getLessorCreditScore", r -> new Row().set("obj", new Row().set("credit_score", me(r).i("credit_score")))
            .set("integral", page(newest(where(st.creditLog, x -> x.s("member_id").equals(r.s("member_id")))), r.i("page"))));

        // reviews, feedback, messages
        on("getEvaluate", r -> {
            Row c = party(r);
            check(c.i("status") >= 1, "合同签订后才能评价");
            check(!r.s("comment").isEmpty(), "请输入评价内容");
            check(where(st.reviews, v -> v.s("contract_id").equals(c.s("id")) && v.s("member_id").equals(r.s("member_id"))).isEmpty(), "您已评价过");
            Object target = c.s("member_id").equals(r.s("member_id")) ? c.get("user_id") : c.get("member_id");
            double score = r.d("score");
            add(st.reviews, new Row().set("member_id", r.i("member_id")).set("user_id", target).set("contract_id", c.get("id")).set("house_id", c.get("house_id"))
                .set("comment", r.s("comment")).set("score", num(score)).set("niming", r.s("niming").equals("1") ? "1" : "0").set("time", now()));
            Row t = st.user(target);
            if (t != null && score >= 4) credit(t, 1, "收到好评");
            if (t != null && score > 0 && score <= 2) credit(t, -2, "收到差评");
            msg(target, "您收到一条新的评价");
            return done(r, "评价成功");
        });
        on("MyReview", r -> {
            boolean sent = r.i("type") == 1;
            List<Row> out = new ArrayList<>();
            for (Row v : newest(where(st.reviews, v -> v.s(sent ? "member_id" : "user_id").equals(r.s("member_id"))))) {
                Row o = brief(v.get(sent ? "user_id" : "member_id")), h = State.byId(st.houses, v.get("house_id"));
                boolean anon = !sent && v.s("niming").equals("1");
                out.add(new Row(v).set("name", anon ? "匿名用户" : o.s("name")).set("litpic", anon ? "" : o.s("litpic")).set("user", brief(v.get("user_id")))
                    .set("member", anon ? null : brief(v.get("member_id"))).set("house", h == null ? null : card(h, r.s("member_id")))
                    .set("huifu", v.get("huifu") == null ? null : ((Row) v.get("huifu")).s("comment")));   // the app's LessorReviewBean.huifu is the reply text
            }
            return page(out, r.i("page"));
        });
        on("ReplyReview", r -> {
            Row v = need(st.reviews, r.s("id"), "评价");
            check(v.s("user_id").equals(r.s("member_id")), "只能回复对您的评价");
            check(!r.s("comment").isEmpty(), "请输入回复内容");
            check(v.get("huifu") == null, "已回复过该评价");
            v.put("huifu", new Row().set("comment", r.s("comment")).set("time", now()));
            msg(v.get("member_id"), "对方回复了您的评价");
            return done(r, "回复成功");
        });
        on("getNewsList", r -> {
            Row u = me(r);
            List<Row> out = new ArrayList<>();
            for (Row v : newest(where(st.reviews, v -> v.s("user_id").equals(u.s("id"))))) {
                Row a = brief(v.get("member_id"));
                out.add(new Row().set("id", v.get("id")).set("comment", v.s("comment")).set("time", v.s("time")).set("huifu", v.get("huifu"))
                    .set("niming", v.s("niming").equals("1") ? 0 : 1).set("litpic", u.s("litpic")).set("user_litpic", a.s("litpic")).set("user_name", a.s("name")));
            }
            return out;
        });
        on("getfeedback", r -> {
            me(r);
            check(!r.s("content").isEmpty(), "请输入反馈内容");
            add(st.feedback, new Row().set("member_id", r.i("member_id")).set("content", r.s("content")).set("time", now()));
            return done(r, "提交成功");
        });
        on("getLesseeSystemDynamic,getLesseeSystemDynamic1", this::system);
        on("getSystemDynamicList,getLesseeSystemDynamicList", r -> {
            List<Row> l = newest(where(st.messages, m -> m.s("member_id").equals(r.s("member_id"))));
            for (Row m : l) m.put("read", 1);
            return l;
        });
        on("getListingsdynamic", r -> dynamics(r, 2, false));
        on("getLesseeListingsdynamic", r -> dynamics(r, 2, true));
        on("getListingsdynamic1", r -> dynamics(r, 1, false));
        on("getLesseeListingsdynamic1", r -> dynamics(r, 1, true));
    }
}
