/*
 * Declares an empty class with no fields, methods or constructor beyond the default one.
 */
package com.wellavik.market.model;

public class PageResultModel {

}
