/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The user's addresses (ucenter address/user/*), favourites and footprints (ubehavior). An
 * address is kept as the app's MOrderAddressEntity (userName, mobile, provinceId, cityId,
 * districtId, townId, detailAddress, receiveAddress "province-city-area-detail", idCard,
 * isDefault "1"/"0", idcardFrontImage, idcardBackImage); region names come from the app's own
 * region file (src/main/assets/citys.json), seed addresses carry names instead of ids.
 */
public class ShopProfile {

    static final String GOODS = "60";
    static final String POST = "70";
    private static final String REGION_FILE = "src/main/assets/citys.json";
    private static final int FOOTPRINT_PAGE = 20;
    private static Map<String, String> regions;
    private static Object regionTree;

    static void register(StubServer server) {
        server.route("ucenter", "address/user/find.htm", true, ShopProfile::findAddresses);
        server.route("ucenter", "address/user/save.htm", true, request -> saveAddress(request, true));
        server.route("ucenter", "address/user/update.htm", true, request -> saveAddress(request, false));
        server.route("ucenter", "address/user/default.htm", true, ShopProfile::defaultAddress);
        server.route("ucenter", "address/user/delete.htm", true, ShopProfile::deleteAddress);
        server.route("ucenter", "address/user/uploadIdcard.htm", true, ShopProfile::uploadIdCard);
        server.route("ucenter", "address/verify.htm", true, ShopProfile::verifyAddress);
        server.route("ubehavior", "user/col/exists", true, ShopProfile::isFavourite);
        server.route("ubehavior", "user/col/item", true, ShopProfile::favourite);
        server.route("ubehavior", "user/col/*/*/del", true, ShopProfile::deleteFavourites);
        server.route("ubehavior", "user/col/items/goods", true, request -> favourites(request, GOODS));
        server.route("ubehavior", "user/col/items/content", true, request -> favourites(request, POST));
        server.route("ubehavior", "user/footprint/groupByDate", true, ShopProfile::footprints);
        server.route("ubehavior", "user/footprint/batch", true, ShopProfile::deleteFootprints);
        server.route("ubehavior", "user/footprint/clear", true, ShopProfile::clearFootprints);
    }

    /* ---------------------------------------------------------------- addresses */

