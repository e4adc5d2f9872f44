/*
 * Binds each QuestionBean's title and answer into the two text views of the adapter_question row
 * for the FAQ list. A view holder stored in the row's tag saves repeated lookups, and a null list
 * shows as an empty list.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.model.QuestionBean;

import java.util.List;

/**
 * 常见问题：问题标题和解答
 */
public class QuestionAdapter extends BaseAdapter {

	private Context mContext;
	private List<QuestionBean> list;

	public QuestionAdapter(Context context, List<QuestionBean> list) {
		this.mContext = context;
		// 引用调用者的列表，调用者修改后 notifyDataSetChanged 即可
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = View.inflate(mContext, R.layout.adapter_question, null);
			holder.titleLbl = (TextView) convertView.findViewById(R.id.adapter_question_title);
			holder.msgLbl = (TextView) convertView.findViewById(R.id.adapter_question_msg);
			// The tag holds the holder, so the recycle branch below gets both text views back
			// without calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are overwritten on every bind, so a recycled row never shows the previous
		// question's text.
		QuestionBean bean = list.get(position);
		holder.titleLbl.setText(bean.getQa_title());
		holder.msgLbl.setText(bean.getQa_content());
		return convertView;
	}

	private class ViewHolder {
		TextView titleLbl;
		TextView msgLbl;
	}
}
