package net.tsz.afinal.http;

/**
 * 替身（stand-in）：afinal 框架的 AjaxCallBack，此处没有该框架。
 * Stands in for afinal's callback: FinalHttp calls it on the main thread (onStart, onLoading while
 * progress is on, then onSuccess or onFailure). progress(true, rate) asks for onLoading at most
 * every rate milliseconds.
 */
public abstract class AjaxCallBack<T> {

	private boolean progress = true;
	private int rate = 1000;

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
