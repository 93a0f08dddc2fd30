/*
 * Wraps the raw result string from the Alipay SDK and pulls fields out of it by text search. The
 * braces are stripped, then the text between a start tag and an end tag is taken. The extracted
 * status code is looked up in a static table of messages, and code 9000 counts as success.
 */
package com.seldafen.haitao.thirdhelper.pay;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

public class AliPayResult{
    /**
     * Maps Alipay status codes to user-facing messages; a code not listed makes getResultMessage
     * return null.
     */
    private final static  Map<String,String> sError =new ArrayMap<>();
    static {
        sError.put("9000","操作成功");
        sError.put("4000","系统异常");
        sError.put("4001","数据格式不正确");
        sError.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
        sError.put("4004","该用户已解除绑定");
        sError.put("4005","绑定失败或没有绑定");
        sError.put("4006","订单支付失败");
        sError.put("4010","重新绑定账户");
        sError.put("6000","支付服务正在进行升级操作");
        sError.put("6001","用户中途取消支付操作");
        sError.put("7001","网页支付失败");

    }


    public String sResult;
    public String payInfo;
    public String success_return;


    public AliPayResult(String result) {
        this.sResult=result;
    }
    //获取内容
    private String getContent(String content, String startTag, String endTag) {
        int startIndex = content.indexOf(startTag) + startTag.length();
        try {
            if (endTag != null) {
                content = content.substring(startIndex, content.indexOf(endTag));
            } else {
                content = content.substring(startIndex);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return content;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getResult(){
        String result = sResult != null ? sResult.replace("{", "").replace("}", "") : "";
        return getContent(result, "memo=", ";result");
    }

    public String getResultCode(){
        setResult(sResult);
        String result = sResult != null ? sResult.replace("{", "").replace("}", "") : "";
        // For "resultStatus={9000};memo={};result={...}" the braces are removed, leaving
        // "resultStatus=9000;memo=;...", and the text before ";memo" gives "9000".
        String sTmp=getContent(result, "resultStatus=", ";memo");
        return sTmp;
    }

    public String getResultMessage(){
        String sCode =getResultCode();
        return sError.get(sCode);
    }

    public boolean isSuccess(){
        return TextUtils.equals(getResultCode(),"9000");
    }

    public void setResult(String result) {
        this.sResult = result;
    }


}
