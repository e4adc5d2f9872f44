/*
 * Pulls named fields out of a result string made of key={value} parts separated by semicolons.
 * Both public getters delegate to one parser, which returns the first matching part with one outer
 * pair of braces removed.
 */
package com.wellavik.market.sdktools;

/**
 * 支付宝结果解析。
 * PayTask.pay 返回形如 resultStatus={9000};memo={...};result={...} 的文本：
 * resultStatus 9000 成功，8000 处理中，6001 用户取消，其他为失败。
 */
public class AlipayUtil {

	/** 取出 resultStatus 的值，没有时返回空串 */
	public static String getResultStatus(String result) {
		return getValue(result, "resultStatus");
	}

	/** 取出 memo（结果说明）的值，没有时返回空串 */
	public static String getResultString(String result) {
		return getValue(result, "memo");
	}

	private static String getValue(String result, String key) {
		if (result == null) {
			return "";
		}
		// A semicolon inside a value also splits it. For example, 'memo={a;b}' yields 'a', because
		// the part "memo={a" loses its leading brace and has no closing one.
		for (String part : result.split(";")) {
			String item = part.trim();
			// Adding '=' to the key keeps a longer key such as resultStatusX from matching
			// resultStatus.
			if (item.startsWith(key + "=")) {
				String value = item.substring(key.length() + 1);
				if (value.startsWith("{")) {
					value = value.substring(1);
				}
				if (value.endsWith("}")) {
					value = value.substring(0, value.length() - 1);
				}
				return value;
			}
		}
		return "";
	}
}
