/*
 * Runtime-retained annotation for a class, carrying a layout resource id in value() that can be
 * read by reflection.
 */
package com.viewpagerindicator.annotation_ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
	
	//布局文件资源id
	int value();
}
