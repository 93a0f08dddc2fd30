package com.seldafen.haitao.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppTestRunner;
import com.seldafen.haitao.AppTestSupport;
import com.seldafen.haitao.base.AppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * The server's rules as the app reads them through its own HttpUtil and BaseResponse: the
 * envelope, login required, the end of a paged list and bad params.
 */
@RunWith(AppTestRunner.class)
public class HttpRulesTest {

    /** What a BaseResponse was told: success data, or the failure's code. */
    private static class Answer extends BaseResponse<JSONObject> {
        JSONObject data;
        Integer failure;
        boolean done;

        @Override
        public void success(JSONObject data) {
            this.data = data;
        }

        @Override
        public void failure(int statusCode, String responseString, Throwable e) {
            failure = statusCode;
        }

        @Override
        public void finish(boolean success) {
            done = true;
        }
    }

    private static Answer get(String url, Map<String, Object> params) {
        Answer answer = new Answer();
        HttpUtil.get(url, params, answer);
        AppTestSupport.idleUntil(() -> answer.done);
        return answer;
    }

    private static Map<String, Object> page(int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        return params;
    }

    @Test
    public void envelopeAndPagingEnd() {
        AppTestSupport.start();
        Answer first = get(IDs.M_COMMUNITY_TOPIC, page(1));
        assertEquals("2000", first.getCode());
        assertNotNull(first.data);
        assertFalse(first.data.getJSONArray("data").isEmpty());

        // past the last page the server answers data null: the app reads it as no more data
        Answer end = get(IDs.M_COMMUNITY_TOPIC, page(99));
        assertEquals("2000", end.getCode());
        assertEquals(Integer.valueOf(IDs.NO_DATA), end.failure);
    }

    @Test
    public void loginRequiredLogsOutLocally() {
        StubServer server = AppTestSupport.start();
        AppTestSupport.login();
        assertEquals("2000", get(IDs.M_ORDER_LIST, page(1)).getCode());

        // the session ends on the server: the next call answers 40000009 and the app logs out
        server.store().sessions.clear();
        Answer answer = get(IDs.M_ORDER_LIST, page(1));
        assertEquals(String.valueOf(IDs.UNLOGIN), answer.getCode());
        assertEquals(Integer.valueOf(IDs.UNLOGIN), answer.failure);
        assertFalse(AppGlobal.getInstance().isLogin());
        assertTrue(TextUtils.isEmpty(HttpUtil.getCookieTextValue(AppGlobal.getAppContext(), "ck1")));
    }

    @Test
    public void badParamsGiveTheCodeAndMessage() {
        AppTestSupport.start();
        Answer answer = get(IDs.N_SEARCH_INSIDE1, null);
        assertEquals("40000006", answer.getCode());
        assertTrue(answer.getMsg(), answer.getMsg().contains("keyword"));
        assertEquals(Integer.valueOf(40000000), answer.failure);
    }
}
