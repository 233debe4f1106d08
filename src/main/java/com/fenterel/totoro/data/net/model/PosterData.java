/*
 * Versioned set of poster templates. Each PosterModel pairs an image URL with lists of placements
 * for the QR code, the avatar and the user id, so one poster can show each element several times.
 * Each placement gives x and y as percentages from the bottom-left corner, a height that shares
 * the parent image's width, a round flag and a color.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class PosterData implements Serializable {

    /**
     * 当前海报数据版本号
     */
    public int version;

    /**
     * 海报配置列表
     */
    public List<PosterModel> posterModels;

    /**
     * Static nested, so a PosterModel needs no enclosing PosterData instance to be built or
     * serialized.
     */
    public static class PosterModel implements Serializable {
        /**
         * 海报图片下载url
         */
        public String url;

        /**
         * 二维码坐标配置信息，支持多个位置
         */
        public List<PosterConfigInfo> qrcodeConfigInfo;

        /**
         * 头像坐标配置信息，支持多个位置
         */
        public List<PosterConfigInfo> avatarConfigInfo;

        /**
         * 用户id坐标配置信息，支持多个位置
         */
        public List<PosterConfigInfo> idConfigInfo;

        /**
         * Inside PosterModel this nested class shadows the top-level PosterConfigInfo, so the
         * three lists above hold this type. Unlike the top-level class, it has no strSize.
         */
        public static class PosterConfigInfo implements Serializable {
            /**
             * x坐标点百分比浮点数位置(左下角百分比坐标)
             */
            public float coordX;

            /**
             * y坐标点百分比浮点数位置(左下角百分比坐标)
             */
            public float coordY;

            /**
             * 高度，宽度和母图一致
             */
            public float coordW;

            /**
             * 是否设置为圆图（头像默认就是）
             */
            public boolean roundShape;

            /**
             * 字体颜色（二维码不需要）
             */
            public String color;
        }
    }
}
