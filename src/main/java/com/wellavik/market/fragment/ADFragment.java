/*
 * Shows one advertisement as a tappable, centre-cropped image. The caller passes the advert as a
 * JSON string to newInstance, which stores it in the argument bundle. onCreateView parses it with
 * Gson into an AdvertBean and loads its picture through the shared ImageLoader. A tap hands the
 * activity and the bean to BeandOpenManager to open the matching page, using the activity captured
 * in onAttach, which runs before onCreateView.
 */
package com.wellavik.market.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.manager.BeandOpenManager;
import com.wellavik.market.model.AdvertBean;

public class ADFragment extends Fragment{

	private static final String TAG = "ADFragment";

	private ImageView imageView;

	private Activity mActivity;

	private AdvertBean advert;

	/**
	 * The advert lives in the arguments under key "data" because arguments survive re-creation of
	 * the fragment, while fields do not.
	 */
	public static final Fragment newInstance(String data){
		Fragment fragment = new ADFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String data = getArguments().getString("data");
		// Gson yields no bean for a null or empty string; in that case no view is returned and the
		// slot stays blank.
		advert = new Gson().fromJson(data ,AdvertBean.class);
		if(advert==null){
			return null;
		}
		try{
		imageView =new ImageView(mActivity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(advert.getPic(), imageView, new AnimateFirstDisplayListener());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeandOpenManager.openBeandPage(mActivity, advert);
			}
		});
		}catch (Exception e){
			e.printStackTrace();
		}
		return imageView;
	}

	private void openLimitNumFragment() {
		Intent intentCollect=new Intent(mActivity,BranchActivity.class);
		intentCollect.putExtra("brandId", 65);
		intentCollect.putExtra("brandName", mActivity.getResources().getString(R.string.main_header_title3));
		intentCollect.putExtra("branchType",106);
		mActivity.startActivity(intentCollect);
	}
}
