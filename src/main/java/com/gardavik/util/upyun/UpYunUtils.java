package com.gardavik.util.upyun;

import com.gardavik.util.string.Base64;
import com.gardavik.util.string.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 云存储表单上传的设置、策略和签名。
 * 上传：POST API_DOMAIN + "/" + 空间名（multipart/form-data，字段 policy、signature、file）；
 * 存好的图片从 API_DOMAIN + "/" + 空间名 + 保存路径 取回。
 */
public class UpYunUtils {

	/** 云存储地址（启动和测试可改成 ${gardavik.server}/upyun） */
	public static String API_DOMAIN = "http://upyun.service.example";

	/** 空间名 */
	public static final String BUCKET = "gardavik";

	/** 表单密钥，签名用 */
	public static final String API_KEY = "<upyun-form-key>";

	/**
	 * 上传策略：JSON {"bucket":空间名,"save-key":保存路径,"expiration":过期的 UNIX 秒}
	 * 按 UTF-8 编码后做 Base64（标准字母表、不换行）。
	 */
	public static String makePolicy(String saveKey, long expiration, String bucket) throws UpYunException {
		try {
			JSONObject policy = new JSONObject();
			policy.put("bucket", bucket);
			policy.put("save-key", saveKey);
			policy.put("expiration", expiration);
			return new String(Base64.encode(policy.toString().getBytes("UTF-8")));
		} catch (JSONException e) {
			throw new UpYunException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new UpYunException(e.getMessage());
		}
	}

	/** 签名：对 "策略&表单密钥" 取 MD5，32 位小写十六进制 */
	public static String signature(String source) {
		return StringUtils.md5Encrypt(source);
	}
}
