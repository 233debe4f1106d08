/*
 * Groups two PosterConfigInfo values, code_scope and str_scope, with the code_url, share_pic and
 * str_desc strings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class SignShare implements Serializable {

    public PosterConfigInfo code_scope;
    public PosterConfigInfo str_scope;
    public String code_url;
    public String share_pic;
    public String str_desc;

}
