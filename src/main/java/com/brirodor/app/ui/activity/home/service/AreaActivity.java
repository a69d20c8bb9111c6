/*
 * Lets the user pick a city or a district and stores the choice in the LocationUtils singleton
 * before finishing with RESULT_OK. initView builds a pinyin-indexed RecyclerView of cities, with a
 * header row for the located city, and a grid of districts for the current choice. initJsonData
 * then fills the city list and that grid from the assets file province.json. It uses the adapter
 * and choiceName that initView sets, so it has to run after it. A continuous AMap location request
 * calls addData on its first successful fix, which sorts and shows the cities and puts the located
 * city in the header. The isCity intent extra picks the mode: city mode hides the district
 * controls and only sets chooseCity, while district mode writes province, city and are, filling
 * gaps by scanning province.json with searchProve and searchCity.
 */
package com.brirodor.app.ui.activity.home.service;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.base.frame.weigt.XGridViewForScrollView;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.ui.entity.CityBean;
import com.brirodor.app.ui.entity.CityHeaderBean;
import com.brirodor.app.ui.entity.CityTopHeaderBean;
import com.brirodor.app.ui.entity.JsonBean;
import com.brirodor.app.ui.holder.adapter.AreAdapter;
import com.brirodor.app.ui.holder.adapter.CityAdapter;
import com.brirodor.app.ui.holder.adapter.base.CommonAdapter;
import com.brirodor.app.ui.holder.adapter.base.HeaderRecyclerAndFooterWrapperAdapter;
import com.brirodor.app.ui.holder.adapter.base.OnItemClickListener;
import com.brirodor.app.ui.holder.adapter.base.ViewHolder;
import com.brirodor.app.utils.DividerItemDecoration;
import com.brirodor.app.utils.GetJsonDataUtil;
import com.brirodor.app.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 区县
 */
