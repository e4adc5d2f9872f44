/*
 * Each help entry is checked by the intent it starts or the text its screen shows. The test
 * follows an intent further only where it launches the screen directly.
 */
package com.wellavik.market.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellavik.market.R;
import com.wellavik.market.activity.Live800Activity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.QuestActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.activity.UserAgreeMentActivity;

import org.junit.Test;

/** The me page's help: hotline, customer service, FAQ, user agreement. */
public class ServiceTest extends MeTestCase {

	@Test
	public void theHotlineDialsTheServersServicePhone() {
		NewMainActivity main = mePage();
		tap(main, "客服电话");
		// ACTION_DIAL only fills in the number and places no call, so the intent is read straight
		// from the shadow.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void customerServiceOpensTheChatPage() {
		NewMainActivity main = mePage();
		tap(main, "在线客服");
		// The chat opens in a general web screen, with its URL passed as the url extra.
		Intent chat = started(main, TaoBaoWebviewActivity.class);
		assertTrue(chat.getStringExtra("url").startsWith("http://chat10.live800.com/"));

		Live800Activity live = launch(Live800Activity.class, new Intent(app, Live800Activity.class));
		// Live800Activity's WebView is the first child of ll_content, so it is found by position.
		WebView web = (WebView) ((ViewGroup) live.findViewById(R.id.ll_content)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://chat10.live800.com/"));
	}

	@Test
	public void theFaqShowsTheServersQuestions() {
		NewMainActivity main = mePage();
		tap(main, "常见问题");
		QuestActivity faq = launch(QuestActivity.class, started(main, QuestActivity.class));
		// The questions load from the server; once one shows, its answer is looked for across the
		// whole window.
		waitFor("the questions", () -> texts(faq.findViewById(R.id.question_listview)).contains("如何退货？"));
		assertTrue(texts(faq.getWindow().getDecorView()).contains("付款后48小时内发货。"));
	}

	@Test
	public void theUserAgreementShowsItsTerms() {
		// The terms are read right after launch with no wait, so this screen needs nothing from
		// the server.
		UserAgreeMentActivity terms = launch(UserAgreeMentActivity.class, new Intent(app, UserAgreeMentActivity.class));
		String shown = texts(terms.findViewById(R.id.question_listview));
		assertTrue(shown, shown.contains("一、辣妈汇服务条款的确认和接纳") && shown.contains("二、服务简介"));
	}
}
