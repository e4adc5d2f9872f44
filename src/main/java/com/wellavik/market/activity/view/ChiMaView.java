/*
 * Fills a product's parameter panel inside a supplied view. init looks up the container and then
 * appends one block for the color property, one for the size property and one for each extra info
 * entry. Color and size blocks show the property name above a grid of pink text cells built from
 * the product's color or size arrays. Extra entries show a label and a value with the grid hidden.
 * When the product has no color name, no size name and no extra info, a single placeholder text is
 * added instead. Nothing happens when the supplied view is null.
 */
package com.wellavik.market.activity.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.ExtraBean;
import com.wellavik.market.model.Producr_detail_new_Bean;
import com.wellavik.market.util.DensityUtil;
import com.wellavik.market.widget.NoScrollGridView;

public class ChiMaView {
	Activity productDetailDescription;
	Producr_detail_new_Bean brand_info;
	View view2;

	public ChiMaView(Activity productDetailDescription, View view2,
			Producr_detail_new_Bean brand_info) {
		super();
		this.productDetailDescription = productDetailDescription;
		this.view2 = view2;
		this.brand_info = brand_info;
	}

	/**
	 * Container that every block is appended to. findView sets it, so setData must run after
	 * findView, as init does.
	 */
	private LinearLayout ll_chima_main;

	public void init() {
		if (view2 != null) {
			findView();
			setData();
		}
	}

	private void findView() {
		if (view2 != null) {
			ll_chima_main = (LinearLayout) view2
					.findViewById(R.id.ll_chima_main);
		}
	}

	/**
	 * Read from brand_info in setData. All three stay null when brand_info is null, which leads to
	 * the placeholder branch.
	 */
	private String colorName;
	private String sizeName;
	private ExtraBean[] extra_infos;

	private void setData() {
		LayoutInflater mLi = LayoutInflater.from(productDetailDescription);
		if (brand_info != null) {
			 colorName = brand_info.getColor_prop_name();
			 sizeName = brand_info.getSize_prop_name();
			 extra_infos = brand_info.getExtra_info();
		}
		// isEmpty treats null and "" alike, so a product with null or empty names and no extra
		// array gets only the placeholder.
		if (TextUtils.isEmpty(colorName) && TextUtils.isEmpty(sizeName)
				&& extra_infos == null) {
			TextView enptyTxt = new TextView(productDetailDescription);
			enptyTxt.setHeight(300);
			enptyTxt.setWidth(300);
			enptyTxt.setText("该商品没有任何参数");
			enptyTxt.setTextSize(17f);
			ll_chima_main.addView(enptyTxt);
		} else {
			// ===========初始化颜色布局===================
			if (colorName != null && !colorName.equalsIgnoreCase("")
					&& colorName.length() > 1) {
				View color = mLi.inflate(R.layout.chima_item_color, null);
				final TextView tv_name = (TextView) color
						.findViewById(R.id.tv_name);
				tv_name.setText(colorName);
				NoScrollGridView griv_item = (NoScrollGridView) color
						.findViewById(R.id.griv_item);
				// Every getView call builds a new cell and does not reuse convertView. The count
				// and the items are read from getColor_info() again on each call.
				griv_item.setAdapter(new BaseAdapter() {

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						TextView tv = createTextView(tv_name);
						String strNum = brand_info.getColor_info()[position]
								.getName();
						tv.setText(strNum);
						return tv;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public Object getItem(int position) {
						return brand_info.getColor_info()[position];
					}

					@Override
					public int getCount() {
						return brand_info.getColor_info().length;
					}
				});
				ll_chima_main.addView(color);
			}
			// ===========初始化尺寸布局===================
			if (sizeName != null && !sizeName.equalsIgnoreCase("")
					&& sizeName.length() > 1) {
				View size = mLi.inflate(R.layout.chima_item_color, null);
				final TextView tv_name = (TextView) size
						.findViewById(R.id.tv_name);
				tv_name.setText(sizeName);
				NoScrollGridView griv_item = (NoScrollGridView) size
						.findViewById(R.id.griv_item);

				griv_item.setColumnWidth(3);
				griv_item.setAdapter(new BaseAdapter() {

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						TextView tv = createTextView(tv_name);
						tv.setText(brand_info.getSize_info()[position]
								.getName());
						return tv;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public Object getItem(int position) {
						return brand_info.getSize_info()[position];
					}

					@Override
					public int getCount() {
						return brand_info.getSize_info().length;
					}
				});
				ll_chima_main.addView(size);
			}
			// ===========初始化其他布局===================
			if (extra_infos != null) {
				// Each extra entry reuses the same item layout but shows tv_value and hides the
				// grid, giving a one-line label and value row.
				for (int i = 0; i < extra_infos.length; i++) {
					View item = mLi.inflate(R.layout.chima_item_color, null);
					TextView tv_name = (TextView) item
							.findViewById(R.id.tv_name);
					tv_name.setSingleLine();
					tv_name.setText(extra_infos[i].getLabel());

					TextView tv_value = (TextView) item
							.findViewById(R.id.tv_value);
					tv_value.setVisibility(View.VISIBLE);
					tv_value.setText(extra_infos[i].getTitle());

					NoScrollGridView griv_item = (NoScrollGridView) item
							.findViewById(R.id.griv_item);
					griv_item.setVisibility(View.GONE);

					ll_chima_main.addView(item);
				}
			}

		}
	}

	/**
	 * Cell text is 2 sp smaller than the heading. getTextSize returns pixels, so it is converted
	 * to sp first; for example, a 16 sp heading gives 14 sp cells.
	 */
	private TextView createTextView(final TextView tv_name) {
		TextView tv = new TextView(productDetailDescription);
		tv.setTextColor(Color.parseColor("#FF4A9B"));

		tv.setTextSize(DensityUtil.px2sp(productDetailDescription,
				tv_name.getTextSize()) - 2);
		return tv;
	}
}
