/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.utils;

import java.io.File;

import com.yc.basis.base.BasisApplication;

public class File10Util {
    /**
     * The path of name in the folder dir of the app's files, which is made when missing.
     */
    public static String getFilePath(String dir, String name) {
        File folder = new File(BasisApplication.context.getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, name).getPath();
    }
}
