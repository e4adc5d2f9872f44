/*
 * Shows the user's profile (avatar, nickname, VIP badge), links to the nickname, address and
 * password screens, offers logout, and replaces the avatar. Tapping the avatar opens a popup whose
 * camera, gallery and cancel buttons route back to onClick. The isCrop flag picks the route:
 * request codes 0 to 2 decode the image, require at least 240×240, crop it to a square and
 * compress it into avatar.png, while codes 3 and 4 compress the chosen file in BitmapCompressTask.
 * Either route uploads the file with HttpUtil.fileUpdate, then sends the returned image URL
 * through httpUserFace. Any activity result that is not OK finishes the screen.
 */
package com.wellavik.market.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellavik.market.R;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.listener.UpDateListener;
import com.wellavik.market.manager.TitleManager;
import com.wellavik.market.request.NickNameAndImgRequest;
import com.wellavik.market.response.NickNameAndImgResponse;
import com.wellavik.market.response.data.UserInfoResponseData;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.FileUtil;
import com.wellavik.market.util.HttpUtil;
import com.wellavik.market.util.MMAlert;
import com.wellavik.market.util.ToastUtil;
import com.wellavik.market.util.Util;
import com.wellavik.market.util.UtilToast;
import com.wellavik.market.widget.WidgetMenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人设置类
 */
