/*
 * Adapter that lists recommended apps as an icon and a title from AppBean. setAPPData copies the
 * data into the adapter's own list. getView reuses rows through a ViewHolder kept in the row tag.
 * Icons load through the global ImageLoader with one shared displayListener, whose record
 * cleanAnimImageList resets.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到页的推荐应用：图标和名称
 */
public class AppAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppBean> list = new ArrayList<AppBean>();
	/**
	 * One listener shared by all rows, so its record covers every image this adapter shows.
	 */
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

	public AppAdapter(Context context) {
		this.mContext = context;
	}

	/** 替换推荐应用数据，调用者负责 notifyDataSetChanged */
	public void setAPPData(List<AppBean> data) {
		// The list is cleared first, so passing null leaves it empty.
		list.clear();
		if (data != null) {
			list.addAll(data);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AppBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_app_item, null);
			holder.app_img = (ImageView) convertView.findViewById(R.id.app_img);
			holder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppBean bean = list.get(position);
		holder.app_name.setText(bean.getApp_title());
		// ImageLoader must already be initialized, as ImageLoaderConfig.initImageLoader does.
		ImageLoader.getInstance().displayImage(bean.getApp_image(), holder.app_img, displayListener);
		return convertView;
	}

	/** 清除图片淡入记录 */
	public void cleanAnimImageList() {
		displayListener.cleanAnimImageList();
	}

	private class ViewHolder {
		ImageView app_img;
		TextView app_name;
	}
}
