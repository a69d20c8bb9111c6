/*
 * Supplies fixed option lists (service types, experience, marital status, yes/no, ethnic groups,
 * zodiac signs, education) and converts display labels to and from the codes they are stored as.
 * It also has small string helpers for masking phone numbers, joining lists and taking the last
 * path segment of a URL. Each list getter builds a new list on every call, so a caller that edits
 * its copy does not change what later callers receive.
 */
package com.brirodor.app.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StrUtils {
    /**
     * This is the source array for getMinZuList and holds 56 names. getMinZuList copies it into a
     * new ArrayList, so changes to the returned list never reach this array.
     */
    private final static String[] minZu =
            {"汉族", "壮族", "满族", "回族", "苗族", "维吾尔族", "土家族", "彝族",
                    "蒙古族", "藏族", "布依族", "侗族", "瑶族", "朝鲜族", "白族",
                    "哈尼族", "哈萨克族", "黎族", "傣族", "畲族", "傈僳族", "仡佬族",
                    "东乡族", "高山族", "拉祜族", "水族", "佤族", "纳西族", "羌族", "土族",
                    "仫佬族", "锡伯族", "柯尔克孜族", "达斡尔族", "景颇族", "毛南族",
                    "撒拉族", "布朗族", "塔吉克族", "阿昌族", "普米族", "鄂温克族",
                    "怒族", "京族", "基诺族", "德昂族", "保安族", "俄罗斯族", "裕固族",
                    "乌孜别克族", "门巴族", "鄂伦春族", "独龙族", "塔塔尔族", "赫哲族",
                    "珞巴族"};

    public static String getSex(String indexSex) {
        String sex = "";
        if (TextUtils.isEmpty(indexSex)) {
            return "";
        }
        // Only the codes 0 and 1 map to a label. Any other non-empty code falls through and
        // returns the empty string.
        switch (indexSex) {
            case "0":
                sex = "男";
                break;
            case "1":
                sex = "女";
                break;
        }
        return sex;
    }

    public static String getSexType(String sex) {
        String type = "0";
        // Empty input yields code 0, the same code as 男, while a non-empty label other than 男 or 女
        // yields the empty string. For example, getSexType(getSex("5")) returns "0", because
        // getSex gives the empty string for 5.
        if (TextUtils.isEmpty(sex)) {
            return "0";
        }
        switch (sex) {
            case "男":
                type = "0";
                break;
            case "女":
                type = "1";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    public static ArrayList<String> getBmTypeList() {
        ArrayList<String> bmTypeList = new ArrayList<>();
        bmTypeList.add("保姆");
        bmTypeList.add("钟点工");
        return bmTypeList;
    }

    public static ArrayList<String> getWorkList() {
        ArrayList<String> workList = new ArrayList<>();
        workList.add("一年以上工作经验");
        workList.add("二年以上工作经验");
        workList.add("三年以上工作经验");
        workList.add("四年以上工作经验");
        workList.add("五年以上工作经验以上");
        return workList;
    }

    public static ArrayList<String> getJZList() {
        ArrayList<String> workList = new ArrayList<>();
        workList.add("保洁");
        workList.add("保姆/钟点工");
        workList.add("月嫂/育儿嫂");
        return workList;
    }

    public static ArrayList<String> getJZAllList() {
        ArrayList<String> workList = new ArrayList<>();
        workList.add("保洁");
        workList.add("保姆");
        workList.add("钟点工");
        workList.add("月嫂");
        workList.add("育儿嫂");
        return workList;
    }

    /**
     * 招单类型
     *
     * @return
     */
    public static ArrayList<String> getZDGList() {
        ArrayList<String> workList = new ArrayList<>();
        workList.add("小时工");
        workList.add("长期工");
        return workList;
    }

    public static ArrayList<String> getHYList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("已婚");
        list.add("未婚");
        return list;
    }

    /**
     * @return 是/否 选项
     */
    public static ArrayList<String> getIsZhuCeList() {

        return new ArrayList<String>() {
            {
                add("是");
                add("否");
            }
        };
    }


    public static ArrayList<String> getMinZuList() {

        return new ArrayList<>(Arrays.asList(minZu));
    }

    /**
     * 获取族属相集合
     *
     * @return
     */
    public static ArrayList<String> getShuXiangList() {
        return new ArrayList<String>() {
            {
                add("鼠");
                add("牛");
                add("虎");
                add("兔");
                add("龙");
                add("蛇");
                add("马");
                add("羊");
                add("猴");
                add("鸡");
                add("狗");
                add("猪");
            }
        };
    }


    /**
     * 获取学历
     *
     * @return
     */
    public static ArrayList<String> getXueLiList() {

        return new ArrayList<String>() {
            {
                add("小学");
                add("初中");
                add("高中");
                add("大专");
                add("本科");
                add("研究生");
            }
        };
    }

    public static ArrayList<String> getYSList() {
        ArrayList<String> ysList = new ArrayList<>();
        ysList.add("月嫂");
        ysList.add("育儿嫂");
        return ysList;

    }

    public static String getJZType(String jzType) {
        String type = "";
        if (TextUtils.isEmpty(jzType)) {
            return "";
        }
        // These labels are the getJZList entries, each mapped to its index as a string: 保洁 to 0,
        // 保姆/钟点工 to 1 and 月嫂/育儿嫂 to 2. Any other label, such as 保姆 or 月嫂 from getJZAllList,
        // returns the empty string.
        switch (jzType) {
            case "保洁":
                type = "0";
                break;
            case "保姆/钟点工":
                type = "1";
                break;
            case "月嫂/育儿嫂":
                type = "2";
                break;
        }
        return type;
    }

    /**
     * 隐藏手机号中间四位
     *
     * @param phone
     * @return
     */
    public static String setHintMobile(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        } else {
            // The pattern matches eleven consecutive digits, keeps the first three and last four,
            // and masks the middle four, so 13812345678 becomes 138****5678. Input without eleven
            // consecutive digits comes back unchanged.
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
    }

    /**
     * List 转换string
     *
     * @param list      : 需要转换的list
     * @param separator : 每个元素之间的分隔符
     * @return ：拼接成功后的string字符串
     */
    public static String listToString(List list, char separator) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // A separator follows every element, including the last, and the final substring drops
            // that one trailing character. So [a, b] with ',' gives a,b, and an empty list gives
            // the empty string.
            str.append(list.get(i)).append(separator);
        }
        return str.length() == 0 ? "" : str.toString().substring(0, str.toString().length() - 1);
    }

    public static String getUrlKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Cuts off the query after the last ? and then keeps what follows the last /, so
        // h/p/a.jpg?x=1 gives a.jpg. When there is no /, lastIndexOf returns -1, so the whole base
        // is returned.
        int queryIndex = url.lastIndexOf("?");
        String baseUrl = queryIndex >= 0 ? url.substring(0, queryIndex) : url;
        String filename = baseUrl.substring(baseUrl.lastIndexOf("/") + 1);
        return filename;
    }

    /**
     * 原样返回url
     *
     * @param url
     * @return
     */
    public static String spiltString(String url) {
        return url;
    }
}
