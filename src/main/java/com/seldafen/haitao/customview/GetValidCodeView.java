/*
 * A compound view of a code input box and a button that asks the server to send a verification
 * code to a phone number, then shows a 60-second countdown on the button. Callers first choose the
 * code type and either a fixed phone number or the id of a sibling ClearEditText through one of
 * the setData overloads. A click reads and validates the phone, then sends the request through
 * MGetValidateCode, which reports back to this view as its IResponseListener. On success a
 * background timer posts a message every second to a main-looper handler, which updates the label
 * and finishes through endSchedule.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.model.MGetValidateCode;
import com.seldafen.haitao.act.usercenter.model.MGetValidateCode.ValidateCodeType;
import com.seldafen.haitao.act.usercenter.model.MUserParam;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.STEventIDs;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * @className：获取验证码控件
 * @description：依赖EditText控件和CustomTextView控件
 **/
public class GetValidCodeView extends LinearLayout implements IResponseListener {

    /**
     * @description : 重绘要刷新
     **/
    private static final int MESSAGE_REFRESH_TIME = 0x01;
    /**
     * 当前已计秒数
     **/
    private int curTimeIndex = 0;
    /**
     * 验证码输入框
     **/
    private CustomEditText etValidateCode = null;
    /**
     * 验证码获取按钮
     **/
    private CustomTextView btnGetCode = null;
    /**
     * 验证码类型
     **/
    private ValidateCodeType codeType;
    /**
     * 对应手机号
     **/
    private String phone;

    /**
     * Set only by setData(String, int) and forwarded with the request; stays null for the other
     * setData overloads.
     */
    private String bindKey = null;
    /**
     * 绑定的手机控件号id
     **/
    private int phoneResource = 0;
    /**
     * 用于获取验证码
     **/
    private MGetValidateCode mGetValidateCode = null;
    /**
     * 倒计时计时器
     **/
    private ScheduledThreadPoolExecutor schedule;


    /**
     * Called after a successful request, once the countdown has started and the button is
     * disabled.
     */
    private OnGetCodeCilckListener mOnGetCodeCilckListener;

    public GetValidCodeView(Context context) {
        this(context, null);
    }

