/*
 * Runs an in-memory HTTP backend on the loopback interface. start() loads the seed data and the
 * RSA key, clears the login tokens, makes a temporary upload folder and binds a free port served
 * by daemon threads, so start() or ensureStarted() must run before any request. handle() sends
 * each request, by its path, to a stored file, an H5 page, the device-info check or the JSON API;
 * it turns a thrown exception into a 500 reply carrying the exception text, and it closes the
 * exchange in every case. The JSON API checks the signature first. route() then answers the public
 * paths, then the paths that need a logged-in user, and last the admin ask workflow, whose states
 * move from 1 or 6 to 5 on a reply, from 5 to 2 or 6 on review, and from 2 to 3 on close. The
 * shared db and tokens are read and changed only under the class lock.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's backend: every path of net/ApiUrl, the stored files under "upload/" and the
 * H5 pages, on 127.0.0.1. Data comes from stubserver/seed.json and is kept in memory while it runs.
 * JSON calls are checked like NetConnectionUtil signs them (sign = md5Hex(text + timestamp + secret)),
 * a user's data needs a known accessToken header (else code 4001), uploads check their stimestamp /
 * signature fields and answer code 4001 without a valid token. "app/deviceInfo" takes the OkGo
 * requests of OKHttpUtils and checks their RSA sign with rsa_private_key.pem.
 */
public class StubServer {

