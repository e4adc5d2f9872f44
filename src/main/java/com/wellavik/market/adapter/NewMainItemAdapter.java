/*
 * Binds a list of campaign rows from SpecialProductBean data: buyer avatar and name, WeChat text,
 * brand logo, topic title, like, comment and goods counts, and a nested grid of the campaign's
 * goods. The caller passes the list through setAdapterdata, which keeps the reference it is given,
 * and then calls setData to redraw. Each inflated row gets its own MainItemProductAdapter for the
 * grid, and recycled rows reuse it and only swap its data. Taps open a web page for the buyer,
 * copy the WeChat id, or open SpecialActivity for the campaign. A like is passed to MainCallBack,
 * which makes the request and is expected to update the data.
 */
package com.wellavik.market.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.activity.SpecialActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.SpecialProductBean;
import com.wellavik.market.widget.NoScrollGridView;
import com.wellavik.market.widget.RichTextView;

import java.util.List;

public class NewMainItemAdapter extends BaseAdapter {

    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

    private Context context;
    /**
     * Reassigned on every getView call, so it only holds the holder of the row currently being
     * bound.
     */
    private ViewHoler holder;
    List<SpecialProductBean> productArray;
    /**
     * Overwritten on every bind with the grid adapter of the row being bound; it never points at
     * one fixed grid.
     */
    private MainItemProductAdapter mainitemadpter;
    /**
     * Must be set before a like is tapped, because the like handler calls it without a null check.
     */
    public MainCallBack callback;
    private String receiver_type;

    public NewMainItemAdapter(Context mcontext) {
        context = mcontext;
    }

    public void setReciverType(String retype) {
        this.receiver_type = retype;
    }

    /**
     * Stores the list reference without redrawing; call setData afterwards.
     */
    public void setAdapterdata(List<SpecialProductBean> productlists) {
        productArray = productlists;
    }

    public void setCallBack(MainCallBack callback) {
        this.callback = callback;
    }

    public void setData() {
        notifyDataSetChanged();
    }

    public List<SpecialProductBean> getAdaterData() {
        return productArray;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so getView is not reached before data is set.
        return productArray == null || productArray.size() == 0 ? 0 : productArray.size();
    }

