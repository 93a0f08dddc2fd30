/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's state: the seed from data.json (users, catalogue, home channels and modules, ads,
 * hot words, topics, posts) plus what requests change (sessions, and per user the cart, orders,
 * addresses, favourites, footprints and messages; comments and likes). Entities are kept as
 * fastjson objects with the field names the app reads. Handlers run one at a time while holding
 * this object's lock; tests that change the store from another thread should lock it too.
 * In the seed, a string "img:name" becomes the URL of a placeholder PNG the server serves
 * (a name ending in _WxH, e.g. banner-1_750x300, sets the size).
 */
public class Store {

    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private final String dataPath;
    private final String imageBase;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(100000);

    public JSONObject appConfig;
    public JSONObject edition;
    public JSONObject others;
    public final List<JSONObject> ads = new ArrayList<>();
    public final List<JSONObject> users = new ArrayList<>();
    public final List<JSONObject> platforms = new ArrayList<>();
    public final List<JSONObject> brands = new ArrayList<>();
    public final List<JSONObject> categories = new ArrayList<>();
    public final List<JSONObject> goods = new ArrayList<>();
    public final List<JSONObject> channels = new ArrayList<>();
    public final List<JSONObject> messageGroups = new ArrayList<>();
    public final List<JSONObject> hotWords = new ArrayList<>();
    public final List<JSONObject> topics = new ArrayList<>();
    public final List<JSONObject> posts = new ArrayList<>();
    public final List<JSONObject> comments = new ArrayList<>();
    /** "userId/itemTypeId/itemId" for each like (70 post, 80 comment). */
    public final Set<String> likes = new LinkedHashSet<>();
    /** Session token (the ck1 cookie) to user id. */
    public final Map<String, String> sessions = new HashMap<>();
    /** The whole seed file, for the area handlers that read top-level keys of their own. */
    public JSONObject seed;
    /** State an area handler keeps beyond the lists above (its own key); reset() clears it. */
    public final Map<String, JSONObject> state = new HashMap<>();
    private final Map<String, UserData> userData = new HashMap<>();

    /** What one user has; filled from the user's seed entry and changed by requests. */
    public static class UserData {
        public final List<JSONObject> cart = new ArrayList<>();
        public final List<JSONObject> orders = new ArrayList<>();
        public final List<JSONObject> addresses = new ArrayList<>();
        /** "itemTypeId/itemId", 60 goods and 70 posts, oldest first. */
        public final Set<String> favourites = new LinkedHashSet<>();
        /** {goodsId, time}, oldest first. */
        public final List<JSONObject> footprints = new ArrayList<>();
        /** {id, type, title, content, time, read}. */
        public final List<JSONObject> messages = new ArrayList<>();
    }

    public Store() {
        this(DEFAULT_DATA, "http://image.stage.example/");
    }

    /**
     * @param dataPath  the seed file on the file system
     * @param imageBase where the placeholder images are served, ending in "/"
     */
    public Store(String dataPath, String imageBase) {
        this.dataPath = dataPath;
        this.imageBase = imageBase;
        reset();
    }

    /** Drops every change and loads the seed file again. */
    public synchronized void reset() {
        JSONObject seed;
        try {
            String text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
            seed = (JSONObject) expandImages(JSON.parseObject(text, Feature.OrderedField));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the stub server's data file " + dataPath, e);
        }
        this.seed = seed;
        state.clear();
        appConfig = objectOrEmpty(seed, "appConfig");
        edition = seed.getJSONObject("edition");
        others = objectOrEmpty(seed, "others");
        fill(ads, seed, "ads");
        fill(users, seed, "users");
        fill(platforms, seed, "platforms");
        fill(brands, seed, "brands");
        fill(categories, seed, "categories");
        fill(goods, seed, "goods");
        fill(channels, seed, "channels");
        fill(messageGroups, seed, "messageGroups");
        fill(hotWords, seed, "hotWords");
        fill(topics, seed, "topics");
        fill(posts, seed, "posts");
        fill(comments, seed, "comments");
        likes.clear();
        sessions.clear();
        userData.clear();
        for (JSONObject user : users) {
            UserData data = userData(user.getString("id"));
            addAll(data.addresses, user.getJSONArray("addresses"));
            addAll(data.messages, user.getJSONArray("messages"));
            addAll(data.orders, user.getJSONArray("orders"));
            JSONArray favourites = user.getJSONArray("favourites");
            if (favourites != null) {
                for (int i = 0; i < favourites.size(); i++) {
                    data.favourites.add(favourites.getString(i));
                }
            }
            user.remove("addresses");
            user.remove("messages");
            user.remove("favourites");
            user.remove("orders");
        }
    }

    /* ---------------------------------------------------------------- users and sessions */

    public synchronized JSONObject user(String id) {
        return find(users, "id", id);
    }

    public synchronized JSONObject userByMobile(String mobile) {
        return find(users, "mobile", mobile);
    }

