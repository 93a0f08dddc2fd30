/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Cart, order confirm, orders, pay, after-sale, addresses, favourites and footprints, all for the
 * logged-in user: ShopCart (cart, checkout, submit, pay), ShopOrders (orders and after-sale),
 * ShopProfile (addresses, favourites, footprints). Per user the store keeps cart lines, order
 * groups, addresses, favourites ("60/goodsId", "70/postId") and footprints ({goodsId, time});
 * open checkouts and id counters are under store.state "shop", the rules (shipping lines, gift
 * rules, the VIP offer, pay ways, points, reasons) under the seed's "shop".
 */
public class ShopApi {

    static final String AREA = "shop";
    static final BigDecimal HUNDRED = new BigDecimal(100);

    public static void register(StubServer server) {
        ShopCart.register(server);
        ShopOrders.register(server);
        ShopProfile.register(server);
    }

    /**
     * For tests: the order group that checking out count of the goods (its first sku) to the
     * user's default address makes, waiting for payment. Later states (paid, shipped, return
     * agreed) are what the shop sets: the test puts them on the goods' "status". A Map, as the
     * tests' sandboxes have their own fastjson classes.
     */
    public static java.util.Map<String, Object> placeOrder(Store store, String userId, String goodsId, int count) {
        JSONObject goods = store.goods(goodsId);
        JSONArray skus = goods.getJSONArray("skus");
        JSONObject item = new JSONObject(true);
        item.put("goodsId", goodsId);
        item.put("skuId", skus == null || skus.isEmpty() ? null : skus.getJSONObject(0).getString("id"));
        item.put("productCount", count);
        JSONObject checkout = new JSONObject(true);
        checkout.put("userId", userId);
        checkout.put("pd", false);
        checkout.put("items", new JSONArray(java.util.Collections.<Object>singletonList(item)));
        checkout.put("lines", new JSONObject(true));
        checkout.put("gifts", new JSONObject(true));
        ShopCart.Confirm confirm = ShopCart.confirm(store, checkout, false);
        JSONObject address = ShopProfile.addresses(store, userId).get(0);
        return ShopOrders.create(store, store.user(userId), checkout, confirm, address, false, 0, confirm.payPrice, 17);
    }

    /** The seed's "shop" rules, never null. */
    static JSONObject rules(Store store) {
        JSONObject rules = store.seed.getJSONObject(AREA);
        return rules == null ? new JSONObject() : rules;
    }

    /** This area's state (reset() clears it), with the named child object created on first use. */
    static JSONObject state(Store store, String key) {
        JSONObject area = store.state.get(AREA);
        if (area == null) {
            area = new JSONObject(true);
            store.state.put(AREA, area);
        }
        JSONObject child = area.getJSONObject(key);
        if (child == null) {
            child = new JSONObject(true);
            area.put(key, child);
        }
        return child;
    }

    static Store.UserData data(Request request) throws Reply.Failure {
        return request.store().userData(request.requireUser().getString("id"));
    }

    /** The JSON body as an object, or the query and form parameters. */
    static JSONObject body(Request request) {
        if (request.json() instanceof JSONObject) {
            return (JSONObject) request.json();
        }
        return new JSONObject(new java.util.LinkedHashMap<String, Object>(request.params()));
    }

    /** A sequence number, unique within the store's life, for ids the app reads as numbers. */
    static long serial(Store store) {
        JSONObject counters = state(store, "counters");
        long next = counters.getLongValue("serial") + 1;
        counters.put("serial", next);
        return 200000 + next;
    }

    static BigDecimal money(Object value) {
        if (value == null || String.valueOf(value).trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(String.valueOf(value).trim());
    }

    /** Money as the app shows it: two decimals, e.g. "459.00". */
    static String fmt(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal round(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    /** The objects of a JSON array, the same instances (null gives an empty list). */
    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    static JSONObject find(Iterable<JSONObject> list, String key, String value) {
        if (value != null) {
            for (JSONObject item : list) {
                if (value.equals(item.getString(key))) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The goods' SKU by id, or its only SKU when none is named, or null. */
    static JSONObject sku(JSONObject goods, String skuId) {
        JSONArray skus = goods.getJSONArray("skus");
        if (skus == null || skus.isEmpty()) {
            return null;
        }
        if (skuId == null || skuId.isEmpty()) {
            return skus.size() == 1 ? skus.getJSONObject(0) : null;
        }
        for (int i = 0; i < skus.size(); i++) {
            if (skuId.equals(skus.getJSONObject(i).getString("id"))) {
                return skus.getJSONObject(i);
            }
        }
        return null;
    }

    static String image(JSONObject goods) {
        JSONArray images = goods.getJSONArray("images");
        return images == null || images.isEmpty() ? null : images.getString(0);
    }
}
