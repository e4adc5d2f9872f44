/*
 * Builds the side menu from four fixed entries in the layout plus one row per MenuBean passed to
 * setCategoryList, each row followed by a divider view. setCategoryList must be called before
 * onActivityCreated, because loadData runs only there and returns early while the list is null.
 * Clicking any entry leaves only that entry selected across both groups and reports it to the
 * listener, fixed entries by view id and category rows by their bean.
 */
package com.wellavik.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellavik.market.R;
import com.wellavik.market.model.MenuBean;
import com.wellavik.market.widget.WidgetMenuItem;

import java.util.List;

public class MenuFragment extends Fragment implements View.OnClickListener {
	private WidgetMenuItem menuFavorite;
	private WidgetMenuItem menuUserCenter;
	private WidgetMenuItem menuSettings;
	private WidgetMenuItem menuAbout;
	private LinearLayout categoryLayout;
	private List<MenuBean> listMenu;

	public interface MenuListener {
		public void onLocalMenuClick(int id);
		public void onCategoryMenuClick(MenuBean bean);
	}

	/**
	 * May stay null; both click paths check it before calling.
	 */
	private MenuListener listener;

	private final String TAG = "FragmentMenu";
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_menu, null);
		initViews(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	private void initViews(View v) {
		menuFavorite = (WidgetMenuItem) v.findViewById(R.id.menu_favorite);
		menuFavorite.setOnClickListener(this);
		menuUserCenter = (WidgetMenuItem) v.findViewById(R.id.menu_usercenter);
		menuUserCenter.setOnClickListener(this);
		menuSettings = (WidgetMenuItem) v.findViewById(R.id.menu_settings);
		menuSettings.setOnClickListener(this);
		menuAbout = (WidgetMenuItem) v.findViewById(R.id.menu_about);
		menuAbout.setOnClickListener(this);
		categoryLayout = (LinearLayout) v.findViewById(R.id.menu_category_layout);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		Log.e(TAG, "onActivityCreated");
		loadData();
	}

	public void setCategoryList(List<MenuBean> listMenu,MenuListener listener){
		Log.e(TAG, "setCategoryList");
		this.listMenu = listMenu;
		this.listener = listener;
	}
	private void loadData() {
		// Returns without building rows if no list was given; an empty list yields no rows.
		if (categoryLayout == null || listMenu == null) {
			return;
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelSize(R.dimen.left_menu_item_height));
		// Cleared first so a repeated call rebuilds the rows instead of appending to them.
		categoryLayout.removeAllViews();
		for (final MenuBean bean : listMenu) {
			WidgetMenuItem item = new WidgetMenuItem(getActivity(), bean);
			item.setArrowImage(R.drawable.icon_arrow_right);
			categoryLayout.addView(item,layoutParams);
			
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menuFavorite.setSelected(false);
					menuUserCenter.setSelected(false);
					menuSettings.setSelected(false);
					menuAbout.setSelected(false);
					// Divider views are children too and get cleared as well; only the clicked row
					// ends up selected.
					for (int i = 0; i < categoryLayout.getChildCount(); i++) {
						categoryLayout.getChildAt(i).setSelected(categoryLayout.getChildAt(i) == v);
					}
					
					if (listener!=null) {
						listener.onCategoryMenuClick(bean);	
					}
					
				}
			});
			categoryLayout.addView(View.inflate(getActivity(), R.layout.layout_menu_split, null));
			// Runs once per row, but each time it selects child 0, the first category row, so
			// later calls change nothing.
			initClick();
		}
	}

	@Override
	public void onClick(View v) {
		// Clears every category row and divider before marking the clicked fixed entry; the
		// listener receives the clicked view's id.
		for (int i = 0; i < categoryLayout.getChildCount(); i++) {
			categoryLayout.getChildAt(i).setSelected(false);
		}
		menuFavorite.setSelected(menuFavorite == v);
		menuUserCenter.setSelected(menuUserCenter == v);
		menuSettings.setSelected(menuSettings == v);
		menuAbout.setSelected(menuAbout == v);
		if (listener!=null) {
			listener.onLocalMenuClick(v.getId());
		}
	}
	/**
	 * Marks the first category child selected without notifying the listener; does nothing when
	 * the layout has no children.
	 */
	public void initClick() {
		if (categoryLayout != null) {
			View fisrtView = categoryLayout.getChildAt(0);
			if (fisrtView != null) {
				fisrtView.setSelected(true);
			}
		}
	}
}
