/*
 * Holds one advertisement entry: an id, an image string and a ForwardModule. The class only stores
 * these values and does no checking.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardModule;

public class AdBean {

	private String		adId;
	private ForwardModule	forward;
	private String		image;

	public String getAdId() {
		return adId;
	}

	public ForwardModule getForward() {
		return forward;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Returns this so the id can be set inside a chained expression; the other two setters return
	 * nothing and cannot be chained.
	 */
	public AdBean setAdId(String adId) {
		this.adId = adId;
		return this;
	}

	public void setForward(ForwardModule forward) {
		this.forward = forward;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
