/*
 * Wraps two list endpoints. Each method posts a form body through the shared OkhttpManager and
 * parses the JSON reply into an entity list. It then hands the list to the caller's
 * BaseHttpListener. A failure shows a toast and then calls listener.error with the message, and
 * znList sends a reply that has no info through that same failure path. Both methods return at
 * once, and results arrive only through the listener.
 */
package com.yc.mindfulness.http.response;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;
import com.yc.mindfulness.entity.DataEntity;
import com.yc.mindfulness.entity.DataTypeEnum;
import com.yc.mindfulness.entity.DetailsEntity;
import com.yc.mindfulness.http.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpData {

    //获取知念列表
    public static void znClass(int pageIndex, final BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        // The category request always sends pid 1 along with the caller's page index.
        body.add("pid","1");
        body.add("page",pageIndex);
        OkhttpManager.getInstance().post(Url.znClass, body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                List<DataEntity> mData = new ArrayList<>();
                // getJSONArray throws JSONException when data is absent, and success is declared
                // to throw it; an empty array gives an empty list to listener.success.
                JSONArray jsonArray = json.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    DataEntity entity = new DataEntity();
                    entity.id = DataUtils.getString(obj, "id");
                    entity.photo = DataUtils.getString(obj, "image");
                    // A status of 1 marks a VIP category, and any other value counts as free.
                    entity.isVip = DataUtils.getInt(obj, "status") == 1;
                    entity.name = DataUtils.getString(obj, "name");
                    entity.count = DataUtils.getInt(obj, "count");
                    mData.add(entity);
                }

                listener.success(mData);
            }

            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

    //知念详情
    public static void znList(String id, int pageIndex, final DataTypeEnum type,final String photo,final BaseHttpListener listener){
        HttpBody body = new HttpBody();
        body.add("class_id",id);
        body.add("page",pageIndex);
        OkhttpManager.getInstance().post(Url.znList, body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                // A reply whose info is reported null by DataUtils.isNull goes to failure with an
                // empty code instead of success.
                if(!DataUtils.isNull(json,"info")){
                    JSONObject info = json.getJSONObject("info");
                    List<DetailsEntity> mData = new ArrayList<>();
                    // Items sit under info.data, one level deeper than the data array in znClass.
                    JSONArray jsonArray = info.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DetailsEntity entity = new DetailsEntity();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        entity.name = DataUtils.getString(obj, "title");
                        entity.desc = DataUtils.getString(obj, "");
                        entity.url = DataUtils.getString(obj, "url");
                        // The status is copied unchanged, and PlayService treats 1 as VIP-only
                        // before it loads url.
                        entity.status = DataUtils.getInt(obj, "status");
                        entity.id = DataUtils.getInt(obj, "id");
                        // The reply items are not read for an image or media type, so every item
                        // gets the caller's photo and type; getTypeState() later maps Video to 1
                        // and anything else to 2.
                        entity.photo = photo;
                        entity.type = type;
                        mData.add(entity);
                    }
                    listener.success(mData);
                }else{
                    // This calls the callback's own failure method, so the toast and
                    // listener.error happen exactly as in the failure method below.
                    failure("","获取详情数据错误");
                }
            }

            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

}
