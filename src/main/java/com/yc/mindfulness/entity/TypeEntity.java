/*
 * Describes one selectable sound item: display name, optional asmrName, an audio source given
 * either as resource id ypId or as URL ypUrl, an icon resource, an item type, a volume yl starting
 * at 0.5, and VIP and selection flags. The constructors differ only in which source they set, and
 * the other source stays 0 or null.
 */
package com.yc.mindfulness.entity;

public class TypeEntity {
    public String name;
    public String asmrName;
    public int ypId;
    public String ypUrl;
    public float yl = 0.5f;
    public int icon;
    public int typeItem;
    public boolean isVip;

    public boolean isSelect;

    public TypeEntity() {
    }

    public TypeEntity(String name, int ypId, int icon,int typeItem) {
        this.name = name;
        this.ypId = ypId;
        this.icon = icon;
        this.typeItem = typeItem;
    }

    public TypeEntity(String name, String ypUrl,  int icon,int typeItem) {
        this.name = name;
        this.ypUrl = ypUrl;
        this.icon = icon;
        this.typeItem = typeItem;
    }

    public TypeEntity(String name,String asmrName, String ypUrl,  int icon,int typeItem) {
        this.asmrName = asmrName;
        this.name = name;
        this.ypUrl = ypUrl;
        this.icon = icon;
        this.typeItem = typeItem;
    }
}