public class UserCenterSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/* 请求码 */
	protected static final int GET_IMAGE_VIA_SDCARD = 0;
	protected static final int GET_IMAGE_VIA_CAMERA = 1;
	/**
	 * Result of the crop step; it follows a camera or gallery pick only when isCrop is true.
	 */
	protected static final int GET_IMAGE_VIA_ZOOM = 2;
	/**
	 * Codes 3 and 4 skip cropping and hand a file path straight to BitmapCompressTask.
	 */
	protected static final int GET_IMAGE_VIA_SDCARD_NOTCROP = 3;
	protected static final int GET_IMAGE_VIA_CAMERA_NOTCROP = 4;
	/* 头像文件 */
	private static Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
	/**
	 * Popup content built in showAddPhotoPopWindow; a non-null value means the popup has been
	 * shown, which gates the hideAlert calls after upload and in onDestroy.
	 */
	private View phone_view;
	private WidgetMenuItem usercenter_face; // 头像
	private WidgetMenuItem usercenter_nikename; // 昵称
	private WidgetMenuItem usercenter_lever; // 等级
	private WidgetMenuItem usercenter_address; // 收货地址
	private WidgetMenuItem usercenter_msg; // 修改密码
	private UserInfoResponseData data;
	private TitleManager manager;

	Button logout_commit;
	private Uri photoUri;
	File sdFile;
	/**
	 * Path of the image to compress and upload on the no-crop routes; it is static, so every
	 * instance of this screen shares it.
	 */
	static String sendPhotoUrl;

	/**
	 * Selects the crop route (codes 0 to 2) or the no-crop route (codes 3 and 4); it starts false
	 * and nothing in this class sets it.
	 */
	private boolean isCrop =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_setting);
		// Profile handed over by the launching screen; when it is missing the screen toasts and
		// finishes, but findUi still runs, so findUi must cope with null data.
		data = (UserInfoResponseData) getIntent().getSerializableExtra("data");
		if (data == null) {
			ToastUtil.shortToast(mContext, R.string.addressedit_data_error);
			finish();
		}
		findUi();
	}

	private void findUi() {
		manager = new TitleManager(this);
		manager.showBackAndSettingTitle();
		manager.hideRightButton();
		manager.setTitleName("个人信息");
		
		 usercenter_face = (WidgetMenuItem) findViewById(R.id.usercenter_face);
		 usercenter_face.setOnClickListener(this);
		 logout_commit = (Button)findViewById(R.id.logout_commit);
		 logout_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 登出并跳转到登录页
				mApplication.loginOut();
				
				startActivity(new Intent(UserCenterSettingActivity.this, LoginActivity.class));
				finish();
			}
		});
		usercenter_face.setArrowVisible(View.VISIBLE); // 显示右侧箭头图标
		usercenter_nikename = (WidgetMenuItem) findViewById(R.id.usercenter_nikename);
		usercenter_nikename.setOnClickListener(this);
		Util.getPreferenceString(mContext, "SAVE_NICK_NAME");
		usercenter_lever = (WidgetMenuItem) findViewById(R.id.usercenter_lever);
		usercenter_lever.hideRightArrow();

		usercenter_address = (WidgetMenuItem) findViewById(R.id.usercenter_address);
		usercenter_address.setOnClickListener(this);

		usercenter_msg = (WidgetMenuItem) findViewById(R.id.usercenter_msg);
		usercenter_msg.setOnClickListener(this);
		// Skipped when no profile arrived; onResume still fills the nickname from preferences.
		if (data != null) {
			usercenter_face.setRightIcon(imageLoader,
			 data.getUser_image());
			usercenter_nikename.setInfoText(data.getUsername(),
					Color.rgb(123, 123, 123));

			setVip(data.getVip(),data.getVip_name());

		}
	}

	/**
	 * Receives the reply to httpUserFace under what 1. Code 0 with data 1 means the avatar URL was
	 * saved, data 0 means it was not, and any other data value shows nothing. A null reply or a
	 * non-zero code goes to throwError as type 4, with the server message or an empty one when
	 * null.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				NickNameAndImgResponse response = (NickNameAndImgResponse) msg.obj;
				if (response != null && response.getCode() == 0) {
					switch (response.getData()) {
					case 0:
						ToastUtil.shortToast(mContext, "保存失败");
						break;
					case 1:
						ToastUtil.shortToast(mContext, "保存成功");
						break;

					}
				} else {

					HttpHandler.throwError(mContext, new CustomHttpException(
							4, response != null ? response.getMsg() : ""));

				}

				break;
			}
			}
		}
	};

	/**
	 * Stores the uploaded image URL as the user's avatar on the server; user id and token are
	 * attached only while logged in. The reply arrives on handler.
	 */
	public void httpUserFace(String user_image){
		NickNameAndImgRequest request = new NickNameAndImgRequest();
		if (mApplication.isLogin()) {
			request.setUser_id(mApplication.getUserId_2());
			request.setUser_token(mApplication.getUserToken());
		}
		request.setUser_image(user_image);
		HttpUtil.doPost(mContext, request.getTextParams(mContext),
				new HttpHandler(mContext, handler, request));
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to this screen, so a nickname edited in NickNameActivity and saved
		// under SAVE_NICK_NAME replaces the one from the intent; logout shows only while logged
		// in.
		logout_commit.setVisibility(mApplication.isLogin()?View.VISIBLE:View.GONE);
		String nickName = Util.getPreferenceString(mContext,"SAVE_NICK_NAME");
		usercenter_nikename.setInfoText(nickName,Color.rgb(123, 123, 123));
		super.onResume();
	}

	/**
	 * Maps levels 1 to 5 to their badge drawables; any other value, e.g. 0, leaves the level row
	 * unchanged with no badge or text.
	 */
	public void setVip(int vip,String text) {
		switch (vip) {
		case 1:
			usercenter_lever.setGeneralRightImageView(R.drawable.vip1,text);
			break;
		case 2:
			usercenter_lever.setGeneralRightImageView(R.drawable.vip2,text);

			break;
		case 3:
			usercenter_lever.setGeneralRightImageView(R.drawable.vip3,text);

			break;
		case 4:
			usercenter_lever.setGeneralRightImageView(R.drawable.vip4,text);

			break;
		case 5:
			usercenter_lever.setGeneralRightImageView(R.drawable.vip5,text);

			break;

		}
	}

	@Override
	public void onClick(View v) {
		Intent intents;
		switch (v.getId()) {
		// Opens the photo popup; its buttons deliver their clicks back to the cases below.
		case R.id.usercenter_face: {
			showAddPhotoPopWindow();
		}
			break;
		case R.id.usercenter_nikename:
			intents = new Intent(this, NickNameActivity.class);
			startActivity(intents);

			break;

		case R.id.usercenter_address:
			intents = new Intent(this, AddressActivity.class);
			startActivity(intents);
			break;

		case R.id.usercenter_msg: {
			intents = new Intent(this, ModifyPwdActivity.class);
			intents.putExtra("type", 1);
			startActivity(intents);
		}
			break;
			
			/** 
			 * 拍照和直接上传的方法
			 */
		case R.id.btn_take_photo: {		
			// Both branches send the camera output to a file URI through EXTRA_OUTPUT, so the
			// image is read back by path afterwards rather than from the result intent.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (isCrop) {
				// The camera writes to the fixed temp file, which GET_IMAGE_VIA_CAMERA then
				// decodes and passes to cropImageUri.
				String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
				imageUri = Uri.parse(IMAGE_FILE_LOCATION);//The Uri to store the big bitmap
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, GET_IMAGE_VIA_CAMERA);

			} else {
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String strImgPath = Environment.getExternalStorageDirectory()
							.toString() + "/lmh/user/";
					// The name is the capture time to the second (14 digits plus .jpg), so two
					// shots within one second share a file.
					String fileName =new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpg";// 照片命名
					// Stored before the camera starts, because GET_IMAGE_VIA_CAMERA_NOTCROP
					// uploads this path without reading the result intent.
					sendPhotoUrl = strImgPath + fileName;
					File out = new File(strImgPath);
					// Creates the folder first so the output file has an existing parent
					// directory.
					if (!out.exists()) {
						out.mkdirs();
					}
					out = new File(strImgPath, fileName);
					String end = strImgPath+fileName;
					Uri uri = Uri.fromFile(out);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
					startActivityForResult(intent, GET_IMAGE_VIA_CAMERA_NOTCROP);
				} else {
					UtilToast.show(this, "SD卡不可用！");
				}
			}
			// Hides the popup after either branch, including when storage is unavailable.
			MMAlert.hideAlert();
		}
			break;

		case R.id.btn_pick_photo: {
			// Both routes use the same picker; only the request code differs, and it decides
			// whether the result is cropped.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.putExtra("return-data", true);
			intent.setType("image/*");
			if (isCrop) {
				startActivityForResult(intent, GET_IMAGE_VIA_SDCARD);
			} else {
				startActivityForResult(intent, GET_IMAGE_VIA_SDCARD_NOTCROP);
			}
			MMAlert.hideAlert();
		}
			break;

		case R.id.btn_cancel:
			MMAlert.hideAlert();
			break;
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	@SuppressLint("SdCardPath")
	private void cropImageUri(Uri uri) {
		// imageUri is first set to the source and then replaced by the temp file, so
		// GET_IMAGE_VIA_ZOOM reads the cropped output from the temp file.
		imageUri = uri;
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		imageUri = Uri.parse("file:///sdcard/temp.jpg");// The Uri to store the
														// big bitmap
		// 设置是否返回数据
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The crop is written to EXTRA_OUTPUT instead of being returned inside the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		startActivityForResult(intent, GET_IMAGE_VIA_ZOOM);
	}

	/**
	 * 通过URI获取bitmap 解析图片，如果解析不出来就清除缓存
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null when the URI cannot be opened, the data cannot be decoded, or decoding
		// throws an Error such as running out of memory (after requesting a garbage collection);
		// callers treat null as "choose again". The stream is closed in every case.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Error e) {
			System.gc();
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private Bitmap bitmap;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, including cancelling the camera, picker or crop, finishes this screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 当选择拍照时调用
			case GET_IMAGE_VIA_CAMERA:
				// The camera's temp file is checked before cropping: e.g. a 200×300 photo fails
				// the 240 minimum and finishes the screen, while 300×300 goes on to cropImageUri.
				Bitmap bm = decodeUriAsBitmap(imageUri);
				if (bm == null) {
					ToastUtil.shortToast(mContext, "请重新选择图片");

					break;
				}
				if (bm.getHeight() < 240 || bm.getWidth() < 240) {
					ToastUtil.shortToast(mContext, "图片尺寸过小， 请重新上传！");
					finish();
					break;
				}
				cropImageUri(imageUri);
				break;
			// 当选择从本地获取图片时
			case GET_IMAGE_VIA_SDCARD:
				// The gallery returns a content URI, which is decoded and cropped directly.
				Bitmap bm1 = decodeUriAsBitmap(data.getData());
				if (bm1 == null) {
					ToastUtil.shortToast(mContext, "请重新选择图片");
					break;
				}
				if (bm1.getHeight() < 240 || bm1.getWidth() < 240) {
					ToastUtil.shortToast(mContext, "图片尺寸过小， 请重新上传！");
					finish();
					break;
				}
				cropImageUri(data.getData());
				break;

			// 取得裁剪后的图片
			case GET_IMAGE_VIA_ZOOM:
				// Checked again after cropping because the user picks the crop area, e.g. a
				// 200×200 selection is rejected.
				if (imageUri != null) {
					Bitmap bm2 = decodeUriAsBitmap(imageUri);
					if (bm2 == null) {
						ToastUtil.shortToast(mContext, "请重新选择图片");
						break;
					}
					if (bm2.getHeight() < 240 || bm2.getWidth() < 240) {
						ToastUtil.shortToast(mContext, "图片尺寸过小， 请重新上传！");
						finish();
						break;
					}
					// Storage must be usable to write avatar.png.
					if (!FileUtil.getSDCardState()) {
						ToastUtil.shortToast(mContext, "储存卡状态不可用");
						finish();
						break;
					}
					File f = null;
					try {

						// The crop is compressed into the fixed avatar.png, overwriting any
						// earlier one, and that file is what gets uploaded.
						f = FileUtil.createSDFile("/lmh/avatar/", "avatar.png");
						f.createNewFile();
						FileUtil.compressImage(imageUri.getPath(),
								f.getAbsolutePath());

					} catch (IOException e) {
						e.printStackTrace();
						ToastUtil.shortToast(mContext, "头像上传失败");
						break;
					}
					// The dialog is shown only while the activity is live; both upload callbacks
					// hide it.
					if (!isFinishing() && dialog != null) {
						dialog.show();
					}
					// On success with a non-empty URL, the avatar row shows the new image and
					// httpUserFace saves it to the profile; an empty reply only hides the dialog.
					HttpUtil.fileUpdate(f, new UpDateListener() {

						@Override
						public void onSuccess(String content) {
							if (dialog != null) {
								dialog.hide();
							}
							if (content != null
									&& !content.equalsIgnoreCase("")) {
								usercenter_face.setRightIcon(ImageLoader
										.getInstance(), content);
								ToastUtil.shortToast(mContext, "头像上传成功");
								if (phone_view != null) {
									MMAlert.hideAlert();
								}
								httpUserFace(content);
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
				break;
			// Resolves the picked image's file path through the media store DATA column and
			// uploads that file; any exception, e.g. a URI with no media store row, is only logged
			// and nothing is uploaded.
			case GET_IMAGE_VIA_SDCARD_NOTCROP:
				try {
					// 获得图片的uri
					Uri originalUri = data.getData();
					ContentResolver resolver = getContentResolver();
					Bitmap bitmaps = MediaStore.Images.Media.getBitmap(
							resolver, originalUri);
					String[] proj = { MediaStore.Images.Media.DATA };
					// 查询图片在媒体库中的路径
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					// 获得图片路径所在列的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);
					sendPhotoUrl = path;
					uploadPhoto(sendPhotoUrl);

				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case GET_IMAGE_VIA_CAMERA_NOTCROP:
				// Uses the path stored before the camera started, since the result intent holds no
				// image.
				uploadPhoto(sendPhotoUrl);
				break;

			}
		} else {

			finish();

		}
	}

	/**
	 * Compression and file work run off the UI thread in BitmapCompressTask, and the upload starts
	 * from its onPostExecute.
	 */
	public void uploadPhoto(String fileurl) {

		new BitmapCompressTask().execute(fileurl);
	}

	/*
	 * 选择头像
	 */

	public void showAddPhotoPopWindow() {
		// Inflated anew on each tap; its three buttons route to this activity's onClick.
		phone_view = LayoutInflater.from(this).inflate(R.layout.phone_view,
				null);
		phone_view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		phone_view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		phone_view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		MMAlert.showAlert(this, null, phone_view);
	}

	@Override
	protected void onDestroy() {
		// Hides the popup if it was ever shown, so it is not left attached to a destroyed
		// activity.
		if (phone_view != null) {
			MMAlert.hideAlert();
		}
		super.onDestroy();
	}

	/**
	 * 异步压缩图片并上传
	 */
	class BitmapCompressTask extends AsyncTask<String, Integer, File> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isFinishing() && dialog != null) {
				dialog.show();
			}
		}

		@Override
		protected File doInBackground(String... params) {
			// Writes a compressed copy into the thumbnail folder, named by the MD5 of the source
			// path, so the same source always maps to the same thumbnail file; if createNewFile
			// fails the error is only logged and compression still runs.
			String FileUrl = Environment.getExternalStorageDirectory()
					+ "/lmh/user/thumbnail/";
			File folder = new File(FileUrl);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File f = new File(FileUrl + Util.md5(params[0]) + ".jpg");
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			FileUtil.compressImages(params[0], f.getAbsolutePath());
			params[0] = FileUrl + "/" + f.getName();

			return f;
		}

		@Override
		protected void onPostExecute(File result) {
			super.onPostExecute(result);
			// Back on the UI thread, uploads the thumbnail with the same success and error
			// handling as the crop route.
			HttpUtil.fileUpdate(result, new UpDateListener() {

				@Override
				public void onSuccess(String content) {

					if (dialog != null) {
						dialog.hide();
					}
					if (content != null && !content.equalsIgnoreCase("")) {
						usercenter_face.setRightIcon(ImageLoader.getInstance(),
								content);
						ToastUtil.shortToast(mContext, "头像上传成功");
						if (phone_view != null) {
							MMAlert.hideAlert();
						}
						httpUserFace(content);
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
	}
}
