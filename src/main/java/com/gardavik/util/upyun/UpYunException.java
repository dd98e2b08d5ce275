package com.gardavik.util.upyun;

/**
 * 云存储上传失败（策略生成失败、连接失败或服务端拒绝）。
 */
public class UpYunException extends Exception {

	private static final long serialVersionUID = 1L;

	public UpYunException(String message) {
		super(message);
	}
}
