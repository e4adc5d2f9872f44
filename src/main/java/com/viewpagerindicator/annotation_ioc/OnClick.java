package com.viewpagerindicator.annotation_ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName: OnClick 注解是setOnClickListener
 * 方法须接收一个View参数，value中的每个id对应的控件点击时调用该方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface OnClick {
	//控件资源id
	int[] value();
}
