// Stand-in for the app's backend (stubs/server): the endpoints of net/AppService with the state they keep
// (accounts, tokens, codes, answers, likes, collections, posts, comments) and the rules they check.
package standin.server;

import static standin.server.StandInServer.m;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.server.StandInServer.Part;
import standin.server.StandInServer.Req;

final class Api {
    static final String TYPE = "Bearer ";
    private static final Gson GSON = new Gson();

    interface H {
        Object run(Req r);
    }

    /** An error reply: success "false" with a message the app shows; code "401" asks for a new login. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Page {
        final List<?> list;
        final Map<String, Object> pagination;

        Page(List<?> list, Map<String, Object> pagination) {
            this.list = list;
            this.pagination = pagination;
        }
    }

    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    // records; the seed's fields have the same names ("age" is days before start, "likes" the users who liked)
    static class User {
        int id;
        String mobile, name, avatar, password, fraction = "", planned_date = "";
        long created, updated, login;
        boolean gone;
        List<Integer> collect = new ArrayList<>();
    }

    static class Category {
        int id, parent_id, sort;
        String name, en_name, short_name, color, remark;
    }

    static class Tag {
        int id;
        String name, colour;
    }

    static class Question {
        int id, category_id, sort, prepare_time, limit_time;
        double age;
        String title, content = "", problem = "", answer = "", analyze = "";
        JsonElement options;
        List<String> audio = new ArrayList<>(), image = new ArrayList<>(), demon = new ArrayList<>();
        List<Integer> tags = new ArrayList<>();
        long created;
    }

    static class Answer {
        int id, question_id, user_id, duration, audio_duration;
        double age;
        String audio = "", content = "", score = "";
        boolean auto;
        long created;
        List<Integer> likes = new ArrayList<>();
        Map<String, Object> result;
    }

    static class Post {
        int id, user_id, category_id = 1, views;
        double age;
        String title = "", content = "", audio = "";
        List<String> image = new ArrayList<>();
        List<Integer> likes = new ArrayList<>();
        long created;
    }

    static class Comment {
        int id, forum_id, parent_id, user_id;
        double age;
        String content;
        List<Integer> likes = new ArrayList<>();
        long created;
    }

    static class Report {
        int question_id, user_id, address_id, type;
        String date, content;
    }

    private static final class Code {
        final String code;
        final long at = now();
        boolean used;

        Code(String code) {
            this.code = code;
        }
    }

    /** A like, or a collection (kind "collect"); on tells whether the last toggle set it. */
    private static final class Like {
        final int id;
        final long created = now();
        boolean on;

        Like(int id) {
            this.id = id;
        }
    }

    private final StandInServer srv;
    private final String base;
    private final Random rnd = new Random();
    private final Map<String, H> routes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Code> captchas = new HashMap<>(), sms = new HashMap<>();
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private final Map<Integer, Tag> tags = new HashMap<>();
    private final Map<Integer, Question> questions = new LinkedHashMap<>();
    private final List<Answer> answers = new ArrayList<>();
    private final Map<String, Like> likes = new LinkedHashMap<>();   // "kind:id:user"
    private final List<Post> posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<String[]> centres = new ArrayList<>();        // id, name, country, city
    private JsonObject seed;
    private int seq = 5000;

