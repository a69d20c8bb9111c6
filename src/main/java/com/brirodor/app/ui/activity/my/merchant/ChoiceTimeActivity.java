/*
 * Lets the user pick a start date and an end date, each through a date-only picker, and returns
 * them to whoever listens on the default EventBus. Each text view shows its picked date as
 * yyyy-MM-dd; tapping the top-right button posts both texts in one TimeEntity and closes the
 * screen.
 */
package com.brirodor.app.ui.activity.my.merchant;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.ui.entity.TimeEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_choice_time)
public class ChoiceTimeActivity extends BaseActivity {

    protected TextView tvStartTime;
    protected TextView tvEndTime;
    protected TextView btnRight;

    @Override
    public void initView() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);

        btnRight.setText("完成");
        // The top-right button serves as the confirm action for the chosen range.
        btnRight.setTextColor(getResources().getColor(R.color.color_red));

    }

    @Override
    public void getData() {

    }

    @Event(value = {R.id.btn_right, R.id.tv_end_time, R.id.tv_start_time}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // The entity carries the texts exactly as shown, so a date never picked goes out
                // as whatever the view held from the layout, and the two dates are not compared or
                // ordered.
                TimeEntity entity = new TimeEntity();
                entity.setStartTime(tvStartTime.getText().toString());
                entity.setEndTime(tvEndTime.getText().toString());
                // Posting happens before finish so subscribers get the range even though this
                // screen then closes.
                EventBus.getDefault().post(entity);
                finish();
                break;
            case R.id.tv_end_time:
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The picked Date is formatted with the default locale into a
                        // year-month-day string, e.g. 2020-03-05; the time of day is dropped.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String time = simpleDateFormat.format(date);
                        tvEndTime.setText(time);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelColor(getResources().getColor(R.color.black))
                        .setSubmitColor(getResources().getColor(R.color.black))
                        .build().show();
                break;
            case R.id.tv_start_time:
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String time = simpleDateFormat.format(date);
                        tvStartTime.setText(time);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelColor(getResources().getColor(R.color.black))
                        .setSubmitColor(getResources().getColor(R.color.black))
                        .build().show();
                break;
        }
    }
}
