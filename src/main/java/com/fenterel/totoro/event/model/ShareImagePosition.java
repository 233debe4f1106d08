package com.fenterel.totoro.event.model;

import java.io.Serializable;

/**
 * Serializable pair of a row index in a list and an image index within that row.
 */
public class ShareImagePosition implements Serializable{

    private int listPosition;
    private int imagePosition;

    public ShareImagePosition(int listPosition, int imagePosition) {
        this.listPosition = listPosition;
        this.imagePosition = imagePosition;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }
}
