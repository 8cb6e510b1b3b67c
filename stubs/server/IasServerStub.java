// A stand-in for the vendor's document-permission server (https://server.example:8443/api/), which
// can't be reached here. Plain JDK, plain HTTP on 127.0.0.1. It reads each request the way
// app.network.ApiClient writes it and answers JSON whose "status" the app's interceptor turns into
// the HTTP code. Run alone: java stubs/server/IasServerStub.java [port] [dataDir]
package iasreader.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IasServerStub {
    private final int requestedPort;
    private final File dataDir;
    private final List<String[]> devices = new ArrayList<>();
    private HttpServer server;

    public IasServerStub(int port, File dataDir) { this.requestedPort = port; this.dataDir = dataDir; }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        IasServerStub stub = new IasServerStub(port, dir);
        stub.start();
        System.out.println(stub.baseUrl());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() { if (server != null) server.stop(0); }

    public int getPort() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/api/"; }

    /** Each device report received, as {X-Device header, decoded JSON}. */
    public synchronized List<String[]> devices() { return new ArrayList<>(devices); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/api/+", "");
            if (path.equals("biz/v1/downloadApk")) {
                File apk = new File(dataDir, "update.apk");
                log("GET " + path + (apk.isFile() ? " -> " + apk.length() + " bytes" : " -> 404"));
                if (!apk.isFile()) { ex.sendResponseHeaders(404, -1); return; }
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, apk.length());
                try (OutputStream out = ex.getResponseBody()) { Files.copy(apk.toPath(), out); }
                return;
            }
            if (!path.equals("biz/v1/postDeviceInfo") && !path.equals("biz/v1/getIasPermission")
                    && !path.equals("biz/v1/checkUpdate")) {
                log(ex.getRequestMethod() + " " + path + " -> 接口不存在");
                reply(ex, error(404, "接口不存在"));
                return;
            }
            String json;
            try {
                json = decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                log("POST " + path + " -> undecodable body: " + e.getMessage());
                reply(ex, error(400, "请求数据无法解析"));
                return;
            }
            String device = ex.getRequestHeaders().getFirst("X-Device");
            log("POST " + path + " X-Device=" + device + " " + json);
            String answer;
            try { answer = answer(path, device, json); } catch (RuntimeException e) { answer = error(400, "请求数据无法解析"); }
            reply(ex, answer);
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private String answer(String path, String device, String json) throws IOException {
        if (path.equals("biz/v1/postDeviceInfo")) {
            synchronized (this) { devices.add(new String[] {device, json}); }
            return "{\"status\":200,\"message\":\"ok\"}";
        }
        if (path.equals("biz/v1/checkUpdate")) {
            File file = new File(dataDir, "update.json");
            if (!file.isFile()) return error(404, "没有版本信息");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", String.valueOf(((Map<?, ?>) read(file)).get("version")));
            data.put("downloadUrl", baseUrl() + "biz/v1/downloadApk");
            return "{\"status\":200,\"data\":" + write(data, false) + "}";
        }
        Object fileId = ((Map<?, ?>) new Json(json).value()).get("fileId");
        synchronized (this) {
            File file = new File(dataDir, "permissions.json");
            Map<String, Object> all = file.isFile() ? (Map<String, Object>) read(file) : new LinkedHashMap<>();
            Map<String, Object> perm = (Map<String, Object>) all.get(String.valueOf(fileId));
            if (perm == null) return error(404, "未找到该文档的权限");
            String reply = "{\"status\":200,\"data\":" + write(perm, false) + "}";
            Object readed = perm.get("readedTimes");
            perm.put("readedTimes", (readed instanceof Number ? ((Number) readed).longValue() : 0L) + 1);
            Files.write(file.toPath(), (write(all, true) + "\n").getBytes(StandardCharsets.UTF_8));
            return reply;
        }
    }

    // The body ApiClient.signPayload makes: Base64("<Base64 AES/CBC/NoPadding text>.<md5 hex>"),
    // key = IV = the first 16 characters of the md5 hex of the JSON, the JSON zero-padded to 16.
    static String decode(String body) throws Exception {
        String raw = new String(Base64.getMimeDecoder().decode(body.trim()), StandardCharsets.UTF_8);
        int dot = raw.lastIndexOf('.');
        if (dot < 0) throw new IllegalArgumentException("no '.' before the md5");
        String md5 = raw.substring(dot + 1).trim();
        if (md5.length() != 32) throw new IllegalArgumentException("bad md5 " + md5);
        byte[] k = md5.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(raw.substring(0, dot)));
        int n = plain.length;
        while (n > 0 && plain[n - 1] == 0) n--;
        String json = new String(plain, 0, n, StandardCharsets.UTF_8);
        if (!md5Hex(json).equalsIgnoreCase(md5)) throw new IllegalArgumentException("md5 mismatch");
        return json;
    }

    static String md5Hex(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static String error(int status, String message) {
        return "{\"status\":" + status + ",\"message\":" + write(message, false) + "}";
    }

    private static void log(String line) {
        System.out.println("[IasServerStub] " + line);
    }

    private static Object read(File file) throws IOException {
        return new Json(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).value();
    }

    // JSON out: maps, lists, strings, numbers, booleans, null; pretty puts each top-level entry on a line.
    static String write(Object v, boolean pretty) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            sb.append('{');
            String sep = pretty ? "\n  " : "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(sep);
                sb.append(write(String.valueOf(e.getKey()), false)).append(pretty ? ": " : ":").append(write(e.getValue(), false));
            }
            return sb.append(pretty ? "\n}" : "}").toString();
        }
        if (v instanceof List) {
            for (Object o : (List<?>) v) sb.append(sb.length() > 0 ? "," : "").append(write(o, false));
            return "[" + sb + "]";
        }
        if (!(v instanceof String)) return String.valueOf(v);
        for (char c : ((String) v).toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return "\"" + sb + "\"";
    }

    // JSON in: objects become LinkedHashMap, arrays ArrayList, integers Long, other numbers Double.
    static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (!next('}')) {
                    skip();
                    String key = (String) value();
                    if (!next(':')) throw new IllegalArgumentException("':' expected at " + i);
                    map.put(key, value());
                    next(',');
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (!next(']')) { list.add(value()); next(','); }
                return list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; ) {
                    if (c != '\\') { sb.append(c); continue; }
                    c = s.charAt(i++);
                    if (c == 'u') { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    else sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
                }
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            if (word.equals("null")) return null;
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }

        private boolean next(char c) {
            skip();
            return i < s.length() && s.charAt(i) == c && ++i > 0;
        }

        private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    }
}
