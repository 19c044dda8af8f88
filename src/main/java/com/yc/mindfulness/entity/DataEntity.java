package com.yc.mindfulness.entity;

/**
 * One row from the znClass response; isVip is true only when status equals 1.
 */
public class DataEntity {
    public String id; //id
    public String photo; //头像
    public String name; //名称
    public int count; //订阅人数
    public boolean isVip; //是否是VIP
}
