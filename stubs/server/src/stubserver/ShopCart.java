/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cart (m app/cart/*, cart product/*), buy now, the order confirm page (checkout, shipping
 * line, gifts) and the order submit that answers the pay parameters. A cart line is kept as
 * {productUnionId, goodsId, skuId, productCount, status (0 unchecked, 1 checked, 2 invalid),
 * invalidDescr}, newest first; prices always come from the store, not from the request. A
 * checkout (orderKey) holds the goods being bought and the shipping line and gifts chosen for
 * them; submitting it makes an order group that waits for payment. Payment itself happens in the
 * payment services, which never confirm one here.
 */
public class ShopCart {

    /** Most pieces of one goods and SKU in one line (the app's steppers stop at 5 too). */
    static final int MAX_COUNT = 5;
    static final int UNCHECKED = 0;
    static final int CHECKED = 1;
    static final int INVALID = 2;
    private static final Pattern FULL_CUT = Pattern.compile("满(\\d+(?:\\.\\d+)?)减(\\d+(?:\\.\\d+)?)");
    private static final Pattern PIECES_OFF = Pattern.compile("(两|\\d+)件(\\d+(?:\\.\\d+)?)折");
    private static final String SECOND_HALF = "第二件半价";

    static void register(StubServer server) {
        server.route("m", "app/cart/add/product", true, ShopCart::add);
        server.route("m", "app/cart/product/list", true,
                request -> cart(request.store(), request.requireUser().getString("id"), null));
        server.route("m", "app/cart/operation/product", true, ShopCart::operate);
        server.route("m", "app/cart/re/add/product", true, ShopCart::addAgain);
        server.route("cart", "product/delete.htm", true, request -> remove(request, false));
        server.route("cart", "product/move/cols.htm", true, request -> remove(request, true));
        server.route("cart", "product/clearInvalid.htm", true, ShopCart::clearInvalid);
        server.route("m", "app/cart/submit/order", true, ShopCart::submitCart);
        server.route("m", "app/cart/submit/product", true, request -> buyNow(request, false));
        server.route("m", "app/cart/submit/pd/product", true, request -> buyNow(request, true));
        server.route("m", "app/cart/submit/order/line", true, ShopCart::selectLine);
        server.route("m", "app/cart/submit/order/gift/data", true, ShopCart::gifts);
        server.route("m", "app/cart/submit/order/select/gift", true, ShopCart::selectGifts);
        server.route("m", "app/cart/pay/order", true, request -> pay(request, false));
        server.route("m", "app/cart/pay/pd/order", true, request -> pay(request, true));
    }

    /* ---------------------------------------------------------------- cart */

    /**
     * M_JOIN_2_CART, POST JSON MJoin2CartParam {goodsId, productSkuId, productCount, ...}: adds
     * the goods (its chosen SKU) checked, or raises the count of the line that has it.
     */
    static Object add(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject body = ShopApi.body(request);
        JSONObject goods = goods(store, body);
        JSONObject sku = chosenSku(goods, body.getString("productSkuId"));
        int count = count(body.getString("productCount"));
        List<JSONObject> cart = ShopApi.data(request).cart;
        JSONObject line = null;
        for (JSONObject other : cart) {
            if (other.getIntValue("status") != INVALID && goods.getString("id").equals(other.getString("goodsId"))
                    && equal(skuId(sku), other.getString("skuId"))) {
                line = other;
            }
        }
        int total = count + (line == null ? 0 : line.getIntValue("productCount"));
        if (total > MAX_COUNT) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, "该商品最多购买" + MAX_COUNT + "件，购物车里已有" + (total - count) + "件");
        }
        checkStock(goods, sku, total);
        if (line == null) {
            line = new JSONObject(true);
            line.put("productUnionId", store.nextId("u"));
            line.put("goodsId", goods.getString("id"));
            line.put("skuId", skuId(sku));
            cart.add(0, line);
        }
        line.put("productCount", total);
        line.put("status", CHECKED);
        return "加入购物车成功";
    }

    /** The goods a request names (goodsId, else productId), or ARGS_NONEXIST. */
    private static JSONObject goods(Store store, JSONObject body) throws Reply.Failure {
        String id = ShopProfile.empty(body.getString("goodsId")) ? body.getString("productId") : body.getString("goodsId");
        if (ShopProfile.empty(id)) {
            throw Reply.fail(Reply.ARGS_EMPTY, "必传参数为空 (missing parameter): goodsId");
        }
        JSONObject goods = store.goods(id);
        if (goods == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "商品不存在或已下架");
        }
        return goods;
    }

    /** The SKU chosen for goods that have SKUs (null for goods without), or an error. */
    private static JSONObject chosenSku(JSONObject goods, String skuId) throws Reply.Failure {
        JSONArray skus = goods.getJSONArray("skus");
        if (skus == null || skus.isEmpty()) {
            return null;
        }
        JSONObject sku = ShopApi.sku(goods, skuId);
        if (sku == null) {
            throw Reply.fail(ShopProfile.empty(skuId) ? Reply.ARGS_EMPTY : Reply.ARGS_NONEXIST, "请选择商品规格");
        }
        return sku;
    }

    private static int count(String text) throws Reply.Failure {
        int count;
        try {
            count = ShopProfile.empty(text) ? 1 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad parameter): productCount=" + text);
        }
        if (count < 1 || count > MAX_COUNT) {
            throw Reply.fail(Reply.ARGS_ERR, "购买数量须在1到" + MAX_COUNT + "件之间");
        }
        return count;
    }

    private static void checkStock(JSONObject goods, JSONObject sku, int count) throws Reply.Failure {
        int inventory = inventory(goods, sku);
        if (inventory < 1) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, goods.getString("title") + " 已售罄");
        }
        if (count > inventory) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, goods.getString("title") + " 库存不足，仅剩" + inventory + "件");
        }
    }

    /** The SKU's stock; goods without SKUs or stock figures count as plentiful. */
    static int inventory(JSONObject goods, JSONObject sku) {
        JSONObject holder = sku != null ? sku : goods;
        return holder.containsKey("inventory") ? holder.getIntValue("inventory") : Integer.MAX_VALUE;
    }

    private static String skuId(JSONObject sku) {
        return sku == null ? null : sku.getString("id");
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * M_SHOPPING_CART: ShopCartEntity, the lines grouped by platform (groupKey the platform id),
     * each group's lines ordered by their promotion with the promotion's orderGoodsGrouping;
     * with groupKey only that group (none when it has no lines). Totals are over checked lines.
     * A line whose goods or SKU is gone or sold out turns invalid and stays so until re-added.
     */
    static JSONObject cart(Store store, String userId, String groupKey) {
        Store.UserData data = store.userData(userId);
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject line : data.cart) {
            JSONObject goods = store.goods(line.getString("goodsId"));
            if (line.getIntValue("status") != INVALID) {
                String problem = problem(goods, line);
                if (problem != null) {
                    line.put("status", INVALID);
                    line.put("invalidDescr", problem);
                } else if (line.getIntValue("productCount") > inventory(goods, ShopApi.sku(goods, line.getString("skuId")))) {
                    line.put("productCount", inventory(goods, ShopApi.sku(goods, line.getString("skuId"))));
                }
            }
            String key = goods == null ? "invalid" : goods.getString("platformId");
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<JSONObject>());
            }
            groups.get(key).add(line);
        }
        JSONArray orderList = new JSONArray();
        BigDecimal totalGoods = BigDecimal.ZERO;
        BigDecimal totalFavorable = BigDecimal.ZERO;
        int totalCount = 0;
        for (Map.Entry<String, List<JSONObject>> entry : groups.entrySet()) {
            JSONObject group = group(store, entry.getKey(), entry.getValue());
            totalGoods = totalGoods.add(ShopApi.money(group.get("totalGoodsPrice")));
            totalFavorable = totalFavorable.add(ShopApi.money(group.getString("totalFavorable")));
            totalCount += group.getIntValue("totalCount");
            if (groupKey == null || groupKey.equals(entry.getKey())) {
                orderList.add(group);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("totalCount", totalCount);
        result.put("totalGoodsPrice", ShopApi.fmt(totalGoods));
        result.put("totalFavorable", ShopApi.fmt(totalFavorable));
        BigDecimal total = totalGoods.subtract(totalFavorable);
        result.put("totalPrice", ShopApi.fmt(total));
        JSONObject user = store.user(userId);
        JSONObject points = new JSONObject(true);
        points.put("offset", String.valueOf(usablePoints(store, user, total)));
        result.put("points", points);
        result.put("orderList", orderList);
        return result;
    }

    /** Why a line can't be bought any more, or null. */
    private static String problem(JSONObject goods, JSONObject line) {
        JSONObject sku = goods == null ? null : ShopApi.sku(goods, line.getString("skuId"));
        if (goods == null || sku == null && line.getString("skuId") != null) {
            return "商品已下架";
        }
        return inventory(goods, sku) < 1 ? "商品已售罄" : null;
    }

    /** One platform's group of the cart (ShopCartEntity.OrderListBean). */
    private static JSONObject group(Store store, String platformId, List<JSONObject> lines) {
        JSONObject platform = store.platform(platformId);
        Map<String, List<JSONObject>> byPromotion = new LinkedHashMap<>();
        for (JSONObject line : lines) {
            JSONObject goods = store.goods(line.getString("goodsId"));
            String promotion = goods == null || goods.getString("promotion") == null ? "" : goods.getString("promotion");
            String key = promotion.isEmpty() ? "line:" + line.getString("productUnionId")
                    : goods.getString("id") + ":" + promotion;
            if (!byPromotion.containsKey(key)) {
                byPromotion.put(key, new ArrayList<JSONObject>());
            }
            byPromotion.get(key).add(line);
        }
        JSONArray productList = new JSONArray();
        JSONArray grouping = new JSONArray();
        BigDecimal goodsTotal = BigDecimal.ZERO;
        BigDecimal favorable = BigDecimal.ZERO;
        int count = 0;
        for (List<JSONObject> promoLines : byPromotion.values()) {
            JSONArray indexes = new JSONArray();
            List<BigDecimal> pieces = new ArrayList<>();
            JSONObject goods = null;
            for (JSONObject line : promoLines) {
                goods = store.goods(line.getString("goodsId"));
                indexes.add(productList.size());
                productList.add(cartLine(store, line));
                if (line.getIntValue("status") == CHECKED) {
                    BigDecimal price = price(goods, ShopApi.sku(goods, line.getString("skuId")));
                    for (int i = 0; i < line.getIntValue("productCount"); i++) {
                        pieces.add(price);
                    }
                }
            }
            String promotion = goods == null ? null : goods.getString("promotion");
            JSONObject saving = promotion(promotion, pieces);
            for (BigDecimal piece : pieces) {
                goodsTotal = goodsTotal.add(piece);
            }
            count += pieces.size();
            favorable = favorable.add((BigDecimal) saving.get("favorable"));
            if (promotion != null && !promotion.isEmpty()) {
                JSONObject entry = new JSONObject(true);
                entry.put("indexes", indexes);
                entry.put("favorablePrice", ShopApi.fmt((BigDecimal) saving.get("favorable")));
                entry.put("lackPrice", saving.getString("lackPrice"));
                entry.put("lackNum", saving.getString("lackNum"));
                JSONObject item = new JSONObject(true);
                item.put("type", saving.getString("type"));
                item.put("desc", promotion);
                JSONObject brand = store.brand(goods.getString("brandId"));
                if (brand != null) {
                    item.put("forwardWeb", "99964");
                    item.put("forwardUrl", StartApi.forward(brand.getString("name"), "brandId", brand.getString("id")));
                }
                entry.put("item", item);
                grouping.add(entry);
            }
        }
        JSONObject group = new JSONObject(true);
        group.put("groupKey", platformId);
        group.put("platform", platform == null ? "失效商品" : platform.getString("name"));
        group.put("shipper", platform == null ? "失效商品" : platform.getString("name"));
        group.put("countryLogo", platform == null ? null : platform.getString("logo"));
        group.put("platformIntroduceUrl", platform == null ? null : "http://" + platform.getString("domain") + "/");
        group.put("totalCount", count);
        group.put("totalGoodsPrice", ShopApi.fmt(goodsTotal));
        group.put("totalFavorable", ShopApi.fmt(favorable));
        group.put("totalPrice", ShopApi.fmt(goodsTotal.subtract(favorable)));
        group.put("productList", productList);
        group.put("orderGoodsGrouping", grouping);
        return group;
    }

    /** A cart line as the app reads it (ShopCartListEntity). */
    static JSONObject cartLine(Store store, JSONObject line) {
        JSONObject goods = store.goods(line.getString("goodsId"));
        JSONObject sku = goods == null ? null : ShopApi.sku(goods, line.getString("skuId"));
        JSONObject result = new JSONObject(true);
        result.put("productUnionId", line.getString("productUnionId"));
        result.put("productId", line.getString("goodsId"));
        result.put("productSkuId", line.getString("skuId"));
        result.put("productCount", line.getString("productCount"));
        result.put("productStatus", line.getIntValue("status"));
        if (goods != null) {
            JSONObject platform = store.platform(goods.getString("platformId"));
            JSONObject brand = store.brand(goods.getString("brandId"));
            result.put("productTitle", goods.getString("title"));
            result.put("productImage", ShopApi.image(goods));
            result.put("productSkuInfo", sku == null ? null : sku.getString("descr"));
            result.put("productUrl", goods.getString("url"));
            BigDecimal price = price(goods, sku);
            result.put("price", price);
            result.put("priceUnit", "¥");
            result.put("rmbPrice", ShopApi.fmt(price));
            result.put("rmbOriginalPrice", goods.getString("originalPrice"));
            result.put("originalPrice", goods.getString("originalPrice"));
            result.put("inventory", inventory(goods, sku) == Integer.MAX_VALUE ? -1 : inventory(goods, sku));
            result.put("selfSupport", goods.getBooleanValue("selfSupport"));
            result.put("platformName", platform == null ? null : platform.getString("name"));
            result.put("brandId", goods.getString("brandId"));
            result.put("brandName", brand == null ? null : brand.getString("name"));
            result.put("categoryId", goods.getString("categoryId"));
        } else {
            result.put("productTitle", "商品已下架");
        }
        if (line.getIntValue("status") == INVALID) {
            result.put("productInvalidDescr", line.getString("invalidDescr"));
            result.put("addAgain", goods != null && (sku != null || line.getString("skuId") == null));
        }
        return result;
    }

    static BigDecimal price(JSONObject goods, JSONObject sku) {
        return ShopApi.money(sku != null && sku.getString("price") != null ? sku.getString("price") : goods.getString("price"));
    }

    /** A piece's group-buy price: the price less the saving of the goods' groupBuy (data.json). */
    static BigDecimal groupPrice(JSONObject goods, JSONObject sku) {
        JSONObject groupBuy = goods.getJSONObject("groupBuy");
        return price(goods, sku).subtract(ShopApi.money(groupBuy == null ? "0" : groupBuy.getString("saving")));
    }

    /**
     * What a goods' promotion saves on the given pieces (unit prices), from its text: "满X减Y"
     * takes Y off from X on, "N件M折" takes the pieces to M tenths from N pieces on, "第二件半价"
     * halves every second piece (the cheaper of each pair). {favorable, lackPrice, lackNum, type}.
     */
    static JSONObject promotion(String text, List<BigDecimal> pieces) {
        JSONObject result = new JSONObject(true);
        BigDecimal sum = BigDecimal.ZERO;
        for (BigDecimal piece : pieces) {
            sum = sum.add(piece);
        }
        BigDecimal favorable = BigDecimal.ZERO;
        Matcher fullCut = FULL_CUT.matcher(text == null ? "" : text);
        Matcher piecesOff = PIECES_OFF.matcher(text == null ? "" : text);
        if (fullCut.find()) {
            result.put("type", "满减");
            BigDecimal threshold = new BigDecimal(fullCut.group(1));
            if (sum.compareTo(threshold) >= 0) {
                favorable = new BigDecimal(fullCut.group(2));
            } else {
                result.put("lackPrice", ShopApi.fmt(threshold.subtract(sum)));
            }
        } else if (piecesOff.find()) {
            result.put("type", "折扣");
            int need = "两".equals(piecesOff.group(1)) ? 2 : Integer.parseInt(piecesOff.group(1));
            if (pieces.size() >= need) {
                BigDecimal rate = new BigDecimal(piecesOff.group(2)).divide(BigDecimal.TEN, 4, RoundingMode.HALF_UP);
                favorable = ShopApi.round(sum.multiply(BigDecimal.ONE.subtract(rate)));
            } else {
                result.put("lackNum", String.valueOf(need - pieces.size()));
            }
        } else if (text != null && text.contains(SECOND_HALF)) {
            result.put("type", "折扣");
            List<BigDecimal> sorted = new ArrayList<>(pieces);
            Collections.sort(sorted, Collections.reverseOrder());
            for (int i = 1; i < sorted.size(); i += 2) {
                favorable = favorable.add(ShopApi.round(sorted.get(i).divide(new BigDecimal(2), 4, RoundingMode.HALF_UP)));
            }
            if (pieces.size() < 2) {
                result.put("lackNum", String.valueOf(2 - pieces.size()));
            }
        } else {
            result.put("type", "促销");
        }
        result.put("favorable", favorable);
        return result;
    }

    /**
     * M_UPDATE_ALL_PRODUCT_STATUS, POST JSON ShopCartStatusParam {type, groupKey, groupPosition,
     * productUnionId [...], count}: type 1 check, 2 uncheck, 3 check all, 4 uncheck all, 5/6 set
     * the count (1 to 5, within stock), 7 delete. Answers the cart (only the group when groupKey
     * is given; the whole cart, even empty, without one), or for a group data null once the cart
     * is empty, which the app shows as the empty cart.
     */
    static Object operate(Request request) throws Reply.Failure {
        Store store = request.store();
        Store.UserData data = ShopApi.data(request);
        JSONObject body = ShopApi.body(request);
        int type = body.getIntValue("type");
        List<JSONObject> lines = new ArrayList<>();
        if (type != 3 && type != 4) {
            JSONArray ids = body.getJSONArray("productUnionId");
            if (ids == null || ids.isEmpty()) {
                throw Reply.fail(Reply.ARGS_EMPTY, "必传参数为空 (missing parameter): productUnionId");
            }
            for (int i = 0; i < ids.size(); i++) {
                JSONObject line = ShopApi.find(data.cart, "productUnionId", ids.getString(i));
                if (line == null) {
                    throw Reply.fail(Reply.ARGS_NONEXIST, "购物车里没有这件商品");
                }
                lines.add(line);
            }
        }
        switch (type) {
            case 1:
            case 2:
                for (JSONObject line : lines) {
                    if (line.getIntValue("status") == INVALID) {
                        throw Reply.fail(Reply.ARGS_INVALID, "商品已失效，不能勾选");
                    }
                    line.put("status", type == 1 ? CHECKED : UNCHECKED);
                }
                break;
            case 3:
            case 4:
                for (JSONObject line : data.cart) {
                    if (line.getIntValue("status") != INVALID) {
                        line.put("status", type == 3 ? CHECKED : UNCHECKED);
                    }
                }
                break;
            case 5:
            case 6:
                int count = count(body.getString("count"));
                for (JSONObject line : lines) {
                    JSONObject goods = store.goods(line.getString("goodsId"));
                    if (line.getIntValue("status") == INVALID || goods == null) {
                        throw Reply.fail(Reply.ARGS_INVALID, "商品已失效");
                    }
                    checkStock(goods, ShopApi.sku(goods, line.getString("skuId")), count);
                    line.put("productCount", count);
                }
                break;
            case 7:
                data.cart.removeAll(lines);
                break;
            default:
                throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad parameter): type=" + type);
        }
        String groupKey = body.getString("groupKey");
        if (data.cart.isEmpty() && !ShopProfile.empty(groupKey)) {
            return Reply.ok(null, "购物车里没有商品了");
        }
        // the whole cart, empty too, as app/cart/product/list answers it
        return cart(store, request.requireUser().getString("id"), ShopProfile.empty(groupKey) ? null : groupKey);
    }

    /**
     * M_JOIN_2_CART_AGAIN, GET productUnionId: the invalid line made good again (checked) as
     * ShopCartListEntity, when its goods and SKU are in stock again.
     */
    static Object addAgain(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject line = ShopApi.find(ShopApi.data(request).cart, "productUnionId", request.require("productUnionId"));
        if (line == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "购物车里没有这件商品");
        }
        JSONObject goods = store.goods(line.getString("goodsId"));
        String problem = problem(goods, line);
        if (problem != null) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, problem + "，暂时不能购买");
        }
        int inventory = inventory(goods, ShopApi.sku(goods, line.getString("skuId")));
        line.put("productCount", Math.min(line.getIntValue("productCount"), inventory));
        line.put("status", CHECKED);
        line.remove("invalidDescr");
        return cartLine(store, line);
    }

    /**
     * M_DEL_PRODUCT / M_REMOVE_PRODUCT, GET productUnionIds "a,b": removes the lines; moving
     * keeps their goods as favourites. Answers how many lines went.
     */
    static Object remove(Request request, boolean toFavourites) throws Reply.Failure {
        Store.UserData data = ShopApi.data(request);
        List<JSONObject> lines = new ArrayList<>();
        for (String id : request.require("productUnionIds").split(",")) {
            JSONObject line = ShopApi.find(data.cart, "productUnionId", id.trim());
            if (line == null) {
                throw Reply.fail(Reply.ARGS_NONEXIST, "购物车里没有这件商品");
            }
            lines.add(line);
        }
        for (JSONObject line : lines) {
            if (toFavourites && request.store().goods(line.getString("goodsId")) != null) {
                data.favourites.add(ShopProfile.GOODS + "/" + line.getString("goodsId"));
            }
            data.cart.remove(line);
        }
        return String.valueOf(lines.size());
    }

    /** M_CLEAR_INVALID, GET: removes the invalid lines; answers how many went. */
    static Object clearInvalid(Request request) throws Reply.Failure {
        Store.UserData data = ShopApi.data(request);
        cart(request.store(), request.requireUser().getString("id"), null);
        int removed = 0;
        for (Iterator<JSONObject> it = data.cart.iterator(); it.hasNext(); ) {
            if (it.next().getIntValue("status") == INVALID) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "没有失效商品");
        }
        return String.valueOf(removed);
    }

    /* ---------------------------------------------------------------- checkout */

    /**
     * M_SHOP_CART_SUBMIT, POST JSON ["unionId", ...] (the checked lines): opens a checkout for
     * those lines and answers it as ConfirmOrderEntity.
     */
    static Object submitCart(Request request) throws Reply.Failure {
        Store store = request.store();
        Store.UserData data = ShopApi.data(request);
        JSONArray ids = request.jsonArray();
        if (ids == null || ids.isEmpty()) {
            throw Reply.fail(Reply.ARGS_EMPTY, "请选择要结算的商品");
        }
        cart(store, request.requireUser().getString("id"), null);
        JSONArray items = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject line = ShopApi.find(data.cart, "productUnionId", ids.getString(i));
            if (line == null) {
                throw Reply.fail(Reply.ARGS_NONEXIST, "购物车里没有这件商品，请刷新购物车");
            }
            JSONObject goods = store.goods(line.getString("goodsId"));
            if (line.getIntValue("status") == INVALID) {
                throw Reply.fail(Reply.ARGS_CHECK_ERR, (goods == null ? "商品" : goods.getString("title")) + " 已失效");
            }
            if (line.getIntValue("status") != CHECKED) {
                throw Reply.fail(Reply.ARGS_INVALID, "只能结算已勾选的商品");
            }
            items.add(item(goods, ShopApi.sku(goods, line.getString("skuId")), line.getIntValue("productCount"),
                    line.getString("productUnionId")));
        }
        return open(request, items, false, null);
    }

    /**
     * M_SHOP_DETAIL_BUY_NOW / M_SHOP_DETAIL_BILL_BUY_NOW, POST JSON MBuyNowParam {goodsId,
     * productSkuId, productCount, [groupOrderId]}: a checkout of that one goods, not through the
     * cart; the group buy one joins the goods' group order (its groupBuy id), at the group price.
     */
    static Object buyNow(Request request, boolean groupBuy) throws Reply.Failure {
        JSONObject body = ShopApi.body(request);
        request.requireUser();
        JSONObject goods = goods(request.store(), body);
        JSONObject sku = chosenSku(goods, body.getString("productSkuId"));
        int count = count(body.getString("productCount"));
        checkStock(goods, sku, count);
        String groupOrderId = body.getString("groupOrderId");
        JSONObject group = goods.getJSONObject("groupBuy");
        if (groupBuy && (group == null || !group.getString("id").equals(groupOrderId))) {
            throw Reply.fail(Reply.ARGS_EMPTY, "拼单信息不存在");
        }
        JSONArray items = new JSONArray();
        items.add(item(goods, sku, count, null));
        return open(request, items, groupBuy, groupBuy ? groupOrderId : null);
    }

    private static JSONObject item(JSONObject goods, JSONObject sku, int count, String unionId) {
        JSONObject item = new JSONObject(true);
        item.put("goodsId", goods.getString("id"));
        item.put("skuId", skuId(sku));
        item.put("productCount", count);
        item.put("productUnionId", unionId);
        return item;
    }

    private static Object open(Request request, JSONArray items, boolean groupBuy, String groupOrderId) throws Reply.Failure {
        Store store = request.store();
        JSONObject checkout = new JSONObject(true);
        String orderKey = store.nextId("k");
        checkout.put("orderKey", orderKey);
        checkout.put("userId", request.requireUser().getString("id"));
        checkout.put("pd", groupBuy);
        checkout.put("groupOrderId", groupOrderId);
        checkout.put("items", items);
        checkout.put("lines", new JSONObject(true));
        checkout.put("gifts", new JSONObject(true));
        ShopApi.state(store, "checkouts").put(orderKey, checkout);
        return confirm(store, checkout, false).entity;
    }

    /** The user's open checkout by orderKey, or the error the app shows. */
    private static JSONObject checkout(Request request, String orderKey) throws Reply.Failure {
        JSONObject checkout = ShopApi.state(request.store(), "checkouts").getJSONObject(orderKey);
        if (checkout == null || !checkout.getString("userId").equals(request.requireUser().getString("id"))) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "订单信息已失效，请重新结算");
        }
        if (checkout.containsKey("groupUuid")) {
            throw Reply.fail(Reply.REPEAT_COMMIT, "订单已提交，请勿重复提交");
        }
        return checkout;
    }

    /**
     * M_ORDER_SELECT_LINE, POST JSON orderKey, orderUuid (the platform group's uuid), lineId:
     * the checkout with that shipping line, which is listed first.
     */
    static Object selectLine(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject checkout = checkout(request, request.require("orderKey"));
        String groupKey = request.require("orderUuid");
        String lineId = request.require("lineId");
        boolean known = false;
        for (JSONObject line : lines(store, groupKey)) {
            known |= lineId.equals(line.getString("lineId"));
        }
        if (!known || !platforms(store, checkout).contains(groupKey)) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "暂无此线路");
        }
        checkout.getJSONObject("lines").put(groupKey, lineId);
        return confirm(store, checkout, false).entity;
    }

    /**
     * M_ORDER_GIFT_LIST, GET orderKey, groupingUuid: GiftBean {giftProducts: [{name,
     * chooseCount, showButton, products: [GiftChildProducts]}]}, the chosen ones productStatus 1.
     */
    static Object gifts(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject checkout = checkout(request, request.require("orderKey"));
        String groupingUuid = request.require("groupingUuid");
        JSONObject rule = giftRule(store, checkout, groupingUuid);
        List<String> chosen = chosenGifts(checkout, groupingUuid, rule);
        JSONArray products = new JSONArray();
        for (JSONObject gift : ShopApi.objects(rule.getJSONArray("gifts"))) {
            JSONObject product = new JSONObject(true);
            product.put("productUnionId", gift.getString("id"));
            product.put("productTitle", gift.getString("title"));
            product.put("productImage", gift.getString("image"));
            product.put("productRMBPrice", "0.00");
            product.put("productCount", 1);
            product.put("productWeight", gift.getString("weight"));
            product.put("productWeightType", "kg");
            product.put("giftGoods", true);
            product.put("productStatus", chosen.contains(gift.getString("id")) ? 1 : 0);
            products.add(product);
        }
        JSONObject group = new JSONObject(true);
        group.put("name", rule.getString("name"));
        group.put("chooseCount", rule.getIntValue("chooseCount"));
        group.put("showButton", false);
        group.put("products", products);
        JSONObject result = new JSONObject(true);
        result.put("giftProducts", new JSONArray(Collections.<Object>singletonList(group)));
        return result;
    }

    /**
     * M_GIFT_CHANGE, POST JSON orderKey, groupingUuid, unionIds [...]: exactly chooseCount gifts
     * of that rule; answers the checkout.
     */
    static Object selectGifts(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject body = ShopApi.body(request);
        JSONObject checkout = checkout(request, request.require("orderKey"));
        String groupingUuid = request.require("groupingUuid");
        JSONObject rule = giftRule(store, checkout, groupingUuid);
        JSONArray ids = body.getJSONArray("unionIds");
        if (ids == null || ids.size() != rule.getIntValue("chooseCount")) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, "请选择" + rule.getIntValue("chooseCount") + "件赠品");
        }
        for (int i = 0; i < ids.size(); i++) {
            if (ShopApi.find(ShopApi.objects(rule.getJSONArray("gifts")), "id", ids.getString(i)) == null) {
                throw Reply.fail(Reply.ARGS_NONEXIST, "赠品不存在");
            }
        }
        checkout.getJSONObject("gifts").put(groupingUuid, ids);
        return confirm(store, checkout, false).entity;
    }

    /** The gift rule a groupingUuid ("platform-ruleId") names, when the checkout earns it. */
    private static JSONObject giftRule(Store store, JSONObject checkout, String groupingUuid) throws Reply.Failure {
        for (JSONObject group : confirm(store, checkout, false).groups) {
            for (JSONObject rule : ShopApi.objects(group.getJSONArray("giftRules"))) {
                if (groupingUuid.equals(group.getString("platformId") + "-" + rule.getString("id"))) {
                    return rule;
                }
            }
        }
        throw Reply.fail(Reply.ARGS_NONEXIST, "没有可选的赠品");
    }

    private static List<String> chosenGifts(JSONObject checkout, String groupingUuid, JSONObject rule) {
        JSONArray chosen = checkout.getJSONObject("gifts").getJSONArray(groupingUuid);
        if (chosen != null) {
            return chosen.toJavaList(String.class);
        }
        List<String> ids = new ArrayList<>();
        JSONArray gifts = rule.getJSONArray("gifts");
        for (int i = 0; i < gifts.size() && i < rule.getIntValue("chooseCount"); i++) {
            ids.add(gifts.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    private static List<String> platforms(Store store, JSONObject checkout) {
        List<String> result = new ArrayList<>();
        for (JSONObject item : ShopApi.objects(checkout.getJSONArray("items"))) {
            JSONObject goods = store.goods(item.getString("goodsId"));
            String platformId = goods == null ? null : goods.getString("platformId");
            if (platformId != null && !result.contains(platformId)) {
                result.add(platformId);
            }
        }
        return result;
    }

    /** The shipping lines of a platform from the seed (a free standard line when it has none). */
    private static List<JSONObject> lines(Store store, String platformId) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray lines = ShopApi.rules(store).getJSONArray("lines");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            JSONArray platformIds = lines.getJSONObject(i).getJSONArray("platformIds");
            if (platformIds != null && platformIds.contains(platformId)) {
                result.add(lines.getJSONObject(i));
            }
        }
        if (result.isEmpty()) {
            JSONObject standard = new JSONObject(true);
            standard.put("lineId", "standard");
            standard.put("lineName", "标准物流");
            standard.put("fee", "0.00");
            result.add(standard);
        }
        return result;
    }

    /** What the checkout comes to: the app's ConfirmOrderEntity and the orders it would make. */
    static class Confirm {
        JSONObject entity;
        List<JSONObject> groups = new ArrayList<>();
        List<JSONObject> orders = new ArrayList<>();
        BigDecimal payPrice = BigDecimal.ZERO;
        int usablePoints;
        int count;
    }

    /**
     * Prices the checkout from the store: per platform the goods, their promotions (and the VIP
     * discount when buying VIP with it), the chosen shipping line's fee (free from its freeOver
     * on) and tax, the gifts earned; then points (100 to the yuan, at most the seed's
     * points.maxRate of the price) and the VIP offer for users who aren't VIP.
     */
    static Confirm confirm(Store store, JSONObject checkout, boolean withVip) {
        JSONObject rules = ShopApi.rules(store);
        JSONObject user = store.user(checkout.getString("userId"));
        JSONObject vipOffer = rules.getJSONObject("vipOffer");
        boolean offerVip = vipOffer != null && !user.getBooleanValue("vip") && !checkout.getBooleanValue("pd");
        BigDecimal vipDiscount = withVip && offerVip ? ShopApi.money(vipOffer.getString("discount")) : BigDecimal.ZERO;
        Confirm confirm = new Confirm();
        JSONArray orderList = new JSONArray();
        BigDecimal goodsPrice = BigDecimal.ZERO;
        for (String platformId : platforms(store, checkout)) {
            JSONObject platform = store.platform(platformId);
            Map<String, List<BigDecimal>> pieces = new LinkedHashMap<>();
            JSONArray products = new JSONArray();
            JSONArray goodsList = new JSONArray();
            BigDecimal goodsTotal = BigDecimal.ZERO;
            BigDecimal originalTotal = BigDecimal.ZERO;
            for (JSONObject item : ShopApi.objects(checkout.getJSONArray("items"))) {
                JSONObject goods = store.goods(item.getString("goodsId"));
                if (goods == null || !platformId.equals(goods.getString("platformId"))) {
                    continue;
                }
                JSONObject sku = ShopApi.sku(goods, item.getString("skuId"));
                BigDecimal price = checkout.getBooleanValue("pd") ? groupPrice(goods, sku) : price(goods, sku);
                int count = item.getIntValue("productCount");
                String promotion = goods.getString("id") + "\n"
                        + (goods.getString("promotion") == null ? "" : goods.getString("promotion"));
                if (!pieces.containsKey(promotion)) {
                    pieces.put(promotion, new ArrayList<BigDecimal>());
                }
                for (int i = 0; i < count; i++) {
                    pieces.get(promotion).add(price);
                }
                goodsTotal = goodsTotal.add(price.multiply(new BigDecimal(count)));
                BigDecimal original = ShopApi.money(goods.getString("originalPrice"));
                originalTotal = originalTotal.add(original.multiply(new BigDecimal(count)));
                confirm.count += count;
                JSONObject product = new JSONObject(true);
                product.put("title", goods.getString("title"));
                product.put("subTitle", sku == null ? null : sku.getString("descr"));
                product.put("image", ShopApi.image(goods));
                product.put("rmbPrice", ShopApi.fmt(price));
                product.put("count", count);
                products.add(product);
                JSONObject orderGoods = new JSONObject(true);
                orderGoods.put("goodsId", goods.getString("id"));
                orderGoods.put("skuId", skuId(sku));
                orderGoods.put("productUnionId", item.getString("productUnionId"));
                orderGoods.put("title", goods.getString("title"));
                orderGoods.put("skuInfo", sku == null ? null : sku.getString("descr"));
                orderGoods.put("image", ShopApi.image(goods));
                orderGoods.put("url", goods.getString("url"));
                orderGoods.put("price", ShopApi.fmt(price));
                orderGoods.put("goodsNumber", count);
                goodsList.add(orderGoods);
            }
            BigDecimal favorable = BigDecimal.ZERO;
            for (Map.Entry<String, List<BigDecimal>> entry : pieces.entrySet()) {
                String text = entry.getKey().split("\n", 2)[1];
                favorable = favorable.add((BigDecimal) promotion(text, entry.getValue()).get("favorable"));
            }
            BigDecimal afterPromotion = goodsTotal.subtract(favorable);
            favorable = favorable.add(ShopApi.round(afterPromotion.multiply(vipDiscount)));
            BigDecimal net = goodsTotal.subtract(favorable);
            goodsPrice = goodsPrice.add(net);

            JSONArray giftGroups = new JSONArray();
            JSONArray earned = new JSONArray();
            JSONArray giftRules = rules.getJSONArray("giftRules");
            for (int r = 0; giftRules != null && r < giftRules.size(); r++) {
                JSONObject rule = giftRules.getJSONObject(r);
                if (!platformId.equals(rule.getString("platformId"))
                        || afterPromotion.compareTo(ShopApi.money(rule.getString("threshold"))) < 0) {
                    continue;
                }
                earned.add(rule);
                String groupingUuid = platformId + "-" + rule.getString("id");
                JSONArray giftProducts = new JSONArray();
                for (String giftId : chosenGifts(checkout, groupingUuid, rule)) {
                    JSONObject gift = ShopApi.find(ShopApi.objects(rule.getJSONArray("gifts")), "id", giftId);
                    JSONObject product = new JSONObject(true);
                    product.put("gift", true);
                    product.put("title", gift.getString("title"));
                    product.put("image", gift.getString("image"));
                    product.put("rmbPrice", "0.00");
                    product.put("count", 1);
                    product.put("weight", gift.getString("weight"));
                    product.put("weightUnit", "kg");
                    if (giftProducts.isEmpty() && rule.getJSONArray("gifts").size() > rule.getIntValue("chooseCount")) {
                        JSONObject choose = new JSONObject(true);
                        choose.put("title", "更换赠品");
                        JSONObject param = new JSONObject(true);
                        param.put("groupingUuid", groupingUuid);
                        param.put("orderKey", checkout.getString("orderKey"));
                        JSONObject forwardUrl = new JSONObject(true);
                        forwardUrl.put("param", param);
                        choose.put("forwardUrl", forwardUrl);
                        product.put("giftChooseForward", choose);
                    }
                    giftProducts.add(product);
                    JSONObject orderGift = new JSONObject(true);
                    orderGift.put("giftId", giftId);
                    orderGift.put("title", gift.getString("title"));
                    orderGift.put("image", gift.getString("image"));
                    orderGift.put("price", "0.00");
                    orderGift.put("goodsNumber", 1);
                    orderGift.put("giftGoods", true);
                    goodsList.add(orderGift);
                }
                JSONObject giftGroup = new JSONObject(true);
                giftGroup.put("gift", true);
                giftGroup.put("giftLabel", "赠品");
                giftGroup.put("giftDescr", rule.getString("name"));
                giftGroup.put("products", giftProducts);
                giftGroups.add(giftGroup);
            }
            JSONArray productGroups = new JSONArray();
            JSONObject goodsGroup = new JSONObject(true);
            goodsGroup.put("gift", false);
            goodsGroup.put("products", products);
            productGroups.add(goodsGroup);
            productGroups.addAll(giftGroups);
            JSONObject pack = new JSONObject(true);
            pack.put("name", "包裹1");
            pack.put("productGroups", productGroups);

            List<JSONObject> available = lines(store, platformId);
            String chosenId = checkout.getJSONObject("lines").getString(platformId);
            JSONObject chosen = ShopApi.find(available, "lineId", chosenId);
            if (chosen != null) {
                available.remove(chosen);
                available.add(0, chosen);
            }
            JSONArray lineBeans = new JSONArray();
            BigDecimal orderTotal = null;
            JSONObject order = new JSONObject(true);
            for (JSONObject line : available) {
                BigDecimal fee = ShopApi.money(line.getString("fee"));
                boolean free = line.containsKey("freeOver") && net.compareTo(ShopApi.money(line.getString("freeOver"))) >= 0;
                BigDecimal tariff = ShopApi.round(net.multiply(ShopApi.money(line.getString("taxRate"))));
                BigDecimal total = net.add(free ? BigDecimal.ZERO : fee).add(tariff);
                JSONObject bean = new JSONObject(true);
                bean.put("lineId", line.getString("lineId"));
                bean.put("lineName", line.getString("lineName"));
                bean.put("lineNameLabel", line.getString("lineNameLabel"));
                bean.put("lineLogisticsDescr", line.getString("descr"));
                bean.put("feeName", "运费");
                bean.put("fee", ShopApi.fmt(free ? BigDecimal.ZERO : fee));
                bean.put("originalFee", ShopApi.fmt(fee));
                bean.put("feeDiscountDescr", free ? "满" + line.getString("freeOver") + "包邮" : null);
                bean.put("tariffName", "税费");
                bean.put("tariff", ShopApi.fmt(tariff));
                bean.put("tariffDescr", "¥" + ShopApi.fmt(tariff));
                bean.put("totalGoodsPrice", ShopApi.fmt(net));
                bean.put("packs", new JSONArray(Collections.<Object>singletonList(pack)));
                bean.put("selected", orderTotal == null);
                lineBeans.add(bean);
                if (orderTotal == null) {
                    orderTotal = total;
                    order.put("deliverLine", line);
                    order.put("postage", ShopApi.fmt(free ? BigDecimal.ZERO : fee));
                    order.put("tarriff", ShopApi.fmt(tariff));
                }
            }
            JSONObject orderBean = new JSONObject(true);
            orderBean.put("uuid", platformId);
            orderBean.put("pd", checkout.getBooleanValue("pd"));
            orderBean.put("countryLogo", platform.getString("logo"));
            JSONObject shipper = new JSONObject(true);
            shipper.put("title", platform.getString("name") + " · " + platform.getString("country") + "发货");
            JSONObject shipperUrl = new JSONObject(true);
            shipperUrl.put("url", "http://" + platform.getString("domain") + "/");
            shipper.put("forwardUrl", shipperUrl);
            orderBean.put("shipperForward", shipper);
            orderBean.put("totalGoodsPriceName", "商品金额");
            orderBean.put("totalGoodsPrice", ShopApi.fmt(net));
            orderBean.put("totalGoodsOriginalPrice", ShopApi.fmt(originalTotal.max(goodsTotal)));
            orderBean.put("totalPrice", ShopApi.fmt(orderTotal));
            orderBean.put("lines", lineBeans);
            orderList.add(orderBean);

            order.put("platformId", platformId);
            order.put("shipper", platform.getString("name"));
            order.put("price", ShopApi.fmt(goodsTotal));
            order.put("favorablePrice", ShopApi.fmt(favorable));
            order.put("payPrice", ShopApi.fmt(orderTotal));
            order.put("goods", goodsList);
            confirm.orders.add(order);
            JSONObject group = new JSONObject(true);
            group.put("platformId", platformId);
            group.put("giftRules", earned);
            confirm.groups.add(group);
            confirm.payPrice = confirm.payPrice.add(orderTotal);
        }
        if (withVip && offerVip) {
            confirm.payPrice = confirm.payPrice.add(ShopApi.money(vipOffer.getString("price")));
        }
        confirm.usablePoints = usablePoints(store, user, confirm.payPrice);
        JSONObject entity = new JSONObject(true);
        entity.put("orderKey", checkout.getString("orderKey"));
        entity.put("totalGoodsPrice", ShopApi.fmt(goodsPrice));
        entity.put("totalPrice", ShopApi.fmt(confirm.payPrice));
        entity.put("summarise", summarise(confirm));
        if (offerVip && !withVip) {
            entity.put("summariseWithVip", summarise(confirm(store, checkout, true)));
            JSONObject vipOrder = new JSONObject(true);
            vipOrder.put("showType", 1);
            vipOrder.put("title", vipOffer.getString("title"));
            JSONObject style = Store.copy(vipOffer.getJSONObject("vipStyle"));
            JSONObject rebate = style.getJSONObject("rebateVip");
            if (rebate != null) {
                BigDecimal saving = ShopApi.money(entity.getString("totalPrice"))
                        .subtract(ShopApi.money(entity.getJSONObject("summariseWithVip").getString("payPrice")))
                        .add(ShopApi.money(vipOffer.getString("price")));
                rebate.put("price", "¥" + vipOffer.getString("price"));
                rebate.put("favorablePrice", "¥" + ShopApi.fmt(saving));
            }
            vipOrder.put("vipStyle", style);
            entity.put("vipOrderList", new JSONArray(Collections.<Object>singletonList(vipOrder)));
        }
        JSONObject points = new JSONObject(true);
        points.put("offset", String.valueOf(confirm.usablePoints));
        entity.put("points", points);
        JSONObject otherMap = new JSONObject(true);
        otherMap.put("promisePicc", rules.getString("promisePicc"));
        otherMap.put("piccIconUrl", rules.getString("piccIconUrl"));
        otherMap.put("vip", user.getBooleanValue("vip"));
        entity.put("otherMap", otherMap);
        entity.put("payPlatformList", Store.copy(rules.getJSONArray("payPlatforms")));
        entity.put("orderList", orderList);
        confirm.entity = entity;
        return confirm;
    }

    private static JSONObject summarise(Confirm confirm) {
        BigDecimal pointsPrice = new BigDecimal(confirm.usablePoints).divide(ShopApi.HUNDRED, 2, RoundingMode.DOWN);
        JSONObject summarise = new JSONObject(true);
        summarise.put("payPrice", ShopApi.fmt(confirm.payPrice));
        summarise.put("payPoints", confirm.usablePoints);
        summarise.put("points", confirm.usablePoints);
        summarise.put("pointsPayPrice", ShopApi.fmt(pointsPrice));
        summarise.put("moneyPayPrice", ShopApi.fmt(confirm.payPrice.subtract(pointsPrice)));
        summarise.put("totalCount", confirm.count);
        summarise.put("defaultPointsChecked", confirm.usablePoints > 0);
        summarise.put("returnPointsDescr", String.valueOf(returnPoints(confirm.payPrice.subtract(pointsPrice))));
        return summarise;
    }

    /** Points a user may put towards a price: all they have, up to points.maxRate of it. */
    static int usablePoints(Store store, JSONObject user, BigDecimal price) {
        if (user == null) {
            return 0;
        }
        JSONObject points = ShopApi.rules(store).getJSONObject("points");
        BigDecimal rate = points == null ? BigDecimal.ZERO : ShopApi.money(points.getString("maxRate"));
        int cap = price.multiply(rate).multiply(ShopApi.HUNDRED).setScale(0, RoundingMode.DOWN).intValue();
        return Math.max(0, Math.min(user.getIntValue("points"), cap));
    }

    /** Points an order earns once paid: one for each whole yuan paid. */
    static int returnPoints(BigDecimal paid) {
        return paid.setScale(0, RoundingMode.DOWN).intValue();
    }

    /* ---------------------------------------------------------------- submit and pay */

    /**
     * M_CONFIRM_ORDER_PAY / M_CONFIRM_ORDER_BILL_PAY, POST JSON MSubmitOrdersParam {addressId,
     * orderKey, vipOrder {checked}, [payPoints], payment {payType, defaultBank}}: makes the order
     * group (one order per platform, a VIP order when VIP is bought with it) waiting for payment,
     * takes its lines out of the cart, reserves the stock and the points used. Answers the pay
     * parameters as JSON text {orderInfo, success_return "orderId=..&points=..", amount} for the
     * chosen payment service (17 Alipay, 18 WeChat); the amount is always above zero.
     */
    static Object pay(Request request, boolean groupBuy) throws Reply.Failure {
        Store store = request.store();
        JSONObject body = ShopApi.body(request);
        JSONObject user = request.requireUser();
        JSONObject checkout = checkout(request, request.require("orderKey"));
        if (checkout.getBooleanValue("pd") != groupBuy) {
            throw Reply.fail(Reply.ARGS_INVALID, groupBuy ? "该订单不是拼单订单" : "拼单订单请从拼单页提交");
        }
        String userId = user.getString("id");
        String addressId = body.getString("addressId");
        JSONObject address = ShopProfile.empty(addressId) ? null : ShopProfile.address(store, userId, addressId);
        if (address == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "请填写收货地址");
        }
        if (address.getString("idCard") == null || !address.getString("idCard").matches("\\d{17}[\\dXx]")) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, "收货人身份信息不完整，请完善收货地址");
        }
        JSONObject payment = body.getJSONObject("payment");
        int payType = payment == null ? 0 : payment.getIntValue("payType");
        JSONArray ways = ShopApi.rules(store).getJSONArray("payPlatforms");
        if (ShopApi.find(ShopApi.objects(ways), "payType",
                String.valueOf(payType)) == null) {
            throw Reply.fail(Reply.ARGS_ERR, "请选择支付方式");
        }
        List<JSONObject> items = ShopApi.objects(checkout.getJSONArray("items"));
        for (JSONObject item : items) {
            JSONObject goods = store.goods(item.getString("goodsId"));
            JSONObject sku = goods == null ? null : ShopApi.sku(goods, item.getString("skuId"));
            if (goods == null || sku == null && item.getString("skuId") != null) {
                throw Reply.fail(Reply.ARGS_CHECK_ERR, "商品已下架，请重新结算");
            }
            checkStock(goods, sku, item.getIntValue("productCount"));
        }
        JSONObject vipOrder = body.getJSONObject("vipOrder");
        boolean vip = vipOrder != null && "1".equals(vipOrder.getString("checked"));
        Confirm confirm = confirm(store, checkout, vip);
        int payPoints = 0;
        if (!ShopProfile.empty(body.getString("payPoints"))) {
            payPoints = ShopApi.money(body.getString("payPoints")).intValue();
            if (payPoints < 0 || payPoints > confirm.usablePoints) {
                throw Reply.fail(Reply.ARGS_CHECK_ERR, "积分不足或超过可抵扣上限");
            }
        }
        BigDecimal amount = confirm.payPrice.subtract(new BigDecimal(payPoints).divide(ShopApi.HUNDRED, 2, RoundingMode.DOWN));

        JSONObject group = ShopOrders.create(store, user, checkout, confirm, address, vip, payPoints, amount, payType);
        for (JSONObject item : items) {
            JSONObject goods = store.goods(item.getString("goodsId"));
            JSONObject sku = ShopApi.sku(goods, item.getString("skuId"));
            JSONObject holder = sku != null ? sku : goods;
            if (holder.containsKey("inventory")) {
                holder.put("inventory", holder.getIntValue("inventory") - item.getIntValue("productCount"));
            }
            JSONObject line = ShopApi.find(store.userData(userId).cart, "productUnionId", item.getString("productUnionId"));
            if (line != null) {
                store.userData(userId).cart.remove(line);
            }
        }
        user.put("points", user.getIntValue("points") - payPoints);
        checkout.put("groupUuid", group.getString("groupUuid"));

        String orderNo = group.getString("groupUuid");
        JSONObject result = new JSONObject(true);
        result.put("orderInfo", payType == 18 ? weChatPayInfo(orderNo, amount) : aliPayInfo(orderNo, amount));
        result.put("success_return", "orderId=" + orderNo + "&points=" + group.getIntValue("returnPoints"));
        result.put("amount", ShopApi.fmt(amount));
        return result.toJSONString();
    }

    /** The Alipay app order string (unsigned: the payment service here never takes it). */
    private static String aliPayInfo(String orderNo, BigDecimal amount) {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", orderNo);
        biz.put("total_amount", ShopApi.fmt(amount));
        biz.put("subject", "海淘订单" + orderNo);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        // The order string goes out with an empty sign and a placeholder app_id, unlike a live
        // Alipay app order string, which must carry the merchant's app_id and an RSA2 signature
        // over its parameters before the Alipay SDK will take it.
        return "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + JSON.toJSONString(biz)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0&sign=";
    }

    /** The WeChat pay request (WechatPayResp) with the order number and total it is for. */
    private static String weChatPayInfo(String orderNo, BigDecimal amount) {
        JSONObject info = new JSONObject(true);
        info.put("appid", "YOUR_WECHAT_APP_ID");
        info.put("partnerid", "YOUR_WECHAT_MCH_ID");
        // The prepayid is built from the order number here, unlike WeChat Pay, where it comes back
        // from WeChat's unified-order call.
        info.put("prepayid", "wx" + orderNo);
        info.put("noncestr", Store.md5(orderNo).substring(0, 16));
        info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.put("package", "Sign=WXPay");
        // The sign stays empty and appid and partnerid are placeholders, unlike a live WeChat Pay
        // request, which the WeChat SDK only accepts with the merchant's ids and a signature over
        // these fields.
        info.put("sign", "");
        info.put("orderId", orderNo);
        info.put("totalPrice", "¥" + ShopApi.fmt(amount));
        return info.toJSONString();
    }
}
