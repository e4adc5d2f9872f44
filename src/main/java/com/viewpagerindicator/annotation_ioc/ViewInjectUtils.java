/*
 * Applies three annotations on an activity class: it sets the layout named by @ContentView,
 * assigns views found by id to fields marked @LaMaObject, and binds @OnClick methods as click
 * listeners. The field and method scans walk the runtime class and its superclasses, stopping
 * before Activity itself. The layout annotation is read only through getAnnotation on the runtime
 * class.
 */
package com.viewpagerindicator.annotation_ioc;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @ClassName: ViewInjectUtils Ioc注入：@ContentView 设置布局，@LaMaObject 查找控件，@OnClick 绑定点击事件
 */
public class ViewInjectUtils {

	private static final String TAG = "ViewInjectUtils";

	/**
	 * The order matters: views can only be found and bound after the layout has been set.
	 */
	public static void inject(Activity activity) {
		injectContentView(activity);
		injectViews(activity);
		injectEvents(activity);
	}

	/**
	 * 注入布局文件
	 */
	private static void injectContentView(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
	}

	/**
	 * 注入所有的控件
	 */
	private static void injectViews(Activity activity) {
		// Walking up the superclasses also injects fields declared in intermediate base
		// activities.
		for (Class<?> clazz = activity.getClass(); clazz != null && clazz != Activity.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				LaMaObject laMaObject = field.getAnnotation(LaMaObject.class);
				if (laMaObject == null) {
					continue;
				}
				View view = activity.findViewById(laMaObject.value());
				// An id that has no view in the current layout leaves the field untouched.
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (Exception e) {
					Log.e(TAG, "inject view " + field.getName(), e);
				}
			}
		}
	}

	/**
	 * 注入点击事件
	 */
	private static void injectEvents(final Activity activity) {
		for (Class<?> clazz = activity.getClass(); clazz != null && clazz != Activity.class; clazz = clazz.getSuperclass()) {
			for (final Method method : clazz.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				// setAccessible lets private handler methods be invoked.
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = activity.findViewById(id);
					if (view == null) {
						continue;
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// The method is called with the clicked view as its only argument,
								// so it must take exactly one View-compatible parameter.
								method.invoke(activity, v);
							} catch (InvocationTargetException e) {
								// 点击方法自身抛出的异常原样抛出
								Throwable cause = e.getCause();
								// The handler's own exception is unwrapped and rethrown, so the
								// crash shows the real cause; checked exceptions are wrapped in
								// RuntimeException.
								if (cause instanceof RuntimeException) {
									throw (RuntimeException) cause;
								}
								if (cause instanceof Error) {
									throw (Error) cause;
								}
								throw new RuntimeException(cause);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}
