/*
 * Mutable shop form of fifteen Strings and one String list, each settable, with getters for every
 * field except url1, url2 and url3. It implements Serializable, so an instance can be written
 * whole through Java serialization. No serialVersionUID is declared, so the runtime derives one
 * from the class shape, and changing fields changes it.
 */
package com.brirodor.app.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Shop entry form, handed from the first form screen to the second.
 */
public class ShopInfoEntity implements Serializable {
    private String address;
    private String code;
    /**
     * key1 to key3 and url1 to url3 are separate fields, each set one at a time. The class does
     * not pair or relate them.
     */
    private String key1;
    private String key2;
    private String key3;
    private String logo;
    private String lxr;
    private String lxrTel;
    private String name;
    private String qy;
    /**
     * Java serialization of this object succeeds only if the concrete List stored here is itself
     * serializable. ArrayList is, while some list views are not.
     */
    private List<String> storePic;
    private String tel;
    private String yyfw;
    private String url1;
    private String url2;
    private String url3;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public String getKey3() {
        return key3;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLxr() {
        return lxr;
    }

    public void setLxr(String lxr) {
        this.lxr = lxr;
    }

    public String getLxrTel() {
        return lxrTel;
    }

    public void setLxrTel(String lxrTel) {
        this.lxrTel = lxrTel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQy() {
        return qy;
    }

    public void setQy(String qy) {
        this.qy = qy;
    }

    public List<String> getStorePic() {
        return storePic;
    }

    public void setStorePic(List<String> storePic) {
        this.storePic = storePic;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getYyfw() {
        return yyfw;
    }

    public void setYyfw(String yyfw) {
        this.yyfw = yyfw;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }
}
