/*
 * Runs a daily sign-in page. Every onStart posts a data request, and the reply comes back through
 * submithandler, which passes good replies to onHttpSuccess. onHttpSuccess stores the reply data
 * in regisdata. For a data reply it calls setData to fill the calendar, credit labels and sign-in
 * button state. For a sign-in reply (handle code 10) it greys the button and requests the data
 * again. Tapping ll_sumit posts the sign-in request. Recommended apps from either reply fill a
 * grid whose items download an APK to external storage, and login-only actions open LoginActivity
 * with request type 12.
 */
package com.wellavik.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;
import com.wellavik.market.R;
import com.wellavik.market.adapter.AppAdapter;
import com.wellavik.market.adapter.view.MyGridView;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.manager.UmengShareManger;
import com.wellavik.market.model.AppBean;
import com.wellavik.market.request.RegistrationPointRequest;
import com.wellavik.market.response.BaseResponse;
import com.wellavik.market.response.RegistrationResponse;
import com.wellavik.market.response.data.RegistrationResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.StringUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.LaMaCalendar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RegistrationActivity extends BaseActivity {
	/**
	 * Created when the activity is constructed; UpdateCurrentMonthDisplay reads only its day of
	 * month.
	 */
	private Calendar calSelected = Calendar.getInstance();
	/////////////日历控件需要用到的内容//////////////////////////
	public static Calendar calStartDate = Calendar.getInstance();

	TextView arrange_text = null;

	TextView Top_Date = null;

	LinearLayout mainLayout = null;

	String UserName = "";

	ArrayList<String> Calendar_Source = null;
	// 绑定数据
	Hashtable<Integer, Integer> calendar_Hashtable = new Hashtable<Integer, Integer>();

	Boolean[] flag = null;

	Calendar startDate = null;

	Calendar endDate = null;

	int dayvalue = -1;

	private AppAdapter appadapter;
	// //////////////////////日历控件/////////////////////////
	private ScrollView scroll_content;
	TitleManager titleManager;
	public LinearLayout ll_sumit;
	RelativeLayout rl_login;
	LaMaCalendar lama_calendar;
	ArrayList<String> registrationData;
	TextView tv_jifen, tv_link, tv_dixiao, tv_add_fen;
	/**
	 * Holds the last reply's data; the rule link and share click read it and do nothing useful
	 * until the first reply arrives.
	 */
	private RegistrationResponseData regisdata, regisdata1;
	RelativeLayout un_login;
	private UmengShareManger umengShareManger;
	/**
	 * Built during construction on the main thread, so replies are handled on the UI thread. what
	 * 1 carries a parsed RegistrationResponse and -1 marks an HTTP-layer error; the progress
	 * dialog is closed first in both cases.
	 */
	Handler submithandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				if (httpView != null) {
					// httpView gets status 0 for a parsed reply and status 2 for an HTTP-layer
					// error.
					httpView.setStatus(0);
				}
				RegistrationResponse response = (RegistrationResponse) msg.obj;
				if (response != null && response.getCode() == 0) {
					if (response.getCode() != 0) {
						HttpHandler.throwError(RegistrationActivity.this, new CustomHttpException(4, response.getMsg()));
						ToastUtil.shortToast(mContext, "服务器忙");
					} else {
						onHttpSuccess(response);
					}
				} else {
					// For non-zero codes, 311 shows its own no-goods toast and every other code
					// goes to HttpHandler.throwError; -102 also logs the user out after the error
					// is reported.
					if (response.getCode() == 311) {
						ToastUtil.shortToast(mContext, R.string.cart_no_goods);
					} else {
						HttpHandler.throwError(RegistrationActivity.this, new CustomHttpException(4, response.getMsg()));
					}
					// TOKEN过期
					if (response.getCode() == -102) {
						mApplication.loginOut();
					}
				}
				break;
			/**
			 * http请求层错误
			 */
			case -1:
				if (httpView != null) {
					httpView.setStatus(2);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 网络请求解析成功
	 */
	private void onHttpSuccess(BaseResponse response) {
		if (response != null) {
			RegistrationResponse registrationRespone = (RegistrationResponse) response;
			regisdata = registrationRespone.getData();
			regisdata1 = regisdata;
			if (regisdata != null) {
				// 10：点击签到的请求
				if (response.getHandeCode() == 10) {
					// True when the server accepted the sign-in, and false when it refused it.
					if(regisdata.isSignin()){
						ToastUtil.longToast(mContext, "购买汇特卖的商品可使用金豆抵现哦~");
						rl_login.setBackgroundResource(R.drawable.shape_spike_gray);
						tv_add_fen.setText("明日签到+" + regisdata.getNext_credit());
						long servierTime = regisdata.getServer_time();
						if (registrationData == null) {
							registrationData = new ArrayList<String>();
						}
						// Appends today's day number, taken from server time, to the local
						// sign-day list. This entry is only interim: httpGetData below leads to a
						// data reply, and its setData replaces registrationData with the server's
						// sign_days.
						registrationData.add((StringUtil.getDay(StringUtil.getTimeStringWithDay(servierTime))) + "");
						rl_login.setBackgroundResource(R.drawable.shape_spike_gray);
						tv_add_fen.setText("明日签到+" + regisdata.getNext_credit());
						// Disables the button so a second sign-in cannot be posted while the
						// refresh is pending.
						ll_sumit.setEnabled(false);
						ll_sumit.setClickable(false);
						tv_jifen.setText(regisdata.getUser_credit() + "");
						tv_dixiao.setText(regisdata.getCredit_to_moeny() + "");
						httpGetData();
					}else{
						// On a refusal the server message is shown and the active background is
						// restored, but the button stays disabled.
						ToastUtil.shortToast(mContext, response.getMsg());
						rl_login.setBackgroundResource(R.drawable.shape_spike);
						ll_sumit.setEnabled(false);
						ll_sumit.setClickable(false);
					}
				} else {
					// Both views are hidden first, so exactly one of rl_login or un_login ends up
					// visible, chosen by login state.
					rl_login.setVisibility(View.GONE);
					un_login.setVisibility(View.GONE);
					if (mApplication.isLogin()) {
						rl_login.setVisibility(View.VISIBLE);
					} else {
						un_login.setVisibility(View.VISIBLE);
					}
					setData();
				}
				// Both reply kinds reach this step; a null or empty list leaves the grid showing
				// its previous apps.
				List<AppBean> list = regisdata.getApp_recommend();
				if(list!=null && list.size()>0){
					appadapter.setAPPData(list);
					appadapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * When is_sign is 0, this enables the button with today's credit; when it is 1, it disables
	 * the button with tomorrow's credit; any other value leaves the button as it was. It then
	 * shows scroll_content again, which httpGetData had hidden.
	 */
	private void setData() {
		if (regisdata != null) {
			Log.i("print", "RegistrationActivity regisdata = " + regisdata.toString());
			registrationData = regisdata.getSign_days();
			lama_calendar.setDataUpdate(registrationData);

			switch (regisdata.getIs_sign()) {
			case 0:// 未签到
				tv_add_fen.setText("今日签到+" + regisdata.getAdd_credit());
				rl_login.setBackgroundResource(R.drawable.shape_spike);
				ll_sumit.setEnabled(true);
				ll_sumit.setClickable(true);
				break;
			case 1:
				rl_login.setBackgroundResource(R.drawable.shape_spike_gray);
				tv_add_fen.setText("明日签到+" + regisdata.getNext_credit());
				ll_sumit.setEnabled(false);
				ll_sumit.setClickable(false);
				break;
			default:
				break;
			}
			scroll_content.setVisibility(View.VISIBLE);
			tv_jifen.setText(regisdata.getUser_credit() + "");
			tv_jifen.setText(regisdata.getUser_credit() + "");
			long servie_time = regisdata.getServer_time();
			// Replaces the device-date header set by UpdateCurrentMonthDisplay with the date from
			// server time.
			Top_Date.setText(StringUtil.getTimeStringCharDay(servie_time));
			tv_dixiao.setText(regisdata.getCredit_to_moeny() + "");
		}
	}

	/**
	 * Runs on every start, including the return from LoginActivity, so the page reloads and the
	 * login-only views are updated.
	 */
	@Override
	protected void onStart() {
		if (mApplication.isLogin()) {
			// 已是登录状态，隐藏掉登录玩法
			un_login.setVisibility(View.GONE);
			titleManager.hideRightButton();
		}
		httpGetData();
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature above is requested before content is set, as Android requires.
		// initView must follow setContentView because it looks up views from the layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_credits);
		initView();
		// Creates appadapter, which onHttpSuccess uses; this runs in onCreate, before onStart
		// posts the first request.
		initAppGridView();
	}

	private void initView() {
		titleManager = new TitleManager(this);
		titleManager.showLoginPage();
		if (mApplication.isLogin()) {
			titleManager.hideRightButton();
		}
		titleManager.setTitleName("每日签到");
		scroll_content = (ScrollView) findViewById(R.id.scroll_content);
		findViewById(R.id.usercenter_login).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentLogionToAddress = new Intent(RegistrationActivity.this, LoginActivity.class);
				// Uses the same request type 12 as the other login entry points on this page.
				intentLogionToAddress.putExtra("requestType", 12);
				startActivity(intentLogionToAddress);
			}
		});
		lama_calendar = (LaMaCalendar) findViewById(R.id.lama_calendar);
		un_login = (RelativeLayout) findViewById(R.id.un_login);
		un_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentLogionToAddress = new Intent(RegistrationActivity.this, LoginActivity.class);
				intentLogionToAddress.putExtra("requestType", 12);
				startActivity(intentLogionToAddress);
			}
		});
		rl_login = (RelativeLayout) findViewById(R.id.rl_login);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_link = (TextView) findViewById(R.id.tv_link);
		tv_link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (regisdata != null) {
					Intent startWeb1 = new Intent(mContext, TaoBaoWebviewActivity.class);
					startWeb1.putExtra("url", regisdata.getRule_url());
					startWeb1.putExtra("title", regisdata.getShare_title());
					mContext.startActivity(startWeb1);
				}
			}
		});
		tv_dixiao = (TextView) findViewById(R.id.tv_dixiao);
		tv_add_fen = (TextView) findViewById(R.id.tv_add_fen);
		ll_sumit = (LinearLayout) findViewById(R.id.ll_sumit);
		ll_sumit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				httSumitRegistrationData();
			}
		});
		mainLayout = (LinearLayout) findViewById(R.id.ll_data_content);
		Top_Date = (TextView) findViewById(R.id.Top_Date);
		arrange_text = new TextView(this);
		mainLayout.setBackgroundColor(Color.WHITE);
		arrange_text.setTextColor(Color.BLACK);
		arrange_text.setTextSize(18);
		// Must come after Top_Date is looked up, because it writes into that view.
		UpdateCurrentMonthDisplay();
		findViewById(R.id.rl_share_friend).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Logged-out users are sent to login. Logged-in users get a new share manager
				// built from the current regisdata, which onActivityResult later reads.
				if (!mApplication.isLogin()) {
					Intent intentLogionToAddress = new Intent(RegistrationActivity.this, LoginActivity.class);
					intentLogionToAddress.putExtra("requestType", 12);
					startActivity(intentLogionToAddress);
				} else {
					umengShareManger = new UmengShareManger(mContext);
					umengShareManger.setShareFriendContent(regisdata);
					umengShareManger.startShare();
				}
			}
		});

	}

	private void initAppGridView() {
		MyGridView appgridview = (MyGridView) findViewById(R.id.app_gridview);
		appadapter = new AppAdapter(this);
		appgridview.setAdapter(appadapter);
		
		appgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				FinalHttp fp = new FinalHttp();
				AjaxParams ajaxparams = new AjaxParams();

				File downloadDir = Environment.getExternalStorageDirectory();
				// The file is named after the tapped app's title and placed in the root of
				// external storage.
				File f = new File(downloadDir, appadapter.getItem(arg2).getApp_title() + ".apk");
				// Rejects a title that resolves outside the download directory, such as one
				// containing "../"; in that case the tap does nothing.
				if (!isInsideDir(downloadDir, f)) {
					return;
				}
				final String apkPath = f.getAbsolutePath();
				// Any existing file of the same name is deleted before the download starts.
				if (f.exists()) {
					f.delete();
				}
				fp.download(appadapter.getItem(arg2).getApp_url_android(), ajaxparams, apkPath, true, new AjaxCallBack<File>() {
					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						if (current == count || current == 0) {
							return;
						}
						int i = (int) (((float) current / (float) count) * 100);
					}

					@Override
					public void onStart() {
						super.onStart();
						// The toast shows the full target path of the download.
						Toast.makeText(RegistrationActivity.this, "开始下载,下载目录" + apkPath, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						Toast.makeText(RegistrationActivity.this, "下载完成", Toast.LENGTH_LONG).show();
					}

					@Override
					public AjaxCallBack<File> progress(boolean progress, int rate) {
						return super.progress(progress, rate);
					}
				});
			}
		});
	}

	/**
	 * Compares canonical paths after adding a trailing separator to the base. For example, base
	 * "/a/b" becomes prefix "/a/b/", so "/a/b/x.apk" passes but "/a/bc/x.apk" fails. An
	 * IOException while resolving either path returns false.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Posts the sign-in with method name "signin_get_credit", the user id and the token. Handle
	 * code 10 tags the reply so that onHttpSuccess takes the sign-in branch.
	 */
	public void httSumitRegistrationData() {
		// The dialog is shown only if it exists and is not already showing.
		if (!isFinishing() && (dialog != null && !dialog.isShowing())) {
			dialog.show();
		}
		RegistrationPointRequest request = new RegistrationPointRequest();
		request.setMethodName("signin_get_credit");
		request.setUser_id(mApplication.getUserId_2() + "");
		request.setUser_token(mApplication.getUserToken() + "");
		HttpUtil.doPost(RegistrationActivity.this, request.getTextParams(mContext), new HttpHandler(RegistrationActivity.this, submithandler, request, 10));
	}

	/**
	 * Hides the content until setData makes it visible again. Unlike the sign-in request, it sets
	 * no method name or token and passes no handle code.
	 */
	public void httpGetData() {
		scroll_content.setVisibility(View.INVISIBLE);
		if (!isFinishing() && dialog != null) {
			dialog.show();
		}
		RegistrationPointRequest request = new RegistrationPointRequest();
		request.setUser_id(mApplication.getUserId_2() + "");
		HttpUtil.doPost(RegistrationActivity.this, request.getTextParams(mContext), new HttpHandler(RegistrationActivity.this, submithandler, request));
	}

	private void UpdateCurrentMonthDisplay() {
		int day = calSelected.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so it gets +1; for example, month index 2 gives "3月".
		String date = calStartDate.get(Calendar.YEAR) + "年" + (calStartDate.get(Calendar.MONTH) + 1) + "月" + day + "日";

		Top_Date.setText(date);
	}

	@Override
	public void onBackPressed() {
		// Reads a preference flag that marks the page as opened from a push.
		boolean flag = Util.getPreferenceBoolean(this, "getui_back", false);
		// 是否个推回来的
		if (flag) {
			Log.i("print", "RegistrationActivity 推送到来，返回键返回首页");
			// 指明从个推过来的，用完后恢复成false，表示下次不返回
			Util.putPreferenceBoolean(this, "getui_back", false);
			Intent intent = new Intent(mContext, NewMainActivity.class);
			// Opens NewMainActivity with the JSON stored under "newMain_json".
			intent.putExtra("data", Util.getPreferenceString(this, "newMain_json"));
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the adapter's animation image list before the activity is destroyed.
		if(appadapter!=null)
			appadapter.cleanAnimImageList();
		super.onDestroy();
	}
	
	// 配置回调事件，处理分享结束后的事件
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Umeng SSO handler for this request code. umengShareManger stays
		// null until a share is started, and any exception here, including that case, is caught
		// and ignored.
		try {
			UMSsoHandler ssoHandler = umengShareManger.getmController().getConfig().getSsoHandler(requestCode);
			Log.i("print", "RegistrationActivity requestCode          " + requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {

		}
	}
}
