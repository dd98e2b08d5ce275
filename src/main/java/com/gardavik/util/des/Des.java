package com.gardavik.util.des;

import com.gardavik.util.string.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求体加密。方案：DES/ECB/PKCS5Padding；密钥取 key.getBytes("UTF-8") 的前 8 个字节；
 * 明文按 UTF-8 编码；密文字节用 Base64.encode（标准字母表、带补齐、不换行）转成文本。
 * 服务端按同样的方式解密：Base64 解码，再用同一把 DES 密钥解密，得到 UTF-8 文本。
 */
public class Des {

	public static String encryptDES(String content, String key) throws Exception {
		// DESKeySpec 只取数组的前 8 个字节
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
		return new String(Base64.encode(cipher.doFinal(content.getBytes("UTF-8"))));
	}
}
