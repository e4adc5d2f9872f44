/*
 * Binds a grid of recommended products inside a given view and routes each tap to the right
 * screen. Items whose source platform is not "lamahui" go through ProductJumpStyleManager. The
 * rest open BranchActivity, with extras chosen by a global jump-type constant and by the item's
 * stock and sold-out state.
 */
package com.wellavik.market.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.adapter.ProductDeatilAdapter;
import com.wellavik.market.manager.ProductJumpStyleManager;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.util.Constants;
import com.wellavik.market.widget.NoScrollGridView;

import java.util.ArrayList;

public class TuiJianView {
	private View view_tuijian;
	private NoScrollGridView gv_like;
	private ArrayList<ProductBean> arrayList;
	private ProductDeatilAdapter adapter;
	private Activity mActivity;
	private String type;

	public TuiJianView(Activity productDetailDescription, View v, ArrayList<ProductBean> productRefundList,String type) {
		mActivity = productDetailDescription;
		this.view_tuijian = v;
		// The list is kept by reference and passed to the adapter unchanged.
		this.arrayList=productRefundList;
		this.type=type;
		findView();
		setData();
	}

	private void findView() {
		gv_like = (NoScrollGridView) view_tuijian.findViewById(R.id.gv_like);
		
	}
	
	/**
	 * Returns 0 until the grid has been laid out.
	 */
	public int getHeight(){
		 return gv_like.getHeight();
	}

	private void setData() {
		//设置网格的内容
		if (adapter == null) {
			adapter = new ProductDeatilAdapter(arrayList, mActivity,type);
		}
		gv_like.setAdapter(adapter);
		
		//网格的点击事件
		gv_like.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The constant is compared first, so an item with a null platform takes the
				// manager branch.
				if (!"lamahui".equals(adapter.getItem(position).getSource_platform())) {
					ProductJumpStyleManager.gotoDaogouActivity(mActivity, adapter.getItem(position));
				} else {
					Intent intent = new Intent(mActivity, BranchActivity.class);
					//判断是否是商品详情内部跳转
					if (Constants.HUIPRODUCT_JUMP_TYPE == Constants.PRODUCT_JUMP_TYPE_PRODUCT_DETAIL) {
						intent.putExtra("productId", adapter.getItem(position).getProduct_id());
						intent.putExtra("brandName", adapter.getItem(position).getBrand_title());
						//判断是否有库存
						if (adapter.getItem(position).getStock() <= 0) {
							intent.putExtra("procudtType", 130);
						}
						intent.putExtra("branchType", 101);
					//判断是否是品牌详情内部跳转
					} else {
						//判断是否有库存 无库存
						if (adapter.getItem(position).getStock() <= 0) {
							intent.putExtra("product_id", adapter.getItem(position).getProduct_id());
							intent.putExtra("brandId",adapter.getItem(position).getBrand_id());
							intent.putExtra("brandName",adapter.getItem(position).getBrand_title());
							intent.putExtra("source_platform",adapter.getItem(position).getSource_platform());
							intent.putExtra("branchType", 100);
						//有库存	
						} else {
							intent.putExtra("productId", adapter.getItem(position).getProduct_id());
							intent.putExtra("brandName", adapter.getItem(position).getBrand_title());
							//判断是否卖完
							if (adapter.getItem(position).isSold_out()) {
								intent.putExtra("procudtType", 130);
							}
							intent.putExtra("branchType", 101);
						}
					}
					mActivity.startActivity(intent);
				}
			}
		});
	}

}
