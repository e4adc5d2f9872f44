package com.wellavik.market;

import static org.junit.Assert.assertTrue;

import com.wellavik.market.activity.NewMainActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void theMainScreenShowsTheServersHomeData() {
		NewMainActivity main = startApp();
		String shown = texts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains(HOME_TEXT));
		assertTrue(shown, shown.contains("首页") && shown.contains("购物车"));
	}
}
