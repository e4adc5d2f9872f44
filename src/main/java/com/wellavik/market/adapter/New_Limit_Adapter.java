/*
 * Binds a list of ProductBean rows to views inflated from limited_item and decides, per row, which
 * buy or remind button shows, from the remaining stock, the start-sale flag, the shared difftime
 * and the bean's remind flag. Row, image and button clicks lead to BranchActivity or to a web
 * detail page. The two remind buttons send a request through saveSaleRemind, with currentPos
 * passed along. The reply reaches savehandlerRemind or cancelhandlerRemind on the main thread,
 * which set the bean's remind flag and start or stop RemindService. Each click must set currentPos
 * before the request is built, because both the request and the handlers read that field.
 */
package com.wellavik.market.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.model.SaleBean;
import com.wellavik.market.request.SeckillRemindRequest;
import com.wellavik.market.response.SeckillRemindResponse;
import com.wellavik.market.response.data.SeckillRemindData;
import com.wellavik.market.service.RemindService;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.LimitedView;

import java.util.ArrayList;

public class New_Limit_Adapter extends BaseAdapter{
	/**
	 * Supplies the context, the image loader, the layout inflater and mApplication, which the
	 * reply handlers use for logout.
	 */
	BaseActivity activity;
	int requestid;
	ArrayList<ProductBean> listBean;
	/**
	 * Used as seconds: getView compares it with 300 (five minutes), and the save handler turns
	 * (difftime-300) into milliseconds. One value serves every row.
	 */
	long difftime;
	private SaleBean salebean;
	int clickcount;
	/**
	 * Built on the first start-remind click and reused by later clicks, so its view and settings
	 * are fixed after that first build.
	 */
	private Toast mToast;
	/**
	 * Written by each remind click and read again when the server reply arrives. A save reply first
	 * sets it back to the row it was sent for (carried as its handerCode); a cancel reply acts on
	 * whichever row was clicked last.
	 */
	private int currentPos;//当前位置
	private int index;
	
