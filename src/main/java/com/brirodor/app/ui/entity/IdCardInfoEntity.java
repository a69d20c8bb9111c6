/*
 * Holds a flat set of string values that Gson fills from a JSON object whose keys are numbers
 * written as strings, each key bound to one field through @SerializedName. There is no logic: each
 * getter returns its field and each setter overwrites it with no check, trimming or conversion, so
 * whatever string Gson read, or null, passes through unchanged. The fields sit below the
 * accessors, which does not matter to Gson, since it binds by the annotated name and not by
 * declaration order.
 */
package com.brirodor.app.ui.entity;

import com.google.gson.annotations.SerializedName;

public class IdCardInfoEntity {
    /**
     * Gson matches the JSON key "1080" exactly, not the Java field name. A key absent from the
     * JSON leaves this field null, so callers of the getters should expect null.
     */
    @SerializedName("1080")
    private String name_1080;

    /**
     * Accessors come in get/set pairs, one pair per field. Gson does not use them, since by
     * default it reads and writes the private fields directly by reflection.
     */
    public String getName_1080() {
        return name_1080;
    }

    public void setName_1080(String name_1080) {
        this.name_1080 = name_1080;
    }

    public String getName_1081() {
        return name_1081;
    }

    public void setName_1081(String name_1081) {
        this.name_1081 = name_1081;
    }

    public String getName_1082() {
        return name_1082;
    }

    public void setName_1082(String name_1082) {
        this.name_1082 = name_1082;
    }

    public String getName_1083() {
        return name_1083;
    }

    public void setName_1083(String name_1083) {
        this.name_1083 = name_1083;
    }

    public String getName_1084() {
        return name_1084;
    }

    public void setName_1084(String name_1084) {
        this.name_1084 = name_1084;
    }

    public String getName_1085() {
        return name_1085;
    }

    public void setName_1085(String name_1085) {
        this.name_1085 = name_1085;
    }

    public String getName_1086() {
        return name_1086;
    }

    public void setName_1086(String name_1086) {
        this.name_1086 = name_1086;
    }

    public String getName_1128() {
        return name_1128;
    }

    public void setName_1128(String name_1128) {
        this.name_1128 = name_1128;
    }

    public String getName_1129() {
        return name_1129;
    }

    public void setName_1129(String name_1129) {
        this.name_1129 = name_1129;
    }

    public String getName_1130() {
        return name_1130;
    }

    public void setName_1130(String name_1130) {
        this.name_1130 = name_1130;
    }

    public String getName_1131() {
        return name_1131;
    }

    public void setName_1131(String name_1131) {
        this.name_1131 = name_1131;
    }

    public String getName_1132() {
        return name_1132;
    }

    public void setName_1132(String name_1132) {
        this.name_1132 = name_1132;
    }

    public String getName_1133() {
        return name_1133;
    }

    public void setName_1133(String name_1133) {
        this.name_1133 = name_1133;
    }

    public String getName_1134() {
        return name_1134;
    }

    public void setName_1134(String name_1134) {
        this.name_1134 = name_1134;
    }

    public String getName_1235() {
        return name_1235;
    }

    public void setName_1235(String name_1235) {
        this.name_1235 = name_1235;
    }

    public String getName_1236() {
        return name_1236;
    }

    public void setName_1236(String name_1236) {
        this.name_1236 = name_1236;
    }

    public String getName_1237() {
        return name_1237;
    }

    public void setName_1237(String name_1237) {
        this.name_1237 = name_1237;
    }

    public String getName_1238() {
        return name_1238;
    }

    public void setName_1238(String name_1238) {
        this.name_1238 = name_1238;
    }

    public String getName_1239() {
        return name_1239;
    }

    public void setName_1239(String name_1239) {
        this.name_1239 = name_1239;
    }

    public String getName_1240() {
        return name_1240;
    }

    public void setName_1240(String name_1240) {
        this.name_1240 = name_1240;
    }

    public String getName_1241() {
        return name_1241;
    }

    public void setName_1241(String name_1241) {
        this.name_1241 = name_1241;
    }

    /**
     * The keys fall in separate blocks, 1080 to 1086, 1128 to 1134 and 1235 to 1241. A JSON key
     * outside these blocks, such as "1087", has no field, and Gson skips it by default.
     */
    @SerializedName("1081")
    private String name_1081;

    @SerializedName("1082")
    private String name_1082;

    @SerializedName("1083")
    private String name_1083;

    @SerializedName("1084")
    private String name_1084;

    @SerializedName("1085")
    private String name_1085;

    @SerializedName("1086")
    private String name_1086;

    @SerializedName("1128")
    private String name_1128;

    @SerializedName("1129")
    private String name_1129;

    @SerializedName("1130")
    private String name_1130;

    @SerializedName("1131")
    private String name_1131;

    @SerializedName("1132")
    private String name_1132;

    @SerializedName("1133")
    private String name_1133;
    @SerializedName("1134")
    private String name_1134;


    @SerializedName("1235")
    private String name_1235;//调理职能

    @SerializedName("1236")
    private String name_1236;//婴幼儿管理
    @SerializedName("1237")
    private String name_1237;//家庭作息管理


    @SerializedName("1238")
    private String name_1238;//时间管理

    @SerializedName("1239")
    private String name_1239;//个人卫生管理

    @SerializedName("1240")
    private String name_1240;//空气温度管理能力等维度

    @SerializedName("1241")
    private String name_1241;//房间布置能力

}
