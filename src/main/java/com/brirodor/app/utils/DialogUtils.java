/*
 * Builds and shows the app's dialogs and popup windows. These cover confirmations, share, payment
 * and map pickers, text prompts, service-class and tag pickers, sort and order-type filters, and a
 * product spec-and-quantity sheet. Each static method inflates its own layout, wires its listeners
 * and hands the user's choice back through one of the nested callback interfaces, usually closing
 * afterwards. showLoadDialog, showPopupDialog and showJzOrderDialog return their window unshown
 * for the caller to display; the rest show it themselves. Several methods cast the Context to
 * Activity to read the screen width. The static fields carry state from one call to the next:
 * addShopCar keeps the spec position, spec details and quantity, and payZdgDialog keeps the last
 * payment choice.
 */
package com.brirodor.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.XGridViewForScrollView;
import com.brirodor.app.R;
import com.brirodor.app.factory.ShopFactory;
import com.brirodor.app.ui.activity.home.shop.CheckOrderActivity;
import com.brirodor.app.ui.entity.GoodsInfoEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.ui.holder.OrderJzTypeAdapter;
import com.brirodor.app.ui.holder.adapter.ServiceClassSelectAdapter;
import com.brirodor.app.ui.holder.adapter.ServiceClassSelectSignAdapter;
import com.brirodor.app.ui.holder.adapter.SpecAdapter;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {

    /**
     * Index into the spec list last selected in addShopCar. Being static, it outlives the sheet
     * and carries over to the next addShopCar call, whichever product that call shows.
     */
    private static int choicePosition;
    /**
     * Quantity shown in the addShopCar sheet, shared by its plus, minus, text-watcher and confirm
     * handlers. Every dismissal of that sheet resets it to 1, and 0 means the quantity field was
     * emptied.
     */
    private static int goodsNum = 1;
    /**
     * specID, specNames and money hold the id, stock name and price of the spec chosen in
     * addShopCar. They are written when the sheet opens on a product with specs and on each spec
     * tap, and read when confirm builds the add-to-cart request or the order bundle.
     */
    private static String specID = "";
    private static String specNames = "";
    private static String money;

    /**
     * Returns the loading dialog without showing it, so the caller decides when to show and
     * dismiss it. A null or empty text leaves the message view with whatever text the layout gives
     * it.
     */
    public static Dialog showLoadDialog(Context context, String text) {
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        // A transparent window background leaves only the inflated layout visible, with no theme
        // frame around it.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        TextView mTextVIew = v.findViewById(R.id.message);
        if (!TextUtils.isEmpty(text)) {
            mTextVIew.setText(text);
        }
        return mDialog;
    }

    /**
     * 显示中间弹出确认框
     */
    public static void showCenterDialog(Context context, String text, OnResultDialogCallback callback) {
        // Shows a single-button confirmation immediately. callback must not be null, because both
        // the button and the dismiss listener call it without a check.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_center_sure, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        TextView mTextVIew = v.findViewById(R.id.tv_content);
        Button btn = v.findViewById(R.id.bt_sure);
        if (!TextUtils.isEmpty(text)) {
            mTextVIew.setText(text);
        }
        // The button reports onResult and then dismisses, and that dismissal fires the listener
        // below. A confirm therefore delivers onResult followed by onDiss, while back or an
        // outside touch delivers onDiss alone.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult("");
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDiss("");
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示中间弹出确认框（带标题）
     */
    public static void showCenterBtnDialog(Context context, String text, String msg, String title) {
        // Arguments land by position, not by name. text always goes to the title view, msg goes to
        // the body when non-empty, and title becomes the button label when non-empty. No callback
        // is taken, so the button only closes the dialog.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_center_sure_three, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        // Width is 80% of the activity's display width: a 1080 px screen gives (int) 864.0 = 864
        // px. context must be an Activity, or the cast throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (dm.widthPixels * 0.8);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        TextView tvTitle = v.findViewById(R.id.tv_title);
        TextView mTextVIew = v.findViewById(R.id.tv_content);
        Button btn = v.findViewById(R.id.bt_sure);
        if (!TextUtils.isEmpty(msg)) {
            mTextVIew.setText(msg);
        }
        tvTitle.setText(text);
        if (!TextUtils.isEmpty(title)) {
            btn.setText(title);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 显示中间弹出确认框（两个按钮）
     */
    public static void showCenterDialog(Context context, String text, String button1, String button2, OnResultDialogCallback callback) {
        // button1 labels bt_cancel and button2 labels bt_sure, and both are set even when null or
        // empty. Only bt_sure calls callback.onResult. Cancel, back and outside touches just close
        // the dialog, and this overload never calls onDiss.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_center_sure_two, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (dm.widthPixels * 0.8);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        TextView mTextVIew = v.findViewById(R.id.tv_content);
        Button btnOne = v.findViewById(R.id.bt_cancel);
        Button btnTwo = v.findViewById(R.id.bt_sure);
        if (!TextUtils.isEmpty(text)) {
            mTextVIew.setText(text);
        }
        btnOne.setText(button1);
        btnTwo.setText(button2);
        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult("");
                mDialog.dismiss();
            }
        });
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示中间弹出确认框（两个按钮）
     */
    public static void showCenterDialog(Context context, String text, String text2, String button1, String button2, OnResultDialogCallback callback) {
        // Uses the same two-button layout as the overload above, with text in the title view and
        // text2 in the body. Each is applied only when non-empty, so the layout's own text stays
        // otherwise. As before, only bt_sure reports and onDiss is never called.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_center_sure_two, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (dm.widthPixels * 0.8);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        TextView mTextVIew = v.findViewById(R.id.tv_content);
        TextView tvTitle = v.findViewById(R.id.tv_title);
        Button btnOne = v.findViewById(R.id.bt_cancel);
        Button btnTwo = v.findViewById(R.id.bt_sure);
        if (!TextUtils.isEmpty(text)) {
            tvTitle.setText(text);
        }
        if (!TextUtils.isEmpty(text2)) {
            mTextVIew.setText(text2);
        }
        btnOne.setText(button1);
        btnTwo.setText(button2);
        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult("");
                mDialog.dismiss();
            }
        });
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 分享选择弹出框
     */
    public static void getShareDialog(Activity context, onShareChoiceListener listener) {
        // Bottom sheet using the PhotoStyle window animation. The views with ids btn_wx,
        // btn_friend and btn_ewm report 1, 2 and 3 to the listener, which may be null, and then
        // close the sheet.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.getWindow().setWindowAnimations(R.style.PhotoStyle);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The width is set to the full display width in pixels, so the bottom-aligned sheet runs
        // edge to edge. On a 1080 px screen, params.width becomes 1080.
        DisplayMetrics d = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = d.widthPixels;
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        TextView mTextVIew = v.findViewById(R.id.btn_wx);
        mTextVIew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareChoice(1);
                }
                mDialog.dismiss();
            }
        });
        TextView mTextVIew2 = v.findViewById(R.id.btn_friend);
        mTextVIew2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareChoice(2);
                }
                mDialog.dismiss();
            }
        });
        TextView mTextVIew3 = v.findViewById(R.id.btn_ewm);
        mTextVIew3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareChoice(3);
                }
                mDialog.dismiss();
            }
        });
    }


    /**
     * 微信好友分享
     */
    public static void showShareWechatDialog(Activity context, onShareChoiceListener listener) {
        // The layout is set straight on the window by resource id, so its views are looked up
        // through window.findViewById instead of an inflated View.
        Dialog mDialog;
        mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_share_wechat);
        mDialog.setCanceledOnTouchOutside(true);
        // MATCH_PARENT width on a bottom-gravity window stretches the sheet across the screen.
        // btn_wx reports 1 to a listener that may be null, and bt_cancle only closes.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(wl);
        mDialog.show();
        TextView mTextView = window.findViewById(R.id.btn_wx);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareChoice(1);
                }
                mDialog.dismiss();
            }
        });
        TextView mCancleView = window.findViewById(R.id.bt_cancle);
        mCancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * 性别选择
     */
    public static void getSexDialog(Activity context, String sex, onSexChoiceListener listener) {
        // Selection dialog at 80% of display width. Like the others that read the display through
        // the Activity, it needs a live Activity.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_sex, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        DisplayMetrics d = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (d.widthPixels * 0.8);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        RadioButton btnMan = v.findViewById(R.id.rb_nan);
        RadioButton btnWam = v.findViewById(R.id.rb_nv);
        // Preselects the current value: "男" checks rb_nan, any other non-empty string checks
        // rb_nv, and null or empty leaves both unchecked.
        if (!TextUtils.isEmpty(sex)) {
            if (TextUtils.equals(sex, "男")) {
                btnMan.setChecked(true);
            } else {
                btnWam.setChecked(true);
            }
        }
        // Click listeners are used instead of a checked-change listener, so tapping the option
        // that is already checked still reports it and closes. rb_nan reports ("男", "0") and rb_nv
        // reports ("女", "1").
        btnMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSexChoice("男", "0");
                }
                mDialog.dismiss();
            }
        });
        btnWam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSexChoice("女", "1");
                }
                mDialog.dismiss();
            }
        });
    }

    /**
     * 支付选择弹出框
     */
    public static void payWayDialog(Context context, onShareChoiceListener listener) {
        // The dialog is shown first, then its content is set on the window, and the buttons are
        // found through that window.
        final Dialog dlg = new Dialog(context, R.style.DialogStyle);
        dlg.show();
        Window window = dlg.getWindow();

        window.setContentView(R.layout.dialog_pay_way);

        window.setWindowAnimations(R.style.PhotoStyle);

        Button mWx = window.findViewById(R.id.btn_aliay);
        Button mAli = window.findViewById(R.id.btn_wx);
        // mWx, bound to btn_aliay, reports 1; mAli, bound to btn_wx, reports 0. cancel_btn only
        // closes. The listener may be null.
        mWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareChoice(1);
                }
                dlg.dismiss();
            }
        });
        mAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareChoice(0);
                }
                dlg.dismiss();
            }
        });
        Button mCancel = window.findViewById(R.id.cancel_btn);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

    }

    /**
     * 填写邀请码
     */
    public static void getYqmDialog(Activity context, onInputListener listener) {
        // Input prompt at 80% of display width. The close image only dismisses it, and confirm
        // validates before reporting.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_yqm, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        DisplayMetrics d = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (d.widthPixels * 0.8);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();

        ImageView btnCancel = v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        EditText edYqm = v.findViewById(R.id.ed_yqm);
        Button btnSure = v.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the emptiness check, so spaces alone count as empty:
                // "  " becomes "", shows a toast and keeps the dialog open. Otherwise the trimmed
                // string goes to the listener, which may be null, and the dialog closes.
                if (TextUtils.isEmpty(edYqm.getText().toString().trim())) {
                    XToastUtil.showToast(context, "请填写邀请码");
                    return;
                }
                if (listener != null) {
                    listener.onInput(edYqm.getText().toString().trim());
                }
                mDialog.dismiss();
            }
        });
    }


    /**
     * 弹窗选择
     */
    public static PopupWindow showPopupDialog(Context context, String text, OnResultOptionCallback listener) {
        // Returns the popup unshown, so the caller positions and shows it. text must not be null,
        // because a switch on a null String throws NullPointerException.
        View mContentView = LayoutInflater.from(context).inflate(R.layout.popup_choice, null);
        PopupWindow mPw = new PopupWindow(mContentView, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPw.setContentView(mContentView);
        mPw.setOutsideTouchable(true);
        mPw.setBackgroundDrawable(new BitmapDrawable());
        // Maps the incoming sort code to a radio option: "0" to rb_moren, "1" to rb_fj and "2" to
        // rb_pj. Any other code leaves every option unchecked. These are the codes the listener
        // below reports, so passing back the previous result reselects the same option.
        int opSort = -1;
        switch (text) {
            case "0":
                opSort = 0;
                break;
            case "1":
                opSort = 1;
                break;
            case "2":
                opSort = 2;
                break;
            default:
                break;

        }
        switch (opSort) {
            case 0:
                RadioButton btnMoren = mContentView.findViewById(R.id.rb_moren);
                btnMoren.setChecked(true);
                btnMoren.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 1:
                RadioButton btnFj = mContentView.findViewById(R.id.rb_fj);
                btnFj.setChecked(true);
                btnFj.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 2:
                RadioButton btnPj = mContentView.findViewById(R.id.rb_pj);
                btnPj.setChecked(true);
                btnPj.setTextColor(context.getResources().getColor(R.color.white));
                break;
            default:
                break;

        }
        // The listener is attached after the preselection, so the setChecked above neither reports
        // a choice nor dismisses the popup. listener must not be null. Each later check reports a
        // label with its code and closes the popup.
        RadioGroup mRadioGroup = mContentView.findViewById(R.id.mRadioGroup);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_fj:
                        listener.onResult("附近排序", "1");
                        break;
                    case R.id.rb_moren:
                        listener.onResult("默认排序", "0");
                        break;
                    case R.id.rb_pj:
                        listener.onResult("评价排序", "2");
                        break;
                    default:
                        break;

                }
                mPw.dismiss();

            }
        });
        // Every dismissal reports onDiss, whether it comes from a choice or an outside touch.
        // After a choice the listener therefore sees onResult and then onDiss.
        mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDiss("");
                mPw.dismiss();
            }
        });
        return mPw;
    }


    /**
     * 弹窗选择
     */
    public static void showServicePopupDialog(Context context, View anchorView, String text, OnStringCallack listener) {
        // Shows the popup at once below anchorView and returns nothing. text must not be null for
        // the switch. Here the accepted codes are "1", "2" and "3", which map to rb_moren, rb_fj
        // and rb_pj.
        View mContentView = LayoutInflater.from(context).inflate(R.layout.popup_choice_service, null);
        PopupWindow mPw = new PopupWindow(mContentView, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPw.setContentView(mContentView);
        mPw.setOutsideTouchable(true);
        mPw.setBackgroundDrawable(new BitmapDrawable());
        mPw.showAsDropDown(anchorView);
        int opSort = -1;
        switch (text) {
            case "1":
                opSort = 0;
                break;
            case "2":
                opSort = 1;
                break;
            case "3":
                opSort = 2;
                break;
            default:
                break;

        }
        switch (opSort) {
            case 0:
                RadioButton btnMoren = mContentView.findViewById(R.id.rb_moren);
                btnMoren.setChecked(true);
                btnMoren.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 1:
                RadioButton btnFj = mContentView.findViewById(R.id.rb_fj);
                btnFj.setChecked(true);
                btnFj.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 2:
                RadioButton btnPj = mContentView.findViewById(R.id.rb_pj);
                btnPj.setChecked(true);
                btnPj.setTextColor(context.getResources().getColor(R.color.white));
                break;
            default:
                break;

        }
        // The reported codes pair rb_moren with "1", rb_fj with "2" and rb_pj with "3", the same
        // codes the switch above accepts, so a previous result of "3" preselects rb_pj. The
        // preselection happens before this listener exists, so it reports nothing.
        RadioGroup mRadioGroup = mContentView.findViewById(R.id.mRadioGroup);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_fj:
                        listener.onShareChoice("保姆/钟点工", "2");
                        break;
                    case R.id.rb_moren:
                        listener.onShareChoice("保洁", "1");
                        break;
                    case R.id.rb_pj:
                        listener.onShareChoice("月嫂/育儿嫂", "3");
                        break;
                    default:
                        break;

                }
                mPw.dismiss();

            }
        });
        // Unlike showPopupDialog, dismissing this popup reports nothing to the listener.
        mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                mPw.dismiss();
            }
        });
    }


    /**
     * 个人服务发布成功
     */
    public static void showPostDialog(Activity context, onInputListener callback) {
        // Only bt_sure calls callback.onInput, passing an empty string, so callback must not be
        // null. bt_cancel, back and outside touches just close the dialog.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_post_service, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(v);
        mDialog.show();
        Button btnSure = v.findViewById(R.id.bt_sure);
        Button btnCanel = v.findViewById(R.id.bt_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onInput("");
                mDialog.dismiss();
            }
        });
        btnCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 弹出领取红包
     */
    public static void getRedDialog(Activity context, String money) {
        // Outside touches do not close this dialog; the img_del image or the back key does. The
        // parameter money shadows the static field of the same name, so this method leaves that
        // field untouched.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_red, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(v);
        mDialog.show();
        TextView tvMoney = v.findViewById(R.id.tv_money);
        // A money of "5" is shown as "+5元". A null or empty value keeps the layout's own text.
        if (!TextUtils.isEmpty(money)) {
            tvMoney.setText("+" + money + "元");
        }
        ImageView ivDel = v.findViewById(R.id.img_del);
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 加入购物车弹框
     */
    public static void addShopCar(Activity context, String dataType, String buyNum, GoodsInfoEntity goodsInfo, OnShopDataCallack onShopDataCallack) {
        // Bottom sheet for choosing a spec and quantity, full width and wrap-content height. Its
        // handlers share the static quantity and spec fields.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_shop_car);
        mDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(wl);
        mDialog.show();
        ImageView ivPic = window.findViewById(R.id.iv_pic);
        TextView tvMoney = window.findViewById(R.id.tv_money);
        TextView tvKuCun = window.findViewById(R.id.tv_kucun);
        XGridViewForScrollView gridViewSpec = window.findViewById(R.id.mRecyclerView);
        ImageView ivReduce = window.findViewById(R.id.iv_reduce);
        ImageView ivAdd = window.findViewById(R.id.iv_add);
        Button btnAdd = window.findViewById(R.id.btn_add);
        EditText tvBuyNum = window.findViewById(R.id.tv_buy_num);
        ImageView ivDel = window.findViewById(R.id.iv_del);
        window.findViewById(R.id.view);
        // buyNum seeds the shared quantity before the text watcher is attached, so this setText is
        // not checked against stock. buyNum must parse as an int, or Integer.valueOf throws
        // NumberFormatException. A null or empty buyNum keeps the current goodsNum.
        if (!TextUtils.isEmpty(buyNum)) {
            goodsNum = Integer.valueOf(buyNum);
            tvBuyNum.setText(goodsNum + "");
        }
        XImageUtils.loadFitImage(context, goodsInfo.getCoverPic(), ivPic);
        // With a null or empty spec list, no spec is preselected and the grid gets no adapter. The
        // stock label keeps its layout text, and specID, specNames and money keep their earlier
        // values.
        if (goodsInfo.getCommoditySpecificatio() != null && goodsInfo.getCommoditySpecificatio().size() > 0) {
            // The remembered choicePosition is preselected when it fits this product's spec list;
            // past its end the first spec is.
            if (goodsInfo.getCommoditySpecificatio().size() <= choicePosition) {
                choicePosition = 0;
            }
            if (goodsInfo.getCommoditySpecificatio().size() > choicePosition) {
                SpecAdapter adapter = new SpecAdapter(context, goodsInfo.getCommoditySpecificatio());
                gridViewSpec.setAdapter(adapter);
                tvKuCun.setText(goodsInfo.getCommoditySpecificatio().get(choicePosition).getCommodityStock());
                tvMoney.setText("￥" + goodsInfo.getCommoditySpecificatio().get(choicePosition).getCommodityMoney());
                adapter.changeState(choicePosition);
                specID = goodsInfo.getCommoditySpecificatio().get(choicePosition).getSpecificationsId();
                specNames = goodsInfo.getCommoditySpecificatio().get(choicePosition).getStockName();
                money = goodsInfo.getCommoditySpecificatio().get(choicePosition).getCommodityMoney();
                // Opening the sheet reports the preselected spec name and the current quantity at
                // once, so the host screen has both before any tap.
                onShopDataCallack.onShopData(goodsInfo.getCommoditySpecificatio().get(choicePosition).getStockName());
                onShopDataCallack.onShopNum(goodsNum + "");
                // A spec tap stores the new position in the static choicePosition, so the next
                // sheet opens on it. It refreshes stock, price and the spec fields, and reports
                // only the name, because the quantity does not change.
                gridViewSpec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        choicePosition = i;
                        adapter.changeState(i);
                        GoodsInfoEntity.CommoditySpecificatioBean bean = adapter.getItem(i);
                        tvKuCun.setText(bean.getCommodityStock());
                        tvMoney.setText("￥" + bean.getCommodityMoney());
                        specID = bean.getSpecificationsId();
                        specNames = bean.getStockName();
                        money = bean.getCommodityMoney();
                        onShopDataCallack.onShopData(bean.getStockName());
                    }
                });
            }
        }
        // dataType "1" labels the button as add-to-cart, and confirm then goes through
        // ShopFactory.addCarShop. "3" opens CheckOrderActivity, and any other value just closes on
        // confirm.
        if (TextUtils.equals(dataType, "1")) {
            btnAdd.setText("加入购物车");
        } else {
            btnAdd.setText("确认");
        }
        // The stock label must hold a whole number, or Integer.parseInt throws
        // NumberFormatException. If the count is already above stock, it is set back to stock with
        // a toast and not reported. Otherwise it is incremented and reported through onShopNum.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.parseInt(tvKuCun.getText().toString());
                if (goodsNum > num) {
                    XToastUtil.showToast(context, "库存不足");
                    goodsNum = num;
                    tvBuyNum.setText(num + "");
                    Log.d("ppp", "ivAdd: " + num + "----" + goodsNum);
                    return;
                }
                goodsNum++;
                tvBuyNum.setText(goodsNum + "");
                onShopDataCallack.onShopNum(goodsNum + "");
                Log.d("ppp", "ivAdd: else:" + num + "----" + goodsNum);
            }
        });
        // Decrementing stops at 1: at a count of 1 a tap does nothing and reports nothing.
        ivReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goodsNum > 1) {
                    goodsNum--;
                    tvBuyNum.setText(goodsNum + "");
                    onShopDataCallack.onShopNum(goodsNum + "");
                }
            }
        });
        tvBuyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field sets goodsNum to 0, which confirm later rejects with a toast.
                // A typed value above stock is replaced by the stock count, and that setText runs
                // this watcher again, which now finds the value within stock and stops. Typed
                // changes are not sent through onShopNum.
                if (TextUtils.isEmpty(s)) {
                    goodsNum = 0;
                } else {
                    goodsNum = Integer.parseInt(tvBuyNum.getText().toString());
                    int num = Integer.parseInt(tvKuCun.getText().toString());
                    if (goodsNum > num) {
                        XToastUtil.showToast(context, "库存不足");
                        goodsNum = num;
                        tvBuyNum.setText(num + "");
                        Log.d("ppp", "afterTextChanged: " + num + "----" + goodsNum);
                    }

                }
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, zero first and then stock. With a count of 7 and stock
                // of 5, the field is reset to "5", the watcher sets goodsNum to 5, and nothing is
                // added.
                if (goodsNum <= 0) {
                    XToastUtil.showToast(context, "请添加数量");
                    return;
                }

                int num = Integer.parseInt(tvKuCun.getText().toString());
                if (goodsNum > num) {
                    XToastUtil.showToast(context, "库存不足");
                    Log.d("ppp", "onClick: " + num + "----" + goodsNum);
                    tvBuyNum.setText(num + "");
                    return;
                }

                // Confirm needs a non-null spec list. If it is null, a toast asks for a spec and
                // nothing else happens, including the callbacks below.
                if (goodsInfo.getCommoditySpecificatio() != null) {
                    if (TextUtils.isEmpty(tvBuyNum.getText().toString())) {
                        XToastUtil.showToast(context, "商品数量不能为空");
                        return;
                    }
                    if (TextUtils.equals(dataType, "1")) {
                        // The sheet closes only from onSuccess, so it stays open until ShopFactory
                        // reports success. goodsNum is also reset to 1 there.
                        ShopFactory.addCarShop(context, goodsInfo.getCommodityId(), goodsInfo.getShopId(), specID, tvBuyNum.getText().toString(), new ShopFactory.OnCallback() {
                            @Override
                            public void onSuccess() {
                                goodsNum = 1;
                                mDialog.dismiss();
                            }
                        });
                    } else if (TextUtils.equals(dataType, "3")) {
                        Bundle bundle = new Bundle();
                        // goodsInfo is posted as a sticky EventBus event, which stays held for
                        // subscribers that register later. The spec id, count, name and price
                        // travel in the bundle.
                        EventBus.getDefault().postSticky(goodsInfo);
                        bundle.putString("specId", specID);
                        bundle.putString("num", goodsNum + "");
                        bundle.putString("name", specNames);
                        bundle.putString("money", money);
                        IntentUtil.redirectToNextActivity(context, CheckOrderActivity.class, bundle);
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                    }
                    // These reports run after whichever dataType branch was taken, using the
                    // quantity and spec name current at that moment.
                    onShopDataCallack.onShopNum(goodsNum + "");
                    onShopDataCallack.onShopData(specNames);

                } else {
                    XToastUtil.showToast(context, "请选择规格");
                }

            }
        });
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // Every close resets the field and the shared count. goodsNum is assigned after setText,
        // so it ends at 1 even if the watcher clamped: with a stock of 0 the watcher leaves 0 and
        // writes "0", but the next line still makes goodsNum 1.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tvBuyNum.setText("1");
                goodsNum = 1;
                mDialog.dismiss();
            }
        });
    }


    /**
     * 显示中间弹出通用确认框
     */
    public static void showCommonDialog(Context context, String text, String button1, String button2, onInputListener listener) {
        // button1 labels bt_cancel and button2 labels bt_sure, each only when non-empty. Confirm
        // calls listener.onInput with an empty string, so listener must not be null. Cancel, back
        // and outside touches only close the dialog.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(v);
        mDialog.show();
        TextView mTextVIew = v.findViewById(R.id.tv_msg);
        Button btnSure = v.findViewById(R.id.bt_sure);
        Button btnCancel = v.findViewById(R.id.bt_cancel);
        if (!TextUtils.isEmpty(text)) {
            mTextVIew.setText(text);
        }
        if (!TextUtils.isEmpty(button1)) {
            btnCancel.setText(button1);
        }
        if (!TextUtils.isEmpty(button2)) {
            btnSure.setText(button2);
        }
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInput("");
                mDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * 显示底部弹出 服务分类
     */
    public static void getServiceClassSign(Activity context, List<ServiceTagBean> tagBeanList, OnStringCallack callack) {
        // Single-tag picker. Each grid tap updates the adapter's state and reports that tag's name
        // and class id at once, so several taps report several times. The submit button only
        // closes the sheet.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_service_class, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // d.getWidth() is the full display width in pixels, so the bottom sheet spans edge to
        // edge. The service-class and tag sheets below size themselves the same way.
        params.width = d.getWidth();
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        XGridViewForScrollView gridView = v.findViewById(R.id.mGridView);
        Button btnSubmit = v.findViewById(R.id.btn_submit);
        ServiceClassSelectSignAdapter adapter = new ServiceClassSelectSignAdapter(context, tagBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.changeState(i);
                ServiceTagBean bean = (ServiceTagBean) adapterView.getAdapter().getItem(i);
                callack.onShareChoice(bean.getServiceName(), bean.getClassId());
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * 显示底部弹出 服务分类
     */
    public static void getServiceClass(Activity context, List<ServiceTagBean> tagBeanList, OnResultMapCallback callack) {
        // Multi-select picker. Taps are handled inside ServiceClassSelectAdapter, and only submit
        // reports, passing adapter.getMap() in one call before closing. An outside touch closes
        // the sheet without reporting.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_service_class, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = d.getWidth();
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        XGridViewForScrollView gridView = v.findViewById(R.id.mGridView);
        Button btnSubmit = v.findViewById(R.id.btn_submit);
        ServiceClassSelectAdapter adapter = new ServiceClassSelectAdapter(context, tagBeanList);
        gridView.setAdapter(adapter);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callack.onSexChoice(adapter.getMap());
                mDialog.dismiss();
            }
        });
    }

    /**
     * 显示底部弹出 资格证
     */
    public static void getZhengJian(Activity context, List<ServiceTagBean> tagBeanList, OnResultMapCallback callack) {
        // Follows the same flow as getServiceClass: submit reports the adapter's map without
        // limiting its size, then closes.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_service_class, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = d.getWidth();
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        XGridViewForScrollView gridView = v.findViewById(R.id.mGridView);
        Button btnSubmit = v.findViewById(R.id.btn_submit);
        ServiceClassSelectAdapter adapter = new ServiceClassSelectAdapter(context, tagBeanList);
        gridView.setAdapter(adapter);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callack.onSexChoice(adapter.getMap());
                mDialog.dismiss();
            }
        });
    }


    /**
     * 显示底部弹出 全部分类
     */
    public static void getAllServiceClass(Activity context, List<ServiceTagBean> tagBeanList, OnResultMapCallback callack) {
        // Follows the same flow as getServiceClass: no per-tap reports, one map report on submit,
        // and an outside touch closes without reporting.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_service_class, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = d.getWidth();
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        XGridViewForScrollView gridView = v.findViewById(R.id.mGridView);
        Button btnSubmit = v.findViewById(R.id.btn_submit);
        ServiceClassSelectAdapter adapter = new ServiceClassSelectAdapter(context, tagBeanList);
        gridView.setAdapter(adapter);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callack.onSexChoice(adapter.getMap());
                mDialog.dismiss();
            }
        });
    }


    /**
     * 自定义服务
     */
    public static void getServiceZdgClass(Activity context, List<ServiceTagBean> tagBeanList, OnResultMapCallback callack) {
        // Like getServiceClass, except that submit is refused while the map holds more than three
        // entries. Four selections give a toast and keep the sheet open; three or fewer are
        // reported and the sheet closes.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_service_class, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = d.getWidth();
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        XGridViewForScrollView gridView = v.findViewById(R.id.mGridView);
        Button btnSubmit = v.findViewById(R.id.btn_submit);
        ServiceClassSelectAdapter adapter = new ServiceClassSelectAdapter(context, tagBeanList);
        gridView.setAdapter(adapter);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getMap().size() > 3) {
                    XToastUtil.showToast(context, "最多可选3个");
                    return;
                }
                callack.onSexChoice(adapter.getMap());
                mDialog.dismiss();
            }
        });
    }

    /**
     * 显示底部弹出 服务分类
     */
    public static void getServiceClassSing(Activity context, List<ServiceTagBean> tagBeanList, OnStringCallack callack) {
        // Behaves exactly like getServiceClassSign: each tap reports the tag's name and class id
        // immediately, and submit only closes.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_service_class, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = d.getWidth();
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        XGridViewForScrollView gridView = v.findViewById(R.id.mGridView);
        Button btnSubmit = v.findViewById(R.id.btn_submit);
        ServiceClassSelectSignAdapter adapter = new ServiceClassSelectSignAdapter(context, tagBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.changeState(i);
                ServiceTagBean bean = (ServiceTagBean) adapterView.getAdapter().getItem(i);
                callack.onShareChoice(bean.getServiceName(), bean.getClassId());
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * Last payment code chosen in payZdgDialog. It is static and never reset here, so a dialog
     * submitted without a tap reports the previous dialog's code, or "0" on first use.
     */
    private static String payMethod = "0";

    /**
     * 查看支付方式dialog
     */
    public static void payZdgDialog(Context context, OnResultCallback callack) {
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_zdg_pay, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        RadioGroup mRadioGroup = v.findViewById(R.id.radioGroup);
        Button btnSubmit = v.findViewById(R.id.btn_submit);
        // Each checked change maps the radio id to a code: rb_appliy gives "1", rb_wx gives "2"
        // and rb_yue gives "0". Ids outside these three leave the stored code unchanged.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_appliy:
                        payMethod = "1";
                        break;
                    case R.id.rb_wx:
                        payMethod = "2";
                        break;
                    case R.id.rb_yue:
                        payMethod = "0";
                        break;
                    default:
                        break;
                }
            }
        });
        // Submit reports the stored code, whichever dialog set it, and then closes.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callack.onSexChoice(payMethod);
                mDialog.dismiss();
            }
        });
    }


    /**
     * 标签名称
     */
    public static void showTagShow(Context context, OnResultStringCallback callack) {
        // Full-width bottom sheet with three empty fields; context must be an Activity for the
        // display lookup. Submit passes all three texts as typed, untrimmed and possibly empty,
        // then closes.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_tag, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = d.getWidth();
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        EditText edtOne = v.findViewById(R.id.et_b_one);
        EditText edtTwo = v.findViewById(R.id.et_b_two);
        EditText edtThree = v.findViewById(R.id.et_b_three);
        Button btnSubmit = v.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callack.onSexChoice(edtOne.getText().toString(), edtTwo.getText().toString(), edtThree.getText().toString());
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 自定义标签名称展示
     */
    public static void showZdgTagShow(Context context, List<String> callacks, OnResultStringCallback callack) {
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_tag, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = d.getWidth();
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        EditText edtOne = v.findViewById(R.id.et_b_one);
        EditText edtTwo = v.findViewById(R.id.et_b_two);
        EditText edtThree = v.findViewById(R.id.et_b_three);
        Button btnSubmit = v.findViewById(R.id.btn_submit);
        // Prefills the fields from the first three entries. Null or empty input leaves them blank,
        // and entries past the third are ignored, so ["a", "b"] fills only the first two fields.
        if (callacks!=null&&callacks.size()>0){
            if (callacks!=null&&callacks.size()>0){
                edtOne.setText(callacks.get(0));
            }
            if (callacks.size()>1){
                edtTwo.setText(callacks.get(1));
            }
            if (callacks.size()>2){
                edtThree.setText(callacks.get(2));
            }
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callack.onSexChoice(edtOne.getText().toString(), edtTwo.getText().toString(), edtThree.getText().toString());
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * 订单类型筛选弹窗
     */
    public static PopupWindow showJzOrderDialog(Activity context, String text, DialogUtils.OnResultDialogCallback callback) {
        // Full-screen popup returned unshown for the caller to display. text must not be null for
        // the switch. Codes map to grid positions: "-1" to 0, "1" to 1, "0" to 2, "2" to 3 and "4"
        // to 4, and other codes leave the adapter state unchanged.
        View mContentView = LayoutInflater.from(context).inflate(R.layout.popup_choice_order, null);
        PopupWindow mPw = new PopupWindow(mContentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPw.setContentView(mContentView);
        mPw.setOutsideTouchable(true);
        mPw.setBackgroundDrawable(new BitmapDrawable());
        int opSort = -1;
        switch (text) {
            case "-1":
                opSort = 0;
                break;
            case "0":
                opSort = 2;
                break;
            case "1":
                opSort = 1;
                break;
            case "2":
                opSort = 3;
                break;
            case "4":
                opSort = 4;
                break;
            default:
                break;

        }
        View xGridView = mContentView.findViewById(R.id.mGrid);
        View view = mContentView.findViewById(R.id.view);
        XGridViewForScrollView mGridView = (XGridViewForScrollView) xGridView;
        OrderJzTypeAdapter adapter = new OrderJzTypeAdapter(context);
        mGridView.setAdapter(adapter);
        switch (opSort) {
            case 0:
                adapter.changeState(0);
                break;
            case 1:
                adapter.changeState(1);
                break;
            case 2:
                adapter.changeState(2);
                break;
            case 3:
                adapter.changeState(3);
                break;
            case 4:
                adapter.changeState(4);
                break;
            default:
                break;

        }
        // callback.onResult runs with the incoming text as soon as the popup is built, before it
        // is shown or any item is tapped.
        callback.onResult(text);
        // An item tap marks that item and reports the adapter item's toString() without calling
        // onDiss. Only a tap on the view with id view reports onDiss, and both paths close the
        // popup.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.changeState(i);
                callback.onResult(adapterView.getAdapter().getItem(i).toString());
                mPw.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onDiss("");
                mPw.dismiss();
            }
        });
        return mPw;
    }

    /**
     * 填写退款拒绝理由
     */
    public static void getTuiDialog(Context context, onInputListener listener) {
        // Reason prompt at 80% of display width; context must be an Activity. Blank or spaces-only
        // input gives a toast and keeps the dialog open. Otherwise the trimmed text goes to the
        // listener, which may be null, and the dialog closes; bt_cancel only closes.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_tuikuan, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(v);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (dm.widthPixels * 0.8);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        EditText edYqm = v.findViewById(R.id.et_content);
        Button btnSubmit = v.findViewById(R.id.bt_sure);
        Button btnNo = v.findViewById(R.id.bt_cancel);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edYqm.getText().toString().trim())) {
                    XToastUtil.showToast(context, "请填写拒绝理由");
                    return;
                }
                if (listener != null) {
                    listener.onInput(edYqm.getText().toString().trim());
                }
                mDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * 提现
     */
    public static void showTiXianDialog(Context context, String money, onInputListener listener) {
        // Amount prompt at 80% of display width; context must be an Activity. The close image only
        // dismisses.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_input_tixian, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(v);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (dm.widthPixels * 0.8);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();

        ImageView btnCancel = v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        EditText edYqm = v.findViewById(R.id.ed_yqm);
        TextView tvMoney = v.findViewById(R.id.tv_money);
        TextView tvSubmit = v.findViewById(R.id.bt_all_money);
        // A balance of "100" is shown as "帐户余额：￥100,". A null or empty balance keeps the layout's
        // own text.
        if (!TextUtils.isEmpty(money)) {
            tvMoney.setText("帐户余额：￥" + money + ",");
        }
        edYqm.addTextChangedListener(new MoneyTextWatcher(edYqm));
        Button btnSubmit = v.findViewById(R.id.btn_sure);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm trims the input and refuses blank input with a toast. Otherwise the
                // trimmed amount is passed on as text to a listener that may be null, and the
                // dialog closes.
                if (TextUtils.isEmpty(edYqm.getText().toString().trim())) {
                    XToastUtil.showToast(context, "请输入金额");
                    return;
                }
                if (listener != null) {
                    listener.onInput(edYqm.getText().toString().trim());
                }
                mDialog.dismiss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bt_all_money copies the whole balance into the field. When the balance is
                // non-empty, the cursor moves to the end so further typing appends.
                edYqm.setText(money);
                if (!TextUtils.isEmpty(money)) {
                    edYqm.setSelection(edYqm.length());
                }
            }
        });
    }


    /**
     * 填写队列序号
     */
    public static void getPaiXuDialog(Context context, onInputListener listener) {
        // Same flow as getTuiDialog with its own layout and toast: blank or spaces-only input is
        // refused, otherwise the trimmed text is reported and the dialog closes.
        Dialog mDialog = new Dialog(context, R.style.DialogThemeNoTitle);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_paixu, null);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(v);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (dm.widthPixels * 0.8);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        EditText edYqm = v.findViewById(R.id.et_content);
        Button btnSubmit = v.findViewById(R.id.bt_sure);
        Button btnNo = v.findViewById(R.id.bt_cancel);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edYqm.getText().toString().trim())) {
                    XToastUtil.showToast(context, "请填序号");
                    return;
                }
                if (listener != null) {
                    listener.onInput(edYqm.getText().toString().trim());
                }
                mDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 地图导航弹出
     */
    public static void mapDialog(Context context, onShareChoiceListener listener) {
        // The content is set on the window after show(). btn_gaode reports 1 and btn_baidu reports
        // 2 to a listener that may be null, and btn_cancel only closes.
        final Dialog dlg = new Dialog(context, R.style.DialogStyle);
        dlg.show();
        Window window = dlg.getWindow();

        window.setContentView(R.layout.dialog_map);

        window.setWindowAnimations(R.style.PhotoStyle);

        Button mGaode = window.findViewById(R.id.btn_gaode);
        Button mBaidu = window.findViewById(R.id.btn_baidu);
        mGaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareChoice(1);
                }
                dlg.dismiss();
            }
        });
        mBaidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareChoice(2);
                }
                dlg.dismiss();
            }
        });
        Button mCancel = window.findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

    }

    /**
     * Receives the selection map from ServiceClassSelectAdapter.getMap() when a multi-select
     * service-class sheet is submitted.
     */
    public interface OnResultMapCallback {
        void onSexChoice(Map<String, String> map);
    }

    /**
     * Receives entered text: trimmed input from the prompt dialogs, or an empty string from plain
     * confirmations such as showPostDialog and showCommonDialog.
     */
    public interface onInputListener {
        void onInput(String str);
    }

    /**
     * Receives the label and code from getSexDialog, either ("男", "0") or ("女", "1").
     */
    public interface onSexChoiceListener {
        void onSexChoice(String str, String id);
    }

    /**
     * Receives the integer code of the tapped option. The codes differ per dialog: 1 to 3 in
     * getShareDialog, 1 or 0 in payWayDialog, and 1 or 2 in mapDialog.
     */
    public interface onShareChoiceListener {
        void onShareChoice(int str);
    }

    /**
     * Both methods are called from addShopCar. onShopNum gets the quantity as text and onShopData
     * the selected spec name, when the sheet opens, on spec taps and button steps, and after
     * confirm.
     */
    public interface OnShopDataCallack {
        void onShopNum(String str);

        void onShopData(String text);

    }

    /**
     * Receives the payment code "0", "1" or "2" from payZdgDialog.
     */
    public interface OnResultCallback {
        void onSexChoice(String str);
    }

    /**
     * Receives the three tag field texts in field order, each possibly empty.
     */
    public interface OnResultStringCallback {
        void onSexChoice(String one, String two, String three);
    }

    /**
     * onResult gets a label with sort code "0", "1" or "2" from showPopupDialog. onDiss is called
     * with an empty string on every dismissal of that popup.
     */
    public interface OnResultOptionCallback {
        void onResult(String str, String sortType);

        void onDiss(String str);
    }

    /**
     * onResult receives an empty string from confirmations, or the incoming text and tapped item
     * in showJzOrderDialog. onDiss is called when the one-button showCenterDialog closes and when
     * the backdrop view of showJzOrderDialog is tapped.
     */
    public interface OnResultDialogCallback {
        void onResult(String str);

        void onDiss(String str);
    }

    /**
     * Receives a label with its code from showServicePopupDialog and from the single-select
     * service-class sheets.
     */
    public interface OnStringCallack {
        void onShareChoice(String str, String sortType);
    }
}
