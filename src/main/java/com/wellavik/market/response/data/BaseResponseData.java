/*
 * An empty class with no members; none of the data classes here extends it.
 */
package com.wellavik.market.response.data;

public class BaseResponseData {
}
