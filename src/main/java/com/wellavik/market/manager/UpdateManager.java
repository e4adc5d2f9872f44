/*
 * Checks a server for a newer app version, asks the user whether to update, then downloads and
 * installs the APK. checkUpdate posts a version request whose response comes back on
 * versionhandler, which saves it in data and either shows the confirm dialog or broadcasts
 * VERSION_UPDATE_CANCEL. Confirming starts downloadApk, which fetches the file on a worker thread
 * and posts the result to handler. On success, handler hides the overlay and launches the
 * installer; on failure, it toasts and broadcasts the same cancel action. data must be filled by a
 * version response before a download can start.
 */
package com.wellavik.market.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.request.AppVersionRequest;
import com.wellavik.market.response.AppVersionResponse;
import com.wellavik.market.response.data.AppVersionResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.FileUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.widget.AlertDialog;
import com.wellavik.market.widget.RoundProgressBar;

import java.io.File;

/**
 * 版本更新管理类
 */
public class UpdateManager {

	protected static final String TAG = "UpdateManager";

	/* 更新进度条 */
	private ProgressBar progressBar1;
	
	/* 是否取消更新 */
	private boolean isInterceptDownload = false;

	/* 下载成功 */
	protected static final int DOWNLOAD_SUCCESS = 1;

	/* 下载失败 */
	protected static final int DOWNLOAD_ERROR = -1;

	private Context mContext;

	private ToastUtil toast;
	
	/**
	 * Latest version info set by versionhandler; downloadApk reads it, also from its worker
	 * thread, and does nothing while it is null.
	 */
	private AppVersionResponseData data;

	private int progress = 0;
	
	/**
	 * Optional overlay container; when null, no progress UI is shown anywhere in the flow.
	 */
	RelativeLayout pb;
	
	/**
	 * Progress view found inside pb, null when pb is null; FileUtil.downLoad receives it to report
	 * progress.
	 */
	private RoundProgressBar pd;

	/* 调用版本更新 */
	private Handler versionhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 is handled; any other message is ignored.
			switch (msg.what) {
			case 1:
				AppVersionResponse response = (AppVersionResponse) msg.obj;
				if (response == null || response.getData() == null) {
					HttpHandler.throwError(mContext, new CustomHttpException(
							1, response.getMsg()));
					break;
				}
				// 服务访问错误
				if (response.getCode() != 0) {
					// A nonzero code is reported as error 4, and neither the dialog nor the cancel
					// broadcast follows.
					HttpHandler.throwError(mContext, new CustomHttpException(
							4, response.getMsg()));
					break;
				}
				
				// 获取到数据后隐藏转轮
				if(pd != null)
				{
					pd.setVisibility(View.GONE);
				}
				
				data = response.getData();
				//当前版本号小于最新版本号
				if (Util.getAppVersionCode(mContext) < data.getVersion_code()) {
					// isType true means a forced update, so the dialog gets no cancel button; the
					// cast requires the context to be a BaseActivity.
					boolean type = data.isType();
					if (!((BaseActivity)mContext).isFinishing()) {
						showUpdateDialog(type);
					}
				} else {// 当前版本号大于等于最新版本号，进行下一步的显示。
					// For example, installed 12 and server 12 take this branch, so listeners carry
					// on as if the user had declined.
					sendBroadcastByUpdateCancel();
				}
				break;
			}
		}
	};

	/* 下载处理handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created this manager and receives the single message posted
			// by the download thread.
			switch (msg.what) {
			case DOWNLOAD_SUCCESS:
				if(pb != null)
				{
					pb.setVisibility(View.GONE);
				}
				installApk(msg);
				break;
			case DOWNLOAD_ERROR:
				if (toast != null) {
					toast.shortToast("下载文件错误");
				}
				// A failed download ends like a declined update, so the caller's flow continues.
				sendBroadcastByUpdateCancel();
				break;
			default:
				break;
			}
		}

	};

	public UpdateManager(Context context, RelativeLayout pb) {
		mContext = context;
		toast = new ToastUtil(mContext);

		this.pb = pb;
		
		// roundProgressBar2 is looked up inside pb itself.
		this.pd = pb == null ? null : (RoundProgressBar) pb.findViewById(R.id.roundProgressBar2);
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate() {
		// Asynchronous: returns at once, and all further steps run from versionhandler.
		getVersionInfoFromServer();
	}

	/**
	 * 从服务器获取最新的版本号：其他详情
	 */
	private void getVersionInfoFromServer() {
		// 版本更新接口
		AppVersionRequest request = new AppVersionRequest();
		request.setChannel_id(Util.getMetaDataValue(mContext, "UMENG_CHANNEL"));

		// HttpHandler routes the parsed response to versionhandler.
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, versionhandler, request),
				"https://api.shop.example/app");
	}

	/**
	 * 显示版本更新提示对话框
	 * 
	 * @describe （显示更新的文字内容）和（确定）、（取消）按钮：
	 */
	private void showUpdateDialog(boolean type) {
		AlertDialog builder = new AlertDialog(mContext).builder();
		// 标题
		builder.setTitle(R.string.warn_str).setMsg(
				R.string.settings_update_new_app_version);
		builder.setPositiveButton("确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadApk();
			}
		});
		// type comes from data.isType(); for a forced update, the only way out of the dialog is to
		// confirm.
		if (!type) { // 不强制升级
			builder.setNegativeButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendBroadcastByUpdateCancel();
				}
			});
		}
		builder.show();
	}

	/**
	 * 发送用户点击了取消按钮（或更新出错）广播
	 */
	private void sendBroadcastByUpdateCancel() {
		Intent intent = new Intent();
		intent.setAction("VERSION_UPDATE_CANCEL");
		mContext.sendBroadcast(intent);
	}

	/**
	 * 显示下载进度提示框：不用了
	 */
	private void showDownloadDialog() {
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// 执行之前，先判断sdcard是否存在
		if (!FileUtil.isSdCardExist()) {
			// Returns without any broadcast, so the flow stops here.
			toast.shortToast("SD卡不可用");
			return;
		}
		//启动获取服务器数据的动画
		if(pb != null)
		{
			pb.setVisibility(View.VISIBLE);
			pd.setVisibility(View.VISIBLE);
		}
				if (data != null) {
					// 保存文件
					final File file = new File(Environment.getExternalStorageDirectory(), 
							FileUtil.getFileName(data.getAppStoreUrl()));
					String path = file.getAbsolutePath();
					// Any earlier file with the same name, taken from the download URL, is removed
					// so the download writes to an empty path.
					FileUtil.deleteFile(path);
					Log.e(TAG, "path--->" + path);
					// The download blocks, so it runs off the main thread; exactly one message
					// goes back, carrying the File on success.
					new Thread(){
						public void run() {
							File downLoadfile = FileUtil.downLoad(data.getAppStoreUrl(), file.getAbsolutePath(), pd);
							Message msg = Message.obtain();
							if (downLoadfile != null) {
								msg.what = DOWNLOAD_SUCCESS;
								msg.obj = downLoadfile;
							}else {
								msg.what = DOWNLOAD_ERROR;
							}
							handler.sendMessage(msg);
						};
					}.start();
				}
		
	}

	/* 安装APK */
	private void installApk(Message msg) {
		
		if(msg != null)
		{
			File apkFile = (File) msg.obj;
			Intent intent = new Intent();
			// NEW_TASK is needed because mContext may not be an Activity; the read grant lets the
			// installer open the URI from getInstallUri.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(FileUtil.getInstallUri(mContext, apkFile),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}	
	}
}