    @Override
    public SpecialProductBean getItem(int position) {
        return productArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the root layout params from the
            // XML are kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_child_view, parent, false);
            holder = new ViewHoler();
            holder.buyer_img = (ImageView) convertView.findViewById(R.id.buyer_img);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_buyer_name = (TextView) convertView.findViewById(R.id.txt_buyer_name);
            holder.txt_weixin_name = (TextView) convertView.findViewById(R.id.txt_weixin_name);
            holder.img_brand_logo = (ImageView) convertView.findViewById(R.id.img_brand_logo);
            holder.txt_topic_title = (RichTextView) convertView.findViewById(R.id.txt_topic_title);
            holder.product_gridview = (NoScrollGridView) convertView.findViewById(R.id.product_gridview);
            holder.rl_special_comments = (RelativeLayout) convertView.findViewById(R.id.rl_special_comments);
            holder.img_main_special_like = (ImageView) convertView.findViewById(R.id.img_main_special_like);
            holder.txt_like_count = (TextView) convertView.findViewById(R.id.txt_like_count);
            holder.txt_comment_count = (TextView) convertView.findViewById(R.id.txt_comment_count);
            holder.txt_campaign_goods_count = (TextView) convertView.findViewById(R.id.txt_campaign_goods_count);
            holder.index_re = (RelativeLayout) convertView.findViewById(R.id.index_re);
            holder.ll_layout_like = (LinearLayout) convertView.findViewById(R.id.ll_layout_like);
            holder.ll_layout_comment = (LinearLayout) convertView.findViewById(R.id.ll_layout_comment);
            holder.ll_layout_campaign_good = (LinearLayout) convertView.findViewById(R.id.ll_layout_campaign_good);
            // A grid adapter is created only when a row is inflated; recycled rows get it back
            // from the grid below instead of making a new one.
            mainitemadpter = new MainItemProductAdapter(context);
            holder.product_gridview.setAdapter(mainitemadpter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        mainitemadpter = (MainItemProductAdapter) holder.product_gridview.getAdapter();
        // Replaces the grid's goods with those of the current campaign.
        mainitemadpter.setAdapterData(productArray.get(position).getCampaign_goods_list());

        // Any exception from loading the buyer image is swallowed and binding continues.
        try {
            ImageLoader.getInstance().displayImage(productArray.get(position).getBuyer_img(), holder.buyer_img, displayListener);
        } catch (Exception e) {
        }

        holder.txt_title.setText(productArray.get(position).getTitle());
        holder.txt_buyer_name.setText(productArray.get(position).getBuyer());
        holder.txt_weixin_name.setText(productArray.get(position).getWeixin_text());
        ImageLoader.getInstance().displayImage(productArray.get(position).getBrand_logo(), holder.img_brand_logo, displayListener);
        holder.txt_topic_title.setText(productArray.get(position).getTopic_title());
        try {
            // Counts appear as, for example, 喜欢（12） and 评论（3）; if anything here throws, the error
            // is swallowed and the count views keep their earlier text.
            holder.txt_like_count.setText("喜欢（" + productArray.get(position).getLike_count() + "）");
            holder.txt_comment_count.setText("评论（" + productArray.get(position).getComment_count() + "）");
            holder.txt_campaign_goods_count.setText(productArray.get(position).getCampaign_goods_count());
        } catch (Exception e) {
        }
        // New listeners are made on each bind so they hold the current position, not the one from
        // the row's first bind.
        holder.buyer_img.setOnClickListener(new WebClickListener(position));
        holder.txt_buyer_name.setOnClickListener(new WebClickListener(position));
        holder.txt_weixin_name.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Copies the WeChat id from getWeixin, while the label shows getWeixin_text.
                String text = productArray.get(position).getWeixin();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
                Toast.makeText(context, context.getResources().getString(R.string.clipboard_hint), Toast.LENGTH_LONG).show();
            }
        });
        holder.txt_title.setOnClickListener(new ClickSpecialListener(position));
        holder.img_brand_logo.setOnClickListener(new ClickSpecialListener(position));
        // The like icon's selected state follows fav, where 1 means the campaign is already liked.
        if (productArray.get(position).getFav() == 1) {
            holder.img_main_special_like.setSelected(true);
        } else {
            holder.img_main_special_like.setSelected(false);
        }
        holder.ll_layout_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a campaign that is not yet liked triggers the callback, which gets the
                // campaign id and row position; updating fav and redrawing are left to the
                // callback.
                if (productArray.get(position).getFav() != 1) {
                    callback.httpPostData(productArray.get(position).getCampaign_id(), position);
                }
            }
        });
        holder.ll_layout_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the campaign with position_index 2, where the other campaign taps pass -1;
                // the context is cast to BaseActivity, so this tap needs the adapter to be built
                // with a BaseActivity.
                Intent intent = new Intent(context, SpecialActivity.class);
                intent.putExtra("campaignId", productArray.get(position).getCampaign_id());
                intent.putExtra("position_index", 2);
                intent.putExtra("position", position);
                intent.putExtra("receiver_type", receiver_type);
                ((BaseActivity) context).startActivity(intent);
            }
        });
        holder.ll_layout_campaign_good.setOnClickListener(new ClickSpecialListener(position));
        return convertView;
    }

    /**
     * Forwards to the image display listener so it can drop the list of images it has already
     * animated.
     */
    public void cleanAnimImageList() {
        displayListener.cleanAnimImageList();
    }

    /**
     * Opens the buyer's web page at buyer_url, titled with the campaign title, for the position
     * given at construction.
     */
    public class WebClickListener implements View.OnClickListener {
        int position = 0;

        public WebClickListener(int index) {
            position = index;
        }

        @Override
        public void onClick(View v) {
            Intent startWeb = new Intent(context, TaoBaoWebviewActivity.class);
            startWeb.putExtra("url", productArray.get(position).getBuyer_url());
            startWeb.putExtra("title", productArray.get(position).getTitle());
            context.startActivity(startWeb);
        }
    }

    /**
     * Opens the campaign screen for the position given at construction, passing position_index -1
     * and the receiver type.
     */
    public class ClickSpecialListener implements View.OnClickListener {
        int position = 0;

        public ClickSpecialListener(int index) {
            position = index;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SpecialActivity.class);
            intent.putExtra("campaignId", productArray.get(position).getCampaign_id());
            intent.putExtra("position_index", -1);
            intent.putExtra("position", position);
            intent.putExtra("receiver_type", receiver_type);
            context.startActivity(intent);
        }
    }

    /**
     * Child views of one row, looked up once at inflation and kept in the row's tag.
     */
    static class ViewHoler {
        LinearLayout ll_layout_like, ll_layout_comment, ll_layout_campaign_good;
        RelativeLayout index_re, rl_special_comments;
        ImageView buyer_img;
        TextView txt_title;
        TextView txt_buyer_name;
        TextView txt_weixin_name;
        ImageView img_brand_logo;
        RichTextView txt_topic_title;
        NoScrollGridView product_gridview;
        ImageView img_main_special_like;
        TextView txt_like_count;
        TextView txt_comment_count;
        TextView txt_campaign_goods_count;

    }

    /**
     * Implemented by the owner to send the like request for a campaign id, with the row position
     * so it can update that row.
     */
    public interface MainCallBack {
        void httpPostData(int id, int position);
    }

}
