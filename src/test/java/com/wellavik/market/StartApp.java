package com.wellavik.market;

import com.wellavik.market.activity.NewMainActivity;

import org.junit.Test;

/**
 * The start (README): the host's part only. Starts the server stand-in on a free local port, points
 * shop.api.url at it, launches the launcher (SplashActivity, with the app's own application class)
 * under Robolectric, lets it fetch the start info and open NewMainActivity, and prints what the main
 * screen shows. Run by name: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() {
		System.out.println("Server stand-in: " + server.getApiUrl());
		NewMainActivity main = startApp();
		System.out.println("The main screen shows:");
		System.out.println(texts(main.getWindow().getDecorView()));
	}
}
