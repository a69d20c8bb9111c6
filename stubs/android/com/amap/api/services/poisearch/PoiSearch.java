// Stand-in for AMap search's com.amap.api.services.poisearch.PoiSearch. POI search is an outside
// server; this one answers from the stand-in place table (com.amap.api.services.core.PlaceTable):
// places matching the keyword in the query's city, within the bound (nearest first), one page of
// pageSize from pageNum (1-based), delivered on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The category is not used: the place table has no categories.
         */
        public Query(String query, String category, String city) {
            this.query = query;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The table search runs synchronously on the calling thread, and only the callback is
        // posted to the main thread.
        List<PlaceTable.Place> found = PlaceTable.search(query.getQueryString(), query.getCity(),
                bound == null ? null : bound.getCenter(), bound == null ? 0 : bound.getRange());
        int size = Math.max(1, query.getPageSize());
        // Sizes and numbers below 1 count as 1; pageNum 3 with size 20 starts at index 40.
        int from = (Math.max(1, query.getPageNum()) - 1) * size;
        final ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + size; i++) {
            PlaceTable.Place p = found.get(i);
            page.add(new PoiItem(p.poiId, new LatLonPoint(p.latitude, p.longitude), p.name, p.address));
        }
        // Ceiling division: 41 places in pages of 20 give 3 pages, and no places give 0.
        final int pageCount = (found.size() + size - 1) / size;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(page, pageCount), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
