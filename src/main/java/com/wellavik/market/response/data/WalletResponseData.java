/*
 * Holds wallet figures: whether an account is bound, and three float amounts named total, usable
 * and dealing. Each is set on its own, and this class neither computes one from another nor states
 * any relation among them.
 */
package com.wellavik.market.response.data;

public class WalletResponseData extends ResponseDataBase {

	/**
	 * Defaults to false until setBind is called.
	 */
	private boolean bind;
	private float total;
	private float usable;
	private float dealing;

	public boolean isBind() {
		return bind;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public float getUsable() {
		return usable;
	}

	public void setUsable(float usable) {
		this.usable = usable;
	}

	public float getDealing() {
		return dealing;
	}

	public void setDealing(float dealing) {
		this.dealing = dealing;
	}

}
