/*
 * Holds the filterJs list and exposes it as a map from each source to its set of url strings.
 */
package com.seldafen.haitao.tab.home.model;

import androidx.collection.ArrayMap;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MOtherEntity {

	private List<MFilterJsEntity>	filterJs;

	/**
	 * Builds a new map on each call, and a null or empty list yields null rather than an empty
	 * map. A repeated source keeps only the last entry's urls, and a null url list makes the
	 * HashSet constructor throw NullPointerException. Example: entries a[x,x] and b[y] give
	 * {a=[x], b=[y]}.
	 */
	public Map<String, Set<String>> getFilterJs() {
		if (filterJs == null || filterJs.isEmpty()) {
			return null;
		}
		Map<String, Set<String>> map = new ArrayMap<>();
		for (MFilterJsEntity entity : filterJs) {
			Set<String> set = new HashSet<>(entity.getUrl());
			map.put(entity.getSource(), set);
		}
		return map;
	}

	public void setFilterJs(List<MFilterJsEntity> filterJs) {
		this.filterJs = filterJs;
	}
}