@ContentView(R.layout.activity_area)
public class AreaActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Header entries followed by the sorted cities; the IndexBar and SuspensionDecoration read
     * their letters and positions from this one list.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;
    /**
     * Holds a single header bean whose city list shows the located city; addData edits that bean
     * in place.
     */
    private List<CityHeaderBean> mHeaderDatas;

    /**
     * Every city name from province.json, in file order until addData sorts it by pinyin.
     */
    private List<CityBean> mBodyDatas;
    /**
     * Backs the district grid with the chosen city followed by its districts.
     */
    private AreAdapter areAdapter;

    private HeaderRecyclerAndFooterWrapperAdapter mHeaderAdapter;
    private CityAdapter cityAdapter;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;

    @ViewInject(R.id.rv)
    RecyclerView recyclerView;

    @ViewInject(R.id.tvSideBarHint)
    TextView mTvSideBarHint;

    @ViewInject(R.id.rlCity)
    RelativeLayout rlCity;

    @ViewInject(R.id.mGridView)
    private XGridViewForScrollView mGridView;

    @ViewInject(R.id.tv_choice_city)
    TextView tvCity;

    @ViewInject(R.id.bt_quxian)
    LinearLayout btQx;

    @ViewInject(R.id.indexBar)
    IndexBar indexBar;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * 三级联动
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * 是否选择的城市 true为城市  false为区县
     */
    private boolean isCity;
    /**
     * Name of the current choice, matched with equals against city names in initJsonData to find
     * which districts to show.
     */
    private String choiceName = "";
    /**
     * Province found for the last city tapped in the main list, passed on to judgeCity.
     */
    private String prove = "";

    /**
     * Wires the district grid, the city list with its header, the sticky letter decoration and the
     * index bar, then starts locating. cityAdapter is built before initJsonData has filled
     * mBodyDatas and only gets the city data in addData, after the first location fix.
     */
    @Override
    public void initView() {
        isCity = getIntent().getBooleanExtra("isCity", false);
        mManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mManager);
        mSourceDatas = new ArrayList<>();

        // City mode hides the current-choice bar and the district grid, leaving only the header
        // and the city list.
        if (isCity) {
            rlCity.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
        }

        mHeaderDatas = new ArrayList<>();
        //添加headview
        List<String> cityList = new ArrayList<>();
        // Placeholder shown in the header until addData replaces it with the located city.
        cityList.add("定位中");
        mHeaderDatas.add(new CityHeaderBean(cityList, "定位城市", "#"));
        // The header bean goes first in mSourceDatas so the letter titles and index positions
        // count the header row before the cities.
        mSourceDatas.addAll(mHeaderDatas);

        // Falls back to the stored district when no city is stored; a district name never equals a
        // city name in initJsonData, so in that case the grid gets no list from it.
        if (!TextUtils.isEmpty(LocationUtils.getInstance().city)) {
            choiceName = LocationUtils.getInstance().city;
            tvCity.setText("当前选择：" + LocationUtils.getInstance().city);
        } else {
            choiceName = LocationUtils.getInstance().are;
            tvCity.setText("当前选择：" + LocationUtils.getInstance().are);
        }
        areAdapter = new AreAdapter(this);
        mGridView.setAdapter(areAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // initJsonData builds the grid list as the chosen city followed by its districts,
                // so the item is a city name at position 0 and a district name after that.
                String area = (String) parent.getAdapter().getItem(position);
                LocationUtils.getInstance().getLatlon(area, AreaActivity.this);
                // searchCity runs here for a district only (the first entry is the city itself),
                // and both searchCity and searchProve also write city and province into
                // LocationUtils as a side effect. The explicit assignments below run last and
                // decide the final values.
                String city = position == 0 ? area : searchCity(area);
                LocationUtils.getInstance().province = searchProve(city);
                LocationUtils.getInstance().city = city;
                LocationUtils.getInstance().are = area;
                // The LocationUtils fields are all written before RESULT_OK is set, so the caller
                // can read the new choice from there.
                setResult(RESULT_OK);
                finish();
                Log.d("ppp", "onItemClick: " + area);

            }
        });

        cityAdapter = new CityAdapter(this, R.layout.item_city, mBodyDatas);
        mHeaderAdapter = new HeaderRecyclerAndFooterWrapperAdapter(cityAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                // Only header_item_city is registered below with setHeaderView; the
                // header_item_city_top branch handles a CityTopHeaderBean header if one is added.
                switch (layoutId) {
                    case R.layout.header_item_city:
                        CityHeaderBean cityHeaderBean = (CityHeaderBean) o;

                        RecyclerView rv = holder.getView(R.id.rvCity);
                        // A new three-column adapter is made on every bind, so when addData
                        // changes the bean's list and notifies the header, the rebind shows the
                        // located city.
                        rv.setAdapter(new CommonAdapter<String>(AreaActivity.this, R.layout.header_item_city_item, cityHeaderBean.getCityList()) {
                            @Override
                            public void convert(ViewHolder holder, final String cityName) {
                                holder.setText(R.id.tvName, cityName);
                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tvCity.setText("当前选择：" + cityName);
                                        // City mode records only chooseCity. District mode
                                        // resolves the province, takes the whole city, and clears
                                        // are because no district was picked.
                                        if (isCity) {
                                            LocationUtils.getInstance().chooseCity = cityName;
                                        } else {
                                            LocationUtils.getInstance().getLatlon(cityName, AreaActivity.this);
                                            LocationUtils.getInstance().province = searchProve(cityName);
                                            LocationUtils.getInstance().city = cityName;
                                            LocationUtils.getInstance().are = "";
                                        }
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            }
                        });
                        rv.setLayoutManager(new GridLayoutManager(AreaActivity.this, 3));
                        break;
                    case R.layout.header_item_city_top:
                        CityTopHeaderBean topBean = (CityTopHeaderBean) o;
                        holder.setText(R.id.tvCurrent, topBean.getTxt());
                        break;
                    default:
                        break;
                }
            }
        };
        // The header shares the single mHeaderDatas bean. The decoration and the index bar both
        // get getHeaderViewCount() minus mHeaderDatas.size() as their offset, because the header
        // entries already sit at the start of mSourceDatas and would otherwise be counted twice.
        mHeaderAdapter.setHeaderView(0, R.layout.header_item_city, mHeaderDatas.get(0));
        recyclerView.setAdapter(mHeaderAdapter);

        //悬浮头部只是一个普通的RecyclerView的Decoration
        recyclerView.addItemDecoration(mDecoration = new SuspensionDecoration(this, mSourceDatas)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black))
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size()));

        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
        indexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar

        //indexbar初始化
        indexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mHeaderAdapter.getHeaderViewCount() - mHeaderDatas.size());

        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // position indexes mBodyDatas, which addData sorted before giving it to
                // cityAdapter, so the tapped row and the list entry match.
                tvCity.setText("当前选择：" + mBodyDatas.get(position).getCity());
                // searchProve also writes the province into LocationUtils; judgeCity then writes
                // the same value again in district mode.
                prove = searchProve(mBodyDatas.get(position).getCity());
                LocationUtils.getInstance().getLatlon(mBodyDatas.get(position).getCity(), AreaActivity.this);
                judgeCity(mBodyDatas.get(position).getCity(), prove);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        // Location starts last because onLocationChanged calls addData, which needs the adapters,
        // the decoration and the index bar set up above.
        initLocation();
    }

    /**
     * Stores a tapped list name according to the mode and the name's suffix, then finishes with
     * RESULT_OK. In district mode "市" is tested before "区" and "县". For example, "杭州市" sets city
     * and clears are, "朝阳区" clears city and sets are, and a name with none of these characters is
     * written to both city and are. A name containing both, such as "市中区", takes the city branch.
     */
    private void judgeCity(String city, String prove) {
        if (!isCity) {
            if (city.contains("市")) {
                LocationUtils.getInstance().province = prove;
                LocationUtils.getInstance().city = city;
                LocationUtils.getInstance().are = "";
                Log.d("ppp", "judgeCity11: " + LocationUtils.getInstance().city);
            } else if (city.contains("区") || city.contains("县")) {
                LocationUtils.getInstance().province = prove;
                LocationUtils.getInstance().city = "";
                LocationUtils.getInstance().are = city;
                Log.d("ppp", "judgeCity22: " + LocationUtils.getInstance().city);
            } else {
                LocationUtils.getInstance().province = prove;
                LocationUtils.getInstance().city = city;
                LocationUtils.getInstance().are = city;
                Log.d("ppp", "judgeCity33: " + LocationUtils.getInstance().province);
            }
        } else {
            //选择城市
            Log.d("ppp", "judgeCity33: " + city);
            Log.d("ppp", "judgeCity33: " + prove);
            // In city mode an empty city name falls back to the province name for chooseCity.
            if (city.isEmpty()) {
                LocationUtils.getInstance().chooseCity = prove;
            } else {
                LocationUtils.getInstance().chooseCity = city;
            }
        }
        Log.d("ppp", "judgeCity: " + LocationUtils.getInstance().province + "--" + LocationUtils.getInstance().city + "---" + LocationUtils.getInstance().are);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only the static province data is loaded here; the city list is shown later, when the
     * location callback calls addData.
     */
    @Override
    public void getData() {
        initJsonData();
    }

    /**
     * The district button shows or hides the district grid on each tap.
     */
    @Event(type = View.OnClickListener.class, value = R.id.bt_quxian)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_quxian:
                if (mGridView.getVisibility() == View.GONE) {
                    mGridView.setVisibility(View.VISIBLE);
                } else {
                    mGridView.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Reads province.json from assets once. For each province it adds every city name to
     * mBodyDatas and collects each city's district list. When a city name equals choiceName
     * exactly, the grid gets that city followed by its districts. If several cities match, the
     * last one in the file wins. If none matches, setDatas is not called at all.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = GetJsonDataUtil.parseData(JsonData);//转成实体

        mBodyDatas = new ArrayList<>();
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                mBodyDatas.add(new CityBean(cityName));

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
                if (cityName.equals(choiceName)) {
                    List<String> areList = new ArrayList<>();
                    areList.add(cityName);
                    areList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                    areAdapter.setDatas(areList);
                }
            }
            /**
             * 添加该省的地区数据
             */
            options3Items.add(province_AreaList);
        }
        areAdapter.getCount();
    }

    /**
     * Sorts the cities with the index bar's pinyin helper, shows them, then puts the located city
     * into the header.
     */
    private void addData(String currentCity) {
        indexBar.getDataHelper().sortSourceDatas(mBodyDatas);
        cityAdapter.setDatas(mBodyDatas);
        mHeaderAdapter.notifyDataSetChanged();

        // The cities are appended after the header entry added in initView, so the order matches
        // the adapter: header row first, then the sorted cities.
        mSourceDatas.addAll(mBodyDatas);
        indexBar.setmSourceDatas(mSourceDatas)//设置数据
                .invalidate();
        mDecoration.setmDatas(mSourceDatas);

        //添加当前城市
        CityHeaderBean cityHeaderBean = mHeaderDatas.get(0);
        // The header bean is the one bound at header position 0, so replacing its single entry
        // swaps "定位中" for the located city name.
        cityHeaderBean.getCityList().clear();
        cityHeaderBean.getCityList().add(currentCity);
        mHeaderAdapter.notifyItemRangeChanged(1, 1);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // Builds the client on the application context so it does not hold this activity.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Releases the AMap client before the activity goes away and clears the field, so the location
     * callback cannot reach it after this point.
     */
    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous mode with a 2000 ms interval keeps retrying after failed fixes;
        // onLocationChanged stops the client after the first successful one.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）
        return mOption;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means a valid fix; on any other code nothing happens and the client
        // keeps polling at the set interval.
        if (amapLocation.getErrorCode() == 0) {
            // A sticky post keeps this location available to EventBus subscribers that register
            // later.
            EventBus.getDefault().postSticky(amapLocation);
            addData(amapLocation.getCity());
            // Stopping after the first successful fix stops further updates, so the header and
            // list come from that one location.
            locationClient.stopLocation();
        }
    }

    /**
     * 根据城市匹配省份
     *
     * @param cityName
     */
    private String searchProve(String cityName) {
        // Re-reads and parses province.json on every call. It returns the province of the city
        // whose name contains cityName, or "" when none does. The loop does not break, so the last
        // match in file order wins. For example, "杭州" matches "杭州市" and returns that city's
        // province.
        String searchProve = "";
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = GetJsonDataUtil.parseData(JsonData);//转成实体
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String name = jsonBean.get(i).getCityList().get(c).getName();
                Log.d("ppp", "cityName: " + name);
                // This is a substring test, not equality, so a short name can match several
                // cities; the last one scanned decides the result.
                if (name.contains(cityName)) {
                    searchProve = jsonBean.get(i).getName();
                }

            }
        }
        Log.d("ppp", "searchName: " + searchProve);
        // Writes the province into LocationUtils as a side effect, even when the result is "".
        LocationUtils.getInstance().province = searchProve;
        return searchProve;
    }

    /**
     * 根据区县匹配城市
     *
     * @param areaName
     */
    private String searchCity(String areaName) {
        // Scans every district of every city and returns the name of the last city with a district
        // whose name contains areaName, or "" if none does. A district name that appears under two
        // cities resolves to the later city in file order.
        String searchCity = "";
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = GetJsonDataUtil.parseData(JsonData);//转成实体
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String countyName = jsonBean.get(i).getCityList().get(c).getName();
                for (int arr = 0; arr < jsonBean.get(i).getCityList().get(c).getArea().size(); arr++) {
                    String name = jsonBean.get(i).getCityList().get(c).getArea().get(arr);
                    if (name.contains(areaName)) {
                        searchCity = countyName;
                    }
                }

            }
        }
        Log.d("ppp", "searchCity: " + searchCity);
        // Writes the city into LocationUtils as a side effect; callers that assign city afterwards
        // overwrite it.
        LocationUtils.getInstance().city = searchCity;
        return searchCity;
    }
}
