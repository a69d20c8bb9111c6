/*
 * Builds its six entry boxes and twelve-key pad in code inside view_pay_pass and keeps the typed
 * digits in password. Key taps go through press, which edits password and redraws the boxes with
 * showBoxes; close and forget taps are only forwarded. The pad dismisses nothing itself: every
 * outcome reaches the OnPayClickListener set by setPayClickListener.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirodor.app.R;

/**
 * Six-digit pay password pad: six boxes showing dots and a number keypad. The sixth digit hands
 * the password to the listener and clears the pad for another try.
 */
public class PayPassView extends LinearLayout {
    private static final int LENGTH = 6;
    /**
     * Label of the delete key; press compares against it to tell deleting from typing.
     */
    private static final String DELETE = "删除";

    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Holds at most LENGTH digits and is emptied as soon as it reaches LENGTH.
     */
    private final StringBuilder password = new StringBuilder();
    private OnPayClickListener payClickListener;

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        inflate(context, R.layout.view_pay_pass, this);

        LinearLayout boxRow = findViewById(R.id.lin_pass_boxes);
        int boxSize = dp(42);
        // Each box is 42dp wide; from the second on, a 1px left margin leaves a gap between boxes.
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setBackgroundColor(0xffffffff);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(0xff333333);
            LayoutParams lp = new LayoutParams(boxSize, LayoutParams.MATCH_PARENT);
            if (i > 0) {
                lp.leftMargin = 1;
            }
            boxRow.addView(box, lp);
            boxes[i] = box;
        }

        LinearLayout keys = findViewById(R.id.lin_pay_keys);
        // Twelve keys laid out row by row at index row*3+col, so the last row holds the blank
        // cell, 0 and delete.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(52));
            lineLp.topMargin = 1;
            keys.addView(line, lineLp);
            for (int col = 0; col < 3; col++) {
                // A final copy, so each click listener keeps its own label.
                final String label = labels[row * 3 + col];
                TextView key = new TextView(context);
                key.setText(label);
                key.setGravity(Gravity.CENTER);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, label.equals(DELETE) ? 15 : 22);
                key.setTextColor(0xff333333);
                // The blank cell is greyed and gets no listener, so tapping it does nothing.
                key.setBackgroundColor(label.isEmpty() ? 0xffdddddd : 0xffffffff);
                // Width 0 with weight 1 splits each row into three equal keys.
                LayoutParams keyLp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                if (col > 0) {
                    keyLp.leftMargin = 1;
                }
                line.addView(key, keyLp);
                if (!label.isEmpty()) {
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            press(label);
                        }
                    });
                }
            }
        }

        findViewById(R.id.tv_pay_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payClickListener != null) {
                    payClickListener.onPayClose();
                }
            }
        });
        findViewById(R.id.tv_pay_forget).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payClickListener != null) {
                    payClickListener.onPayForget();
                }
            }
        });
    }

    /**
     * Delete on an empty password and digits past LENGTH are ignored. On the sixth digit the text
     * is copied, the pad cleared and redrawn, and only then is the listener called, so the pad is
     * already empty for another try when onPassFinish runs.
     */
    private void press(String label) {
        if (label.equals(DELETE)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(label);
        }
        showBoxes();
        if (password.length() == LENGTH) {
            String pass = password.toString();
            password.setLength(0);
            showBoxes();
            if (payClickListener != null) {
                payClickListener.onPassFinish(pass);
            }
        }
    }

    private void showBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            // One dot per typed digit, filled from the left; the other boxes are blank.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * With no listener set, close, forget and a finished entry change nothing beyond clearing the
     * pad.
     */
    public void setPayClickListener(OnPayClickListener listener) {
        this.payClickListener = listener;
    }
}
