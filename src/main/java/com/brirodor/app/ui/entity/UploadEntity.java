/*
 * Mutable record whose public fields are read and written directly, with no accessors; the flags
 * start false and status starts at 0.
 */
package com.brirodor.app.ui.entity;

public class UploadEntity {
    public String path;
    public String prefix;
    public boolean isdel = false;
    /**
     * 0 检测证件
     * 1 识别正确
     * 2 识别错误
     */
    public int status = 0;
    /**
     * 选中状态
     */
    public boolean isthis = false;
}
