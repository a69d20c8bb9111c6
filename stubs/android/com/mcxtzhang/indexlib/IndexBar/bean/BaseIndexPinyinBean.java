// Stand-in for mcxtzhang IndexBar (not served): an item whose index letter comes from the pinyin
// of its target text (the IndexBar's data helper fills it in).
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    /** The text the index letter and the order come from. */
    public abstract String getTarget();

    /** False for items that keep the index tag they set themselves (headers). */
    public boolean isNeedToPinyin() {
        return true;
    }
}
