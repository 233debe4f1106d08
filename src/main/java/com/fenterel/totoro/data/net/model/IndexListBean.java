/*
 * Serializable home-page index payload grouping four lists: task categories, recommended tasks
 * from TasksListBean.TasksList, quick entries and banners. Catgegories, Quicks and Banners are
 * non-static inner classes, so each instance keeps a reference to an enclosing IndexListBean and
 * cannot be created without one.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class IndexListBean implements Serializable {

    /**
     * catgegories : [{"condition":"登录","desc":"需要下载app并注册登录","id":31,"need":{"type":"awake"},"order":0,"title":"下载app","type":1},{"condition":"关注","desc":"可同步免费下载电影","id":31,"need":{"type":"awake"},"order":0,"title":"微信关注","type":1},{"condition":"提交","desc":"需要提供手机号","id":31,"need":{"type":"awake"},"order":0,"title":"提交领取","type":1}]
     * recommends : [{"need":{"state":2,"type":"register"},"stoptime":1466064463000,"task_id":117,"title":"配字拉新","unit_price":100},{"need":{"state":2,"type":"register"},"stoptime":1465803600000,"task_id":119,"title":"拉新2","unit_price":3700}]
     * quicks : [{"desc":"新用户立赚50","event_type":1,"event_value":"1","id":"1","title":"万豆夹"}]
     * banners : [{"desc":"论坛","event_type":1,"event_value":"1","id":"1","title":"论坛"}]
     */

    public List<Catgegories> catgegories;
    public List<TasksListBean.TasksList> recommends;
    public List<Quicks> quicks;
    public List<Banners> banners;

    public  class Catgegories implements Serializable {
        /**
         * condition : 登录
         * desc : 需要下载app并注册登录
         * id : 31
         * need : {"type":"awake"}
         * order : 0
         * title : 下载app
         * type : 1
         */
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;

        public String desc;
        public String id;
        public String image;
        /**
         * subType and type are plain ints. The class offers ZERO to THREE as named values, but no
         * code here ties them to either field.
         */
        public int subType;
        public String title;
        public int type;
    }

    public  class Quicks implements Serializable {
        /**
         * desc : 新用户立赚50
         * event_type : 1
         * event_value : 1
         * id : 1
         * title : 万豆夹
         */

        public String desc;
        public int event_type;
        /**
         * event_value is a String here, although the sample data shows numeric text such as "1".
         */
        public String event_value;
        public String id;
        public String image;
        public String title;
    }

    /**
     * Banners has the same six fields as Quicks but is a separate type, so a change to one is not
     * reflected in the other.
     */
    public  class Banners implements Serializable {
        /**
         * desc : 论坛
         * event_type : 1
         * event_value : 1
         * id : 1
         * title : 论坛
         */

        public String desc;
        public int event_type;
        public String event_value;
        public String id;
        public String image;
        public String title;
    }
}
