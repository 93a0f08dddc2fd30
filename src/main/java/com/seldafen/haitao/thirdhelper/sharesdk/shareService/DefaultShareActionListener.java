/*
 * Default feedback for share results: a cancel shows nothing, a completion shows a success toast,
 * and an error shows a failure toast.
 */
package com.seldafen.haitao.thirdhelper.sharesdk.shareService;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomToast;

import java.util.HashMap;

/**
 * 分享状态的默认监听器
 * */
public class DefaultShareActionListener implements SSUtil.ShareActionListener {

	@Override
	public void onCancel(SSType platform, int action) {
		 
	}

	@Override
	public void onComplete(SSType platform, int action, HashMap<String, Object> response) {
		CustomToast.toastLong(R.string.STR_COMMON_24);//分享成功
	}

	@Override
	public void onError(SSType platform, int action, Throwable err) {
		int resId= R.string.STR_COMMON_25;//分享失败
		// Matching the exception text picks the QQ-not-installed message; a null error keeps the
		// general failure message.
		if(err!=null&&err.toString().contains("QQClientNotExistException")){
			resId=R.string.STR_COMMON_26;//没有安装qq
		}
		CustomToast.toastLong(resId);
	}

}
