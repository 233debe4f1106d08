/*
 * Describes a jump target as an int type code, an id and a description, with two named codes for
 * the type field.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;

/**
 * 帖子内容跳转类型，跳转的对象的id
 *
 */
public class IntentType implements Serializable {

    public static final int SQUARE_TYPE = 1;//1  广场内跳转
    public static final int USER_TYPE = 2;//2  个人信息跳转

    /**
     * An unset type reads as 0, which matches neither SQUARE_TYPE nor USER_TYPE.
     */
    public int type;
    public long id;
    public String desc;

    @Override
    public String toString() {
        return "IntentType{" +
                "type=" + type +
                ", id=" + id +
                ", desc='" + desc + '\'' +
                '}';
    }
}
