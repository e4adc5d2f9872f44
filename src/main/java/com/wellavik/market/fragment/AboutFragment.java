/*
 * Shows a fixed about-us page: onCreateView inflates the layout, puts the text3 string into its
 * content text view and makes the top bar's back button finish the hosting activity.
 */
package com.wellavik.market.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavik.market.R;

public class AboutFragment extends BaseFragment{
	
	String text = "\t欢迎来到辣妈汇，专业的母婴用品网上特卖平台，为大家提供优质的商品和服务。\n\t辣妈汇，为妈妈们提供海量精挑细选的优质母婴孕童品牌商品，100%正品，7天退换，100%国家权威机构检测，让您买的放心、实惠。买母婴品牌商品，就上辣妈汇！\n\t做全国最大的辣妈宝贝时尚特卖平台，做辣妈&宝贝美丽时尚的缔造者！";
	String text1 = "\t\t辣妈汇—全国最大的辣妈宝贝时尚特卖平台，隶属示例网络科技公司，坚持提供安全、时尚的辣妈婴童品牌特卖，做辣妈&宝贝美丽时尚的缔造者！";	
	String text2 = "\t\t辣妈汇致力成为“最专业的辣妈意见领袖”， 为妈妈打造一个提供最优质产品及购物建议的时尚特卖平台，为千万妈妈找回美丽、优雅、自信的自己。\n\n\t\t辣妈汇，“因为懂你， 所以专业”。 辣妈汇，更懂辣妈的特卖网站。";
	String text3 = "\t\t\t辣妈汇—全国最大的辣妈宝贝时尚特卖平台,隶属示例网络科技公司,坚持提供安全、时尚的辣妈婴童品牌特卖,做辣妈&宝贝美丽时尚的缔造者!";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the layout parameters on the XML root are
		// not resolved against the container.
		View view  = inflater.inflate(R.layout.fragment_about, null);
		TextView tv_about_us_content = (TextView) view.findViewById(R.id.tv_about_us_content);
		tv_about_us_content.setText(text3);
	
		view.findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Back closes the whole hosting activity, not only this fragment.
				getActivity().finish();
			}});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
}
