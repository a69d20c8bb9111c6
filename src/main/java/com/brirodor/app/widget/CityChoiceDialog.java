/*
 * Builds three linked string wheels from province.json and reports the chosen place when the
 * confirm button is pressed. The constructor loads all provinces once, fills the province wheel
 * and cascades through fillCities and fillDistricts, so each lower wheel lists the children of the
 * one above. A finger lift on the province wheel refills cities and districts; one on the city
 * wheel refills districts. open sets how many levels are shown and read, then shows the dialog
 * full width at the bottom.
 */
package com.brirodor.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brirodor.app.R;
import com.brirodor.app.ui.entity.JsonBean;
import com.brirodor.app.utils.GetJsonDataUtil;

import java.util.ArrayList;

/**
 * Bottom dialog picking province, city and district from the assets data of GetJsonDataUtil.
 * show() offers all three, showTwo() province and city, showOne() the province only. The
 * listener gets the joined text ("province-city-district"), then the province, city and district
 * ("" for a level not offered).
 */
public class CityChoiceDialog extends Dialog {
    /**
     * Kept for open, which casts it to Activity, so the dialog must be built with an Activity
     * context.
     */
    private Context mContext;
    private WheelStringView wheelProvince, wheelCity, wheelDistrict;
    private ArrayList<JsonBean> provinces;
    private onCityChoiceListener listener;
    /**
     * How many wheels choose reads; set by open, and wheels beyond this count are hidden and
     * reported as empty.
     */
    private int levels = 3;

    public interface onCityChoiceListener {
        void onCityChoice(String text, String province, String city, String district);
    }

    public CityChoiceDialog(Context context) {
        super(context, R.style.AppTheme_bottomDialog);
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_city_choice, null);
        wheelProvince = rootView.findViewById(R.id.wheel_province);
        wheelCity = rootView.findViewById(R.id.wheel_city);
        wheelDistrict = rootView.findViewById(R.id.wheel_district);
        rootView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first does not lose the selection, since choose reads the wheels' own
                // state.
                dismiss();
                choose();
            }
        });
        setContentView(rootView);

        // Parsed once; from here on the wheels' positions index provinces and their city and area
        // lists.
        provinces = GetJsonDataUtil.parseData(new GetJsonDataUtil().getJson(context, "province.json"));
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < provinces.size(); i++) {
            names.add(provinces.get(i).getName());
        }
        wheelProvince.setData(names);
        // The city and district wheels start on the first province.
        fillCities(0);
        wheelProvince.setOnSelectListener(new BaseWheelView.OnWheelSelectListener<String>() {
            @Override
            public void endSelect(int id, String text) {
                // endSelect fires on every lift, so the city list is rebuilt and set back to its
                // first entry each time, and districts follow.
                fillCities(id);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        wheelCity.setOnSelectListener(new BaseWheelView.OnWheelSelectListener<String>() {
            @Override
            public void endSelect(int id, String text) {
                // Uses the province wheel's current index, so districts match the province and
                // city shown.
                fillDistricts(wheelProvince.getSelected(), id);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    private void fillCities(int province) {
        ArrayList<String> names = new ArrayList<>();
        // An index past the end or a province without cities gives an empty city wheel.
        if (province < provinces.size() && provinces.get(province).getCityList() != null) {
            for (int c = 0; c < provinces.get(province).getCityList().size(); c++) {
                names.add(provinces.get(province).getCityList().get(c).getName());
            }
        }
        wheelCity.refreshData(names);
        // The city wheel was just reset to index 0, so districts follow its first city.
        fillDistricts(province, 0);
    }

    private void fillDistricts(int province, int city) {
        ArrayList<String> names = new ArrayList<>();
        if (province < provinces.size() && provinces.get(province).getCityList() != null
                && city < provinces.get(province).getCityList().size()
                && provinces.get(province).getCityList().get(city).getArea() != null) {
            names.addAll(provinces.get(province).getCityList().get(city).getArea());
        }
        wheelDistrict.refreshData(names);
    }

    /**
     * Joins the non-empty parts with '-'; e.g. levels 2 with province A and city B gives "A-B" and
     * district "". An empty city lets a district follow the province directly.
     */
    private void choose() {
        String province = value(wheelProvince);
        String city = levels >= 2 ? value(wheelCity) : "";
        String district = levels >= 3 ? value(wheelDistrict) : "";
        StringBuilder text = new StringBuilder(province);
        for (String part : new String[]{city, district}) {
            if (!TextUtils.isEmpty(part)) {
                text.append("-").append(part);
            }
        }
        if (listener != null) {
            listener.onCityChoice(text.toString(), province, city, district);
        }
    }

    private static String value(WheelStringView wheel) {
        // An empty wheel yields "" instead of null, so the joined text and listener arguments hold
        // no null.
        return wheel.getWork() == null ? "" : wheel.getWork();
    }

    /** Province, city and district. */
    public void show(onCityChoiceListener listener) {
        open(3, listener);
    }

    /** Province and city. */
    public void showTwo(onCityChoiceListener listener) {
        open(2, listener);
    }

    /** Province only. */
    public void showOne(onCityChoiceListener listener) {
        open(1, listener);
    }

    private void open(int levels, onCityChoiceListener listener) {
        this.levels = levels;
        this.listener = listener;
        // Hidden levels are still filled by the cascade, but choose ignores them.
        wheelCity.setVisibility(levels >= 2 ? View.VISIBLE : View.GONE);
        wheelDistrict.setVisibility(levels >= 3 ? View.VISIBLE : View.GONE);
        // After show the window is pinned to the bottom edge and widened to the display's full
        // width.
        show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
    }
}
