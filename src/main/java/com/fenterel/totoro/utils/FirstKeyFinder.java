/*
 * Returns the first non-null key in the map's own iteration order, or null when the map is empty
 * or holds only a null key; a null key found first is skipped.
 */
package com.fenterel.totoro.utils;

import com.fenterel.totoro.data.net.model.MyTasksListBean;

import java.util.List;
import java.util.Map;

public class FirstKeyFinder {
    /**
     * 获取dateTaskMap中的第一个key
     */
    public static String getFirstKey(Map<String, List<MyTasksListBean>> dateTaskMap) {
        String firstKey = null;
        for (Map.Entry<String, List<MyTasksListBean>> entry : dateTaskMap.entrySet()) {
            firstKey = entry.getKey();
            if(firstKey != null) {
                break;
            }
        }
        return firstKey;
    }
}
