// Stand-in for a hidden framework interface that Fresco 0.12 was compiled against
// (com.facebook.common.internal.AndroidPredicates, MemoryCache.removeAll); it is gone from the
// SDK 35 android-all jar, so without it Fresco.initialize() fails with NoClassDefFoundError.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
