/*
 * Shows a full-width bottom sheet with two linked wheels and Sure/Cancel buttons. The first wheel
 * lists the service tags of the given entity, and the second lists the string values of a tag,
 * starting with the first tag's values. When the first wheel's selection ends, the second wheel
 * reloads with that tag's values. Either button dismisses the dialog and then notifies the
 * listener, after which callers read the picks through the getters.
 */
package com.brirodor.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirodor.app.R;
import com.brirodor.app.ui.entity.WageTagEntitiy;

import java.util.ArrayList;

public class WageDialog extends Dialog {
    private Context mContext;
    private View rootView;
    private WheelWageView mWheelView;
    private WheelStringView mWheelViewTwo;
    private TextView btSure, btCancel;
    private OnClickDataListener onClickDataListener;

    public WageDialog(Context context, WageTagEntitiy data) {
        super(context, R.style.DialogThemeNoTitle);
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wage_view, null);
        // initView must run before setData, because setData uses the wheel fields that initView
        // looks up in the inflated layout.
        initView();
        setContentView(rootView);
        setData(data);
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The context passed to the constructor must be an Activity, or this cast throws.
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        window.setAttributes(p);
    }

    private void initView() {
        mWheelView = rootView.findViewById(R.id.mWheelView);
        mWheelViewTwo = rootView.findViewById(R.id.mWheelView_two);
        btSure = rootView.findViewById(R.id.bt_sure);
        btCancel = rootView.findViewById(R.id.bt_cancel);

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and a listener must already be
                // set through setOnClickDataListener.
                dismiss();
                onClickDataListener.onSuccess();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickDataListener.onDismiss();
            }
        });
    }

    private void setData(WageTagEntitiy data) {
        // With a null or empty tag list, both wheels stay empty, but the select listener below is
        // still installed.
        if (data.getServiceTag() != null && data.getServiceTag().size() > 0) {
            // These casts need the entity's lists to actually be ArrayList instances, or a
            // ClassCastException is thrown.
            mWheelView.setData((ArrayList<WageTagEntitiy.ServiceTagBean>) data.getServiceTag());
            mWheelViewTwo.setData((ArrayList<String>) data.getServiceTag().get(0).getValue());
        }
        mWheelView.setOnSelectListener(new WheelWageView.OnSelectListener() {
            @Override
            public void endSelect(int id, WageTagEntitiy.ServiceTagBean text) {
                // Only endSelect reloads the second wheel, and selecting ignores intermediate
                // positions.
                mWheelViewTwo.refreshData((ArrayList<String>) text.getValue());
            }

            @Override
            public void selecting(int id, WageTagEntitiy.ServiceTagBean text) {

            }
        });
    }

    public String getWork() {
        // Returns an empty string instead of null when the first wheel has no selection.
        if (mWheelView.getWork() == null) return new String();
        else return mWheelView.getWork().getKey();
    }

    public String getWorkTwo() {
        if (mWheelViewTwo.getWork() == null) return new String();
        else return mWheelViewTwo.getWork();
    }

    public int getIndex() {
        return mWheelView.getSelected();
    }

    public interface OnClickDataListener {
        void onSuccess();

        void onDismiss();
    }

    public void setOnClickDataListener(OnClickDataListener onClickDataListener) {
        this.onClickDataListener = onClickDataListener;
    }
}
