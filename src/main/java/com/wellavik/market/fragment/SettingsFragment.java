/*
 * Runs the settings screen: back navigation, a hidden display of channel values, clearing the
 * image disk cache after a confirmation, the push reminder switch, the about and user agreement
 * pages, logout, and a version row. The version row starts out showing the installed version name.
 * A VersionManager callback later updates that text and enables a tap that opens the version
 * dialog. onResume shows the logout item and its divider only when a user is logged in.
 */
package com.wellavik.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.wellavik.market.R;
import com.wellavik.market.activity.BranchOldFragmentActivity;
import com.wellavik.market.activity.LoginActivity;
import com.wellavik.market.activity.TaoBaoWebviewActivity;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.manager.UpdateManager;
import com.wellavik.market.manager.VersionManager;
import com.wellavik.market.response.AppVersionResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.AlertDialog;
import com.wellavik.market.widget.fCustomDialog;
import com.wellavik.market.widget.WidgetMenuItem;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
	private WidgetMenuItem cleanCacheMenu, updateMenu, settingsmenu_user_agreement;
	private WidgetMenuItem mLogoutItem;
	private VersionManager version;
	private WidgetMenuItem receiveMsgMenu;
	private WidgetMenuItem netWorkMenu;
	private ProgressBar updateProgressbar;
	/**
	 * Set only by callBack.downResult. Until then a tap on the update row does nothing.
	 */
	private boolean canUpgrade = false;
	/**
	 * Time of the last title tap that started a new tap window, used for the two-tap check in
	 * onClick.
	 */
	private long firstTime = 0;
	View view_line;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, null);

		initViews(view);
		
		return view;
	}

	private void initViews(View v) {
		v.findViewById(R.id.topbar_back).setOnClickListener(this);
		v.findViewById(R.id.topbar_title).setOnClickListener(this);
		view_line = v.findViewById(R.id.view_line);
		cleanCacheMenu = (WidgetMenuItem) v.findViewById(R.id.settingsmenu_clean_cache);
		cleanCacheMenu.setOnClickListener(this);
		
		netWorkMenu = (WidgetMenuItem) v.findViewById(R.id.settingsmenu_msg);
		// Each change of the switch is saved straight to the boolean preference "push_remind".
		netWorkMenu.setCheckChangedListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Util.putPreferenceBoolean(getActivity(), "push_remind", isChecked);
			}
		});
		v.findViewById(R.id.settingsmenu_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentAbout = new Intent(getActivity(), BranchOldFragmentActivity.class);
				// Opens BranchOldFragmentActivity with branchType 1001.
				intentAbout.putExtra("branchType", 1001);
				getActivity().startActivity(intentAbout);
			}
		});
		
		mLogoutItem = (WidgetMenuItem) v.findViewById(R.id.settingsmenu_logout);
		mLogoutItem.setOnClickListener(this);
		mLogoutItem.setArrowImage(R.drawable.icon_logout);
		
		updateMenu = (WidgetMenuItem) v.findViewById(R.id.settingsmenu_update);
		settingsmenu_user_agreement = (WidgetMenuItem) v.findViewById(R.id.settingsmenu_user_agreement);
		settingsmenu_user_agreement.setOnClickListener(this);
		// The click listener is attached at once, but it opens the version dialog only after the
		// version check has reported through callBack.
		updateMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if(canUpgrade){
				    version.showVersionDialog();
			    }
			}
		});
		// The row starts with a hidden arrow and the installed version name in the grey colour.
		// downResult later switches both.
		updateMenu.setArrowVisible(View.INVISIBLE);
		updateMenu.setInfoText(Util.getCurrenVersionName(getActivity()), getResources().getColor(
				R.color.black_text_group_666666));
		// The manager is built and then initiated with the same arguments, and reports back
		// through callBack.
		version = new VersionManager(getActivity(), 2, callBack);
		version.initiate(getActivity(), 2, callBack);
	}
	VersionManager.IDownStatus callBack = new VersionManager.IDownStatus() {
		public void downloadSuccess(String filepath){
		}
		public void downloadFailed(){
		}
		public void downResult(String ret) {
			// Puts the result text before the installed version name with one space between them:
			// ret "New" and version "2.1" give "New 2.1". The row then shows its arrow and becomes
			// clickable.
			updateMenu.setInfoText(new StringBuilder().append(ret).append(" ").append(Util.getCurrenVersionName(getActivity())).toString(), getResources().getColor(R.color.lmh_text_color));
			updateMenu.setArrowVisible(View.VISIBLE);
			canUpgrade = true;
			
		}
		
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back: {
			getActivity().finish();
			break;
		}
		case R.id.topbar_title:
			// Two title taps within 1000 ms show a toast with the channel meta-data values and the
			// version code. First tap at t=5000 with firstTime 0: the gap is 5000 > 1000, so
			// firstTime becomes 5000. Second tap at t=5600: the gap is 600, so the toast is shown.
			// firstTime is not reset after the toast, so a further tap before t=6000 shows it
			// again.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 1000){
				firstTime = secondTime;
			} else {
					// A missing meta-data key falls back to "1000" for both channel values.
					String appchannelID = Util.getMetaDataValue(getActivity(), "UMENG_CHANNEL", "1000");
					String taldingDataChannelId = Util.getMetaDataValue(getActivity(), "TD_CHANNEL_ID", "1000");
					int versionCode = Util.getAppVersionCode(getActivity());
						toast.shortToast("友盟渠道号是：" + appchannelID + "," + "talkingdata渠道号是:"
								+ taldingDataChannelId + "versionCode="+versionCode);
			}
			break;
		case R.id.settingsmenu_clean_cache: {
			// A new confirmation dialog is built on each click. OK clears the image loader's disk
			// cache, closes the dialog and shows a success toast. Cancel only closes it.
			final fCustomDialog dialog = new fCustomDialog(getActivity(), R.layout.widget_custom_dialog);
			dialog.setMessage(R.string.settings_dialog_msg_cleancache);
			dialog.setOKListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					imageLoader.clearDiscCache();
					if (dialog.isShowing()) {
						dialog.cancel();
					}
					toast.shortToast(R.string.settings_toast_cleancache_success);
				}
			});
			dialog.setCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.cancel();
					}
				}
			});
			if (!dialog.isShowing()) {
				dialog.show();
			}
			break;
		}
		case R.id.settingsmenu_user_agreement: {
			// Opens the user agreement web page with a title and type "certificate". The intent is
			// started with FLAG_ACTIVITY_NEW_TASK.
			Intent intentOnlineService = new Intent(getActivity(), TaoBaoWebviewActivity.class);
			intentOnlineService.putExtra("url", "http://m.market.example/help");
			intentOnlineService.putExtra("title", "用户协议");
			intentOnlineService.putExtra("type", "certificate");
			intentOnlineService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intentOnlineService);
			break;
		}
		case R.id.settingsmenu_logout: {
			// Logs out and then opens the login screen as a plain start, with no result expected
			// here.
			mApplication.loginOut();
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		}
		default: {
			break;
		}
		}
	}

	private void httpgGetAppVersion() {
		updateProgressbar.setVisibility(View.VISIBLE);
		
		new UpdateManager(getActivity(), null).checkUpdate();
	}

	private Handler versionhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1: {
				AppVersionResponse response = (AppVersionResponse) msg.obj;
				if (response.getData() == null) {
					HttpHandler.throwError(mApplication, new CustomHttpException(1, response.getMsg()));
					return;
				}
				if (response.getCode() == 0) {
					updateProgressbar.setVisibility(View.GONE);
					int appNewCode = response.getData().getVersion_code();
					int appCurCode = Util.getAppVersionCode(getActivity());
					if (appCurCode < appNewCode) {
						new AlertDialog(getActivity()).builder().setTitle(R.string.warn_str)
								.setMsg(R.string.settings_update_new_app_version)
								.setPositiveButton("确认", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
									}
								}).setNegativeButton("取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					} else
						toast.shortToast(R.string.settings_toast_no_update);
				} else {
					HttpHandler.throwError(mApplication, new CustomHttpException(4, response.getMsg()));
					if(response.getCode()==-102){
						mApplication.loginOut();
						startActivityForResult(new Intent(mApplication,LoginActivity.class), 10001);
					}
					break;
				}
			}
				break;
			default:
				break;
			}
		}
	};
	UmengUpdateListener updateListener = new UmengUpdateListener() {

		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			updateProgressbar.setVisibility(View.GONE);
			if (getActivity() != null) {
				switch (updateStatus) {
				case 0: // has update
					Log.i("--->", "callback result");
					UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
					break;
				case 1: // has no update
					toast.shortToast(R.string.settings_toast_no_update);
					break;
				case 2: // none wifi
					toast.shortToast(R.string.settings_toast_update_need_wifi);
					break;
				case 3: // time out
					toast.shortToast(R.string.settings_toast_update_timeout);
					break;
				}
			}
		}
	};
	private View.OnClickListener updateClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!HttpUtil.isNetworkAvailable(getActivity()))
				toast.shortToast(R.string.httperror_no_network);
			else {
				updateProgressbar.setVisibility(View.VISIBLE);
				com.umeng.common.Log.LOG = true;
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(updateListener);
				UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
					@Override
					public void OnDownloadStart() {
						toast.shortToast(R.string.settings_toast_update_begin);
					}

					@Override
					public void OnDownloadUpdate(int progress) {
					}

					@Override
					public void OnDownloadEnd(int result, String file) {
						toast.shortToast("download file path : " + file);
					}
				});
				UmengUpdateAgent.setDialogListener(null);
				UmengUpdateAgent.forceUpdate(getActivity());
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// The null checks skip the update when the views or the application object are not set.
		// INVISIBLE keeps the space of the logout item and the divider when the user is logged
		// out.
		if (mLogoutItem != null && mApplication != null){
			mLogoutItem.setVisibility(mApplication.isLogin() ? View.VISIBLE : View.INVISIBLE);
			view_line.setVisibility(mApplication.isLogin() ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
