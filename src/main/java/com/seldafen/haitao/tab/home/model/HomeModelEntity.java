/*
 * Top-level container for a home page response: lists of ads, modules and sub-web headers, plus an
 * edition entity and an MOtherEntity. Values are stored and returned by reference with no copying
 * or checks, and each stays null until it is set.
 */
package com.seldafen.haitao.tab.home.model;

import java.util.List;

public class HomeModelEntity {

	private List<AdsEntity> ads;
	private MEditionEntity	edition;

	private List<MHomeModelEntity> modules;
	/**
	 * MOtherEntity.getFilterJs derives its source-to-url map from this value on each call.
	 */
	private MOtherEntity	others;
	private List<HomeHeadEntity> subWebList;

	public List<AdsEntity> getAds() {
		return ads;
	}

	public MEditionEntity getEdition() {
		return edition;
	}

	public List<MHomeModelEntity> getModules() {
		return modules;
	}

	public MOtherEntity getOthers() {
		return others;
	}

	public List<HomeHeadEntity> getSubWebList() {
		return subWebList;
	}

	public void setAds(List<AdsEntity> ads) {
		this.ads = ads;
	}

	public void setEdition(MEditionEntity edition) {
		this.edition = edition;
	}

	public void setModules(List<MHomeModelEntity> modules) {
		this.modules = modules;
	}

	public void setOthers(MOtherEntity others) {
		this.others = others;
	}

	public void setSubWebList(List<HomeHeadEntity> subWebList) {
		this.subWebList = subWebList;
	}
}
