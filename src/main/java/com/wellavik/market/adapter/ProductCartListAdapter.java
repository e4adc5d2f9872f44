/*
 * Backs an expandable shopping-cart list in which each group is an EventBean and each child is one
 * of its ProductCarBean items, all read from and changed in place in the shared eventDataList. Row
 * clicks toggle selection, change quantity or open a delete dialog; each change edits the beans
 * directly, calls notifyDataSetChanged and then tells the CartListCallBack so the owning screen
 * can update. Deleting posts a request whose reply comes back through handlerCarDelete, and
 * removes the item locally in the same call. The public flag field switches child rows into an
 * edit layout. Several Handler and Runnable helpers count down discount or per-group times once a
 * second and redraw the list on each tick.
 */
package com.wellavik.market.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.common.Log;
import com.wellavik.market.R;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CarExtraKeyValueBean;
import com.wellavik.market.model.DiscountModel;
import com.wellavik.market.model.DiscountWordModel;
import com.wellavik.market.model.EventBean;
import com.wellavik.market.model.ProductCarBean;
import com.wellavik.market.request.CarDeleteRequest;
import com.wellavik.market.response.CarOperateResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.fCustomDialog;
import com.wellavik.market.widget.LaMaTimeTextView;

import java.util.ArrayList;
import java.util.List;

public class ProductCartListAdapter extends BaseExpandableListAdapter {
private static final String TAG = "ProductCartListAdapter";
	private Context mContext;
	private LayoutInflater inflater;
	private List<EventBean> eventDataList;
	private CartListCallBack callBack;
	private ImageLoader imageLoader;
	/**
	 * Shared by group and child rows and reassigned on every getGroupView/getChildView call, so it
	 * only refers to the row being bound at that moment; the click listeners capture positions
	 * instead of this holder.
	 */
	private ViewHolder holder;
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
	private ToastUtil toast;
	/**
	 * Edit mode: when true, child rows hide the name, enable the SKU text and show the delete
	 * icon. The caller sets it and must call notifyDataSetChanged for rows to rebind.
	 */
	public boolean flag = false;
	public int type;
	
	private List<String> list = null;
	/**
	 * The list reference is stored, not copied, so deletes and quantity changes made here alter
	 * the caller's list. A null list is replaced by an empty one so size() calls never fail.
	 */
	public ProductCartListAdapter(Context mContext, List<EventBean> eventDataList,
			CartListCallBack callBack, int type) {// callBack 回调
		this.mContext = mContext;
		this.eventDataList = eventDataList;
		this.callBack = callBack;
		this.toast = new ToastUtil(mContext);
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (this.eventDataList == null) {
			this.eventDataList = new ArrayList<EventBean>();
		}
		this.type = type;
	}

	private boolean isDeal = false;

	/**
	 * isPlay is checked by the countdown runnable at the start of each tick; stop() makes the next
	 * tick do nothing and not repost itself.
	 */
	public void start() {
		isPlay = true;
	}

	public void stop() {
		isPlay = false;
	}

	@Override
	public int getGroupCount() {
		return eventDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group or a null product list counts as zero children.
		return ((eventDataList.get(groupPosition) != null && eventDataList
				.get(groupPosition).getProduct_arr() != null) ? eventDataList
				.get(groupPosition).getProduct_arr().size() : 0);
	}

	@Override
	public EventBean getGroup(int groupPosition) {
		// Clamps out-of-range positions on a non-empty list: with 3 groups, position 5 returns
		// index 2 and position -1 returns index 0. Click listeners rely on this, because a
		// position captured earlier may exceed the list after a delete.
		return groupPosition >= eventDataList.size() ? eventDataList
				.get(eventDataList.size() - 1) : (groupPosition < 0 && eventDataList
				.size() > 0) ? eventDataList.get(0)
				: (eventDataList.size() == 0 ? null : eventDataList
						.get(groupPosition));
	}

