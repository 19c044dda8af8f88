/*
 * Holds a duration as hours, minutes and seconds, all starting at zero.
 */
package com.yc.mindfulness.entity;

public class TimingEntity {
    public int hour = 0;
    public int minute = 0;
    public int second = 0;
}
