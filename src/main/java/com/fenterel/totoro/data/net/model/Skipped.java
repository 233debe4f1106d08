/*
 * Response model extending BaseModel that adds a single skipped flag, which is false by default.
 */
package com.fenterel.totoro.data.net.model;

public class Skipped extends BaseModel {
    public boolean skipped;
}
