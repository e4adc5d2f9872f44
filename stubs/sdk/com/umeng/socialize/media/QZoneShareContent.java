package com.umeng.socialize.media;

/**
 * 替身（stand-in）：友盟分享 SDK 的QQ空间分享内容 QZoneShareContent，此处没有该 SDK。
 * Stands in for Umeng share's QZoneShareContent.
 */
public class QZoneShareContent extends BaseShareContent {
}
