/*
 * Shows a fixed list of seven sign-in reward rules in a ListView, one row per rule. init fills the
 * list before the adapter is built, and the top-bar back button finishes the activity.
 */
package com.wellavik.market.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;

import java.util.ArrayList;

public class RegistrationRuleActivity extends BaseActivity {
	private ArrayList<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_rule);
		// Must run before the adapter is created, because Myadapter keeps this list reference.
		init();
		ListView listView = (ListView) findViewById(R.id.lv_jindou);
		Myadapter adapter = new Myadapter(list);
		listView.setAdapter(adapter);
		findViewById(R.id.topbar_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RegistrationRuleActivity.this.finish();
			}
		});
	}

	private void init() {
		list = new ArrayList<String>();
		list.add("1.初次签到奖励2金豆.");
		list.add("2.连续第二次签到奖励4金豆.");
		list.add("3.连续第三次签到奖励6金豆.");
		list.add("4.连续第四次签到奖励8金豆.");
		list.add("5.连续第五次及以上签到奖励10金豆.");
		list.add("6.连续第六次及以上签到奖励12金豆.");
		list.add("7.连续第七次及以上签到奖励16金豆.");
	}

	class Myadapter extends BaseAdapter {
		private ArrayList<String> list;

		public Myadapter(ArrayList<String> list) {

			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the rule string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, without reusing convertView.
			View view = View.inflate(RegistrationRuleActivity.this, R.layout.adapter_registration_rule_item_, null);
			TextView tv_guize_tou = (TextView) view.findViewById(R.id.tv_guize_tou);

			tv_guize_tou.setText(list.get(position));

			return view;

		}

	}
}
