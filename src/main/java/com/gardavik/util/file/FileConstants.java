package com.gardavik.util.file;

import android.os.Environment;

/**
 * 文件路径常量
 */
public class FileConstants {

	/** SD 卡根目录（不带结尾的 "/"），缓存目录、日志和流量统计文件都放在它下面 */
	public static final String SAVE_FILE_PATH = Environment.getExternalStorageDirectory().getPath();

	/** 接口流量统计记录 */
	public static final String apiTrafficStatsPath = SAVE_FILE_PATH + "/cjRes/apiTrafficStats.txt";

	/** 图片下载流量统计记录 */
	public static final String imageTrafficStatsPath = SAVE_FILE_PATH + "/cjRes/imageTrafficStats.txt";

	/**
	 * 旧版本的缓存目录（接在 files 目录后面，以 "/" 开头），启动时删除。
	 * 当前缓存版本是 1.95（dxFiles1.95 等），没有更早的缓存目录记录。
	 */
	public static final String[] oldCacheVersion = {};
}
