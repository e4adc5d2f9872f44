/*
 * Shows up to three comments, each with avatar, nickname, text and date, plus a reply button that
 * passes the comment to an EvaluateView.ICommentSendClick. getCount caps the row count, so only
 * the first three entries of the list are ever bound. The avatar is loaded through the Universal
 * Image Loader singleton, which must be configured before the list is drawn.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.view.EvaluateView;
import com.wellavik.market.model.EvaluateBean;

import java.util.ArrayList;

/**
 * 评论列表的adapter，最多显示3条
 */
public class EvaluateAdapter extends BaseAdapter {
    private Context context;
    private EvaluateView.ICommentSendClick commentSendClick;
    ArrayList<EvaluateBean> evaluateBeans;

    public EvaluateAdapter(ArrayList<EvaluateBean> commentS, Context context, EvaluateView.ICommentSendClick commentSendClick) {
        this.context = context;
        this.evaluateBeans = commentS;
        this.commentSendClick = commentSendClick;
    }

    @Override
    public int getCount() {
        // Caps rows at 3: a list of 5 gives 3 rows, and a list of 2 gives 2. A null list makes
        // this throw.
        int count = evaluateBeans.size();
        return count < 3 ? evaluateBeans.size() : 3;
    }

    @Override
    public EvaluateBean getItem(int position) {
        return evaluateBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holder;
        EvaluateBean bean = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.evaluate_item, null);

            holder = new ViewHoler();
            holder.iv_face = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.answer = (Button) convertView.findViewById(R.id.answer);

            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        holder.tv_title.setText(bean.getNickname());
        // When the comment replies to someone, the text is shown as that nickname, a colon and the
        // content. A null or empty reply nickname shows the content alone.
        if (bean.getReply_nickname() != null && !"".equals(bean.getReply_nickname())) {
            holder.tv_content.setText(new StringBuilder(bean.getReply_nickname()).append(":").append(bean.getContent()).toString());
        } else {
            holder.tv_content.setText(bean.getContent());
        }
        holder.tv_data.setText(bean.getCreate_at());
        ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.iv_face);
        // The listener is rebound on every call so a recycled row reports its current position.
        // The bean is read again at click time from that position.
        holder.answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateBean bean = getItem(position);
                commentSendClick.onSendClick(bean);
            }
        });
        return convertView;
    }

    static class ViewHoler {
        ImageView iv_face;
        TextView tv_title;
        TextView tv_size;
        TextView tv_chima;
        TextView tv_content;
        TextView tv_data;
        Button answer;
    }
}
