/*
 * Bottom picker dialog. The constructor inflates a layout with a WheelStringView and two buttons,
 * fills the wheel with the given strings, and wires both buttons to close the dialog before
 * telling the listener. show pins the window to the bottom and stretches it to the display width.
 * The choice is read with getWork.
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

import com.brirodor.app.R;

import java.util.ArrayList;

/**
 * Bottom dialog with one wheel of strings; getWork() gives the chosen one.
 */
public class BaseStringDialog extends Dialog {
    /**
     * Used to inflate the layout and, in show, to reach the activity's window manager.
     */
    private Context mContext;
    private View rootView;
    private WheelStringView mWheelView;
    /**
     * Null until set; the buttons then only close the dialog.
     */
    private OnClickDataListener onClickDataListener;

    public BaseStringDialog(Context context, ArrayList<String> data) {
        // The style supplies the bottom-dialog look; gravity and width are set in show.
        super(context, R.style.AppTheme_bottomDialog);
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_base_string, null);
        mWheelView = rootView.findViewById(R.id.mWheelView);
        rootView.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (onClickDataListener != null) {
                    onClickDataListener.onSuccess();
                }
            }
        });
        rootView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickDataListener != null) {
                    onClickDataListener.onDismiss();
                }
            }
        });
        setContentView(rootView);
        mWheelView.setData(data);
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(), once the window has been set up for
        // showing.
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The dialog must be built with an Activity context, or this cast throws
        // ClassCastException.
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Full display width; the height comes from the layout.
        p.width = d.getWidth();
        window.setAttributes(p);
    }

    /** The chosen string, or "" when the list is empty. */
    public String getWork() {
        // A null from the wheel becomes "", so callers need no null check.
        return mWheelView.getWork() == null ? "" : mWheelView.getWork();
    }

    public interface OnClickDataListener {
        void onSuccess();

        void onDismiss();
    }

    public void setOnClickDataListener(OnClickDataListener onClickDataListener) {
        this.onClickDataListener = onClickDataListener;
    }
}
