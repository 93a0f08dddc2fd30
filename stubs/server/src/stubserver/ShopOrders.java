/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The user's orders (m app/forward/99601..99604, order order/*) and their after-sale: cancel,
 * delete, confirm receipt, refund, return with photos and express, evaluation, the pay share.
 * <p>
 * An order group (one submit) is kept in UserData.orders, newest first, as {groupUuid,
 * createdTime, payLink, payType, payPrice (money to pay), payPoints, returnPoints, goodsNumber,
 * pd, groupOrderId, vip, payTime, address, orders: [{orderId, orderUuid, type (0 plain, 2 VIP,
 * 5 group buy), shipper, deliverLine, price, favorablePrice, postage, tarriff, payPrice, goods:
 * [{goodsUuid, goodsId, skuId, title, image, url, price, goodsNumber, giftGoods, status,
 * preOptStatus, evaluateId, flow, refund, returned, ...}]}]}.
 * <p>
 * The goods' status drives everything. Its codes are the app's OrderStatus (WaitPay 1,
 * CancelOrder 9, Close 10) and CVOrderProductDetailView's (shipped 3, received 4, return agreed
 * 7), with the steps between. A group waits for payment while its goods are WAIT_PAY; nothing
 * here pays one, so a test that wants a paid order sets its goods to WAIT_SHIP (and payTime) in
 * the store, as the payment callback would. Shipping (SHIPPED), agreeing to a return
 * (RETURN_AGREED) and refunding (REFUNDED) are the shop's steps too. The seed user's orders
 * (data.json, users[].orders) start past those steps: paid, shipped, received, refund asked,
 * return agreed.
 */
public class ShopOrders {

