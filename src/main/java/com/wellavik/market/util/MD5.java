package com.wellavik.market.util;

import java.security.MessageDigest;

/**
 * MD5摘要，返回32位小写十六进制字符串
 */
public class MD5 {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(buffer);
			byte[] md = digest.digest();
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
				str[k++] = HEX_DIGITS[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
