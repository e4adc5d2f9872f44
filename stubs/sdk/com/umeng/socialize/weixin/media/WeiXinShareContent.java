package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * 替身（stand-in）：友盟分享 SDK 的微信分享内容 WeiXinShareContent，此处没有该 SDK。
 * Stands in for Umeng share's WeiXinShareContent.
 */
public class WeiXinShareContent extends BaseShareContent {
}
