/*
 * Holds one page of posts and its int page number, which defaults to 0.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

public class SquarePostListBean implements Serializable{

    public List<SquarePostBean> list;
    public int pagenum;
}
