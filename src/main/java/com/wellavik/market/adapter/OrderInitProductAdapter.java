/*
 * Shows the products of a pending order with an image, unit price, optional color and size labels,
 * and a quantity stepper. The add and reduce buttons change the quantity directly on the
 * ProductCarBean in the list. getTotalPrice later sums those beans, so the total reflects clicks
 * only when it is called again afterwards. Each bind re-creates the stepper listeners for the
 * row's current bean.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.ProductCarBean;

import java.util.List;

public class OrderInitProductAdapter extends BaseAdapter {

	private static final String TAG = "OrderInitProductAdapter";
	private Context mContext;
	private List<ProductCarBean> list;

	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader;

	public OrderInitProductAdapter(Context context, List<ProductCarBean> list) {
		super();
		this.mContext = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id -1, so items have no distinct ids.
		return -1;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView priceLbl;
		TextView nameLbl;
		TextView colorLbl;
		TextView sizeLbl;
		TextView countLbl;
		ImageButton addBtn;
		ImageButton reduceBtn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductCarBean info = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_orderinit_product, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.adapter_ordercommit_product_image);
			viewHolder.nameLbl = (TextView) convertView.findViewById(R.id.adapter_ordercommit_product_name);
			viewHolder.colorLbl = (TextView) convertView.findViewById(R.id.adapter_ordercommit_product_color);
			viewHolder.sizeLbl = (TextView) convertView.findViewById(R.id.adapter_ordercommit_product_size);
			viewHolder.countLbl = (TextView) convertView.findViewById(R.id.adapter_ordercommit_product_count_label);
			viewHolder.addBtn = (ImageButton) convertView.findViewById(R.id.adapter_ordercommit_product_add);
			viewHolder.reduceBtn = (ImageButton) convertView.findViewById(R.id.adapter_ordercommit_product_reduce);
			viewHolder.priceLbl = (TextView) convertView.findViewById(R.id.adapter_ordercommit_product_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.priceLbl.setText("单价：￥ " + info.getSell_price());
		viewHolder.nameLbl.setText(info.getProduct_name());
		// A null or empty color or size clears the label, so a recycled row does not show another
		// product's value.
		if (info.getColorName() != null && !info.getColorName().equals("")) {
			viewHolder.colorLbl.setText(mContext.getString(R.string.orderinit_color_label, info.getColorName()));
		} else {
			viewHolder.colorLbl.setText("");
		}
		if (info.getSizeName() != null && !info.getSizeName().equals("")) {
			viewHolder.sizeLbl.setText(mContext.getString(R.string.orderinit_size_label, info.getSizeName()));
		} else {
			viewHolder.sizeLbl.setText("");
		}
		viewHolder.countLbl.setText(String.valueOf(info.getQty()));
		// Reduce is disabled at quantity 1, so the buttons never take the quantity below 1.
		viewHolder.reduceBtn.setEnabled(info.getQty() > 1);

		// The listeners capture this row's bean and views and are replaced on the next bind, so a
		// recycled view updates only the bean it is currently bound to.
		final TextView tempCountLbl = viewHolder.countLbl;
		final ImageButton tempReduceBtn = viewHolder.reduceBtn;
		viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity has no upper bound; the adapter is not notified, and only the two
				// views are updated in place.
				info.setQty(info.getQty() + 1);
				tempCountLbl.setText(String.valueOf(info.getQty()));
				tempReduceBtn.setEnabled(info.getQty() > 1);
			}
		});
		viewHolder.reduceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This check keeps the quantity at 1 or above even if a click arrives while the
				// button state is stale.
				if (info.getQty() > 1) {
					info.setQty(info.getQty() - 1);
					tempCountLbl.setText(String.valueOf(info.getQty()));
					tempReduceBtn.setEnabled(info.getQty() > 1);
				}
			}
		});
		imageLoader.displayImage(info.getProduct_image(), viewHolder.imageView, displayListener);

		return convertView;
	}

	/**
	 * Sums quantity times unit price as floats across all items. Quantity 3 at 2.5 gives "7.5",
	 * and an empty list gives "0.0".
	 */
	public String getTotalPrice() {
		float totalPrice = 0;
		for (int i = 0; i < list.size(); i++) {
			ProductCarBean info = list.get(i);
			float qty = info.getQty();
			float price = info.getSell_price();
			totalPrice += qty * price;
		}
		return String.valueOf(totalPrice);
	}

	/**
	 * Forwards to the display listener shared by all row images.
	 */
	public void cleanAnimImageList() {
		displayListener.cleanAnimImageList();
	}
}