    static final String APP_SECRET = "baisequality-app-secret";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The data kept while the server runs (the seed file, then every change the requests make). */
    public static JsonObject db;
    private static String baseUrl;
    private static Path uploadDir;
    private static PrivateKey privateKey;
    private static final Map<String, Integer> tokens = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.out.println(start());
    }

    /** Starts the server on a free port with fresh seed data and returns its base URL ("http://127.0.0.1:PORT/"). */
    public static synchronized String start() throws Exception {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/rsa_private_key.pem")) {
            String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        }
        tokens.clear();
        uploadDir = Files.createTempDirectory("stubserver-upload");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** Starts one server per JVM unless "baisequality.host" is already set; returns that property. */
    public static synchronized String ensureStarted() throws Exception {
        if (System.getProperty("baisequality.host") == null) {
            System.setProperty("baisequality.host", start());
        }
        return System.getProperty("baisequality.host");
    }

    // ------------------------------------------------------------------ dispatch

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("upload/")) {
                serveFile(ex, path.substring("upload/".length()));
            } else if (path.startsWith("h5/")) {
                String html;
                synchronized (StubServer.class) {
                    html = page(path, query(ex.getRequestURI().getRawQuery()));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "<h3>页面不存在</h3>" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("app/deviceInfo")) {
                deviceInfo(ex);
            } else {
                api(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String path) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String token = ex.getRequestHeaders().getFirst("accessToken");
        JsonObject p = new JsonObject();
        List<Object[]> files = new ArrayList<>();
        JsonObject out;
        synchronized (StubServer.class) {
            JsonObject user = token == null ? null : byId("users", tokens.getOrDefault(token, -1));
            if (type != null && type.startsWith("multipart/form-data")) {
                // NetConnectionUtil.report / netUploadBroke: fields signed as the params map's toString
                // ("{k=v, k2=v2}" in the order sent, without signature), token failures as code 4001.
                if (user == null) {
                    send(ex, 200, "application/json; charset=utf-8", json(result(4001, "登录失效，请重新登录")));
                    return;
                }
                Map<String, String> fields = multipart(body, type, files);
                StringBuilder text = new StringBuilder("{");
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    if (!f.getKey().equals("signature")) {
                        text.append(text.length() > 1 ? ", " : "").append(f.getKey()).append('=').append(f.getValue());
                    }
                }
                text.append('}');
                if (!md5(text + fields.get("stimestamp") + APP_SECRET).equals(fields.get("signature"))) {
                    out = result(1001, "签名校验失败");
                } else {
                    fields.forEach(p::addProperty);
                    out = route(path, p, user, files);
                }
            } else {
                // NetConnectionUtil signs the JSON text of its params with the timestamp header; a POST
                // carries that text, a GET carries its params as the query, in the same order, so its
                // text is rebuilt from the query (as strings, which the one GET, the version check, sends).
                String text = ex.getRequestMethod().equals("GET")
                        ? GSON.toJson(query(ex.getRequestURI().getRawQuery()))
                        : new String(body, StandardCharsets.UTF_8);
                String sign = ex.getRequestHeaders().getFirst("sign");
                if (sign == null || !md5(text + ex.getRequestHeaders().getFirst("timestamp") + APP_SECRET).equals(sign)) {
                    out = result(1001, "签名校验失败");
                } else {
                    if (!text.trim().isEmpty()) {
                        p = JsonParser.parseString(text).getAsJsonObject();
                    }
                    out = route(path, p, user, files);
                }
            }
        }
        if (out == null) {
            send(ex, 404, "application/json; charset=utf-8", json(result(404, "接口不存在")));
        } else {
            send(ex, 200, "application/json; charset=utf-8", json(out));
        }
    }

    // ------------------------------------------------------------------ API

    private static JsonObject route(String path, JsonObject p, JsonObject user, List<Object[]> files) throws IOException {
        switch (path) {
            case "app/getAppVersion": {
                JsonObject v = db.getAsJsonObject("version");
                JsonObject r = result(0, "成功");
                r.add("version", v.get("version"));
                r.add("forceUpdateVersion", v.get("forceUpdateVersion"));
                r.add("txt", v.get("txt"));
                r.addProperty("url", baseUrl + "upload/" + v.get("file").getAsString());
                return r;
            }
            case "index/findIndexAllInfo": {
                String recommend = str(p, "isRecommend");
                JsonArray list = new JsonArray();
                for (JsonObject n : sorted("news", "releaseDate")) {
                    if (recommend.isEmpty() || recommend.equals(str(n, "isRecommend"))) {
                        list.add(n);
                    }
                }
                // nothing to show: a success without a data field
                return list.size() == 0 ? result(0, "成功") : data(list);
            }
            case "userInfo/login": {
                for (JsonObject u : all("users")) {
                    if (str(u, "loginName").equals(str(p, "account")) && str(u, "password").equals(str(p, "password"))) {
                        String token = UUID.randomUUID().toString().replace("-", "");
                        tokens.put(token, u.get("id").getAsInt());
                        JsonObject r = result(0, "登录成功");
                        r.addProperty("accessToken", token);
                        return r;
                    }
                }
                return result(1, "账号或密码错误");
            }
            case "task/scjgList":
                return data(db.getAsJsonArray("scjg"));
            case "task/jyjcList":
                return data(db.getAsJsonArray("jyjc"));
            case "task/taskCategoryInfoList": {
                JsonArray list = new JsonArray();
                for (JsonObject c : all("categories")) {
                    if (str(c, "groupId").equals(str(p, "GroupId"))) {
                        list.add(c);
                    }
                }
                return data(list);
            }
            case "task/taskGroupInfoList":
                return data(db.getAsJsonArray("groups"));
            case "task/taskTypeInfoList": {
                JsonArray list = new JsonArray();
                for (JsonObject t : all("taskTypes")) {
                    if (str(t, "categoryId").equals(str(p, "CategoryId"))) {
                        list.add(t);
                    }
                }
                return data(list);
            }
            case "standardInfo/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject s : all("standards")) {
                    if ((str(p, "TypeId").isEmpty() || str(p, "TypeId").equals(str(s, "typeId")))
                            && (str(p, "CategoryId").isEmpty() || str(p, "CategoryId").equals(str(s, "categoryId")))
                            && str(s, "standardTitle").contains(str(p, "StandardTitle"))) {
                        list.add(s);
                    }
                }
                return data(page(list, p));
            }
        }
        if (user == null) {
            return result(4001, "登录失效，请重新登录");
        }
        int uid = user.get("id").getAsInt();
        boolean admin = user.get("type").getAsInt() == 1;
        switch (path) {
            case "userInfo/getInfo": {
                JsonObject u = user.deepCopy();
                u.remove("password");
                JsonObject r = result(0, "成功");
                r.add("user", u);
                return r;
            }
            case "userInfo/updatePwd":
                if (!str(user, "password").equals(str(p, "OldPswd"))) {
                    return result(1, "原密码错误");
                }
                user.addProperty("password", str(p, "NewPswd"));
                return result(0, "修改成功");
            case "user/myPushMessage": {
                JsonArray list = new JsonArray();
                for (JsonObject m : sorted("messages", "createTime")) {
                    if (num(m, "userId") == uid) {
                        list.add(m);
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("code", 0);
                r.addProperty("message", "成功");
                r.add("data", list);
                return r;
            }
            case "files/uploadImage": {
                JsonObject up = store(uid, files);
                JsonObject r = result(0, "上传成功");
                r.add("UploadFileId", up.get("id"));
                r.add("filePaths", up.get("paths"));
                r.add("fileNames", up.get("names"));
                return r;
            }
            case "task/report": {
                JsonObject up = byId("uploads", num(p, "UploadFileId"));
                if (up == null || num(up, "userId") != uid) {
                    return result(1, "请先上传文件");
                }
                JsonObject type = byId("taskTypes", num(p, "TaskTypeId"));
                JsonObject t = new JsonObject();
                t.addProperty("id", nextId("tasks"));
                t.addProperty("userId", uid);
                t.addProperty("taskGroupId", str(p, "TaskGroupId"));
                t.addProperty("taskCategoryId", str(p, "TaskCategoryId"));
                t.addProperty("taskTypeId", num(p, "TaskTypeId"));
                t.addProperty("title", str(p, "Title"));
                t.addProperty("taskType", type == null ? "" : str(type, "name"));
                t.addProperty("beZu", str(p, "BeZu"));
                t.addProperty("taskStateId", 1);
                t.addProperty("addDate", now());
                t.addProperty("uploadFileId", num(up, "id"));
                JsonObject access = new JsonObject();
                access.addProperty("shouLiDate", "");
                access.addProperty("shouLiTxt", "");
                t.add("taskAccessInfo", access);
                db.getAsJsonArray("tasks").add(t);
                return result(0, "提交成功");
            }
            case "task/detailGet": {
                JsonObject t = byId("tasks", num(p, "taskId"));
                if (t == null || num(t, "userId") != uid) {
                    return result(1, "业务不存在");
                }
                JsonObject r = result(0, "成功");
                r.add("data", taskView(t));
                return r;
            }
            case "task/myTaskList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject t : sorted("tasks", "id")) {
                    if (num(t, "userId") == uid && num(t, "taskStateId") == num(p, "taskStateId")) {
                        list.add(taskView(t));
                    }
                }
                return data(page(list, p));
            }
            case "ask/report": {
                JsonObject group = byId("groups", num(p, "GroupId"));
                if (group == null) {
                    return result(1, "咨询类别不存在");
                }
                String urls = str(p, "FuJianFileUrl");
                String names = str(p, "fuJianFileName");
                if (!files.isEmpty()) {
                    JsonObject up = store(uid, files);
                    urls = urls.isEmpty() ? str(up, "paths") : urls + "," + str(up, "paths");
                    names = names.isEmpty() ? str(up, "names") : names + "," + str(up, "names");
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", nextId("asks"));
                a.addProperty("userId", uid);
                a.addProperty("groupId", num(group, "id"));
                a.addProperty("title", str(p, "Title"));
                a.addProperty("askContent", str(p, "AskContent"));
                a.addProperty("fuJianFileUrl", urls);
                a.addProperty("fuJianFileName", names);
                a.addProperty("processingStateId", 1);
                a.addProperty("reviewStage", "0");
                a.addProperty("addDate", now());
                a.addProperty("accessDepId", num(group, "deptId"));
                a.addProperty("accessUserId", 0);
                a.addProperty("replyDepId", 0);
                a.addProperty("replyUserId", 0);
                for (String k : new String[]{"reviewAccessContent", "accessContent", "opinion", "banJieTxt"}) {
                    a.addProperty(k, "");
                }
                db.getAsJsonArray("asks").add(a);
                return result(0, "提交成功");
            }
            case "user/myAskList": {
                // "回复中" (5) also holds the replies sent back for rework (6).
                int state = num(p, "processingStateId");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : sorted("asks", "id")) {
                    int s = num(a, "processingStateId");
                    if (num(a, "userId") == uid && (s == state || (state == 5 && s == 6))) {
                        list.add(askView(a));
                    }
                }
                return data(page(list, p));
            }
            case "dept/listAll":
                return data(db.getAsJsonArray("depts"));
            case "admin/listByDeptId": {
                JsonArray list = new JsonArray();
                for (JsonObject u : all("users")) {
                    if (num(u, "type") == 1 && num(u, "adminDeptId") == num(p, "deptId")) {
                        JsonObject m = new JsonObject();
                        m.add("id", u.get("id"));
                        m.add("name", u.get("enterpriseLinkRen"));
                        list.add(m);
                    }
                }
                return data(list);
            }
        }
        if (!path.equals("user/adminAskList") && !path.startsWith("ask/")) {
            return null;
        }
        if (!admin) {
            return result(1, "无权限");
        }
        if (path.equals("user/adminAskList")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : sorted("asks", "id")) {
                if (num(a, "accessDepId") == num(user, "adminDeptId") || num(a, "accessUserId") == uid) {
                    list.add(askView(a));
                }
            }
            return data(page(list, p));
        }
        JsonObject a = byId("asks", num(p, "id"));
        if (a == null) {
            return result(1, "咨询不存在");
        }
        int state = num(a, "processingStateId");
        switch (path) {
            case "ask/reply":
                // a reply (or a returned one sent again) goes to the chosen admin for review
                if (state != 1 && state != 6) {
                    return result(1, "当前状态不能回复");
                }
                a.addProperty("reviewAccessContent", str(p, "reviewAccessContent"));
                a.addProperty("replyDepId", num(user, "adminDeptId"));
                a.addProperty("replyUserId", uid);
                a.addProperty("accessDepId", num(p, "accessDepId"));
                a.addProperty("accessUserId", num(p, "accessUserId"));
                a.addProperty("processingStateId", 5);
                a.addProperty("reviewStage", "1");
                return result(0, "回复成功");
            case "ask/checkPass":
                if (state != 5) {
                    return result(1, "当前状态不能审核");
                }
                a.addProperty("opinion", str(p, "opinion"));
                a.addProperty("accessContent", str(a, "reviewAccessContent"));
                a.addProperty("accessDepId", num(p, "accessDepId"));
                a.addProperty("accessUserId", num(p, "accessUserId"));
                a.addProperty("processingStateId", 2);
                a.addProperty("reviewStage", "2");
                return result(0, "审核通过");
            case "ask/checkBack":
                if (state != 5) {
                    return result(1, "当前状态不能审核");
                }
                a.addProperty("accessDepId", num(a, "replyDepId"));
                a.addProperty("accessUserId", num(a, "replyUserId"));
                a.addProperty("processingStateId", 6);
                return result(0, "已退回");
            case "ask/checkOver":
                if (state != 2) {
                    return result(1, "当前状态不能办结");
                }
                a.addProperty("banJieTxt", str(p, "banJieTxt"));
                a.addProperty("processingStateId", 3);
                return result(0, "办结成功");
        }
        return null;
    }

    private static JsonObject taskView(JsonObject t) {
        JsonObject v = t.deepCopy();
        JsonObject up = byId("uploads", num(t, "uploadFileId"));
        v.addProperty("taskFileName", up == null ? "" : str(up, "names"));
        v.addProperty("taskFilePath", up == null ? "" : str(up, "paths"));
        return v;
    }

    private static JsonObject askView(JsonObject a) {
        JsonObject v = a.deepCopy();
        JsonObject group = byId("groups", num(a, "groupId"));
        JsonObject g = new JsonObject();
        g.addProperty("id", num(a, "groupId"));
        g.addProperty("name", group == null ? "" : str(group, "name"));
        v.add("taskGroupInfo", g);
        v.add("enterpriseName", byId("users", num(a, "userId")).get("enterpriseName"));
        return v;
    }

    /** Saves uploaded files under the upload dir as "u/ID_N.ext" and records them for UploadFileId. */
    private static JsonObject store(int uid, List<Object[]> files) throws IOException {
        int id = nextId("uploads");
        List<String> names = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (Object[] f : files) {
            String name = (String) f[0];
            int dot = name.lastIndexOf('.');
            String rel = "u/" + id + "_" + (paths.size() + 1) + (dot >= 0 ? name.substring(dot) : "");
            Files.createDirectories(uploadDir.resolve("u"));
            Files.write(uploadDir.resolve(rel), (byte[]) f[1]);
            names.add(name);
            paths.add(rel);
        }
        JsonObject up = new JsonObject();
        up.addProperty("id", id);
        up.addProperty("userId", uid);
        up.addProperty("names", String.join(",", names));
        up.addProperty("paths", String.join(",", paths));
        db.getAsJsonArray("uploads").add(up);
        return up;
    }

    // ------------------------------------------------------------------ OkGo (OKHttpUtils)

    /**
     * OKHttpUtils sends p1..p10 and the caller's params (query or form) plus "sign": RSA of
     * "k=v&" over the params sorted by name (first value each), in 117-byte blocks, Base64.
     */
    private static void deviceInfo(HttpExchange ex) throws Exception {
        Map<String, String> params = new TreeMap<>();
        query(ex.getRequestURI().getRawQuery()).forEach(params::putIfAbsent);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type, new ArrayList<>()).forEach(params::putIfAbsent);
        } else if (body.length > 0) {
            query(new String(body, StandardCharsets.UTF_8)).forEach(params::putIfAbsent);
        }
        String sign = params.remove("sign");
        StringBuilder text = new StringBuilder();
        params.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        JsonObject out;
        if (sign == null || !text.toString().equals(rsaDecrypt(sign))) {
            out = result(1001, "签名校验失败");
        } else {
            synchronized (StubServer.class) {
                if (!db.has("devices")) {
                    db.add("devices", new JsonArray());
                }
                db.getAsJsonArray("devices").add(GSON.toJsonTree(params));
            }
            out = result(0, "成功");
        }
        send(ex, 200, "application/json; charset=utf-8", json(out));
    }

    private static String rsaDecrypt(String sign) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(sign);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += 128) {
                out.write(cipher.doFinal(data, off, Math.min(128, data.length - off)));
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ H5 pages and files

    private static String page(String path, Map<String, String> q) {
        String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>body{font-family:sans-serif;padding:12px}button{display:block;width:100%;margin:8px 0;padding:10px;"
                + "background:#1976D2;color:#fff;border:0;border-radius:4px}</style>";
        switch (path) {
            case "h5/homeInfo.html": {
                JsonObject n = byId("news", parse(q.get("id")));
                if (n == null) {
                    return null;
                }
                String img = str(n, "titleImg").isEmpty() ? "" : "<img style=\"width:100%\" src=\"" + baseUrl + "upload/" + esc(str(n, "titleImg")) + "\">";
                return head + "<title>" + esc(str(n, "title")) + "</title></head><body><h3>" + esc(str(n, "title")) + "</h3><p>"
                        + esc(str(n, "origin")) + "  " + esc(str(n, "releaseDate")) + "</p>" + img + "<p>" + esc(str(n, "content")) + "</p></body></html>";
            }
            case "h5/task.html": {
                JsonObject c = category(db.getAsJsonArray("categories"), parse(q.get("categoryId")));
                if (c == null) {
                    return null;
                }
                String id = str(c, "id");
                return head + "<title>" + esc(str(c, "name")) + "</title></head><body><h3>" + esc(str(c, "name")) + "</h3><p>" + esc(str(c, "intro"))
                        + "</p><p>所需材料：" + esc(str(c, "files")) + "</p>"
                        + "<button onclick=\"window.android.downloadFile('" + esc(str(c, "files")) + "')\">下载材料</button>"
                        + "<button onclick=\"window.android.downloadEmptyFile('" + esc(str(c, "emptyFiles")) + "')\">下载空白表格</button>"
                        + "<button onclick=\"window.android.submit('" + id + "')\">在线办理</button></body></html>";
            }
            case "h5/policy.html":
                return head + "<title>用户协议</title></head><body>" + str(db, "policy") + "</body></html>";
        }
        return null;
    }

    private static JsonObject category(JsonArray list, int id) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            JsonObject found = num(c, "id") == id ? c : category(c.getAsJsonArray("childrenTaskCategoryInfo"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** "upload/REL": a file stored by an upload, else a seeded one (resource stubserver/REL). */
    private static void serveFile(HttpExchange ex, String rel) throws IOException {
        byte[] data = null;
        if (!rel.contains("..")) {
            Path f = uploadDir.resolve(rel);
            if (Files.isRegularFile(f)) {
                data = Files.readAllBytes(f);
            } else {
                try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + rel)) {
                    data = in == null ? null : in.readAllBytes();
                }
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = rel.substring(rel.lastIndexOf('.') + 1).toLowerCase();
        Map<String, String> types = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "pdf", "application/pdf",
                "txt", "text/plain; charset=utf-8", "zip", "application/zip", "apk", "application/vnd.android.package-archive",
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        send(ex, 200, types.getOrDefault(ext, "application/octet-stream"), data);
    }

    // ------------------------------------------------------------------ helpers

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
    }

    /** Multipart fields in the order sent; file parts go to files as {name, bytes}. */
    private static Map<String, String> multipart(byte[] b, String type, List<Object[]> files) {
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] delim = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= b.length && b[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                files.add(new Object[]{file.group(1), content});
            } else if (name.find()) {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return fields;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                if (!kv.isEmpty()) {
                    int eq = kv.indexOf('=');
                    q.putIfAbsent(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    private static List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The table's rows, newest (largest key) first. */
    private static List<JsonObject> sorted(String table, String key) {
        List<JsonObject> list = all(table);
        list.sort(Comparator.comparing((JsonObject o) -> key.equals("id") ? String.format("%09d", num(o, "id")) : str(o, key)).reversed());
        return list;
    }

    private static JsonObject byId(String table, int id) {
        for (JsonObject o : all(table)) {
            if (num(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    private static int nextId(String table) {
        int max = 0;
        for (JsonObject o : all(table)) {
            max = Math.max(max, num(o, "id"));
        }
        return max + 1;
    }

    /** One page (1-based "page", "limit" rows, default 10) of the list; all rows when no page is asked. */
    private static JsonArray page(List<JsonObject> list, JsonObject p) {
        JsonArray out = new JsonArray();
        int limit = p.has("limit") ? num(p, "limit") : 10;
        int from = p.has("page") ? (num(p, "page") - 1) * limit : 0;
        int to = p.has("page") ? Math.min(list.size(), from + limit) : list.size();
        for (int i = Math.max(0, from); i < to; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return parse(str(o, key));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static JsonObject result(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject data(JsonArray list) {
        JsonObject r = result(0, "成功");
        r.add("data", list);
        return r;
    }

    private static byte[] json(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }
}
