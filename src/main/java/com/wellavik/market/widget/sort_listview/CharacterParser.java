/*
 * Turns each character of a string into a pinyin initial for sorting. convert encodes one
 * non-ASCII character as GB2312 and looks its two-byte code up in a table of ascending range
 * starts, and getSelling applies convert to every character. Anything outside the table's range
 * comes back unchanged.
 */
package com.wellavik.market.widget.sort_listview;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音（用于按字母排序）：按 GB2312 一级汉字的编码区间（一级汉字按拼音排列）
 * 得出每个汉字拼音的首字母。字母、数字等原样保留，不能识别的汉字（二级汉字等）也原样保留
 */
public class CharacterParser {

	/** 各字母在 GB2312 一级汉字中的起始编码，最后一个为一级汉字的结束编码 */
	private static final int[] LETTER_CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
			0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
			'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	/**
	 * Created once when the class loads; getInstance always hands out this same object, which
	 * holds no state of its own.
	 */
	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 单个汉字的拼音首字母（小写）；不是 GB2312 一级汉字时返回它本身
	 */
	public char convert(char ch) {
		// ASCII is returned as is, including letters of either case and digits, so 'N' stays
		// upper-case.
		if (ch < 0x80) {
			return ch;
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(ch).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return ch;
		}
		if (bytes.length < 2) {
			return ch;
		}
		// Masking with 0xff stops the signed bytes from sign-extending; bytes 0xC0 and 0xA1
		// combine to 0xC0A1.
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		if (code < LETTER_CODES[0] || code >= LETTER_CODES[LETTER_CODES.length - 1]) {
			return ch;
		}
		// Scans from the last range start down, so the first start not above the code picks the
		// letter; the range check above guarantees that index 0 matches.
		for (int i = LETTERS.length - 1; i >= 0; i--) {
			if (code >= LETTER_CODES[i]) {
				return LETTERS[i];
			}
		}
		return ch;
	}

	/**
	 * 把一个词转成拼音字母串：每个汉字换成它拼音的首字母，其他字符不变，
	 * 如"婴儿推车"为"yetc"，"Nike耐克"为"Nikenk"
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			buffer.append(convert(chs.charAt(i)));
		}
		return buffer.toString();
	}
}
