/*
 * Downloads the page at the given URL with Jsoup and searches its HTML for the first "var url =
 * '...'" assignment, then pulls a numeric item id out of that URL. It tries the id query parameter
 * first and falls back to the path of a mobile item URL. The id is returned in a map together with
 * a detail URL built on TMALL_DETAIL_URL_PREFIX. Status starts as success and is switched to error
 * when the id parameter is not numeric or neither strategy yields an id. Network and parse
 * failures from Jsoup propagate as exceptions.
 */
package com.fenterel.totoro.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemUrlParser {
    public static String TMALL_DETAIL_URL_PREFIX = "https://detail.tmall.com/item.htm?id=";
    public static String TAOBAO_ITEM_URL_PREFIX = "https://item.taobao.com/item.htm?";

    public static String MOBILE_ITEM_URL_PREFIX_HTTP = "http://a.m.taobao.com/i";
    public static String MOBILE_ITEM_URL_PREFIX_HTTPS = "https://a.m.taobao.com/i";

    public static String KEY_URL = "url";
    public static String KEY_ID = "id";
    public static String KEY_STATUS = "status";
    public static String VALUE_SUCCESS = "success";
    public static String VALUE_ERROR = "error";
    public static String KEY_MSG = "msg";

    public static Map<String,String> parseItemInfo(String url) throws Exception{
        Map<String, String> result = new HashMap<>();
        // 获取淘宝详情页面
        String content = org.jsoup.Jsoup.connect(url).get().toString();
        // 初始化变量
        String regex = "var url = '[\\w:/.\\?&=@%\\-]+';";
        String match = "";
        Boolean isSuccess = false;
        // 寻找id
        result.put(KEY_STATUS, VALUE_SUCCESS);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        if(matcher.find()){
            match = matcher.group();
            // Splits the matched line into query parameters on "?", "&" and the quotes; only the
            // first "id" parameter is used.
            String[] elements = match.split("\\?|&|'");
            for(String e : elements) {
                String[] s = e.split("=");
                if(s[0].equals(KEY_ID)) {
                    if(s[1].matches("\\d+")) {
                        result.put(KEY_ID, s[1]);
                        result.put(KEY_URL, TMALL_DETAIL_URL_PREFIX + s[1]);
                        isSuccess = true;
                    } else {
                        // A non-numeric id parameter returns at once, so the mobile-URL fallback
                        // below is not tried.
                        result.put(KEY_STATUS, VALUE_ERROR);
                        return result;
                    }
                    break;
                }
            }
        }
        if(!isSuccess) {
            // start is the opening quote, at index 10 of the match; end is searched from index 20,
            // so the quote found is the closing one.
            Integer start = match.indexOf("'");
            Integer end = match.indexOf("'", 20);
            String scriptUrl = match.substring(start+1, end);
            if(scriptUrl.startsWith(MOBILE_ITEM_URL_PREFIX_HTTPS)) {
                // The offset 24 is the length of MOBILE_ITEM_URL_PREFIX_HTTPS, so the id runs from
                // just after the prefix to the next dot: prefix + "123.htm" gives "123".
                String id = scriptUrl.substring(24, scriptUrl.indexOf(".", 24));
                result.put(KEY_ID, id);
                result.put(KEY_URL, TMALL_DETAIL_URL_PREFIX + id);
                isSuccess = true;
            } else if(scriptUrl.startsWith(MOBILE_ITEM_URL_PREFIX_HTTP)) {
                // The offset 23 is the length of MOBILE_ITEM_URL_PREFIX_HTTP, one shorter than the
                // https prefix; the id again ends at the next dot.
                String id = scriptUrl.substring(23, scriptUrl.indexOf(".", 23));
                result.put(KEY_ID, id);
                result.put(KEY_URL, TMALL_DETAIL_URL_PREFIX + id);
                isSuccess = true;
            }
        }
        if(!isSuccess) {
            result.put(KEY_STATUS, VALUE_ERROR);
        }

        return result;
    }

}
