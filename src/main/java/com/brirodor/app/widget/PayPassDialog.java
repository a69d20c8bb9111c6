/*
 * Wraps a PayPassView in a bottom-anchored dialog that is already showing when the constructor
 * returns; callers reach the view through getPayViewPass and handle listening and dismissal
 * themselves.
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

/**
 * Bottom dialog holding a PayPassView; it shows itself when created. The caller listens on
 * getPayViewPass() and dismisses it.
 */
public class PayPassDialog extends Dialog {
    private PayPassView payPassView;

    public PayPassDialog(Context context) {
        super(context, R.style.AppTheme_bottomDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_pass, null);
        payPassView = rootView.findViewById(R.id.pay_View);
        setContentView(rootView);
        show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The context must be an Activity; the window is widened to the full display width after
        // show.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
    }

    public PayPassView getPayViewPass() {
        return payPassView;
    }
}
