/*
 * Fills a horizontally scrolling strip with one text tab per BrandHomeBean, labelled with its
 * title. setCurrentCategory paints the chosen tab red and underlined, greys the rest and scrolls
 * so the chosen tab sits near the centre. A tap reports the position to the listener when one is
 * set; without a listener the tap selects the tab itself. mTabs mirrors the tab views in order so
 * selection can index them directly.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.model.BrandHomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页顶部可横向滚动的分类栏：每个分类一个标签，选中的标签变红并带下划线，
 * 点击标签回调 OnCategoryReselectedListener.onCategoryReselected(位置)
 */
public class CategoryIndicator extends HorizontalScrollView {

	private static final int COLOR_SELECTED = Color.rgb(0xff, 0x4a, 0x6c);
	private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);

	private LinearLayout mTabLayout;
	private final List<TextView> mTabs = new ArrayList<TextView>();
	private int mSelectedIndex = 0;
	private OnCategoryReselectedListener mListener;

	public CategoryIndicator(Context context) {
		super(context);
		init(context);
	}

	public CategoryIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The tab row wraps its content width, so it can grow wider than the view and be scrolled
		// horizontally.
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** 设置分类数据，标签文字为分类的标题 */
	public void SetCategoryDatas(List<BrandHomeBean> categories) {
		// Old tabs are removed each time; a null list leaves the strip empty with the stored
		// selection unchanged.
		mTabLayout.removeAllViews();
		mTabs.clear();
		if (categories == null) {
			return;
		}
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < categories.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(categories.get(i).getTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener set, the tap does not change the highlight; the selection
					// stays until setCurrentCategory is called.
					if (mListener != null) {
						mListener.onCategoryReselected(position);
					} else {
						setCurrentCategory(position);
					}
				}
			});
			mTabs.add(tab);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// The previous selection is kept if it still fits the new list, otherwise the first tab is
		// selected; an empty list records 0 with nothing highlighted.
		setCurrentCategory(mSelectedIndex < mTabs.size() ? mSelectedIndex : 0);
	}

	/** 选中某个分类并滚动使其可见 */
	public void setCurrentCategory(int index) {
		// The index is stored even when out of range, in which case no tab is highlighted and no
		// scrolling happens.
		mSelectedIndex = index;
		for (int i = 0; i < mTabs.size(); i++) {
			TextView tab = mTabs.get(i);
			boolean selected = i == index;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			tab.getPaint().setUnderlineText(selected);
			tab.invalidate();
		}
		if (index >= 0 && index < mTabs.size()) {
			final View tab = mTabs.get(index);
			// Posted so the scroll runs after layout, when the tab's left edge and width are
			// known.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab: a 400px-wide strip with a tab at left 500 and width 100
					// scrolls to 500 - (400 - 100) / 2 = 350; HorizontalScrollView clamps targets
					// outside its scroll range.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	public int getCurrentCategory() {
		return mSelectedIndex;
	}

	public void setOnCategoryReselectedListener(OnCategoryReselectedListener listener) {
		mListener = listener;
	}

	/** 分类标签的点击回调 */
	public interface OnCategoryReselectedListener {
		void onCategoryReselected(int position);
	}
}
