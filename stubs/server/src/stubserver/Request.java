/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the handlers see it: method, host part ("m", "ucenter", ...), path without the
 * leading slash, the parameters from the query string and from a form, JSON or multipart body,
 * the cookies, and the logged-in user when the ck1 cookie names a live session.
 */
public class Request {

    private final String method;
    private final String sub;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<String> setCookies = new ArrayList<>();
    private final Store store;
    private Object json;

    Request(String method, String sub, String path, String query, String contentType, byte[] body,
            String cookieHeader, Store store) {
        this.method = method;
        this.sub = sub;
        this.path = path;
        this.store = store;
        parseForm(query);
        parseBody(contentType, body);
        parseCookies(cookieHeader);
    }

    public String method() {
        return method;
    }

    /** The first label of the host, e.g. "m" for m.stage.example. */
    public String sub() {
        return sub;
    }

    public String path() {
        return path;
    }

    public Store store() {
        return store;
    }

    public Map<String, String> params() {
        return params;
    }

    /** The parameter, or null when it is absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or ARGS_EMPTY when it is absent or blank. */
    public String require(String name) throws Reply.Failure {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw Reply.fail(Reply.ARGS_EMPTY, "必传参数为空 (missing parameter): " + name);
        }
        return value.trim();
    }

    /** An integer parameter, the default when absent or blank, ARGS_ERR when not a number. */
    public int intParam(String name, int defaultValue) throws Reply.Failure {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad parameter): " + name + "=" + value);
        }
    }

    /**
     * The parameter decoded once more. The product detail "url" is URL-encoded by the app before
     * loopj encodes the query, so it arrives encoded twice.
     */
    public String decodedParam(String name) {
        String value = params.get(name);
        return value == null ? null : decode(value);
    }

    /** The JSON body (JSONObject or JSONArray), or null when the body was not JSON. */
    public Object json() {
        return json;
    }

    /** The JSON body when it is an array (e.g. the cart's union ids), or null. */
    public JSONArray jsonArray() {
        return json instanceof JSONArray ? (JSONArray) json : null;
    }

    /**
     * File parts of a multipart body, by field name; a field sent more than once (loopj's File[])
     * keeps its later parts as name[1], name[2], ...
     */
    public Map<String, byte[]> files() {
        return files;
    }

    public Map<String, String> cookies() {
        return cookies;
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    /** The logged-in user (from the ck1 cookie), or null. */
    public JSONObject user() {
        return store.sessionUser(cookies.get("ck1"));
    }

    /** The logged-in user, or UNLOGIN (40000009). */
    public JSONObject requireUser() throws Reply.Failure {
        JSONObject user = user();
        if (user == null) {
            throw Reply.fail(Reply.UNLOGIN, "用户未登录 (not logged in)");
        }
        return user;
    }

    /** Adds a cookie to the answer; the server gives it the domain of all the app's hosts. */
    public void setCookie(String name, String value) {
        setCookies.add(name + "=" + value);
    }

    List<String> setCookies() {
        return setCookies;
    }

    @Override
    public String toString() {
        return method + " " + sub + "/" + path + (params.isEmpty() ? "" : " " + params);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(name, value);
        }
    }

    /**
     * The body is sniffed rather than trusted to its Content-Type: the app's DELETE leaves a JSON
     * Content-Type on the shared client, and loopj's JSON streamer adds an "_elapsed" key.
     */
    private void parseBody(String contentType, byte[] body) {
        if (body == null || body.length == 0) {
            return;
        }
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(contentType, body);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            try {
                json = JSON.parse(text);
            } catch (RuntimeException e) {
                json = null;
            }
            if (json instanceof JSONObject) {
                for (Map.Entry<String, Object> entry : ((JSONObject) json).entrySet()) {
                    Object value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    params.put(entry.getKey(), value instanceof String ? (String) value
                            : JSON.toJSONString(value));
                }
            }
            return;
        }
        parseForm(text);
    }

    /** Text parts become parameters, file parts go to files(). */
    private void parseMultipart(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(head, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headerValue(head, "filename") != null) {
                String key = name;
                for (int i = 1; files.containsKey(key); i++) {
                    key = name + "[" + i + "]";
                }
                files.put(key, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String head, String key) {
        String marker = " " + key + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = head.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int start = at + marker.length();
        int end = head.indexOf('"', start);
        return end < 0 ? null : head.substring(start, end);
    }

    private void parseCookies(String header) {
        if (header == null) {
            return;
        }
        for (String pair : header.split("[;,]")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (!name.startsWith("$")) {
                cookies.put(name, value);
            }
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
