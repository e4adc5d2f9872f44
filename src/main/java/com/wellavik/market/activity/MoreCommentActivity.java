/*
 * Shows a paged list of comments for the item given by the "id" and "type" extras and lets a
 * logged-in user post a comment or a reply. getHttpData requests pages of 20, and httpHander
 * passes each result to initData, which replaces the list for the first page, appends later pages
 * and sets isNoMoreData from the reported total. Typing happens in a bottom dialog opened by
 * tapping the read-only keywords field. The field comment holds the reply target and is shared by
 * replys, the text watcher, the keyboard listener and sendComment. A successful post, handled by
 * commentHander, reloads from page one and sets RESULT_OK.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.wellavik.market.R;
import com.wellavik.market.adapter.MoreCommentAdapter;
import com.wellavik.market.adapter.MyCommentAdapter;
import com.wellavik.market.base.YingmeiApplication;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.MoreCommentModel;
import com.wellavik.market.request.AddCommentRequest;
import com.wellavik.market.request.MoreCommentRequest;
import com.wellavik.market.response.AddCommentResponse;
import com.wellavik.market.response.MoreCommentResponse;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.UtilToast;
import com.wellavik.market.widget.DialogTools;
import com.wellavik.market.widget.InputMethodWatcherLayout;
import com.wellavik.market.widget.KeyboardListenRelativeLayouts;
import com.wellavik.market.widget.grid.pulllistview.LaMaListView;

public class MoreCommentActivity  extends BaseActivity implements View.OnClickListener{

	private ImageButton topbar_back;
	private LaMaListView comment_list;
	public MoreCommentAdapter adapter ;
	/**
	 * Number of the next page to request; getHttpData sends it and then increments it, so while a
	 * page-one response is handled it is already 2.
	 */
	private int pageIndex = 1;
	/**
	 * Set by initData once the loaded pages cover the reported total; onLoadMore then only stops
	 * the footer instead of requesting.
	 */
	boolean isNoMoreData = false;

	private Handler mHandler;
	private RelativeLayout nodata;
	private RelativeLayout reply_re;
	private int  id = 0;
	private String type = "";
	public static final int SPECIAL_REQUEST_CODE = 0;
	/**
	 * Comment being replied to, or null for a top-level comment; sendComment reads its id and user
	 * id.
	 */
	private MoreCommentModel comment;
	private KeyboardListenRelativeLayouts keyboard;
	private View views;
	private Dialog mEvaluteDialog;

	private EditText keyword,keywords;

	private MoreCommentActivity instance;
	private boolean imeIsOpen = false;
	private LayoutInflater inflater;
	private InputMethodWatcherLayout imeLayout;
	private ProgressBar progressbar;
	/**
	 * Time of the last accepted send tap, used by the three-second guard in sendComment.
	 */
	private long lastClickTime = 0L;
	private RelativeLayout keyboard1;
	private RelativeLayout comment_relative;
	private LinearLayout more_li;
	/**    监听软键盘是否弹起         */
	private boolean isShow = false;
	private TextView send;
	private RelativeLayout productdetailPopRL;
	private BaseActivity activity;
	private View dia_alert_view;
	private boolean isEvaluateListChange = false;

	/**
	 * Both launch overloads put the same extras, which onCreate reads back; the second accepts any
	 * Context.
	 */
	public static void launch(Activity activity,int id,String type) {
		Intent intent = new Intent(activity, MoreCommentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}
	
	public static void launch(Context activity,int id,String type) {
		Intent intent = new Intent(activity, MoreCommentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	/**
	 * Uses SPECIAL_REQUEST_CODE so the caller receives the result set here: RESULT_OK after a
	 * successful post, otherwise 0.
	 */
	public static void launchForResult(Activity activity,int id,String type) {
		Intent intent = new Intent(activity, MoreCommentActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, SPECIAL_REQUEST_CODE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morecommentactivity);
		topbar_back = (ImageButton) findViewById(R.id.topbar_back);
		topbar_back.setOnClickListener(this);
		instance = this;
		
		// A missing id falls back to 0.
		id = getIntent().getIntExtra("id", 0);
		type = getIntent().getStringExtra("type");
		
		initView();

		getHttpData(true);
		
		// Default result 0 (RESULT_CANCELED) until commentHander replaces it with RESULT_OK.
		setResult(0);
	}

	/**
	 * Handed to the adapter: onCallBackResume reloads from page one, refreshAdapter redraws rows,
	 * and replyDeal stores the tapped comment as reply target and opens the input dialog.
	 */
	MyCommentAdapter.CommentCallBack callBack = new MyCommentAdapter.CommentCallBack() {

		@Override
		public void onCallBackResume() {
			isNoMoreData = false;
			pageIndex = 1;
			getHttpData(false);
		}

		@Override
		public void refreshAdapter() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void replyDeal(MoreCommentModel comments) {
			comment = comments;
			replys();
		}
	};

	/**
	 * Extends the image loader's PauseOnScrollListener, which pauses image loading while the list
	 * scrolls or flings according to the two flags and forwards events to customListener.
	 */
	public class MyScrollListeners extends PauseOnScrollListener{
		int firstVisibleItem;
		public MyScrollListeners(ImageLoader imageLoader, boolean pauseOnScroll,
								 boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
			super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
		}
	}

	/**
	 * Scroll listener set on the list; it only records the first visible row position.
	 */
	public class MyScrollListener implements AbsListView.OnScrollListener {
		int firstVisibleItem;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			this.firstVisibleItem = firstVisibleItem;
		}
	}

	/**
	 * 创建评论输入对话框
	 */
	private void createEvaluteDialog() {
		View editView = LayoutInflater.from(instance).inflate(R.layout.comment_view, null);
		keyword = (EditText) editView.findViewById(R.id.comment_edit);
		send = (TextView) editView.findViewById(R.id.send);
		send.setOnClickListener(this);
		// Full-screen dialog style with the window gravity set to bottom, so the input bar sits at
		// the bottom of the screen; touching outside cancels it.
		mEvaluteDialog = new Dialog(instance, R.style.DialogFullscreen);
		mEvaluteDialog.setContentView(editView);
		Window w = mEvaluteDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.gravity = Gravity.BOTTOM;
		mEvaluteDialog.onWindowAttributesChanged(lp);
		mEvaluteDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * A logged-out user is sent to LoginActivity instead of seeing the dialog. Focus and
	 * showSoftInput are posted 50 ms later, after the dialog has been shown.
	 */
	private void showEvaluateDialog() {
		if (!YingmeiApplication.getInstance().isLogin()) {
			Intent intentLogionToAddress = new Intent(mContext, LoginActivity.class);
			intentLogionToAddress.putExtra("requestType", -1);
			mContext.startActivity(intentLogionToAddress);
		} else {
			if (mEvaluteDialog != null && !mEvaluteDialog.isShowing()) {
				mEvaluteDialog.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						keyword.requestFocus();
						((InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE))
								.showSoftInput(keyword, 0);
					}
				}, 50);
			}
		}
	}

	private void dismissEvaluateDialog() {
		if (mEvaluteDialog != null && mEvaluteDialog.isShowing()) {
			mEvaluteDialog.dismiss();
		}
	}

	private void initView() {
		mHandler = new Handler();
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		nodata.setVisibility(View.GONE);
		
		reply_re = (RelativeLayout) findViewById(R.id.reply_re);
		reply_re.setVisibility(View.GONE);

		comment_relative = (RelativeLayout) findViewById(R.id.comment_relative);
		// 拦截点击，不做处理
		comment_relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
			keywords = (EditText) findViewById(R.id.keywords);
			keywords.setFocusable(false);
			keywords.setOnClickListener(this);
			createEvaluteDialog();
			keyboard = (KeyboardListenRelativeLayouts) findViewById(R.id.keyboard);
			keyboard.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayouts.IOnKeyboardStateChangedListener() {
				@Override
				public void onKeyboardStateChanged(int state) {
					switch (state) {
						// State codes from KeyboardListenRelativeLayouts: -3 marks the keyboard
						// opening, -2 closing.
						case -3: // 软键盘弹起
							isShow = true;
							break;
						case -2: // 软键盘收起
							if (comment != null) {
								comment = null;
							}
							// Closing the keyboard also drops the reply target and closes the
							// dialog after 50 ms, so hiding the keyboard ends the input session.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									dismissEvaluateDialog();
								}
							}, 50);
							isShow = false;
							break;
						default:
							break;
					}
				}
			});
			keyword.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;// 监听前的文本  
				private boolean isEdit = true;
				private int selectionStart;
				private int selectionEnd;

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
					temp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// 获取光标的位置

					selectionStart = keyword.getSelectionStart();
					selectionEnd = keyword.getSelectionEnd();
					// Once the text is emptied, the reply target is dropped and the hint returns
					// to the default prompt, so a pending reply turns back into a plain comment.
					if (TextUtils.isEmpty(keyword.getText())) {
						if (comment != null) {
							comment = null;
						}
						if (keyword != null) {
							clearText();
							keyword.setHint("说点什么吧~ ");
						}
					}

				}
			});

		comment_list = (LaMaListView) findViewById(R.id.morecomment_list);
		comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		// Pulling down calls onRefresh and pulling up calls onLoadMore on the listener below.
		comment_list.setPullLoadEnable(true);
		comment_list.setPullRefreshEnable(true);
		comment_list.setOnScrollListener(new MyScrollListener());
		comment_list.setVerticalScrollBarEnabled(false);

		comment_list.setXListViewListener(new LaMaListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from page one; getHttpData then also clears the draft and reply
				// target.
				isNoMoreData = false;
				pageIndex = 1;
				getHttpData(false);
			}

			@Override
			public void onLoadMore() {
				// With all pages loaded, only the refresh and load-more spinners are stopped.
				if (isNoMoreData) {
					onLoad();
				} else {
					getHttpData(false);
				}
			}

			@Override
			public void onShowTopView(int firstVisibleItem) {
			}
		});
				adapter =  new MoreCommentAdapter(instance ,comment_list,callBack);

		comment_list.setAdapter(adapter);
	}

	/** 添加字符串在当前光标位置 */
	public void addString(String str){
		int start = getEditSelection();
		// Inserts at the cursor when it lies inside the text; a cursor at the end, or -1 with no
		// selection, appends instead. E.g. text "abc" with cursor 1 and "X" gives "aXbc".
		if (start >= 0 && start < getEditTextViewString().length()) {
			keyword.getEditableText().insert(start,str);
		}else{
			keyword.append(str);
		}
	}
	/** 得到光标位置 */
	public int getEditSelection(){
		return keyword.getSelectionStart();
	}
	/** 得到文本值 */
	public String getEditTextViewString(){
		return keyword.getText().toString();
	}
	/** 清空文本值 */
	public void clearText(){
		if (keyword != null) {
			keyword.getText().clear();
		}
	}
	/** 删除指定位置前的一个字符 */
	public void deleteEditValue(int start){
		// start must be at least 1; removes the single character just before position start.
		keyword.getText().delete(start-1,start);
	}
	/** 设置光标位置 */
	public void setEditSelectionLoc(int loc) {
		if (keyword != null) {
			keyword.setSelection(loc);
		}
	}
	/**
	 * 设置为true --》隐藏输入法</br>
	 * false --》打开输入法 <br>
	 * type 不等于1 就打开
	 */
	private void keybord(boolean b,int i) {
		// Only i == 1 together with b == true hides the keyboard; every other combination shows
		// it.
		if (i==1) {
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			if (b) {
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
			}else {
				imm.showSoftInput(keyword, 0);
			}
		}else {
			InputMethodManager userName2 =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			userName2.showSoftInput(keyword, 0);
		}


	}
	private void getHttpData(boolean isDialog) {
		// A page-one request discards the draft and reply target and restores the default hint.
		if(pageIndex == 1){
			if (this.comment != null) {
				comment = null;
			}
			clearText();
			imeIsOpen = true;
			if (keyword != null) {
				keyword.setHint("说点什么吧~ ");
			}
		}
		if (isDialog) {
			DialogTools.showWaittingDialog(mContext);
		}
		MoreCommentRequest request = new MoreCommentRequest();
		// Sends the current page number, then increments it: the first call requests page 1 and
		// leaves pageIndex at 2.
		request.setPage_no(pageIndex ++);
		request.setPage_size(20);
		request.setType(type);
		request.setId(id);
		// User credentials are added only when logged in.
		if(YingmeiApplication.getInstance().isLogin()){
			request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
			request.setUser_token(YingmeiApplication.getInstance().getUserToken());
		}
		HttpUtil.doPost(instance, request.getTextParams(instance), new HttpHandler(instance, httpHander, request));
	}

   @SuppressLint("HandlerLeak")
   public Handler httpHander = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The waiting dialog is closed for every message, including requests that did not open
			// it.
			DialogTools.closeWaittingDialog();
			switch (msg.what) {
			case 1:
				MoreCommentResponse response = (MoreCommentResponse) msg.obj;
				initData(response);
				break;
			case -1:
				onLoad();
				// pageIndex is already one past the failed page here: 2 (or 1) means page one
				// failed, so the empty view is shown; otherwise pageIndex steps back so the next
				// load more asks for the same page again.
				if(pageIndex == 1 || pageIndex == 2){
					nodata.setVisibility(View.VISIBLE);
					
					comment_list.setVisibility(View.GONE);
					reply_re.setVisibility(View.GONE);
				} else {
					pageIndex--;
				}
				break;

			default:
				break;
			}
		}
	};

	private void initData(MoreCommentResponse response) {
		// pageIndex 2 means the first page has just arrived (see getHttpData), so the list is
		// replaced; later pages are appended, and an empty later page leaves the list as it is.
		if(pageIndex == 1 || pageIndex == 2){
			if (response != null && response.getStatus().equals("OK") && response.getData() != null
					&& response.getData().getEvaluate_data() != null && response.getData().getEvaluate_data().size() > 0 ) {
				
				adapter.clear();
				adapter.addItemLast(response.getData().getEvaluate_data());
				adapter.notifyDataSetChanged();
				nodata.setVisibility(View.GONE);
				comment_list.setVisibility(View.VISIBLE);
				reply_re.setVisibility(View.VISIBLE);
			} else {

				nodata.setVisibility(View.VISIBLE);
					
				comment_list.setVisibility(View.GONE);
				reply_re.setVisibility(View.GONE);
			}
			onLoad();
			comment_list.setmTotalItemCount();

		}else{
			if (response != null && response.getStatus().equals("OK") && response.getData() != null 
					&& response.getData().getEvaluate_data() != null && response.getData().getEvaluate_data().size() > 0) {
				adapter.addItemLast(response.getData().getEvaluate_data());
				adapter.notifyDataSetChanged();
				nodata.setVisibility(View.GONE);
				comment_list.setVisibility(View.VISIBLE);
				reply_re.setVisibility(View.VISIBLE);
			}
			onLoad();
		}
		// Pages needed is the total divided by 20, rounded up: 45 comments give 3 pages, so after
		// page 3 pageIndex is 4 and 4 - 1 >= 3 ends paging; 40 give exactly 2. A total of 0 gives
		// 0 pages and ends paging at once.
		if (response != null && response.getStatus().equals("OK") && response.getData() != null) {
			int total = response.getData().getEvaluate_count();
			int ii = 0;
			if (total % 20 == 0) {
				ii = total / 20;
			} else {
				ii = total / 20 + 1;
			}
			if (pageIndex - 1 >= ii) {
				Log.d("1-----1", ii + "");
				isNoMoreData = true;
			}
		}

	}

	private void onLoad() {
		comment_list.stopRefresh();
		comment_list.stopLoadMore();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.topbar_back:
			finish();
		break;
			case R.id.send:                 // 输入后 点击发表
				sendComment();
				break;
			case R.id.keywords:                  //点击  说点什么
				showEvaluateDialog();
				break;
	
		default:
			break;
		}
	}
	/**
	 * 点击发送
	 */
	private void sendComment() {
		long time = System.currentTimeMillis();
		final long timeD = time - lastClickTime;
		// Taps within three seconds of the last accepted tap only show a toast; the first tap
		// passes because lastClickTime starts at 0. The timestamp is stored before the
		// empty-content check, so an empty attempt also starts the window.
		if (0 < timeD && timeD < 3000) {
			UtilToast.show(instance, "请于三秒后再点击");
		} else {
			lastClickTime = time;

			String content = keyword.getText().toString();
			if (TextUtils.isEmpty(content)) {
				UtilToast.show(instance, "评论内容不能为空");
			} else {
				try {
					// Hides the keyboard, then closes the dialog 50 ms later.
					keybord(true, 1);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissEvaluateDialog();
						}
					}, 50);
				} catch (Exception e) {
					e.printStackTrace();
				}

				DialogTools.showWaittingDialog(mContext);
				AddCommentRequest request = new AddCommentRequest();
				if (YingmeiApplication.getInstance().isLogin()) {
					request.setUser_id(YingmeiApplication.getInstance().getUserId_2());
					request.setUser_token(YingmeiApplication.getInstance().getUserToken());
				}
				request.setId(id);
				request.setContent(content);
				// Without a reply target, reply ids of 0 mark a top-level comment.
				if (comment != null) {
					request.setReply_id(comment.getId());
					request.setReply_user_id(comment.getUser_id());
				} else {
					request.setReply_id(0);
					request.setReply_user_id(0);
				}
				request.setType(type);
				HttpUtil.doPost(mContext, request.getTextParams(mContext), new HttpHandler(mContext, commentHander, request));

			}
		}
	}

	/**
	 * 回复
	 */
	private void replys() {
		if (comment != null && keyword != null) {
			showEvaluateDialog();
			// The target is kept because clearText empties the field, which makes the text watcher
			// null comment; it is restored after clearing, before the hint shows the nickname.
			final MoreCommentModel target = comment;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					clearText();
					comment = target;
					keyword.setHint("回复@" + comment.getNickname() + ": ");
					keyword.requestFocus();
					send.setEnabled(true);
					((InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(keyword, 0);
				}
			}, 50);
		}
	}
     private Handler commentHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The input dialog and waiting indicator are closed before the result is examined,
			// whatever its code.
			try {
				dismissEvaluateDialog();
				DialogTools.closeWaittingDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}

			switch (msg.what) {
				case 1:
					AddCommentResponse response = (AddCommentResponse) msg.obj;
					if (response != null && response.getStatus().equals("OK")) {
						UtilToast.show(instance, "发表成功");
						// Success reloads the list from page one and records RESULT_OK and the
						// change flag.
						isNoMoreData = false;
						pageIndex = 1;
						setResult(RESULT_OK);
						isEvaluateListChange = true;
						getHttpData(false);
					} else {
						if (response != null && response.getMsg() != null) {
							UtilToast.show(instance, response.getMsg() );
						} else {
							UtilToast.show(instance, "提交失败");
						}
					}

					break;
				case -1:
					UtilToast.show(instance, "提交失败" );
					break;

				default:
					break;
			}
		}
	};

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
