/*
 * Builds one set of share data and applies it to every supported platform on a Umeng social
 * controller, then opens the share panel. Each public setter takes the title, text, link and
 * optional image from a response object and hands them to setContent. setContent stores them in
 * fields that fill copies onto a fresh content object for each platform, and SMS gets a plain text
 * body instead. A null response leaves the previous content in place.
 */
package com.wellavik.market.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.wellavik.market.response.data.RedPackageResponseData;
import com.wellavik.market.response.data.RegistrationResponseData;
import com.wellavik.market.response.data.SpecialData;

/**
 * 友盟分享管理：设置各平台的分享内容，再打开分享面板
 */
public class UmengShareManger {

	private static final String DESCRIPTOR = "com.umeng.share";
	/** 分享内容没有配图时使用的默认说明 */
	private static final String DEFAULT_CONTENT = "示例商城，名牌正品限时特卖，快来看看吧！";

	private Context mContext;
	private UMSocialService mController;

	/**
	 * Working values for the current share: written by setContent, read by fill, and kept until
	 * the next setContent.
	 */
	private String shareTitle;
	private String shareContent;
	private String targetUrl;
	private UMImage shareImage;

	public UmengShareManger(Context context) {
		this.mContext = context;
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	}

	public UMSocialService getmController() {
		return mController;
	}

	/**
	 * 红包分享
	 */
	public void setRedPagageContent(RedPackageResponseData data) {
		if (data == null) {
			return;
		}
		// The share title serves as both title and text; setContent swaps in DEFAULT_CONTENT when
		// that title is empty.
		setContent(data.getShare_title(), data.getShare_title(), data.getUrl(), null);
	}

	/**
	 * 网页分享，content 为空时用标题
	 */
	public void setWebviewPagageContent(RedPackageResponseData data, String content) {
		if (data == null) {
			return;
		}
		// Example: when content is null or empty, the text equals the share title.
		String text = TextUtils.isEmpty(content) ? data.getShare_title() : content;
		setContent(data.getShare_title(), text, data.getUrl(), null);
	}

	/**
	 * 签到页邀请好友分享
	 */
	public void setShareFriendContent(RegistrationResponseData data) {
		if (data == null) {
			return;
		}
		// The link target is the invitation URL from the response.
		setContent(data.getShare_title(), data.getShare_content(), data.getInvitation_url(), null);
	}

	/**
	 * 专题分享
	 */
	public void setShareSepicalContent(SpecialData data) {
		if (data == null) {
			return;
		}
		// Only this setter passes an image; the other three pass null, so their shares carry none.
		setContent(data.getTitle(), data.getShare_content(), data.getClick_url(), data.getImage());
	}

	private void setContent(String title, String content, String url, String imageUrl) {
		shareTitle = title;
		// Null or empty text falls back to DEFAULT_CONTENT, so every platform gets a body.
		shareContent = TextUtils.isEmpty(content) ? DEFAULT_CONTENT : content;
		targetUrl = url;
		// A null or empty image URL leaves shareImage null, and fill then skips setShareImage.
		shareImage = TextUtils.isEmpty(imageUrl) ? null : new UMImage(mContext, imageUrl);
		mController.setShareMedia(null);
		// The link is appended right after the text with no separator: text X and link Y give XY.
		// A null link leaves only the text.
		mController.setShareContent(shareContent + (targetUrl == null ? "" : targetUrl));
		// A new content object for each platform, each given the same title, text, link and image
		// through fill.
		mController.setShareMedia(fill(new WeiXinShareContent()));
		mController.setShareMedia(fill(new CircleShareContent()));
		mController.setShareMedia(fill(new QQShareContent()));
		mController.setShareMedia(fill(new QZoneShareContent()));
		mController.setShareMedia(fill(new SinaShareContent()));
		// SMS gets only the text with the link appended; no title or image is set on it.
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(shareContent + (targetUrl == null ? "" : targetUrl));
		mController.setShareMedia(sms);
	}

	private BaseShareContent fill(BaseShareContent media) {
		media.setShareContent(shareContent);
		media.setTitle(shareTitle);
		media.setTargetUrl(targetUrl);
		if (shareImage != null) {
			media.setShareImage(shareImage);
		}
		return media;
	}

	/**
	 * 打开分享面板
	 */
	public void startShare() {
		// openShare needs an Activity, so with any other Context the call is skipped without
		// notice.
		if (mContext instanceof Activity) {
			mController.openShare((Activity) mContext, false);
		}
	}
}
