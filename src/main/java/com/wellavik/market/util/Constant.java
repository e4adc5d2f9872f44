/*
 * Shared string keys, so that cart, price, address and event values are stored and read under one
 * agreed name.
 */
package com.wellavik.market.util;

//静态的常量值
public class Constant {
 public static final String CART_MONEY = "cartMoney";
 
 public static final String POST_PRICE = "postPrice";
 public static final String ADDRESS_ID = "addressId";
 public static final String PRODUCT_PRICE = "productPrice";
 
 public static final String EVENT_BEAN_LIST = "eventBeanList";
 
 public static final String EVENT_MSG = "eventMsg";
}
