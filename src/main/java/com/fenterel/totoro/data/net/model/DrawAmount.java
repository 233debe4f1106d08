/*
 * Serializable draw result with integral counts, display strings, an award list, a code URL and
 * three PosterConfigInfo blocks.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class DrawAmount implements Serializable{

    public int draw_integral;
    public int integral;
    public String show_str;
    public String flaunt_pic;
    public List<String> award_list;
    public String code_url;
    public PosterConfigInfo str_scope;
    public PosterConfigInfo integral_scope;
    public PosterConfigInfo code_scope;
}
