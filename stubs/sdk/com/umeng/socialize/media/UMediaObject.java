package com.umeng.socialize.media;

/**
 * 替身（stand-in）：友盟分享 SDK 的媒体接口 UMediaObject，此处没有该 SDK。
 * Stands in for Umeng share's UMediaObject: what UMSocialService.setShareMedia takes (a share
 * content or a UMImage).
 */
public interface UMediaObject {
}
