package com.umeng.socialize.media;

/**
 * 替身（stand-in）：友盟分享 SDK 的新浪微博分享内容 SinaShareContent，此处没有该 SDK。
 * Stands in for Umeng share's SinaShareContent.
 */
public class SinaShareContent extends BaseShareContent {
}
