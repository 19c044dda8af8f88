/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.base.BasisApplication;
import com.yc.basis.entity.User;

/**
 * The signed-in user, the token and the ad switch, kept in SharedPreferences.
 */
public class SPUtils {
    private static SharedPreferences sp() {
        return BasisApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    /**
     * Signed in, and the user's VIP expiry lies in the future.
     */
    public static boolean isVip() {
        return isLogin() && getUser().time > System.currentTimeMillis();
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static User getUser() {
        User user = new User();
        user.name = sp().getString("user_name", "");
        user.photo = sp().getString("user_photo", "");
        user.time = sp().getLong("user_time", 0);
        return user;
    }

    public static void setUser(User user) {
        sp().edit().putString("user_name", user.name).putString("user_photo", user.photo)
                .putLong("user_time", user.time).apply();
    }

    public static boolean getAd() {
        return sp().getBoolean("ad", true);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }
}
