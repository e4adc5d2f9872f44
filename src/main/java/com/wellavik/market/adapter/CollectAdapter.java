/*
 * Lists favourited products with a picture, title, time, price, crossed-out market price and
 * discount, plus a per-row delete and an edit mode with checkboxes. Selection lives in each
 * CollectBean's checked flag, and the host screen learns of changes through CommentCallBack and
 * sets isEdit itself. Deleting asks for confirmation, posts a delete request through HttpUtil and
 * removes the row locally without waiting for the reply, then asks the host to refresh.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.CollectBean;
import com.wellavik.market.model.MoreCommentModel;
import com.wellavik.market.request.CollectOperateRequest;
import com.wellavik.market.response.CollectOperateResponse;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.widget.fCustomDialog;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * The three-argument constructor keeps the caller's list as is, so later edits through this
     * adapter change that same list; the other constructor starts with an empty list.
     */
    public List<CollectBean> list;
    private CommentCallBack callBack;
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    public CollectAdapter(Context context, CommentCallBack callBack){
        mContext =  context;
        list = new ArrayList<CollectBean>();
        this.callBack=callBack;
    }
    public CollectAdapter(Context context,List<CollectBean> list, CommentCallBack callBack){
    	mContext =  context;
        this.list = list;
        this.callBack=callBack;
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
        // Every row reports id -1.
        return -1;
    }
    
    /**
     * A null batch is ignored. None of the list mutators calls notifyDataSetChanged, so the caller
     * must.
     */
    public void addItemLast(List<CollectBean> datas) {
        if ( datas != null) {
        	list.addAll(datas);
        }
    }
    
    public void addItem(CollectBean item) {
        list.add(item);
    }
    
    /**
     * pos must lie between 0 and the current size, or ArrayList.add throws.
     */
    public void addItemNew(CollectBean item,int pos) {
        list.add(pos,item);
    }
    
    public List<CollectBean> getList() {
        return list;
    }
    
    /**
     * Removing every element of the list from itself empties it, the same result as clear.
     */
    public void removeLists() {
        list.removeAll(list);
    }
    
    public void clear() {
        list.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CollectBean msg = list.get(position);
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_collect, null);
            viewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.adapter_collect_title);
            viewHolder.mPictureImageView = (ImageView) convertView.findViewById(R.id.adapter_collect_picture);
            viewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.adapter_collect_time);
            viewHolder.mSaleTextView = (TextView) convertView.findViewById(R.id.adapter_collect_sale);
            viewHolder.mPriceTextView = (TextView) convertView.findViewById(R.id.adapter_collect_ourprice);
            viewHolder.mMarketPriceTextView = (TextView) convertView.findViewById(R.id.adapter_collect_marketprice);
            // The strike-through flag is set once at inflation because it stays on the recycled
            // view's paint.
            viewHolder.mMarketPriceTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
            
            viewHolder.love_del = (TextView) convertView.findViewById(R.id.love_del);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            viewHolder.adapter_img = (ImageView) convertView.findViewById(R.id.adapter_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        if (null != msg) {
            viewHolder.adapter_img.setVisibility(msg.isOverdue()?View.VISIBLE:View.GONE);
            
            // The old listener is removed before setChecked, so that restoring a recycled row's
            // state does not fire the listener bound for a previous row and change that row's
            // bean.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            if (isEdit) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setChecked(msg.isChecked());
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean ischeck) {
                  // Unchecking any row clears the host's select-all. Checking recounts the checked
                  // beans and sets select-all once every row is checked. get_Total always receives
                  // 0 here, not a count.
                  if (!ischeck) {
                        callBack.checkAll(false);
                    }
                    
                    msg.setChecked(ischeck);
                    notifyDataSetChanged();
                    callBack.get_Total(0);
                    
                    if (ischeck) {
                        selectConut();
                        if (selectConut == list.size()) {
                            callBack.checkAll(true);
                        }
                    }
                }
            });
            viewHolder.mTimeTextView.setText(StringUtil.getTimeStringWithMin(msg.getFav_time()));
            // Our price divided by market price, times ten; with float prices 80 and 100 this
            // gives 8.0.
            float  sale = (msg.getOur_price() / msg.getMarket_price())*10;
            viewHolder.mSaleTextView.setText(mContext.getString(R.string.productlist_sale_label, sale));
            viewHolder.mPriceTextView.setText(mContext.getString(R.string.price_yuan, StringUtil.getTwoFloatPrice(msg.getOur_price(), false) ));
            viewHolder.mMarketPriceTextView.setText(StringUtil.getTwoFloatPrice(msg.getMarket_price(), false));
            viewHolder.mTitleTextView.setText(StringUtil.getStringIgnoreNull(msg.getProduct_name()));
            ImageLoader.getInstance().displayImage(msg.getPic(), 
					viewHolder.mPictureImageView,displayListener);
            
            // The delete handler captures the row's position at bind time, so the list must be
            // rebound after any removal before positions line up again.
            viewHolder.love_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final fCustomDialog dialog = new fCustomDialog(mContext,R.layout.widget_custom_dialog);
					dialog.setMessage("确定删除？");
					dialog.setOKListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.cancel();
							httpDelCollect(position);
						}
					});
					dialog.setCancelListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.cancel();
						}
					});
					dialog.show();
				}
			});

        }
        
        return convertView;
    }
    
    public void cleanAnimImageList(){
    	displayListener.cleanAnimImageList();
    }
    
    /**
     * Counters and the edit flag are public and shared with the host: itemcout is set by getTotal
     * and the select-all methods, and selectConut is set by selectConut().
     */
    public int itemcout = 0;
    public boolean isEdit = false;
    public int selectConut = 0;
    
    public interface CommentCallBack {
        public void replyDeal(MoreCommentModel object);
        public void refreshAdapter();
        public void checkAll(boolean ischeck);
        public void get_Total(int total);
        public void onCallBackResume();
    }
    
    /**
     * Counts the beans whose checked flag is set, stores the count in itemcout and returns it.
     */
    public int getTotal() {
        itemcout = 0;
        for (int i = 0; i < list.size(); i++) {
            CollectBean entity = list.get(i);
            if (entity.isChecked()) {
                itemcout++;
            }
        }
        return itemcout;
    }
    
    /**
     * Same count as getTotal, stored in selectConut so the checkbox listener can compare it with
     * the list size.
     */
    public void selectConut() {
        selectConut = 0;
        for (int i = 0; i < list.size(); i++) {
            CollectBean entity = list.get(i);
            if (entity.isChecked()) {
                selectConut++;
            }
        }
    }
    
    /**
     * Marks every bean checked, leaving itemcout at the list size, then tells the host and
     * redraws.
     */
    public void setAllTrue() {
        itemcout = 0;
        for (int i = 0; i < list.size(); i++) {
            CollectBean entity = list.get(i);
            itemcout++;
            entity.setChecked(true);
        }
        callBack.get_Total(0);
        notifyDataSetChanged();
    }
    
    /**
     * Clears every bean's checked flag, then tells the host and redraws.
     */
    public void setAllfalse() {
        itemcout = 0;
        for (int i = 0; i < list.size(); i++) {
            CollectBean entity = list.get(i);
            itemcout++;
            entity.setChecked(false);
        }
        callBack.get_Total(0);
        notifyDataSetChanged();
    }
    
	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * builds the adapter; that thread must therefore have one.
	 */
	Handler handlerCollect = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				CollectOperateResponse collectOperateResponse = (CollectOperateResponse)msg.obj;
				break;

			default:
				break;
			}
		}
	}; 
	
	/**
	 * The user id and token go into the request only when logged in, and the product id is read
	 * before the row is removed.
	 */
	private void httpDelCollect(int Position){
			CollectOperateRequest request = new CollectOperateRequest();
			if (YingmeiApplication.getInstance().isLogin()) {
				request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
				request.setUser_token(YingmeiApplication.getInstance().getUserToken());
			}
			request.setType("delete");
			request.setProduct_id(list.get(Position).getProduct_id());
			
			HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, handlerCollect, request));
			// The row is removed only when Position is inside the list, and an emptied list also
			// triggers onCallBackResume after the refresh. Exceptions here are printed, not
			// thrown.
			try {
				if (list.size()>0) {
					if (list.size()>Position) {
						list.remove(Position);
					}
				}
				if (list.size()==0) {
					callBack.refreshAdapter();
					callBack.onCallBackResume();
				} else {
					callBack.refreshAdapter();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
    
    /**
     * Holds the row's views found once at inflation.
     */
    private class ViewHolder {
        TextView mTitleTextView;
        ImageView mPictureImageView;
        TextView mTimeTextView;
        TextView mSaleTextView;
        TextView mPriceTextView;
        TextView mMarketPriceTextView;
        
        TextView love_del;
        ImageView adapter_img;
        CheckBox checkBox;
    }
    
}
