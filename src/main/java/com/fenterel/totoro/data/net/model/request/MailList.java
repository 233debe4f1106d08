/*
 * Holds a name, an id, a version and five separate mobile fields, mobile1 to mobile5, with no list
 * or count.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class MailList implements Serializable{

    public String name;
    public String id;
    public String mobile1;
    public String mobile2;
    public String mobile3;
    public String mobile4;
    public String mobile5;
    public String version;
}
