/*
 * Holds one image URL, set through the constructor; the field stays public and mutable.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class MineWall implements Serializable {
    public String imageUrl;

    public MineWall(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
