/*
 * Plain public holder; callers read and write both fields directly, with index meant to point into
 * mData.
 */
package com.yc.mindfulness.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a DetailsEntity list with an index into it; the list starts empty.
 */
public class DataListCacheEntity {
    public List<DetailsEntity> mData = new ArrayList<>();
    public int index;

}
