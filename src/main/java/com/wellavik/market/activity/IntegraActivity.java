/*
 * Shows the points-exchange screen: sets the layout, then uses TitleManager to show a
 * back-and-settings title bar, hide its right button and set the title.
 */
package com.wellavik.market.activity;

import android.os.Bundle;

import com.wellavik.market.R;
import com.wellavik.market.manager.TitleManager;

public class IntegraActivity extends BaseActivity{
	TitleManager titleManeger;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_integral);
	
			//初始化标题
			titleManeger=new TitleManager(IntegraActivity.this);
			titleManeger.showBackAndSettingTitle();
			titleManeger.hideRightButton();
			titleManeger.setTitleName("积分换购");
	}

}
