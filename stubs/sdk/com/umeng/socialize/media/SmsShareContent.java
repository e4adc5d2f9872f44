package com.umeng.socialize.media;

/**
 * 替身（stand-in）：友盟分享 SDK 的短信分享内容 SmsShareContent，此处没有该 SDK。
 * Stands in for Umeng share's SmsShareContent.
 */
public class SmsShareContent extends BaseShareContent {
}
