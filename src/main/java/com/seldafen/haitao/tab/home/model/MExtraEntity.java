/*
 * Display settings held as strings: a background colour, a height and a splitter height, plus a
 * public defaultInit flag.
 */
package com.seldafen.haitao.tab.home.model;

public class MExtraEntity {

	private String backColor;
	/**
	 * Public and without accessors, so it is read and written directly; it is false until set.
	 */
	public boolean defaultInit;
	private String height;
	private String splitterHeight;

	public String getBackColor() {
		return backColor;
	}

	public String getHeight() {
		return height;
	}

	public String getSplitterHeight() {
		return splitterHeight;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setSplitterHeight(String splitterHeight) {
		this.splitterHeight = splitterHeight;
	}
}
