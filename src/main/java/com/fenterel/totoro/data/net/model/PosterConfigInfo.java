/*
 * Placement and style of one poster element: x and y as percentages from the bottom-left corner, a
 * height, a round flag, a text color and a font size. PosterData.PosterModel nests its own class
 * of the same name, which lacks strSize.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class PosterConfigInfo implements Serializable {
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

    /**
     * 字体大小
     */
    public int strSize;
}
