/*
 * Describes a home page dialog: a numeric type, a show flag, a title, content, button text, a
 * keyword and a URL, all readable and writable and serializable together.
 */
package com.gardavik.model;

import java.io.Serializable;

public class HomepagePopDialog implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * type is a plain int with no allowed values defined here; code that branches on it decides
	 * what each number means.
	 */
	private int type;
	private boolean isShow;
	private String title;
	private String content;
	private String buttonText;
	private String keyword;
	private String url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The boolean getter uses the is form, so the bean property is named show, and it reads false
	 * until setShow is called.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
