/*
 * Wraps a map so it can be put in an Intent as a Serializable extra.
 */
package com.galvalia.c2v.common.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * Intentで受け渡すMap
 */
public class SerializableMap implements Serializable {
	private Map<String, Object> map;

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
