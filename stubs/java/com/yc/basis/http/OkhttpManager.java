/*
 * Stand-in for the maker's base library com.yc.basis (not served): only the members this app calls.
 */
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.File10Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Every answer comes back on the main thread through handler.
 */
public class OkhttpManager {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    private static OkhttpManager instance;
    public final OkHttpClient client = new OkHttpClient();

    public static synchronized OkhttpManager getInstance() {
        if (instance == null) instance = new OkhttpManager();
        return instance;
    }

    public void post(String url, RequestBody body, BaseCallbackString callback) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.failure("-1", "网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String code = String.valueOf(response.code());
                String data = response.body().string();
                handler.post(() -> {
                    if (!response.isSuccessful()) {
                        callback.failure(code, "请求失败 " + code);
                        return;
                    }
                    try {
                        callback.success(data);
                    } catch (JSONException e) {
                        callback.failure(code, "数据解析错误");
                    }
                });
            }
        });
    }

    /**
     * Saves the file as File10Util.getFilePath(dir, name); a partial file is never left under that name.
     */
    public void downFile(String url, String dir, String name, BaseDownloadCallBack callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(callback::failed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(File10Util.getFilePath(dir, name));
                File part = new File(file.getPath() + ".part");
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    long total = r.body().contentLength();
                    try (InputStream in = r.body().byteStream(); OutputStream out = Files.newOutputStream(part.toPath())) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; done += n) {
                            out.write(buffer, 0, n);
                            if (total > 0) {
                                int p = (int) ((done + n) * 100 / total);
                                handler.post(() -> callback.progress(p));
                            }
                        }
                    }
                    if (!part.renameTo(file)) throw new IOException("rename " + part);
                    handler.post(() -> callback.success(file.getPath()));
                } catch (IOException e) {
                    part.delete();
                    handler.post(callback::failed);
                }
            }
        });
    }
}
