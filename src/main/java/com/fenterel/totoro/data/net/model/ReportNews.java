/*
 * Result of reporting read news: a time limit, message, count, type, a force flag with its
 * extraction regex, and a read flag. The nested Type enum maps article type codes to labels.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ReportNews implements Serializable {
    public long limit_time;
    public String message;
    public int times;
    public int type;

    public int force;  //读取强制内容标志位   （ 0=弹框后可点击关闭    1=弹框后不可关闭）
    public String force_regex;  //截取强制的时候的内容的正则表达式

    /**
     * 是否已读
     */
    public boolean read;

    /**
     * 文章类型
     */
    public enum Type {
        /**
         * Codes do not follow declaration order, and NEWS and TTNEWS share one label, so look
         * types up by code through getVal, never by ordinal or label.
         */
        BDNEWS(1, "百度文章"), NEWS(7, "文章"), TTNEWS(10, "文章"), VIDEO(8, "视频"),
        IMAGE(3, "图片"), BDVIDEO(2, "百度视频"), AD(5, "广告");

        public int code;
        public String msg;

        Type(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        /**
         * These setters change the enum constant itself, so a new code or label is seen by every
         * user of that constant in the process.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Scans all constants in turn and returns the first whose code matches, or null when none
         * does: getVal(10) gives TTNEWS, getVal(4) gives null.
         */
        public static Type getVal(int code) {
            Type[] typeArr = Type.values();
            for (Type type : typeArr) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return null;
        }
    }

}
