/*
 * Lets the user pick a service address from a map and hands it back to the caller. The map shows
 * the device location. The first usable location fix runs a nearby POI search, and typing an
 * address then pressing Enter runs an input-tips search; both fill the same list with
 * ServicePoiEntity rows. The sure button returns the chosen entry, held in checkItem, as a
 * serializable "position" extra with RESULT_OK. MapView must hear of each lifecycle event, so
 * onCreate, onResume, onPause, onDestroy and onSaveInstanceState each forward to it.
 */
package com.brirodor.app.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.base.frame.utils.XAppUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.ui.entity.ServicePoiEntity;
import com.brirodor.app.ui.holder.ServiceAddressHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_service_address)
public class ServiceAddressActivity extends BaseActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener, PoiSearch.OnPoiSearchListener, View.OnKeyListener {

    protected MapView mMapView;
    private AMap map;
    protected EditText edAddress;
    protected XRecyclerView mXRecyclerView;
    protected Button btnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map view is looked up only after super.onCreate returns. mMapView.onCreate must
        // receive the saved state before initMap asks the view for its map.
        super.onCreate(savedInstanceState);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public void initView() {
        edAddress = (EditText) findViewById(R.id.ed_address);
        edAddress.setOnKeyListener(this);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new ServiceAddressHolder());
    }

    @Override
    public void getData() {

    }

    /**
     * Hides the zoom buttons and sets a custom location icon with a transparent accuracy circle.
     * It then turns location on so onMyLocationChange receives fixes, and starts the camera at
     * zoom 15.
     */
    private void initMap() {
        map = mMapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.strokeWidth(0);//设置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dingwei));
        map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        map.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        map.setOnMyLocationChangeListener(this);
        map.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    //保存state
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * The selected row that the sure button returns. This class only reads it; while it is null,
     * the button shows a toast and the screen stays open.
     */
    public ServicePoiEntity checkItem;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            if(checkItem==null){
                XToastUtil.showToast(this,"请选择地址");
                return;
            }
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("position", checkItem);
            intent.putExtras(b);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Makes the nearby search run once per activity instance. It flips only when a fix passes the
     * latitude check.
     */
    private boolean isFirst;

    @Override
    public void onMyLocationChange(Location aLocation) {
        // A fix with latitude 0 or below is skipped without setting isFirst, so the search waits
        // for a later fix with a positive latitude.
        if (!isFirst && aLocation.getLatitude() > 0) {
            isFirst = true;
            PoiSearch.Query query = new PoiSearch.Query("", "", "");
            // Asks for at most 10 POIs per page, inside a 1000-meter circle around the fix.
            // Results come back through onPoiSearched on this activity.
            query.setPageSize(10);
            PoiSearch poiSearch = new PoiSearch(ServiceAddressActivity.this, query);
            LatLonPoint lp = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000));
            poiSearch.setOnPoiSearchListener(ServiceAddressActivity.this);
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only result code 1000 with a non-null result fills the list. Any other case leaves the
        // list unchanged and shows no message.
        if (i != 1000 || poiResult == null) {
            return;
        }
        ArrayList<PoiItem> list = poiResult.getPois();
        List<ServicePoiEntity> data = new ArrayList<>();
        // Each PoiItem becomes one row carrying its id, its title, its snippet as the description,
        // and its coordinates. An empty POI list yields an empty row list.
        for (PoiItem item : list) {
            ServicePoiEntity entity = new ServicePoiEntity();
            entity.setPoiId(item.getPoiId());
            entity.setTitle(item.getTitle());
            entity.setDes(item.getSnippet());
            entity.setLatitude(item.getLatLonPoint().getLatitude());
            entity.setLongitude(item.getLatLonPoint().getLongitude());
            data.add(entity);
        }
        mXRecyclerView.getAdapter().setData(0, data);
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter is handled. The up event is consumed with no action and the down event starts
        // the search, so one press sends one query. Other keys return false and reach the EditText
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            InputtipsQuery inputtipsQuery = new InputtipsQuery(edAddress.getText().toString(), "");
            Inputtips inputTips = new Inputtips(ServiceAddressActivity.this, inputtipsQuery);
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> tips, int rCode) {
                    if (rCode == 1000 && tips != null) {
                        List<ServicePoiEntity> data = new ArrayList<>();
                        for (Tip tip : tips) {
                            // Tips without a point are dropped, because each row needs
                            // coordinates. If every tip is dropped, the list receives an empty row
                            // list and no toast appears.
                            if (tip.getPoint() == null) {
                                continue;
                            }
                            ServicePoiEntity entity = new ServicePoiEntity();
                            entity.setPoiId(tip.getPoiID());
                            entity.setTitle(tip.getName());
                            entity.setDes(tip.getAddress());
                            entity.setLatitude(tip.getPoint().getLatitude());
                            entity.setLongitude(tip.getPoint().getLongitude());
                            data.add(entity);
                        }
                        mXRecyclerView.getAdapter().setData(0, data);
                    } else {
                        // This toast appears only for a code other than 1000 or a null tip list,
                        // not for a list that turns out empty.
                        XToastUtil.showToast(ServiceAddressActivity.this, "无搜索结果");
                    }
                }
            });
            inputTips.requestInputtipsAsyn();
            // The keyboard closes as soon as the request is queued, before any tips arrive.
            XAppUtil.closeSoftInput(this);
            return true;
        }
        return false;
    }
}
