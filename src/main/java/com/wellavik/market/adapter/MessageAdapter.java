/*
 * Shows a chat-style list of MessageBean items. Each row is either an outgoing bubble or an
 * incoming bubble, chosen by isForm_client(), plus an avatar loaded through the shared
 * ImageLoader. Row views are recycled through a ViewHolder kept in the view tag, so every call to
 * getView sets the state of both bubbles again.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.MessageBean;
import com.wellavik.market.util.StringUtil;

import java.util.List;

/***
 * 
 * 
 *         消息界面adapter
 * 
 */
public class MessageAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference, not copied, so changes made by the caller appear after
	 * notifyDataSetChanged().
	 */
	private List<MessageBean> list;

	public MessageAdapter(Context mContext, List<MessageBean> list) {
		super();
		this.mContext = mContext;
		// Fetches the ImageLoader singleton, whose declaration sits at the end of the class.
		imageLoader = ImageLoader.getInstance();
		this.list = list;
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
		// Every row reports the same id, so ids cannot tell rows apart.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		MessageBean msg = list.get(position);

		// A null convertView means a new row must be inflated and its child views looked up once.
		// A recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_message, null);

            viewHolder.sendLayout = (LinearLayout) convertView.findViewById(R.id.adapter_msg_send_layout);
            viewHolder.receiveLayout = (LinearLayout) convertView.findViewById(R.id.adapter_msg_receive_layout);
            viewHolder.sendTimeLbl = (TextView) convertView.findViewById(R.id.adapter_msg_time_send);
            viewHolder.sendContentLbl = (TextView) convertView.findViewById(R.id.adapter_msg_content_send);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.receiveTimeLbl = (TextView) convertView.findViewById(R.id.adapter_msg_time_receive);
            viewHolder.receiveContentLbl = (TextView) convertView.findViewById(R.id.adapter_msg_content_receive);
            viewHolder.u_img=(ImageView)convertView.findViewById(R.id.u_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both layouts get their visibility set on every bind, because a recycled row may last
		// have shown the other side. For example, a client message sets the send layout to VISIBLE
		// and the receive layout to GONE.
		viewHolder.sendLayout.setVisibility(msg.isForm_client() ? View.VISIBLE : View.GONE);
		viewHolder.receiveLayout.setVisibility(msg.isForm_client() ? View.GONE : View.VISIBLE);
		// Only the visible side gets its text. The hidden side keeps whatever it held before,
		// which does not matter while it is GONE.
		if (msg.isForm_client()) {
			viewHolder.sendTimeLbl.setText(StringUtil.getTimeString(msg.getTime()));
			viewHolder.sendContentLbl.setText(StringUtil.getStringIgnoreNull(msg.getContent()));
		} else {
			viewHolder.receiveTimeLbl.setText(StringUtil.getTimeString(msg.getTime()));
			viewHolder.receiveContentLbl.setText(StringUtil.getStringIgnoreNull(msg.getContent()));
		}
		// The avatar is loaded for both sides into the same u_img view, with displayListener
		// handling the first appearance.
		imageLoader.displayImage(msg.getUser_img(),viewHolder.u_img,displayListener);//图片
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {
		LinearLayout sendLayout;
		LinearLayout receiveLayout;
		TextView sendTimeLbl;
		TextView sendContentLbl;
        TextView tv_time;
		TextView receiveTimeLbl;
		TextView receiveContentLbl;

        ImageView u_img;

	}

	private ImageLoader imageLoader;
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
}
