package com.umeng.socialize.media;

/**
 * 替身（stand-in）：友盟分享 SDK 的QQ分享内容 QQShareContent，此处没有该 SDK。
 * Stands in for Umeng share's QQShareContent.
 */
public class QQShareContent extends BaseShareContent {
}
