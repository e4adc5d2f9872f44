/*
 * Tops up the user's wallet on the server, then checks that the balance screen and its details
 * list both show that amount.
 */
package com.wellavik.market.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.WalletActivity;
import com.wellavik.market.activity.WalletDetailActivity;

import org.junit.Test;

public class WalletTest extends MeTestCase {

	@Test
	public void theWalletShowsTheBalanceAndItsDetails() {
		NewMainActivity main = mePage();
		// The top-up reaches the server after the me page is open, so the wallet screen fetches it
		// when launched.
		server.shop().topUp(phone, 88.5f);
		tap(main, "我的钱包");
		WalletActivity wallet = launch(WalletActivity.class, started(main, WalletActivity.class));
		TextView balance = wallet.findViewById(R.id.wallet_alive);
		waitFor("the balance", () -> balance.getText().length() > 0);
		// The float 88.5 must show as 88.5, with no trailing zeros.
		assertEquals("88.5", balance.getText().toString());

		tap(wallet, "钱包明细");
		WalletDetailActivity details = launch(WalletDetailActivity.class, started(wallet, WalletDetailActivity.class));
		waitFor("the details", () -> texts(details.findViewById(R.id.walletdetail_listview)).contains("充值"));
		assertTrue(texts(details.findViewById(R.id.walletdetail_listview)).contains("88.5"));
	}
}
