package com.wellavik.market.me;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.activity.NewMainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;


/** The me page's tests: a signed-in user on the me page, the server's answers, taps in dialogs. */
public abstract class MeTestCase extends AppTestCase {

	/** The signed-in user's phone. */
	protected String phone;

	/** A fresh user signed in, the app started and its fifth page (me) open. */
	protected NewMainActivity mePage() {
		phone = signIn();
		NewMainActivity main = startApp();
		tap(main, "我的");
		waitFor("the me page", () -> main.findViewById(R.id.usercenter_address) != null);
		return main;
	}

	/** The server's answer to a method, called as the signed-in user: its data. */
	protected JsonObject api(String method, String params) throws Exception {
		JsonObject p = JsonParser.parseString(params).getAsJsonObject();
		p.addProperty("user_id", app.getUserId_2());
		p.addProperty("user_token", app.getUserToken());
		HttpURLConnection http = (HttpURLConnection) new URL(server.getApiUrl()).openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("method=" + method + "&params=" + URLEncoder.encode(p.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = http.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
		}
	}

	protected static View found(View view, String text) {
		View v = withText(view, text);
		assertNotNull(text + " not shown in:\n" + texts(view), v);
		return v;
	}
}
