/*
 * Drives a resend-code button from a CountDownTimer. Each tick disables the button and shows the
 * remaining seconds in gray; on finish, the button gets back the code label, the red color and
 * clickability. The caller must call start() to begin the countdown.
 */
package com.brirodor.app.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.brirodor.app.R;

/**
 * <p>Description: 验证码计时器 <br/>
 */
public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private Button   btn;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button button) {

        super(millisInFuture, countDownInterval);

        this.mActivity = activity;

        this.btn = button;

    }

    @Override

    public void onTick(long millisUntilFinished) {

        btn.setClickable(false);

        // Integer division truncates, so 59,999 ms remaining shows as 59s.
        btn.setText((millisUntilFinished / 1000) + "s后重发");

        btn.setTextColor(mActivity.getResources().getColor(R.color.color_text_gray));

    }

    @Override

    public void onFinish() {

        btn.setText(mActivity.getResources().getString(R.string.getCode));

        btn.setTextColor(mActivity.getResources().getColor(R.color.color_red));

        btn.setClickable(true);

        this.cancel();

    }

}
