/*
 * Mutable pair of strings, qa_title and qa_content, each with a getter and a setter and no checks
 * on null values.
 */
package com.wellavik.market.model;

/**
 * 常见问题：问题与回答
 */
public class QuestionBean {
	private String qa_title;
	private String qa_content;

	public String getQa_title() {
		return qa_title;
	}

	public void setQa_title(String qa_title) {
		this.qa_title = qa_title;
	}

	public String getQa_content() {
		return qa_content;
	}

	public void setQa_content(String qa_content) {
		this.qa_content = qa_content;
	}
}
