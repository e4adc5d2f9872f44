/*
 * Binds each UserAgreementBean's clause title and body into the adapter_user_agreement row, using
 * the same holder-in-tag pattern as the FAQ list. The list is kept by reference, so callers update
 * it in place and then notify the adapter.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.UserAgreementBean;

import java.util.List;

/**
 * 用户协议：条款标题和内容
 */
public class UserAgreeMentAdapter extends BaseAdapter {

	private Context mContext;
	private List<UserAgreementBean> list;

	public UserAgreeMentAdapter(Context context, List<UserAgreementBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows, so the screen can show an empty list before data is set.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_user_agreement, null);
			holder.titleLbl = (TextView) convertView.findViewById(R.id.adapter_uam_title);
			holder.msgLbl = (TextView) convertView.findViewById(R.id.adapter_uam_msg);
			// The holder in the tag lets recycled rows skip both findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Title and content are both rewritten on each bind, replacing whatever a recycled row
		// showed.
		UserAgreementBean bean = list.get(position);
		holder.titleLbl.setText(bean.getUam_title());
		holder.msgLbl.setText(bean.getUam_content());
		return convertView;
	}

	private class ViewHolder {
		TextView titleLbl;
		TextView msgLbl;
	}
}
