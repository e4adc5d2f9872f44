package com.tencent.connect.auth;

/**
 * 替身（stand-in）：QQ 互联 SDK 的 QQToken，此处没有该 SDK。
 * Stands in for Tencent's QQToken: QQAuth.getQQToken gives it to new UserInfo(...). Here it only
 * carries, between the stand-ins, the nickname of a user a test signed in (null for none).
 */
public class QQToken {

	private final String nickname;

	QQToken(String nickname) {
		this.nickname = nickname;
	}

	/** Stand-in only: the signed-in test user's nickname, or null. */
	public String standInNickname() {
		return nickname;
	}
}
