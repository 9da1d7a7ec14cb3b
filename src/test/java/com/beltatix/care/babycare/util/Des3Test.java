package com.beltatix.care.babycare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Des3Test {

	/** 第三方应用一侧的加密 */
	private static String encrypt(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes("utf-8"))),
				new IvParameterSpec(Des3.iv.getBytes("utf-8")));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("utf-8")), Base64.DEFAULT);
	}

	@Test
	public void decodeReadsATokenOfTheAgreedKeyOnly() throws Exception {
		String token = "yxt_user01|守护宝|1700000000";
		assertEquals(token, Des3.decode(encrypt(Des3.secretKey, token)));

		String foreign = encrypt("another-key-of-24-bytes!", token);
		try {
			assertNotEquals(token, Des3.decode(foreign));
		} catch (GeneralSecurityException refused) {
			// 密钥不符：填充校验失败
		}
	}
}
