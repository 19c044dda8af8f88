/*
 * EventBus message with one flag; close is its sole predefined value.
 */
package com.yc.mindfulness.entity;

public class CloseEvent {
    public static final String close = "关闭白噪音的播放";
    public String flag;
    public CloseEvent(String flag) {
        this.flag = flag;
    }
}
