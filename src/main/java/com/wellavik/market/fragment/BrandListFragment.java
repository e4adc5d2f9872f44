/*
 * Hosts the brand list screen. onCreateView gives the shared UImanager its title and middle
 * containers, then initViews wires the operate grid to the top image, this fragment, the dialog
 * and that manager. The grid is published through a static field. onResume re-binds the field to
 * this view's grid, optionally returns the grid to its first page, and refreshes its data.
 * onDestroyView unbinds the field only while it still points at this view's grid.
 */
package com.wellavik.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.view.MainView;
import com.wellavik.market.activity.view.UImanager;
import com.wellavik.market.listener.BrandUiFragmentListener;
import com.wellavik.market.widget.WidgetGridViewBottonView;
import com.wellavik.market.widget.WidgetHttpLoadView;
import com.wellavik.market.widget.WidgetOperateView;

public class BrandListFragment extends BaseFragment{
	
	/**
	 * A value of -1 means no request is pending. Any other value makes the next onResume with a
	 * live grid jump it to page 0 and reset the flag to -1, so the jump happens once.
	 */
	public static int uiSelect = -1;
	/**
	 * These static fields are shared by every instance, and each newly created or resumed view
	 * replaces the grid reference.
	 */
	public static WidgetGridViewBottonView mOperateGridview;
	public static BrandUiFragmentListener brandUiFragmentListener;
	private final String TAG = "BrandListFragment";
	private WidgetOperateView mOperateView;
	private MainView mView;
	private UImanager uiManager;
	private LinearLayout ll_fragment_main;
	
	private RelativeLayout rl_title_manager;
	
	public static final Fragment newInstance(String data){
		Fragment fragment = new BrandListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The containers are set on the manager before initViews passes it to the grid, so the
		// grid gets a manager that already knows where to draw.
		uiManager = UImanager.getInstance(this, ((BaseActivity)getActivity()).dialog);
		View view  = inflater.inflate(R.layout.fragment_brandlist, null);

		view.setEnabled(false);
		ll_fragment_main = (LinearLayout)view.findViewById(R.id.ll_fragment_main);
		rl_title_manager = (RelativeLayout)view.findViewById(R.id.rl_title_manager);
		uiManager.setMiddleContainer(ll_fragment_main);
		uiManager.setTitleContainer(rl_title_manager);
		initViews(view);
		return view;
	}
	
	private void initViews(View v){
		mOperateView = (WidgetOperateView)v.findViewById(R.id.operateview);
		mOperateGridview = (WidgetGridViewBottonView)v.findViewById(R.id.operateGridview);
		mOperateGridview.setTopImageView(mOperateView.getTopImageView());
		mOperateGridview.setFragment(BrandListFragment.this);
		mOperateGridview.setDialog(dialog);
		mOperateGridview.setUiManager(uiManager);
		httpView = (WidgetHttpLoadView)v.findViewById(R.id.httpview);
		if (httpView != null) {
			httpView.setReLoadListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(null != mView){
						mView.httpGetData(true, false);
					}
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		View v = getView();
		// The identity check stops an older view's teardown from clearing a grid that a newer
		// instance has since bound.
		if (v != null && mOperateGridview == v.findViewById(R.id.operateGridview)) {
			mOperateGridview = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
    public void setHidden(boolean hidden) {
		super.setHidden(hidden);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(getView() != null){
			// Reading the grid from this view again restores the static reference if another
			// instance replaced or cleared it in the meantime.
			mOperateGridview = (WidgetGridViewBottonView)getView().findViewById(R.id.operateGridview);
		}
		if(mOperateGridview !=null){
			if(uiSelect != -1){
				mOperateGridview.gotoMain(0);//就回到首页
				uiSelect =-1;
			}
			mOperateGridview.httpGetData();
			if(null != brandUiFragmentListener){
				brandUiFragmentListener.onStart();
			}
			// obtainMessage() returns an empty message with what 0. The grid's handler processes
			// it later on its looper, after the calls above have returned.
			mOperateGridview.myHandle.sendMessage(mOperateGridview.myHandle.obtainMessage());
		}
		if(mOperateView != null){
			mOperateView.refreshCount();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Show and hide transactions do not call onResume, so the count is refreshed here when the
		// fragment becomes visible again.
		if(!hidden && mOperateView != null){
			mOperateView.refreshCount();
		}
	}
}
