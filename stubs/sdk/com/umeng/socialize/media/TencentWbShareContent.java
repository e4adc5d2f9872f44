package com.umeng.socialize.media;

/**
 * 替身（stand-in）：友盟分享 SDK 的腾讯微博分享内容 TencentWbShareContent，此处没有该 SDK。
 * Stands in for Umeng share's TencentWbShareContent.
 */
public class TencentWbShareContent extends BaseShareContent {
}
