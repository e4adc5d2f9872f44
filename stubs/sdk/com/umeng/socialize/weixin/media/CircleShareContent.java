package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * 替身（stand-in）：友盟分享 SDK 的微信朋友圈分享内容 CircleShareContent，此处没有该 SDK。
 * Stands in for Umeng share's CircleShareContent.
 */
public class CircleShareContent extends BaseShareContent {
}
