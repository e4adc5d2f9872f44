/*
 * Holds one ActivityType string; the setter's lower-case parameter keeps the unqualified
 * assignment unambiguous.
 */
package com.wellavik.market.response.data;

public class GeTuiMsgResponseData {
	
	private String ActivityType;

	public String getActivityType() {
		return ActivityType;
	}

	public void setActivityType(String activityType) {
		ActivityType = activityType;
	}

}
