/*
 * Hosts FreeShippingFragment in the llayout_nine_free_shop container. The top-bar back button
 * always closes the screen, while system back first checks the "getui_back" flag as
 * NewWebViewActivity does.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.wellavik.market.R;
import com.wellavik.market.fragment.FreeShippingFragment;
import com.wellavik.market.util.Util;

public class NineFreeShopActivity extends BaseActivity {
	
	FreeShippingFragment fragment;
	private ImageButton topbar_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nine_freeshop);
		topbar_back = (ImageButton) findViewById(R.id.topbar_back);
		fragment = new FreeShippingFragment(this); 
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.llayout_nine_free_shop, fragment);
		// commitAllowingStateLoss does not throw if the state is already saved, but this change
		// can then be lost.
		ft.commitAllowingStateLoss();
		
		topbar_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// When "getui_back" is set, back reopens NewMainActivity with the stored "newMain_json"
		// and clears the flag; otherwise it just finishes.
		boolean flag = Util.getPreferenceBoolean(this, "getui_back", false);
		if(flag) {
			Intent intent = new Intent(mContext, NewMainActivity.class);
			intent.putExtra("data", Util.getPreferenceString(this, "newMain_json"));
			startActivity(intent);
			finish();
			Util.putPreferenceBoolean(this, "getui_back", false);
		} else finish();
	}
}
