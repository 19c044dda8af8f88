/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.yc.basis.R;

import java.io.IOException;

import com.yc.basis.http.OkhttpManager;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Images: a resource at once, a URL through OkHttp and BitmapFactory after its placeholder.
 */
public class GlideUtil {
    public interface BitmapListener {
        void bitmap(Bitmap bitmap);
    }

    /**
     * Decodes the URL's image off the main thread; the listener hears only a decoded image.
     */
    public static void getBitmap(String url, BitmapListener listener) {
        if (DataUtils.isEmpty(url)) return;
        new Thread(() -> {
            try (Response response = OkhttpManager.getInstance().client.newCall(new Request.Builder().url(url).build()).execute()) {
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap != null) listener.bitmap(bitmap);
            } catch (IOException | IllegalArgumentException e) {
                MyLog.e("图片加载失败 " + url);
            }
        }).start();
    }

    private static void load(String url, int placeholder, ImageView view) {
        view.setImageResource(placeholder);
        view.setTag(url);
        getBitmap(url, bitmap -> OkhttpManager.handler.post(() -> {
            if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
        }));
    }

    public static void filletPhoto(String url, int placeholder, ImageView view, int radius) {
        int px = DeviceUtils.dip2px(radius);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), px);
            }
        });
        view.setClipToOutline(true);
        load(url, placeholder, view);
    }

    public static void userPhoto(String url, ImageView view) {
        load(url, R.drawable.user_default, view);
    }

    public static void loadImage(int resId, ImageView view) {
        view.setImageResource(resId);
    }

    public static void loadImageGif(int resId, ImageView view) {
        view.setImageResource(resId);
    }
}
