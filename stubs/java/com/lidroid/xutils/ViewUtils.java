// Stand-in for the xUtils library: ViewUtils.inject sets @ViewInject fields by findViewById and binds
// @OnClick / @OnItemClick methods as listeners, for the handler's class and its superclasses
// (android.* classes excluded); an id that is not found is skipped.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject vi = field.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View view = root.findViewById(vi.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick oc = method.getAnnotation(OnClick.class);
                if (oc != null) {
                    bindClick(handler, root, method, oc.value());
                }
                OnItemClick oic = method.getAnnotation(OnItemClick.class);
                if (oic != null) {
                    bindItemClick(handler, root, method, oic.value());
                }
            }
        }
    }

    private static void bindClick(final Object handler, View root, final Method method, int[] ids) {
        method.setAccessible(true);
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (method.getParameterTypes().length == 0) {
                        call(method, handler);
                    } else {
                        call(method, handler, v);
                    }
                }
            });
        }
    }

    private static void bindItemClick(final Object handler, View root, final Method method, int[] ids) {
        method.setAccessible(true);
        for (int id : ids) {
            View view = root.findViewById(id);
            if (!(view instanceof AdapterView)) {
                continue;
            }
            ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                    call(method, handler, parent, v, position, rowId);
                }
            });
        }
    }

    private static void call(Method method, Object handler, Object... args) {
        try {
            method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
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
}
