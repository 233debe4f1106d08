package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * Detail payload for one channel app; nested types must stay Serializable too.
 */
public class ChannelApkDetailInfo implements Serializable {
    public String description; // 应用详情-主页
    public String tagline; // 应用详情内介绍
    public Icons icons; // 应用详情图标内容
    public Screenshots screenshots; // 应用详情
    public List<ApkSize> apks; // 应用大小
    public long downloadCount; // 应用下载量
    public long installedCount; // 应用安装量
    public long likesCount; // 应用点赞量
    public String title; // 应用标题
    public String packageName; // 应用包名

}
