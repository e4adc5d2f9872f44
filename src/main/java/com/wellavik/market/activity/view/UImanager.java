/*
 * Swaps BaseView pages into a shared middle container, and optional title views into a title
 * container, through one static instance. Views are built by reflection on first use and cached by
 * simple class name, so later switches reuse the same object. Both containers must be set before
 * changeView runs. getInstance overwrites the static fragment and dialog on every call, and new
 * views are built from those values.
 */
package com.wellavik.market.activity.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavik.market.fragment.BaseFragment;
import com.wellavik.market.util.MemoryManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class UImanager {
	private static UImanager instance = new UImanager();
	private static BaseFragment uiFragment;
	private static Dialog uiDialog;
	private static LinearLayout middleContainer;
	private RelativeLayout rl_title_manager;
	// Cache views strongly when memory allows, otherwise through soft references
	static {
		if (MemoryManager.hasAcailMemory())
			VIEWS = new HashMap<String, BaseView>();
		else
			VIEWS = new SoftReferenceMap();
	}

	public static UImanager getInstance(BaseFragment fragment, Dialog dialog) {
		uiDialog = dialog;
		uiFragment = fragment;
		return instance;
	}

	/**
	 * Keys come from getSimpleName, so two classes with the same simple name in different packages
	 * would share one entry.
	 */
	private static Map<String, BaseView> VIEWS;
	public static BaseView currentView = null;

	public BaseView changeView(Class<? extends BaseView> targetViewClazz,
			TextView titleView) {
		String key = targetViewClazz.getSimpleName();

		// Asking for the view already on screen returns it at once and leaves both containers
		// untouched, even if a different titleView is passed.
		if (currentView != null && currentView.getClass() == targetViewClazz) {
			return currentView;
		}

		if (VIEWS.containsKey(key)) {
			currentView = VIEWS.get(key);
		} else {
			// If construction fails, currentView keeps its previous value and nothing is cached.
			ConstructorObject(targetViewClazz, key);
		}
		middleContainer.removeAllViews();
		View myCurrenView = currentView.getView(middleContainer);
		if (myCurrenView.getParent() != null){
			middleContainer.removeView(myCurrenView);
		}
		// A cached view may still be attached to another parent; it must be detached there first,
		// because addView throws for a child that already has a parent.
		if (null != myCurrenView.getParent()) {
			((ViewGroup) myCurrenView.getParent()).removeView(myCurrenView);
		}
		middleContainer.addView(myCurrenView);
		if(null!=titleView){
			rl_title_manager.removeAllViews();
			rl_title_manager.addView(titleView);
		}
		return currentView;
	}
	
	private void judgeShowOrHide(TextView titleView){
		if("分类".equals(titleView.getText())){
			rl_title_manager.setVisibility(View.GONE);
		}else{
			rl_title_manager.setVisibility(View.VISIBLE);
		}
	}

	public static void removeObject() {

		// The next changeView call then builds a fresh instance; the title container is not
		// touched.
		currentView = null;
		VIEWS.clear();
		if (null != middleContainer) {
			middleContainer.removeAllViews();
		}
	}

	private void ConstructorObject(Class<? extends BaseView> targetViewClazz,
			String key) {
		try {
			// The target class needs a public constructor taking exactly (BaseFragment, Dialog);
			// it receives the values from the latest getInstance call.
			Constructor<? extends BaseView> constructor = targetViewClazz
					.getConstructor(new Class[] { BaseFragment.class,
							Dialog.class });
			currentView = constructor.newInstance(uiFragment, uiDialog);
			VIEWS.put(key, currentView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LinearLayout getMiddleContainer() {
		return middleContainer;
	}

	public void setMiddleContainer(LinearLayout middleContainer) {
		UImanager.middleContainer = middleContainer;
	}
	/**
	 * This must be set before changeView is given a non-null title view.
	 */
	public void setTitleContainer(RelativeLayout rl_title_manager){
		this.rl_title_manager=rl_title_manager;
	}
	public void setTitleContainerHide(){
		if(null!=rl_title_manager){
			rl_title_manager.setVisibility(View.GONE);
		}
	}
	public void setTitleContainerShow(){
		if(null!=rl_title_manager){
			rl_title_manager.setVisibility(View.VISIBLE);
		}
	}
}
