/*
 * Pages by page number and row count; both are primitive ints, so neither can be left unset.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class SquarePageBody implements Serializable {
    public int page;
    public int rows;

    public SquarePageBody(int page, int rows) {
        this.page = page;
        this.rows = rows;
    }
}
