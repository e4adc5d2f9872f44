/*
 * Lists MessageModel entries in one of two row styles, fixed for the adapter by the tip value
 * given to the constructor. With tip 1, a row shows the title and an unread count badge. Any other
 * tip shows a tag and title in two colors, and the row opens a detail screen when tapped. Before
 * opening that screen, the tap posts an update_view_type request for the message id, and
 * httpHander logs the server's reply. Callers fill mInfos through the add methods and must call
 * notifyDataSetChanged() themselves, except after clear().
 */
package com.wellavik.market.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.activity.ExpressInfoActivity;
import com.wellavik.market.activity.RefundOrderInfoActivity;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.AnimateFirstDisplayListener;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MessageModel;
import com.wellavik.market.request.UpdateViewTypeRequest;
import com.wellavik.market.response.UpdateViewTypeResponse;
import com.wellavik.market.util.HLog;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

import java.util.ArrayList;
import java.util.List;

public class MessageBaseAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Public and mutable, so outside code may change the rows directly. Any such change needs
	 * notifyDataSetChanged() before it is shown.
	 */
	public ArrayList<MessageModel> mInfos;
	private LayoutInflater inflater;

	public boolean isshows = false;

	private LaMaListView mListView;
	public int listCount = 0;

	private ImageLoader imageLoader;
	private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

	/**
	 * Selects the row layout and behavior. It is set only in the constructor, so every row in one
	 * adapter shares a layout, and recycled views always match.
	 */
	private int tip=0;

	public MessageBaseAdapter(Context context, LaMaListView mAdapterView,int tip) {
		this.mContext = context;
		this.mInfos = new ArrayList<MessageModel>();
		this.mListView = mAdapterView;
		imageLoader = ImageLoader.getInstance();
		this.inflater = LayoutInflater.from(context);
		this.tip=tip;
	}

	@Override
	public int getCount() {
		// Returns the list size, which is 0 for an empty list.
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
	 * A null list is ignored. Otherwise the items are appended in order, without notifying the
	 * view.
	 */
	public void addItemLast(List<MessageModel> datas) {
		if (null != datas) {
			this.mInfos.addAll(datas);
		}
	}

	public void addItem(MessageModel item) {
		this.mInfos.add(item);
	}

	/**
	 * Inserts at index i and shifts later items down. An index below 0 or above the size throws
	 * IndexOutOfBoundsException.
	 */
	public void addItemNew(MessageModel item, int i) {
		this.mInfos.add(i, item);
	}

	public List<MessageModel> getList() {

		return mInfos;
	}

	/**
	 * Empties the list without notifying observers, unlike clear().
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
		// Inflation depends on tip. Only tip 1 looks up msg_number, and only other tips look up
		// the two RelativeLayouts, so each set of holder fields is used only in its own mode.
		if (convertView == null) {
			holder = new ViewHolder();
			if(tip==1)
			{
				convertView = inflater.inflate(R.layout.messageitem, null);
				holder.msg_number= (TextView) convertView.findViewById(R.id.mes_number);
			}else
			{
				convertView = inflater.inflate(R.layout.messageitemtwo, null);
				holder.msg_buttom_re=(RelativeLayout)convertView.findViewById(R.id.msg_buttom_re);
				holder.message_re_two=(RelativeLayout)convertView.findViewById(R.id.message_re_two);
			}

			holder.msg_img =(ImageView) convertView.findViewById(R.id.msg_img);
			holder.msg_tip=(TextView)convertView.findViewById(R.id.msg_tip);
			holder.msg_content=(TextView)convertView.findViewById(R.id.msg_content);
			holder.msg_date=(TextView)convertView.findViewById(R.id.msg_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			final MessageModel model = mInfos.get(position);
			// Every bind, and the whole row setup, runs inside try/catch. A failure while binding
			// prints the stack trace and returns the row partly filled.
			if(model!=null) {
				imageLoader.displayImage(model.getImg(),holder.msg_img,displayListener);
				holder.msg_content.setText(model.getContent());
				holder.msg_date.setText(model.getNew_time());

				// 区分两种
				if (tip == 1) {
					holder.msg_tip.setText(model.getTitle());
					holder.msg_number.setVisibility(View.GONE);
					// The badge is hidden first and shown only for a positive total. A total of 3
					// shows "3", while 0 or a negative total leaves it hidden.
					if (model.getTotal() > 0) {
						holder.msg_number.setText(model.getTotal() + "");
						holder.msg_number.setVisibility(View.VISIBLE);
					} else {
						holder.msg_number.setVisibility(View.GONE);
					}

				} else {
					// A non-empty tag is drawn in its own color before the title, separated by two
					// spaces. Without a tag, only the title is drawn in the second color.
					if (!TextUtils.isEmpty(model.getTag()))
						holder.msg_tip.setText(Html.fromHtml("<html><font color='#ff4a9b'>" + model.getTag() + "</font><font color='#333333'>  " + model.getTitle() + "</font></html>"));
					else {
						holder.msg_tip.setText(Html.fromHtml("<html><font color='#333333'>" + model.getTitle() +"</font></html>"));
					}
					// A new listener is attached on every bind, replacing the one from the row's
					// earlier item. It captures this position's model.
					holder.message_re_two.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							try {
								// The view-type update is sent first, so it has already gone out
								// even if reading the type or goods later throws. In that case the
								// exception is printed and no screen opens.
								update_view_type(Integer.valueOf(model.getId()));
								// A type of "refund" opens the refund screen, passing the goods as
								// JSON and the order id as a string. Every other type opens the
								// express screen with the product and order ids.
								if(model.getType().equals("refund"))
								{
									Intent intent=new Intent(mContext,RefundOrderInfoActivity.class);
									intent.putExtra("data",new Gson().toJson(model.getGoods()));
									String order_id=model.getGoods().getOrder_id();
									intent.putExtra("order_id",order_id+"");
									mContext.startActivity(intent);
								}else {
									Intent intent = new Intent(mContext, ExpressInfoActivity.class);
									intent.putExtra("product_id", model.getGoods().getGoods_id());
									intent.putExtra("order_id", model.getGoods().getOrder_id());
									mContext.startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {

		public ImageView msg_img;
		public TextView msg_tip, msg_content, msg_date, msg_number;
		public RelativeLayout msg_buttom_re;
		public RelativeLayout message_re_two;

	}

	/**
	 * Does nothing for a logged-out user. Otherwise it sends the message id together with the
	 * stored user id and token.
	 */
	public void update_view_type(int id) {
		if (YingmeiApplication.getInstance().isLogin()) {
			UpdateViewTypeRequest request = new UpdateViewTypeRequest();
			request.setId(id);
			request.setUser_id((YingmeiApplication.getInstance().getUserId_2()));
			request.setUser_token(YingmeiApplication.getInstance().getUserToken());
			// httpHander is handed to HttpHandler along with the request, and the switch below
			// reads the reply.
			HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, httpHander, request));

		}
	}

	/**
	 * 数据处理的Handler
	 */
	@SuppressLint("HandlerLeak")
	public Handler httpHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 is handled: obj is cast to UpdateViewTypeResponse and its message is
			// logged. Other codes are ignored.
			switch (msg.what) {
				case 1:

					UpdateViewTypeResponse res=(UpdateViewTypeResponse)msg.obj;
					HLog.d("ret---1",res.getMsg());
					break;

			}
		}
	};

}
