/*
 * Loads the brand catalogue in one request and shows it in a letter-indexed list with a touch side
 * bar. findView wires the views and starts the request at once. onHttpSuccess flattens the reply
 * into one list, with the hot brands first and then each letter's group in SideBar.LETTERS order,
 * and builds a new SortAdapter over it. Touching a letter jumps to that letter's first row through
 * the adapter's section lookup, which works only after a reply has created the adapter.
 */
package com.wellavik.market.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.fragment.MsgCommitFragment;
import com.wellavik.market.fragment.MsgListFragment;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.ClassHotBrandBean;
import com.wellavik.market.request.ClassFicationBrandRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.ClassFicationBrandResponse;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.WidgetViewGroup;
import com.wellavik.market.widget.sort_listview.CharacterParser;
import com.wellavik.market.widget.sort_listview.PinyinComparator;
import com.wellavik.market.widget.sort_listview.SideBar;
import com.wellavik.market.widget.sort_listview.SortAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 品牌
 *
 */
public class BrandChildView extends NewBaseView {
		/**
		 * Starts empty and is replaced by the response's hot_brand list. The letter groups are
		 * then appended to it, so it ends up holding every row the adapter shows.
		 */
		private ArrayList<ClassHotBrandBean> hot_brand = new ArrayList<>();

	public WidgetViewGroup scrollView;
	private SideBar sidebar;
	private ListView sortListView;
	private SortAdapter sortAdapter;
	private TextView tv_letter_dialog;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private FrameLayout fl_sort_list;
	private MsgListFragment listFragment;
	private MsgCommitFragment commitFragment;

	public BrandChildView(Activity context, Dialog uiDialog, View mainView) {
		super(context, uiDialog,mainView);
	}

	@Override
	public void findView(View view) {

		initSortListView(view);

		getHttpData();
	}

	private void initSortListView(View view) {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		httpView = (WidgetHttpLoadView) view.findViewById(R.id.httpview);


		fl_sort_list = (FrameLayout) view.findViewById(R.id.fl_sort_list);

		tv_letter_dialog = (TextView) view
				.findViewById(R.id.tv_letter_dialog);
		sidebar = (SideBar) view.findViewById(R.id.sidebar);


		sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
		sortListView.setHeaderDividersEnabled(false);
		sortListView.setFooterDividersEnabled(false);
		

		sidebar.setTextView(tv_letter_dialog);

		// 设置右侧触摸监听
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (sortAdapter != null) {
					// Sections are keyed by the first character of the touched letter. -1 means no
					// row starts with it, so the selection stays where it is.
					int position = sortAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

	}


	@Override
	protected void onHttpSuccess(BaseResponse respone) {
		if (respone == null)
			return;
		if ((mActivity) != null && (((BaseActivity) mActivity).dialog != null)
				&& (((BaseActivity) mActivity).dialog.isShowing()))
			((BaseActivity) mActivity).dialog.cancel();

		ClassFicationBrandResponse classBrandResoine = (ClassFicationBrandResponse) respone;

		// Nothing is shown unless hot_brand is present. If itemslist is missing, the method
		// returns after taking hot_brand but before any adapter is set.
		if (classBrandResoine.getData() != null
				&& classBrandResoine.getData().getHot_brand() != null) {
			hot_brand = classBrandResoine.getData().getHot_brand();
			HashMap<String, ArrayList<ClassHotBrandBean>> itemslist = classBrandResoine
					.getData().getItemslist();
			if ((itemslist == null))
				return;
			// Iterating SideBar.LETTERS instead of the map keys fixes the group order to the side
			// bar's order. A letter with a missing or empty group adds nothing, and map keys not
			// in LETTERS are skipped.
			for (int i = 0; i < SideBar.LETTERS.length; i++) {
				ArrayList<ClassHotBrandBean> list = itemslist.get(SideBar.LETTERS[i]);
				if(list != null && list.size() > 0)
					hot_brand.addAll(list);

			}

			// The adapter receives both the flattened list and the per-letter map.
			sortAdapter = new SortAdapter(mActivity, hot_brand,
					itemslist);
			sortListView.setAdapter(sortAdapter);
		}
	}

	@Override
	protected void onHttpErroe() {
		ToastUtil.shortToast(mActivity, "服务器忙");

	}

	protected void getHttpData() {
		// The dialog is shown only while the activity is live; onHttpSuccess cancels it when a
		// reply arrives.
		if (!mActivity.isFinishing())
			((BaseActivity) mActivity).dialog.show();
		ClassFicationBrandRequest classBrandRequest = new ClassFicationBrandRequest();

		HttpUtil.doPost(mActivity, classBrandRequest.getTextParams(mActivity),
				new HttpHandler(mActivity, httpHander, classBrandRequest), "https://api.shop.example/app/");
	}
}
