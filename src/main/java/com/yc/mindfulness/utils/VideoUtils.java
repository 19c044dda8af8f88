/*
 * Fills an insertion-ordered map from each white-noise display name to its mp3 file name. That
 * file name is used both on the media server and in the local sleepVideo folder. getUrl returns
 * the bare file name, not a full address, and null for an unknown name. HttpVideo walks the values
 * in the order they are put here.
 */
package com.yc.mindfulness.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * White-noise sounds: the name shown in TwoFragment (strings one_1..one_61) to its file on the
 * media server, named after the sound's icon.
 */
public class VideoUtils {
    /**
     * Public and mutable. Every new VideoUtils builds its own copy, so changes to one instance do
     * not reach the others.
     */
    public Map<String, String> map = new LinkedHashMap<>();

    public VideoUtils() {
        // Display names are the keys and must stay unique; putting a name twice would keep only
        // the later file.
        map.put("海浪", "haiyang.mp3");
        map.put("湖泊", "hu.mp3");
        map.put("小溪", "xiaoxi.mp3");
        map.put("森林", "senlin.mp3");
        map.put("风吹树叶", "fcsy.mp3");
        map.put("微风", "feng.mp3");
        map.put("瀑布", "pubu.mp3");
        map.put("水滴", "shuidi.mp3");
        map.put("水下", "shuixia.mp3");
        map.put("乡村", "nongcun.mp3");
        map.put("草原", "caoyuan.mp3");
        map.put("篝火", "huo.mp3");
        map.put("鸟鸣", "niao.mp3");
        map.put("清晨鸟鸣", "niao2.mp3");
        map.put("林间鸟鸣", "niao3.mp3");
        map.put("海鸥", "haiou.mp3");
        map.put("青蛙", "qingwa.mp3");
        map.put("蟋蟀", "xishuai.mp3");
        map.put("猫咪呼噜", "maohulu.mp3");
        map.put("鲸鱼", "jingyu.mp3");
        map.put("猫头鹰", "mty.mp3");
        map.put("小雨", "xiaoyu.mp3");
        map.put("大雨", "dayu.mp3");
        map.put("雷声", "lei.mp3");
        map.put("雨落伞上", "ylss.mp3");
        map.put("雨打窗户", "ydch.mp3");
        map.put("落雪", "xue.mp3");
        map.put("雨落房顶", "ylfd.mp3");
        map.put("雨落帐篷", "ylzp.mp3");
        map.put("雨落水坑", "ylsk.mp3");
        map.put("火车", "huoche.mp3");
        map.put("汽车", "qiche.mp3");
        map.put("飞机", "feiji.mp3");
        map.put("咖啡厅", "kafeiting.mp3");
        map.put("人群", "renqun.mp3");
        map.put("心跳", "xinzang.mp3");
        map.put("工地", "gongdi.mp3");
        map.put("催眠曲", "cuimianqu.mp3");
        map.put("烘干机", "hongganji.mp3");
        map.put("吹风机", "chuifengji.mp3");
        map.put("吸尘器", "xichenqi.mp3");
        map.put("电扇", "dianshan.mp3");
        map.put("钟表", "zhongbiao.mp3");
        map.put("键盘", "jianpan.mp3");
        map.put("颂钵", "mingxiangbo.mp3");
        map.put("小提琴", "xiaotiqin.mp3");
        map.put("竖琴", "shuqin.mp3");
        map.put("风铃", "fengling.mp3");
        map.put("吉他", "jita.mp3");
        map.put("钢琴", "gangqin.mp3");
        map.put("长笛", "changdi.mp3");
        map.put("白噪声", "baizaosheng.mp3");
        map.put("褐噪声", "hezaosheng.mp3");
        map.put("粉噪声", "fenzaosheng.mp3");
    }

    public String getUrl(String name) {
        return map.get(name);
    }
}
