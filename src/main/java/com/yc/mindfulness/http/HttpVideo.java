/*
 * Makes sure each white-noise file named in VideoUtils exists under the sleepVideo folder,
 * downloading it from the base address when it does not. An instance collects the missing names
 * when built, and startLoad starts one download per name. Each success shrinks that list until it
 * is empty, and only then does the listener hear success. loadOne is a separate static path for a
 * single file that answers with a local path.
 */
package com.yc.mindfulness.http;

import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.MyLog;
import com.yc.mindfulness.utils.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HttpVideo {
    /**
     * Names still to fetch. The constructor fills it and download successes drain it, so the call
     * order is: construct, setHttpListener, startLoad.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Base of every download address. When the mindfulness.media system property is set, its value
     * replaces the default.
     */
    private static String httpIp = System.getProperty("mindfulness.media", "https://media.example/sleep/");
    /**
     * Folder name passed to File10Util, both for the existence check and for saving downloads.
     */
    private static String dirName = "sleepVideo";

    /**
     * Queues every VideoUtils.map value whose local file is absent; the map keys themselves are
     * not used.
     */
    public HttpVideo(){
        VideoUtils videoUtils = new VideoUtils();
        for (String key : videoUtils.map.keySet()) {
            add(videoUtils.map.get(key));
        }
    }

    /**
     * An empty path and a path with no file on disk both count as missing.
     */
    private void add(String url){
        String path = File10Util.getFilePath(dirName,url);
        if(DataUtils.isEmpty(path)){
            urls.add(url);
        }else{
            File file = new File(path);
            if(!file.exists()){
                urls.add(url);
            }
        }
    }

    /**
     * With nothing queued, success fires at once with an empty string, so setHttpListener must be
     * called before this.
     */
    public void startLoad(){
        if(urls.size() > 0){
            // Starts one download per queued name. The list itself only shrinks in the success
            // callback.
            for (int i = 0; i < urls.size(); i++) {
                downFile(urls.get(i));
            }
        }else{
            httpListener.success("");
        }
    }

    /**
     * The request goes to httpIp plus the name and is saved under sleepVideo with that same name.
     */
    private void downFile(final String name){
        OkhttpManager.getInstance().downFile(httpIp+name, dirName, name, new BaseDownloadCallBack() {
            @Override
            public void success(String url) {
                MyLog.i("下载成功  "+url);
                // Each finished name leaves the queue; the listener hears success only once the
                // queue is empty.
                urls.remove(name);
                // With three names queued, the first two successes leave 2 and then 1 entries.
                // Only the third brings the size to 0 and calls success.
                if(urls.size()<=0){
                    httpListener.success("");
                }
            }

            @Override
            public void failed() {
                MyLog.e("下载失败  ");
                // A failure reaches the listener; the name stays queued for the next start.
                httpListener.error("下载失败");
            }

            @Override
            public void progress(int progress) {
            }
        });
    }

    private BaseHttpListener httpListener;
    public void setHttpListener(BaseHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    /**
     * Reports the cached path at once when the file exists; otherwise downloads and reports the
     * callback's path or an error.
     */
    public static void loadOne(String name,BaseHttpListener listener){
        // Same missing-file test as add: an empty path or an absent file both lead to a download.
        String path = File10Util.getFilePath(dirName,name);
        if(DataUtils.isEmpty(path)){
            load(name,listener);
        }else{
            File file = new File(path);
            if(!file.exists()){
                load(name,listener);
            }else{
                listener.success(path);
            }
        }
    }

    /**
     * Unlike downFile, this keeps no queue and needs no instance; it answers the caller's own
     * listener.
     */
    private static void load(final String name, final BaseHttpListener listener){
        OkhttpManager.getInstance().downFile(httpIp+name, dirName, name, new BaseDownloadCallBack() {
            @Override
            public void success(String url) {
                MyLog.i("下载成功  "+url);
                // Passes on the path the download callback gives, whereas loadOne's cached branch
                // passes the File10Util path.
                listener.success(url);
            }

            @Override
            public void failed() {
                MyLog.e("下载失败  ");
                listener.error("下载失败");
            }

            @Override
            public void progress(int progress) {
            }
        });
    }

}
