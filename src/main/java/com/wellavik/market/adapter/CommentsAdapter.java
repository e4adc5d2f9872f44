/*
 * Shows product reviews with the reviewer's name, text, creation day and first spec entry,
 * recycling row views through a ViewHoler stored in the view tag. The adapter reads the caller's
 * ArrayList directly, so changes to it show after notifyDataSetChanged.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.CommentBean;
import com.wellavik.market.model.Guige;
import com.wellavik.market.util.StringUtil;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {

	private Context context ;
	
	ArrayList<CommentBean> commentS;
	private int height;
	
	public CommentsAdapter(ArrayList<CommentBean> commentS,Context context) {
		this.context = context;
		this.commentS = commentS;
	}
	
	@Override
	public int getCount() {
		return commentS.size();
	}

	@Override
	public Object getItem(int position) {
		return commentS.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when comments are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentBean commentBean = commentS.get(position);
		View view = null;
		ViewHoler holder = null;
		if (convertView == null) {
			view = View.inflate(context, R.layout.comment_item, null);
			holder = new ViewHoler();

			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.tv_data = (TextView) view.findViewById(R.id.tv_data);
			holder.tv_chima = (TextView) view.findViewById(R.id.tv_chima);
			holder.tv_size = (TextView) view.findViewById(R.id.tv_size);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHoler) view.getTag();
		}
		// A null comment leaves a recycled row showing the previous row's text.
		if (commentBean != null) {
			holder.tv_title.setText(commentBean.getUser_name());
			holder.tv_content.setText(commentBean.getContent());
			holder.tv_data.setText(StringUtil.getTimeStringWithDay(commentBean.getCreate_at()));
			// Only the first spec entry is shown: its size goes to tv_chima and its colour to
			// tv_size. Rows without specs show both views empty.
			if (commentBean.getGuige() != null && commentBean.getGuige().size()>0) {
				holder.tv_chima.setText(((Guige) commentBean.getGuige().get(0)).getSize());
				holder.tv_size.setText(((Guige) commentBean.getGuige().get(0)).getColor());
			} else {
				// Clearing is needed because a recycled view would otherwise keep the previous
				// comment's size and colour.
				holder.tv_chima.setText("");
				holder.tv_size.setText("");
			}
		}

		return view;
	}

	/**
	 * Caches the five text views found once at inflation.
	 */
	static class ViewHoler {
		TextView tv_title;
		TextView tv_content;
		TextView tv_data;
		TextView tv_chima;
		TextView tv_size;

	}
}
