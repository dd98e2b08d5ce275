package com.gardavik.util.upyun;

/**
 * 云存储设置：空间名、表单密钥、存好的图片的访问地址，以及上传策略的过期时间。
 */
public class YunSave {

	/** 上传策略的有效时长（秒） */
	private static final long POLICY_VALID_SECONDS = 600;

	private String bucket;
	private String apiKey;
	private String yunSaveAddress;

	public YunSave(String bucket, String apiKey, String yunSaveAddress) {
		this.bucket = bucket;
		this.apiKey = apiKey;
		this.yunSaveAddress = yunSaveAddress;
	}

	public String getBUCKET() {
		return bucket;
	}

	public String getAPI_KEY() {
		return apiKey;
	}

	/** 策略过期时间（UNIX 秒），从取值时起算 */
	public long getEXPIRATION() {
		return System.currentTimeMillis() / 1000 + POLICY_VALID_SECONDS;
	}

	/** 存好的图片地址 = 这个地址 + 上传返回的保存路径 */
	public String getYunSaveAddress() {
		return yunSaveAddress;
	}
}
