/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.http;

public interface BaseDownloadCallBack {
    void success(String path);

    void failed();

    void progress(int progress);
}
