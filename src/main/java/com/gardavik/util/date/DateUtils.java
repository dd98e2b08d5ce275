/*
 * Turns server times into display text: the current time in a given pattern, millisecond text in a
 * pattern, and the relative posting time used in lists. parse accepts millisecond text or the
 * server's string forms. It returns null when none fits, and each caller then returns its input
 * unchanged.
 */
package com.gardavik.util.date;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。服务端的时间是 "yyyy-MM-dd'T'HH:mm:ssZ"（时区写作 +0800 或 +08:00），
 * 也可能是 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd" 或毫秒数。
 */
public class DateUtils {

	private static final String[] PATTERNS = { "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** 按格式返回当前时间 */
	public static String getNowDateFormat(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 把毫秒数（文本）按格式输出；不是毫秒数时原样返回 */
	public static String formatDate(String millis, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis.trim())));
		} catch (Exception e) {
			return millis;
		}
	}

	/**
	 * 列表里显示的发布时间：1 分钟内 "刚刚"，1 小时内 "N分钟前"，24 小时内 "N小时前"，
	 * 今年内 "MM-dd HH:mm"，更早 "yyyy-MM-dd"。解析不了时原样返回。
	 */
	public static String getTimeDisplay(String time, Context context) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		// Whole minutes elapsed, truncated. A time in the future gives a negative count and so
		// shows as just now. For 90 minutes the next branches give 90/60 = 1 hour.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm").format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	private static Date parse(String time) {
		if (time == null || time.trim().length() == 0) {
			return null;
		}
		String text = time.trim();
		// Ten or more digits are taken as epoch milliseconds instead of being tried against the
		// patterns.
		if (text.matches("\\d{10,}")) {
			return new Date(Long.parseLong(text));
		}
		// "+08:00" 写法改成 SimpleDateFormat 认得的 "+0800"
		text = text.replaceAll("([+-]\\d{2}):(\\d{2})$", "$1$2").replaceAll("Z$", "+0000");
		// Patterns are tried in order and the first that parses wins, so the full ISO form is
		// tried before the shorter ones.
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern).parse(text);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}
}
