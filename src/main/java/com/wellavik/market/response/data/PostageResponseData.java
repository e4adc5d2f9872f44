/*
 * Carries one float postage amount, which reads 0 when it was never set.
 */
package com.wellavik.market.response.data;

public class PostageResponseData extends ResponseDataBase{
	
	private float postage;	//	首个包邮小票金额

	public float getPostage() {
		return postage;
	}

	public void setPostage(float postage) {
		this.postage = postage;
	}
	
	
}
