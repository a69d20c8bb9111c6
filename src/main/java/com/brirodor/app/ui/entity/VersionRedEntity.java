/*
 * Combines a VersionEntity with a StartupItemBean, each stored and returned by plain accessors and
 * null until set.
 */
package com.brirodor.app.ui.entity;

/**
 * 版本和消息红点
 */
public class VersionRedEntity {
    private VersionEntity version;
    private StartupItemBean startupItem;

    public VersionEntity getVersion() {
        return version;
    }

    public void setVersion(VersionEntity version) {
        this.version = version;
    }

    public StartupItemBean getStartupItem() {
        return startupItem;
    }

    public void setStartupItem(StartupItemBean startupItem) {
        this.startupItem = startupItem;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing VersionRedEntity
     * instance; isRed is an int, so it reads 0 when never set.
     */
    public class StartupItemBean {
        private int isRed; //0没有红点  1 有红点

        public int getIsRed() {
            return isRed;
        }

        public void setIsRed(int isRed) {
            this.isRed = isRed;
        }
    }
}
