/*
 * Describes a "more" link: a title, a forward target held as an MHomeForwardEntity, a forwardWeb
 * string, an image url and title for the forward, and a ShareModel. There are only accessors here,
 * and nothing chooses between forwardUrl and forwardWeb.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

public class MMoreEntity {

	/**
	 * Public flag without accessors, read and written directly and false until set.
	 */
	public boolean defaultInit;
	private MHomeForwardEntity forwardUrl;
	private String forwardWeb;
	private String forwardImageUrl;
	private String forwardTitle;
	private ShareModel share;
	private String title;

	public String getForwardImageUrl() {
		return forwardImageUrl;
	}

	public String getForwardTitle() {
		return forwardTitle;
	}

	public MHomeForwardEntity getForwardUrl() {
		return forwardUrl;
	}

	public String getForwardWeb() {
		return forwardWeb;
	}

	public ShareModel getShare() {
		return share;
	}

	public String getTitle() {
		return title;
	}

	public void setForwardImageUrl(String forwardImageUrl) {
		this.forwardImageUrl = forwardImageUrl;
	}

	public void setForwardTitle(String forwardTitle) {
		this.forwardTitle = forwardTitle;
	}

	public void setForwardUrl(MHomeForwardEntity forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	public void setForwardWeb(String forwardWeb) {
		this.forwardWeb = forwardWeb;
	}

	public void setShare(ShareModel share) {
		this.share = share;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
