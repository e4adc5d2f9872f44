/*
 * Home dialog reply; data holds the brand list from JumpDialogInfoData.
 */
package com.wellavik.market.response;

public class JumpDialogInfoResponse extends BaseResponse {
	private JumpDialogInfoData data;

	public JumpDialogInfoData getData() {
		return data;
	}

	public void setData(JumpDialogInfoData data) {
		this.data = data;
	}
}
