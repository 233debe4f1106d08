/*
 * Event carrying a comment's type and typeId, a nickname, oUid, and a boxed rId that may be null.
 */
package com.fenterel.totoro.event.model;

import java.io.Serializable;

public class SquareCommentEvent implements Serializable {
    public int type;
    public long typeId;
    public String nickName;
    public long oUid;
    public Long rId;

    public SquareCommentEvent(int type, long typeId, String nickName, long oUid, Long rId) {
        this.type = type;
        this.typeId = typeId;
        this.nickName = nickName;
        this.oUid = oUid;
        this.rId = rId;
    }
}
