/*
 * Shows a user's own comments in a list, one row per MycommentModel, each with avatar, nickname,
 * date, text and the goods or campaign the comment belongs to. getView binds a row, reusing child
 * views through a ViewHolder kept in the row's tag, and attaches click handlers that open a web
 * page, copy a WeChat id, or open the goods or campaign screen depending on the item type. Tapping
 * delete asks for confirmation, then httpDeleteComment posts the delete request and removes the
 * row at once without waiting for the reply. After removal the adapter does not redraw itself; it
 * relies on CommentCallBack to refresh the list and, when nothing is left, to resume the screen.
 */
package com.wellavik.market.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.activity.SpecialActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MoreCommentModel;
import com.wellavik.market.model.MycommentGoodsInfo;
import com.wellavik.market.model.MycommentModel;
import com.wellavik.market.request.MyCommentDelRequest;
import com.wellavik.market.response.MyCommentDelResponse;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.SettingUtil;
import com.wellavik.market.util.UtilToast;
import com.wellavik.market.widget.fCustomDialog;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
    /**
     * Backing list that getView indexes by position; it is public, and the add and remove helpers
     * below change it without calling notifyDataSetChanged (only clear does), so callers must
     * refresh the list themselves.
     */
    public ArrayList<MycommentModel> mInfos;

    private Context mContext;
    private ImageLoader imageLoader;
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    private LaMaListView mListView;
    /**
     * Screen width in pixels, read once when the adapter is created.
     */
    private int screen = SettingUtil.getDisplaywidthPixels();
    public boolean isshows = false;
    public int listCount = 0;
    private LayoutInflater inflater;
    private int type;
    private int is_reply;  //0为可操作，1为不可操作

    private CommentCallBack callBack;

    /**
     * Implemented by the owning screen; httpDeleteComment calls refreshAdapter after each removal
     * and also onCallBackResume when the list has become empty.
     */
    public interface CommentCallBack {
        /**
         * 作用：刷新adapter
         **/
        public void refreshAdapter();

        public void replyDeal(MoreCommentModel info);

        public void onCallBackResume();
    }

    ;

    public MyCommentAdapter(Context context, LaMaListView listView, CommentCallBack callBack, int type, int is_reply) {
        this.mContext = context;
        mInfos = new ArrayList<MycommentModel>();
        this.mListView = listView;
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(mContext);
        this.callBack = callBack;
        this.type = type;
        this.is_reply = is_reply;
    }

    @Override
    public int getCount() {
        // Both branches of the ternary give the same value, so this is simply the list size.
        return mInfos.size() == 0 ? 0 : mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MycommentModel comment = mInfos.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mycommentitem, null);
            holder.comment_logo = (ImageView) convertView.findViewById(R.id.comment_logo);
            holder._username = (TextView) convertView.findViewById(R.id._username);
            holder._date = (TextView) convertView.findViewById(R.id._date);
            holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.comment_del = (TextView) convertView.findViewById(R.id.comment_del);
            holder.temai_logo = (ImageView) convertView.findViewById(R.id.temai_logo);
            holder.temai_title = (TextView) convertView.findViewById(R.id.temai_title);
            holder.weixin = (TextView) convertView.findViewById(R.id.weixin);
            holder.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
            holder.comment_special = (RelativeLayout) convertView.findViewById(R.id.comment_special);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because a recycled row keeps the visibility chosen for the previous
        // comment; only is_reply 0 shows the delete button, any other value hides it.
        if (is_reply == 0) {
            holder.comment_del.setVisibility(View.VISIBLE);
        } else {
            holder.comment_del.setVisibility(View.GONE);
        }

        if (comment != null) {
            imageLoader.displayImage(comment.getAvatar(), holder.comment_logo, displayListener);
            holder._username.setText(comment.getNickname());
            holder._date.setText(comment.getCreate_at());
            holder.comment_content.setText(comment.getContent());
            // Campaign items get a 60x40 dp thumbnail and goods items 40x40 dp; a null goods info
            // or type throws here and is caught, leaving the size from whatever row last used this
            // view.
            try {
                if (comment != null) {
                    if (comment.getGoods_infor().getType().equals("campaign")) {
                        int width = (screen * 130 / 720);
                        holder.temai_logo.getLayoutParams().width = SettingUtil.dip2px(60);
                        holder.temai_logo.getLayoutParams().height = SettingUtil.dip2px(40);
                    } else if (comment.getGoods_infor().getType().equals("goods")) {
                        int width = (screen * 64 / 720);
                        holder.temai_logo.getLayoutParams().height = SettingUtil.dip2px(40);
                        holder.temai_logo.getLayoutParams().width = SettingUtil.dip2px(40);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            MycommentGoodsInfo goods = comment.getGoods_infor();
            // With no goods info the image loader gets a null URL and the title and name are
            // blanked, so recycled rows do not show stale data.
            imageLoader.displayImage(goods != null ? goods.getImg() : null, holder.temai_logo, displayListener);
            holder.temai_title.setText(goods != null ? goods.getTitle() : "");
            holder.weixin.setText(goods != null ? goods.getName() : "");
            // The position is stored in the tag so the click handler reads the row the view is
            // currently bound to rather than one from an earlier bind.
            holder.weixin.setTag(position);
            holder.weixin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        int pos = Integer.valueOf(v.getTag().toString());//点击对应的position
                        MycommentGoodsInfo info = mInfos.get(pos).getGoods_infor();
                        // Only campaign items open the web page at the buyer URL; goods items
                        // ignore the tap, and a null goods info throws and is caught.
                        if (info.getType().equals("campaign")) {
                            Intent startWeb = new Intent(mContext, TaoBaoWebviewActivity.class);
                            startWeb.putExtra("url", info.getBuyer_url());
                            startWeb.putExtra("title", "");
                            mContext.startActivity(startWeb);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.comment_del.setTag(position);
            holder.comment_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirmation dialog; OK closes it and deletes the comment at the position
                    // captured when this row was bound.
                    final fCustomDialog dialog = new fCustomDialog(mContext, R.layout.widget_custom_dialog);
                    dialog.setMessage("确定删除？");
                    dialog.setOKListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                            httpDeleteComment(position);
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();

                }
            });
            // Hidden first so a recycled row never keeps the button from an earlier campaign row;
            // it is shown again only for campaign items.
            holder.guanzhu.setVisibility(View.GONE);
            if (goods != null && "campaign".equals(goods.getType())) {
                holder.guanzhu.setVisibility(View.VISIBLE);
                // The WeChat id travels in the view tag and is copied to the clipboard on click,
                // with a toast confirming it.
                holder.guanzhu.setTag(comment.getGoods_infor().getWeixin());
                holder.guanzhu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            String str = v.getTag().toString();
                            ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); //获取剪切板管理器
                            clip.setText(str);
                            UtilToast.show(mContext, "微信号已粘到剪贴板");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.guanzhu.setVisibility(View.GONE);
            }
            holder.comment_special.setTag(position);
            holder.comment_special.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        int pos = Integer.valueOf(v.getTag().toString());//点击对应的position
                        MycommentGoodsInfo info = mInfos.get(pos).getGoods_infor();
                        if (info != null) {
                            // Goods open BranchActivity with the product id and branch type 101;
                            // campaigns open SpecialActivity with the campaign id and
                            // position_index -1; other types and null info do nothing.
                            if (info.getType().equals("goods")) {
                                Intent intent = new Intent(mContext, BranchActivity.class);
                                // Fallback product id, sent if reading the id throws.
                                int productId = 1;
                                try {
                                    productId = info.getId();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                intent.putExtra("productId", productId);
                                intent.putExtra("branchType", 101);
                                mContext.startActivity(intent);

                            } else if (info.getType().equals("campaign")) {
                                Intent intent = new Intent(mContext, SpecialActivity.class);
                                intent.putExtra("campaignId", info.getId());
                                intent.putExtra("position_index", -1);
                                mContext.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
        return convertView;
    }

    /**
     * Sends the user id and token only when logged in, then posts the delete asynchronously and
     * removes the row locally straight away, so the list updates before the server answers.
     */
    protected void httpDeleteComment(int Position) {
        MyCommentDelRequest request = new MyCommentDelRequest();
        if (YingmeiApplication.getInstance().isLogin()) {
            request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
            request.setUser_token(YingmeiApplication.getInstance().getUserToken());
        }
        // The evaluate id must be read before the row is removed below; this line sits outside the
        // try, so an out-of-range position throws to the caller.
        request.setId(mInfos.get(Position).getEvaluate_id());
        HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler<MyCommentDelResponse>(mContext, handlerCommentDelete, request));
        try {
            // Removes only when the position is still inside the list, for example if the list
            // changed after the dialog opened.
            if (mInfos.size() > 0 && mInfos.size() > Position) {
                mInfos.remove(Position);
            }
            if (mInfos.size() == 0) {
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
     * Receives the server reply via HttpHandler; what 1 carries the MyCommentDelResponse, and the
     * row has already been removed by then.
     */
    private Handler handlerCommentDelete = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    MyCommentDelResponse obj = (MyCommentDelResponse) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Child views looked up once per inflated row and kept in the row's tag.
     */
    class ViewHolder {
        ImageView comment_logo, temai_logo;
        TextView _username, _date, comment_content, temai_title, weixin, guanzhu, comment_del;
        RelativeLayout comment_special;
    }

    /**
     * Appends a page of comments; null is ignored.
     */
    public void addItemLast(List<MycommentModel> datas) {
        if (null != datas) {
            mInfos.addAll(datas);
        }
    }

    public void addItem(MycommentModel item) {
        mInfos.add(item);
    }

    /**
     * Inserts at pos, which must be between 0 and the current size or the list throws.
     */
    public void addItemNew(MycommentModel item, int pos) {
        mInfos.add(pos, item);
    }

    public List<MycommentModel> getList() {
        return mInfos;
    }

    /**
     * Removing every element the list contains from itself empties it; unlike clear, no redraw is
     * requested.
     */
    public void removeLists() {
        mInfos.removeAll(mInfos);
    }

    /**
     * Empties the list and redraws it straight away.
     */
    public void clear() {
        mInfos.clear();
        notifyDataSetChanged();
    }

}
