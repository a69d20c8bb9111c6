package com.brirodor.app.utils;

import android.content.Context;

import com.brirodor.app.ui.entity.JsonBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the province/city/district file from assets (province.json) and parses it.
 */
public class GetJsonDataUtil {

    /** The whole text of an assets file, or "" when it cannot be read. */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /** Provinces, each with its cities and their districts; empty when the text is not valid. */
    public static ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> list = null;
        try {
            list = new Gson().fromJson(result, new TypeToken<ArrayList<JsonBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<JsonBean>() : list;
    }
}
