/*
 * Media kind; DetailsEntity.getTypeState() maps Video to 1, anything else to 2.
 */
package com.yc.mindfulness.entity;

public enum  DataTypeEnum{
    Video,Audio
}