    public GetValidCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Inflates the layout into this view and looks up both children by id, so the layout must
     * contain et_validate_code and btn_get_code. Each click sends a request with whatever phone
     * getPhone returns at that moment.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.app_get_validcode_view, this, true);
        etValidateCode = (CustomEditText) findViewById(R.id.et_validate_code);
        btnGetCode = (CustomTextView) findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                request(getPhone(), bindKey);
            }
        });
        mGetValidateCode = new MGetValidateCode();
        mGetValidateCode.setListener(this);
    }

    /**
     * @param mobile
     * @return
     * @description:检查手机号是否合法
     */
    private boolean mobileCheck(final String mobile) {
        // Returns true only for CHECK_SUCCESS; a null-number result shows STR_USER_12 and every
        // other result shows STR_USER_13.
        switch (DataCheckUtil.checkPhoneNumber(mobile)) {
            case NUMBER_IS_NULL:
                CustomToast.toastShort(R.string.STR_USER_12);
                break;
            case CHECK_SUCCESS:
                return true;
            default:
                CustomToast.toastShort(R.string.STR_USER_13);
                break;
        }
        return false;
    }

    /**
     * @param phone
     * @description: 请求服务器下发验证码
     */
    private void request(final String phone, String bindKey) {
        // codeType must be set by a setData overload before the first click, since switching on a
        // null enum throws. The analytics event is logged before the phone is checked, so it is
        // also logged for invalid numbers.
        switch (codeType) {
            case Register:
                AppGlobal.getInstance().mobOnEvent(STEventIDs.GetCodeForRegister);
                break;

            case Forget_PWD:
                AppGlobal.getInstance().mobOnEvent(STEventIDs.GetCodeForForgetPwd);
                break;

            default:
                break;
        }
        final MUserParam userParam = new MUserParam();
        if (!mobileCheck(phone)) {
            return;
        }
        userParam.setMobile(phone);
        userParam.setBindKey(bindKey);
        mGetValidateCode.request(codeType, userParam);
    }

    /**
     * @description : 手动终止计时
     **/
    public void endSchedule() {
        // Can be called at any time: it stops the timer, clears the count and restores the enabled
        // button with its default label.
        if (schedule != null) {
            // Ticks already posted to countdownHandler are removed below, and nulling the field
            // lets the next startSchedule create a fresh timer.
            schedule.shutdownNow();
            schedule = null;
        }
        if (countdownHandler != null) {
            // Removing queued ticks keeps one posted before shutdown from starting the count again
            // after the reset.
            countdownHandler.removeMessages(MESSAGE_REFRESH_TIME);
        }
        curTimeIndex = 0;
        if (btnGetCode != null) {
            btnGetCode.setEnabled(true);
            btnGetCode.setCustomText("获取验证码");
        }
    }

    /**
     * @description : 释放内存
     **/
    public void freeMemory() {
        // Teardown: the handler's pending messages are dropped and both references cleared;
        // endSchedule runs last and null-checks the handler before using it.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        if (mGetValidateCode != null) {
            mGetValidateCode = null;
        }
        endSchedule();
    }


    /**
     * @description:获取验证码内容
     */
    public String getCodeText() {
        // Returns an empty string when the input box was not found.
        if (null == etValidateCode) {
            return "";
        } else {
            return etValidateCode.getText().toString();
        }
    }

    /**
     * @description: 获取手机号信息
     */
    public String getPhone() {
        // phoneResource 0 means use the number passed to setData; otherwise the number is read
        // from the view with that id in the parent, which must be a ClearEditText, and "" is
        // returned when it is not found.
        if (phoneResource == 0) {
            return phone;
        } else {
            ClearEditText et = (ClearEditText) ((View) getParent()).findViewById(phoneResource);
            if (et == null) {
                return "";
            } else {
                return et.getText().toString();
            }
        }
    }

    /**
     * 重置显示
     */
    Handler countdownHandler = new Handler(Looper.getMainLooper()) {

        // Each tick while curTimeIndex is below 60 increments it and shows the seconds left: the
        // first tick turns 0 into 1 and shows 59秒, the sixtieth shows 0秒, and the next tick calls
        // endSchedule. The first tick comes at once, so the reset follows about 60 seconds after
        // success.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH_TIME:
                    if (curTimeIndex < 60) {
                        curTimeIndex++;
                        btnGetCode.setCustomText((60 - curTimeIndex) + "秒");
                        btnGetCode.setTextColor(ContextCompat.getColor(btnGetCode.getContext(), R.color.light_blue));
                    } else {
                        // 处理结束条件: endSchedule resets the index and the label
                        btnGetCode.setTextColor(ContextCompat.getColor(btnGetCode.getContext(), R.color.light_blue));
                        endSchedule();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onFailed(String errMsg) {
        // An empty error message gives no toast.
        if (TextUtils.isEmpty(errMsg)) {
            return;
        }
        CustomToast.toastShort(errMsg);
    }

    @Override
    public void onSuccess(boolean fromNetwork, Object target) {
        // The button stays disabled until endSchedule re-enables it.
        startSchedule();
        btnGetCode.setEnabled(false);
        if (mOnGetCodeCilckListener != null) {
            mOnGetCodeCilckListener.onGetClick();
        }
    }

    /**
     * Fixed phone number mode; phoneResource is left as it was, so it only takes effect while
     * phoneResource is 0.
     */
    public void setData(ValidateCodeType codeType, String phone) {
        this.codeType = codeType;
        this.phone = phone;
    }

    /**
     * Bind-phone mode: forces codeType to BindPhone and reads the number from the sibling field.
     */
    public void setData(String bindKey, int phoneResource) {
        this.bindKey = bindKey;
        codeType = ValidateCodeType.BindPhone;
        this.phoneResource = phoneResource;
    }

    /**
     * Reads the number from the sibling field with the given code type; bindKey keeps its previous
     * value.
     */
    public void setData(ValidateCodeType codeType, int phoneResource) {
        this.codeType = codeType;
        this.phoneResource = phoneResource;
    }

    /**
     * @description : 开始计时
     **/
    public void startSchedule() {
        // Only one timer runs at a time; another success during a countdown neither restarts nor
        // resets it.
        if (schedule == null) {
            schedule = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    return new Thread(runnable, "update text every 30 milli second");
                }
            });
            // Ticks start with no delay and repeat every second on the timer thread; the runnable
            // only posts a message, so all view changes happen on the main looper.
            schedule.scheduleWithFixedDelay(new Runnable() {

                @Override
                public void run() {
                    countdownHandler.sendEmptyMessage(MESSAGE_REFRESH_TIME);
                }
            }, 0, 1, TimeUnit.SECONDS);
        }
    }

    public void setOnGetCodeCilckListener(OnGetCodeCilckListener mOnGetCodeCilckListener) {
        this.mOnGetCodeCilckListener = mOnGetCodeCilckListener;
    }

    /**
     * Lets the host react once a code request has succeeded.
     */
    public interface OnGetCodeCilckListener {
        void onGetClick();
    }
}
