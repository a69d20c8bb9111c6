/*
 * Collects a service request form (city, name, phone, sex and one service item chosen from four
 * labels), then posts it to RECOMMEND with type 0. Every field change goes through isEmpty, which
 * enables the submit button only when all five values are present. Text edits reach isEmpty
 * through this activity's TextWatcher, and city and sex reach it from their dialog callbacks. A
 * status 0 reply closes the screen, and the server message is shown either way.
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

@ContentView(R.layout.activity_emplpyer)
public class EmployerActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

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
     * Defaults to the first item without the wide-space padding its label carries; a click on that
     * label stores the padded label string instead, so the two send different text.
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
        // The city dialog is created once and reused for every click on the city row.
        dialog = new CityChoiceDialog(this);
        // Only the two edit fields need a watcher; the other inputs update through dialog
        // callbacks.
        edName.addTextChangedListener(this);
        edTel.addTextChangedListener(this);
    }

    @Override
    public void getData() {
        List<String> labelsList = new ArrayList<>();
        labelsList.add("　保洁　");
        labelsList.add("保姆/钟点工");
        labelsList.add("优秀助理");
        labelsList.add("月嫂/育儿嫂");
        labels.setLabels(labelsList);
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // data is the label string set above, so serverItem holds exactly the displayed
                // text.
                serverItem = (String) data;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_city) {
            dialog.show(new CityChoiceDialog.onCityChoiceListener() {
                @Override
                public void onCityChoice(String province, String city, String district, String timestamp) {
                    // Only the province is shown and later sent as city; the city, district and
                    // timestamp arguments are dropped.
                    tvCity.setText(province);
                    isEmpty();
                }
            });
        } else if (v.getId() == R.id.btn_sex) {
            // The dialog receives the current sex text; its type argument is unused here, because
            // submit derives the code from the text again with StrUtils.getSexType.
            DialogUtils.getSexDialog(this, tvSex.getText().toString().trim(), new DialogUtils.onSexChoiceListener() {
                @Override
                public void onSexChoice(String sex, String type) {
                    tvSex.setText(sex);
                    isEmpty();
                }
            });
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    /**
     * Reads the widgets directly and does not validate again; it depends on isEmpty having enabled
     * the button.
     */
    private void submit() {
        HttpRequestParams params = new HttpRequestParams(Constant.RECOMMEND);
        params.addBodyParameter("phone", edTel.getText().toString());
        params.addBodyParameter("city", tvCity.getText().toString());
        params.addBodyParameter("name", edName.getText().toString());
        params.addBodyParameter("sex", StrUtils.getSexType(tvSex.getText().toString()));
        params.addBodyParameter("type", "0");
        params.addBodyParameter("serviceItems", serverItem);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData resultData = gson.fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                // The body is parsed with the raw ResultData type, because only status and msg are
                // read.
                if (resultData.getStatus() == 0) {
                    EmployerActivity.this.finish();
                }
                XToastUtil.showToast(EmployerActivity.this, resultData.getMsg());

            }

            @Override
            public void onFailed(String errMsg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Any blank value disables the button. Nothing calls this before the first edit or dialog
     * choice, so the starting enabled state comes from the layout.
     */
    private void isEmpty() {
        if (TextUtils.isEmpty(tvCity.getText().toString()) ||
                TextUtils.isEmpty(edName.getText().toString()) ||
                TextUtils.isEmpty(edTel.getText().toString()) ||
                TextUtils.isEmpty(tvSex.getText().toString()) ||
                TextUtils.isEmpty(serverItem)) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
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
        // Runs after each edit in the name or phone field, including deletions that empty a field
        // and so disable the button again.
        isEmpty();
    }
}
