/*
 * Empty type with no fields or methods, and it does not extend ResponseDataBase.
 */
package com.wellavik.market.response.data;

public class OrderEvaluationResponseData {
	
}
