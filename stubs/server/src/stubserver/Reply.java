/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * One answer in the envelope the app reads: {"code":"2000","msg":"...","data":...}. The codes are
 * the app's own (network/IDs.java); code is always sent as a numeric string.
 */
public class Reply {

    public static final String OK = "2000";
    /** 参数错误 */
    public static final int ARGS_ERR = 40000001;
    /** 操作频率过快 */
    public static final int FREQUENT_ACCESS = 40000002;
    /** 系统拒绝访问 */
    public static final int ACCESS_DENIED = 40000004;
    /** 重复提交 */
    public static final int REPEAT_COMMIT = 40000005;
    /** 必传参数为空 */
    public static final int ARGS_EMPTY = 40000006;
    /** 参数非法请求 */
    public static final int ARGS_INVALID = 40000007;
    /** 请求参数不存在 */
    public static final int ARGS_NONEXIST = 40000008;
    /** 用户未登录 */
    public static final int UNLOGIN = 40000009;
    /** 解析参数错误 */
    public static final int PARSE_ERR = 40000010;
    /** 请求参数格式错误 */
    public static final int FORMAT_ERR = 40000011;
    /** 请求参数校验错误 */
    public static final int ARGS_CHECK_ERR = 40000012;
    /** 系统超时 */
    public static final int SERVER_ERR = 50000000;
    /** 其他原因 */
    public static final int OTHER_ERR = 50000004;

    private final String code;
    private final String msg;
    private final Object data;

    private Reply(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply(OK, "成功", data);
    }

    public static Reply ok(Object data, String msg) {
        return new Reply(OK, msg, data);
    }

    public static Reply error(int code, String msg) {
        return new Reply(Integer.toString(code), msg, null);
    }

    /**
     * What a handler throws to answer with one of the app's error codes, e.g.
     * {@code throw Reply.fail(Reply.ARGS_EMPTY, "必传参数为空 (missing parameter): mobile")}.
     */
    public static Failure fail(int code, String msg) {
        return new Failure(code, msg);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public boolean isOk() {
        return OK.equals(code);
    }

    /**
     * The envelope as JSON text. A null data is written as "data":null, which the app reads as
     * "no (more) data".
     */
    public String toJson() {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect);
    }

    public static class Failure extends Exception {

        private static final long serialVersionUID = 1L;

        private final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public Reply toReply() {
            return error(code, getMessage());
        }
    }
}
