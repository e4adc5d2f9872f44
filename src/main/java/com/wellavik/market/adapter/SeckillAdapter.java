/*
 * Shows flash-sale products with a per-row countdown that moves each product between status
 * states. The constructor flattens the response's map of products into one list, ordered by
 * time_list. getView points the adapter's holder field at the row and then runs four binders that
 * write through that field: begin-time icon, image and title, struck-through old price, and status
 * button. The status binder starts a CountDownTimer per row. When it finishes, it moves status 3
 * to 1 or 1 to 2 and binds the button again. The current server time is the response's server time
 * plus the seconds elapsed since the adapter was built.
 */
package com.wellavik.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.model.SecKillProductBean;
import com.wellavik.market.response.data.SeckillResponseData;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeckillAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Products grouped by time, keyed by the time value as a string.
     */
    private HashMap<String, ArrayList<SecKillProductBean>> hashMap;

    /**
     * getCount returns this value, but getView indexes products by position, so products must hold
     * at least this many entries.
     */
    private int productCount;
    private List<Integer> time_list;
    private ArrayList<SecKillProductBean> products;
    private ToastUtil toast;
    private SeckillResponseData data;
    private static final String TAG = "SeckillAdapter";
    private LayoutInflater mInflater;
    /**
     * The row that the setList* binders write to. getView sets it before calling them, and
     * Timer.onFinish restores it before rebinding.
     */
    private ViewHolder holder;
    /**
     * Elapsed-realtime milliseconds at construction. It moves the response's server time forward
     * without relying on the wall clock.
     */
    private long loadedAt;

    public SeckillAdapter(Context context, SeckillResponseData seckillResponseData) {
        this.mContext = context;
        this.hashMap = seckillResponseData.getProduct_list();
        this.productCount = seckillResponseData.getList_count();
        this.time_list = seckillResponseData.getTime_list();
        this.data = seckillResponseData;
        this.loadedAt = SystemClock.elapsedRealtime();
        if (products == null) {
            products = new ArrayList<SecKillProductBean>();
        } else {
            products.clear();
        }
        // Flattens the groups in time_list order. Each time must have a map entry, looked up by
        // its string form, for example 10 becomes "10".
        for (int time : time_list) {
            ArrayList<SecKillProductBean> productBeans = hashMap.get(time + "");
            for (SecKillProductBean product : productBeans) {
                products.add(product);
            }
        }
        Log.e(TAG, "products.size=" + products.size());
        toast = new ToastUtil(context);
        // Instantiate mInflater
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.productCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        final SecKillProductBean secKillProductBean = products.get(position);
        // Resets the product to the response's server time on every bind. setListRight then adds
        // the elapsed seconds itself.
        secKillProductBean.setServer_time(data.getServer_time());
        if (convertView == null) {
            // Inflate the layout of each list_item row in XML file
            convertView = mInflater.inflate(R.layout.seckil_body, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setListHead(secKillProductBean);
        setListBody(secKillProductBean);
        setListLeft(secKillProductBean);
        setListRight(secKillProductBean);
        return convertView;
    }

    private void setListRight(final SecKillProductBean secKillProductBean) {
        String value = "";
        int background = 0;
        int color = 0;
        int time = 0;
        // Example: server_time "1000" and 30 s elapsed gives 1030. With status 1 and end_at 1100,
        // time is 70, so the timer runs 70000 ms.
        int serverTimer = Integer.parseInt(secKillProductBean.getServer_time())
                + (int) ((SystemClock.elapsedRealtime() - loadedAt) / 1000);
        // Only statuses 1 and 3 set a countdown. Statuses 2 and 4 leave time at 0, and their
        // timers finish with no status change.
        switch (secKillProductBean.getStatus()) {
            case 1:
                value = "立即抢购";
                color = R.color.seckill_list_right_bg_yellow;
                background = R.drawable.seckill_right_bg_red;
                time = secKillProductBean.getEnd_at() - serverTimer;
                break;
            case 2:
                value = "已结束";
                color = R.color.black_half;
                background = R.drawable.seckill_right_bg_gray;
                break;
            case 3:
                value = "即将开始";
                color = R.color.seckill_list_right_bg_yellow;
                background = R.drawable.seckill_right_bg_green;
                time = secKillProductBean.getBegin_at() - serverTimer;
                break;
            case 4:
                value = "已售完";
                color = R.color.black_half;
                background = R.drawable.seckill_right_bg_gray;
                break;
            default:
                break;
        }
        // Stops the timer from this row's previous product so its finish cannot rebind this row.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        // Timer's setSecKillProductBean also captures the current holder, tying the timer to this
        // row.
        holder.timer = new Timer(time * 1000, 1000).setSecKillProductBean(secKillProductBean);
        holder.timer.start();
        holder.iv_pic_status_right.setText(value);
        holder.iv_pic_status_right.setBackgroundResource(background);
        holder.iv_pic_status_right.setTextColor(mContext.getResources().getColor(color));
        holder.iv_pic_status_right.getPaint().setFakeBoldText(true); //加粗字体

        //秒杀，监听点击
        holder.iv_pic_status_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                checkProductStatusAndTurnActivity(secKillProductBean);
            }
        });
    }

    private void gotoSeckillProductDetailActivity(SecKillProductBean secKillProductBean){
        Intent intent = new Intent(mContext, BranchActivity.class);
        intent.putExtra("productId", secKillProductBean.getProduct_id());
        intent.putExtra("branchType", 104);
        // The whole product is passed as JSON alongside its id.
        intent.putExtra("gsonData", new Gson().toJson(secKillProductBean));
        mContext.startActivity(intent);
    }

    private void setListLeft(SecKillProductBean secKillProductBean) {
        holder.tv_old_price.setText(secKillProductBean.getProduct_price() + "");
        holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }

    private void setListBody(final SecKillProductBean secKillProductBean) {
        ImageLoader.getInstance().displayImage(
                secKillProductBean.getProduct_image(), holder.iv_seckill_pic, displayListener);
        //秒杀，监听点击
        holder.iv_seckill_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                checkProductStatusAndTurnActivity(secKillProductBean);
            }
        });
        holder.tv_seckill_title.setText(secKillProductBean.getProduct_name());
    }

    /**
     * Statuses 2, 3 and 4 first show a toast. Every status, including 1, then opens the detail
     * screen.
     */
    private void checkProductStatusAndTurnActivity(SecKillProductBean secKillProductBean) {
        switch (secKillProductBean.getStatus()) {
            case 2:
                toast.shortToast("该活动已经结束");
                break;
            case 3:
                toast.shortToast("该活动还未开始");
                break;
            case 4:
                toast.shortToast("该商品已售完");
                break;
            default:
                break;
        }
        gotoSeckillProductDetailActivity(secKillProductBean);
    }


    class ViewHolder {

        ImageView iv_seckill_pic;
        TextView iv_pic_status_right;
        ImageView iv_money_icon;
        TextView tv_new_price;
        TextView iv_old_icon;
        ImageView iv_btime_icon;
        TextView tv_old_price;
        TextView tv_seckill_title;
        TextView tv_btime_hour;
        TextView tv_btime_minute;
        Timer timer;

        public ViewHolder(View convertView) {
            iv_seckill_pic = (ImageView) convertView.findViewById(R.id.iv_seckill_pic);
            iv_pic_status_right = (TextView) convertView.findViewById(R.id.iv_pic_status_right);
            iv_money_icon = (ImageView) convertView.findViewById(R.id.iv_money_icon);
            iv_old_icon = (TextView) convertView.findViewById(R.id.iv_old_icon);
            iv_btime_icon = (ImageView) convertView.findViewById(R.id.iv_btime_icon);
            tv_seckill_title = (TextView) convertView.findViewById(R.id.tv_seckill_title);
            tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
            tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
            tv_btime_hour = (TextView) convertView.findViewById(R.id.tv_btime_hour);
            tv_btime_minute = (TextView) convertView.findViewById(R.id.tv_btime_minute);
        }

    }

    /**
     * Shared by every row's image; cleanAnimImageList clears it.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

    public void cleanAnimImageList() {
        displayListener.cleanAnimImageList();
    }

    private void setListHead(SecKillProductBean secKillProductBean) {
        // Hours above 12 wrap to 1 to 12 and pick a clock icon at index hour - 1. Example: 15
        // becomes 3, giving IMAGE_ID_BY_BTIME[2], which is btime3. The hour must fall between 1
        // and 24 for the index to stay in range.
        int time = secKillProductBean.getBegin_at();
        String timeStr = StringUtil.getTimeStringWithMin(time);
        int hour = StringUtil.getHour(timeStr);
        String min = StringUtil.getMinStr(timeStr);
        holder.tv_btime_hour.setText(hour + "");
        holder.tv_btime_minute.setText(min);
        if (hour > 12)
            hour = hour - 12;
        holder.iv_btime_icon.setBackgroundResource(IMAGE_ID_BY_BTIME[hour - 1]);
    }

    /**
     * Twelve drawables, where index 0 is for hour 1 and index 11 is for hour 12.
     */
    public static final int IMAGE_ID_BY_BTIME[] = {R.drawable.btime1, R.drawable.btime2,
            R.drawable.btime3, R.drawable.btime4, R.drawable.btime5, R.drawable.btime6,
            R.drawable.btime7, R.drawable.btime8, R.drawable.btime9, R.drawable.btime10,
            R.drawable.btime11, R.drawable.btime12};

    /**
     * A countdown for one row that acts only when it finishes; ticks do nothing.
     */
    private class Timer extends CountDownTimer {

        private SecKillProductBean secKillProductBean;
        private ViewHolder rowHolder;

        public Timer(long millisInFuture,
                     long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public Timer setSecKillProductBean(SecKillProductBean product) {
            this.secKillProductBean = product;
            // Saves the adapter's current holder, which getView has just pointed at this timer's
            // row.
            this.rowHolder = holder;
            return this;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The shared holder may point at another row by now, so it is restored before
            // setListRight writes through it. Example: status 3 becomes 1, and the rebind starts a
            // new timer counting to end_at. That timer later moves status 1 to 2.
            holder = rowHolder;
            switch (secKillProductBean.getStatus()) {
                case 1:
                    secKillProductBean.setStatus(2);
                    setListRight(secKillProductBean);
                    break;
                case 3:
                    secKillProductBean.setStatus(1);
                    setListRight(secKillProductBean);
                    break;
                default:
                    break;
            }
        }
    }
}
