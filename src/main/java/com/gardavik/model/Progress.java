/*
 * Holds a name and a date. getDate decodes the stored date from Base64 as UTF-8 on each call, and
 * returns the raw value when it is empty or when decoding throws.
 */
package com.gardavik.model;

import android.text.TextUtils;

import com.gardavik.util.DXLogUtil;
import com.gardavik.util.string.Base64;

import java.io.Serializable;

public class Progress implements Serializable {

	private static final long serialVersionUID = -3399576825002057485L;

	private String name;

	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		try {
			if (!TextUtils.isEmpty(date)) {
				byte[] datas = Base64.decode(date);
				return new String(datas, "UTF-8");
			}
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
