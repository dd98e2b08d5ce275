/*
 * Holds the session SID as a mutable static, plus a fixed login value.
 */
package com.gardavik.util;

/**
 * description:这个类是SID集合，类似于Session的概念
 * */
public class SIDConstant {
	/**
	 * 这个常量只是为了在登陆界面中判断SID是不是空
	 * */
	public final static String LOGIN_SID = "0";
	public static String SID = "";
}
