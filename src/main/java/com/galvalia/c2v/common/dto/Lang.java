/*
 * Holds a language's code and display name plus a selection flag; a row is checked only when
 * selected is 1, and the default 0 leaves it unchecked.
 */
package com.galvalia.c2v.common.dto;

/**
 * 表示言語
 */
public class Lang {
	private final String langCode;
	private final String langName;
	// 1:選択
	private int selected;

	public Lang(String langCode, String langName) {
		this.langCode = langCode;
		this.langName = langName;
	}

	public String getLangCode() {
		return langCode;
	}

	public String getLangName() {
		return langName;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
