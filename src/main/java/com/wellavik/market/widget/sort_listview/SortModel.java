/*
 * Holds one list row: the name shown, the sort letters that SortAdapterAndroid reads to group rows
 * and head each group, and a first letter. The getters and setters do no checks, so any field may
 * stay null.
 */
package com.wellavik.market.widget.sort_listview;

/**
 * 按拼音排序的条目：名称和它的首字母
 */
public class SortModel {

	private String name;
	// 排序用的字母，"@"排在最前，"#"排在最后
	private String sortLetters;
	// 名称拼音的首字母（大写），非字母为"#"
	private String first_letter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getFirst_letter() {
		return first_letter;
	}

	public void setFirst_letter(String first_letter) {
		this.first_letter = first_letter;
	}
}
