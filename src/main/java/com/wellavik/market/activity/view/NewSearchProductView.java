/*
 * Builds a two-level category browser with a keyword search box on top of a supplied view.
 * findView looks up the widgets, attaches the list and grid adapters and their listeners, then
 * posts the category request. onHttpSuccess fills the left list with top-level categories and the
 * grid with the first one's children. Tapping a list row swaps the grid to that row's children,
 * while tapping a grid cell or the search button starts BranchActivity for a result with request
 * code 2. The adapters are created before getHttpData runs, so they exist when the response is
 * handled.
 */
package com.wellavik.market.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.SearchProductActivity;
import com.wellavik.market.adapter.GridViewAdapter;
import com.wellavik.market.adapter.ListViewAdapter;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CateList;
import com.wellavik.market.model.ClassFicationBean;
import com.wellavik.market.request.ClassFicationRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.ClassFicationResponse;
import com.wellavik.market.util.HttpUtil;

import java.util.List;

public class NewSearchProductView extends NewBaseView {

	private EditText edt_search_product;
	private ImageView img_clear_search;
	private GridView menu_search_gridview; // gridview控件
	private ListView menu_search_listview; // listview控件

	private ListViewAdapter listviewAdapter; // listView适配器
	private GridViewAdapter gridviewAdapter; // gridView适配器
	private List<CateList> catelist; // 一级分类下面的列表
	private List<ClassFicationBean> class_fication_list; // 分类列表
	/**
	 * Index of the selected top-level row, which the grid click uses to copy that row's flag. It
	 * starts at 0 to match the grid, which first shows item 0's children.
	 */
	private int checkPosition = 0; // listView CheckBox情况

	public NewSearchProductView(Activity context, Dialog uiDialog,
			View mainView) {
		super(context, uiDialog, mainView);
	}

	@Override
	protected void onHttpSuccess(BaseResponse respone) {

		// Any exception while closing the loading dialog is printed and swallowed, so the list is
		// still filled.
		try {
			if (mActivity != null
					&& ((BaseActivity) mActivity).dialog.isShowing()) {
				((BaseActivity) mActivity).dialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The cast expects the response to the ClassFicationRequest sent by getHttpData.
		ClassFicationResponse classFication = (ClassFicationResponse) respone;

		class_fication_list = classFication.getData().getCate_list();

		listviewAdapter.setListData(class_fication_list);
		listviewAdapter.notifyDataSetChanged();
		// Guards getItem(0): with no categories the grid keeps whatever data it already had.
		if (listviewAdapter.getCount() > 0) {
			List<CateList> catelist = listviewAdapter.getItem(0).getCate_son(); // 初始化时是第0项的二级分类cate

			gridviewAdapter.setListData(catelist);
			gridviewAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * On a failed request nothing is retried or shown, so the list and grid stay as they were.
	 */
	@Override
	protected void onHttpErroe() {

	}

	@Override
	public void findView(View view) {

		ImageButton topbar_back = (ImageButton) view
				.findViewById(R.id.topbar_back);
		edt_search_product = (EditText) view
				.findViewById(R.id.edt_search_product);
		img_clear_search = (ImageView) view
				.findViewById(R.id.img_clear_search);
		edt_search_product.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is hidden only when the text is exactly empty, so text made only
				// of spaces keeps it visible.
				String edtstr = edt_search_product.getText().toString();
				if (("").equals(edtstr)) {
					img_clear_search.setVisibility(View.INVISIBLE);
				}else{
					img_clear_search.setVisibility(View.VISIBLE);
				}
			}

		});
		img_clear_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the text fires the watcher above, which hides the icon again.
				edt_search_product.setText("");
			}
		});
		TextView imgbtn_search_product = (TextView) view
				.findViewById(R.id.imgbtn_search_product);
		imgbtn_search_product.setOnClickListener(new MyClickListener());
		topbar_back.setOnClickListener(new MyClickListener());
		// The back button is shown only inside SearchProductActivity, the same type
		// MyClickListener casts to when that button is clicked.
		topbar_back.setVisibility(mActivity instanceof SearchProductActivity ? View.VISIBLE : View.GONE);
		// 初始化控件
		listviewAdapter = new ListViewAdapter(mActivity);
		menu_search_listview = (ListView) view
				.findViewById(R.id.menu_search_listview);
		menu_search_listview.setAdapter(listviewAdapter);

		gridviewAdapter = new GridViewAdapter(mActivity);
		menu_search_gridview = (GridView) view
				.findViewById(R.id.menu_search_gridview);
		menu_search_gridview.setAdapter(gridviewAdapter);

		// Listeners are bound before the request goes out, so the rows are clickable as soon as
		// data arrives.
		initlistview();
		initgridview();
		getHttpData();

	}

	/** * 绑定listView的监听器 */
	private void initlistview() {

		menu_search_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Remembered so that a later grid click reads its flag from this row.
						checkPosition = arg2;
						listviewAdapter.setItemColor(arg2);
						List<CateList> catelist = listviewAdapter.getItem(arg2).getCate_son();// 点击后获取的是arg2项的cate
						gridviewAdapter.setListData(catelist);
						gridviewAdapter.notifyDataSetChanged();
						// The list is refreshed too, so the colour set by setItemColor is redrawn.
						listviewAdapter.notifyDataSetChanged();

					}

				});
	}

	/** * 绑定gridView的监听器 */
	private void initgridview() {

		menu_search_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						CateList bean = gridviewAdapter.getItem(arg2);
						// The chosen child is copied into a ClassFicationBean, with the flag taken
						// from its parent row, and sent as JSON in the "gson" extra.
						ClassFicationBean bean2 = new ClassFicationBean();
						bean2.setCate_id(bean.getCate_id());
						bean2.setTitle(bean.getTitle());
						bean2.setPid(bean.getPid());
						bean2.setFlag(listviewAdapter.getItem(checkPosition)
								.getFlag());
						Intent intentCategory1 = new Intent(mActivity,
								BranchActivity.class);
						intentCategory1.putExtra("brandId", bean.getCate_id());
						intentCategory1.putExtra("position", 5);
						intentCategory1.putExtra("brandName", bean.getTitle());
						intentCategory1.putExtra("gson",
								new Gson().toJson(bean2));
						intentCategory1.putExtra("branchType", 150);
						intentCategory1.putExtra("isShowLookMore", true);
						mActivity.startActivityForResult(intentCategory1, 2);
					}

				});
	}
	
	/**
	 * Posts the request's text parameters to the fixed endpoint, handing the base view's shared
	 * httpHander to HttpHandler together with the request.
	 */
	protected void getHttpData() {
		ClassFicationRequest request = new ClassFicationRequest();
		HttpUtil.doPost(mActivity, request.getTextParams(mActivity),
				new HttpHandler(mActivity, httpHander, request, 5),
				"https://api.shop.example/app/");
	}
	
	public class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.topbar_back:
				((SearchProductActivity)mActivity).finish();
				break;
				
			case R.id.imgbtn_search_product:
				// Trims and then removes every space character, so "  red  tea " becomes "redtea".
				String product_name = edt_search_product.getText().toString().trim().replaceAll(" ","");
				// BranchActivity is started only when something is left after the spaces are
				// removed.
				if (!("").equals(product_name) && product_name.length() > 0) {
					Intent intent = new Intent(mActivity, BranchActivity.class);
					intent.putExtra("keyword", product_name);
					intent.putExtra("branchType", 200);
					mActivity.startActivityForResult(intent, 2);
				}
				break;
			}
		}

	};
}
