/*
 * Checks the screen that adds an ID card number to a saved address. A valid number is stored on
 * the server and returned as the result, while one with a wrong check digit never reaches the
 * server. Both tests go through open, which saves an address and launches the screen for it.
 */
package com.wellavik.market.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.wellavik.market.R;
import com.wellavik.market.activity.AddIDCardActivity;

import org.junit.Test;

public class IdCardTest extends MeTestCase {

	private AddIDCardActivity open() throws Exception {
		signIn();
		// The new address's id and the receiver's name are passed under the extra keys the screen
		// reads, spelt as they stand.
		long id = api("address_save", "{name:'李四',mobile:'13933333333',detail:'三路',region_code:110105}").get("address_id").getAsLong();
		Intent intent = new Intent(app, AddIDCardActivity.class).putExtra("adressid", id).putExtra("username", "李四");
		AddIDCardActivity card = launch(AddIDCardActivity.class, intent);
		waitFor("the overseas hint", () -> texts(card.findViewById(R.id.ll_oversea_hint)).contains("海外直邮商品需要填写收货人身份证号"));
		return card;
	}

	@Test
	public void aValidIdCardIsSavedOnTheAddress() throws Exception {
		AddIDCardActivity card = open();
		((EditText) card.findViewById(R.id.addressedit_idcard)).setText("110105199003071239");
		tap(card, "保存");
		waitFor("the card to be saved", card::isFinishing);
		// The number comes back both in the result intent and on the address the server stores.
		assertEquals("110105199003071239", shadowOf(card).getResultIntent().getStringExtra("idcard"));
		assertEquals("110105199003071239", api("address_list_get", "{}").getAsJsonArray("address_list").get(0).getAsJsonObject().get("idcard").getAsString());
	}

	/** The check digit must match: one digit off is refused before the server hears of it. */
	@Test
	public void aWrongCheckDigitIsRefused() throws Exception {
		AddIDCardActivity card = open();
		((EditText) card.findViewById(R.id.addressedit_idcard)).setText("110105199003071238");
		tap(card, "保存");
		waitFor("the tap", () -> true);
		assertFalse(card.isFinishing());
		// The server's address still has an empty ID card, so nothing was sent.
		assertEquals("", api("address_list_get", "{}").getAsJsonArray("address_list").get(0).getAsJsonObject().get("idcard").getAsString());
	}
}
