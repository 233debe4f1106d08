/*
 * Reports a null collection as empty, the same as one with no elements.
 */
package com.fenterel.base.utils;

import java.util.Collection;

/**
 * 功能：集合工具类
 *
 */
public class CollectionUtils {
    public static <T> boolean isEmpty(Collection<T> list) {
        return list == null || list.isEmpty();
    }
}
