/*
 * Describes one home module block: a type and dataType pair, a banner AdBean, several header and
 * category lists, the main data list, a more list, a single info item, filter tags, a url and a
 * header background string. It only stores values. Nothing here interprets type or dataType or
 * checks that the lists are set.
 */
package com.seldafen.haitao.tab.home.model;

import java.util.List;

public class MHomeGoodsItemEntity {
	private AdBean banner;

	/**
	 * category and head have package-private access, so other code in this package can reach them
	 * without the getters.
	 */
	List<MCategoryEntity> category;
	private List<MHomeItemEntity> childHead;
	/**
	 * Kept as a single string; any splitting into separate ids is left to the caller.
	 */
	private String customHeaderIds;
	private List<MHomeItemEntity> data;
	/**
	 * Primitive ints default to 0, so an unset dataType or type cannot be told apart from an
	 * explicit 0.
	 */
	private int dataType;
	List<MCategoryEntity> head;
	private String headBackground;
	private List<MCategoryEntity> secondHead;
	private MHomeItemEntity info;
	private List<MHomeItemEntity> more;
	private int type;
	private String url;
	/**
	 * Holds FilterTags objects, unlike MExplosiveGoodsListEntity, which keeps its tags as one raw
	 * string.
	 */
	private List<FilterTags> tags;
	public AdBean getBanner() {
		return banner;
	}

	public List<MCategoryEntity> getCategory() {
		return category;
	}

	public List<MHomeItemEntity> getChildHead() {
		return childHead;
	}

	public String getCustomHeaderIds() {
		return customHeaderIds;
	}

	public List<MHomeItemEntity> getData() {
		return data;
	}

	public int getDataType() {
		return dataType;
	}

	public List<MCategoryEntity> getHead() {
		return head;
	}

	public String getHeadBackground() {
		return headBackground;
	}

	public MHomeItemEntity getInfo() {
		return info;
	}

	public List<MHomeItemEntity> getMore() {
		return more;
	}

	public List<MCategoryEntity> getSecondHead() {
		return secondHead;
	}

	public List<FilterTags> getTags() {
		return tags;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setBanner(AdBean banner) {
		this.banner = banner;
	}

	public void setCategory(List<MCategoryEntity> category) {
		this.category = category;
	}

	public void setChildHead(List<MHomeItemEntity> childHead) {
		this.childHead = childHead;
	}

	public void setCustomHeaderIds(String customHeaderIds) {
		this.customHeaderIds = customHeaderIds;
	}

	public void setData(List<MHomeItemEntity> data) {
		this.data = data;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setHead(List<MCategoryEntity> head) {
		this.head = head;
	}

	public void setHeadBackground(String headBackground) {
		this.headBackground = headBackground;
	}

	public void setInfo(MHomeItemEntity info) {
		this.info = info;
	}

	public void setMore(List<MHomeItemEntity> more) {
		this.more = more;
	}

	public void setSecondHead(List<MCategoryEntity> secondHead) {
		this.secondHead = secondHead;
	}

	public void setTags(List<FilterTags> tags) {
		this.tags = tags;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
