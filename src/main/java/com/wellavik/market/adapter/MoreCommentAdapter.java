/*
 * Shows a list of MoreCommentModel comments with avatar, nickname, date and text. When a reply
 * nickname exists, it is put in front of the text. Tapping a row's comment_del label either passes
 * that comment to the CommentCallBack from the constructor or, for a logged-out user, opens the
 * login screen. The add methods fill mInfos, and only clear() notifies the view.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.MoreCommentModel;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

public class MoreCommentAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<MoreCommentModel> mInfos;
    private LayoutInflater inflater;
    /**
     * Receives the comment a logged-in user taps. It is never checked for null, so a null callback
     * fails only on the first such tap.
     */
    private MyCommentAdapter.CommentCallBack  callBack;//回调


    public boolean isshows = false;

    private LaMaListView mListView;
    public int listCount = 0;

    private ImageLoader imageLoader;
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

    /**
     * Every list starts empty. The list view reference is stored but never read in this class.
     */
    public MoreCommentAdapter(Context context, LaMaListView mAdapterView, MyCommentAdapter.CommentCallBack  calBack) {
        this.mContext = context;
        this.mInfos = new ArrayList<MoreCommentModel>();
        this.mListView = mAdapterView;
        imageLoader = ImageLoader.getInstance();
        this.inflater = LayoutInflater.from(context);
        this.callBack=calBack;
    }

    @Override
    public int getCount() {
        return mInfos.size() == 0 ? 0 : mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Appends in order and ignores a null list. No notification is sent.
     */
    public void addItemLast(List<MoreCommentModel> datas) {
        if (null != datas) {
            this.mInfos.addAll(datas);
        }
    }

    public void addItem(MoreCommentModel item) {
        this.mInfos.add(item);
    }

    /**
     * Inserts at index i and shifts later items. An index outside 0..size throws
     * IndexOutOfBoundsException.
     */
    public void addItemNew(MoreCommentModel item, int i) {
        this.mInfos.add(i, item);
    }

    public List<MoreCommentModel> getList() {

        return mInfos;
    }

    /**
     * Empties the list but, unlike clear(), does not notify the view.
     */
    public void removeLists() {
        this.mInfos.removeAll(mInfos);
    }

    public void clear() {
        mInfos.clear();
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

                // Inflated only for a new row, with its child views cached in the holder stored as
                // the view's tag.
                convertView = inflater.inflate(R.layout.morecommentitem, null);
                holder.comment_logo = (ImageView) convertView.findViewById(R.id.comment_logo);
                holder._username = (TextView) convertView.findViewById(R.id._username);
                holder._date = (TextView) convertView.findViewById(R.id._date);
                holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
                holder.comment_del=(TextView)convertView.findViewById(R.id.comment_del);
                holder.comment_item_re=(RelativeLayout)convertView.findViewById(R.id.comment_item_re);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Throws for a position outside the list. A null entry leaves a recycled row showing its
        // previous comment.
        MoreCommentModel model = mInfos.get(position);
        if (model != null) {
            imageLoader.displayImage(model.getAvatar(), holder.comment_logo, displayListener);
            holder._username.setText(model.getNickname());
            holder._date.setText(model.getCreate_at());

            // With a reply nickname, the text is prefixed by it. For example, nickname "A" and
            // content "hi" give "A: hi". An empty or null nickname shows the content alone.
            if(!TextUtils.isEmpty(model.getReply_nickname())) {
                holder.comment_content.setText(model.getReply_nickname() + ": " + model.getContent());
            }else
            {holder.comment_content.setText(model.getContent());}

            // The label's tag holds the bound model, so a tap reads the comment this row shows
            // now.
            holder.comment_del.setTag(model);
            holder.comment_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at tap time, not at bind time, so a login that happens
                    // after binding is picked up.
                    if (YingmeiApplication.getInstance().isLogin()) {

                            MoreCommentModel comment=(MoreCommentModel)v.getTag();
                            callBack.replyDeal(comment);

                    } else {
                        // A logged-out tap opens the login screen with requestType -1 and does not
                        // call the callback.
                        Intent intentLogionToAddress = new Intent(mContext, LoginActivity.class);
                        intentLogionToAddress.putExtra("requestType", -1);
                        mContext.startActivity(intentLogionToAddress);
                    }

                }
            });

        }
        return convertView;
    }

    class ViewHolder {
        public ImageView comment_logo;
        public TextView _username, _date, comment_content,comment_del;
        public RelativeLayout comment_item_re;
    }
}
