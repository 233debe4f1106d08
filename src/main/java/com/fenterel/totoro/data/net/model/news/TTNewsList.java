/*
 * Models a news list result. The top level holds ret, msg, has_more and req_id as BaseNewsResponse
 * does, but keeps its items as a List of Data. Each Data entry describes one article through
 * counts, flags, URLs, a publisher UserInfoBean and three kinds of image description. The three
 * image beans have the same shape: uri, url, width, height and a list of url-only entries. Each
 * declares its own nested URL class, so they are not interchangeable types.
 */
package com.fenterel.totoro.data.net.model.news;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TTNewsList implements Serializable {

    public long ret;
    public String msg;
    public boolean has_more;
    public String req_id;
    public List<Data> data;

    public static class Data implements Serializable {

        /**
         * The JSON key is abstract, which is a Java keyword, so Gson's SerializedName maps that
         * key onto the field abstractX.
         */
        @SerializedName("abstract")
        public String abstractX;
        public int article_type;
        public String article_url;
        public int ban_comment;
        public int bury_count;
        public int comment_count;
        public boolean has_gallery;
        public int publish_time;
        public List<CoverImageListBean> cover_image_list;
        public int cover_mode;
        public int digg_count;
        public List<FilterWordsBean> filter_words;
        public long group_id;
        public int group_source;
        public boolean has_video;
        public String share_url;
        public String source;
        public String title;
        public String tag;
        public int tip;
        public int video_duration;
        public String video_id;
        public int video_watch_count;
        public List<LargeImageListBean> large_image_list;
        public MiddleImageBean middle_image;
        public UserInfoBean user_info;
        public long behot_time;
        public long ad_id;
        public int cell_type;
        public long item_id;
        public String url;

        /**
         * One entry of cover_image_list; url_list holds further URLs, each wrapped in a one-field
         * object rather than given as a plain string.
         */
        public static class CoverImageListBean implements Serializable{

            public String uri;
            public String url;
            public int width;
            public int height;
            public List<UrlListBeanX> url_list;

            public static class UrlListBeanX implements Serializable{

                public String url;
            }
        }

        /**
         * Entries of filter_words; id is a String here, unlike the numeric ids elsewhere in Data.
         */
        public static class FilterWordsBean implements Serializable{

            public String id;
            public String name;
            public boolean is_selected;
        }

        /**
         * middle_image is a single object, while cover_image_list and large_image_list are lists.
         */
        public static class MiddleImageBean implements Serializable{

            public String uri;
            public String url;
            public int width;
            public int height;
            public List<UrlListBean> url_list;

            public static class UrlListBean implements Serializable{

                public String url;
            }
        }

        /**
         * Publisher details; media_id and user_id are longs, and follower_count is an int.
         */
        public static class UserInfoBean implements Serializable{

            public String avatar_url;
            public String description;
            public boolean follow;
            public int follower_count;
            public String home_page;
            public long media_id;
            public String name;
            public long user_id;
        }

        /**
         * Has the same fields as the other image beans, but its URL entries use the separate class
         * UrlListBeanXX.
         */
        public static class LargeImageListBean implements Serializable{

            public String uri;
            public String url;
            public int width;
            public int height;
            public List<UrlListBeanXX> url_list;

            public static class UrlListBeanXX implements Serializable{

                public String url;
            }
        }
    }
}
