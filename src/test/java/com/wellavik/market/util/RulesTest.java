/*
 * Unit checks, run against the shared test application from AppTestCase, of four app utilities:
 * the phone, email and SMS-code validators in StringUtil, the signature and parameters a request's
 * form carries, how HttpUtil.getApiUrl sends shop addresses to the address in the shop.api.url
 * system property, and ACache entries that expire. Each test stands alone, but the third one
 * changes a JVM-wide property and puts it back in its finally block.
 */
package com.wellavik.market.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.request.ShakeRequest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.junit.Test;

public class RulesTest extends AppTestCase {

	@Test
	public void phonesEmailsAndSmsCodesAreChecked() {
		// Spaces around the number still pass, so the check ignores them. A number starting with
		// 12 fails, and so does one of ten digits.
		assertTrue(StringUtil.isMobileNum(" 13912345678 "));
		assertFalse(StringUtil.isMobileNum("12912345678"));
		assertFalse(StringUtil.isMobileNum("1391234567"));
		assertTrue(StringUtil.isEmail("a.b+c@mail.example.cn"));
		assertFalse(StringUtil.isEmail("a@b"));
		// Codes of four to six digits pass. Three digits, seven digits or a letter among the
		// digits fail.
		assertTrue(StringUtil.isAuthCode("1234") && StringUtil.isAuthCode("123456"));
		assertFalse(StringUtil.isAuthCode("123") || StringUtil.isAuthCode("1234567") || StringUtil.isAuthCode("12a4"));
	}

	@Test
	public void everyCallIsSignedWithItsMethodAndTime() throws Exception {
		ShakeRequest request = new ShakeRequest();
		request.setUser_id(5);
		Map<String, String> form = new HashMap<String, String>();
		// getTextParams builds the whole form from the request, so the map holds every field that
		// is sent, keyed by name.
		for (NameValuePair pair : request.getTextParams(app)) {
			form.put(pair.getName(), pair.getValue());
		}
		assertEquals("shake_get", form.get("method"));
		// The expected sign joins the app key, the method name, the form's own timestamp and the
		// secret, in that order. Taking the timestamp from the form keeps the test from depending
		// on the clock.
		String signed = "APP_KEY_PLACEHOLDER" + "shake_get" + form.get("timestamp") + "APP_SECRET_PLACEHOLDER";
		// BigInteger(1, …) reads the digest as a positive number. "%032x" puts back any leading
		// zeros it drops, giving 32 lowercase hex digits.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))));
		assertEquals(md5, form.get("app_sign"));
		// The params text is passed as the failure message, so a mismatch shows the JSON that was
		// sent.
		assertTrue(form.get("params"), form.get("params").contains("\"user_id\":5"));
	}

	@Test
	public void shopApiUrlSendsTheShopsAddressesThereAndLeavesOthers() {
		String base = System.getProperty("shop.api.url");
		try {
			System.setProperty("shop.api.url", "http://127.0.0.1:9/app");
			// A null address gives the property's value unchanged.
			assertEquals("http://127.0.0.1:9/app", HttpUtil.getApiUrl(null));
			// The scheme and host of api.market.example are replaced by the property's, and the
			// path after them is kept, trailing slash included.
			assertEquals("http://127.0.0.1:9/app/", HttpUtil.getApiUrl("https://api.market.example/app/"));
			// The host matches regardless of case. Its port is dropped with it, while the query
			// survives.
			assertEquals("http://127.0.0.1:9/app?x=1", HttpUtil.getApiUrl("http://API.sale-shop.example:8080/app?x=1"));
			// A host the rule does not cover is returned untouched.
			assertEquals("http://wap.shop.example/app/x", HttpUtil.getApiUrl("http://wap.shop.example/app/x"));
			System.clearProperty("shop.api.url");
			// With the property cleared, an empty address falls back to HttpUtil.API_URL, and shop
			// addresses pass through unchanged.
			assertEquals(HttpUtil.API_URL, HttpUtil.getApiUrl(""));
			assertEquals("https://api.market.example/app/", HttpUtil.getApiUrl("https://api.market.example/app/"));
		} finally {
			System.setProperty("shop.api.url", base);
		}
	}

	@Test
	public void aCachedValueExpiresAfterItsTime() throws Exception {
		ACache cache = ACache.get(app);
		// The third argument is a lifetime of 1 second. The 1100 ms sleep leaves 100 ms of margin
		// past it, while the entry stored without a lifetime still reads back.
		cache.put("start", "kept", 1);
		cache.put("forever", "kept");
		assertEquals("kept", cache.getAsString("start"));
		Thread.sleep(1100);
		assertNull(cache.getAsString("start"));
		assertEquals("kept", cache.getAsString("forever"));
	}
}
