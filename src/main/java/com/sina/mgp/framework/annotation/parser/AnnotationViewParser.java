package com.sina.mgp.framework.annotation.parser;

import java.lang.reflect.Field;

import com.sina.mgp.framework.annotation.ViewInject;
import com.sina.mgp.framework.annotation.ViewInjectable;

/**
 * Fills the ViewInject fields of an object, declared in its class or any superclass, with the
 * views its findView methods return.
 */
public class AnnotationViewParser {

	public void parse(ViewInjectable target) {
		for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(target, inject.id() != 0 ? target.findView(inject.id()) : target.findView(inject.name()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
