/*
 * Serializable home tab indicator with an id, a title, a type string, selection and red-dot flags,
 * and an IndicatorType enum that maps codes to tab kinds.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class HomeIndicator implements Serializable {
    public String id;
    public String title;
    public String type;
    public boolean isSelect;
    public Long maxTaskId; // HOME_AGENT_NO_LOCATION_IGNORE 活动类型，保存task_id用于刷新
    public boolean hasRed;

    public static enum IndicatorType {
        QUICK(1),
        AGENT(2),
        AGENT_IGNORE(3),
        AGENT_LOCATION(4),
        JUDGE(10); // 我的页面的如果当前tab是手动接任务的tab
        private int code;

        IndicatorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Returns the first constant whose code matches. Codes run from 1 to 4 and then jump to
         * 10, so getVal(5) returns null.
         */
        public static IndicatorType getVal(int code) {
            for (IndicatorType e : IndicatorType.values()) {
                if (e.getCode() == code) {
                    return e;
                }
            }
            return null;
        }
    }
}
