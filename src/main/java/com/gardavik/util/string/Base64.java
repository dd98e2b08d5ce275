package com.gardavik.util.string;

/**
 * Base64 编解码：RFC 4648 标准字母表，带 "=" 补齐，编码结果不换行。
 * 用于请求体（见 Des）、错误头 ErrorMessage 和模型里的 Base64 字段。
 */
public class Base64 {

	/** 编码，返回字符数组（调用方用 new String(...) 转成文本） */
	public static char[] encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP).toCharArray();
	}

	/** 解码；不是合法 Base64 时抛出 IllegalArgumentException */
	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