    Api(StandInServer srv, String base) {
        this.srv = srv;
        this.base = base;
        load();
        routes.put("GET user/login/captcha", this::captcha);
        routes.put("POST common/sms/captcha", this::sendSms);
        routes.put("GET user/login/with-code", this::smsLogin);
        routes.put("POST user/login/with-pass", this::passLogin);
        routes.put("POST user/user/update-password", this::setPassword);
        routes.put("GET user/user/show", r -> userDetail(user(r)));
        routes.put("POST user/user/update", this::updateUser);
        routes.put("GET user/user/planshow", r -> {
            User u = user(r);
            return m("fraction", u.fraction, "id", str(u.id), "planned_date", u.planned_date);
        });
        routes.put("POST user/user/plan", this::setPlan);
        routes.put("POST user/user/cancellation", this::cancel);
        routes.put("POST common/upload/image", r -> upload(r, true));
        routes.put("POST common/upload/audio", r -> upload(r, false));
        routes.put("GET question/category/index", this::categoryIndex);
        routes.put("GET question/category/show", this::categoryShow);
        routes.put("GET question/question/index", this::questionIndex);
        routes.put("GET question/question/show", this::questionShow);
        routes.put("GET question/question/week", this::week);
        routes.put("GET question/question/address-list", r -> seed.get("addresses"));
        routes.put("GET question/question/search-address", this::searchAddress);
        routes.put("POST question/question/save-practised", this::savePractised);
        routes.put("POST question/question/collection", this::collect);
        routes.put("GET user/user/collection", this::collections);
        routes.put("POST user/user/delcollection", this::uncollect);
        routes.put("POST question/answer/create", this::answer);
        routes.put("GET question/answer/get-score", this::score);
        routes.put("GET question/question/history", r -> answerList(r, user(r)));
        routes.put("GET question/question/excellent", r -> answerList(r, null));
        routes.put("POST question/question/give", this::give);
        routes.put("GET banner/banner/index", r -> seed.get("banners"));
        routes.put("GET article/category/pte-guide", r -> {
            JsonElement g = seed.getAsJsonObject("guides").get(String.valueOf(r.p("category_id")));
            return g == null ? new JsonArray() : g;
        });
        routes.put("GET article/category/pte-know", r -> seed.get("know"));
        routes.put("GET article/category/pte-about", r -> seed.get("about"));
        routes.put("GET article/page/detail", this::pageDetail);
        routes.put("GET article/article/view", this::article);
        routes.put("GET forum/forum/index", r -> {
            List<Object> out = new ArrayList<>();
            for (int i = posts.size() - 1; i >= 0; i--) {
                out.add(postRow(posts.get(i), true));
            }
            return page(out, r);
        });
        routes.put("GET forum/forum/show", r -> {
            Post p = post(r.p("forum_id"));
            p.views++;
            return postRow(p, false);
        });
        routes.put("POST forum/forum/create", this::createPost);
        routes.put("POST forum/forum/reply", r -> comment(user(r), post(r.p("forum_id")).id, 0, r.p("content")));
        routes.put("POST forum/comment/reply", r -> {
            User u = user(r);
            Comment c = findComment(r.p("comment_id"));
            return comment(u, c.forum_id, c.parent_id == 0 ? c.id : c.parent_id, r.p("content"));
        });
        routes.put("POST forum/forum/enjoy", r -> likeBean(user(r), "forum", post(r.p("forum_id")).id));
        routes.put("POST forum/comment/enjoy", r -> likeBean(user(r), "comment", findComment(r.p("comment_id")).id));
        routes.put("GET forum/comment/index", r -> {
            int forum = post(r.p("forum_id")).id;
            List<Object> out = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment c = comments.get(i);
                if (c.forum_id == forum && c.parent_id == 0) {
                    out.add(replyRow(c));
                }
            }
            return out;
        });
        routes.put("GET forum/comment/comment", r -> {
            Comment c = findComment(r.p("comment_id"));
            List<Object> out = new ArrayList<>();
            for (Comment k : children(c)) {
                out.add(replyRow(k));
            }
            return out;
        });
    }

    Object call(Req r) {
        H h = routes.get(r.method + " " + r.path);
        if (h == null) {
            throw new Fail("404", "接口不存在：" + r.method + " " + r.path);
        }
        return h.run(r);
    }

    String captchaCode(String client) {
        Code c = captchas.get(client);
        return c == null ? null : c.code;
    }

    String smsCode(String mobile) {
        Code c = sms.get(mobile);
        return c == null ? null : c.code;
    }

    // ---- seed

    private void load() {
        String text;
        try (InputStream in = Api.class.getResourceAsStream("seed.json")) {
            text = new String(Req.read(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Matcher mf = Pattern.compile("\\$\\{base}files/([A-Za-z0-9._-]+)").matcher(text);
        while (mf.find()) {
            String f = mf.group(1);
            srv.files.put(f, f.endsWith(".wav") ? Media.tone(f, f.startsWith("answer") ? 4 : 3) : Media.solidPng(f));
        }
        srv.files.put("avatar.png", Media.solidPng("avatar.png"));
        seed = GSON.fromJson(text.replace("${base}", base), JsonObject.class);
        long now = now();
        for (User u : GSON.fromJson(seed.get("users"), User[].class)) {
            u.password = u.password == null ? null : hash(u.password);
            u.created = u.updated = now - 30 * 86400;
            users.put(u.id, u);
        }
        for (Category c : GSON.fromJson(seed.get("categories"), Category[].class)) {
            categories.put(c.id, c);
        }
        for (Tag t : GSON.fromJson(seed.get("tags"), Tag[].class)) {
            tags.put(t.id, t);
        }
        for (Question q : GSON.fromJson(seed.get("questions"), Question[].class)) {
            q.created = now - (long) (q.age * 86400);
            for (JsonElement o : q.options != null && q.options.isJsonArray() ? q.options.getAsJsonArray() : new JsonArray()) {
                o.getAsJsonObject().addProperty("flag", "0");
            }
            questions.put(q.id, q);
        }
        for (Answer a : GSON.fromJson(seed.get("answers"), Answer[].class)) {
            a.created = now - (long) (a.age * 86400);
            if (a.auto) {
                a.result = Media.score(file(a.audio), spoken(questions.get(a.question_id)));
                a.score = (String) a.result.get("overall");
            }
            a.score = a.content.isEmpty() ? a.score : mark(questions.get(a.question_id), a.content);
            answers.add(a);
            seedLikes("answer", a.id, a.likes);
        }
        for (Post p : GSON.fromJson(seed.get("posts"), Post[].class)) {
            p.created = now - (long) (p.age * 86400);
            posts.add(p);
            seedLikes("forum", p.id, p.likes);
        }
        for (Comment c : GSON.fromJson(seed.get("comments"), Comment[].class)) {
            c.created = now - (long) (c.age * 86400);
            comments.add(c);
            seedLikes("comment", c.id, c.likes);
        }
        for (User u : users.values()) {
            for (int q : u.collect) {
                seedLikes("collect", q, Collections.singletonList(u.id));
            }
        }
        for (Report r : GSON.fromJson(seed.get("reports"), Report[].class)) {
            reports.add(r);
        }
        List<String> names = new ArrayList<>();
        for (JsonElement country : seed.getAsJsonArray("addresses")) {
            for (JsonElement city : country.getAsJsonObject().getAsJsonArray("city_list")) {
                for (JsonElement p : city.getAsJsonObject().getAsJsonArray("position")) {
                    centres.add(new String[]{p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject().get("name").getAsString(),
                            country.getAsJsonObject().get("country_name").getAsString(), city.getAsJsonObject().get("name").getAsString()});
                    names.add(p.getAsJsonObject().get("id").getAsString() + " " + p.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        srv.files.put("PTE-A-map.png", Media.map(names));
    }

    private void seedLikes(String kind, int id, List<Integer> by) {
        for (int u : by) {
            likes.put(kind + ":" + id + ":" + u, new Like(seq++));
        }
    }

    // ---- helpers

    private static Fail err(String msg) {
        return new Fail("200", msg);
    }

    /** Fails with this message when the rule is broken. */
    private static void refuse(boolean broken, String msg) {
        if (broken) {
            throw err(msg);
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String str(Object o) {
        return String.valueOf(o);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String random(String chars, int len) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) {
            b.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return b.toString();
    }

    private static String hash(String password) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(("standin:" + password).getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Page page(List<?> all, Req r) {
        int size = 10, p = Math.max(1, num(r.p("page"), 1)), total = all.size();
        return new Page(all.subList(Math.min(total, (p - 1) * size), Math.min(total, p * size)),
                m("pageSize", str(size), "total", str(total), "page", str(p), "pageCount", str((total + size - 1) / size)));
    }

    private static Html html(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>");
    }

    /** The bytes of a URL this server hands out under files/, or null. */
    private byte[] file(String url) {
        return url != null && url.startsWith(base + "files/") ? srv.files.get(url.substring(base.length() + 6)) : null;
    }

    // ---- accounts

    private User user(Req r) {
        User u = optUser(r);
        if (u == null) {
            throw new Fail("401", "登录已失效，请重新登录~");
        }
        return u;
    }

    private User optUser(Req r) {
        if (r.auth == null) {
            return null;
        }
        Integer id = tokens.get(r.auth.startsWith(TYPE) ? r.auth.substring(TYPE.length()).trim() : r.auth.trim());
        return id == null ? null : users.get(id);
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.gone && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private static String mobile(String s) {
        refuse(s == null || !s.trim().matches("1\\d{10}"), "您输入的手机号不正确，请重新输入~");
        return s.trim();
    }

    private Map<String, Object> userBean(User u, boolean self) {
        return m("id", str(u.id), "name", u.name, "mobile", self ? u.mobile : u.mobile.substring(0, 3) + "****" + u.mobile.substring(7),
                "avatar", u.avatar);
    }

    private static Map<String, Object> userDetail(User u) {
        return m("created_at", str(u.created), "name", u.name, "mobile", u.mobile, "nickname", u.name, "real_name", "",
                "avatar", u.avatar, "identity_card", "");
    }

    private static Map<String, Object> modified(User u) {
        Map<String, Object> b = m("id", str(u.id), "created_at", str(u.created), "updated_at", str(u.updated));
        b.putAll(userDetail(u));
        b.putAll(m("password_hash", "", "sex", "0", "registered_at", str(u.created), "registered_ip", "127.0.0.1",
                "login_at", str(u.login), "login_ip", "127.0.0.1", "status", "1", "birthday", ""));
        return b;
    }

    private Object captcha(Req r) {
        String client = blank(r.p("client")) ? random("0123456789abcdef", 16) : r.p("client").trim();
        Code c = new Code(random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4));
        captchas.put(client, c);
        return m("img", "data:image/png;base64," + Base64.getEncoder().encodeToString(Media.captcha(c.code, rnd)), "client", client);
    }

    private Object sendSms(Req r) {
        String mobile = mobile(r.p("mobile"));
        Code cap = captchas.get(r.p("client"));
        refuse(blank(r.p("captcha")), "图片验证码不能为空~");
        refuse(cap == null || now() - cap.at > 600, "图片验证码已过期，请点击图片刷新~");
        refuse(!cap.code.equalsIgnoreCase(r.p("captcha").trim()), "图片验证码错误~");
        Code last = sms.get(mobile);
        refuse(last != null && now() - last.at < 60, "验证码发送太频繁，请1分钟后再试~");
        Code c = new Code(random("0123456789", 4));
        sms.put(mobile, c);
        // The code is only written to this server's log, where a real backend would send it to the
        // phone by SMS; captchaCode and smsCode read the stored codes back.
        StandInServer.log("SMS gateway (stand-in) to " + mobile + ": 您的验证码是" + c.code + "，5分钟内有效");
        return m("mobile", mobile, "invalid_at", str(c.at + 300));
    }

    /** Uses up the SMS code of this mobile, or fails. */
    private void useCode(String mobile, String code) {
        Code c = sms.get(mobile);
        refuse(c == null || c.used || now() - c.at > 300 || code == null || !c.code.equals(code.trim()), "验证码错误或已过期~");
        c.used = true;
    }

    private Object login(User u, boolean first) {
        String t = random("0123456789abcdef", 32);
        tokens.put(t, u.id);
        u.login = now();
        return m("first_login", first ? "1" : "0", "need_password", u.password == null ? "1" : "0", "access_token", t,
                "token_type", TYPE, "expires_in", "604800", "user", userBean(u, true));
    }

    private Object smsLogin(Req r) {
        String mobile = mobile(r.p("mobile"));
        useCode(mobile, r.p("code"));
        User u = byMobile(mobile);
        if (u == null) {
            u = new User();
            u.id = seq++;
            u.mobile = mobile;
            u.name = "PTE学员" + mobile.substring(7);
            u.avatar = base + "files/avatar.png";
            u.created = u.updated = now();
            users.put(u.id, u);
            return login(u, true);
        }
        return login(u, false);
    }

    private Object passLogin(Req r) {
        String mobile = mobile(r.p("mobile"));
        refuse(blank(r.p("password")), "请输入密码~");
        User u = byMobile(mobile);
        refuse(u == null, "该手机号尚未注册，请使用验证码登录~");
        refuse(u.password == null, "该账号尚未设置密码，请使用验证码登录~");
        refuse(!u.password.equals(hash(r.p("password"))), "手机号或密码错误~");
        return login(u, false);
    }

    /** With "code": the SMS code names the account (or checks the logged-in one); without: login needed. */
    private Object setPassword(Req r) {
        String pw = r.p("password"), code = r.p("code");
        refuse(pw == null || pw.trim().length() < 6 || pw.trim().length() > 18, "请设置密码长度在6-18位~");
        User u = optUser(r);
        if (code == null && u == null) {
            throw new Fail("401", "登录已失效，请重新登录~");
        }
        if (code != null) {
            String mobile = u != null ? u.mobile : null;
            for (Map.Entry<String, Code> e : sms.entrySet()) {
                if (mobile == null && e.getValue().code.equals(code.trim()) && !e.getValue().used) {
                    mobile = e.getKey();
                }
            }
            useCode(mobile, code);
            u = byMobile(mobile);
            refuse(u == null, "该手机号尚未注册，请使用验证码登录~");
        }
        u.password = hash(pw.trim());
        u.updated = now();
        return modified(u);
    }

    private Object updateUser(Req r) {
        User u = user(r);
        String name = r.p("name"), avatar = r.p("avatar");
        refuse(name == null && avatar == null, "请填写要修改的资料~");
        if (name != null) {
            refuse(blank(name), "昵称不能为空~");
            refuse(name.trim().length() > 16, "昵称不能超过16个字~");
            u.name = name.trim();
        }
        if (avatar != null) {
            refuse(blank(avatar), "请先选择头像再修改哦~");
            u.avatar = avatar.trim();
        }
        u.updated = now();
        return modified(u);
    }

    private Object setPlan(Req r) {
        User u = user(r);
        String fraction = r.p("fraction"), date = r.p("planned_date");
        refuse(blank(fraction), "请选择目标分数~");
        refuse(date == null || !(date.equals("未确定") || date.matches("\\d+")), "考试日期格式不正确~");
        u.fraction = fraction.trim();
        u.planned_date = date;
        return "学习计划设置成功~";
    }

    private Object cancel(Req r) {
        User u = user(r);
        u.gone = true;
        tokens.values().removeIf(id -> id == u.id);
        likes.keySet().removeIf(k -> k.startsWith("collect:") && k.endsWith(":" + u.id));
        return "账号已注销~";
    }

    private Object upload(Req r, boolean image) {
        user(r);
        Part f = r.parts.get("file");
        refuse(f == null || f.data.length == 0, "请选择要上传的文件~");
        String ext = f.filename.substring(f.filename.lastIndexOf('.') + 1).toLowerCase();
        refuse(!f.filename.contains(".") || !Arrays.asList((image ? "jpg jpeg png gif webp bmp" : "wav mp3 aac amr m4a").split(" ")).contains(ext),
                image ? "只能上传jpg/png/gif/webp图片~" : "只能上传wav/mp3/aac/amr/m4a音频~");
        refuse(f.data.length > (image ? 2 : 20) << 20, image ? "图片不能超过2M~" : "音频不能超过20M~");
        String name = "upload-" + seq++ + "." + ext, url = base + "files/" + name;
        srv.files.put(name, f.data);
        return image ? m("type", f.type, "original", f.filename, "size", str(f.data.length), "local", "files/" + name,
                "title", f.filename, "filePath", "files/" + name, "url", url)
                : m("type", f.type, "original", f.filename, "size", str(f.data.length), "local", "files/" + name,
                "name", name, "path", "files/" + name, "url", url, "key", name);
    }

    // ---- question bank

    private boolean inCategory(Question q, int cat) {
        return q.category_id == cat || categories.get(q.category_id).parent_id == cat;
    }

    private int times(User u, Question q) {
        int n = 0;
        for (Answer a : answers) {
            n += a.question_id == q.id && (u == null || a.user_id == u.id) ? 1 : 0;
        }
        return u == null ? 0 : n;
    }

    private int total(Question q) {
        int n = 0;
        for (Answer a : answers) {
            n += a.question_id == q.id ? 1 : 0;
        }
        return n;
    }

    private Question question(String id) {
        Question q = questions.get(num(id, -1));
        refuse(q == null, "题目不存在~");
        return q;
    }

    private List<Question> sorted(int cat) {
        List<Question> qs = new ArrayList<>();
        for (Question q : questions.values()) {
            if (inCategory(q, cat)) {
                qs.add(q);
            }
        }
        qs.sort(Comparator.comparingInt((Question q) -> q.sort).thenComparingInt(q -> q.id));
        return qs;
    }

    private Map<String, Object> topic(Category c) {
        return m("id", str(c.id), "parent_id", str(c.parent_id), "created_at", "0", "updated_at", "0", "name", c.name,
                "en_name", c.en_name, "short_name", c.short_name, "sort", str(c.sort), "status", "1", "remark", c.remark,
                "question_quantity", str(sorted(c.id).size()), "color", c.color);
    }

    private Object categoryIndex(Req r) {
        List<Object> out = new ArrayList<>();
        for (Category c : categories.values()) {
            if (c.parent_id == num(r.p("parent_id"), 0)) {
                out.add(topic(c));
            }
        }
        return out;
    }

    private Object categoryShow(Req r) {
        Category c = categories.get(num(r.p("category_id"), -1));
        refuse(c == null, "题型不存在~");
        User u = optUser(r);
        int read = 0;
        String next = "";
        for (Question q : sorted(c.id)) {
            if (times(u, q) > 0) {
                read++;
            } else if (next.isEmpty()) {
                next = str(q.id);
            }
        }
        Map<String, Object> t = topic(c);
        t.put("question_read", str(read));
        t.put("next_question", next);
        return t;
    }

    private Map<String, Object> userAnswer(User u, Question q) {
        int n = times(u, q);
        return n == 0 ? null : m("question_id", str(q.id), "answer_times", str(n));
    }

    private Object questionIndex(Req r) {
        User u = optUser(r);
        Set<Integer> cats = new HashSet<>();
        for (String s : (r.p("category_id") == null ? "" : r.p("category_id")).split(",")) {
            if (num(s, -1) > 0) {
                cats.add(num(s, -1));
            }
        }
        String id = r.p("id"), title = r.p("title"), sort = r.p("sort"), count = r.p("count");
        List<Question> qs = new ArrayList<>();
        for (Question q : questions.values()) {
            boolean cat = cats.isEmpty();
            for (int c : cats) {
                cat |= inCategory(q, c);
            }
            if (cat && (blank(id) || id.trim().equals(str(q.id))) && (blank(title) || q.title.toLowerCase().contains(title.trim().toLowerCase()))
                    && !("0".equals(r.p("read")) && times(u, q) > 0)) {
                qs.add(q);
            }
        }
        Comparator<Question> by = Comparator.comparingInt((Question q) -> q.category_id).thenComparingInt(q -> q.sort).thenComparingInt(q -> q.id);
        if ("answer_times".equals(sort)) {
            by = Comparator.comparingInt((Question q) -> -total(q)).thenComparing(by);
        } else if ("created_at".equals(sort)) {
            by = Comparator.comparingLong((Question q) -> -q.created).thenComparing(by);
        }
        if ("1".equals(count) || "2".equals(count)) {
            int dir = "1".equals(count) ? 1 : -1;
            by = Comparator.comparingInt((Question q) -> dir * times(u, q)).thenComparing(by);
        }
        qs.sort(by);
        List<Object> out = new ArrayList<>();
        for (Question q : qs) {
            StringBuilder t = new StringBuilder();
            for (int tag : q.tags) {
                t.append(t.length() == 0 ? "" : ",").append(tag);
            }
            out.add(m("id", str(q.id), "category_id", str(q.category_id), "type_ids", str(q.category_id), "tag_ids", t.toString(),
                    "title", q.title, "answer_times", str(total(q)), "user_answer", userAnswer(u, q)));
        }
        return page(out, r);
    }

    private Object questionShow(Req r) {
        Question q = question(r.p("question_id"));
        User u = optUser(r);
        List<Question> sib = sorted(q.category_id);
        int i = sib.indexOf(q);
        List<Object> tagList = new ArrayList<>();
        for (int t : q.tags) {
            tagList.add(m("id", str(t), "name", tags.get(t).name, "colour", tags.get(t).colour));
        }
        Map<String, Object> content = m("id", str(q.id), "created_at", str(q.created), "updated_at", str(q.created), "question_id", str(q.id),
                "image", q.image, "audio", q.audio, "problem", q.problem, "options", q.options == null ? new JsonArray() : q.options,
                "answer", q.answer, "demon", q.demon, "analyze", q.analyze, "content", q.content);
        return m("id", str(q.id), "created_at", str(q.created), "updated_at", str(q.created), "category_id", str(q.category_id),
                "type_ids", str(q.category_id), "tag_ids", tagList, "title", q.title, "whole", "", "status", "1", "sort", str(q.sort),
                "answer_times", str(total(q)), "content", content, "user_answer", userAnswer(u, q),
                "last_question", i > 0 ? str(sib.get(i - 1).id) : "0", "next_question", i < sib.size() - 1 ? str(sib.get(i + 1).id) : "0",
                "prepare_time", str(q.prepare_time), "limit_time", str(q.limit_time),
                "collection", u != null && likes.containsKey("collect:" + q.id + ":" + u.id) ? "1" : "0");
    }

    /** This week's figures: questions added this week and today, high-frequency ones, share seen in exams. */
    private Object week(Req r) {
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
        long weekStart = monday.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long dayStart = today.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int week = 0, day = 0, high = 0;
        for (Question q : questions.values()) {
            week += q.created >= weekStart ? 1 : 0;
            day += q.created >= dayStart ? 1 : 0;
            for (int t : q.tags) {
                high += tags.get(t).name.equals("高频") ? 1 : 0;
            }
        }
        Set<Integer> seen = new HashSet<>();
        for (Report rep : reports) {
            seen.add(rep.question_id);
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern("M.d");
        return m("high_frequency", str(high), "hit_rate", (questions.isEmpty() ? 0 : Math.round(100.0 * seen.size() / questions.size())) + "%",
                "this_week", monday.format(f) + "-" + monday.plusDays(6).format(f), "this_week_count", str(week), "today_count", str(day));
    }

    private Object searchAddress(Req r) {
        String name = r.p("name");
        refuse(blank(name), "请输入考场名称~");
        for (String[] c : centres) {
            if (c[1].toLowerCase().contains(name.trim().toLowerCase()) || c[3].contains(name.trim())) {
                return m("id", c[0], "position_name", c[1], "country_name", c[2], "city_name", c[3]);
            }
        }
        throw err("未找到相关考场~");
    }

    private Object savePractised(Req r) {
        User u = user(r);
        Question q = question(r.p("question_id"));
        String[] centre = null;
        for (String[] c : centres) {
            centre = c[0].equals(r.p("address_id")) ? c : centre;
        }
        refuse(centre == null, "请选择考场~");
        refuse(!"1".equals(r.p("type")) && !"2".equals(r.p("type")), "请选择考试类型~");
        LocalDate d;
        try {
            d = LocalDate.parse(r.p("date").trim(), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            throw err("请选择考试日期~");
        }
        refuse(d.isAfter(LocalDate.now()), "考试日期不能晚于今天~");
        Report rep = new Report();
        rep.question_id = q.id;
        rep.user_id = u.id;
        rep.address_id = num(centre[0], 0);
        rep.type = num(r.p("type"), 1);
        rep.date = d.toString();
        rep.content = r.p("content") == null ? "" : r.p("content").trim();
        reports.add(rep);
        return "提交成功~";
    }

    /** Toggles a like (or collection) of the user; the Like says whether it is now set. */
    private Like toggle(String kind, int id, User u) {
        String k = kind + ":" + id + ":" + u.id;
        Like l = likes.remove(k);
        if (l == null) {
            l = new Like(seq++);
            l.on = true;
            likes.put(k, l);
        } else {
            l.on = false;
        }
        return l;
    }

    private int likeCount(String kind, int id) {
        int n = 0;
        for (String k : likes.keySet()) {
            n += k.startsWith(kind + ":" + id + ":") ? 1 : 0;
        }
        return n;
    }

    private Object collect(Req r) {
        User u = user(r);
        Question q = question(r.p("question_id"));
        refuse(!blank(r.p("category_id")) && num(r.p("category_id"), -1) != q.category_id, "题目与题型不符~");
        Like l = toggle("collect", q.id, u);
        return m("answer_id", str(l.id), "rey", l.on);
    }

    private Object collections(Req r) {
        User u = user(r);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Like> e : likes.entrySet()) {
            String[] k = e.getKey().split(":");
            if (k[0].equals("collect") && k[2].equals(str(u.id))) {
                Question q = questions.get(num(k[1], -1));
                out.add(0, m("category", m("id", str(q.category_id), "short_name", categories.get(q.category_id).short_name),
                        "id", str(e.getValue().id), "question", m("category_id", str(q.category_id), "id", str(q.id), "title", q.title),
                        "question_classid", str(q.category_id), "question_id", str(q.id)));
            }
        }
        return page(out, r);
    }

    private Object uncollect(Req r) {
        User u = user(r);
        refuse(r.all("question_id").isEmpty(), "请选择要取消收藏的题目~");
        int n = 0;
        for (String q : r.all("question_id")) {
            n += likes.remove("collect:" + q.trim() + ":" + u.id) != null ? 1 : 0;
        }
        refuse(n == 0, "所选题目不在收藏中~");
        return "已取消收藏" + n + "题~";
    }

    // ---- answers

    /** The words a spoken answer is measured against: the passage to read aloud, else the model answer. */
    private static String spoken(Question q) {
        return q.category_id == 10 ? q.content : q.answer;
    }

    private static boolean speaking(Question q) {
        return q.category_id >= 10 && q.category_id <= 14;
    }

    /** Marks a text answer against the key: right picks less wrong ones, pairs in order, or blanks right. */
    private static String mark(Question q, String content) {
        int c = q.category_id;
        if (c == 15 || c == 16 || c == 22) {
            return "";
        }
        String[] key = (c == 28 ? q.options.getAsString() : q.answer).toLowerCase().split(c == 29 ? "[^a-z0-9']+" : ",");
        String[] got = content.toLowerCase().split(c == 29 ? "[^a-z0-9']+" : ",");
        List<String> keys = new ArrayList<>(), gots = new ArrayList<>();
        for (String k : key) {
            keys.add(k.trim());
        }
        for (String g : got) {
            gots.add(g.trim());
        }
        int s = 0;
        if (c == 18 || c == 24 || c == 28) {
            for (String g : gots) {
                s += keys.contains(g) ? 1 : -1;
            }
        } else if (c == 19) {
            for (int i = 0; i + 1 < gots.size(); i++) {
                int at = keys.indexOf(gots.get(i));
                s += at >= 0 && at + 1 < keys.size() && keys.get(at + 1).equals(gots.get(i + 1)) ? 1 : 0;
            }
            return s + "/" + (keys.size() - 1);
        } else if (c == 29) {
            for (String k : keys) {
                s += gots.contains(k) ? 1 : 0;
            }
        } else {
            for (int i = 0; i < keys.size(); i++) {
                s += i < gots.size() && keys.get(i).equals(gots.get(i)) ? 1 : 0;
            }
        }
        return Math.max(0, s) + "/" + keys.size();
    }

    private Object answer(Req r) {
        User u = user(r);
        Question q = question(r.p("question_id"));
        Answer a = new Answer();
        a.question_id = q.id;
        a.user_id = u.id;
        a.created = now();
        a.duration = num(r.p("duration"), 0);
        if (r.p("audio") != null) {
            refuse(!speaking(q), "该题型不能提交录音答案~");
            byte[] f = file(r.p("audio"));
            refuse(f == null, "录音文件不存在，请重新上传~");
            a.audio = r.p("audio");
            a.audio_duration = num(r.p("audio_duration"), 0);
            a.auto = "1".equals(r.p("auto_evaluation"));
            if (a.auto) {
                try {
                    a.result = Media.score(f, spoken(q));
                } catch (IllegalArgumentException e) {
                    throw err(e.getMessage());
                }
                a.score = (String) a.result.get("overall");
            }
        } else {
            refuse(speaking(q), "您未录制音频答案，请点击录音按钮继续作答~");
            refuse(blank(r.p("content")), "答案不能为空，请在答题区输入答案后再提交~");
            a.content = r.p("content").trim();
            Set<String> keys = new HashSet<>();   // lettered choices: the answer names their keys
            for (JsonElement o : q.options != null && q.options.isJsonArray() ? q.options.getAsJsonArray() : new JsonArray()) {
                keys.add(o.getAsJsonObject().get("key").getAsString());
            }
            for (String k : a.content.split(",")) {
                refuse(keys.contains("A") && !keys.contains(k.trim()), "答案选项不存在~");
            }
            a.score = mark(q, a.content);
        }
        a.id = seq++;
        answers.add(a);
        return m("id", a.id, "answer_id", a.id, "question_id", str(q.id), "user_id", str(u.id), "annex_audio", a.audio, "content", a.content,
                "duration", a.duration, "audio_duration", str(a.audio_duration), "score", a.score, "created_at", str(a.created));
    }

    private Object score(Req r) {
        User u = user(r);
        Answer a = null;
        for (Answer x : answers) {
            a = str(x.id).equals(r.p("answer_detail_id")) ? x : a;
        }
        refuse(a == null, "答案不存在~");
        refuse(a.user_id != u.id, "只能查看自己答案的评分~");
        refuse(a.result == null, "该答案未申请机器评分~");
        return m("answer_detail_id", a.id, "artificial_result", "", "artificial_score", "", "chivox_result", a.result, "chivox_score", a.score,
                "created_at", a.created, "id", a.id, "ifly_result", "", "ifly_score", "", "state", 1, "status", 1,
                "token_id", "standin-" + a.id, "updated_at", a.created);
    }

    /** The user's own answers to a question, newest first; or (mine null) everyone's, most liked first. */
    private Object answerList(Req r, User mine) {
        Question q = question(r.p("question_id"));
        User viewer = mine != null ? mine : optUser(r);
        List<Answer> list = new ArrayList<>();
        for (Answer a : answers) {
            if (a.question_id == q.id && (mine == null || a.user_id == mine.id)) {
                list.add(a);
            }
        }
        Comparator<Answer> by = Comparator.comparingLong((Answer a) -> -a.created).thenComparingInt(a -> -a.id);
        list.sort(mine != null ? by : Comparator.comparingInt((Answer a) -> -likeCount("answer", a.id)).thenComparing(by));
        List<Object> out = new ArrayList<>();
        for (Answer a : list) {
            User w = users.get(a.user_id);
            Map<String, Object> row = m("annex_audio", a.audio, "duration", str(a.duration), "content", a.content, "id", str(a.id),
                    "user", m("avatar", w.avatar, "name", w.name), "user_id", str(a.user_id), "audio_duration", str(a.audio_duration));
            if (mine == null) {
                row.put("give", likeCount("answer", a.id));
                row.put("is_give", viewer != null && likes.containsKey("answer:" + a.id + ":" + viewer.id) ? "1" : "0");
            }
            out.add(row);
        }
        return page(out, r);
    }

    private Object give(Req r) {
        User u = user(r);
        for (Answer a : answers) {
            if (str(a.id).equals(r.p("answer_id"))) {
                return m("answer_id", str(a.id), "rey", toggle("answer", a.id, u).on);
            }
        }
        throw err("答案不存在~");
    }

    // ---- content

    private Object pageDetail(Req r) {
        JsonElement p = seed.getAsJsonObject("pages").get(String.valueOf(r.p("flag")));
        refuse(p == null, "页面不存在~");
        JsonObject o = p.getAsJsonObject();
        return r.accept.contains("text/html") ? html(o.get("title").getAsString(), o.get("content").getAsString()) : o;
    }

    private Object article(Req r) {
        JsonElement a = seed.getAsJsonObject("articles").get(String.valueOf(r.p("id")));
        return a == null ? html("文章不存在", "") : html(a.getAsJsonObject().get("title").getAsString(), a.getAsJsonObject().get("body").getAsString());
    }

    // ---- community

    private Post post(String id) {
        for (Post p : posts) {
            if (str(p.id).equals(id)) {
                return p;
            }
        }
        throw err("帖子不存在~");
    }

    private Comment findComment(String id) {
        for (Comment c : comments) {
            if (str(c.id).equals(id)) {
                return c;
            }
        }
        throw err("评论不存在~");
    }

    private List<Comment> children(Comment c) {
        List<Comment> out = new ArrayList<>();
        for (Comment k : comments) {
            if (k.parent_id == c.id) {
                out.add(k);
            }
        }
        return out;
    }

    private JsonObject forumCategory(String id) {
        for (JsonElement c : seed.getAsJsonArray("forum_categories")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private Map<String, Object> postRow(Post p, boolean withCategory) {
        int replies = 0;
        for (Comment c : comments) {
            replies += c.forum_id == p.id ? 1 : 0;
        }
        Map<String, Object> row = m("id", str(p.id), "category_id", str(p.category_id), "user_id", str(p.user_id), "title", p.title,
                "content", p.content, "views", str(p.views), "replies", str(replies), "enjoys", str(likeCount("forum", p.id)),
                "created_at", str(p.created), "audio", p.audio, "image", p.image, "user", userBean(users.get(p.user_id), false));
        if (withCategory) {
            row.put("category", forumCategory(str(p.category_id)));
        }
        return row;
    }

    private Object createPost(Req r) {
        User u = user(r);
        refuse(forumCategory(r.p("category_id")) == null, "帖子分类不存在~");
        refuse(blank(r.p("content")), "发布内容不能为空！");
        Post p = new Post();
        for (String i : r.all("image")) {
            if (!blank(i)) {
                p.image.add(i.trim());
            }
        }
        refuse(p.image.size() > 9, "最多只能上传9张图片~");
        p.id = seq++;
        p.user_id = u.id;
        p.category_id = num(r.p("category_id"), 1);
        p.title = r.p("title") == null ? "" : r.p("title").trim();
        p.content = r.p("content").trim();
        p.audio = r.p("audio") == null ? "" : r.p("audio").trim();
        p.created = now();
        posts.add(p);
        return m("user_id", str(u.id), "category_id", str(p.category_id), "title", p.title, "status", "1", "content", p.content,
                "image", String.join(",", p.image), "created_at", str(p.created), "updated_at", str(p.created), "id", str(p.id));
    }

    private Object comment(User u, int forum, int parent, String content) {
        refuse(blank(content), "评论内容不能为空~");
        Comment c = new Comment();
        c.id = seq++;
        c.forum_id = forum;
        c.parent_id = parent;
        c.user_id = u.id;
        c.content = content.trim();
        c.created = now();
        comments.add(c);
        return m("user_id", str(u.id), "forum_id", str(forum), "parent_id", str(parent), "status", "1", "content", c.content,
                "created_at", str(c.created), "updated_at", str(c.created), "id", str(c.id));
    }

    private Object likeBean(User u, String kind, int id) {
        Like l = toggle(kind, id, u);
        return m("user_id", str(u.id), "relation_type", kind, "relation_id", str(id), "created_at", str(l.created),
                "updated_at", str(now()), "id", str(l.id));
    }

    private Map<String, Object> replyRow(Comment c) {
        List<Object> kids = new ArrayList<>();
        for (Comment k : c.parent_id == 0 ? children(c) : new ArrayList<Comment>()) {
            kids.add(replyRow(k));
        }
        return m("id", str(c.id), "updated_at", str(c.created), "user_id", str(c.user_id), "forum_id", str(c.forum_id), "status", "1",
                "content", c.content, "parent_id", str(c.parent_id), "replies", str(kids.size()), "enjoys", str(likeCount("comment", c.id)),
                "created_at", str(c.created), "user", userBean(users.get(c.user_id), false), "children", kids);
    }
}
