package com.sina.mgp.framework.network.request.annotation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the parameter objects of annotation requests: every non-static field of a subclass
 * goes out as a POST parameter under its own name; fields that are null are left out.
 */
public abstract class BaseHttpParameter {

	/**
	 * @return the fields of this object, name to value as text
	 */
	Map<String, String> toParams() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Class<?> c = getClass(); c != BaseHttpParameter.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				try {
					Object value = field.get(this);
					if (value != null) {
						params.put(field.getName(), String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return params;
	}
}
