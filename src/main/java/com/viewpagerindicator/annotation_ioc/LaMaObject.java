/*
 * Runtime-retained annotation for fields, whose value() holds a view id that can be read by
 * reflection at run time.
 */
package com.viewpagerindicator.annotation_ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName: LaMaObject 注解是findviewbyid
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface LaMaObject {
	int value();
}
