package com.brirodor.app.ui.entity;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import java.util.List;

/**
 * Header row of the city list: a group of cities shown under its own title and index-bar tag.
 */
public class CityHeaderBean extends BaseIndexPinyinBean {
    private List<String> cityList;
    private String suspensionTag;

    public CityHeaderBean(List<String> cityList, String suspensionTag, String indexBarTag) {
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    // Header rows keep their given tag instead of one derived from pinyin.
    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getTarget() {
        return null;
    }

    public List<String> getCityList() {
        return cityList;
    }

    public String getSuspensionTag() {
        return suspensionTag;
    }
}
