package com.yc.mindfulness.entity;

import java.io.Serializable;

public class DetailsEntity implements Serializable {
    public int id;
    public int pid;
    public String name; //名称
    public String desc; //简介
    public String url; //url
    public String photo; //音频图片
    public String time; //时长
    public int count; //订阅人数
    public int status; //0 免费 1VIP
    public String banner; //banner
    public DataTypeEnum type; //类型枚举

    /**
     * 获得type状态
     */
    public int getTypeState() {
        // Only Video gives 1; Audio and a null type both give 2.
        return type == DataTypeEnum.Video ? 1 : 2;
    }
}
