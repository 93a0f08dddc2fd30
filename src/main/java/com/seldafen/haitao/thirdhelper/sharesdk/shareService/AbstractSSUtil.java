/*
 * Template for share utilities. share checks the model, stores it and the listener in fields, then
 * either copies the link itself or calls the subclass's doShare, which reads those fields.
 */
package com.seldafen.haitao.thirdhelper.sharesdk.shareService;

import android.content.Context;

import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.ClipBoardManager;

public abstract class AbstractSSUtil implements SSUtil {
	/**
	 * Hold the values from the most recent share call; subclasses read them in doShare and in
	 * platform callbacks.
	 */
	protected ShareActionListener shareActionListener;
	protected ShareModel shareModel;
	
	public ShareActionListener getShareActionListener() {
		return shareActionListener;
	}

	public ShareModel getShareModel() {
		return shareModel;
	}

	public void setShareActionListener(ShareActionListener shareActionListener) {
		this.shareActionListener = shareActionListener;
	}

	public void setShareModel(ShareModel shareModel) {
		this.shareModel = shareModel;
	}

	@Override
	public boolean share(Context context, SSType type, ShareModel model) {
		return share(context,type,model,new DefaultShareActionListener()) ;
	}

	@Override
	public boolean share(Context context, SSType type, ShareModel model, ShareActionListener listener) {
		//前置判断
		if(model==null){
			return false;
		}
		
		//初始化数据
		this.setShareModel(model);
		this.setShareActionListener(listener);
		
		//子类进行实际的分享
		
		if (type == SSType.SS_CopyLinkName) {
			// Copy-link is finished here with a toast and a clipboard copy of the model URL, and
			// never reaches doShare.
			CustomToast.toastLong("已复制链接");
			ClipBoardManager.copy(model.getUrl(), context);
			return true;
		} else {
			return doShare(context,type);
		}
		
	}

	protected abstract boolean doShare(Context context, SSType ssType);
}
