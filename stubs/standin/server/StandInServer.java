// Stand-in for the app's REST server: a small HTTP server on 127.0.0.1 with real rules and in-memory state seeded from seed.json.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every reply is HTTP 200 with {"code", "message", "data"}: "200" on success, "500" when a rule is
 * broken, "401" for an unknown or missing token (header "token"), "404" for an unknown endpoint.
 * Only GET /files/{name} answers raw bytes (or HTTP 404).
 */
public class StandInServer {

    private interface Handler {
        Object handle(Req r);
    }

    private static final class Req {
        JsonObject body = new JsonObject();
        String param;
        String token;
        byte[] raw;
        String contentType;
    }

    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final String FORM_URL = "/workflow/form/getForm";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();   // "POST /path" -> handler
    private final Map<String, Handler> prefixes = new HashMap<>(); // "POST /path/" -> handler, rest is r.param

    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> firms = new ArrayList<>();
    private final JsonArray dictTree;
    private final JsonObject providers;
    private final Map<String, String> devices = new HashMap<>();      // device id -> name
    private final Map<String, JsonObject> tokens = new HashMap<>();   // token -> user
    private final Map<String, String> codes = new HashMap<>();        // phone -> unused check code
    private final Map<String, String> lastCodes = new HashMap<>();    // phone -> last code sent
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();

