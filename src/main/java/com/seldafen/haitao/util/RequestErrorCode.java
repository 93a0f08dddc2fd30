/*
 * Lazily created singleton holding a lookup table from request identifiers defined in IDs to fixed
 * code strings. The table stays null until init fills it, so callers must run init before getCode
 * can return anything; until then, and for any key not listed, getCode returns null.
 */
package com.seldafen.haitao.util;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.network.IDs;

import java.util.Map;

public class RequestErrorCode {

    /**
     * volatile is what makes the double-checked locking in instance() work: without it another
     * thread could see a non-null reference to a partly constructed object.
     */
    private static volatile RequestErrorCode instance;

    /**
     * Null until init runs; each init call replaces it with a fresh map.
     */
    private Map<String, String> codes = null;

    private RequestErrorCode() {
    }

    public static RequestErrorCode instance() {

        if (instance == null) {

            synchronized (RequestErrorCode.class) {

                // The second check inside the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (instance == null) {
                    instance = new RequestErrorCode();
                }
            }
        }

        return instance;
    }

    public String getCode(String key) {

        // Returns null both before init and for unmapped keys, so callers cannot tell those two
        // cases apart.
        if (null != codes && !codes.isEmpty())
            return codes.get(key);
        return null;
    }

    public void init() {

        // ArrayMap keeps memory small for this fixed table and looks keys up by binary search over
        // their hashes; if two IDs constants had the same value, the later put would win.
        codes = new ArrayMap<>();
        codes.put(IDs.M_LOGIN_URL, "0x0001");
        codes.put(IDs.M_REGISTER, "0x0002");
        codes.put(IDs.M_REGISTER_VALIDCODE, "0x0003");
        codes.put(IDs.M_FORGET_PWD, "0x0004");
        codes.put(IDs.M_FORGET_PWD_VALIDCODE, "0x0005");
        codes.put(IDs.M_APP_VERSION, "0x0006");
        codes.put(IDs.M_FORAD_WEB_INFO, "0x0007");
        codes.put(IDs.M_GOODS_DETAILS_WAP, "0x0008");
        codes.put(IDs.M_FIND_WEBSITE, "0x0009");
        codes.put(IDs.M_FIND_BRAND, "0x0010");
        codes.put(IDs.M_FIND_CLASS, "0x0011");
        codes.put(IDs.M_REFUND_POLICY, "0x0012");
        codes.put(IDs.M_FILTER_JS, "0x0013");
        codes.put(IDs.GOODS_FIND_GOODS_LIST, "0x0014");
        codes.put(IDs.M_IS_DETAIL, "0x0015");
        codes.put(IDs.M_USER_INFO, "0x0016");
        codes.put(IDs.M_UPLOAD_USER_AVATAR, "0x0017");
        codes.put(IDs.M_UPDATE_USER_INFO, "0x0018");
        codes.put(IDs.M_SHOPPING_CART, "0x0020");
        codes.put(IDs.M_DEL_PRODUCT, "0x0021");
        codes.put(IDs.M_UPDATE_ALL_PRODUCT_STATUS, "0x0022");
        codes.put(IDs.M_UPDATE_PRODUCT_COUNT, "0x0023");
        codes.put(IDs.M_JOIN_2_CART, "0x0024");
        codes.put(IDs.M_QUERY_SKU, "0x0025");
        codes.put(IDs.M_JOIN_2_CART_AGAIN, "0x0026");
        codes.put(IDs.M_SHOP_DETAIL_BUY_NOW, "0x0027");
        codes.put(IDs.M_SHOP_CART_SUBMIT, "0x0028");
        codes.put(IDs.M_CONFIRM_ORDER_PAY, "0x0029");
        codes.put(IDs.M_FIND_SHIPPING_ADDR, "0x0030");
        codes.put(IDs.M_ADD_SHIPPING_ADDR, "0x0040");
        codes.put(IDs.M_UPDATE_SHIPPING_ADDR, "0x0041");
        codes.put(IDs.M_DEL_SHIPPING_ADDR, "0x0042");
        codes.put(IDs.M_SET_DEFAULT_ADDR, "0x0043");
        codes.put(IDs.M_STREET_INFO_BY_TOWN_ID, "0x0044");
        codes.put(IDs.M_UPLOAD_ID_CARD, "0x0045");
        codes.put(IDs.M_GROUP_ORDER_INFO, "0x0046");
        codes.put(IDs.M_ORDER_GOODS_INFO, "0x0047");
        codes.put(IDs.M_DEL_ORDER_INFO, "0x0048");
        codes.put(IDs.M_ORDER_DETAIL_INFO, "0x0049");
        codes.put(IDs.M_ORDER_PRODUCT_DETAIL_INFO, "0x0050");
        codes.put(IDs.M_ORDER_REQUEST_REFUND, "0x0051");
        codes.put(IDs.M_ORDER_REQUEST_RECEIVED_REFUND, "0x0052");
        codes.put(IDs.M_ORDER_RETURN_GOODS, "0x0053");
        codes.put(IDs.M_UPLOAD_RETURN_GOODS_IMAGE, "0x0054");
        codes.put(IDs.M_DELETE_RETURN_GOODS_IMAGE, "0x0055");
        codes.put(IDs.M_UPLOAD_REFUND_GOODS_IMAGE, "0x0056");
        codes.put(IDs.M_DELETE_REFUND_GOODS_IMAGE, "0x0057");
        codes.put(IDs.M_QUERY_RETURN_GOODS_INFO, "0x0058");
        codes.put(IDs.M_UPLOAD_EXPRESS_INFO, "0x0059");
        codes.put(IDs.M_CONFIRM_RECEIPT, "0x0060");
        codes.put(IDs.M_ORDER_NUM, "0x0061");
        codes.put(IDs.USER_BILL, "0x0062");
        codes.put(IDs.USER_BILL_DETAIL, "0x0063");
        codes.put(IDs.M_SHOP_DETAIL_BILL_BUY_NOW, "0x0064");
        codes.put(IDs.M_CONFIRM_ORDER_BILL_PAY, "0x0065");
    }
}
