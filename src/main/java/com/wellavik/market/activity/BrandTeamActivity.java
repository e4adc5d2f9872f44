/*
 * Shows BrandTeamFragment under a back button and a fixed title, reusing the
 * activity_nine_freeshop layout. The fragment is created with this activity and committed in
 * initView. System back follows the "getui_back" preference, but the top back button just
 * finishes.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.fragment.BrandTeamFragment;
import com.wellavik.market.util.Util;

// 品牌团
public class BrandTeamActivity extends BaseActivity {
	private ImageButton topbar_back;
	private TextView tv_title;
	private BrandTeamFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nine_freeshop);
		initView();
	}

	private void initView() {
		this.topbar_back = (ImageButton) this.findViewById(R.id.topbar_back);
		this.tv_title = (TextView) findViewById(R.id.tv_title);
		// The title text is fixed here rather than read from string resources.
		this.tv_title.setText("品牌团");
		this.fragment = new BrandTeamFragment(this);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The fragment fills the llayout_nine_free_shop container of the reused layout.
		ft.replace(R.id.llayout_nine_free_shop, fragment);
		ft.commitAllowingStateLoss();
		topbar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BrandTeamActivity.this.finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Same "getui_back" handling as in BranchActivity, but super.onBackPressed is never
		// called.
		boolean flag = Util.getPreferenceBoolean(this, "getui_back", false);
		if (flag) {
			Intent intent = new Intent(mContext, NewMainActivity.class);
			intent.putExtra("data", Util.getPreferenceString(this, "newMain_json"));
			startActivity(intent);
			this.finish();
			Util.putPreferenceBoolean(BrandTeamActivity.this, "getui_back", false);
		} else {
			this.finish();
		}
	}
}
