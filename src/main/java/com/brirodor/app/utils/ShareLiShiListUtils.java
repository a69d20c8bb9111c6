/*
 * Persists lists of strings as JSON text in SharedCacheUtils under a key the caller chooses, and
 * reads them back. Removing matching entries loads the whole list, filters it and rewrites it.
 */
package com.brirodor.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 非传统类历史数据存储任务
 * 与SharedCacheUtils 工具使用
 */
public class ShareLiShiListUtils {
    public static final String LIST = "list";

    public static void setData(String key,List<String> list) {
        // A null list writes nothing, so any earlier value for this key stays in place.
        if (list == null) {
            return;
        }
        SharedCacheUtils.put(key, new Gson().toJson(list));
    }

    public static void clearData(String key) {
        // getDataList treats an empty stored value the same as a missing key, so after this call
        // it returns an empty list.
        SharedCacheUtils.put(key, "");
    }
    public static List<String> getDataList(String key){
        String data = SharedCacheUtils.get(key, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            list = new Gson().fromJson(data,
                    new TypeToken<List<String>>() {
                    }.getType());
        }
        return list;
    }

    public static void cleanDataItem(String key,String path){
       List<String> list = getDataList(key);
       if(null!=list && list.size()>0){
           for (int i = 0; i<list.size();i++){
               String data = list.get(i);
               if(TextUtils.equals(data,path)){
                   // Decrementing i after a removal rechecks the element that shifted into this
                   // slot. For [a, b, b] with b removed, index 1 is checked twice, so both copies
                   // go.
                   list.remove(i--);
               }
           }
           setData(key, list);
       }
    }

}
