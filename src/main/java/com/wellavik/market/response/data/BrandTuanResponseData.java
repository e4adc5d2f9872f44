/*
 * Empty type; Gson ignores any JSON fields mapped onto it.
 */
package com.wellavik.market.response.data;

public class BrandTuanResponseData {
}
