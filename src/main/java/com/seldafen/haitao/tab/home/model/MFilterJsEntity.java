/*
 * Pairs one source string with a list of url strings; MOtherEntity.getFilterJs turns a list of
 * these into a map from source to url set.
 */
package com.seldafen.haitao.tab.home.model;

import java.util.List;

public class MFilterJsEntity {

	private String			source;
	private List<String>	url;

	public String getSource() {
		return source;
	}

	public List<String> getUrl() {
		return url;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setUrl(List<String> url) {
		this.url = url;
	}
}
