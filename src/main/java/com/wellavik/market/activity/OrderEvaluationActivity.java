/*
 * Shows one ordered item for the buyer to rate, describe and attach photos to, then posts the
 * evaluation to the server. onCreate parses the item from the intent's "data" JSON, builds a
 * single item row inside ll_evaluation and sets up two page-level rating bars for shipping and
 * logistics. Tapping one of five photo slots remembers that slot and opens a take/pick sheet.
 * onActivityResult recompresses the chosen picture to external storage, uploads it, and files the
 * returned string under the slot's order_part_id tag in map_view_file. The submit button checks
 * the scores, builds one OrderEvaluationBean per row from the views, the page bars and the
 * uploaded results, and handlerHttpGetData handles the reply.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.listener.UpDateListener;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.model.OrderEvaluationBean;
import com.wellavik.market.model.OrderGoodsBean;
import com.wellavik.market.request.OrderEvaluationRequest;
import com.wellavik.market.response.OrderEvaluationResponse;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.MMAlert;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.CustomRatingBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class OrderEvaluationActivity  extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Sheet with take-photo, pick-photo and cancel buttons; it is inflated once, reused for every
	 * photo slot through MMAlert, and its clicks are routed to onClick.
	 */
	private View				phone_view;
	private TitleManager		titleManager;
	private LinearLayout		ll_evaluation;
	private OrderGoodsBean		orderGoodBean;
	private TextView			tv_commit_evaluation;
	private CustomRatingBar		room_ratingbar_send;
	private CustomRatingBar		room_ratingbar_express;
	/**
	 * Photo slot tapped most recently; onActivityResult draws the picked image into it and reads
	 * its tag to know which item the upload belongs to.
	 */
	private ImageView			tempImageView;
	private File				sdFile;
	/**
	 * Set by the take-photo button and passed to Util.doPhoto when the camera returns.
	 */
	private Uri					photoUri;
	/**
	 * Upload results keyed by order_part_id; created on the first OK activity result and null
	 * until then, which is why submit checks it. Using sets means the same result string is listed
	 * only once per item.
	 */
	private HashMap<String, Set<String>>		map_view_file;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evaluation);
		phone_view = View.inflate(mContext, R.layout.phone_view, null);
		phone_view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		phone_view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		phone_view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		// The item arrives as JSON in the "data" extra; when it is missing, a toast is shown and
		// finish() is called.
		String data = getIntent().getStringExtra("data");
		if (data == null) {
			ToastUtil.shortToast(mContext, R.string.addressedit_data_error);
			finish();
		}
		orderGoodBean = new Gson().fromJson(data, OrderGoodsBean.class);
		initTitle();
		// initView has to come before getHttpData and setListener, because they use ll_evaluation
		// and the two page rating bars that it looks up.
		initView();
		getHttpData();
		setListener();
	}

	private void setListener() {

		// Tapping star index clickId lights clickId + 1 stars; for example, the third star (index
		// 2) gives a rating of 3. These two bars are read directly at submit time.
		room_ratingbar_send.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
			public void onStarClick(int clickId) {
				room_ratingbar_send.setStarYellow(clickId + 1);
			}
		});

		room_ratingbar_express
				.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
					public void onStarClick(int clickId) {
						room_ratingbar_express.setStarYellow(clickId + 1);
					}
				});
		// Both bars start with five stars, all lit, so submit passes the minimum check even if the
		// user never taps them.
		room_ratingbar_send.setStarsNum(5);
		room_ratingbar_express.setStarsNum(5);
		room_ratingbar_send.setStarYellow(5);
		room_ratingbar_express.setStarYellow(5);
	}

	private void initTitle() {
		titleManager = new TitleManager(this);
		titleManager.showBackAndSettingTitle();
		titleManager.setTitleName("评价订单");
		titleManager.hideRightButton();
	}

	private void initView() {
		tv_commit_evaluation = (TextView) findViewById(R.id.tv_commit_evaluation);
		ll_evaluation = (LinearLayout) findViewById(R.id.ll_evaluation);
		tv_commit_evaluation.setOnClickListener(this);
		room_ratingbar_send = (CustomRatingBar) findViewById(R.id.room_ratingbar_send);
		room_ratingbar_express = (CustomRatingBar) findViewById(R.id.room_ratingbar_express);
		room_ratingbar_express.setTitle("物流速度");
		room_ratingbar_send.setTitle("发货速度");
	}

	/**
	 * No request is made here; the item already came from the intent, so this only renders it.
	 */
	private void getHttpData() {
		fillData();
	}

	private void fillData() {
		// Clearing first means a second call rebuilds the single row instead of appending another
		// one.
		ll_evaluation.removeAllViews();
		if (orderGoodBean != null) {
			View view = View.inflate(mContext,
					R.layout.adapter_order_evatuation_item, null);
			// The row tag carries order_part_id; submit reads it back from each child of
			// ll_evaluation to label the bean and to look up its uploaded pictures.
			view.setTag(orderGoodBean.getOrder_part_id());
			ViewHolder holder = new ViewHolder();
			holder.findChildViewById(view);
			initOrderInfo(holder, orderGoodBean);
			initRatingbar(holder, orderGoodBean);
			initPicListener(holder, orderGoodBean);
			initEtMsgContent(holder, orderGoodBean);
			ll_evaluation.addView(view);
		}
	}

	/**
	 * 初始化商品的购买信息
	 * 
	 * @param holder
	 * @param orderGoodsBean
	 */
	private void initOrderInfo(final ViewHolder holder,
			OrderGoodsBean orderGoodsBean) {
		if (orderGoodsBean != null) {
			imageLoader.displayImage(orderGoodsBean.getImage(),
					holder.iv_child_bg);
			holder.tv_child_name.setText(orderGoodsBean.getGoods_title());
			StringBuffer buffer = new StringBuffer();
			// Two optional spec pairs, each shown as label:value only when its label is non-empty
			// and joined by a tab; for example, Color/Red and Size/M give "Color:Red\tSize:M".
			if (!TextUtils.isEmpty(orderGoodsBean.getGoods_iguige_label())) {
				buffer.append(orderGoodsBean.getGoods_iguige_label() + ":"
						+ orderGoodsBean.getGoods_iguige_value()+"\t");
			}
			if (!TextUtils.isEmpty(orderGoodsBean.getGoods_guige_label())) {
				buffer.append(orderGoodsBean.getGoods_guige_label() + ":"
						+ orderGoodsBean.getGoods_guige_value());
			}
			holder.tv_child_sku.setText(buffer.toString());
			// A quantity of 2 is shown as "x2件".
			holder.tv_child_count_label.setText("x"
					+ orderGoodsBean.getQuantity() + "件");
			holder.tv_child_sell_price.setText(StringUtil
					.getTwoFloatPrice2(orderGoodsBean.getSales_price()));
			holder.tv_child_original_price.setText(StringUtil
					.getTwoFloatPrice2(orderGoodsBean.getMarket_price()));
		}
	}

	/**
	 * 留言内容
	 * 
	 * @param holder
	 * @param orderGoodsBean
	 */
	private void initEtMsgContent(final ViewHolder holder,
			final OrderGoodsBean orderGoodsBean) {
		if (orderGoodsBean != null) {
			// Existing content is prefilled. The watcher copies the trimmed text back into the
			// bean only when it is non-empty, so an emptied field leaves the bean unchanged.
			// Submit reads the EditText itself, not the bean.
			if (!TextUtils.isEmpty(orderGoodsBean.getContent())) {
				holder.et_msg_content.setText(orderGoodsBean.getContent());
			}
			holder.et_msg_content.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s,
						int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String msg_content = holder.et_msg_content.getText()
							.toString().trim();
					if(!TextUtils.isEmpty(msg_content)){
						orderGoodsBean.setContent(msg_content);
					}
				}
			});
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// -1 is Activity.RESULT_OK; cancelled camera or gallery results skip all of this but still
		// reach super.
		if (resultCode == -1) {
			try {
				if (null == map_view_file) {
					map_view_file = new HashMap<String, Set<String>>();
				}
				// Util.doPhoto resolves the request code, the returned intent and the camera Uri
				// into a local file path for either source.
				String picPath = Util.doPhoto(OrderEvaluationActivity.this,
						requestCode, data, photoUri); // 拍照返回的图片路径
				// A preview scaled to the tapped slot's current size is shown at once, before any
				// upload.
				Bitmap bitmap = Util.getViewSmallBitmap(
						OrderEvaluationActivity.this, picPath,
						tempImageView.getWidth(), tempImageView.getHeight());
				tempImageView.setImageBitmap(bitmap);
				// The name after the last slash is reused, so the recompressed copy is written to
				// lmupdata under external storage with the same file name.
				String picName = picPath.substring(picPath.lastIndexOf("/") + 1,
						picPath.length());
				sdFile = new File(Environment.getExternalStorageDirectory()
						+ "/lmupdata");
				if (!sdFile.exists()) {
					sdFile.mkdir();
				}
				sdFile = new File(sdFile, picName);

				// The stream is closed in finally, so it is released even when decoding or
				// compression throws; that exception then reaches the outer catch.
				FileOutputStream fos = new FileOutputStream(sdFile);

				Bitmap maxBitmap;
				boolean isSuccess;
				try {
					maxBitmap = Util.getSmallBitmap(OrderEvaluationActivity.this,
							picPath);

					// 100 is the JPEG quality argument, whose range is 0 to 100.
					isSuccess = maxBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fos); // 第二个参数是清晰度，可以根据实际情况修改
				} finally {
					fos.close();
				}

				// The upload runs only when compress reports success.
				if (isSuccess) {
					if (!isFinishing()&&dialog != null) {
						dialog.show();
					}
					// The full-size bitmap is recycled once it has been written, because only the
					// file on disk is uploaded.
					maxBitmap.recycle();
					HttpUtil.fileUpdate(sdFile, new UpDateListener() {
						@Override
						public void onSuccess(String content) {
							if (dialog != null) {
								dialog.hide();
							}
							if(content!=null&&!content.equalsIgnoreCase("")){
								// tempImageView is read when the callback runs, not when the
								// upload started. Its tag was set to order_part_id by
								// initPicListener. A non-empty response is stored under that key,
								// and an empty tag stores nothing.
								String good_id = (String) tempImageView.getTag();
								if(good_id!=null&&!good_id.equalsIgnoreCase("")){
									Set<String> fileS = map_view_file.get(good_id);
									if(fileS==null){
										fileS = new HashSet<String>();
									}
									fileS.add(content);
									map_view_file.put(good_id, fileS);
								}
							}
						}

						@Override
						public void onError(String content) {
							if (dialog != null) {
								dialog.hide();
							}
							ToastUtil.shortToast(mContext, "头像上传失败");
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (dialog != null) {
					dialog.hide();
				}
				ToastUtil.shortToast(mContext, "头像上传失败");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 促使图片能上传不同的图片
	 * 
	 * @param holder
	 * @param orderGoodsBean
	 */
	private void initPicListener(final ViewHolder holder,OrderGoodsBean orderGoodsBean) {
		// All five slots share this activity as their listener, and onClick routes them by view id
		// to setImageUpdata.
		holder.iv_pic1.setOnClickListener(this);
		holder.iv_pic2.setOnClickListener(this);
		holder.iv_pic3.setOnClickListener(this);
		holder.iv_pic4.setOnClickListener(this);
		holder.iv_pic5.setOnClickListener(this);
		if(orderGoodsBean!=null){
			// Each slot is tagged with the item's order_part_id, so an upload result can be filed
			// under the right item.
			holder.iv_pic1.setTag(orderGoodsBean.getOrder_part_id());
			holder.iv_pic2.setTag(orderGoodsBean.getOrder_part_id());
			holder.iv_pic3.setTag(orderGoodsBean.getOrder_part_id());
			holder.iv_pic4.setTag(orderGoodsBean.getOrder_part_id());
			holder.iv_pic5.setTag(orderGoodsBean.getOrder_part_id());
		}
	}

	/**
	 * 初始化各种评分
	 * 
	 * @param holder
	 * @param orderGoodsBean
	 */
	public void initRatingbar(final ViewHolder holder,
			final OrderGoodsBean orderGoodsBean) {
		// Only the description bar inside the row is set up, with type 100.
		if (orderGoodsBean != null) {
			initRatingbarItem(holder.room_ratingbar_description, 100, "描述相符",
					orderGoodsBean);
		}
	}

	private void initRatingbarItem(final CustomRatingBar ratingBar, int type,
			String title, final OrderGoodsBean orderGoodsBean) {
		ratingBar.setTitle(title);
		if (orderGoodsBean != null) {
			// type selects which bean score seeds the bar and which setter its clicks update: 100
			// is description, 101 is express and 102 is delivery.
			switch (type) {
			case 100:
				ratingBar.setStarYellow(orderGoodsBean.getDescription_score());
				ratingBar.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
					public void onStarClick(int clickId) {
						ratingBar.setStarYellow(clickId + 1);
						orderGoodsBean.setDescription_score(ratingBar.getRating());
					}
				});
				break;
			case 101:
				ratingBar.setStarYellow(orderGoodsBean.getExpress_score());
				ratingBar.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
					public void onStarClick(int clickId) {
						ratingBar.setStarYellow(clickId + 1);
						orderGoodsBean.setExpress_score(ratingBar.getRating());
					}
				});
				break;
			case 102:
				ratingBar.setStarYellow(orderGoodsBean.getDelivery_score());
				ratingBar.setOnStarClickListener(new CustomRatingBar.OnStarClickListener() {
					public void onStarClick(int clickId) {
						ratingBar.setStarYellow(clickId + 1);
						orderGoodsBean.setDelivery_score(ratingBar.getRating());
					}
				});
				break;
			}
			// After the switch, the bar is reset to five lit stars and all three bean scores are
			// set to 5, replacing the value seeded above.
			ratingBar.setStarsNum(5);
			ratingBar.setStarYellow(5);
			orderGoodsBean.setDescription_score(5);
			orderGoodsBean.setDelivery_score(5);
			orderGoodsBean.setExpress_score(5);
		}
	}

	/**
	 * Holds the row's child views; findChildViewById must run on the inflated row before any field
	 * is read.
	 */
	static class ViewHolder {
		private ImageView			iv_pic1;
		private ImageView			iv_pic2;
		private ImageView			iv_pic3;
		private ImageView			iv_pic4;
		private ImageView			iv_pic5;
		private ImageView			iv_child_bg;
		private TextView			tv_child_name;
		private TextView			tv_child_sku;
		private TextView			tv_child_sell_price;
		private EditText			et_msg_content;
		private TextView			tv_child_count_label;
		private TextView			tv_child_original_price;
		private CustomRatingBar		room_ratingbar_description;
		private CustomRatingBar		room_ratingbar_send;
		private CustomRatingBar		room_ratingbar_express;

		public void findChildViewById(View convertView) {
			iv_child_bg = (ImageView) convertView.findViewById(R.id.iv_child_bg);
			tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			tv_child_sell_price = (TextView) convertView.findViewById(R.id.tv_child_sell_price);
			tv_child_sku = (TextView) convertView.findViewById(R.id.tv_child_sku);
			tv_child_original_price = (TextView) convertView.findViewById(R.id.tv_child_original_price);
			tv_child_count_label = (TextView) convertView.findViewById(R.id.tv_product_count_label);
			room_ratingbar_description = (CustomRatingBar) convertView.findViewById(R.id.room_ratingbar_description);
			et_msg_content = (EditText) convertView.findViewById(R.id.msg_content);
			iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
			iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
			iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
			iv_pic4 = (ImageView) convertView.findViewById(R.id.iv_pic4);
			iv_pic5 = (ImageView) convertView.findViewById(R.id.iv_pic5);
		}
	}

	/**
	 * Receives the parsed response from HttpHandler after the post, and dismisses the loading
	 * dialog first whatever the outcome. Code 0 shows the server message and closes the screen,
	 * code 307 only shows the message, and other codes or a null response change nothing more.
	 */
	private	Handler		handlerHttpGetData		= new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			OrderEvaluationResponse response = (OrderEvaluationResponse) msg.obj;
			if (response != null) {
				if (response.getCode() == 0) {
					toast.shortToast(response.getMsg());
					finish();
				} else if (response.getCode() == 307) {
					toast.shortToast(response.getMsg());
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic1:
		case R.id.iv_pic2:
		case R.id.iv_pic3:
		case R.id.iv_pic4:
		case R.id.iv_pic5:
			setImageUpdata(v);
			break;
		case R.id.tv_commit_evaluation:
			if(orderGoodBean!=null){
				// The checks run in order (description, logistics, shipping) and only the first
				// failing one is reported. The description value is read from the bean; the other
				// two come from the page bars.
				if (orderGoodBean.getDescription_score() < 1) {
					ToastUtil.shortToast(mContext, "描述打分还没有打哦");
				}else if (room_ratingbar_express.getRating() < 1) {
					ToastUtil.shortToast(mContext, "物流打分还没有打哦");
				}else if (room_ratingbar_send.getRating() < 1) {
					ToastUtil.shortToast(mContext, "送货打分还没有打哦");
				} else {
					// The page-level shipping and logistics ratings are copied into the bean as
					// well as into each request bean.
					orderGoodBean.setDelivery_score(room_ratingbar_send.getRating());
					orderGoodBean.setExpress_score(room_ratingbar_express.getRating());
					OrderEvaluationRequest request = new OrderEvaluationRequest();
					request.setUser_id(mApplication.getUserId_2());
					request.setUser_token(mApplication.getUserToken());
					Set<OrderEvaluationBean> evaluationarr = new HashSet<OrderEvaluationBean>();
					if(ll_evaluation!=null){
						int count = ll_evaluation.getChildCount();
						// One bean is built per row in ll_evaluation. Comment text and description
						// rating are read from the row's views, and scores are sent as strings;
						// for example, rating 4 becomes "4".
						for (int i = 0; i < count; i++) {
							OrderEvaluationBean bean = new OrderEvaluationBean();
							View view = ll_evaluation.getChildAt(i);
							EditText msg_content = (EditText) view.findViewById(R.id.msg_content);
							bean.setContent(msg_content.getText().toString());
							String order_part_id = (String) view.getTag();
							bean.setOrder_part_id(order_part_id);
							CustomRatingBar bar = (CustomRatingBar) view.findViewById(R.id.room_ratingbar_description);
							bean.setDescription_score(bar.getRating()+"");
							bean.setDelivery_score(room_ratingbar_send.getRating() +"");
							bean.setExpress_score(room_ratingbar_express.getRating() +"");
							// A row with no uploaded picture gets null image URLs, and every row
							// does when nothing was uploaded.
							if(map_view_file!=null){
								bean.setImage_urls(map_view_file.get(order_part_id));
							}
							evaluationarr.add(bean);
						}
						request.setEvaluationarr(evaluationarr);
						if(!isFinishing()&&dialog != null){
							dialog.show();
						}
						// HttpHandler passes its result to handlerHttpGetData, which dismisses the
						// dialog shown above.
						HttpUtil.doPost(this, request.getTextParams(mContext),
								new HttpHandler(this, handlerHttpGetData, request));
					}
				}
			}
			
			break;
		case R.id.btn_take_photo:
			// The returned Uri is kept for onActivityResult. The sheet is hidden right after
			// capture or picking starts.
			photoUri = Util.takePhoto(OrderEvaluationActivity.this);
			MMAlert.hideAlert();
			break;
		case R.id.btn_pick_photo:
			Util.pickPhoto(OrderEvaluationActivity.this);
			MMAlert.hideAlert();
			break;
		case R.id.btn_cancel:
			MMAlert.hideAlert();
			break;
		}
	}
	
	/**
	 * Only ImageViews open the sheet; the tapped view is remembered so the chosen picture lands in
	 * that slot.
	 */
	private void setImageUpdata(View view) {
		if (view instanceof ImageView) {
			MMAlert.showAlert(OrderEvaluationActivity.this, null, phone_view);
			tempImageView = (ImageView) view;
		}
	}

}