    private StandInServer() throws IOException {
        JsonObject seed;
        try (Reader in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("/standin/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        seed.getAsJsonArray("users").forEach(u -> users.add(u.getAsJsonObject()));
        seed.getAsJsonArray("firms").forEach(f -> firms.add(f.getAsJsonObject()));
        providers = seed.getAsJsonObject("providers");
        dictTree = seed.getAsJsonArray("dictTree");
        // 第三层是设备，第二层是搜索命中的分类：都补上打开报修单的 url 和 param
        for (JsonElement category : dictTree) {
            for (JsonElement group : category.getAsJsonObject().getAsJsonArray("subDict")) {
                List<JsonElement> forms = new ArrayList<>();
                forms.add(group);
                group.getAsJsonObject().getAsJsonArray("subDict").forEach(forms::add);
                for (JsonElement d : forms) {
                    JsonObject device = d.getAsJsonObject();
                    JsonObject param = new JsonObject();
                    param.addProperty("deviceId", str(device, "id"));
                    device.addProperty("url", FORM_URL);
                    device.addProperty("param", param.toString());
                    devices.put(str(device, "id"), str(device, "name"));
                }
            }
        }
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to that phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The saved repair orders: order id -> the form as saved, with the saving user's id. */
    public synchronized Map<String, JsonObject> orders() {
        return new HashMap<>(orders);
    }

    private void routes() {
        post("/basic/token", r -> {
            JsonObject u = userBy("phone", str(r.body, "phone"));
            if (u == null || !str(u, "password").equals(str(r.body, "password"))) {
                throw fail("用户名或密码错误");
            }
            String token = randomHex(16);
            tokens.put(token, u);
            return view(u, token);
        });
        routes.put("GET /basic/me", r -> view(me(r), r.token));
        prefixes.put("POST /basic/user/phone/", r -> userBy("phone", r.param) != null);
        post("/basic/user/sendCheckCode", r -> {
            String phone = need(r, "phone");
            if (!phone.matches("1\\d{10}")) {
                throw fail("手机号格式错误");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            lastCodes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return null;
        });
        post("/basic/user/addAppUser", r -> {
            String name = need(r, "name"), idCard = need(r, "idCard"), phone = need(r, "phone");
            String password = need(r, "password");
            checkCode(phone, need(r, "checkCode"));
            if (userBy("phone", phone) != null) {
                throw fail("手机号已存在");
            }
            String xxId;
            do {
                xxId = String.valueOf(10_000_000 + random.nextInt(90_000_000));
            } while (userBy("xxId", xxId) != null);
            JsonObject u = new JsonObject();
            u.addProperty("id", "u" + (users.size() + 1));
            u.addProperty("name", name);
            u.addProperty("idCard", idCard);
            u.addProperty("phone", phone);
            u.addProperty("password", password);
            u.addProperty("xxId", xxId);
            u.addProperty("userType", "1");
            u.addProperty("registerTime", System.currentTimeMillis());
            users.add(u);
            codes.remove(phone);
            return xxId;
        });
        post("/basic/user/updataAppPassword", r -> {
            String phone = need(r, "phone"), password = need(r, "password");
            checkCode(phone, need(r, "checkCode"));
            JsonObject u = userBy("phone", phone);
            if (u == null) {
                throw fail("用户不存在");
            }
            u.addProperty("password", password);
            codes.remove(phone);
            return null;
        });
        post("/basic/user/updatePhone", r -> {
            JsonObject u = me(r);
            String phone = need(r, "phone");
            checkCode(phone, need(r, "checkCode"));
            if (userBy("phone", phone) != null) {
                throw fail("手机号已存在");
            }
            u.addProperty("phone", phone);
            codes.remove(phone);
            return null;
        });
        post("/supplier/supplier/query", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : firms) {
                if (str(f, "xxNum").equals(str(r.body, "xxNumEQ"))) {
                    list.add(firmView(f, "id", "name", "xxNum"));
                }
            }
            return list;
        });
        post("/basic/post/getPostList", r -> firm("id", need(r, "supplierIdEQ")).getAsJsonArray("posts"));
        post("/basic/user/bindByShootCode", r -> {
            JsonObject u = me(r);
            JsonObject f = firm("id", need(r, "supplierId"));
            String postId = need(r, "postId");
            if (post(f, postId) == null) {
                throw fail("岗位不存在");
            }
            JsonArray postIds = new JsonArray();
            postIds.add(postId);
            u.addProperty("supplierId", str(f, "id"));
            u.add("postIds", postIds);
            return null;
        });
        post("/basic/file/uploadOss", r -> {
            Object[] part = filePart(r.raw, r.contentType);
            if (part == null) {
                throw fail("未找到上传的文件");
            }
            Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher((String) part[0]);
            String name = randomHex(8) + (ext.find() ? ext.group() : "");
            files.put(name, (byte[]) part[1]);
            return url() + "files/" + name;
        });
        post("/basic/user/updateAvatar", r -> {
            me(r).addProperty("avatar", need(r, "avatar"));
            return null;
        });
        prefixes.put("POST /basic/org/app/getOrgByXX/", r -> firmView(firm("xxNum", r.param), "id", "name", "address"));
        post("/basic/org/app/updateOrg", r -> {
            JsonObject u = me(r);
            String id = need(r, "id");
            if (!id.equals(str(u, "supplierId"))) {
                throw fail("无权修改该企业");
            }
            JsonObject f = firm("id", id);
            for (String key : new String[]{"name", "address"}) {
                if (!str(r.body, key).isEmpty()) {
                    f.addProperty(key, str(r.body, key));
                }
            }
            return null;
        });
        post("/basic/dict/getDictTree", r -> dictTree);
        post(FORM_URL, r -> {
            String name = devices.get(need(r, "deviceId"));
            if (name == null) {
                throw fail("设备不存在");
            }
            JsonObject form = new JsonObject();
            form.addProperty("mainModelId", "form-" + str(r.body, "deviceId"));
            form.addProperty("formName", name + "报修单");
            return form;
        });
        post("/workflow/form/save", r -> {
            JsonObject u = me(r);
            String model = need(r, "mainModelId");
            if (!model.startsWith("form-") || !devices.containsKey(model.substring(5))) {
                throw fail("报修单不存在");
            }
            String id = "WO" + (100001 + orders.size());
            JsonObject order = r.body.deepCopy();
            order.addProperty("id", id);
            order.addProperty("userId", str(u, "id"));
            orders.put(id, order);
            return id;
        });
        post("/supplier/supplier/listByProvider", r -> {
            JsonArray list = providers.getAsJsonArray(str(r.body, "providerId"));
            return list == null ? new JsonArray() : list;
        });
    }

    private void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (method.equals("GET") && path.startsWith("/files/")) {
                byte[] bytes = files.get(path.substring("/files/".length()));
                if (bytes == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                send(ex, bytes);
                return;
            }
            JsonObject out = new JsonObject();
            try {
                Req r = new Req();
                r.raw = raw;
                r.token = ex.getRequestHeaders().getFirst("token");
                r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                String key = method + " " + path;
                Handler h = routes.get(key);
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    String rest = key.startsWith(e.getKey()) ? key.substring(e.getKey().length()) : "";
                    if (h == null && !rest.isEmpty() && !rest.contains("/")) {
                        h = e.getValue();
                        r.param = rest;
                    }
                }
                if (h == null) {
                    throw new Fail("404", "未知接口");
                }
                if (r.contentType == null || !r.contentType.startsWith("multipart/")) {
                    String text = new String(raw, StandardCharsets.UTF_8).trim();
                    try {
                        if (!text.isEmpty()) {
                            r.body = JsonParser.parseString(text).getAsJsonObject();
                        }
                    } catch (RuntimeException e) {
                        throw fail("请求格式错误");
                    }
                }
                JsonElement data = gson.toJsonTree(h.handle(r));
                out.addProperty("code", "200");
                out.addProperty("message", "成功");
                out.add("data", data);
            } catch (Fail f) {
                out.addProperty("code", f.code);
                out.addProperty("message", f.getMessage());
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            send(ex, gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The user as the app sees it: no password, the given tokenId, firm fields from the bound firm. */
    private JsonObject view(JsonObject u, String token) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.addProperty("tokenId", token);
        JsonObject f = firmOrNull("id", str(u, "supplierId"));
        if (f != null) {
            v.addProperty("supplierName", str(f, "name"));
            v.addProperty("supplierXxNum", str(f, "xxNum"));
            JsonArray names = new JsonArray();
            if (u.has("postIds")) {
                for (JsonElement id : u.getAsJsonArray("postIds")) {
                    JsonObject p = post(f, id.getAsString());
                    if (p != null) {
                        names.add(str(p, "name"));
                    }
                }
            }
            v.add("postNames", names);
        }
        return v;
    }

    private JsonObject me(Req r) {
        JsonObject u = r.token == null ? null : tokens.get(r.token);
        if (u == null) {
            throw new Fail("401", "登录已失效，请重新登录");
        }
        return u;
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) {
            throw fail("验证码错误");
        }
    }

    private JsonObject userBy(String key, String value) {
        for (JsonObject u : users) {
            if (str(u, key).equals(value)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject firmOrNull(String key, String value) {
        for (JsonObject f : firms) {
            if (str(f, key).equals(value)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject firm(String key, String value) {
        JsonObject f = firmOrNull(key, value);
        if (f == null) {
            throw fail("企业不存在");
        }
        return f;
    }

    private static JsonObject firmView(JsonObject f, String... keys) {
        JsonObject v = new JsonObject();
        for (String k : keys) {
            v.add(k, f.get(k));
        }
        return v;
    }

    private static JsonObject post(JsonObject firm, String postId) {
        for (JsonElement p : firm.getAsJsonArray("posts")) {
            if (str(p.getAsJsonObject(), "id").equals(postId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static String need(Req r, String key) {
        String v = str(r.body, key);
        if (v.isEmpty()) {
            throw fail("缺少参数" + key);
        }
        return v;
    }

    /** The string value of that field, "" when missing or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Fail fail(String message) {
        return new Fail("500", message);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** {filename, bytes} of the multipart part named "file" that has a filename, or null. */
    private static Object[] filePart(byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            return null;
        }
        byte[] delim = ("\r\n--" + m.group(2)).getBytes(StandardCharsets.ISO_8859_1);
        // 第一个分隔行前面没有 CRLF，补上再找
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(data, delim, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (name.find() && name.group(1).equals("file") && file.find()) {
                return new Object[]{file.group(1), Arrays.copyOfRange(data, headEnd + 4, next)};
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
