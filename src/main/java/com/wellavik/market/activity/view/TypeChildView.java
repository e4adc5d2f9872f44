/*
 * Fetches the category tree with a POST request and shows it in a pinned-section list. Tapping a
 * category row opens BranchActivity for that category. findView binds the views, installs the
 * click listener and then starts the request, so the listener exists before any data arrives. Each
 * successful response replaces the adapter, and clicks read from whichever adapter is current.
 */
package com.wellavik.market.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.adapter.ClassFicationAdapter_New;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CateList;
import com.wellavik.market.model.ClassFicationBean;
import com.wellavik.market.model.ClassHotBrandBean;
import com.wellavik.market.request.ClassFicationRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.ClassFicationResponse;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.PinnedSectionListView;
import com.wellavik.market.widget.WidgetHttpLoadView;

import java.util.ArrayList;
import java.util.List;

public class TypeChildView extends NewBaseView {

	private PinnedSectionListView lv_class_fication;
	private ClassFicationAdapter_New classFicationAdapter;
	private List<ClassFicationBean> class_fication_list;
	private ArrayList<ClassHotBrandBean> hot_brand;
	
	
	public TypeChildView(Activity act, Dialog dialog, View nactivity) {
		super(act, dialog, nactivity);
	}

	protected void getHttpData() {
		// The request object and the number 5 are passed to HttpHandler along with httpHander,
		// which this class inherits rather than declares.
		ClassFicationRequest request = new ClassFicationRequest();
		HttpUtil.doPost(mActivity, request.getTextParams(mActivity),
				new HttpHandler(mActivity, httpHander, request, 5),
				"https://api.market.example/app/");
	}

	@Override
	protected void onHttpSuccess(BaseResponse respone) {
		// The host activity's loading dialog is closed first, so it goes away even when the
		// response carries no data; this cast assumes mActivity is a BaseActivity.
		if (((BaseActivity) this.mActivity).dialog != null
				&& ((BaseActivity) this.mActivity).dialog.isShowing()) {
			((BaseActivity) this.mActivity).dialog.cancel();
		}
		if (respone != null) {
			ClassFicationResponse classFication = (ClassFicationResponse) respone;
			// If either the data or its category list is null, the list keeps its previous
			// adapter, or has none on the first load.
			if (classFication.getData() != null&&classFication.getData().getCate_list()!=null) {
				class_fication_list = classFication.getData().getCate_list();
				// A new adapter is built for each response instead of updating the old one.
				classFicationAdapter=new ClassFicationAdapter_New(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, class_fication_list);
				// A divider height of zero removes the gaps between rows.
				lv_class_fication.setDividerHeight(0);
				lv_class_fication.setAdapter(classFicationAdapter);
			} 
		} 
	}

	@Override
	protected void onHttpErroe() {
		
	}

	@Override
	public void findView(View view) {
		lv_class_fication = (PinnedSectionListView) view.findViewById(R.id.lv_class_fication);
		httpView = (WidgetHttpLoadView) view.findViewById(R.id.httpview);
		lv_class_fication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				ClassFicationAdapter_New.Item item=classFicationAdapter.getObject(position);
				// Only category rows open a listing; section headers carry no category
				if(item.getCate()!=null){
					CateList cate=item.getCate();
					ClassFicationBean childdata=new ClassFicationBean();
					childdata.setCate_id(cate.getCate_id());
					childdata.setTitle(cate.getTitle());
					childdata.setPid(cate.getPid());
					childdata.setFlag(item.flag);
					
					Intent intent = new Intent(mActivity, BranchActivity.class);
					// BranchActivity gets the id and title twice, as plain extras and inside the
					// serialized bean; position -1 and branchType 105 are fixed for this entry
					// point.
					intent.putExtra("brandId", childdata.getCate_id());
					intent.putExtra("position", -1);
					intent.putExtra("brandName", childdata.getTitle());
					intent.putExtra("gson", new Gson().toJson(childdata));
					intent.putExtra("branchType", 105);
					mActivity.startActivity(intent);
					
					
				}
			}
		});
		// Loading starts only after lv_class_fication is bound, because onHttpSuccess writes to
		// it.
		getHttpData();
	}
	
	
}