    /** Opens a session for the user and returns its token, the value of the ck1 cookie. */
    public synchronized String login(JSONObject user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), user.getString("id"));
        return token.toString();
    }

    public synchronized void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    /** The user of a live session, or null for a missing or unknown token. */
    public synchronized JSONObject sessionUser(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String userId = sessions.get(token);
        return userId == null ? null : user(userId);
    }

    public synchronized UserData userData(String userId) {
        UserData data = userData.get(userId);
        if (data == null) {
            data = new UserData();
            userData.put(userId, data);
        }
        return data;
    }

    /**
     * The user as the app's MUserInfo reads it (login answers): no password, plus the counts the
     * app shows.
     */
    public synchronized JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("userName", user.getString("mobile"));
        for (String key : user.keySet()) {
            if (!"password".equals(key) && !"id".equals(key)) {
                info.put(key, user.get(key));
            }
        }
        info.put("setPasswd", user.containsKey("password") ? "1" : "0");
        return info;
    }

    /* ---------------------------------------------------------------- catalogue */

    public synchronized JSONObject goods(String id) {
        return find(goods, "id", id);
    }

    public synchronized JSONObject brand(String id) {
        return find(brands, "id", id);
    }

    public synchronized JSONObject platform(String id) {
        return find(platforms, "id", id);
    }

    public synchronized JSONObject category(String id) {
        return find(categories, "id", id);
    }

    /** The category and all categories below it. */
    public synchronized Set<String> categoryTree(String id) {
        Set<String> result = new LinkedHashSet<>();
        result.add(id);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JSONObject category : categories) {
                if (result.contains(category.getString("parentId")) && result.add(category.getString("id"))) {
                    grown = true;
                }
            }
        }
        return result;
    }

    /**
     * Goods matching every given filter (null means any): category (with its sub-categories),
     * brand, platform, and a keyword found in the title, brand or category name.
     */
    public synchronized List<JSONObject> findGoods(String categoryId, String brandId, String platformId,
                                                   String keyword) {
        Set<String> categoryIds = categoryId == null ? null : categoryTree(categoryId);
        String word = keyword == null ? null : keyword.trim().toLowerCase();
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject item : goods) {
            if (categoryIds != null && !categoryIds.contains(item.getString("categoryId"))) {
                continue;
            }
            if (brandId != null && !brandId.equals(item.getString("brandId"))) {
                continue;
            }
            if (platformId != null && !platformId.equals(item.getString("platformId"))) {
                continue;
            }
            if (word != null && !word.isEmpty() && !matches(item, word)) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    private boolean matches(JSONObject item, String word) {
        JSONObject brand = brand(item.getString("brandId"));
        JSONObject category = category(item.getString("categoryId"));
        String text = item.getString("title") + " " + (brand == null ? "" : brand.getString("name"))
                + " " + (category == null ? "" : category.getString("title"));
        return text.toLowerCase().contains(word);
    }

    /**
     * A goods as a list item (MHomeItemEntity): price in subtitle/rmbPrice and the original price in
     * reservedTitle/rmbOriginPrice as plain numbers, and a forward to the product detail (99998)
     * whose url is the goods' own url.
     */
    public synchronized JSONObject goodsItem(JSONObject item) {
        JSONObject result = new JSONObject(true);
        result.put("id", item.getString("id"));
        result.put("type", 1);
        result.put("title", item.getString("title"));
        result.put("subtitle", item.getString("price"));
        result.put("reservedTitle", item.getString("originalPrice"));
        result.put("rmbPrice", item.getString("price"));
        result.put("rmbOriginPrice", item.getString("originalPrice"));
        JSONArray images = item.getJSONArray("images");
        result.put("imageUrl", images == null || images.isEmpty() ? null : images.getString(0));
        JSONObject platform = platform(item.getString("platformId"));
        if (platform != null) {
            result.put("platformName", platform.getString("name"));
            result.put("platformLogo", platform.getString("logo"));
        }
        result.put("cornerMark", item.getString("cornerMark"));
        JSONObject promotion = new JSONObject();
        promotion.put("title", item.getString("promotion") == null ? "" : item.getString("promotion"));
        result.put("promotion", promotion);
        result.put("monthSales", String.valueOf(item.getIntValue("sales")));
        result.put("forwardWeb", "99998");
        result.put("forwardUrl", goodsForward(item));
        return result;
    }

    /** The forwardUrl (MHomeForwardEntity) that opens a goods' detail page. */
    public synchronized JSONObject goodsForward(JSONObject item) {
        JSONObject forward = new JSONObject(true);
        forward.put("url", item.getString("url"));
        forward.put("title", item.getString("title"));
        JSONObject param = new JSONObject(true);
        param.put("goodsId", item.getString("id"));
        forward.put("param", param);
        return forward;
    }

    /* ---------------------------------------------------------------- helpers */

    /**
     * One page of a list, pages counted from 1; null when the page starts past the end (also for
     * an empty list), which the app reads as "no more data".
     */
    public static <T> List<T> page(List<T> all, int page, int pageSize) {
        int from = (page - 1) * pageSize;
        if (page < 1 || pageSize < 1 || from >= all.size()) {
            return null;
        }
        return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the app hashes passwords and signs requests. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new id, unique within this store. */
    public String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** The URL of a placeholder image, e.g. imageUrl("banner-1_750x300"). */
    public String imageUrl(String name) {
        return imageBase + "img/" + name + ".png";
    }

    /** A deep copy of seed data, so answers can be changed without touching the store. */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T value) {
        return value == null ? null : (T) JSON.parse(JSON.toJSONString(value), Feature.OrderedField);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject item : list) {
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    private Object expandImages(Object value) {
        if (value instanceof String && ((String) value).startsWith("img:")) {
            return imageUrl(((String) value).substring(4));
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                entry.setValue(expandImages(entry.getValue()));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.size(); i++) {
                array.set(i, expandImages(array.get(i)));
            }
        }
        return value;
    }

    private static JSONObject objectOrEmpty(JSONObject seed, String key) {
        JSONObject value = seed.getJSONObject(key);
        return value == null ? new JSONObject(true) : value;
    }

    private static void fill(List<JSONObject> list, JSONObject seed, String key) {
        list.clear();
        addAll(list, seed.getJSONArray(key));
    }

    private static void addAll(List<JSONObject> list, JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
    }
}