	public New_Limit_Adapter(int id,ArrayList<ProductBean> listBean,long diff_time, BaseActivity activity){
		
		requestid=id;
		this.listBean=listBean;
		this.activity=activity;
		difftime=diff_time;
		salebean=new SaleBean();
	}
	/**
	 * Only swaps the reference. The list redraws with the new data only after notifyDataSetChanged
	 * is called.
	 */
	public void updateData(ArrayList<ProductBean> listBean) {
		this.listBean=listBean;
	}
	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean; callers that need the product read listBean
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * An index at or past the end is ignored; for example, with three beans, current 3 changes
	 * nothing. Only the bean's flag changes, and the row shows it at its next getView.
	 */
	public void changeSaleStatus(int flag,int current)
	{
		 
		if(listBean!=null&&listBean.size()>current){
			listBean.get(current).setIs_seckill_remind(flag);
		}
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Final so the click listeners built below keep the bean of this binding, even after the
		// recycled view is bound to another row.
		final ProductBean bean=listBean.get(position);
		index=position;
		ViewHoler holder;
		// A new row stores its ViewHoler as the view tag; a recycled row gets it back from the tag
		// instead of repeating the findViewById calls.
		if(convertView==null)
		{
			convertView=View.inflate(activity, R.layout.limited_item, null);
			holder=new ViewHoler();
			holder.tv_baoyou=(TextView) convertView.findViewById(R.id.tv_baoyou);
			holder.smart_prodect_image=(ImageView) convertView.findViewById(R.id.smart_prodect_image);
			holder.tv_now_price=(TextView) convertView.findViewById(R.id.tv_now_price);
			holder.tv_yuanjia_price=(TextView) convertView.findViewById(R.id.tv_yuanjia_price);
			holder.bt_no_buy=(Button) convertView.findViewById(R.id.bt_no_buy);
			holder.tv_taobao_price=(TextView) convertView.findViewById(R.id.tv_taobao_price);
			holder.tv_yuanjia_price.getPaint().setAntiAlias(true);
			// Adds strike-through to the existing paint flags, so anti-aliasing and any other
			// flags stay set.
			holder.tv_yuanjia_price.getPaint().setFlags(holder.tv_yuanjia_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.query_buy=(Button) convertView.findViewById(R.id.query_buy);
			holder.bt_jijiang_buy=(Button) convertView.findViewById(R.id.bt_jijiang_buy);
			holder.bt_start_remind=(Button) convertView.findViewById(R.id.bt_start_remind);
			holder.bt_already_remind=(Button) convertView.findViewById(R.id.bt_already_remind);
			holder.limited=(LimitedView) convertView.findViewById(R.id.limited);
			holder.iv_hasrobbed=(ImageView) convertView.findViewById(R.id.iv_hasrobbed);
			holder.ll_limited_item=(LinearLayout) convertView.findViewById(R.id.ll_limited_item);
			convertView.setTag(holder);
		}else{
			holder=(ViewHoler) convertView.getTag();
		}
		Drawable myTxtDrawable = activity.getResources().getDrawable(R.drawable.baoyou);
        myTxtDrawable.setBounds(0, 0, myTxtDrawable.getIntrinsicWidth(),
                myTxtDrawable.getIntrinsicHeight());
		// Names over 20 characters are cut. A 25-character name shows its first 20 characters plus
		// "...", and a name of exactly 20 shows whole.
		if(bean.getProduct_name().length()>20)
		{
			holder.tv_baoyou.setText(bean.getProduct_name().substring(0, 20)+"...");
		}
		else
		{
			holder.tv_baoyou.setText(bean.getProduct_name());
		}
        
		holder.tv_yuanjia_price.setText(StringUtil.getTwoFloatPrice(bean.getMarket_price()));
		holder.tv_now_price.setText(StringUtil.getTwoFloatPriceNoYuan(bean.getOur_price()));
		holder.tv_taobao_price.setText(StringUtil.getTwoFloatPrice(bean.getTaobao_price()));
		activity.imageLoader.displayImage(bean.getPic(), holder.smart_prodect_image, displayListener);
		// No stock left. Any link value other than the exact empty string, null included, picks
		// the marketplace sold-out badge and sends clicks to the web page.
		if(bean.getSurplus() == 0)//售罄
		{
			if(!"".equals(bean.getTaobao_detail_url())){
				holder.iv_hasrobbed.setBackgroundResource(R.drawable.icon_sale_out_tb);
			}else{
				holder.iv_hasrobbed.setBackgroundResource(R.drawable.icon_sale_out);
			}
			holder.query_buy.setVisibility(View.GONE);
			holder.iv_hasrobbed.setVisibility(View.VISIBLE);
			holder.bt_no_buy.setVisibility(View.VISIBLE);
			holder.bt_no_buy.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (bean != null) {
						if(!"".equals(bean.getTaobao_detail_url())){//有淘宝链接
							GotoWebDetailPage(bean);
						}else{//无淘宝链接
							Intent intent = new Intent(activity,
									BranchActivity.class);
							intent.putExtra("productId", bean.getProduct_id());
							intent.putExtra("brandName", bean.getBrand_title());
							intent.putExtra("procudtType", 130);
							intent.putExtra("branchType", 101);
							activity.startActivity(intent);
						}
					}
				}
			});
			holder.iv_hasrobbed.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (bean != null) {
						if(!"".equals(bean.getTaobao_detail_url())){//有淘宝链接
							GotoWebDetailPage(bean);
						}else{//无淘宝链接
							Intent intent = new Intent(activity,
									BranchActivity.class);
							intent.putExtra("productId", bean.getProduct_id());
							intent.putExtra("brandName", bean.getBrand_title());
							intent.putExtra("procudtType", 130);
							intent.putExtra("branchType", 101);
							activity.startActivity(intent);
						}
					}
				}
			});
			// A final copy lets the listener read the buttons' current visibility when it is
			// clicked, not when it is built.
			final ViewHoler holer=holder;
			holder.smart_prodect_image.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (bean != null) {
						// Forwards the click to whichever button is visible, checked in the order
						// buy, upcoming, then sold out.
						if(holer.query_buy.getVisibility() == View.VISIBLE){//限购中
							holer.query_buy.performClick();
						}else if(holer.bt_jijiang_buy.getVisibility() == View.VISIBLE || 
								holer.bt_already_remind.getVisibility() == View.VISIBLE || 
								holer.bt_start_remind.getVisibility() == View.VISIBLE){//即将开始
							holer.bt_jijiang_buy.performClick();
						}else{//售罄
							holer.bt_no_buy.performClick();
						}
					}
				}
			});
		}else{
			// In-stock rows reset every button, because a recycled view may still carry a sold-out
			// or upcoming layout.
			holder.query_buy.setVisibility(View.VISIBLE);
			holder.iv_hasrobbed.setVisibility(View.GONE);
			holder.bt_no_buy.setVisibility(View.GONE);
			holder.bt_jijiang_buy.setVisibility(View.GONE);
			holder.bt_start_remind.setVisibility(View.GONE);
			holder.bt_already_remind.setVisibility(View.GONE);
			//点击功能
			final ViewHoler holer=holder;
			holder.smart_prodect_image.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (bean != null) {
						if(holer.query_buy.getVisibility() == View.VISIBLE){//限购中
							holer.query_buy.performClick();
						}else if(holer.bt_jijiang_buy.getVisibility() == View.VISIBLE || 
								holer.bt_already_remind.getVisibility() == View.VISIBLE || 
								holer.bt_start_remind.getVisibility() == View.VISIBLE){//即将开始
							holer.bt_jijiang_buy.performClick();
						}else{//售罄
							holer.bt_no_buy.performClick();
						}
					}
				}
			});
		}
		holder.limited.setNum(bean.getStock());
		// Rebuilt on every bind, so the listener always holds this row's bean. Both paths open
		// BranchActivity with the same extras unless a sold-out bean has a link.
		holder.query_buy.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				if (bean != null) {
					if(bean.getSurplus() == 0){
						if(!"".equals(bean.getTaobao_detail_url())){//有淘宝链接
							GotoWebDetailPage(bean);
						}else{//无淘宝链接
							Intent intent = new Intent(activity,
									BranchActivity.class);
							intent.putExtra("productId", bean.getProduct_id());
							intent.putExtra("brandName", bean.getProduct_name());
							int goods_seckill_id=bean.getGoods_seckill_id();
							intent.putExtra("goods_seckill_id", goods_seckill_id);
							intent.putExtra("branchType", 101);
							intent.putExtra("procudtType", 120);
							activity.startActivity(intent);
						}
					}else{
						Intent intent = new Intent(activity,
								BranchActivity.class);
						intent.putExtra("productId", bean.getProduct_id());
						intent.putExtra("brandName", bean.getProduct_name());
						int goods_seckill_id=bean.getGoods_seckill_id();
						intent.putExtra("goods_seckill_id", goods_seckill_id);
						intent.putExtra("branchType", 101);
						intent.putExtra("procudtType", 120);
						activity.startActivity(intent);
						
					}
				}
			}
		});
		// The remind listeners read the position from this tag, so the tag must match the row
		// bound now.
		holder.bt_start_remind.setTag(Integer.valueOf(position));
		holder.bt_already_remind.setTag(Integer.valueOf(position));

		// Not yet on sale. With difftime 200, 200-300 is below zero, so only the upcoming button
		// shows. With 600, the remind flag chooses between the two remind buttons.
		if(!bean.isIs_start_sale()){//t|否:即将开始
			holder.iv_hasrobbed.setVisibility(View.GONE);
			holder.query_buy.setVisibility(View.GONE);
			if(difftime-300<0){//秒
				holder.bt_jijiang_buy.setVisibility(View.VISIBLE);
				holder.bt_start_remind.setVisibility(View.GONE);
				holder.bt_already_remind.setVisibility(View.GONE);
			}else{
				// Values other than 0 and 1 leave both remind buttons as they were set above or as
				// the recycled view had them.
				if(bean.getIs_seckill_remind() == 0){
					holder.bt_start_remind.setVisibility(View.VISIBLE);
					holder.bt_already_remind.setVisibility(View.GONE);
				}else if(bean.getIs_seckill_remind() == 1){
					holder.bt_start_remind.setVisibility(View.GONE);
					holder.bt_already_remind.setVisibility(View.VISIBLE);
				}
			}
			holder.bt_jijiang_buy.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					if (bean != null) {
						Intent intent = new Intent(activity,
								BranchActivity.class);
						intent.putExtra("productId", bean.getProduct_id());
						intent.putExtra("brandName", bean.getProduct_name());
						intent.putExtra("branchType", 101);
						intent.putExtra("procudtType", 125);
						activity.startActivity(intent);
					}
				}
			});
		}
		final ViewHoler holer = holder;
		// The button is flipped at once, before the server answers. If the save fails, the bean
		// keeps its old flag, and the next bind redraws the row from that flag.
		holder.bt_start_remind.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Object objTag = v.getTag();
				// A missing tag falls back to the first row.
				if (null == objTag) {
					currentPos = 0;
				}
				else {
					currentPos = (Integer) objTag;
				}
				
				ProductBean bean = listBean.get(currentPos);
				if(bean != null){
					// Runs after currentPos is set, because saveSaleRemind hands currentPos to
					// HttpHandler with the request.
					saveSaleRemind(bean,1,savehandlerRemind);
					if(mToast == null){
						View view = null;
						// If inflating the custom toast layout throws an Error, view stays null
						// and a plain text toast built from the two strings is used instead.
						try {
							view = View.inflate(activity, R.layout.remind_toast_info, null);
						} catch (Error e) {
						}
						mToast = new Toast(activity);
						if (view != null) {
							mToast.setView(view);
						}
						else {
							mToast = Toast.makeText(activity, activity.getString(R.string.toast_remind1) + "\n" + activity.getString(R.string.toast_remind2), Toast.LENGTH_SHORT);
						}
						mToast.setGravity(Gravity.CENTER, 0, 0);
						mToast.setDuration(2000);
						if (view != null) {
							mToast.setView(view);
						}
					}
					mToast.show();
					holer.bt_start_remind.setVisibility(View.GONE);
					holer.bt_already_remind.setVisibility(View.VISIBLE);
				}
				
			}
			
		});
		// Shows the cancel toast first, then sends flag 0 with the cancel handler and flips the
		// buttons back without waiting for the reply.
		holder.bt_already_remind.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Object objTag = v.getTag();
				if (null == objTag) {
					currentPos = 0;
				}
				else {
					currentPos = (Integer) objTag;
				}
				
				ProductBean bean = listBean.get(currentPos);
				if(bean != null){
					showCancelRemindToastView(R.layout.already_remind_toast,activity.getResources().getString(R.string.toast_cancel_remind));
					saveSaleRemind(bean,0,cancelhandlerRemind);
					holer.bt_start_remind.setVisibility(View.VISIBLE);
					holer.bt_already_remind.setVisibility(View.GONE);
				}
				
			}
		});
		// For a sold-out bean with a link, the row opens the web page directly. Otherwise it
		// forwards to the visible button, as the image click does.
		holder.ll_limited_item.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (bean != null) {
					if(bean.getSurplus() == 0){
						if(!"".equals(bean.getTaobao_detail_url())){//有淘宝链接
							GotoWebDetailPage(bean);
						}else{//无淘宝链接
							if(holer.query_buy.getVisibility() == View.VISIBLE){//限购中
								holer.query_buy.performClick();
							}else if(holer.bt_jijiang_buy.getVisibility() == View.VISIBLE || 
									holer.bt_already_remind.getVisibility() == View.VISIBLE || 
									holer.bt_start_remind.getVisibility() == View.VISIBLE){//即将开始
								holer.bt_jijiang_buy.performClick();
							}else{//售罄
								holer.bt_no_buy.performClick();
							}
						}
					}else{
						if(holer.query_buy.getVisibility() == View.VISIBLE){//限购中
							holer.query_buy.performClick();
						}else if(holer.bt_jijiang_buy.getVisibility() == View.VISIBLE || 
								holer.bt_already_remind.getVisibility() == View.VISIBLE || 
								holer.bt_start_remind.getVisibility() == View.VISIBLE){//即将开始
							holer.bt_jijiang_buy.performClick();
						}else{//售罄
							holer.bt_no_buy.performClick();
						}
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 前往淘宝网的详细信息页面
	 */
	private void GotoWebDetailPage(ProductBean todayBean){
		// Started through an action string, not a class. Any source platform other than the two
		// checked leaves the title empty.
		Intent startWeb = new Intent("com.wellavik.market.activity.NewWebViewActivity");
		startWeb.putExtra("url", todayBean.getTaobao_detail_url());
		startWeb.putExtra("platform", "taobao");
		String title = "";
		if ("taobao".equals(todayBean.getSource_platform())) {
			title = "淘宝网";
		}
		else if ("tmall".equals(todayBean.getSource_platform())) {
			title = "天猫";
		}
		startWeb.putExtra("title", title);
		activity.startActivity(startWeb);
	}
	
	/**
	 * Holds the row's child views so a recycled row can be rebound without looking them up again.
	 */
	static class ViewHoler{
		TextView tv_baoyou;
		ImageView smart_prodect_image;
		TextView tv_now_price;
		TextView tv_yuanjia_price;
		TextView tv_taobao_price;
		LimitedView limited;
		ImageView iv_hasrobbed;
		Button bt_no_buy;
		Button query_buy;
		Button bt_jijiang_buy;
		Button bt_start_remind;
		Button bt_already_remind;
		LinearLayout ll_limited_item;
	}
	/**
	 * One listener serves every row's image load; cleanAnimImageList clears the list it keeps.
	 */
	private AnimateFirstDisplayListener displayListener=new AnimateFirstDisplayListener();
	
	public void cleanAnimImageList(){
		displayListener.cleanAnimImageList();
	}


	/**手机提醒回调**/
	public Handler savehandlerRemind = new Handler() {
    	public void handleMessage(Message msg) {
			SeckillRemindResponse response = (SeckillRemindResponse) msg.obj;
			if (response != null) {
				currentPos = response.getHandeCode();
				SeckillRemindData data = response.getData();
				// No data part counts as a failed request (error code 1), and the bean's flag
				// stays as it was.
				if (data == null) {
					HttpHandler.throwError(activity,
							new CustomHttpException(1, response.getMsg()));
				}
				else {
					if (data.getCode() == 0) {
						changeSaleStatus(1,currentPos);
						//倒计时减少5分钟表示提前提醒、单位毫秒
						long beginat = (difftime-300)*1000;
						Intent service_intent =new Intent(activity,RemindService.class);
						service_intent.putExtra("requestid", listBean.get(currentPos).getProduct_id());
						service_intent.putExtra("beginat", beginat);
						service_intent.putExtra("isremind", true);
						activity.startService(service_intent);
					}
					else {
						// Any nonzero code is reported as error 4. Code -102 also logs out and
						// opens LoginActivity with request code 10001.
						HttpHandler.throwError(activity,
								new CustomHttpException(4, response.getMsg()));
						if (data.getCode() == -102) {//用户登录超时
							activity.mApplication.loginOut();
							activity.startActivityForResult(new Intent(activity, LoginActivity.class), 10001);
						}
					}
				}
			}
    	}
    };	
    
	/**取消手机提醒回调**/
    public Handler cancelhandlerRemind=new Handler()
    {
    	// Unlike the save handler, this one does not read the handeCode. It acts on the row
    	// clicked last, so a later remind click before this reply arrives moves the change to that
    	// row.
    	public void handleMessage(Message msg)
    	{
			SeckillRemindResponse response = (SeckillRemindResponse) msg.obj;
			if (response != null) {
				SeckillRemindData data = response.getData();
				if (data == null) {
					HttpHandler.throwError(activity,
							new CustomHttpException(1, response.getMsg()));
				}
				else {
					if (data.getCode() == 0) {
						changeSaleStatus(0,currentPos);
						Intent service_intent =new Intent(activity,RemindService.class);
						service_intent.putExtra("requestid", listBean.get(currentPos).getProduct_id());
						// beginat 0 with isremind false goes to RemindService for this product's
						// id.
						service_intent.putExtra("beginat", 0);
						service_intent.putExtra("isremind", false);
						activity.startService(service_intent);
					}
					else {
						HttpHandler.throwError(activity,
								new CustomHttpException(4, response.getMsg()));
						if (data.getCode() == -102) {//用户登录超时
							activity.mApplication.loginOut();
							activity.startActivityForResult(new Intent(activity, LoginActivity.class), 10001);
						}
					}
				}
			}
    	}
    };
    /**
     * 取消倒计时闹铃
     */
    @SuppressWarnings("unused")
	private void cancelAlarm() {
	}
	/**
	 * The layout passed in must contain remin_textview, or setText fails. A new toast is built on
	 * every call, unlike mToast.
	 */
	private void showCancelRemindToastView(int toastView,String content) {
		View toastRoot = activity.getLayoutInflater().inflate(toastView, null);
		TextView remindtext = (TextView)toastRoot.findViewById(R.id.remin_textview);
		remindtext.setText(content);
		Toast mResultToast = new Toast(activity);
		mResultToast.setView(toastRoot);
		mResultToast.setGravity(Gravity.CENTER,0,0);
		mResultToast.setDuration(2000);
		mResultToast.setView(toastRoot);
		mResultToast.show();
	}

	/**
	 * 保存或取消手机提醒
	 */
	private void saveSaleRemind(ProductBean bean,int flag,Handler handler) {
		SeckillRemindRequest seckilremindRequest = new SeckillRemindRequest();
		seckilremindRequest.setUser_id(Util.getPreferenceLong(activity, "user_id", 0L));
		seckilremindRequest.setUser_token(Util.getPreferenceString(activity, "user_token"));
		seckilremindRequest.setIs_flag(flag);
		seckilremindRequest.setGoods_id(bean.getProduct_id());
		seckilremindRequest.setBegin_at(String.valueOf(bean.getBegin_at()));
		HttpUtil.doPost(activity, seckilremindRequest.getTextParams(activity), new HttpHandler(activity,handler,seckilremindRequest,currentPos));
	}
}
