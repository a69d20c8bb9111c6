/*
 * Side filter panel for service listings: onViewCreated fills four tag groups (age, zodiac,
 * education, salary) and a native-place row, and the confirm button turns the chosen tags into a
 * ConditionEntity, serialized as JSON and handed to the OnScreenChooseLisenter. Age, zodiac and
 * education tags come from string array resources. Salary tags are built from a service-screen
 * lookup for serviceTag, cached in mMoneys and fetched again only when the tag differs from
 * lastServiceTag. The native place is the chooseCity value in LocationUtils, read back after
 * AreaActivity returns; reset clears every selection and the city and reports an empty condition.
 */
package com.brirodor.app.ui.activity.home.service;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.tools.ScreenUtils;
import com.brirodor.app.R;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.ui.entity.ConditionEntity;
import com.brirodor.app.utils.LocationUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenMenuFragmentDialog extends DialogFragment {
    /**
     * Service type used for the salary lookup; it stays "1" unless setTag changes it before the
     * view is created.
     */
    private String serviceTag = "1";
    /**
     * Tag whose salary labels mMoneys currently holds; it starts as "-1" so that it differs from
     * the default serviceTag and the first view creation fetches.
     */
    private String lastServiceTag = "-1";
    /**
     * Salary labels such as "4000/小时". Selected positions in the salary group index into this
     * list, so its order must match the adapter built from it. It lives on the fragment so a
     * recreated view with an unchanged tag can reuse it.
     */
    final List<String> mMoneys = new ArrayList<>();
    private TextView tvHome;

    public interface OnScreenChooseLisenter {
        void onChoose(String condition);

    }

    private OnScreenChooseLisenter onScreenChooseLisenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_screen_menu, null, false);
        return view;
    }

    /**
     * Returns this for chaining; a new value takes effect at the next onViewCreated, where it is
     * compared with lastServiceTag.
     */
    public ScreenMenuFragmentDialog setTag(String tag) {
        this.serviceTag = tag;
        return this;
    }

    public OnScreenChooseLisenter getOnScreenChooseLisenter() {
        return onScreenChooseLisenter;
    }

    public void setOnScreenChooseLisenter(OnScreenChooseLisenter onScreenChooseLisenter) {
        this.onScreenChooseLisenter = onScreenChooseLisenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city is read back whatever the request and result codes are, so a cancelled pick
        // still shows any city LocationUtils already holds; with no city, the row keeps its
        // current visibility.
        super.onActivityResult(requestCode, resultCode, data);

        if (!TextUtils.isEmpty(LocationUtils.getInstance().chooseCity)) {
            tvHome.setText(LocationUtils.getInstance().chooseCity);
            tvHome.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TagFlowLayout flAge = (TagFlowLayout) view.findViewById(R.id.fl_age);
        TextView btnReset = (TextView) view.findViewById(R.id.btn_reset);
        TextView btnSure = (TextView) view.findViewById(R.id.btn_sure);
        tvHome = (TextView) view.findViewById(R.id.tv_home);
        View btnHome = view.findViewById(R.id.btnHome);

        if (!TextUtils.isEmpty(LocationUtils.getInstance().chooseCity)) {
            tvHome.setText(LocationUtils.getInstance().chooseCity);
            tvHome.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the row's space, so the layout does not shift when a city
            // appears.
            tvHome.setVisibility(View.INVISIBLE);
        }

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AreaActivity.class);
                intent.putExtra("isCity", true);
                // Started from the fragment with request code 1, so the result comes back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        // Tag positions are used directly as indices into these same arrays when confirming, so
        // display and lookup always agree.
        final String[] ages = getActivity().getResources().getStringArray(R.array.flow_ages);
        flAge.setAdapter(new TagAdapter<String>(ages) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_flow_tv, flAge, false);
                tv.setText(s);
                return tv;
            }
        });

        final TagFlowLayout flSX = (TagFlowLayout) view.findViewById(R.id.fl_sx);
        final String[] sxs = getActivity().getResources().getStringArray(R.array.flow_sx);
        flSX.setAdapter(new TagAdapter<String>(sxs) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_flow_tv, flSX, false);
                tv.setText(s);
                return tv;
            }
        });

        final TagFlowLayout flXL = (TagFlowLayout) view.findViewById(R.id.fl_xl);
        final String[] xls = getActivity().getResources().getStringArray(R.array.flow_xl);
        flXL.setAdapter(new TagAdapter<String>(xls) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_flow_tv, flXL, false);
                tv.setText(s);
                return tv;
            }
        });

        final TagFlowLayout flXC = (TagFlowLayout) view.findViewById(R.id.fl_xc);
        // Fetch only when the tag changed since the last successful load; otherwise rebuild the
        // salary group from the cached mMoneys.
        if (!lastServiceTag.equals(serviceTag)) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AssestFactory.getServiceScreen(getActivity(), serviceTag, new AssestFactory.OnResultObjectCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            // Cleared first so that a reload replaces the old labels instead of
                            // adding to them.
                            mMoneys.clear();
                            try {
                                // Each unit key is checked by searching the Gson text of the
                                // object for that character. Hour, day and month entries are then
                                // appended in that order, each money value followed by its unit
                                // suffix; for example, money "4000" under the hour key becomes
                                // "4000/小时".
                                String json = new Gson().toJson(data);
                                if (json.contains("时")) {
                                    JSONArray dataArray = data.getJSONArray("时");
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        String mone = jsonObject.getString("money");
                                        mMoneys.add(mone + "/小时");
                                    }
                                }
                                if (json.contains("天")) {
                                    JSONArray dataArray = data.getJSONArray("天");
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        String mone = jsonObject.getString("money");
                                        mMoneys.add(mone + "/天");
                                    }
                                }
                                if (json.contains("月")) {
                                    JSONArray dataArray = data.getJSONArray("月");
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        String mone = jsonObject.getString("money");
                                        mMoneys.add(mone + "/月");
                                    }
                                }

                                flXC.setAdapter(new TagAdapter<String>(mMoneys) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String s) {
                                        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_flow_tv, flXC, false);
                                        tv.setText(s);
                                        return tv;
                                    }
                                });
                                // Set only after the adapter is built. A JSONException partway
                                // through leaves lastServiceTag unchanged, mMoneys partly filled
                                // and the salary group without a new adapter, and the next view
                                // creation fetches again.
                                lastServiceTag = serviceTag;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


                }
            }, 500);
        } else {
            flXC.setAdapter(new TagAdapter<String>(mMoneys) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_flow_tv, flXC, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }


        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelectedList with no arguments clears a group's selection. The salary group
                // is null-checked because its adapter is set only after the delayed lookup
                // succeeds.
                flXL.getAdapter().setSelectedList();
                flSX.getAdapter().setSelectedList();
                flAge.getAdapter().setSelectedList();
                if (flXC.getAdapter() != null) {
                    flXC.getAdapter().setSelectedList();
                }
                // Clearing the shared city also drops it for later openings of the panel and for
                // any other reader of LocationUtils; the empty string tells the listener that no
                // condition applies.
                LocationUtils.getInstance().chooseCity = "";
                if (onScreenChooseLisenter != null) {
                    onScreenChooseLisenter.onChoose("");
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, nothing is built and the dialog stays open.
                if (onScreenChooseLisenter != null) {
                    Set<Integer> selectedAges = flAge.getSelectedList();
                    Set<Integer> selectedSxs = flSX.getSelectedList();
                    Set<Integer> selectedXcs = flXC.getSelectedList();
                    Set<Integer> selectedXls = flXL.getSelectedList();
                    ConditionEntity conditionEntity = new ConditionEntity();
                    if (true) {
                        List<String> salarys = new ArrayList<>();
                        // Worked example: "4000/小时" has its slash at index 4; removing "小" gives
                        // "4000/时", so s1 is "4000", s2 is "时" and "时-4000" is stored. "300/天"
                        // gives "天-300". The slash index is taken before the removal, which still
                        // works because "小" comes after the slash.
                        for (Integer index : selectedXcs) {
                            //4000/小时
                            String sal = mMoneys.get(index);
                            int i = sal.indexOf("/");
                            String strNum = sal.replace("小", "");
                            String s1 = strNum.substring(0, i);
                            String s2 = strNum.substring(i + 1, strNum.length());
                            salarys.add(s2 + "-" + s1);
                        }
                        // Empty groups leave their field unset, so Gson omits that key from the
                        // JSON instead of writing an empty list.
                        if (!salarys.isEmpty()) conditionEntity.setSalary(salarys);
                    }
                    if (true) {
                        List<String> eds = new ArrayList<>();
                        for (Integer index : selectedXls) {
                            String sal = xls[index];
                            eds.add(sal);
                        }
                        if (!eds.isEmpty()) conditionEntity.setEducation(eds);
                    }
                    if (true) {
                        List<String> zos = new ArrayList<>();
                        for (Integer index : selectedSxs) {
                            String sal = sxs[index];
                            zos.add(sal);
                        }
                        if (!zos.isEmpty()) conditionEntity.setZodiac(zos);
                    }
                    if (true) {
                        List<String> ages1s = new ArrayList<>();
                        for (Integer index : selectedAges) {
                            String sal = ages[index];
                            // Age labels are mapped to numeric ranges by exact text; a label that
                            // matches none of the cases adds nothing.
                            switch (sal) {
                                case "30岁以下":
                                    ages1s.add("0~30");
                                    break;
                                case "60岁以上":
                                    ages1s.add("60~120");
                                    break;
                                case "40岁(含)-50岁(不含)":
                                    ages1s.add("40~50");
                                    break;
                                case "30岁(含)-40岁(不含":
                                    ages1s.add("30~40");
                                    break;
                                case "50岁(含)-60岁(不含)":
                                    ages1s.add("50~60");
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (!ages1s.isEmpty()) conditionEntity.setAge(ages1s);
                    }
                    // Dismissed before the callback; every selection was already read into
                    // conditionEntity above.
                    dismiss();
                    // The city is sent as natives only when it is non-empty.
                    if (!TextUtils.isEmpty(LocationUtils.getInstance().chooseCity)) {
                        conditionEntity.setNatives(LocationUtils.getInstance().chooseCity);
                    }
                    Log.e("TAG--", "json" + " = " + new Gson().toJson(conditionEntity));
                    onScreenChooseLisenter.onChoose(new Gson().toJson(conditionEntity));

                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        // 使用不带Theme的样式创建
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above must come before this call, because DialogFragment gives the
        // dialog its content view here, and window features cannot be requested after content is
        // set.
        super.onActivityCreated(arg0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.FragmentDialogAnimation;// 添加动画
        lp.gravity = Gravity.RIGHT;
        // Integer division runs first: a 1080-pixel-wide screen gives 1080 / 7 = 154, times 6 =
        // 924 pixels. With gravity RIGHT the panel sits against the right edge and leaves a strip
        // of the screen visible on the left.
        lp.width = ScreenUtils.getScreenWidth(getActivity()) / 7 * 6;
        window.setAttributes(lp);


    }
}
