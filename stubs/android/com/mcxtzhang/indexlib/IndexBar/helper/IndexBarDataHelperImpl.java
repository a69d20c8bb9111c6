// Stand-in for mcxtzhang IndexBar (not served): gives items their index letter (the first letter
// of the target's pinyin, A-Z, else "#") and sorts them by letter ("#" last), then in Chinese
// collation order. Letters and order come from the platform's ICU Chinese alphabetic index.
package com.mcxtzhang.indexlib.IndexBar.helper;

import android.icu.text.AlphabeticIndex;
import android.icu.text.Collator;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexBarDataHelperImpl {
    private static AlphabeticIndex.ImmutableIndex<Object> index;

    private static String letterOf(String target) {
        if (target == null || target.isEmpty()) {
            return "#";
        }
        if (index == null) {
            index = new AlphabeticIndex<Object>(Locale.CHINESE).buildImmutableIndex();
        }
        String label = index.getBucket(index.getBucketIndex(target)).getLabel();
        return label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z' ? label : "#";
    }

    /** Sets the index letter of every item that takes it from its target. */
    public IndexBarDataHelperImpl fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
        if (datas != null) {
            for (BaseIndexPinyinBean bean : datas) {
                if (bean.isNeedToPinyin()) {
                    bean.setBaseIndexTag(letterOf(bean.getTarget()));
                }
            }
        }
        return this;
    }

    public IndexBarDataHelperImpl sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        fillInexTag(datas);
        final Collator collator = Collator.getInstance(Locale.CHINESE);
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                String ta = String.valueOf(a.getBaseIndexTag());
                String tb = String.valueOf(b.getBaseIndexTag());
                if (!ta.equals(tb)) {
                    return "#".equals(ta) ? 1 : "#".equals(tb) ? -1 : ta.compareTo(tb);
                }
                return collator.compare(String.valueOf(a.getTarget()), String.valueOf(b.getTarget()));
            }
        });
        return this;
    }
}
