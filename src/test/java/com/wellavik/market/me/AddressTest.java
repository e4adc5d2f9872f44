/*
 * Drives the address screens through the user interface and checks each outcome against the
 * server's address list, which it reads back with the api helper. One test goes from the me page
 * through settings to a new address picked by region. One edits, deletes and changes the default
 * on a list of two. One checks what the form and the list refuse, and one uses the region picker
 * on its own. The first three tests sign in afresh, so the server holds only the addresses each
 * test saves.
 */
package com.wellavik.market.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellavik.market.R;
import com.wellavik.market.activity.AddressActivity;
import com.wellavik.market.activity.AddressEditActivity;
import com.wellavik.market.activity.NewMainActivity;
import com.wellavik.market.activity.UserCenterSettingActivity;
import com.wellavik.market.city.AddressChoose;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends MeTestCase {

	/**
	 * The signed-in user's addresses as the server returns them; the tests read index 0 as the
	 * default address, and the waits after a default change rely on that.
	 */
	private JsonArray addresses() throws Exception {
		return api("address_list_get", "{}").getAsJsonArray("address_list");
	}

	@Test
	public void aNewAddressIsChosenByRegionAndSaved() throws Exception {
		NewMainActivity main = mePage();
		tap(main, phone);
		// Tapping the phone number on the me page opens settings, taken here from the next
		// activity started.
		UserCenterSettingActivity settings = launch(UserCenterSettingActivity.class, next(main, UserCenterSettingActivity.class));
		tap(settings, "收货地址");
		AddressActivity list = launch(AddressActivity.class, started(settings, AddressActivity.class));
		tap(list, "新增收货地址");
		AddressEditActivity edit = launch(AddressEditActivity.class, started(list, AddressEditActivity.class));
		((EditText) edit.findViewById(R.id.addressedit_name)).setText("张三");
		((EditText) edit.findViewById(R.id.addressedit_phone)).setText("13912345678");
		((EditText) edit.findViewById(R.id.addressedit_detail)).setText("建国路1号");
		// A region takes three taps in the dialog: province, city, then district. A municipality's
		// city has the same name as its province, so 上海市 is tapped twice.
		tap(edit, "省份");
		tapInDialog("上海市");
		tapInDialog("上海市");
		tapInDialog("浦东新区");
		tap(edit, "保存");
		waitFor("the address to be saved", edit::isFinishing);

		JsonObject saved = addresses().get(0).getAsJsonObject();
		assertEquals("张三", saved.get("name").getAsString());
		// 310115 is the code the server stores for the district picked above; the saved address
		// keeps only that code, not the names.
		assertEquals(310115, saved.get("region_code").getAsInt());
		assertTrue("the only address is the default", saved.get("is_default").getAsBoolean());
	}

	@Test
	public void theListEditsDeletesAndSetsTheDefault() throws Exception {
		mePage();
		// Both addresses are saved straight through the server, so the list already holds them
		// when it opens.
		api("address_save", "{name:'甲',mobile:'13911111111',detail:'一路',region_code:110105}");
		api("address_save", "{name:'乙',mobile:'13922222222',detail:'二路',region_code:110108}");
		AddressActivity list = launch(AddressActivity.class, new Intent(app, AddressActivity.class));
		ListView rows = list.findViewById(R.id.address_listview);
		// getChildCount counts the rows laid out, so this also waits for the list to be drawn.
		waitFor("the two addresses", () -> rows.getChildCount() == 2);
		// A row shows province, city and district joined into one string, the same form the region
		// picker hands back.
		assertTrue(texts(rows), texts(rows).contains("乙") && texts(rows).contains("北京市北京市海淀区"));

		// Row 1 holds 乙 here; once it becomes the default, the list reloads with it first, which
		// the wait on row 0 below checks.
		tap(rows.getChildAt(1), "设为默认");
		tapInDialog("确定");
		// The lambda cannot throw a checked exception, so a failed api call is rethrown as an
		// AssertionError and the wait stops.
		waitFor("乙 to be the default", () -> {
			try {
				return addresses().get(0).getAsJsonObject().get("name").getAsString().equals("乙");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		waitFor("the list again", () -> rows.getChildCount() == 2 && texts(rows.getChildAt(0)).contains("乙"));
		// The edit form opens filled from the row's address, so its name field starts as 乙.
		tap(rows.getChildAt(0), "编辑");
		AddressEditActivity edit = launch(AddressEditActivity.class, started(list, AddressEditActivity.class));
		EditText name = edit.findViewById(R.id.addressedit_name);
		assertEquals("乙", name.getText().toString());
		name.setText("丙");
		tap(edit, "保存");
		waitFor("the edit to be saved", edit::isFinishing);
		assertEquals("丙", addresses().get(0).getAsJsonObject().get("name").getAsString());

		// With 丙 first as the default, row 1 is 甲, the address deleted here.
		tap(rows.getChildAt(1), "删除");
		tapInDialog("确定");
		waitFor("甲 to be deleted", () -> {
			try {
				return addresses().size() == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The only address left is the edited default, 丙.
		assertEquals("丙", addresses().get(0).getAsJsonObject().get("name").getAsString());
	}

	/** The form sends nothing without a valid phone or a chosen area; the list takes no ninth address. */
	@Test
	public void theFormAndTheListRefuseWhatTheServerWouldNot() throws Exception {
		signIn();
		AddressEditActivity edit = launch(AddressEditActivity.class, new Intent(app, AddressEditActivity.class).putExtra("flag", 1));
		((EditText) edit.findViewById(R.id.addressedit_name)).setText("王五");
		((EditText) edit.findViewById(R.id.addressedit_detail)).setText("四路");
		((EditText) edit.findViewById(R.id.addressedit_phone)).setText("1391234567");
		// The phone typed above has ten digits, one too few, so the phone check refuses the save
		// before the missing region is reached.
		tap(edit, "保存");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.addressedit_phone)).setText("13912345678");
		// With a valid phone, the missing region is refused next, and the count of zero shows
		// nothing reached the server.
		tap(edit, "保存");
		assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, addresses().size());

		// Eight addresses fill the list to its limit; the ninth is refused by the app itself.
		for (int i = 0; i < 8; i++) {
			api("address_save", "{name:'王五',mobile:'13912345678',detail:'四路',region_code:110105}");
		}
		AddressActivity list = launch(AddressActivity.class, new Intent(app, AddressActivity.class));
		// This counts the adapter's items rather than child views, since a ListView holds views
		// only for the rows it lays out.
		waitFor("the eight addresses", () -> ((ListView) list.findViewById(R.id.address_listview)).getAdapter().getCount() == 8);
		tap(list, "新增收货地址");
		assertEquals("收货地址已达上限", ShadowToast.getTextOfLatestToast());
		// The refused tap started no edit screen.
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	/** The baby page's region picker: province, city and district, handed back joined with the district's code. */
	@Test
	public void theRegionPickerHandsBackTheChosenDistrict() {
		AddressChoose choose = launch(AddressChoose.class, new Intent(app, AddressChoose.class));
		pick(choose, R.id.my_set_adresschoose_listview_1, "北京市");
		pick(choose, R.id.my_set_adresschoose_listview_2, "北京市");
		pick(choose, R.id.my_set_adresschoose_listview_3, "海淀区");
		// RETURN_CITY_SUCCESS is the picker's own result code, and the district code comes back as
		// a String extra.
		assertEquals(AddressChoose.RETURN_CITY_SUCCESS, shadowOf(choose).getResultCode());
		assertEquals("北京市北京市海淀区", shadowOf(choose).getResultIntent().getStringExtra("address"));
		assertEquals("110108", shadowOf(choose).getResultIntent().getStringExtra("address_id"));
	}

	/**
	 * Waits for the given list to show the name, then clicks the adapter item equal to it, using
	 * the child at the same index as its view. If no item matches, it returns without clicking and
	 * the asserts that follow fail.
	 */
	private static void pick(AddressChoose choose, int list, String name) {
		ListView rows = choose.findViewById(list);
		waitFor(name, () -> rows.isShown() && withText(rows, name) != null);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (name.equals(rows.getAdapter().getItem(i))) {
				rows.performItemClick(rows.getChildAt(i), i, i);
				return;
			}
		}
	}
}
