/*
 * Turns a JSON object string into a HashMap keyed by its top-level names, with each value kept
 * either as a plain string or as a list of WageTwoEntity parsed with Gson. Both methods are
 * independent static helpers that share no state. Each returns null instead of throwing when the
 * text is not a valid JSON object, and "{}" gives an empty map.
 */
package com.brirodor.app.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.ui.entity.WageTwoEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMap {
    public static Map<String,String> getMap(String jsonString){
        JSONObject jsonObject;
        Map<String, String>valueMap=null;
        try {
            jsonObject=new JSONObject(jsonString);
            Iterator<String> keyIter= jsonObject.keys();
            String key;
            String value ;
            valueMap =new HashMap<>();
            while (  keyIter.hasNext()){
                key= keyIter.next();
                // The cast assumes every value is a JSON string, and only JSONException is caught,
                // so a number or nested value makes the cast throw out of the method.
                value = (String)  jsonObject.get(key);
                valueMap.put(key,value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return valueMap;
    }

    public static Map<String, List<WageTwoEntity>> getWageMap(String jsonString){
        JSONObject jsonObject;
        Map<String,  List<WageTwoEntity>>valueMap=null;
        try {
            jsonObject=new JSONObject(jsonString);
            Iterator<String> keyIter= jsonObject.keys();
            String key;
            valueMap =new HashMap<>();
            while (  keyIter.hasNext()){
                key= keyIter.next();
                // For an array value getString returns its raw JSON text, e.g. [{...},{...}],
                // which Gson then parses into a two-element list for that key.
                String categorys = jsonObject.getString(key);
                List<WageTwoEntity> categoryList = new Gson().fromJson(categorys, new TypeToken<List<WageTwoEntity>>() {
                }.getType());
                valueMap.put(key,categoryList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return valueMap;
    }
}
