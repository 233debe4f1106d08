/*
 * Holds a type and an id as boxed Integers, so either one may be null.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class IncomeListBody implements Serializable {
    private Integer type;
    private Integer id;

    public IncomeListBody(Integer type, Integer id) {
        this.type = type;
        this.id = id;
    }
}
