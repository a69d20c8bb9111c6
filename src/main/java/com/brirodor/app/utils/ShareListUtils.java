/*
 * Caches two pieces of form state as JSON in SharedCacheUtils under fixed keys: a list of
 * personnel entries under ADD_SERVICE and one staff bean under EDIT_STAFF. When a key holds
 * nothing, its getter returns an empty list or a default-constructed bean. remove() drops both
 * keys together.
 */
package com.brirodor.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.ui.entity.OrderAddArrangEntity;
import com.brirodor.app.ui.entity.StaffInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似列表数据存储任务
 * 与SharedCacheUtils 工具使用
 */
public class ShareListUtils {
    //添加服务列表数据
    public static void setAddServiceListData(List<OrderAddArrangEntity.PersonnelEntity> list) {
        // A null or empty list is not written, so an earlier stored list survives this call;
        // remove() is the way to clear it.
        if (list == null || list.size() <= 0) {
            return;
        }
        SharedCacheUtils.put("ADD_SERVICE", new Gson().toJson(list));

    }
    public static List<OrderAddArrangEntity.PersonnelEntity> getServiceList() {
        String data = SharedCacheUtils.get("ADD_SERVICE", "");
        List<OrderAddArrangEntity.PersonnelEntity> list = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            list = new Gson().fromJson(data,
                    new TypeToken<List<OrderAddArrangEntity.PersonnelEntity>>() {
                    }.getType());
        }
        return list;
    }

    //人员信息列表数据
    public static void setEditStaffData(StaffInfoEntity.StaffInfoBean entity) {
        if (entity == null) {
            return;
        }
        SharedCacheUtils.put("EDIT_STAFF", new Gson().toJson(entity));
    }
    //人员信息列表数据
    public static StaffInfoEntity.StaffInfoBean getEditStaffData() {
        String staffData = SharedCacheUtils.get("EDIT_STAFF", "");
        // Starting from a new bean means the getter returns a default object instead of null when
        // nothing has been cached.
        StaffInfoEntity.StaffInfoBean entity = new StaffInfoEntity.StaffInfoBean();
        if (!TextUtils.isEmpty(staffData)) {
            entity = new Gson().fromJson(staffData,
                    new TypeToken<StaffInfoEntity.StaffInfoBean>() {
                    }.getType());
        }
        return entity;
    }


    public static void  remove(){
        SharedCacheUtils.remove("ADD_SERVICE");
        SharedCacheUtils.remove("EDIT_STAFF");
    }
}
