package com.umeng.socialize.media;

/**
 * 替身（stand-in）：友盟分享 SDK 的邮件分享内容 MailShareContent，此处没有该 SDK。
 * Stands in for Umeng share's MailShareContent.
 */
public class MailShareContent extends BaseShareContent {
}