    /** The user's addresses in the app's form, the default first. */
    static List<JSONObject> addresses(Store store, String userId) {
        List<JSONObject> list = store.userData(userId).addresses;
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject address : list) {
            if (!address.containsKey("userName")) {
                convert(store, address);
            }
            if ("1".equals(address.getString("isDefault"))) {
                result.add(0, address);
            } else {
                result.add(address);
            }
        }
        return result;
    }

    /**
     * A seed address {name, province, city, district, address, isDefault} in the app's form, its
     * region ids found by name down the region tree.
     */
    private static void convert(Store store, JSONObject address) {
        String[] names = {address.getString("province"), address.getString("city"), address.getString("district")};
        String[] keys = {"provinceId", "cityId", "districtId"};
        Object scope = regionTree();
        for (int i = 0; i < keys.length && scope != null; i++) {
            JSONObject region = named(scope, names[i]);
            address.put(keys[i], region == null ? null : region.getString("id"));
            scope = region;
        }
        address.put("userName", address.remove("name"));
        address.put("detailAddress", address.remove("address"));
        address.put("receiveAddress", join(names[0], names[1], names[2], address.getString("detailAddress")));
        address.put("isDefault", address.getBooleanValue("isDefault") ? "1" : "0");
        address.remove("province");
        address.remove("city");
        address.remove("district");
    }

    /** The first region below (not at) the node with that name, breadth first. */
    private static JSONObject named(Object node, String name) {
        List<Object> level = new ArrayList<>(children(node));
        while (!level.isEmpty() && name != null) {
            List<Object> next = new ArrayList<>();
            for (Object child : level) {
                if (child instanceof JSONObject && name.equals(((JSONObject) child).getString("name"))) {
                    return (JSONObject) child;
                }
                next.addAll(children(child));
            }
            level = next;
        }
        return null;
    }

    private static List<Object> children(Object node) {
        List<Object> result = new ArrayList<>();
        for (Object value : node instanceof JSONObject ? ((JSONObject) node).values() : node instanceof JSONArray
                ? (JSONArray) node : new ArrayList<>()) {
            if (value instanceof JSONArray) {
                result.addAll((JSONArray) value);
            } else if (value instanceof JSONObject) {
                result.add(value);
            }
        }
        return result;
    }

    static JSONObject address(Store store, String userId, String id) {
        return ShopApi.find(addresses(store, userId), "id", id);
    }

    /** M_FIND_SHIPPING_ADDR, GET [addressId]: List&lt;MOrderAddressEntity&gt;, all when no id. */
    static Object findAddresses(Request request) throws Reply.Failure {
        Store store = request.store();
        String userId = request.requireUser().getString("id");
        String id = request.param("addressId");
        if (id == null || id.isEmpty()) {
            return new JSONArray(new ArrayList<Object>(addresses(store, userId)));
        }
        JSONArray result = new JSONArray();
        result.add(existingAddress(store, userId, id));
        return result;
    }

    private static JSONObject existingAddress(Store store, String userId, String id) throws Reply.Failure {
        JSONObject address = address(store, userId, id);
        if (address == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "收货地址不存在");
        }
        return address;
    }

    /**
     * M_ADD_SHIPPING_ADDR / M_UPDATE_SHIPPING_ADDR, POST form id, userName, mobile, provinceId,
     * cityId, districtId, townId, detailAddress, idCard, isDefault[, idcardFrontImage,
     * idcardBackImage]: the new address's id when adding. The first address, or one sent with
     * isDefault "1", becomes the default.
     */
    static Object saveAddress(Request request, boolean add) throws Reply.Failure {
        Store store = request.store();
        String userId = request.requireUser().getString("id");
        String userName = request.require("userName");
        String mobile = request.require("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw Reply.fail(Reply.ARGS_ERR, "手机号码格式不正确");
        }
        if (empty(request.param("provinceId")) || empty(request.param("cityId"))) {
            throw Reply.fail(Reply.ARGS_EMPTY, "请选择所在地区");
        }
        String detail = request.require("detailAddress");
        String idCard = request.require("idCard");
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            throw Reply.fail(Reply.ARGS_ERR, "身份证号码格式不正确");
        }
        List<JSONObject> list = store.userData(userId).addresses;
        JSONObject address;
        if (add) {
            address = new JSONObject(true);
            address.put("id", store.nextId("a"));
        } else {
            address = existingAddress(store, userId, request.require("id"));
        }
        address.put("userName", userName);
        address.put("mobile", mobile);
        for (String key : new String[]{"provinceId", "cityId", "districtId", "townId"}) {
            address.put(key, empty(request.param(key)) ? null : request.param(key));
        }
        address.put("detailAddress", detail);
        address.put("receiveAddress", join(region(address.getString("provinceId")), region(address.getString("cityId")),
                region(address.getString("districtId")), detail));
        address.put("idCard", idCard.toUpperCase());
        for (String key : new String[]{"idcardFrontImage", "idcardBackImage"}) {
            if (!empty(request.param(key))) {
                address.put(key, request.param(key));
            }
        }
        boolean isDefault = "1".equals(request.param("isDefault")) || add && addresses(store, userId).isEmpty();
        address.put("isDefault", isDefault ? "1" : "0");
        if (add) {
            list.add(address);
        }
        if (isDefault) {
            makeDefault(list, address);
        }
        return add ? address.getString("id") : "修改成功";
    }

    /** M_SET_DEFAULT_ADDR, GET addressId. */
    static Object defaultAddress(Request request) throws Reply.Failure {
        Store store = request.store();
        String userId = request.requireUser().getString("id");
        makeDefault(store.userData(userId).addresses, existingAddress(store, userId, request.require("addressId")));
        return "设置成功";
    }

    /** M_DEL_SHIPPING_ADDR, GET deliveryId; a deleted default passes to the next address. */
    static Object deleteAddress(Request request) throws Reply.Failure {
        Store store = request.store();
        String userId = request.requireUser().getString("id");
        JSONObject address = existingAddress(store, userId, request.require("deliveryId"));
        List<JSONObject> list = store.userData(userId).addresses;
        list.remove(address);
        if ("1".equals(address.getString("isDefault")) && !list.isEmpty()) {
            makeDefault(list, list.get(0));
        }
        return "删除成功";
    }

    private static void makeDefault(List<JSONObject> list, JSONObject address) {
        for (JSONObject other : list) {
            other.put("isDefault", other == address ? "1" : "0");
        }
    }

    /**
     * M_UPLOAD_ID_CARD, POST multipart header (which side), image: the stored image's URL, which
     * the address then names.
     */
    static Object uploadIdCard(Request request) throws Reply.Failure {
        request.requireUser();
        String side = request.require("header");
        byte[] image = request.files().get("image");
        if (image == null || image.length == 0) {
            throw Reply.fail(Reply.ARGS_EMPTY, "请选择身份证照片");
        }
        return request.store().imageUrl("idcard-" + side.replaceAll("[^A-Za-z0-9]", "") + "-"
                + request.store().nextId("") + "_320x200");
    }

    /**
     * M_VERIFY_ADDRESS, GET [addressId] (the default when none): VerifyAddressEntity {promptCopy,
     * forcedPrompt}. Customs need the receiver's ID number, so an address without a valid one gets
     * a forcedPrompt, which stops the order.
     */
    static Object verifyAddress(Request request) throws Reply.Failure {
        Store store = request.store();
        String userId = request.requireUser().getString("id");
        String id = request.param("addressId");
        List<JSONObject> all = addresses(store, userId);
        JSONObject address = empty(id) ? (all.isEmpty() ? null : all.get(0)) : address(store, userId, id);
        if (address == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "收货地址不存在");
        }
        JSONObject result = new JSONObject(true);
        String idCard = address.getString("idCard");
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            JSONObject prompt = new JSONObject(true);
            prompt.put("title", "收货人身份信息不完整");
            prompt.put("subTitle", "跨境商品清关需要收货人的身份证号码，请完善收货地址后再提交订单");
            result.put("forcedPrompt", prompt);
        } else {
            result.put("promptCopy", "请确认收货人" + address.getString("userName") + "与身份证信息一致，以免影响清关");
        }
        return result;
    }

    /** The region's name from the app's region file, or the id itself when unknown. */
    private static String region(String id) {
        if (id == null) {
            return null;
        }
        String name = regions().get(id);
        return name == null ? id : name;
    }

    /** id to name of every region in the app's region file (every object with an id and a name). */
    private static synchronized Map<String, String> regions() {
        if (regions == null) {
            regions = new HashMap<>();
            collect(regionTree(), regions);
        }
        return regions;
    }

    /** The app's region file as parsed JSON, or an empty object when it can't be read. */
    private static synchronized Object regionTree() {
        if (regionTree == null) {
            regionTree = new JSONObject();
            Path file = Paths.get(REGION_FILE);
            if (Files.isReadable(file)) {
                try {
                    regionTree = JSON.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                } catch (IOException | RuntimeException e) {
                    regionTree = new JSONObject();
                }
            }
        }
        return regionTree;
    }

    private static void collect(Object value, Map<String, String> result) {
        if (value instanceof JSONObject && ((JSONObject) value).get("id") != null
                && ((JSONObject) value).get("name") instanceof String) {
            result.put(((JSONObject) value).getString("id"), ((JSONObject) value).getString("name"));
        }
        for (Object child : children(value)) {
            collect(child, result);
        }
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!empty(part)) {
                text.append(text.length() == 0 ? "" : "-").append(part);
            }
        }
        return text.toString();
    }

    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /* ---------------------------------------------------------------- favourites */

    /** M_QUERY_COLLECTION, GET itemId, itemTypeId (60): Boolean. */
    static Object isFavourite(Request request) throws Reply.Failure {
        String type = empty(request.param("itemTypeId")) ? GOODS : request.param("itemTypeId");
        return ShopApi.data(request).favourites.contains(type + "/" + request.require("itemId"));
    }

    /**
     * M_COLLECTION, POST JSON itemId, itemTypeId (60 goods, 70 post), optType 1 add / -1 remove:
     * Integer, how many users now keep the item (a post counts its seed collectCount too).
     */
    static Object favourite(Request request) throws Reply.Failure {
        Store store = request.store();
        Store.UserData data = ShopApi.data(request);
        String id = request.require("itemId");
        String type = request.require("itemTypeId");
        if (GOODS.equals(type) ? store.goods(id) == null : !POST.equals(type) || post(store, id) == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, GOODS.equals(type) ? "商品不存在" : "内容不存在");
        }
        String key = type + "/" + id;
        String opt = request.require("optType");
        if ("1".equals(opt)) {
            if (!data.favourites.add(key)) {
                throw Reply.fail(Reply.REPEAT_COMMIT, "已经收藏过了");
            }
        } else if ("-1".equals(opt)) {
            if (!data.favourites.remove(key)) {
                throw Reply.fail(Reply.ARGS_NONEXIST, "还没有收藏");
            }
        } else {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad parameter): optType=" + opt);
        }
        int count = POST.equals(type) ? post(store, id).getIntValue("collectCount") : 0;
        for (JSONObject user : store.users) {
            count += store.userData(user.getString("id")).favourites.contains(key) ? 1 : 0;
        }
        return count;
    }

    /**
     * M_COLLECTION_DELETE + "/60/{ids}/del" (ids joined by ","), GET (header variant): removes
     * those favourites. The ids are in the path, routed with "*" segments.
     */
    static Object deleteFavourites(Request request) throws Reply.Failure {
        Store.UserData data = ShopApi.data(request);
        String[] parts = request.path().split("/");
        if (parts.length != 5 || !"del".equals(parts[4])) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad path): " + request.path());
        }
        int removed = 0;
        for (String id : Request.decode(parts[3]).split(",")) {
            removed += data.favourites.remove(parts[2] + "/" + id.trim()) ? 1 : 0;
        }
        if (removed == 0) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "收藏不存在");
        }
        return removed;
    }

    private static JSONObject post(Store store, String id) {
        return ShopApi.find(store.posts, "id", id);
    }

    /**
     * M_COLLECTION_LIST_PRODUCT / M_COLLECTION_LIST_CONTENT, GET pageNo, pageSize:
     * List&lt;CollectionListEntity.DataBean&gt;, newest first, null past the end. Goods are type
     * "60" (status "1" once gone from the store), posts type "40".
     */
    static Object favourites(Request request, String itemType) throws Reply.Failure {
        Store store = request.store();
        List<String> ids = new ArrayList<>();
        for (String key : ShopApi.data(request).favourites) {
            if (key.startsWith(itemType + "/")) {
                ids.add(0, key.substring(itemType.length() + 1));
            }
        }
        List<String> page = Store.page(ids, request.intParam("pageNo", 1), StartApi.pageSize(request));
        if (page == null) {
            // no favourites at all: an empty list (the tab shows its empty view); past the end: no data
            return ids.isEmpty() ? new JSONArray() : null;
        }
        JSONArray result = new JSONArray();
        for (String id : page) {
            JSONObject item;
            if (GOODS.equals(itemType)) {
                JSONObject goods = store.goods(id);
                item = goods == null ? new JSONObject(true) : store.goodsItem(goods);
                item.put("id", id);
                item.put("type", GOODS);
                item.put("status", goods == null ? "1" : "0");
                if (goods == null) {
                    item.put("title", "商品已失效");
                }
            } else {
                JSONObject post = post(store, id);
                if (post == null) {
                    continue;
                }
                item = StartApi.postItem(store, post);
                item.put("type", "40");
                JSONObject author = store.user(post.getString("userId"));
                if (author != null) {
                    item.put("platformName", CommunityApi.nick(author));
                    item.put("platformLogo", author.getString("avatar"));
                }
            }
            result.add(item);
        }
        return result;
    }

    /* ---------------------------------------------------------------- footprints */

    /**
     * FOOTPRINT_LIST, GET pageNo: List&lt;FootprintBean {date, items}&gt;, newest first, one
     * entry per goods and day, 20 entries a page, null past the end. Each item is the goods' list
     * item with optId (the id to delete it by) and status (1 once the goods is gone).
     */
    static Object footprints(Request request) throws Reply.Failure {
        Store store = request.store();
        List<JSONObject> entries = footprintEntries(store, ShopApi.data(request));
        List<JSONObject> page = Store.page(entries, request.intParam("pageNo", 1), FOOTPRINT_PAGE);
        if (page == null) {
            return null;
        }
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject entry : page) {
            JSONObject goods = store.goods(entry.getString("goodsId"));
            JSONObject item = goods == null ? new JSONObject(true) : store.goodsItem(goods);
            if (goods == null) {
                item.put("id", entry.getString("goodsId"));
                item.put("title", "商品已失效");
            }
            item.put("optId", entry.getIntValue("optId"));
            item.put("status", goods == null ? 1 : 0);
            String day = day(entry.getLongValue("time"));
            if (!days.containsKey(day)) {
                days.put(day, new JSONArray());
            }
            days.get(day).add(item);
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, JSONArray> day : days.entrySet()) {
            JSONObject bean = new JSONObject(true);
            bean.put("date", day.getKey());
            bean.put("items", day.getValue());
            result.add(bean);
        }
        return result;
    }

    /** The newest footprint of each goods and day, newest first, each given an optId once. */
    private static List<JSONObject> footprintEntries(Store store, Store.UserData data) {
        List<JSONObject> result = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (int i = data.footprints.size() - 1; i >= 0; i--) {
            JSONObject entry = data.footprints.get(i);
            if (!entry.containsKey("optId")) {
                entry.put("optId", ShopApi.serial(store));
            }
            String key = entry.getString("goodsId") + "/" + day(entry.getLongValue("time"));
            if (!seen.contains(key)) {
                seen.add(key);
                result.add(entry);
            }
        }
        result.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return result;
    }

    /**
     * FOOTPRINT_DELETE, DELETE ids "1,2": Integer, how many entries went; an entry takes the
     * same goods' other footprints of that day with it.
     */
    static Object deleteFootprints(Request request) throws Reply.Failure {
        Store.UserData data = ShopApi.data(request);
        footprintEntries(request.store(), data);
        List<String> keys = new ArrayList<>();
        for (String id : request.require("ids").split(",")) {
            for (JSONObject entry : data.footprints) {
                if (id.trim().equals(entry.getString("optId"))) {
                    keys.add(entry.getString("goodsId") + "/" + day(entry.getLongValue("time")));
                }
            }
        }
        if (keys.isEmpty()) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "足迹不存在");
        }
        int removed = 0;
        for (Iterator<JSONObject> it = data.footprints.iterator(); it.hasNext(); ) {
            JSONObject entry = it.next();
            if (keys.contains(entry.getString("goodsId") + "/" + day(entry.getLongValue("time")))) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** FOOTPRINT_CLEAR, DELETE: Integer, how many entries went. */
    static Object clearFootprints(Request request) throws Reply.Failure {
        Store.UserData data = ShopApi.data(request);
        int removed = data.footprints.size();
        data.footprints.clear();
        return removed;
    }

    /** The day of a time in the app's time zone (China). */
    private static String day(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(time));
    }
}
