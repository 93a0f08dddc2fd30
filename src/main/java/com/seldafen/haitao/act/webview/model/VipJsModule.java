/*
 * Holds two values for forwarding from a web page, a web string and a home forward entity, set
 * through the two-argument constructor or the setters; the empty constructor leaves both null.
 */
package com.seldafen.haitao.act.webview.model;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

public class VipJsModule {
	
	private String forwardWeb;
	
	private MHomeForwardEntity forwardUrl;

	public VipJsModule(){
		
	}

	public MHomeForwardEntity getForwardUrl() {
		return forwardUrl;
	}

	public String getForwardWeb() {
		return forwardWeb;
	}

	public void setForwardUrl(MHomeForwardEntity forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	public void setForwardWeb(String forwardWeb) {
		this.forwardWeb = forwardWeb;
	}

	public VipJsModule(String forwardWeb, MHomeForwardEntity forwardUrl) {
		super();
		this.forwardWeb = forwardWeb;
		this.forwardUrl = forwardUrl;
	}
}
