// Stand-in for Android-PickerView (not served): date/time wheels (year 1900-2100, month, day,
// hours, minutes, seconds; the builder's type flags say which show), starting at now. Submit calls
// OnTimeSelectListener with the chosen Date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.brirodor.app.R;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final NumberPicker second;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        Calendar now = Calendar.getInstance();
        year = wheel(R.id.year, START_YEAR, END_YEAR, now.get(Calendar.YEAR), "年", 0);
        month = wheel(R.id.month, 1, 12, now.get(Calendar.MONTH) + 1, "月", 1);
        day = wheel(R.id.day, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH), "日", 2);
        hour = wheel(R.id.hour, 0, 23, now.get(Calendar.HOUR_OF_DAY), "时", 3);
        minute = wheel(R.id.min, 0, 59, now.get(Calendar.MINUTE), "分", 4);
        second = wheel(R.id.second, 0, 59, now.get(Calendar.SECOND), "秒", 5);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
    }

    private NumberPicker wheel(int id, int min, int max, int value, final String unit, int typeIndex) {
        NumberPicker wheel = addWheel(id);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return v + unit;
            }
        });
        wheel.setVisibility(mPickerOptions.type[typeIndex] ? View.VISIBLE : View.GONE);
        return wheel;
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year.getValue(), month.getValue() - 1, day.getValue(),
                    hour.getValue(), minute.getValue(), second.getValue());
            mPickerOptions.timeSelectListener.onTimeSelect(c.getTime(), submit);
        }
    }
}
