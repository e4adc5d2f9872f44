package com.umeng.update;

/**
 * 替身（stand-in）：友盟自动更新 SDK 的 UpdateResponse，此处没有该 SDK。
 * Stands in for Umeng update's description of an available update. The stand-in never finds one.
 */
public class UpdateResponse {
}
