/*
 * Passes 1950 and the three mum wheel view ids to the parent constructor, reusing its year, month
 * and day wheel setup.
 */
package com.wellavik.market.wheelview;

import android.view.View;

import com.wellavik.market.R;

/**
 * 妈妈生日的年、月、日三个滚轮（布局中的 wv_mum_year、wv_mum_month、wv_mum_day），
 * 与宝宝生日的滚轮相同，年份从1950起
 */
public class WheelMainMum extends WheelMainBaby {

	public WheelMainMum(View view) {
		super(view, 1950, R.id.wv_mum_year, R.id.wv_mum_month, R.id.wv_mum_day);
	}
}
