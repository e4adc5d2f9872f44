package com.umeng.update;

/**
 * 替身（stand-in）：友盟自动更新 SDK 的更新对话框按钮监听，此处没有该 SDK。
 * Stands in for Umeng update's dialog button listener, the type UmengUpdateAgent.setDialogListener
 * takes (the app hands null). No dialog is shown here.
 */
public interface UmengDialogButtonListener {
}
