/*
 * Collects a city, name, phone, sex and one service label for a domestic-service recommendation
 * and posts them to the Constant.RECOMMEND endpoint. initView wires the views and listeners, and
 * getData fills the label list. Each text edit and each city or sex choice runs isEmpty, which
 * enables the submit button only when all five values are non-empty. After a parsed reply, a
 * status of 0 closes the screen, and the server message is toasted in every case.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.StrUtils;
import com.brirodor.app.widget.CityChoiceDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * 家政荐才
 */
@ContentView(R.layout.activity_house)
public class HousewiferyActivity extends BaseActivity implements View.OnClickListener , TextWatcher {
    protected TextView tvCity;
    protected LinearLayout btnCity;
    protected EditText edName;
    protected EditText edTel;
    protected TextView tvSex;
    protected LinearLayout btnSex;
    protected LabelsView labels;
    protected Button btnSubmit;
    private CityChoiceDialog dialog;
    /**
     * Default used when no label is tapped. Tapping a label replaces it with that label's exact
     * text, including the full-width padding around the first label.
     */
    private String serverItem = "保洁";

    @Override
    public void initView() {
        tvCity = (TextView) findViewById(R.id.tv_city);
        btnCity = (LinearLayout) findViewById(R.id.btn_city);
        btnCity.setOnClickListener(this);
        edName = (EditText) findViewById(R.id.ed_name);
        edTel = (EditText) findViewById(R.id.ed_tel);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        btnSex = (LinearLayout) findViewById(R.id.btn_sex);
        btnSex.setOnClickListener(this);
        labels = (LabelsView) findViewById(R.id.labels);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // Created once and reused for every tap on the city row.
        dialog = new CityChoiceDialog(this);
        // The watchers reach isEmpty through afterTextChanged. City and sex are TextViews changed
        // only by the dialogs, so their callbacks call isEmpty themselves.
        edName.addTextChangedListener(this);
        edTel.addTextChangedListener(this);
    }

    @Override
    public void getData() {
        List<String> list = new ArrayList();
        list.add("　保洁　");
        list.add("保姆/钟点工");
        list.add("优秀助理");
        list.add("月嫂/育儿嫂");
        labels.setLabels(list);

        // The label tap does not call isEmpty. serverItem starts non-empty, so a tap cannot change
        // whether submit is enabled.
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                    // The cast holds because the labels were set from a List<String>.
                    serverItem = (String) data;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_city) {
            // The dialog reports town, city, province and postal code. Only the town is shown, and
            // at submit it is sent as "city".
            dialog.show(new CityChoiceDialog.onCityChoiceListener() {
                @Override
                public void onCityChoice(String town, String city, String provice, String postalcode) {
                    tvCity.setText(town);
                    isEmpty();
                }
            });
        } else if (v.getId() == R.id.btn_sex) {
            // The current sex text is passed in. Only the display label is kept, and
            // StrUtils.getSexType turns it into the sent value at submit.
            DialogUtils.getSexDialog(this, tvSex.getText().toString().trim(), new DialogUtils.onSexChoiceListener() {
                @Override
                public void onSexChoice(String sex, String sexCode) {
                    tvSex.setText(sex);
                    isEmpty();
                }
            });
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        // Nothing is checked here. Sending relies on the button state set by isEmpty, and the
        // values go out as typed, untrimmed.
        HttpRequestParams params = new HttpRequestParams(Constant.RECOMMEND);
        params.addBodyParameter("phone", edTel.getText().toString());
        params.addBodyParameter("city", tvCity.getText().toString());
        params.addBodyParameter("name", edName.getText().toString());
        params.addBodyParameter("sex", StrUtils.getSexType(tvSex.getText().toString()));
        // The type is fixed at "1" for this form.
        params.addBodyParameter("type", "1");
        params.addBodyParameter("serviceItems", serverItem);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                // Only the status and message are read, so the untyped ResultData is enough.
                ResultData result = new Gson().fromJson(data, new TypeToken<ResultData>() {
                }.getType());
                if (result.getStatus() == 0) {
                    finish();
                }
                XToastUtil.showToast(HousewiferyActivity.this, result.getMsg());
            }

            @Override
            public void onFailed(String data) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Name and phone are not trimmed, so a name made only of spaces counts as filled.
     */
    private void isEmpty() {
        if (!TextUtils.isEmpty(tvCity.getText().toString())
                && !TextUtils.isEmpty(edName.getText().toString())
                && !TextUtils.isEmpty(edTel.getText().toString())
                && !TextUtils.isEmpty(tvSex.getText().toString())
                && !TextUtils.isEmpty(serverItem)
                ) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        isEmpty();
    }
}
