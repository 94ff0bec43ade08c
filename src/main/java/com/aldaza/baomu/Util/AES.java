/*
 * Encrypts a string with AES in CBC mode using a key and IV supplied by the caller, and returns
 * Base64 text. Because the IV comes from the caller, equal inputs with equal key and iv always
 * produce equal output.
 */
package com.aldaza.baomu.Util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 请求体加密：AES/CBC/PKCS5Padding，结果为不换行的Base64。
 * key与iv取UTF-8字节，不足16字节补0，超出截断。
 */
public class AES {

	public static String Encrypt(String plain, String key, String iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes16(key), "AES"),
				new IvParameterSpec(bytes16(iv)));
		// The text is encoded as UTF-8 before encryption, so non-ASCII characters are padded and
		// encrypted as their multi-byte forms.
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	private static byte[] bytes16(String s) throws Exception {
		// The cut is on bytes, so a multi-byte UTF-8 character that straddles byte 16 is split.
		return Arrays.copyOf(s.getBytes("UTF-8"), 16);
	}
}
