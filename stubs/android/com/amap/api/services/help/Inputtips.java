// Stand-in for AMap search's com.amap.api.services.help.Inputtips. Input tips come from an outside
// server; this one answers from the stand-in place table (com.amap.api.services.core.PlaceTable):
// at most 10 places whose name or address contains the keyword, in the query's city, delivered on
// the main thread. An empty keyword is answered with the invalid-parameter code and no list.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
        final List<Tip> tips;
        final int code;
        if (keyword.isEmpty()) {
            tips = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            tips = new ArrayList<>();
            for (PlaceTable.Place p : PlaceTable.search(keyword, query.getCity(), null, 0)) {
                if (tips.size() == MAX_TIPS) {
                    break;
                }
                tips.add(new Tip(p.poiId, p.name, p.address, new LatLonPoint(p.latitude, p.longitude)));
            }
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, code);
                }
            }
        });
    }
}
