/*
 * Result type into which MHome.requestExplosiveGoodsData parses each response before it passes the
 * object to the listener. It holds two category lists, the item list in data, and tags and url as
 * strings.
 */
package com.seldafen.haitao.tab.home.model;

import java.util.List;

public class MExplosiveGoodsListEntity {

	private List<MCategoryEntity>	categories_1;
	private List<MCategoryEntity>	category;
	private List<MHomeItemEntity>	data;
	/**
	 * Stored as a plain string with no parsing; a caller that needs the separate tags must split
	 * or parse the text itself.
	 */
	private String				tags;
	private String				url;

	public List<MCategoryEntity> getCategories_1() {
		return categories_1;
	}

	public List<MCategoryEntity> getCategory() {
		return category;
	}

	public List<MHomeItemEntity> getData() {
		return data;
	}

	public String getTags() {
		return tags;
	}

	public String getUrl() {
		return url;
	}

	public void setCategories_1(List<MCategoryEntity> categories_1) {
		this.categories_1 = categories_1;
	}

	public void setCategory(List<MCategoryEntity> category) {
		this.category = category;
	}

	public void setData(List<MHomeItemEntity> data) {
		this.data = data;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