    static final int WAIT_PAY = 1;
    static final int WAIT_SHIP = 2;
    static final int SHIPPED = 3;
    static final int RECEIVED = 4;
    static final int REFUND_APPLIED = 5;
    static final int RETURN_APPLIED = 6;
    static final int RETURN_AGREED = 7;
    static final int RETURN_SENT = 8;
    static final int CANCEL_ORDER = 9;
    static final int CLOSE = 10;
    static final int REFUNDED = 11;
    /** OrderStatusType values of the per-goods lists (MQueryOrdersParam). */
    static final int TYPE_WAIT_SHIP = 1;
    static final int TYPE_ALREADY_SHIP = 2;
    static final int TYPE_REFUND_SALE = 3;
    static final int TYPE_WAIT_EVALUATE = 4;
    private static final String[] STATUS_TEXT = {"", "待付款", "待发货", "已发货", "已签收", "退款申请中", "退货申请中",
            "卖家已同意退货", "退货已寄出", "已取消", "已关闭", "已退款"};
    private static final int MAX_IMAGES = 5;
    private static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        server.route("m", "app/forward/99603", true, request -> orderList(request, false));
        server.route("m", "app/forward/99604/v1", true, request -> orderList(request, true));
        server.route("m", "app/forward/99601", true, ShopOrders::detail);
        server.route("m", "app/forward/99602", true, ShopOrders::billDetail);
        server.route("order", "order/group/page/logined", true, ShopOrders::groups);
        server.route("order", "order/goods/page/logined", true, ShopOrders::goodsPage);
        server.route("order", "order/group/cancel/logined", true, ShopOrders::cancel);
        server.route("order", "order/group/delete/logined", true, ShopOrders::delete);
        server.route("order", "order/goods/received/logined", true, ShopOrders::confirmReceipt);
        server.route("order", "order/goods/detail/logined", true, ShopOrders::goodsDetail);
        server.route("order", "order/refund/goods/save", true, request -> refund(request, false));
        server.route("order", "order/refund/goods/received/logined", true, request -> refund(request, true));
        server.route("order", "order/return/goods/application/save", true, ShopOrders::returnGoods);
        server.route("order", "order/refund/goods/image/multipart/logined", true, request -> upload(request, "refundImages"));
        server.route("order", "order/return/goods/image/multipart/logined", true, request -> upload(request, "returnImages"));
        server.route("order", "order/refund/goods/image/delete", true, request -> deleteImage(request, "refundImages"));
        server.route("order", "order/return/goods/image/delete", true, request -> deleteImage(request, "returnImages"));
        server.route("order", "order/return/goods/logined", true, ShopOrders::returnInfo);
        server.route("order", "order/return/goods/express/save", true, ShopOrders::express);
        server.route("ubehavior", "user/comm/order", true, ShopOrders::evaluate);
        server.route("share", "share/create", true, ShopOrders::shareEvent);
    }

    /* ---------------------------------------------------------------- making orders */

    /** Makes the order group of a submitted checkout (priced by confirm) and keeps it first. */
    static JSONObject create(Store store, JSONObject user, JSONObject checkout, ShopCart.Confirm confirm,
                             JSONObject address, boolean vip, int payPoints, BigDecimal amount, int payType) {
        long now = System.currentTimeMillis();
        JSONObject group = new JSONObject(true);
        // a group-buy order's number starts with 7: the app's pay result tells group orders by it
        String groupUuid = (checkout.getBooleanValue("pd") ? "7" : "HT") + day(now).replace("-", "") + ShopApi.serial(store);
        group.put("groupUuid", groupUuid);
        group.put("createdTime", now);
        group.put("payLink", "http://m" + StubServer.DOMAIN + "/app/pay/cashier.html?groupUuid=" + groupUuid);
        group.put("payType", payType);
        group.put("payPrice", ShopApi.fmt(amount));
        group.put("payPoints", payPoints);
        group.put("returnPoints", ShopCart.returnPoints(amount));
        group.put("goodsNumber", confirm.count);
        group.put("pd", checkout.getBooleanValue("pd"));
        group.put("groupOrderId", checkout.getString("groupOrderId"));
        group.put("vip", vip);
        group.put("payTime", 0);
        group.put("address", Store.copy(address));
        JSONArray orders = new JSONArray();
        List<JSONObject> made = new ArrayList<>(confirm.orders);
        JSONObject vipOffer = ShopApi.rules(store).getJSONObject("vipOffer");
        if (vip && vipOffer != null && !user.getBooleanValue("vip")) {
            JSONObject order = new JSONObject(true);
            order.put("shipper", "会员中心");
            order.put("price", vipOffer.getString("price"));
            order.put("favorablePrice", "0.00");
            order.put("payPrice", vipOffer.getString("price"));
            JSONObject goods = new JSONObject(true);
            goods.put("title", vipOffer.getString("title"));
            goods.put("image", vipOffer.getString("image"));
            goods.put("price", vipOffer.getString("price"));
            goods.put("goodsNumber", 1);
            goods.put("vip", true);
            order.put("goods", new JSONArray(Collections.<Object>singletonList(goods)));
            order.put("type", 2);
            made.add(order);
        }
        for (JSONObject priced : made) {
            JSONObject order = Store.copy(priced);
            order.put("orderId", String.valueOf(ShopApi.serial(store)));
            order.put("orderUuid", "O" + groupUuid.substring(2) + orders.size());
            if (!order.containsKey("type")) {
                order.put("type", checkout.getBooleanValue("pd") ? 5 : 0);
            }
            JSONObject line = order.getJSONObject("deliverLine");
            if (line != null) {
                JSONObject deliverLine = new JSONObject(true);
                deliverLine.put("lineId", line.getString("lineId"));
                deliverLine.put("name", line.getString("lineName"));
                order.put("deliverLine", deliverLine);
            }
            order.put("foreignPostage", "0.00");
            order.put("returnPointsDescr", String.valueOf(ShopCart.returnPoints(ShopApi.money(order.getString("payPrice")))));
            for (JSONObject goods : goods(order)) {
                goods.put("goodsUuid", "G" + ShopApi.serial(store));
                goods.put("status", WAIT_PAY);
                goods.put("preOptStatus", 0);
                goods.put("evaluateId", 0);
                goods.put("flow", new JSONArray());
            }
            orders.add(order);
        }
        group.put("orders", orders);
        store.userData(user.getString("id")).orders.add(0, group);
        return group;
    }

    /* ---------------------------------------------------------------- lookups */

    private static List<JSONObject> groupsOf(Request request) throws Reply.Failure {
        return ShopApi.data(request).orders;
    }

    private static List<JSONObject> orders(JSONObject group) {
        return ShopApi.objects(group.getJSONArray("orders"));
    }

    private static List<JSONObject> goods(JSONObject order) {
        return ShopApi.objects(order.getJSONArray("goods"));
    }

    /** WAIT_PAY while any goods waits for payment, CLOSE when all are closed, else WAIT_SHIP (paid). */
    static int groupStatus(JSONObject group) {
        boolean closed = true;
        for (JSONObject order : orders(group)) {
            for (JSONObject goods : goods(order)) {
                if (goods.getIntValue("status") == WAIT_PAY) {
                    return WAIT_PAY;
                }
                closed &= goods.getIntValue("status") == CLOSE;
            }
        }
        return closed ? CLOSE : WAIT_SHIP;
    }

    /** A group may be deleted once nothing is under way: all its goods closed, received or refunded. */
    private static boolean deletable(JSONObject group) {
        for (JSONObject order : orders(group)) {
            for (JSONObject goods : goods(order)) {
                int status = goods.getIntValue("status");
                if (status != CLOSE && status != RECEIVED && status != REFUNDED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static JSONObject group(Request request, String groupUuid) throws Reply.Failure {
        JSONObject group = ShopApi.find(groupsOf(request), "groupUuid", groupUuid);
        if (group == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "订单不存在");
        }
        return group;
    }

    /** [group, order] of the user's order with that orderId or orderUuid. */
    private static JSONObject[] order(Request request, String key, String id) throws Reply.Failure {
        for (JSONObject group : groupsOf(request)) {
            for (JSONObject order : orders(group)) {
                if (id.equals(order.getString(key))) {
                    return new JSONObject[]{group, order};
                }
            }
        }
        throw Reply.fail(Reply.ARGS_NONEXIST, "订单不存在");
    }

    /** [group, order, goods] of the user's goods with that goodsUuid. */
    private static JSONObject[] goods(Request request, String goodsUuid) throws Reply.Failure {
        for (JSONObject group : groupsOf(request)) {
            for (JSONObject order : orders(group)) {
                for (JSONObject goods : goods(order)) {
                    if (goodsUuid.equals(goods.getString("goodsUuid"))) {
                        return new JSONObject[]{group, order, goods};
                    }
                }
            }
        }
        throw Reply.fail(Reply.ARGS_NONEXIST, "订单商品不存在");
    }

    /* ---------------------------------------------------------------- views */

    private static String statusText(JSONObject goods) {
        int status = goods.getIntValue("status");
        if (status == CLOSE && goods.getIntValue("preOptStatus") == CANCEL_ORDER) {
            return STATUS_TEXT[CANCEL_ORDER];
        }
        return status > 0 && status < STATUS_TEXT.length ? STATUS_TEXT[status] : "";
    }

    /** What after-sale the goods allows: REFUND before shipping, RETURN_REFUND once shipped. */
    private static String allowRefund(JSONObject goods) {
        if (goods.getBooleanValue("giftGoods") || goods.getBooleanValue("vip")) {
            return "NOT_ALLOWED";
        }
        int status = goods.getIntValue("status");
        return status == WAIT_SHIP ? "REFUND" : status == SHIPPED || status == RECEIVED ? "RETURN_REFUND" : "NOT_ALLOWED";
    }

    /** A goods of an order as MOrderGoodsListEntity / MOrderNoGroupResponse.ContentEntity. */
    private static JSONObject goodsView(JSONObject group, JSONObject order, JSONObject goods) {
        JSONObject view = new JSONObject(true);
        view.put("id", goods.getString("goodsUuid"));
        view.put("goodsUuid", goods.getString("goodsUuid"));
        view.put("orderId", order.getString("orderId"));
        view.put("goodsName", goods.getString("title"));
        view.put("goodsNumber", goods.getIntValue("goodsNumber"));
        view.put("price", goods.getString("price"));
        view.put("giftGoods", goods.getBooleanValue("giftGoods"));
        view.put("status", goods.getIntValue("status"));
        view.put("optStatus", goods.getIntValue("status"));
        view.put("preOptStatus", goods.getIntValue("preOptStatus"));
        view.put("statusDescr", statusText(goods));
        view.put("optStatusDescr", statusText(goods));
        view.put("allowRefund", allowRefund(goods));
        view.put("evaluateId", goods.getIntValue("evaluateId"));
        view.put("createdTime", group.getLongValue("createdTime"));
        JSONObject item = new JSONObject(true);
        item.put("goodsId", goods.getString("goodsId"));
        item.put("imgUrl", goods.getString("image"));
        item.put("url", goods.getString("url"));
        item.put("price", goods.getString("price"));
        view.put("goods", item);
        return view;
    }

    /** The red-envelope share of a paid group (MShare / orderShare), null before payment. */
    private static JSONObject share(Store store, JSONObject group) {
        int status = groupStatus(group);
        if (status == WAIT_PAY || status == CLOSE) {
            return null;
        }
        JSONObject share = new JSONObject(true);
        share.put("show", true);
        share.put("title", "我在海淘下单啦，送你一个购物红包");
        share.put("subTitle", "好友领取后，你也能获得积分奖励");
        share.put("text", "海淘购物红包");
        share.put("image", store.imageUrl("share-red-envelope_300x300"));
        share.put("subImage", store.imageUrl("red-envelope_120x120"));
        share.put("popImage", store.imageUrl("red-envelope-pop_600x800"));
        String url = "http://www" + StubServer.DOMAIN + "/redpacket.html?groupUuid=" + group.getString("groupUuid");
        share.put("url", url);
        share.put("shareUrl", url);
        share.put("type", 2);
        return share;
    }

    /**
     * M_ORDER_LIST (all) / M_BILL_ORDER_LIST (group buys), GET page, pageSize: OrderListEntity
     * {content: [groups newest first]}; content is empty on the first page without orders, data
     * null past the end.
     */
    static Object orderList(Request request, boolean bill) throws Reply.Failure {
        Store store = request.store();
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject group : groupsOf(request)) {
            if (!bill || group.getBooleanValue("pd")) {
                groups.add(group);
            }
        }
        int page = request.intParam("page", 1);
        List<JSONObject> shown = Store.page(groups, page, request.intParam("pageSize", PAGE_SIZE));
        if (shown == null && page > 1) {
            return null;
        }
        JSONArray content = new JSONArray();
        for (JSONObject group : shown == null ? new ArrayList<JSONObject>() : shown) {
            JSONObject bean = new JSONObject(true);
            bean.put("groupUuid", group.getString("groupUuid"));
            bean.put("status", groupStatus(group));
            bean.put("payLink", group.getString("payLink"));
            bean.put("payPrice", group.getString("payPrice"));
            bean.put("payPoint", group.getIntValue("payPoints") == 0 ? null : String.valueOf(group.getIntValue("payPoints")));
            bean.put("goodsNumber", group.getIntValue("goodsNumber"));
            bean.put("deletable", deletable(group));
            bean.put("share", share(store, group));
            JSONArray data = new JSONArray();
            for (JSONObject order : orders(group)) {
                JSONObject orderBean = new JSONObject(true);
                orderBean.put("orderId", order.getString("orderId"));
                orderBean.put("orderUuid", order.getString("orderUuid"));
                orderBean.put("type", order.getIntValue("type"));
                orderBean.put("shiper", order.getString("shipper"));
                JSONObject line = order.getJSONObject("deliverLine");
                orderBean.put("deliverLineName", line == null ? null : line.getString("name"));
                JSONArray goodsBeans = new JSONArray();
                for (JSONObject goods : goods(order)) {
                    JSONObject goodsBean = new JSONObject(true);
                    goodsBean.put("title", goods.getString("title"));
                    goodsBean.put("image", goods.getString("image"));
                    goodsBean.put("goodsPrice", goods.getString("price"));
                    goodsBean.put("goodsNumber", goods.getIntValue("goodsNumber"));
                    goodsBean.put("giftGoods", goods.getBooleanValue("giftGoods"));
                    goodsBean.put("status", goods.getIntValue("status"));
                    goodsBean.put("optStatus", goods.getIntValue("status"));
                    goodsBean.put("preOptStatus", goods.getIntValue("preOptStatus"));
                    goodsBean.put("statusDescr", statusText(goods));
                    goodsBean.put("optStatusDescr", statusText(goods));
                    goodsBeans.add(goodsBean);
                }
                orderBean.put("data", goodsBeans);
                data.add(orderBean);
            }
            bean.put("data", data);
            content.add(bean);
        }
        JSONObject result = new JSONObject(true);
        result.put("content", content);
        return result;
    }

    /**
     * M_GROUP_ORDER_INFO, GET pageNo, pageSize, deepth[, status]: MOrderResponse {content:
     * [{groupUuid, status, payLink, payPrice, realPayPoints, goodsNumber, deletable, orderList:
     * [{shipper, deliverLine, orderGoodsList}]}], pageNo, pageSize, lastPage}; status filters by
     * the group's status.
     */
    static Object groups(Request request) throws Reply.Failure {
        String status = request.param("status");
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject group : groupsOf(request)) {
            if (ShopProfile.empty(status) || String.valueOf(groupStatus(group)).equals(status.trim())) {
                groups.add(group);
            }
        }
        JSONArray content = new JSONArray();
        JSONObject result = paged(request, groups, content);
        for (int i = 0; i < content.size(); i++) {
            JSONObject group = content.getJSONObject(i);
            JSONObject bean = new JSONObject(true);
            bean.put("groupUuid", group.getString("groupUuid"));
            bean.put("status", groupStatus(group));
            bean.put("payLink", group.getString("payLink"));
            bean.put("payPrice", group.getString("payPrice"));
            bean.put("realPayPoints", group.getIntValue("payPoints"));
            bean.put("goodsNumber", group.getIntValue("goodsNumber"));
            bean.put("deletable", deletable(group));
            JSONArray orderList = new JSONArray();
            for (JSONObject order : orders(group)) {
                JSONObject orderBean = new JSONObject(true);
                orderBean.put("shipper", order.getString("shipper"));
                orderBean.put("deliverLine", deliverLine(order));
                JSONArray goodsList = new JSONArray();
                for (JSONObject goods : goods(order)) {
                    goodsList.add(goodsView(group, order, goods));
                }
                orderBean.put("orderGoodsList", goodsList);
                orderList.add(orderBean);
            }
            bean.put("orderList", orderList);
            content.set(i, bean);
        }
        return result;
    }

    private static JSONObject deliverLine(JSONObject order) {
        JSONObject line = order.getJSONObject("deliverLine");
        JSONObject result = new JSONObject(true);
        result.put("name", line == null ? "无" : line.getString("name"));
        return result;
    }

    /**
     * M_ORDER_GOODS_INFO, GET pageNo, pageSize, deepth, statusType: MOrderNoGroupResponse
     * {content: [goods], pageNo, pageSize, lastPage} for the 待发货 (WaitShip), 已发货
     * (AlreadyShip), 退款售后 (RefundSale) and 待评价 (WaitEvaluate) lists.
     */
    static Object goodsPage(Request request) throws Reply.Failure {
        int type = request.intParam("statusType", -1);
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject group : groupsOf(request)) {
            for (JSONObject order : orders(group)) {
                for (JSONObject goods : goods(order)) {
                    int status = goods.getIntValue("status");
                    boolean shown = type == TYPE_WAIT_SHIP ? status == WAIT_SHIP
                            : type == TYPE_ALREADY_SHIP ? status == SHIPPED
                            : type == TYPE_REFUND_SALE ? status >= REFUND_APPLIED && status <= RETURN_SENT || status == REFUNDED
                            : type == TYPE_WAIT_EVALUATE ? status == RECEIVED && goods.getIntValue("evaluateId") == 0
                            && !goods.getBooleanValue("giftGoods") : type == -1;
                    if (shown) {
                        views.add(goodsView(group, order, goods));
                    }
                }
            }
        }
        return paged(request, views, new JSONArray());
    }

    /** A page (pageNo, pageSize) of items into content, with pageNo, pageSize and lastPage. */
    private static JSONObject paged(Request request, List<JSONObject> all, JSONArray content) throws Reply.Failure {
        int pageNo = request.intParam("pageNo", 1);
        int pageSize = StartApi.pageSize(request);
        List<JSONObject> page = Store.page(all, pageNo, pageSize);
        if (page != null) {
            content.addAll(page);
        }
        JSONObject result = new JSONObject(true);
        result.put("content", content);
        result.put("pageNo", pageNo);
        result.put("pageSize", pageSize);
        result.put("lastPage", pageNo * pageSize >= all.size());
        return result;
    }

    /**
     * M_ORDER_DETAIL_INFO (forward 99601), GET orderId: OrderDetailEntity {order, address,
     * deliverLine, orderGoods, orderGroup {payTime}, orderShare, refundReason, returnedReason}.
     */
    static Object detail(Request request) throws Reply.Failure {
        JSONObject[] found = order(request, "orderId", request.require("orderId"));
        JSONObject group = found[0];
        JSONObject order = found[1];
        JSONObject result = detailBase(request.store(), group, order);
        JSONObject entity = new JSONObject(true);
        entity.put("id", Integer.parseInt(order.getString("orderId")));
        entity.put("orderUuid", order.getString("orderUuid"));
        entity.put("groupUuid", group.getString("groupUuid"));
        entity.put("type", order.getIntValue("type"));
        entity.put("createdTime", group.getLongValue("createdTime"));
        entity.put("status", groupStatus(group));
        entity.put("payLink", groupStatus(group) == WAIT_PAY ? group.getString("payLink") : null);
        for (String key : new String[]{"shipper", "price", "favorablePrice", "postage", "foreignPostage", "tarriff",
                "payPrice", "returnPointsDescr", "userRemark"}) {
            entity.put(key, order.getString(key));
        }
        entity.put("mobile", group.getJSONObject("address").getString("mobile"));
        result.put("order", entity);
        return result;
    }

    /**
     * USER_BILL_DETAIL (forward 99602), GET orderUuid of a group-buy order: OrderDetailEntity
     * {pdOrder, groupOrder {progress, showItemType, successAmount}, address, deliverLine,
     * orderGoods}. The group forms once successAmount paid orders have joined it.
     */
    static Object billDetail(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject[] found = order(request, "orderUuid", request.require("orderUuid"));
        JSONObject group = found[0];
        JSONObject order = found[1];
        if (!group.getBooleanValue("pd")) {
            throw Reply.fail(Reply.ARGS_INVALID, "该订单不是拼单订单");
        }
        JSONObject groupBuy = ShopApi.rules(store).getJSONObject("groupBuy");
        int success = groupBuy == null ? 2 : groupBuy.getIntValue("successAmount");
        int joined = 0;
        for (JSONObject user : store.users) {
            for (JSONObject other : store.userData(user.getString("id")).orders) {
                int status = groupStatus(other);
                if (other.getBooleanValue("pd") && status != WAIT_PAY && status != CLOSE
                        && group.getString("groupOrderId").equals(other.getString("groupOrderId"))) {
                    joined++;
                }
            }
        }
        int status = groupStatus(group);
        String billStatus = status == WAIT_PAY ? "1" : status == CLOSE ? "4" : joined >= success ? "3" : "2";
        JSONObject result = detailBase(store, group, order);
        JSONObject pdOrder = new JSONObject(true);
        pdOrder.put("orderUuid", order.getString("orderUuid"));
        pdOrder.put("createdTime", group.getLongValue("createdTime"));
        pdOrder.put("payTime", group.getLongValue("payTime"));
        pdOrder.put("status", billStatus);
        pdOrder.put("statusDescr", Arrays.asList("", "待付款", "拼单中", "拼单成功", "已关闭").get(Integer.parseInt(billStatus)));
        for (String key : new String[]{"shipper", "price", "favorablePrice", "postage", "foreignPostage", "tarriff",
                "payPrice", "returnPointsDescr", "userRemark"}) {
            pdOrder.put(key, order.getString(key));
        }
        result.put("pdOrder", pdOrder);
        JSONObject groupOrder = new JSONObject(true);
        groupOrder.put("progress", String.valueOf(Math.min(100, joined * 100 / Math.max(1, success))));
        groupOrder.put("showItemType", 1);
        groupOrder.put("successAmount", String.valueOf(success));
        result.put("groupOrder", groupOrder);
        return result;
    }

    private static JSONObject detailBase(Store store, JSONObject group, JSONObject order) {
        JSONObject result = new JSONObject(true);
        result.put("address", Store.copy(group.getJSONObject("address")));
        result.put("deliverLine", deliverLine(order));
        JSONArray goodsList = new JSONArray();
        for (JSONObject goods : goods(order)) {
            goodsList.add(goodsView(group, order, goods));
        }
        result.put("orderGoods", goodsList);
        JSONObject orderGroup = new JSONObject(true);
        orderGroup.put("payTime", group.getLongValue("payTime"));
        result.put("orderGroup", orderGroup);
        result.put("orderShare", share(store, group));
        result.put("refundReason", Store.copy(ShopApi.rules(store).getJSONObject("refundReasons")));
        result.put("returnedReason", Store.copy(ShopApi.rules(store).getJSONObject("returnReasons")));
        return result;
    }

    /* ---------------------------------------------------------------- order actions */

    /**
     * M_DEL_ORDER_INFO, GET groupUuid, reason, reasonDescr: cancels a group still waiting for
     * payment; its goods close (preOptStatus CANCEL_ORDER), their stock and the points used
     * come back.
     */
    static Object cancel(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject group = group(request, request.require("groupUuid"));
        if (groupStatus(group) != WAIT_PAY) {
            throw Reply.fail(Reply.ARGS_INVALID, groupStatus(group) == CLOSE ? "订单已取消" : "订单已付款，不能取消");
        }
        for (JSONObject order : orders(group)) {
            for (JSONObject goods : goods(order)) {
                goods.put("status", CLOSE);
                goods.put("preOptStatus", CANCEL_ORDER);
                JSONObject item = goods.getString("goodsId") == null || goods.getBooleanValue("giftGoods")
                        ? null : store.goods(goods.getString("goodsId"));
                if (item != null) {
                    JSONObject sku = ShopApi.sku(item, goods.getString("skuId"));
                    JSONObject holder = sku != null ? sku : item;
                    if (holder.containsKey("inventory")) {
                        holder.put("inventory", holder.getIntValue("inventory") + goods.getIntValue("goodsNumber"));
                    }
                }
            }
        }
        JSONObject user = request.requireUser();
        user.put("points", user.getIntValue("points") + group.getIntValue("payPoints"));
        group.put("cancelReason", request.param("reason"));
        group.put("cancelReasonDescr", request.param("reasonDescr"));
        return "订单已取消";
    }

    /** O_ORDER_DELETE, GET uuid (groupUuid): deletes a group that is closed or done. */
    static Object delete(Request request) throws Reply.Failure {
        JSONObject group = group(request, request.require("uuid"));
        if (!deletable(group)) {
            throw Reply.fail(Reply.ARGS_INVALID, "订单还在进行中，不能删除");
        }
        groupsOf(request).remove(group);
        return "删除成功";
    }

    /** M_CONFIRM_RECEIPT, GET uuid (goodsUuid): a shipped goods is received. */
    static Object confirmReceipt(Request request) throws Reply.Failure {
        JSONObject goods = goods(request, request.require("uuid"))[2];
        if (goods.getIntValue("status") != SHIPPED) {
            throw Reply.fail(Reply.ARGS_INVALID, "商品还未发货，不能确认收货");
        }
        step(goods, RECEIVED, "您已确认收货");
        return "确认收货成功";
    }

    private static void step(JSONObject goods, int status, String reason) {
        goods.put("preOptStatus", goods.getIntValue("status"));
        goods.put("status", status);
        JSONObject entry = new JSONObject(true);
        entry.put("reason", reason);
        entry.put("createdTime", System.currentTimeMillis());
        goods.getJSONArray("flow").add(entry);
    }

    /**
     * M_ORDER_PRODUCT_DETAIL_INFO, GET uuid (goodsUuid)[, refund, returned, flowOptStatus...]:
     * the goods with its order, the reasons to choose from, its after-sale steps (oldest first),
     * refund and return (OrderDetailEntity for the forms, MRefundResponse for the progress).
     */
    static Object goodsDetail(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject[] found = goods(request, request.require("uuid"));
        JSONObject result = detailBase(store, found[0], found[1]);
        JSONArray goodsList = new JSONArray();
        goodsList.add(goodsView(found[0], found[1], found[2]));
        result.put("orderGoods", goodsList);
        result.put("flowOptStatus", Store.copy(found[2].getJSONArray("flow")));
        result.put("refund", Store.copy(found[2].getJSONObject("refund")));
        result.put("returned", Store.copy(found[2].getJSONObject("returned")));
        return result;
    }

    /**
     * M_ORDER_REQUEST_REFUND (GET, before shipping) / M_ORDER_REQUEST_RECEIVED_REFUND (POST
     * JSON, refund without return once shipped), uuid, reason, reasonDescr: asks for the goods'
     * money back; reason "1" (a fault) needs photos uploaded first.
     */
    static Object refund(Request request, boolean received) throws Reply.Failure {
        Store store = request.store();
        JSONObject goods = goods(request, request.require("uuid"))[2];
        int status = goods.getIntValue("status");
        if (!(received ? status == SHIPPED || status == RECEIVED : status == WAIT_SHIP) || goods.getBooleanValue("giftGoods")) {
            throw Reply.fail(Reply.ACCESS_DENIED, "该商品当前不能申请退款");
        }
        String reason = request.require("reason");
        String reasonName = reasonName(store, "refundReasons", reason);
        // the app asks for a description only with reason 99 (其他)
        String descr = "99".equals(reason) ? request.require("reasonDescr") : request.param("reasonDescr");
        JSONObject images = images(goods, "refundImages");
        if (received && "1".equals(reason) && images.isEmpty()) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, "请上传凭证图片");
        }
        JSONObject refund = new JSONObject(true);
        refund.put("uuid", goods.getString("goodsUuid"));
        BigDecimal amount = ShopApi.money(goods.getString("price")).multiply(new BigDecimal(goods.getIntValue("goodsNumber")));
        refund.put("amount", ShopApi.fmt(amount));
        refund.put("reason", Integer.parseInt(reason));
        refund.put("reasonName", reasonName);
        refund.put("reasonDescr", descr);
        refund.put("refundType", 1);
        refund.put("refundTypeName", "原路退回");
        refund.put("images", images.toJSONString());
        refund.put("createdTime", System.currentTimeMillis());
        goods.put("refund", refund);
        step(goods, REFUND_APPLIED, "您已申请退款（" + reasonName + "），等待商家处理");
        return Reply.ok(null, "退款申请已提交");
    }

    /**
     * M_ORDER_RETURN_GOODS, GET uuid, reason, reasonDescr: asks to send a shipped or received
     * goods back for a refund; needs at least one photo uploaded first.
     */
    static Object returnGoods(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject goods = goods(request, request.require("uuid"))[2];
        int status = goods.getIntValue("status");
        if (status != SHIPPED && status != RECEIVED || goods.getBooleanValue("giftGoods")) {
            throw Reply.fail(Reply.ACCESS_DENIED, "该商品当前不能申请退货");
        }
        String reason = request.require("reason");
        String reasonName = reasonName(store, "returnReasons", reason);
        String descr = request.require("reasonDescr");
        JSONObject images = images(goods, "returnImages");
        if (images.isEmpty()) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, "请上传凭证图片");
        }
        JSONObject returned = new JSONObject(true);
        returned.put("uuid", goods.getString("goodsUuid"));
        returned.put("reason", Integer.parseInt(reason));
        returned.put("reasonName", reasonName);
        returned.put("reasonDescr", descr);
        returned.put("images", images.toJSONString());
        returned.put("createdTime", System.currentTimeMillis());
        goods.put("returned", returned);
        step(goods, RETURN_APPLIED, "您已申请退货（" + reasonName + "），等待商家审核");
        return "退货申请已提交";
    }

    private static String reasonName(Store store, String key, String reason) throws Reply.Failure {
        JSONObject reasons = ShopApi.rules(store).getJSONObject(key);
        if (reasons == null || !reasons.containsKey(reason)) {
            throw Reply.fail(Reply.ARGS_ERR, "请选择原因");
        }
        return reasons.getString(reason);
    }

    /** The goods' uploaded photos of one kind, id to URL, created on first use. */
    private static JSONObject images(JSONObject goods, String kind) {
        JSONObject images = goods.getJSONObject(kind);
        if (images == null) {
            images = new JSONObject(true);
            goods.put(kind, images);
        }
        return images;
    }

    /**
     * M_UPLOAD_REFUND_GOODS_IMAGE / M_UPLOAD_RETURN_GOODS_IMAGE, POST multipart uuid, imageData:
     * keeps a photo for the goods' refund or return; MImageEntity {id, url}.
     */
    static Object upload(Request request, String kind) throws Reply.Failure {
        JSONObject goods = goods(request, request.require("uuid"))[2];
        byte[] image = request.files().get("imageData");
        if (image == null || image.length == 0) {
            throw Reply.fail(Reply.ARGS_EMPTY, "请选择图片");
        }
        JSONObject images = images(goods, kind);
        if (images.size() >= MAX_IMAGES) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, "最多上传" + MAX_IMAGES + "张图片");
        }
        String id = String.valueOf(ShopApi.serial(request.store()));
        String url = request.store().imageUrl("aftersale-" + id + "_300x300");
        images.put(id, url);
        JSONObject result = new JSONObject(true);
        result.put("id", id);
        result.put("url", url);
        return result;
    }

    /** M_DELETE_REFUND_GOODS_IMAGE / M_DELETE_RETURN_GOODS_IMAGE, GET uuid, imageId. */
    static Object deleteImage(Request request, String kind) throws Reply.Failure {
        JSONObject goods = goods(request, request.require("uuid"))[2];
        if (images(goods, kind).remove(request.require("imageId")) == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "图片不存在");
        }
        return "删除成功";
    }

    /**
     * M_QUERY_RETURN_GOODS_INFO, GET uuid[, logisticsCompanies, refundInfo]: MReturnedEntity,
     * the return (if any), returnInfo {images, seller, sellerAddress, sellerMobile} with the
     * photos kept and where to send it, refundInfo {images}, and the express companies.
     */
    static Object returnInfo(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject goods = goods(request, request.require("uuid"))[2];
        JSONObject result = goods.containsKey("returned") ? Store.copy(goods.getJSONObject("returned")) : new JSONObject(true);
        result.put("uuid", goods.getString("goodsUuid"));
        JSONObject returnInfo = Store.copy(ShopApi.rules(store).getJSONObject("returnAddress"));
        if (returnInfo == null) {
            returnInfo = new JSONObject(true);
        }
        returnInfo.put("images", images(goods, "returnImages").toJSONString());
        result.put("returnInfo", returnInfo);
        if ("1".equals(request.param("refundInfo"))) {
            JSONObject refundInfo = new JSONObject(true);
            refundInfo.put("images", images(goods, "refundImages").toJSONString());
            result.put("refundInfo", refundInfo);
        }
        if ("1".equals(request.param("logisticsCompanies"))) {
            result.put("logisticsCompanies", Store.copy(ShopApi.rules(store).getJSONArray("logisticsCompanies")));
        }
        return result;
    }

    /** M_UPLOAD_EXPRESS_INFO, GET uuid, company, number: the returned goods is on its way back. */
    static Object express(Request request) throws Reply.Failure {
        JSONObject goods = goods(request, request.require("uuid"))[2];
        if (goods.getIntValue("status") != RETURN_AGREED) {
            throw Reply.fail(Reply.ACCESS_DENIED, "商家同意退货后才能填写物流单号");
        }
        String company = request.require("company");
        String number = request.require("number");
        if (!number.matches("[A-Za-z0-9]{6,30}")) {
            throw Reply.fail(Reply.ARGS_ERR, "物流单号格式不正确");
        }
        JSONObject returned = goods.getJSONObject("returned");
        returned.put("expressCompany", company);
        returned.put("expressNumber", number);
        step(goods, RETURN_SENT, "您已寄回商品，物流单号 " + number + "，等待商家签收");
        return "提交成功";
    }

    /**
     * M_SUBMIT_EVALUATE: GET orderGoodsUuid reads the goods' evaluation (MOrderEvaluateEntity);
     * POST JSON orderGoodsUuid, logisticsSatisfaction, customerServiceSatisfaction,
     * goodsSatisfaction (1 to 5), userComment, contactWay evaluates a received goods once and
     * answers the evaluation's id.
     */
    static Object evaluate(Request request) throws Reply.Failure {
        JSONObject goods = goods(request, request.require("orderGoodsUuid"))[2];
        if ("GET".equals(request.method())) {
            if (!goods.containsKey("evaluation")) {
                throw Reply.fail(Reply.ARGS_NONEXIST, "还没有评价");
            }
            return Store.copy(goods.getJSONObject("evaluation"));
        }
        if (goods.getBooleanValue("giftGoods") || goods.getBooleanValue("vip")) {
            throw Reply.fail(Reply.ACCESS_DENIED, "赠品不参与评价");
        }
        if (goods.getIntValue("status") != RECEIVED || goods.getIntValue("evaluateId") != 0) {
            throw Reply.fail(Reply.ACCESS_DENIED, goods.getIntValue("evaluateId") != 0 ? "已经评价过了" : "确认收货后才能评价");
        }
        JSONObject evaluation = new JSONObject(true);
        for (String key : new String[]{"logisticsSatisfaction", "customerServiceSatisfaction", "goodsSatisfaction"}) {
            int stars = request.intParam(key, 0);
            if (stars < 1 || stars > 5) {
                throw Reply.fail(Reply.ARGS_ERR, "请为每一项打分");
            }
            evaluation.put(key, stars);
        }
        int id = (int) ShopApi.serial(request.store());
        evaluation.put("id", id);
        evaluation.put("userComment", request.param("userComment"));
        evaluation.put("contactWay", request.param("contactWay"));
        evaluation.put("userId", request.requireUser().getString("id"));
        evaluation.put("createdTime", System.currentTimeMillis());
        evaluation.put("updatedTime", System.currentTimeMillis());
        goods.put("evaluation", evaluation);
        goods.put("evaluateId", id);
        return id;
    }

    /**
     * M_SHARE_EVENT, GET uuid (groupUuid), type: ShareModel of the group's red envelope, show
     * false while it is unpaid or closed.
     */
    static Object shareEvent(Request request) throws Reply.Failure {
        JSONObject group = group(request, request.require("uuid"));
        JSONObject share = share(request.store(), group);
        if (share == null) {
            share = new JSONObject(true);
            share.put("show", false);
        }
        return share;
    }

    private static String day(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(time));
    }
}
