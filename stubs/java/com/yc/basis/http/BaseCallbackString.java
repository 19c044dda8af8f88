/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.http;

import org.json.JSONException;

/**
 * Gets the response body on the main thread; a JSONException thrown by success goes to failure.
 */
public abstract class BaseCallbackString {
    public abstract void success(String data) throws JSONException;

    public abstract void failure(String code, String msg);
}
