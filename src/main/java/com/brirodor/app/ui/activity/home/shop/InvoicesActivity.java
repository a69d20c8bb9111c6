/*
 * Lets the user decide whether an order needs an invoice, pick invoice type and title type, and
 * enter title, tax number and mail. The "state" extra chooses the mode: with "1", getData loads
 * the order's stored invoice into the form and onClick submits the form to the server. In any
 * other mode, onClick posts the edited InvoiceMap on EventBus and closes. The InvoiceMap starts
 * with defaults in initView and may be replaced by a sticky InvoiceMap event through onEvent. The
 * need choice is also shared through the static ShopCarCheckOrderActivity.needInvoice flag.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.Constant;

import android.os.Bundle;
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
import com.brirodor.app.ui.entity.FPInfoEntity;
import com.brirodor.app.ui.entity.InvoiceMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_invoices)
public class InvoicesActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup radioGroupNeed;
    private RadioButton rb_no_need, rb_need, rb_invoice_type_1, rb_invoice_type_2, rb_invoice_title_1, rb_invoice_title_2;
    private EditText et_title, et_shuihao, et_mail;
    /**
     * Invoice being edited: created in initView with type 1 and title 1, may be swapped for a
     * sticky event's object in onEvent, then filled from the text fields in onClick and either
     * serialized as "content" or posted on EventBus.
     */
    private InvoiceMap mInvoiceBean;
    /**
     * Its visibility mirrors the need choice, and onClick relies on it to decide whether the text
     * fields are copied into the bean.
     */
    protected LinearLayout lineFp;
    private View v_shuihao;
    /**
     * Only the value "1" switches on the server load and submit paths; null or any other value
     * keeps the screen local.
     */
    private String state;

    @Override
    public void initView() {
        state = getIntent().getStringExtra("state");
        v_shuihao = findViewById(R.id.v_shuihao);
        findViewById(R.id.v_ok).setOnClickListener(this);
        lineFp = (LinearLayout) findViewById(R.id.line_fp);
        radioGroupNeed = (RadioGroup) findViewById(R.id.radioGroupNeed);
        rb_no_need = (RadioButton) findViewById(R.id.rb_no_need);
        rb_need = (RadioButton) findViewById(R.id.rb_need);
        rb_invoice_type_1 = (RadioButton) findViewById(R.id.rb_invoice_type_1);
        rb_invoice_type_2 = (RadioButton) findViewById(R.id.rb_invoice_type_2);
        rb_invoice_title_1 = (RadioButton) findViewById(R.id.rb_invoice_title_1);
        rb_invoice_title_2 = (RadioButton) findViewById(R.id.rb_invoice_title_2);
        et_title = (EditText) findViewById(R.id.et_title);
        et_shuihao = (EditText) findViewById(R.id.et_shuihao);
        et_mail = (EditText) findViewById(R.id.et_mail);
        mInvoiceBean = new InvoiceMap();
        // Value 1 stands for "first radio button checked", matching the isChecked ? 1 : 2 mapping
        // used by the listeners below.
        mInvoiceBean.setInvoiceType(1);
        mInvoiceBean.setTitleType(1);
        // Registration happens after mInvoiceBean is created above. Any sticky InvoiceMap event
        // is delivered through onEvent.
        EventBus.getDefault().register(this);
        rb_need.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing the static flag lets the checkout screen read the choice, and onCreate
                // reads it back to preselect the radio group.
                ShopCarCheckOrderActivity.needInvoice = isChecked;

            }

        });
        rb_invoice_type_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mInvoiceBean.setInvoiceType(isChecked ? 1 : 2);
            }

        });
        // Checking the first type sets invoiceType 1 and shows the second title option. Picking
        // the other type sets 2 and hides it. Both cases force the first title back on, so after
        // choosing type 2 only title 1 is visible and checked.
        rb_invoice_type_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mInvoiceBean.setInvoiceType(isChecked ? 1 : 2);
                rb_invoice_title_2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                rb_invoice_title_1.setChecked(true);
            }

        });
        // The first title sets titleType 1 and shows the tax-number row; the second sets 2 and
        // hides that row.
        rb_invoice_title_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mInvoiceBean.setTitleType(isChecked ? 1 : 2);
                v_shuihao.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }

        });
        // INVISIBLE rather than GONE keeps the section's space. onClick tests for VISIBLE, so with
        // "no need" chosen the typed fields are not copied.
        radioGroupNeed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_need:
                        lineFp.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_no_need:
                        lineFp.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }


    @Override
    public void getData() {
        // Only server mode fetches anything; otherwise the form keeps the initView defaults or
        // what onCreate restored.
        if (!TextUtils.isEmpty(state)) {
            if (state.equals("1")) {
                HttpRequestParams params = new HttpRequestParams(Constant.LOOK_FAPIAO);
                params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
                HttpUtils.post(InvoicesActivity.this, params, new HttpResponseCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        ResultData<FPInfoEntity> resultData = new Gson().fromJson(result, new TypeToken<ResultData<FPInfoEntity>>() {
                        }.getType());
                        // Status 0 with non-null data fills the form; any other status, null data
                        // or a failure leaves the form as it was, with no message.
                        if (resultData.getStatus() == 0) {
                            if (resultData.getData() != null) {
                                showData(resultData.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    private void showData(FPInfoEntity data) {
        // An "isFp" extra of "0" selects "no need" and any other non-empty value selects "need"; a
        // missing or empty extra leaves the radio group untouched.
        String isFp = getIntent().getStringExtra("isFp");
        if (!TextUtils.isEmpty(isFp)) {
            if (TextUtils.equals("0", isFp)) {
                rb_no_need.setChecked(true);
            } else {
                rb_need.setChecked(true);
            }
        }
        // Server type 0 maps to the first button and anything else to the second. Checking fires
        // the type listener first (writing 1 or 2 and rechecking title 1), and the explicit set
        // after it wins. The bean therefore ends with 0 or 1.
        if (data.getInvoiceType() == 0) {
            rb_invoice_type_1.setChecked(true);
            mInvoiceBean.setInvoiceType(0);
        } else {
            rb_invoice_type_2.setChecked(true);
            mInvoiceBean.setInvoiceType(1);
        }
        // This mapping is the reverse of the type one: titleType 1 selects the second title
        // button, and any other value selects the first. It runs after the type block, so it
        // overrides the title 1 the type listener forced.
        if (data.getTitleType() == 1) {
            mInvoiceBean.setTitleType(1);
            rb_invoice_title_2.setChecked(true);
        } else {
            rb_invoice_title_1.setChecked(true);
            mInvoiceBean.setTitleType(0);
        }
        et_title.setText(data.getInvoiceTitle());
        et_shuihao.setText(data.getTaxNo());
        et_mail.setText(data.getEmail());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check skips the restore when no bean exists by the time super.onCreate returns.
        if (mInvoiceBean != null) {
            if (ShopCarCheckOrderActivity.needInvoice) {
                rb_need.setChecked(true);
                rb_no_need.setChecked(false);

            } else {
                rb_need.setChecked(false);
                rb_no_need.setChecked(true);
            }
            // Uses the same 1 = first-button convention as the listeners. Any other value,
            // including the 0 written by showData, selects the second button.
            if (mInvoiceBean.getInvoiceType() == 1) {
                rb_invoice_type_1.setChecked(true);
                rb_invoice_type_2.setChecked(false);
            } else {
                rb_invoice_type_1.setChecked(false);
                rb_invoice_type_2.setChecked(true);
            }

            if (mInvoiceBean.getTitleType() == 1) {
                rb_invoice_title_1.setChecked(true);
                rb_invoice_title_2.setChecked(false);
            } else {

                rb_invoice_title_1.setChecked(false);
                rb_invoice_title_2.setChecked(true);
            }
            org.xutils.common.util.LogUtil.e("111111 1 mInvoiceBean.getInvoiceTitle()  = " + mInvoiceBean.getInvoiceTitle());
            // The three text fields are refilled from the bean, so values from a sticky event
            // reappear in the form.
            et_title.setText(mInvoiceBean.getInvoiceTitle());
            org.xutils.common.util.LogUtil.e("111111 2 mInvoiceBean.getInvoiceTitle()  = " + mInvoiceBean.getInvoiceTitle());
            et_shuihao.setText(mInvoiceBean.getTaxNum());
            et_mail.setText(mInvoiceBean.getMailBox());
        }
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(state) && state.equals("1")) {
            HttpRequestParams params = new HttpRequestParams(Constant.ADD_FAPIAO);
            params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
            // In server mode the text fields are copied whatever the need choice is, and the whole
            // bean is sent as JSON under "content" with the order id.
            mInvoiceBean.setInvoiceTitle(et_title.getText().toString());
            mInvoiceBean.setTaxNum(et_shuihao.getText().toString());
            mInvoiceBean.setMailBox(et_mail.getText().toString());
            params.addBodyParameter("content", new Gson().toJson(mInvoiceBean));
            HttpUtils.post(InvoicesActivity.this, params, new HttpResponseCallBack() {

                @Override
                public void onSuccess(String result) {
                    ResultData resultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                    }.getType());
                    // The screen closes only on status 0, but the server message is toasted either
                    // way. A failed request neither closes the screen nor shows anything.
                    if (resultData.getStatus() == 0) {
                        finish();
                    }
                    XToastUtil.showToast(InvoicesActivity.this, resultData.getMsg());
                }

                @Override
                public void onFailed(String message) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // The text is copied only while the invoice section is visible; otherwise the bean
            // keeps its earlier text values.
            if (lineFp.getVisibility() == View.VISIBLE) {
                mInvoiceBean.setInvoiceTitle(et_title.getText().toString());
                mInvoiceBean.setTaxNum(et_shuihao.getText().toString());
                mInvoiceBean.setMailBox(et_mail.getText().toString());
            }
            // Posts the bean as a normal, non-sticky event for current subscribers, then closes
            // the screen.
            EventBus.getDefault().post(mInvoiceBean);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so this activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Sticky delivery on the main thread hands over the last posted InvoiceMap as soon as initView
     * registers. The received instance replaces the defaults built there.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(InvoiceMap invoiceMap) {
        mInvoiceBean = invoiceMap;
        org.xutils.common.util.LogUtil.e("111111 InvoicesActivity mInvoiceBean  = " + new Gson().toJson(mInvoiceBean));
    }
}
