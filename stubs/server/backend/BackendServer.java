/* Stand-in for the app's servers: the API hosts 203.0.113.10 / 203.0.113.1, images.example, cdn.example, the Qiniu upload host and the update APK download. In-memory state seeded from seed.json, reached as the JVM's HTTP proxy. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.selrono.strawberry.wxapi.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer implements HttpHandler {
    private static final Charset U8 = StandardCharsets.UTF_8;
    private static final Object NONE = new Object();
    private static final String[] PROFILE = {"nick", "face", "sex", "birth", "proCode", "cityCode", "areaCode", "maritalStatus", "purpose"};
    private static BackendServer instance;

    private final int port;
    private final Random rnd = new SecureRandom();
    private final JSONObject seed;
    private final byte[] apk;
    private final Map<Long, JSONObject> users = new LinkedHashMap<>(), items = new LinkedHashMap<>(), skus = new HashMap<>(), orders = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>(), qiniuTokens = new HashSet<>(), seededImages = new HashSet<>();
    private final List<JSONObject> plates = new ArrayList<>(), posts = new ArrayList<>(), comments = new ArrayList<>();
    private final Map<Long, Set<String>> follows = new HashMap<>();
    private final Map<String, Set<Long>> likes = new HashMap<>(), chats = new HashMap<>();
    private final Map<String, Integer> commentsToday = new HashMap<>();
    private final Map<Long, List<JSONObject>> carts = new HashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private long nextUser, nextPost, nextCid = 1, nextOrder, lastTick;
    private volatile String garbled;

    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                BackendServer s = new BackendServer(Integer.getInteger("http.proxyPort", 18080));
                HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", s.port), 64);
                h.createContext("/", s);
                h.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "backend");
                        t.setDaemon(true);
                        return t;
                    }
                }));
                h.start();
                instance = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend on 127.0.0.1:" + start().port);
        Thread.currentThread().join();
    }

    public synchronized String checkCode(String phone) {
        return codes.get(phone);
    }

    /** A new account with the given phone, password 123456 and nick, as a registration would leave it. */
    public synchronized long newUser(String phone, String nick) {
        JSONObject u = obj("phone", phone, "password", "123456", "nick", nick, "sex", 1);
        return account(u, nextUser++);
    }

    public synchronized boolean ship(long orderNum) {
        JSONObject o = orders.get(orderNum);
        if (o == null || o.getIntValue("state") != 1) return false;
        o.put("state", 2);
        o.put("shippedTime", fmt(System.currentTimeMillis()));
        return true;
    }

    /** The next call to this path is not carried out; its answer is marked gzip but sent plain, so the app cannot read it. */
    public void garbleNext(String path) {
        garbled = path;
    }

    private BackendServer(int port) throws IOException {
        this.port = port;
        String text = new String(readSeed(), U8);
        seed = JSON.parseObject(text);
        Matcher m = Pattern.compile("http://((?:images|cdn)\\.example/[^\"\\s]+)").matcher(text);
        while (m.find()) seededImages.add(m.group(1));
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            nextUser = Math.max(nextUser, account(u, u.getLongValue("userId")) + 1);
        }
        for (Object o : seed.getJSONArray("plates")) plates.add((JSONObject) o);
        long now = System.currentTimeMillis();
        for (Object o : seed.getJSONArray("posts")) {
            JSONObject x = (JSONObject) o;
            long t = now - x.getLongValue("ago") * 60000;
            x.put("postId", ++nextPost);
            x.put("ctime", t);
            posts.add(x);
            JSONArray cs = (JSONArray) x.remove("comments");
            for (int i = 0; cs != null && i < cs.size(); i++) {
                JSONObject c = cs.getJSONObject(i), top = addComment(x, null, c.getLongValue("userId"), c.getString("text"), t += 1000, 0);
                for (Object l : list(c, "likedBy")) likes(top).add(((Number) l).longValue());
                for (Object r : list(c, "replies")) {
                    JSONObject rp = (JSONObject) r;
                    addComment(x, top, rp.getLongValue("userId"), rp.getString("text"), t += 1000, rp.getLongValue("to"));
                }
            }
        }
        posts.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
        for (Object o : seed.getJSONArray("items")) {
            JSONObject it = (JSONObject) o;
            items.put(it.getLongValue("itemId"), it);
            for (Object s : it.getJSONArray("meas")) {
                ((JSONObject) s).put("itemId", it.getLongValue("itemId"));
                skus.put(((JSONObject) s).getLongValue("skuId"), (JSONObject) s);
            }
        }
        // The update download is only a zip holding a text AndroidManifest.xml and random hex as
        // classes.dex; a real APK carries a binary manifest, dex bytecode and a signature, so
        // Android's installer would refuse this file.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(bo);
        z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        z.write(("version " + seed.getJSONObject("version").getString("version")).getBytes(U8));
        z.putNextEntry(new ZipEntry("classes.dex"));
        z.write(hex(32768).getBytes(U8));
        z.close();
        apk = bo.toByteArray();
    }

    private static byte[] readSeed() throws IOException {
        Path f = Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"));
        if (Files.exists(f)) return Files.readAllBytes(f);
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new FileNotFoundException("seed.json");
        return readAll(in);
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            String host = u.getHost() != null ? u.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = u.getPath() == null || u.getPath().isEmpty() ? "/" : u.getPath();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            if (host.startsWith("203.0.113.")) api(ex, path, u.getRawQuery(), ct, body);
            else if (host.equals("images.example") || host.equals("cdn.example")) image(ex, host + path);
            else if (host.equals("up.qiniu.example")) upload(ex, ct, body);
            else if (path.equals("/apk/" + seed.getJSONObject("version").getString("apk") + ".apk"))
                send(ex, 200, "application/vnd.android.package-archive", apk);
            else send(ex, 404, "text/plain", "not found".getBytes(U8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(U8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, String query, String ct, byte[] body) throws IOException {
        if (path.equals(garbled)) {
            garbled = null;
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            send(ex, 200, "application/json; charset=utf-8", "{}".getBytes(U8));
            return;
        }
        Map<String, String> p = form(query);
        JSONObject json = null;
        if (ct.startsWith("application/json")) json = JSON.parseObject(new String(body, U8));
        else p.putAll(form(new String(body, U8)));
        for (String h : new String[]{"x-token", "userId"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null) p.put(h, v);
        }
        if (json != null && !p.containsKey("userId") && json.containsKey("userId")) p.put("userId", json.getString("userId"));
        JSONObject out = new JSONObject(true);
        boolean relogin = false;
        try {
            Object r;
            synchronized (this) {
                r = call(path, p, json);
            }
            if (r == NONE) {
                send(ex, 404, "text/plain", "not found".getBytes(U8));
                return;
            }
            out.put("ok", true);
            out.put("result", r);
        } catch (Fail f) {
            out.put("ok", false);
            out.put("errorMsg", f.getMessage());
            relogin = f.relogin;
        } catch (RuntimeException e) {
            out.put("ok", false);
            out.put("errorMsg", "参数错误");
        }
        out.put("relogin", relogin);
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(U8));
    }

    private Object call(String path, Map<String, String> p, JSONObject json) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "/api/strawberry/android/update": {
                JSONObject v = seed.getJSONObject("version");
                return !newer(v.getString("version"), p.get("version")) ? null : obj("version", v.get("version"), "title", v.get("title"),
                        "tip", v.get("tip"), "force", v.getBooleanValue("force"), "url", "http://127.0.0.1:" + port + "/apk/" + v.getString("apk") + ".apk");
            }
            case "/api/strawberry/Android/publish/check":
                return String.valueOf(seed.getJSONArray("published").contains(p.get("channel")));
            case "/api/register/global/config":
                return seed.getJSONObject("config");
            case "/api/strawberry/phone/getCheckCode":
                return sendCode(p);
            case "/api/strawberry/phone/validCheckCode": {
                String phone = p.get("phone"), code = codes.get(phone);
                if (code == null || !code.equals(p.get("checkCode"))) throw fail("验证码错误");
                verified.add(phone);
                return null;
            }
            case "/api/strawberry/user/register":
                return register(p);
            case "/api/strawberry/user/login": {
                int type = (int) lp(p, "type", 0);
                String pwd = p.containsKey("pwd") ? p.get("pwd") : p.get("password");
                JSONObject u = type == 0 ? find("phone", p.get("phone")) : find(type == 1 ? "qq" : "wechat", p.get("openId"));
                if (u == null || type == 0 && !u.getString("password").equals(pwd)) throw fail(type == 0 ? "手机号或密码错误" : "该账号未注册");
                return full(u);
            }
            case "/api/user/strawberry/extra": {
                JSONObject u = auth(p);
                return obj("vipEndTime", u.get("vipEndTime"), "postCount", postCount(u));
            }
            case "/api/user/strawberry/update": {
                JSONObject u = auth(p);
                profile(u, p);
                return full(u);
            }
            // Qiniu upload tokens join the access key, an HMAC signature and the encoded put
            // policy with colons; this one is 40 random hex characters, and the upload handler
            // only checks that it is in qiniuTokens.
            case "/api/strawberry/image/upload": {
                String t = hex(20);
                qiniuTokens.add(t);
                return t;
            }
            case "/api/plates/get": {
                int cid = (int) lp(p, "cid", 0);
                Set<String> f = follows(lp(p, "userId", 0));
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : plates)
                    if (cid == 0 || x.getIntValue("cid") == cid)
                        l.add(obj("pid", x.get("pid"), "pName", x.get("pName"), "pAbstract", x.get("pAbstract"), "imgUrl", x.get("imgUrl"), "attention", f.contains(x.getString("pid"))));
                return obj("cats", seed.get("cats"), "plates", page(l, (int) lp(p, "page", 1), (int) lp(p, "size", 50)));
            }
            case "/api/user/plate/follow": {
                JSONObject u = auth(p);
                if (plate(p.get("pid")) == null) throw fail("版块不存在");
                Set<String> f = follows(u.getLongValue("userId"));
                if ("true".equals(p.get("follow"))) f.add(p.get("pid"));
                else f.remove(p.get("pid"));
                return null;
            }
            case "/api/post/get":
            case "/api/plate/posts":
            case "/api/user/posts": {
                boolean mine = path.equals("/api/user/posts");
                if (mine) auth(p);
                long ct = lp(p, "ctime", 0), owner = lp(p, "postUserId", 0);
                String plate = p.get("plate");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : posts)
                    if ((plate == null || plate.equals(x.getString("plate"))) && (!mine || x.getLongValue("userId") == owner) && (ct == 0 || x.getLongValue("ctime") < ct))
                        l.add(x);
                JSONArray a = new JSONArray();
                for (JSONObject x : page(l, (int) lp(p, "page", 1), (int) lp(p, "size", 20))) a.add(postOut(x));
                return a;
            }
            case "/api/user/post/add": {
                JSONObject u = auth(p);
                JSONArray v = json.getJSONArray("values");
                String title = json.getString("title");
                if (plate(json.getString("plate")) == null) throw fail("请选择版块");
                if (blank(title) || v == null || v.isEmpty()) throw fail("标题和内容不能为空");
                JSONObject x = obj("postId", ++nextPost, "userId", u.get("userId"), "plate", json.getString("plate"), "title", title, "ctime", tick(), "elite", false, "desc", v);
                posts.add(0, x);
                return obj("postId", x.get("postId"));
            }
            case "/api/post/detail": {
                JSONObject x = post(p.get("postId"));
                long viewer = lp(p, "userId", 0);
                List<JSONObject> top = tops(x), hot = new ArrayList<>();
                for (JSONObject c : top) if (!likes(c).isEmpty()) hot.add(c);
                hot.sort((a, b) -> likes(b).size() - likes(a).size());
                return obj("detail", obj("postId", x.get("postId"), "title", x.get("title"), "ctime", x.get("ctime"), "user", sns(x.getLongValue("userId")), "desc", x.get("desc")),
                        "hotComments", commentsOut(page(hot, 1, 3), viewer), "comments", commentsOut(after(top, 0, (int) lp(p, "size", 30)), viewer), "totalComments", top.size());
            }
            case "/api/post/comment/list":
                return commentsOut(after(tops(post(p.get("postId"))), lp(p, "ctime", 0), (int) lp(p, "size", 30)), lp(p, "userId", 0));
            case "/api/comment/children": {
                JSONObject parent = null;
                for (JSONObject c : tops(post(p.get("pid")))) if (c.getLongValue("floor") == lp(p, "index", 0)) parent = c;
                if (parent == null) throw fail("评论不存在");
                JSONArray a = new JSONArray();
                for (JSONObject s : after(subs(parent), lp(p, "ctime", 0), (int) lp(p, "size", 30))) a.add(subOut(s));
                return a;
            }
            case "/api/user/comment/add": {
                JSONObject u = auth(p), parent = null, x;
                if ("1".equals(p.get("level"))) x = post(p.get("pid"));
                else {
                    parent = comment(p.get("cid"));
                    if (parent == null || parent.containsKey("parent")) throw fail("评论不存在");
                    x = post(parent.getString("postId"));
                }
                if (blank(p.get("text"))) throw fail("评论内容不能为空");
                int n = commentsToday.containsKey(day(u)) ? commentsToday.get(day(u)) : 0;
                if (!vip(u) && n >= 5) throw fail("非VIP用户一天只能评论5次");
                commentsToday.put(day(u), n + 1);
                return obj("cid", addComment(x, parent, u.getLongValue("userId"), p.get("text"), tick(), lp(p, "cuid", 0)).get("cid"));
            }
            case "/api/user/comment/like": {
                JSONObject u = auth(p), c = comment(p.get("cid"));
                if (c == null) throw fail("评论不存在");
                boolean like = "true".equals(p.get("like"));
                Set<Long> s = likes(c);
                if (like ? !s.add(u.getLong("userId")) : !s.remove(u.getLong("userId"))) throw fail(like ? "已经赞过了" : "还没有赞过");
                return obj("likes", s.size());
            }
            case "/api/user/strawberry/comment/user/check": {
                JSONObject u = auth(p);
                return obj("limit", !vip(u) && commentsToday.containsKey(day(u)) && commentsToday.get(day(u)) >= 5);
            }
            case "/api/user/strawberry/chat/user/check": {
                JSONObject u = p.containsKey("x-token") ? auth(p) : users.get(lp(p, "userId", 0));
                if (u == null) throw fail("用户不存在");
                return obj("limit", !vip(u) && chats(u).size() >= 5);
            }
            case "/api/user/strawberry/chat/usernum/increase": {
                JSONObject u = auth(p);
                long b = lp(p, "buid", 0);
                Set<Long> s = chats(u);
                if (b != 0 && !s.contains(b)) {
                    if (!vip(u) && s.size() >= 5) throw fail("非VIP用户一天聊天人数不能超过五个");
                    s.add(b);
                }
                return obj("limit", !vip(u) && s.size() >= 5);
            }
            case "/api/strawberry/vip/package":
                return seed.getJSONArray("vip");
            case "/api/user/strawberry/vip/trade": {
                auth(p);
                for (Object o : seed.getJSONArray("vip")) {
                    JSONObject v = (JSONObject) o;
                    if (v.getLongValue("id") == lp(p, "packageId", -1)) return pay((int) lp(p, "payWay", 0), "V" + orderNo(), v.getString("desc"), v.getString("disPrice"));
                }
                throw fail("套餐不存在");
            }
            case "/api/item/list": {
                int cat = (int) lp(p, "catId", 0);
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject it : items.values())
                    if (cat == 0 || it.getIntValue("catId") == cat)
                        l.add(obj("itemId", it.get("itemId"), "thumbnail", it.getJSONArray("images").get(0), "title", it.get("title"), "displayPrice", it.get("displayPrice"), "sales", it.get("sales")));
                return obj("navs", seed.get("navs"), "items", page(l, (int) lp(p, "page", 1), (int) lp(p, "num", 10)));
            }
            case "/api/item/detail": {
                JSONObject it = items.get(lp(p, "itemId", 0));
                if (it == null) throw fail("商品不存在");
                return it;
            }
            case "/api/user/cart/get": {
                JSONArray a = new JSONArray();
                for (JSONObject r : cart(auth(p))) {
                    JSONObject s = skus.get(r.getLongValue("skuId")), it = items.get(s.getLongValue("itemId"));
                    a.add(obj("itemId", it.get("itemId"), "skuId", s.get("skuId"), "cartCount", r.get("count"), "price", Double.parseDouble(s.getString("price")),
                            "mainImage", it.getJSONArray("images").get(0), "itemTitle", it.get("title"), "meas", s.get("value"), "quantity", s.get("quantity")));
                }
                return a;
            }
            case "/api/user/cart/add":
            case "/api/user/cart/count/update":
            case "/api/user/cart/delete": {
                List<JSONObject> c = cart(auth(p));
                long sk = lp(p, "skuId", 0);
                JSONObject s = skus.get(sk), r = null;
                if (s == null || s.getLongValue("itemId") != lp(p, "itemId", 0)) throw fail("商品不存在");
                for (JSONObject x : c) if (x.getLongValue("skuId") == sk) r = x;
                if (path.endsWith("delete")) {
                    c.remove(r);
                    return null;
                }
                boolean add = path.endsWith("add");
                int n = (int) lp(p, "count", 1) + (add && r != null ? r.getIntValue("count") : 0);
                if (n < 1) throw fail("数量错误");
                if (n > s.getIntValue("quantity")) throw fail("库存不足");
                if (r == null) {
                    if (!add) throw fail("购物车中没有该商品");
                    c.add(r = obj("skuId", sk));
                }
                r.put("count", n);
                return null;
            }
            case "/api/user/order/place":
                return place(auth(p), json, now);
            case "/api/user/order/get": {
                JSONObject u = auth(p);
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : orders.values())
                    if (o.getLongValue("userId") == u.getLongValue("userId"))
                        l.add(0, obj("orderNum", o.get("orderNum"), "state", o.get("state"), "orderTime", o.get("orderTime"), "orderPrice", o.get("orderPrice"), "items", o.get("items")));
                return obj("orders", page(l, (int) lp(p, "page", 1), (int) lp(p, "num", 10)));
            }
            case "/api/strawberry/order/detail":
                return order(p);
            case "/api/user/strawberry/mall/order/pay": {
                JSONObject o = order(p);
                int type = (int) lp(p, "payType", 0);
                if (o.getIntValue("state") != 0) throw fail("该订单无需付款");
                if (type < 0 || type > 2) throw fail("不支持的支付方式");
                o.put("payType", type);
                if (type == 2) o.put("state", 1);
                return payFor(o);
            }
            case "/api/user/strawberry/mall/order/delete":
            case "/api/user/strawberry/mall/order/cancel":
            case "/api/user/strawberry/mall/order/confirm":
            case "/api/user/strawberry/mall/order/refund": {
                JSONObject o = order(p);
                int st = o.getIntValue("state");
                String op = path.substring(path.lastIndexOf('/') + 1);
                if (op.equals("delete") && (st == -1 || st == 3)) orders.remove(o.getLong("orderNum"));
                else if (op.equals("cancel") && st == 0) {
                    o.put("state", -1);
                    for (Object l : o.getJSONArray("items")) stock((JSONObject) l, 1);
                } else if (op.equals("confirm") && st == 2) {
                    o.put("state", 3);
                    o.put("completeTime", fmt(now));
                } else if (op.equals("refund") && st >= 1) o.put("state", -1);
                else throw fail("当前订单状态不能执行该操作");
                return null;
            }
            default:
                return NONE;
        }
    }

    private Object sendCode(Map<String, String> p) {
        String phone = p.get("phone");
        String sign = MD5.getMessageDigest(MD5.getSign(phone, p.get("randStr"), lp(p, "time", 0), (int) lp(p, "ccode", 0)).getBytes()).toUpperCase();
        if (blank(phone) || !sign.equals(p.get("sign"))) throw fail("签名错误");
        boolean reg = "true".equals(p.get("reg"));
        if (reg == (find("phone", phone) != null)) throw fail(reg ? "该手机号已注册" : "该手机号未注册");
        StringBuilder c = new StringBuilder().append(1 + rnd.nextInt(9));
        for (int n = 3 + rnd.nextInt(3); n > 0; n--) c.append(rnd.nextInt(10));
        codes.put(phone, c.toString());
        verified.remove(phone);
        // Only prints the code to standard output, where a real verification service texts it to
        // the phone; tests read it here or through checkCode.
        System.out.println("[SMS] +" + p.get("ccode") + " " + phone + ": " + c);
        return null;
    }

    private Object register(Map<String, String> p) {
        JSONObject u = new JSONObject(true);
        String phone = p.get("phone"), third = !blank(p.get("wechat")) ? "wechat" : !blank(p.get("qq")) ? "qq" : null;
        if (third != null) {
            if (find(third, p.get(third)) != null) throw fail("该账号已注册");
            u.put(third, p.get(third));
        } else {
            if (blank(phone) || blank(p.get("pwd"))) throw fail("请输入手机号和密码");
            if (find("phone", phone) != null) throw fail("该手机号已注册");
            if (!verified.contains(phone) && (blank(p.get("checkCode")) || !p.get("checkCode").equals(codes.get(phone)))) throw fail("手机号未验证");
            u.put("phone", phone);
            u.put("password", p.get("pwd"));
        }
        profile(u, p);
        if (blank(u.getString("nick"))) throw fail("请填写昵称");
        account(u, nextUser++);
        return full(u);
    }

    private long account(JSONObject u, long id) {
        String t = hex(16);
        u.put("userId", id);
        u.put("token", t);
        u.put("hxNick", "sb" + id);
        u.put("hxPwd", hex(6));
        u.put("vipEndTime", 0L);
        for (String k : new String[]{"sex", "birth", "proCode", "cityCode", "areaCode", "did", "pid"}) if (!u.containsKey(k)) u.put(k, 0);
        if (blank(u.getString("face"))) u.put("face", seed.getString("defaultFace"));
        users.put(id, u);
        tokens.put(t, id);
        return id;
    }

    private void profile(JSONObject u, Map<String, String> p) {
        for (int i = 0; i < PROFILE.length; i++) {
            String v = p.get(PROFILE[i]);
            if (!blank(v)) u.put(i == 7 ? "did" : i == 8 ? "pid" : PROFILE[i], i < 2 ? v : (Object) Long.parseLong(v.trim()));
        }
    }

    private JSONObject auth(Map<String, String> p) {
        Long id = tokens.get(p.get("x-token"));
        String uid = p.get("userId");
        if (id == null || uid != null && !uid.equals(String.valueOf(id))) throw new Fail("登录已过期，请重新登录", true);
        return users.get(id);
    }

    private JSONObject full(JSONObject u) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>(u));
        o.remove("password");
        o.put("postCount", postCount(u));
        return o;
    }

    private JSONObject sns(long id) {
        JSONObject u = users.get(id), cfg = seed.getJSONObject("config");
        return obj("userId", id, "nick", u.get("nick"), "photoUrl", u.get("face"), "vipLevel", vip(u) ? 1 : 0, "cityCode", u.getString("cityCode"),
                "disMariState", name(cfg.getJSONArray("statuses"), u.getLongValue("did")), "disPurpose", name(cfg.getJSONArray("purposes"), u.getLongValue("pid")),
                "hxNick", u.get("hxNick"), "sex", u.get("sex"), "birth", u.get("birth"));
    }

    private JSONObject postOut(JSONObject x) {
        JSONArray images = new JSONArray();
        String abs = "";
        for (Object o : x.getJSONArray("desc")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("type") == 0) images.add(d.getString("value"));
            else if (abs.isEmpty()) abs = String.valueOf(d.getString("value"));
        }
        JSONObject pl = plate(x.getString("plate"));
        return obj("postId", x.get("postId"), "ctime", x.get("ctime"), "title", x.get("title"), "absText", abs.length() > 60 ? abs.substring(0, 60) : abs,
                "sName", pl == null ? "" : pl.get("pName"), "user", sns(x.getLongValue("userId")), "elite", x.getBooleanValue("elite"),
                "totalImages", images.size(), "images", images, "totalComments", tops(x).size());
    }

    private JSONObject addComment(JSONObject post, JSONObject parent, long uid, String text, long t, long replyTo) {
        JSONObject c = obj("cid", String.valueOf(nextCid++), "postId", post.getLongValue("postId"), "userId", uid, "message", text, "ctime", t,
                "floor", parent != null ? parent.getIntValue("floor") : tops(post).size() + 1);
        if (parent != null) {
            c.put("parent", parent.getString("cid"));
            if (users.containsKey(replyTo)) c.put("bUserNick", users.get(replyTo).getString("nick"));
        }
        comments.add(c);
        return c;
    }

    private JSONArray commentsOut(List<JSONObject> l, long viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject c : l) {
            List<JSONObject> subs = subs(c);
            JSONArray sa = new JSONArray();
            for (JSONObject s : page(subs, 1, 3)) sa.add(subOut(s));
            a.add(obj("cid", c.get("cid"), "user", sns(c.getLongValue("userId")), "ctime", c.get("ctime"), "floor", c.get("floor"), "message", c.get("message"),
                    "likes", likes(c).size(), "liked", likes(c).contains(viewer), "totalChildren", subs.size(), "subComments", sa));
        }
        return a;
    }

    private JSONObject subOut(JSONObject s) {
        return obj("cid", s.get("cid"), "userId", s.get("userId"), "nick", users.get(s.getLongValue("userId")).get("nick"), "message", s.get("message"),
                "bUserNick", s.get("bUserNick"), "ctime", s.get("ctime"), "likes", likes(s).size());
    }

    private Object place(JSONObject u, JSONObject json, long now) {
        JSONObject addr = json.getJSONObject("address");
        JSONArray lines = json.getJSONArray("orderItems"), its = new JSONArray();
        int type = json.getIntValue("payType");
        if (addr == null) throw fail("请填写收货地址");
        if (lines == null || lines.isEmpty()) throw fail("请选择商品");
        if (type < 0 || type > 2) throw fail("不支持的支付方式");
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i), s = skus.get(l.getLongValue("skuId"));
            int n = l.getIntValue("num");
            if (s == null || n < 1) throw fail("商品不存在");
            if (n > s.getIntValue("quantity")) throw fail("库存不足");
            JSONObject it = items.get(s.getLongValue("itemId"));
            its.add(obj("itemId", it.get("itemId"), "skuId", s.get("skuId"), "title", it.get("title"), "price", s.get("price"), "num", n,
                    "imageUrl", it.getJSONArray("images").get(0), "desc", s.get("value")));
            sum = sum.add(new BigDecimal(s.getString("price")).multiply(BigDecimal.valueOf(n)));
        }
        final Set<Long> bought = new HashSet<>();
        for (Object o : its) {
            stock((JSONObject) o, -1);
            bought.add(((JSONObject) o).getLong("skuId"));
        }
        if (json.getBooleanValue("fromCart")) cart(u).removeIf(r -> bought.contains(r.getLong("skuId")));
        if (sum.compareTo(new BigDecimal(48)) < 0) sum = sum.add(BigDecimal.TEN);
        long no = orderNo();
        JSONObject o = obj("orderNum", no, "userId", u.get("userId"), "state", type == 2 ? 1 : 0, "payType", type, "orderPrice", sum.setScale(2).toPlainString(),
                "orderTime", fmt(now), "address", addr, "items", its, "commonts", json.get("commonts"));
        orders.put(no, o);
        return payFor(o);
    }

    private Object payFor(JSONObject o) {
        int type = o.getIntValue("payType");
        return type == 2 ? obj("orderNum", o.get("orderNum")) : pay(type, o.getString("orderNum"), o.getJSONArray("items").getJSONObject(0).getString("title"), o.getString("orderPrice"));
    }

    private JSONObject pay(int type, String no, String subject, String amount) {
        if (type == 0) {
            String s = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + no + "\"&subject=\"" + subject + "\"&body=\"" + subject
                    + "\"&total_fee=\"" + amount + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            // Alipay's MD5 signing hashes the parameter string followed by the merchant's secret
            // key; here the MD5 covers the string alone, and the partner and seller values are
            // fixed.
            return obj("orderInfo", s + "&sign=\"" + MD5.getMessageDigest(s.getBytes(U8)) + "\"&sign_type=\"MD5\"");
        }
        if (type != 1) throw fail("不支持的支付方式");
        JSONObject w = obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + no + hex(4), "package", "Sign=WXPay",
                "noncestr", hex(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<String, Object>(w).entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        // WeChat Pay appends key= and the merchant's API key to the sorted key=value string before
        // the upper-case MD5; here the order number takes that place, appid and partnerid are
        // fixed, and prepayid is made locally instead of being issued by WeChat.
        w.put("sign", MD5.getMessageDigest(s.append("key=").append(no).toString().getBytes(U8)).toUpperCase());
        return obj("weprepay", w);
    }

    private void stock(JSONObject line, int sign) {
        JSONObject s = skus.get(line.getLongValue("skuId"));
        s.put("quantity", s.getIntValue("quantity") + sign * line.getIntValue("num"));
    }

    private JSONObject order(Map<String, String> p) {
        JSONObject u = auth(p), o = orders.get(lp(p, "orderNum", 0));
        if (o == null || o.getLongValue("userId") != u.getLongValue("userId")) throw fail("订单不存在");
        return o;
    }

    private void image(HttpExchange ex, String hostPath) throws IOException {
        byte[] b;
        synchronized (this) {
            b = hostPath.startsWith("images.example/") ? blobs.get(hostPath.substring(15)) : null;
        }
        if (b == null && seededImages.contains(hostPath)) b = png(hostPath);
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(U8));
        else send(ex, 200, b.length < 2 ? "application/octet-stream" : b[0] == (byte) 0x89 ? "image/png" : b[0] == (byte) 0xFF ? "image/jpeg" : b[0] == 'G' ? "image/gif" : "application/octet-stream", b);
    }

    private void upload(HttpExchange ex, String ct, byte[] body) throws Exception {
        Map<String, byte[]> m = multipart(body, ct);
        String token = m.containsKey("token") ? new String(m.get("token"), U8) : null, out;
        byte[] f = m.get("file");
        int code = 200;
        synchronized (this) {
            if (!qiniuTokens.contains(token)) {
                code = 401;
                out = "{\"error\":\"invalid upload token\"}";
            } else if (f == null) {
                code = 400;
                out = "{\"error\":\"file is required\"}";
            } else {
                // Qiniu's hash is its etag, URL-safe Base64 over a prefix byte plus the SHA-1 (or
                // block SHA-1s for big files); this puts a literal F before the unpadded Base64 of
                // the bare SHA-1, so the value does not match Qiniu's.
                String hash = "F" + Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(f));
                String key = m.containsKey("key") ? new String(m.get("key"), U8) : hash;
                blobs.put(key, f);
                out = JSON.toJSONString(obj("key", key, "hash", hash));
            }
        }
        send(ex, code, "application/json", out.getBytes(U8));
    }

    private static Map<String, byte[]> multipart(byte[] b, String ct) {
        Map<String, byte[]> m = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!bm.find()) return m;
        byte[] d = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), crlf = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(b, d, 0); i >= 0; ) {
            int h = indexOf(b, crlf, i + d.length), n = h < 0 ? -1 : indexOf(b, d, h + 4);
            if (n < 0) break;
            Matcher nm = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(new String(b, i + d.length, h - i - d.length, U8));
            if (nm.find()) m.put(nm.group(1), Arrays.copyOfRange(b, h + 4, n - 2));
            i = n;
        }
        return m;
    }

    private static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = from; i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] png(String key) throws IOException {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 64];
        Arrays.fill(px, Color.HSBtoRGB((key.hashCode() & 0xFFFF) / 65535f, 0.45f, 0.85f));
        im.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    private JSONObject post(String id) {
        for (JSONObject x : posts) if (x.getString("postId").equals(id)) return x;
        throw fail("帖子不存在");
    }

    private JSONObject plate(String pid) {
        for (JSONObject x : plates) if (x.getString("pid").equals(pid)) return x;
        return null;
    }

    private JSONObject comment(String cid) {
        for (JSONObject c : comments) if (c.getString("cid").equals(cid)) return c;
        return null;
    }

    private List<JSONObject> tops(JSONObject post) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments) if (c.getLongValue("postId") == post.getLongValue("postId") && !c.containsKey("parent")) l.add(c);
        return l;
    }

    private List<JSONObject> subs(JSONObject parent) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments) if (parent.getString("cid").equals(c.getString("parent"))) l.add(c);
        return l;
    }

    private JSONObject find(String field, String value) {
        for (JSONObject u : users.values()) if (!blank(value) && value.equals(u.getString(field))) return u;
        return null;
    }

    private int postCount(JSONObject u) {
        int n = 0;
        for (JSONObject x : posts) if (x.getLongValue("userId") == u.getLongValue("userId")) n++;
        return n;
    }

    private Set<Long> likes(JSONObject c) {
        return likes.computeIfAbsent(c.getString("cid"), k -> new HashSet<Long>());
    }

    private Set<Long> chats(JSONObject u) {
        return chats.computeIfAbsent(day(u), k -> new HashSet<Long>());
    }

    private Set<String> follows(long uid) {
        return follows.computeIfAbsent(uid, k -> new HashSet<String>());
    }

    private List<JSONObject> cart(JSONObject u) {
        return carts.computeIfAbsent(u.getLongValue("userId"), k -> new ArrayList<JSONObject>());
    }

    private static String day(JSONObject u) {
        return u.getLongValue("userId") + "@" + LocalDate.now();
    }

    private static boolean vip(JSONObject u) {
        return u.getLongValue("vipEndTime") > System.currentTimeMillis();
    }

    private static String name(JSONArray l, long id) {
        for (Object o : l) if (((JSONObject) o).getLongValue("id") == id) return ((JSONObject) o).getString("name");
        return "";
    }

    private static List<JSONObject> after(List<JSONObject> l, long ctime, int size) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject c : l) if (c.getLongValue("ctime") > ctime && r.size() < size) r.add(c);
        return r;
    }

    private static <T> List<T> page(List<T> l, int page, int size) {
        int a = Math.max(0, (page - 1) * size);
        return a >= l.size() || size <= 0 ? new ArrayList<T>() : l.subList(a, Math.min(l.size(), a + size));
    }

    private static JSONArray list(JSONObject o, String k) {
        return o.containsKey(k) ? o.getJSONArray(k) : new JSONArray();
    }

    private long tick() {
        return lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
    }

    private long orderNo() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", nextOrder++ % 1000));
    }

    private static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", rnd.nextInt(256)));
        return s.toString();
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\D+"), y = String.valueOf(b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long m = num(x, i), n = num(y, i);
            if (m != n) return m > n;
        }
        return false;
    }

    private static long num(String[] s, int i) {
        return i < s.length && !s[i].isEmpty() ? Long.parseLong(s[i]) : 0;
    }

    private static long lp(Map<String, String> p, String k, long d) {
        String v = p.get(k);
        return blank(v) ? d : Long.parseLong(v.trim());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        in.close();
        return o.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    private static Fail fail(String msg) {
        return new Fail(msg, false);
    }

    private static class Fail extends RuntimeException {
        final boolean relogin;

        Fail(String msg, boolean relogin) {
            super(msg);
            this.relogin = relogin;
        }
    }
}
