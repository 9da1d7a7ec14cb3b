package com.beltatix.care.babycare.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 解密（DESede/CBC/PKCS5Padding，Base64 文本）：第三方应用带来的 appToken
 */
public class Des3 {
	// 与第三方应用约定的密钥（24 字节）和向量
	static final String secretKey = "beltatix.care.apptoken.k";
	static final String iv = "01234567";
	static final String encoding = "utf-8";

	/** 解密，密钥不符时抛出异常 */
	public static String decode(String encryptText) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
				new IvParameterSpec(iv.getBytes(encoding)));
		byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
		return new String(decryptData, encoding);
	}
}
