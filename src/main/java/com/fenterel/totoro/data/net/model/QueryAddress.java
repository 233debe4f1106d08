/*
 * A postal contact: name, phone number and address, all strings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class QueryAddress implements Serializable {
    public String name;
    public String phone;
    public String address;
}
