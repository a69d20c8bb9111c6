/*
 * Shows a form that either creates a new address or edits the address passed in as the "address"
 * extra. In edit mode getData splits the stored address back into the region field and the detail
 * field. In create mode it only prefills the phone from the stored user. The region comes from a
 * city dialog, and a place description comes back from ServiceAddressActivity through request code
 * 1. One shared TextWatcher enables Save only while the four fields that addAddress sends are all
 * non-empty. A status-0 save broadcasts an address event, returns RESULT_OK and closes the screen.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.XAppUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.MyAddressEntity;
import com.brirodor.app.ui.entity.ServicePoiEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.UserInfoUtils;
import com.brirodor.app.widget.CityChoiceDialog;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    protected EditText edName;
    protected EditText tvPhone;
    protected LinearLayout btnQy;
    protected TextView tvDq;
    protected EditText edDetailsAddress;
    protected LinearLayout btnAddress;
    protected Button btnSave;
    private CityChoiceDialog dialog;
    private TextView tvDet;
    private ServicePoiEntity entity;

    @Override
    public void initView() {
        // Read before any view is bound. getData and addAddress use this field to choose between
        // edit mode and create mode.
        addressBean = (MyAddressEntity.AddressBean) getIntent().getSerializableExtra("address");
        edDetailsAddress = (EditText) findViewById(R.id.ed_detailsAddress);
        // The activity itself watches every input, so any edit re-runs the Save-button check in
        // afterTextChanged.
        edDetailsAddress.addTextChangedListener(this);
        edName = (EditText) findViewById(R.id.ed_name);
        tvPhone = (EditText) findViewById(R.id.tv_phone);
        tvPhone.addTextChangedListener(this);
        tvDq = (TextView) findViewById(R.id.tv_dq);
        tvDet = (TextView) findViewById(R.id.tv_detailsAddress);
        btnQy = (LinearLayout) findViewById(R.id.btn_qy);
        btnQy.setOnClickListener(this);
        btnAddress = (LinearLayout) findViewById(R.id.btn_address);
        btnAddress.setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        edName.addTextChangedListener(this);
        tvDq.addTextChangedListener(this);
        tvDet.addTextChangedListener(this);
        // Created once and reused for every tap on the region row.
        dialog = new CityChoiceDialog(this);
    }

    private MyAddressEntity.AddressBean addressBean;

    @Override
    public void getData() {
        if (addressBean != null) {
            setTitle("修改地址");
            edName.setText(addressBean.getContactName());
            edName.setSelection(edName.getText().toString().length());
            tvPhone.setText(addressBean.getContactPhone());
            if (!TextUtils.isEmpty(addressBean.getDetailed())) {
                // The stored address is expected to hold at least four dash-separated parts. For
                // "A-B-C-D", the region shows "A-B-C" and the detail field gets "D". Dashes after
                // the third stay in the detail; with fewer parts the whole text goes to the detail.
                String[] strs = addressBean.getDetailed().split("-", 4);
                if (strs.length == 4) {
                    tvDq.setText(strs[0] + "-" + strs[1] + "-" + strs[2]);
                    edDetailsAddress.setText(strs[3]);
                } else {
                    edDetailsAddress.setText(addressBean.getDetailed());
                }
            }

        } else {
            // When no stored user is available the phone field is left blank and the user must
            // type it.
            UserInfoEntity.UserInfoBean user = UserInfoUtils.getUserInfo();
            if (user != null)
                tvPhone.setText(user.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        XAppUtil.closeSoftInput(this);
        if (v.getId() == R.id.btn_qy) {
            dialog.show(new CityChoiceDialog.onCityChoiceListener() {
                @Override
                public void onCityChoice(String province, String city, String region, String countryside) {
                    // The province is dropped, so picking province A, city B, region C and
                    // countryside D shows "B-C-D". This is the same three-part form that edit mode
                    // puts back into the region field.
                    tvDq.setText(city + "-" + region + "-" + countryside);
                }
            });
        } else if (v.getId() == R.id.btn_address) {
            // Request code 1 must match the check in onActivityResult, or the chosen place is
            // ignored.
            startActivityForResult(new Intent(this, ServiceAddressActivity.class), 1);
        } else if (v.getId() == R.id.btn_save) {
            addAddress();
        }
    }

    public void addAddress() {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.ADD_ADDRESS);
        // The id is sent only when editing an existing address; a new address is posted without
        // it.
        if (addressBean != null)
            requestParams.addBodyParameter("adsId", addressBean.getId());
        requestParams.addBodyParameter("name", edName.getText().toString());
        requestParams.addBodyParameter("adressService", tvDq.getText().toString());
        requestParams.addBodyParameter("detAdress", edDetailsAddress.getText().toString());
        requestParams.addBodyParameter("phone", tvPhone.getText().toString());
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData resultData = gson.fromJson(result, new TypeToken<ResultData<Object>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    // Listeners for the address event are notified before this screen closes, and
                    // the caller also receives RESULT_OK.
                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ADDRESS));
                    setResult(RESULT_OK);
                    finish();
                }
                // The server message is shown for every status. On success this happens right
                // after finish(), and on a non-zero status the form stays open with its input
                // intact.
                XToastUtil.showToast(AddAddressActivity.this, resultData.getMsg());
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The chosen place is kept in a field and its description is shown in the separate
            // detail text view. That view is watched, but it is not one of the four fields checked
            // for Save.
            entity = (ServicePoiEntity) data.getSerializableExtra("position");
            tvDet.setText(entity.getDes());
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
        // Setting text from code, as getData and the dialog do, also triggers this check. A fully
        // prefilled edit form therefore starts with Save enabled.
        if (TextUtils.isEmpty(edName.getText().toString()) ||
                TextUtils.isEmpty(tvDq.getText().toString()) ||
                TextUtils.isEmpty(edDetailsAddress.getText().toString()) ||
                TextUtils.isEmpty(tvPhone.getText().toString())) {
            btnSave.setEnabled(false);
        } else
            btnSave.setEnabled(true);
    }
}
