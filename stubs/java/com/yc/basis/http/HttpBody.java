/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.http;

import okhttp3.FormBody;

public class HttpBody {
    private final FormBody.Builder builder = new FormBody.Builder();

    public void add(String key, Object value) {
        builder.add(key, String.valueOf(value));
    }

    public FormBody build() {
        return builder.build();
    }
}
