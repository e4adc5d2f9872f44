/*
 * Payload type for cart-add responses that declares nothing beyond what ResponseDataBase provides.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ResponseDataBase;

public class CartProductAddData extends ResponseDataBase {

}
