/*
 * An empty class with no fields, methods or declared superclass.
 */
package com.wellavik.market.response.data;

public class ConfimGetGoodsResponseData {
}
