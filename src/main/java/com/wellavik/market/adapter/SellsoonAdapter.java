/*
 * Feeds an expandable list in which each group is a SellsoonBean showing its title and tip, and
 * each child row pairs up to two of that group's BrandBean entries side by side. getChildrenCount
 * rounds half the brand count up, and getChildView maps child row n to brands 2n and 2n+1, hiding
 * the right-hand cell when that second brand does not exist. The image height for every child row
 * is worked out once in the constructor from the screen width. Images load through ImageLoader
 * with one AnimateFirstDisplayListener shared by all rows, and cleanAnimImageList forwards to that
 * listener.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.BrandBean;
import com.wellavik.market.model.SellsoonBean;

import java.util.List;

public class SellsoonAdapter extends BaseExpandableListAdapter {
	private final String TAG = "SellsoonAdapter";
	private Context mContext;
	private List<SellsoonBean> rootList;
	
	private SubscribeListener listener;
	/**
	 * One listener instance is passed to every image load in getChildView, so any state it keeps
	 * covers all rows of this adapter.
	 */
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	/**
	 * Pixel height given to both images of each child row, fixed at construction.
	 */
	private int height;
	
	public SellsoonAdapter(Context context, List<SellsoonBean> root,SubscribeListener listener) {
		mContext = context;
		rootList = root;
		this.listener = listener;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Uses 40% of the default display width, e.g. a 1080 px wide screen gives (int)(0.4 *
		// 1080) = 432 px; the width is read only here, so the value does not follow later size
		// changes.
		int screenWidth = display.getWidth();
		height = (int) (0.4F * screenWidth);
	}

	@Override
	public int getGroupCount() {
		// One group per bean; rootList must not be null, and it is held by reference, so later
		// changes to it show after the list is refreshed.
		return rootList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty brand list yields no child rows, so getChildView is never asked to read
		// brands for that group.
		if(rootList.get(groupPosition).getSellsoonbrands() == null || rootList.get(groupPosition).getSellsoonbrands().size() == 0) {
			return 0;
		}else{
			// Rounds size / 2 up, because each row holds two brands: 5 brands give 5/2 + 5%2 = 2 +
			// 1 = 3 rows, and 4 brands give 2 rows.
			return rootList.get(groupPosition).getSellsoonbrands().size() / 2 + rootList.get(groupPosition).getSellsoonbrands().size() % 2;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are not stable, which agrees with getGroupId and getChildId returning 0 for every
		// position.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		SellsoonBean bean = rootList.get(groupPosition);
		ViewHolder holder = null;
		// Inflates a new row only when there is no recycled view, and stores the holder in the tag
		// so recycled rows skip the findViewById lookups.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_sellsoon_parent, null);
			
			holder.title = (TextView) convertView.findViewById(R.id.adapter_sellsoon_parent_title);
			holder.info = (TextView) convertView.findViewById(R.id.adapter_sellsoon_parent_tip);
			
			convertView.setTag(holder);
			
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(bean.getTitle());
		holder.info.setText(bean.getTitle_tip());
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder = null;
		
		// each child row shows two brands side by side
		final BrandBean brandBean1 = rootList.get(groupPosition).getSellsoonbrands().get(childPosition * 2);
		final BrandBean brandBean2;
		// The second brand exists only if index 2n+1 is still inside the list; with 5 brands, row
		// 2 uses index 4 and index 5 is past the end, so brandBean2 is null.
		if((childPosition * 2 + 1) <= (rootList.get(groupPosition).getSellsoonbrands().size() - 1)) {
			brandBean2 = rootList.get(groupPosition).getSellsoonbrands().get(childPosition * 2 + 1);
		}else {
			brandBean2 = null;
		}
		
		if(convertView == null) {
			holder = new ViewHolderChild();
			convertView = View.inflate(mContext, R.layout.adapter_sellsoon_child, null);
			
			holder.nameLbl1 = (TextView) convertView.findViewById(R.id.adapter_sellsoon_name1);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.adapter_sellsoon_imageview1);
			holder.layout1 = (LinearLayout) convertView.findViewById(R.id.adapter_sellsoon_layout_item1);
			holder.subscribeLbl1 = (TextView) convertView.findViewById(R.id.adapter_sellsoon_subscribe1);
			holder.nameLbl2 = (TextView) convertView.findViewById(R.id.adapter_sellsoon_name2);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.adapter_sellsoon_imageview2);
			holder.layout2 = (LinearLayout) convertView.findViewById(R.id.adapter_sellsoon_layout_item2);
			holder.subscribeLbl2 = (TextView) convertView.findViewById(R.id.adapter_sellsoon_subscribe2);
			
			// Height is set on the layout params only when the row is inflated; recycled rows keep
			// it because the value never changes.
			holder.imageView1.getLayoutParams().height = height;
			holder.imageView2.getLayoutParams().height = height;
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolderChild) convertView.getTag();
		}
		
		holder.nameLbl1.setText(brandBean1.getItem_name());
		ImageLoader.getInstance().displayImage(brandBean1.getPic(),holder.imageView1,displayListener);
		
		// INVISIBLE keeps the right cell's space in the layout, and the else branch must set
		// VISIBLE again because a recycled row may have been hidden for an odd-sized group.
		if(brandBean2 == null) {
			holder.layout2.setVisibility(View.INVISIBLE);
		}else {
			holder.layout2.setVisibility(View.VISIBLE);
			holder.nameLbl2.setText(brandBean2.getItem_name());
			ImageLoader.getInstance().displayImage(brandBean2.getPic(),holder.imageView2,displayListener);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows be selected and clicked.
		return true;
	}
	
	private class ViewHolder {
		TextView title;
		TextView info;
	}
	
	private class ViewHolderChild {
		TextView nameLbl1;
		ImageView imageView1;
		LinearLayout layout1;
		TextView subscribeLbl1;
		TextView nameLbl2;
		ImageView imageView2;
		LinearLayout layout2;
		TextView subscribeLbl2;
	}
	
	public interface SubscribeListener {
		/**
		 * 订阅值时间
		 * @param id 品牌ID
		 * @param bool 布尔值
		 */
		public void onSubscribeChange(int id,boolean bool);
	}
	/**
	 * Forwards to the shared display listener that all child image loads use.
	 */
	public void cleanAnimImageList(){
		displayListener.cleanAnimImageList();
	}
}
