/*
 * Edits invoice details for an order: whether an invoice is needed, the invoice type, the title
 * type, and the title, tax number and email fields. All of these are collected into the local
 * FPInfoEntity mInvoiceBean. When the "isFp" extra is "1", the order's existing invoice is loaded
 * from LOOK_FAPIAO and the form is locked. On confirm, a "state" of "1" submits the entity as JSON
 * to ADD_FAPIAO and posts an InvoiceMap on success. Any other state posts the entity itself on
 * EventBus and closes the screen. The need/no-need choice lives in the static
 * ShopCarCheckOrderActivity.needInvoice, which this screen both reads and writes.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.home.shop.ShopCarCheckOrderActivity;
import com.brirodor.app.ui.entity.FPInfoEntity;
import com.brirodor.app.ui.entity.InvoiceMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_invoices)
public class InvoicesJZActivity extends BaseActivity implements View.OnClickListener {
    protected LinearLayout lineFp;
    private RadioGroup radioGroupNeed;
    private RadioGroup radioGroupNeedInvoiceType;
    private RadioGroup radioGroupNeedInvoiceTitle;
    private RadioButton rb_no_need;
    private RadioButton rb_need;
    private RadioButton rb_invoice_type_1;
    private RadioButton rb_invoice_type_2;
    private RadioButton rb_invoice_title_1;
    private RadioButton rb_invoice_title_2;
    private EditText et_title;
    private EditText et_shuihao;
    private EditText et_mail;

    private View tvSure;
    /**
     * Receives the choices from the listeners and the text fields. Its Gson JSON is the "content"
     * sent to ADD_FAPIAO.
     */
    private FPInfoEntity mInvoiceBean;
    /**
     * "1" submits straight to the server. Any other value, including null, hands mInvoiceBean back
     * through EventBus.
     */
    private String state;
    /**
     * "1" loads and locks an existing invoice. A null or empty value skips the request entirely.
     */
    private String isFp;

    //税号
    private View v_shuihao;

    @Override
    public void initView() {
        state = getIntent().getStringExtra("state");
        isFp = getIntent().getStringExtra("isFp");
        v_shuihao = findViewById(R.id.v_shuihao);
        tvSure = findViewById(R.id.v_ok);
        tvSure.setOnClickListener(this);

        lineFp = findViewById(R.id.line_fp);
        radioGroupNeed = findViewById(R.id.radioGroupNeed);
        radioGroupNeedInvoiceType = findViewById(R.id.radioGroupNeedInvoiceType);
        radioGroupNeedInvoiceTitle = findViewById(R.id.radioGroupNeedInvoiceTitle);
        rb_no_need = findViewById(R.id.rb_no_need);
        rb_need = findViewById(R.id.rb_need);
        rb_invoice_type_1 = findViewById(R.id.rb_invoice_type_1);
        rb_invoice_type_2 = findViewById(R.id.rb_invoice_type_2);
        rb_invoice_title_1 = findViewById(R.id.rb_invoice_title_1);
        rb_invoice_title_2 = findViewById(R.id.rb_invoice_title_2);
        et_title = findViewById(R.id.et_title);
        et_shuihao = findViewById(R.id.et_shuihao);
        et_mail = findViewById(R.id.et_mail);

        // A new, empty entity, so the initial type and title buttons follow whatever FPInfoEntity
        // returns by default. A value of 0 selects the first button in each group.
        mInvoiceBean = new FPInfoEntity();
        if (mInvoiceBean != null) {
            // The need buttons start from the shared static flag, so the previous choice reappears
            // each time this screen opens.
            if (ShopCarCheckOrderActivity.needInvoice) {
                rb_need.setChecked(true);
                rb_no_need.setChecked(false);
            } else {
                rb_need.setChecked(false);
                rb_no_need.setChecked(true);
            }
            if (mInvoiceBean.getInvoiceType() == 0) {
                rb_invoice_type_1.setChecked(true);
                rb_invoice_type_2.setChecked(false);
            } else {
                rb_invoice_type_1.setChecked(false);
                rb_invoice_type_2.setChecked(true);
            }

            if (mInvoiceBean.getTitleType() == 0) {
                rb_invoice_title_1.setChecked(true);
                rb_invoice_title_2.setChecked(false);
            } else {
                rb_invoice_title_1.setChecked(false);
                rb_invoice_title_2.setChecked(true);
            }

            et_title.setText(mInvoiceBean.getInvoiceTitle());
            et_shuihao.setText(mInvoiceBean.getTaxNo());
            et_mail.setText(mInvoiceBean.getEmail());
        }
        // All listeners are attached after the initial checks above, so those checks neither write
        // back to needInvoice nor change lineFp. Because the RadioGroup unchecks rb_need when
        // rb_no_need is picked, this listener also records false.
        rb_need.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShopCarCheckOrderActivity.needInvoice = isChecked;
            }
        });
        rb_invoice_type_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first type button maps to 0 and the second to 1. Every type change also
                // checks rb_invoice_title_1. When that changes its state, it fires the title
                // listener below, which resets the title type to 0.
                mInvoiceBean.setInvoiceType(isChecked ? 0 : 1);

                rb_invoice_title_2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                rb_invoice_title_1.setChecked(true);
            }
        });
        rb_invoice_title_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first title button maps to 0 and the second to 1. The tax-number row is
                // shown only while the first title button is checked.
                mInvoiceBean.setTitleType(isChecked ? 0 : 1);
                v_shuihao.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        radioGroupNeed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing "no need" makes lineFp INVISIBLE, which keeps its space. onClick uses
                // this visibility to decide whether to copy the text fields into the entity.
                switch (checkedId) {
                    case R.id.rb_no_need:
                        lineFp.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_need:
                        lineFp.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void getData() {
        if (TextUtils.isEmpty(isFp)) {
            return;
        }
        // Only "1" triggers the lookup. Any other non-empty value leaves the form exactly as
        // initView built it.
        if (isFp.equals("1")) {
            //已经开过发票
            HttpRequestParams params = new HttpRequestParams(Constant.LOOK_FAPIAO);
            // The order is identified by the "id" intent extra, the same extra that onClick uses
            // when submitting.
            params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
            HttpUtils.post(this, params, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    ResultData<FPInfoEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<FPInfoEntity>>() {
                    }.getType());
                    if (resultData.getStatus() == 0 && resultData.getData() != null) {
                        showData(resultData.getData());
                    }
                }

                @Override
                public void onFailed(String result) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private void showData(FPInfoEntity fpInfoBean) {
        // "0" only selects "no need". Any other non-empty value marks the invoice as needed,
        // disables the inputs and hides the confirm button, so the screen becomes read-only.
        if (!TextUtils.isEmpty(isFp)) {
            if (TextUtils.equals("0", isFp)) {
                rb_no_need.setChecked(true);
            } else {
                //确认开取发票
                rb_need.setChecked(true);
                rb_need.setEnabled(false);
                rb_no_need.setEnabled(false);
                tvSure.setVisibility(View.GONE);

                radioGroupNeed.setEnabled(false);
                radioGroupNeedInvoiceType.setEnabled(false);
                radioGroupNeedInvoiceTitle.setEnabled(false);
                et_title.setEnabled(false);
                et_shuihao.setEnabled(false);
                et_mail.setEnabled(false);
            }
        }

        // Type is applied before title on purpose. Checking a type button runs its listener, which
        // forces the first title button, and the server's title value then overrides that. Each
        // branch updates both the buttons and mInvoiceBean so they stay in step.
        if (fpInfoBean.getInvoiceType() == 0) {
            rb_invoice_type_1.setChecked(true);
            mInvoiceBean.setInvoiceType(0);
            rb_invoice_type_1.setEnabled(false);
        } else {
            rb_invoice_type_2.setChecked(true);
            mInvoiceBean.setInvoiceType(1);
            rb_invoice_type_2.setEnabled(false);
        }

        // A server title type of 1 selects the second button. Any other value, including 0,
        // selects the first.
        if (fpInfoBean.getTitleType() == 1) {
            mInvoiceBean.setTitleType(1);
            rb_invoice_title_2.setChecked(true);
            rb_invoice_title_2.setEnabled(false);
        } else {
            rb_invoice_title_1.setChecked(true);
            mInvoiceBean.setTitleType(0);
            rb_invoice_title_1.setEnabled(false);
        }

        et_title.setText(fpInfoBean.getInvoiceTitle());
        et_shuihao.setText(fpInfoBean.getTaxNo());
        et_mail.setText(fpInfoBean.getEmail());
    }

    @Override
    public void onClick(View v) {
        // Submit path. It requires state to be exactly "1"; null or any other value falls through
        // to the EventBus path.
        if (!TextUtils.isEmpty(state) && state.equals("1")) {
            //立即开票
            HttpRequestParams params = new HttpRequestParams(Constant.ADD_FAPIAO);
            params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
            // The text fields are copied into the entity before serialising, because nothing else
            // syncs them while the user types.
            mInvoiceBean.setEmail(et_mail.getText().toString());
            mInvoiceBean.setTaxNo(et_shuihao.getText().toString());
            mInvoiceBean.setInvoiceTitle(et_title.getText().toString());
            params.addBodyParameter("content", new Gson().toJson(mInvoiceBean));
            HttpUtils.post(this, params, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {

                    Gson gson = new Gson();
                    ResultData resultData = gson.fromJson(result, new TypeToken<ResultData>() {
                    }.getType());
                    // Only status 0 broadcasts InvoiceMap and closes the screen. The server's
                    // message is shown as a toast whether the request succeeded or not.
                    if (resultData.getStatus() == 0) {
                        EventBus.getDefault().post(new InvoiceMap());
                        finish();
                    }
                    XToastUtil.showToast(InvoicesJZActivity.this, resultData.getMsg());
                }

                @Override
                public void onFailed(String result) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // Text fields are copied only while the invoice section is visible. After "no need" is
            // chosen, the entity keeps whatever text it held before and is still posted.
            if (lineFp.getVisibility() == View.VISIBLE) {
                mInvoiceBean.setInvoiceTitle(et_title.getText().toString());
                mInvoiceBean.setEmail(et_mail.getText().toString());
                mInvoiceBean.setTaxNo(et_shuihao.getText().toString());
            }
            EventBus.getDefault().post(mInvoiceBean);
            finish();
        }
    }

}
