/*
 * EventBus notice telling screens to refresh; PlayService posts only the updateUi flag.
 */
package com.yc.mindfulness.service;

public class PlayUpdateUIEvent {
    public static String updateUi = "更新ui";
    public static String goneBar = "隐藏bar进度条";
    public static String showBar = "显示bar进度条";

    public String flag;
    public PlayUpdateUIEvent(String flag) {
        this.flag = flag;
    }
}
