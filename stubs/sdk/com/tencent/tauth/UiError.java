package com.tencent.tauth;

/**
 * 替身（stand-in）：QQ 互联 SDK 的错误 UiError，此处没有该 SDK。
 * Stands in for Tencent's UiError, the type IUiListener.onError takes. The stand-ins never report
 * one.
 */
public class UiError {
}