	@Override
	public ProductCarBean getChild(int groupPosition, int childPosition) {
		ProductCarBean bean = null;
		EventBean eventBean = getGroup(groupPosition);
		if (eventBean != null) {
			ArrayList<ProductCarBean> productCarBeans = eventBean.getProduct_arr();
			if (productCarBeans != null) {
				// Same clamping as getGroup, applied to the product list; the result is null when
				// the group or its product list is null.
				bean = childPosition >= productCarBeans.size() ? productCarBeans
						.get(productCarBeans.size() - 1)
						: (childPosition < 0 && productCarBeans
								.size() > 0) ? productCarBeans.get(0)
								: (productCarBeans.size() == 0 ? null
										: productCarBeans.get(childPosition));
			}
		}
		return bean;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which matches hasStableIds returning false: ids change whenever
		// items are removed.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		EventBean eventBean = getGroup(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_product_cartlist_group, null);
			holder = new ViewHolder();
			holder.findGroupViewById(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_group_name.setText(eventBean.getEvent_title().trim());

		/** 显示倒计时 */
		List<DiscountModel> dmodel = eventBean.getEvent_discount();
		// Both views start hidden on every bind because rows are recycled; without this a previous
		// group's countdown or discount text would stay visible.
		holder.tv_group_price.setVisibility(View.GONE);
		holder.car_right.setVisibility(View.GONE);
		if (dmodel != null && dmodel.size() > 0) {
			// The end time is treated as seconds remaining: at one day or more only whole days are
			// shown, e.g. 200000 / 86400 = 2 gives "剩2天"; below one day the time view counts down
			// itself.
			long longTime = eventBean.getEvent_discount().get(0).getDiscount_end_time();
			if (longTime > 0) {
				if (longTime >= 86400L) {
					long _day = longTime / 86400L;
					holder.tv_group_count.setText("剩" + _day + "天");
				} else {
					holder.tv_group_count.isShowCurrent(true);
					holder.tv_group_count.setSecondEndTime(longTime);
				}
				holder.car_right.setVisibility(View.VISIBLE);
			} else {
				holder.car_right.setVisibility(View.GONE);
			}

			String retmsg = eventBean.getEvent_discount().get(0).getDiscount_title();
			if (!TextUtils.isEmpty(retmsg)) {
				holder.tv_group_price.setText(retmsg);
				holder.tv_group_price.setVisibility(View.VISIBLE);
			} else {
				holder.tv_group_price.setVisibility(View.GONE);
			}
		}

		// The group check state is recomputed from its children on each bind: it starts true and
		// turns false at the first non-null unselected product. A null or empty product list
		// leaves it selected.
		eventBean.setEventSelected(true);// 避免状态错乱
		if (eventBean.getProduct_arr() != null) {
			for (ProductCarBean bean : eventBean.getProduct_arr()) {
				if (bean != null) {
					if (!bean.isSelect()) {
						eventBean.setEventSelected(false);
						break;
					}
				}
			}
		}
		holder.iv_group_cartlist_select.setSelected(eventBean.isEventSelected());
		holder.iv_group_cartlist_select.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles the group and copies the new state to each in-stock product
						// only; products with stock 0 keep their state, so on the next bind the
						// group may show as unselected again.
						EventBean eventBean = getGroup(groupPosition);
						boolean flag = eventBean.isEventSelected();
						if (eventBean.getProduct_arr() != null) {
							eventBean.setEventSelected(!flag);
							for (ProductCarBean bean : eventBean.getProduct_arr()) {
								if (bean != null) {
									if (bean.getStock() > 0) {
										bean.setSelect(!flag);
									}
								}
							}
						}
						notifyDataSetChanged();
						callBack.onCheckedInfoChanged();
					}
				});

		return convertView;
	}


	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ProductCarBean productCarBean = null;
		if(eventDataList != null){
			// The child is read by raw index with no clamping; a bad index or null list is caught
			// and leaves the bean null, and then convertView is returned as passed in without
			// binding.
			try{
				productCarBean = (ProductCarBean) eventDataList.get(groupPosition).getProduct_arr().get(childPosition);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(productCarBean != null) {
			// Effective upper limit is the smaller of stock and per-user maximum, e.g. stock 5,
			// max 3 gives 3. The lower limit is at least 1, so a buy minimum of 0 becomes 1.
			int realStockMax = Math.min(productCarBean.getStock(), productCarBean.getUser_buy_max());// 库存
			int realStockMin = Math.max(1,productCarBean.getUser_buy_min());
			
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.adapter_product_cartlist_child, null);
				holder = new ViewHolder();
				holder.findChildViewById(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_child_name.setVisibility(View.VISIBLE);
			holder.iv_child_carlist_delete.setVisibility(View.GONE);
			// 点击 编辑
			if (flag) {
				holder.tv_child_name.setVisibility(View.GONE);// 隐藏 name
				holder.tv_child_sku.setEnabled(true); // 显示 sku
				holder.tv_child_sku.setBackgroundResource(R.drawable.sizebg); // 显示
																			// sku
				// 显示 删除按钮
				holder.iv_child_carlist_delete.setVisibility(View.VISIBLE);
			} else {
				holder.tv_child_name.setVisibility(View.VISIBLE);// 显示 name
				holder.tv_child_sku.setEnabled(false);// 隐藏 sku
				holder.tv_child_sku.setBackgroundResource(R.drawable.touming);// 隐藏
																			// sku
				holder.iv_child_carlist_delete.setVisibility(View.GONE);// 隐藏 删除按钮
			}

			// Selection reflects the bean on each bind; the row's listeners below are also
			// replaced on each bind, so they always use the current positions.
			holder.iv_child_cartlist_select.setSelected(productCarBean.isSelect());
			holder.tv_child_sku.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The SKU text only takes clicks in edit mode, where it is enabled;
							// the screen handles the change through the callback.
							callBack.refreshCarInfo(groupPosition, childPosition);
						}
					});

			holder.iv_child_cartlist_select.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ProductCarBean productBean = getChild(
									groupPosition, childPosition);
							// Out-of-stock products cannot be selected from the row; the click is
							// ignored.
							if (productBean.getStock() > 0) {
								productBean.setSelect(!productBean.isSelect());
								notifyDataSetChanged();
								callBack.onCheckedInfoChanged();
							}
						}
					});

			imageLoader.displayImage(productCarBean.getProduct_image(),
					holder.iv_child_bg, displayListener);

			holder.tv_child_name.setText(productCarBean.getProduct_name());

			List<CarExtraKeyValueBean> options = productCarBean.getOptions();
			// Builds "label:value " for each non-null option. The text is shown only when its
			// trimmed length is over 1 character, so an empty option list hides the SKU line.
			StringBuffer buffer = new StringBuffer();
			if (options != null && options.size() > 0) {
				for (CarExtraKeyValueBean bean : options) {
					if (bean != null) {
						buffer.append(bean.getLabel()+":"+bean.getValue()+" ");
					}
				}
			}
			holder.tv_child_sku.setVisibility(View.GONE);
			if (buffer != null && !TextUtils.isEmpty(buffer.toString()) && buffer.toString().trim().length() > 1) {
				holder.tv_child_sku.setVisibility(View.VISIBLE);
				holder.tv_child_sku.setText(buffer.toString());
			} else {
				holder.tv_child_sku.setVisibility(View.GONE);
			}
			
			
			
			// Only the displayed count is adjusted; the bean's qty is left unchanged. Stock 0
			// shows 1 with a grey "无库存"; qty 5 with limit 3 shows 3 and "最多可购买3件".
			int qtyMark = productCarBean.getQty();// 数量
			
			// 无库存返回1，有库存最多可购买提示
			String product_stock_messg = "";
			// Restores the layout's default stock colour captured at inflation, because a recycled
			// row may still carry the grey out-of-stock colour.
			holder.tv_product_Stock.setTextColor(holder.stockTextColors);
			if (realStockMax == 0) {
				qtyMark = 1;
				holder.tv_product_Stock.setTextColor(mContext.getResources().getColor(R.color.black_text_child_8d8c8d));
				product_stock_messg = "无库存";
			} else if (realStockMax < productCarBean.getQty()) {
				qtyMark = realStockMax;
				product_stock_messg = "最多可购买" + realStockMax + "件";
			}
			
			// 已经达到上限了
			if ((realStockMax - productCarBean.getQty()) <= 0) {
				holder.ib_child_add.setSelected(false);
				setViewFlase(holder.ib_child_add);
			} else {
				holder.ib_child_add.setSelected(true);
				setViewTrue(holder.ib_child_add);
			}

			// 已经达到最小购买量
			if (productCarBean.getQty() <= realStockMin) {
				holder.ib_child_reduce.setBackgroundResource(R.drawable.btn_orderinit_product_reduce_disable_no_select);
				holder.ib_child_reduce.setClickable(false);
				setViewFlase(holder.ib_child_reduce);
			} else {
				holder.ib_child_reduce.setBackgroundResource(R.drawable.btn_orderinit_product_reduce_disable);
				holder.ib_child_reduce.setClickable(true);
				setViewTrue(holder.ib_child_reduce);
			}
			// 最大购买量上限到达
			if (realStockMax <= productCarBean.getQty()) {
				holder.ib_child_add.setBackgroundResource(R.drawable.btn_orderinit_product_addstate_enabled);
				setViewFlase(holder.ib_child_add);
			} else {
				holder.ib_child_add
						.setBackgroundResource(R.drawable.btn_orderinit_product_add);
				setViewTrue(holder.ib_child_add);
			}
			holder.tv_product_Stock.setText(product_stock_messg);
			holder.tv_child_count_label.setText(qtyMark+"");
			holder.tv_child_sell_price.setText(StringUtil.getTwoFloatPrice2(productCarBean
					.getSell_price()));
			holder.tv_child_original_price.setText(StringUtil.getTwoFloatPrice2(productCarBean
					.getOriginal_price()));
			// Sets strike-through on the original price each bind; setFlags replaces any other
			// paint flags on that view.
			holder.tv_child_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 

			
			holder.ib_child_reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the bean again at click time through the clamping getChild and lowers
					// qty by 1 only while above the minimum. The callback fires only when the
					// product is selected.
					ProductCarBean productBean = getChild(groupPosition, childPosition);
					int realStockMin = Math.max(1,productBean.getUser_buy_min());
					if (productBean.getQty() > realStockMin) {
						productBean.setQty(productBean.getQty() - 1);
						notifyDataSetChanged();
						if (productBean.isSelect()) {
							callBack.onCheckedInfoChanged();
						}
					}
				}
			});

			holder.ib_child_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductCarBean productBean = getChild(groupPosition, childPosition);
					// Uses the same limit as the bind: min(stock, user max). At or above it a
					// toast is shown and qty is left unchanged.
					int realStock = Math.min(productBean.getStock(), productBean.getUser_buy_max());
					if ((realStock - productBean.getQty()) <= 0) {
						ToastUtil.shortToast(mContext, "购买数量已经达到购买上限!");
					} else {
						productBean.setQty(productBean.getQty() + 1);
						notifyDataSetChanged();
						if (productBean.isSelect()) {
							callBack.onCheckedInfoChanged();
						}
					}
				}
			});

			holder.iv_child_carlist_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion needs confirmation: OK closes the dialog and then calls
					// httpDeleteProduct with the captured positions; Cancel only closes it.
					final fCustomDialog dialog = new fCustomDialog(mContext,
							R.layout.widget_custom_dialog);
					dialog.setMessage(R.string.cart_list_delete);
					dialog.setOKListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.cancel();
							httpDeleteProduct(groupPosition, childPosition);
						}
					});
					dialog.setCancelListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.cancel();
						}
					});
					dialog.show();
				}
			});
			
			// 子项商品的满减满折情况
			holder.zhekou.setVisibility(View.GONE);
			if(productCarBean != null){
				List<DiscountWordModel> dis  = productCarBean.getDiscount_word();
				if( dis != null && dis.size() > 0){
					String title = dis.get(0).getDiscount_title();
					if(!TextUtils.isEmpty(title)){
						holder.discount_text.setText(title);
						holder.zhekou.setVisibility(View.VISIBLE);
					} else {
						holder.zhekou.setVisibility(View.GONE);
					}
				}
			}

		}

		return convertView;
	}

	/**
	 * Makes the view ignore clicks and focus; setViewTrue undoes this.
	 */
	private void setViewFlase(View view) {
		view.setClickable(false);
		view.setFocusable(false);
	}

	private void setViewTrue(View view) {
		view.setClickable(true);
		view.setFocusable(true);
	}

	/**
	 * what 1 carries the delete response. Code 0 with a cart id saves that id under "card_id" and
	 * the total quantity of the list at handling time; code 0 with no id shows a failure toast;
	 * other codes raise error 4 with the server message; a missing data part raises error 1.
	 */
	private Handler handlerCarDelete = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				CarOperateResponse response = (CarOperateResponse)msg.obj;
				if(response != null && response.getData() != null){
					if(response.getData().getCode() == 0){
						if(TextUtils.isEmpty(response.getData().getCart_id())){
							ToastUtil.shortToast(mContext, R.string.productdetail_toast_addcar_faild);
							return;
						} else {
							Util.putPreferenceString(mContext, "card_id", response.getData().getCart_id());
							Util.putPreferenceInt(mContext, "save_key_card_count", getListCount(eventDataList));
						}
					} else {
						HttpHandler.throwError(mContext, new CustomHttpException(4, response.getData().getMsg()));
					}
				} else {
					HttpHandler.throwError(mContext, new CustomHttpException(1, response.getMsg()));
				}
				break;
			}
		}
	};


	/**
	 * Logged-in users are identified by user id and token; guests use the cart id saved under
	 * "card_id", which is left unset if none is stored.
	 */
	protected void httpDeleteProduct(int groupPosition, int childPosition) {
		CarDeleteRequest request = new CarDeleteRequest();
		if(YingmeiApplication.getInstance().isLogin()){
			request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
			request.setUser_token(YingmeiApplication.getInstance().getUserToken());
		} else {
			String cartId = Util.getPreferenceString(mContext, "card_id");
			if(!TextUtils.isEmpty(cartId)){
				request.setCart_id(cartId);
			}
		}
		// The item id is read before the local removal, through clamped getChild, so it refers to
		// the product being deleted.
		request.setCart_goods_id(getChild(groupPosition, childPosition).getItem_id());

		HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(
				mContext, handlerCarDelete, request) , "https://api.market.example/app/");
		
		// The local list is changed whatever the server answers: the product is removed if its
		// index is in range, and a group left empty is removed too. Any exception here is printed
		// and swallowed.
		try {
			ArrayList<ProductCarBean> productCarBeans = getGroup(groupPosition).getProduct_arr();
			if(productCarBeans != null && productCarBeans.size() > 0 && productCarBeans.size() > childPosition ){
				productCarBeans.remove(childPosition);
			}
			if(productCarBeans.size() == 0){
				eventDataList.remove(groupPosition);
			}
			// With nothing left the screen gets refreshAdapter and onCallBackResume; otherwise
			// onRefresh.
			if (eventDataList.size() == 0) {
				callBack.refreshAdapter();
				callBack.onCallBackResume();
			} else {
				callBack.onRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums qty over every non-null product in every group, e.g. quantities 2 and 3 give 5; null
	 * groups and null product lists are skipped.
	 */
	public int getListCount(List<EventBean> eventDataList) {
		int num  = 0;
		for(EventBean eventBean : eventDataList){
			if(eventBean != null && eventBean.getProduct_arr() != null){
				for(ProductCarBean productBean : eventBean.getProduct_arr()){
					if(productBean != null){
						num += productBean.getQty();
					}
				}
			}
		}
		Log.e(TAG, "getListCount="+num);
		return num;
	}
	
	/**
	 * Sums qty for one group; unlike getListCount the group's product list must be non-null.
	 */
	public int getGroupCount(EventBean eventBean) {
		int num  = 0;
		for(ProductCarBean bean : eventBean.getProduct_arr()){
			if(bean != null){
				num += bean.getQty();
			}
		}
		Log.e(TAG, "getGroupCount="+num);
		return num;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One holder class for both row types; only the fields filled by the find method that matches
	 * the row type are set.
	 */
	static class ViewHolder {
		LaMaTimeTextView tv_group_count;
		ImageView iv_child_bg, iv_child_carlist_delete,
				iv_child_cartlist_select, iv_group_cartlist_select;
		RelativeLayout rl_cart_list_child_name, rl_cart_list_child_sku;
		RelativeLayout zhekou;
		TextView tv_child_name, tv_child_sell_price, tv_child_sku,
				tv_child_count_label, tv_product_Stock, ib_child_reduce,ib_child_add,
				tv_child_original_price;
		TextView tv_group_name, tv_group_msg, tv_group_price;

		RelativeLayout car_right;
		TextView discount_text;
		ColorStateList stockTextColors;

		public void findGroupViewById(View convertView) {
			iv_group_cartlist_select = (ImageView) convertView.findViewById(R.id.iv_cartlist_group_select);
			tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			tv_group_count = (LaMaTimeTextView) convertView.findViewById(R.id.tv_group_count);
			tv_group_msg = (TextView) convertView.findViewById(R.id.tv_group_msg);
			car_right  = (RelativeLayout) convertView.findViewById(R.id.car_right);
			tv_group_price = (TextView) convertView.findViewById(R.id.tv_group_price);
		}

		public void findChildViewById(View convertView) {
			iv_child_cartlist_select = (ImageView) convertView.findViewById(R.id.iv_cartlist_child_select);
			iv_child_bg = (ImageView) convertView.findViewById(R.id.iv_child_bg);
			tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			tv_child_sell_price = (TextView) convertView.findViewById(R.id.tv_child_sell_price);
			tv_child_sku = (TextView) convertView.findViewById(R.id.tv_child_sku);
			tv_child_original_price = (TextView) convertView.findViewById(R.id.tv_child_original_price);
			iv_child_carlist_delete = (ImageView) convertView
					.findViewById(R.id.iv_carlist_delete);
			tv_child_count_label = (TextView) convertView.findViewById(R.id.tv_product_count_label);
			tv_product_Stock = (TextView) convertView.findViewById(R.id.tv_product_Stock);
			// Captured once at inflation so getChildView can restore the default colour after
			// showing out-of-stock grey.
			stockTextColors = tv_product_Stock.getTextColors();
			ib_child_reduce = (TextView)convertView.findViewById(R.id.ib_product_reduce);
			ib_child_add = (TextView)convertView.findViewById(R.id.ib_product_add);
			rl_cart_list_child_name = (RelativeLayout) convertView
					.findViewById(R.id.rl_cart_list_child_name);
			rl_cart_list_child_sku = (RelativeLayout) convertView
					.findViewById(R.id.rl_cart_list_child_sku);
			
			zhekou = (RelativeLayout) convertView.findViewById(R.id.zhekou);
			discount_text = (TextView) convertView.findViewById(R.id.discount_text);
		}

	}

	public interface CartListCallBack {// 刷新界面

		void onCheckedInfoChanged();// 改变布局UI

		void onRefresh();// 刷新界面

		void refreshAdapter();// 刷新界面数据全部删除

		void refreshCarInfo(int groupPositon, int childPosition);

		void onCallBackResume();

	}

	/** 清空List集合 */
	public void cleanAnimImageList() {
		displayListener.cleanAnimImageList();
	}

	/**
	 * Sets qty on every product whose SKU matches, across all groups, so duplicates are all
	 * updated. skuId must be non-null since equals is called on it. No redraw is triggered here.
	 */
	public void setChildQty(String skuId, int qty) {
		for(EventBean eventBean : eventDataList){
			if(eventBean != null && eventBean.getProduct_arr() != null){
				for(ProductCarBean productCarBean : eventBean.getProduct_arr()){
					if(productCarBean != null){
						if(skuId.equals(productCarBean.getSku())){
							productCarBean.setQty(qty);
						}
					}
				}
			}
		}
	}

	

	/**
	 * Loops without an exit condition: every second it sends handler a what-1 message holding the
	 * start time, the tick count and the target view. Exceptions are swallowed and the loop goes
	 * on.
	 */
	public class MyThread implements Runnable {

		private int time = 0;
		private View view;
		private int i = 0;

		public MyThread(int time, View view) {
			this.time = time;
			this.view = view;
		}

		public void run() {
			while (true) {
				try {
					Thread.sleep(1000);
					i++;
					Message message = new Message();
					message.arg1 = time;
					message.arg2 = i;
					message.obj = view;
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
				}
			}
		}
	}

	private boolean isPlay;

	/**
	 * One tick: while isPlay is set, lowers each group's first discount end time by 1 second, sets
	 * non-positive ones to 0, redraws, and reposts itself after 1000 ms only while some time was
	 * still positive.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (isPlay) {
				boolean isNeedCountTime = false;
				for (int i = 0; i < eventDataList.size(); i++) {
					EventBean event = eventDataList.get(i);
					List<DiscountModel> list = event.getEvent_discount();
					if (list != null && list.size() > 0) {
						long time = list.get(0).getDiscount_end_time();
						if (time > 0) {
							isNeedCountTime = true;
							list.get(0).setDiscount_end_time(time -= 1);
						} else {
							list.get(0).setDiscount_end_time(0);
						}
					}
				}
				notifyDataSetChanged();
				if (isNeedCountTime) {// 有时间倒计时的商品才需要更新
					_handler.postDelayed(this, 1000);
				}
			}
		}

	};

	/**
	 * Formats seconds as zero-padded HH:MM:SS with no cap on hours, e.g. 3725 gives 01:02:05 and
	 * 100000 gives 27:46:40.
	 */
	private void notityTime(int data, TextView view) {
		int hour = data / 3600;
		int mouth = data % 3600 / 60;
		int second = data % 60;

		String hourStr = hour < 10 ? ("0" + hour) : (hour + "");
		String minuteStr = mouth < 10 ? ("0" + mouth) : (mouth + "");
		String secondStr = second < 10 ? ("0" + second) : (second + "");
		view.setText(hourStr + ":" + minuteStr + ":" + secondStr);
	}

	/**
	 * Used only by the countdown runnable to schedule its next tick.
	 */
	private Handler _handler = new Handler();


	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Remaining seconds are start time minus ticks elapsed, e.g. arg1 10 and arg2 3
				// gives 7, shown as 00:00:07; zero or less shows "已结束".
				int time = msg.arg1 - msg.arg2;
				TextView view = (TextView) msg.obj;
				if (time <= 0) {
					view.setText("已结束");
				} else {
					notityTime(time, view);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private int position = 0;
	
	
	/**
	 * One day or more gives whole days, e.g. 90000 gives "剩1天"; shorter spans use the same
	 * HH:MM:SS padding as notityTime, e.g. 3725 gives 01:02:05.
	 */
	private String times(long data) {
		String result ="";
		
		if (data >= 86400L) {
			long _day = data / 86400L;
			result = "剩" + _day + "天";
		} else {
			long hour = data / 3600;
			long mouth = data % 3600 / 60;
			long second = data % 60;
			
			String hourStr = hour < 10 ? ("0" + hour) : (hour + "");
			String minuteStr = mouth < 10 ? ("0" + mouth) : (mouth + "");
			String secondStr = second < 10 ? ("0" + second) : (second + "");
			
			result = hourStr + ":" + minuteStr + ":" + secondStr;
		}
		
		return result;
	}

	/**
	 * Each what-1 message lowers every group's childNum that is above 1 by one and sets the rest
	 * to 0, then redraws. It reschedules only if some value was above 1, so 2 becomes 1 and
	 * reschedules, then 1 becomes 0 and the ticking stops.
	 */
	private Handler handlers = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				boolean isNeedCountTime = false;
				for (int i = 0; i < eventDataList.size(); i++) {
					EventBean event = eventDataList.get(i);
					int time = event.getChildNum();
					if (time > 1) {
						isNeedCountTime = true;
						event.setChildNum(time -= 1);
					} else {
						event.setChildNum(0);
					}
				}
				notifyDataSetChanged();
				if (isNeedCountTime) {// 有时间倒计时的商品才需要更新
					handlers.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			default:
				break;
			}
		}

	};

}
