/*
 * Shows a bottom-anchored dialog with a wheel of service tags and confirm and cancel buttons. The
 * constructor inflates the layout, wires the buttons, sets the layout as content and loads the
 * tags into the wheel. Callers register an OnClickDataListener, and after onSuccess, getWork reads
 * the wheel's current tag.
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
import com.brirodor.app.ui.entity.ServiceTagBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceTagDialog extends Dialog {

    private Context mContext;
    private OnClickDataListener onClickDataListener;
    private View rootView;
    private WheelServiceTagView mWheelView;
    private TextView btSure;
    private TextView btCancel;


    public ServiceTagDialog(Context context, List<ServiceTagBean> bidWorkBeans) {
        super(context, R.style.AppTheme_bottomDialog);
        this.mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_service_tag, null);
        initView();
        setContentView(rootView);
        setData(bidWorkBeans);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The context must be an Activity because the display is taken from its window manager.
        // Window attributes are changed after super.show so the dialog spans the full display
        // width.
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
    }

    private void initView() {
        mWheelView = (WheelServiceTagView) rootView.findViewById(R.id.mWheelView);
        btSure = (TextView) rootView.findViewById(R.id.bt_sure);
        btCancel = (TextView) rootView.findViewById(R.id.bt_cancel);
        //确定按钮的操作
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before calling back, and the listener must be set by then or the call
                // throws a NullPointerException.
                ServiceTagDialog.this.dismiss();
                onClickDataListener.onSuccess();
            }
        });
        //取消按钮的操作
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceTagDialog.this.dismiss();
                onClickDataListener.onDismiss();

            }
        });
    }

    private void setData(List<ServiceTagBean> serviceTagBeans) {
        // A null or empty list leaves the wheel untouched. The list is cast to ArrayList, so any
        // other List type throws a ClassCastException.
        if (serviceTagBeans != null && serviceTagBeans.size() > 0) {
            mWheelView.setData((ArrayList) serviceTagBeans);
        }
    }


    /**
     * 按钮点击回调接口
     */
    public interface OnClickDataListener {
        void onSuccess();

        void onDismiss();
    }

    public ServiceTagBean getWork() {
        // Never returns null: with no selection, a fresh empty ServiceTagBean is returned.
        if (mWheelView.getWork() == null)
            return new ServiceTagBean();
        else
            return mWheelView.getWork();
    }

    public void setOnClickDataListener(OnClickDataListener onClickDataListener) {
        this.onClickDataListener = onClickDataListener;
    }
}
