/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.entity;

public class User {
    public String photo;
    public String name;
    /**
     * VIP expiry, in milliseconds since the epoch; 0 for a user who never was VIP.
     */
    public long time;
}
