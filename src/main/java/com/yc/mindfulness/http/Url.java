/*
 * Builds both endpoint URLs once, from the mindfulness.api system property or its default base.
 */
package com.yc.mindfulness.http;

public class Url {
    protected final static String ip = System.getProperty("mindfulness.api", "https://api.example/api/v1/");

    public final static String znClass = ip+ "zn-class";
    public final static String znList = ip+ "zn-list";

}
