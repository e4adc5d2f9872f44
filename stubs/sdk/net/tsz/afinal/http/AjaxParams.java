package net.tsz.afinal.http;

/**
 * 替身（stand-in）：afinal 框架的 AjaxParams，此处没有该框架。
 * Stands in for afinal's request parameters. The app hands FinalHttp.download an empty one, so
 * the download asks for its address as it is.
 */
public class AjaxParams {

	public AjaxParams() {
	}
}
