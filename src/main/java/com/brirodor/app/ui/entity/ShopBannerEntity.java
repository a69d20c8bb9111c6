/*
 * Wraps a list of BannerBean entries, each holding one read-only pic String. The list is returned
 * as stored and is null when absent.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Banner pictures of a shop.
 */
public class ShopBannerEntity {
    private List<BannerBean> banner;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public static class BannerBean {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
