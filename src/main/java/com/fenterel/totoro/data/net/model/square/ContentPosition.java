/*
 * Marks a span of post text by start and end index and carries the jump target for that span.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;

/**
 * 帖子内容内跳转类型
 *
 */
public class ContentPosition implements Serializable {

    public int startIndex;//开始的位置
    public int endIndex;//结束的位置
    //跳转id
    public IntentType intentType;

    /**
     * Nests the target's own toString, e.g. ContentPosition{startIndex=2, endIndex=5,
     * intentType=IntentType{type=1, id=7, desc='x'}}; a null target prints as null.
     */
    @Override
    public String toString() {
        return "ContentPosition{" +
                "startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                ", intentType=" + intentType +
                '}';
    }
}
