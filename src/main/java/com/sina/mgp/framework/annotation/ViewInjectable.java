package com.sina.mgp.framework.annotation;

import android.view.View;

/**
 * An object whose views can be looked up by id or by resource name, so that
 * AnnotationViewParser can fill its fields marked with ViewInject.
 */
public interface ViewInjectable {

	View findView(int id);

	View findView(String name);
}
