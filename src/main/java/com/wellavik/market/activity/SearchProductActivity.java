/*
 * Hosts the product search screen. It inflates the search layout, passes it with the activity and
 * its dialog to NewSearchProductView, and adds it to the llayout_search frame.
 */
package com.wellavik.market.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.wellavik.market.R;
import com.wellavik.market.activity.view.NewSearchProductView;
import com.wellavik.market.fragment.FreeShippingFragment;

public class SearchProductActivity extends BaseActivity {

	private FrameLayout llayout_search;
	
	FreeShippingFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the keyboard starts hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_product);

		llayout_search=(FrameLayout)findViewById(R.id.llayout_search);
		
		View classRightMenuView = LayoutInflater.from(this).inflate(R.layout.view_search_product, null);
		// The NewSearchProductView instance is not kept in a field; only the inflated view is
		// added below.
		new NewSearchProductView(this, dialog, classRightMenuView);
		llayout_search.addView(classRightMenuView);
	}

}
