// Stand-in for Android-PickerView (not served): two linked option wheels (the second lists the
// entries under the first's choice). Items show their getPickerViewText() when they have one, else
// toString(). Submit calls OnOptionsSelectListener with the chosen indexes (the third is 0).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.brirodor.app.R;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker options1;
    private final NumberPicker options2;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        options1 = addWheel(R.id.options1);
        options2 = addWheel(R.id.options2);
        options1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(options2, options2Items.get(newVal));
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        fill(options1, options1Items);
        fill(options2, options2Items.get(0));
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = textOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
    }

    private static String textOf(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (Exception e) {
            return String.valueOf(item);
        }
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(options1.getValue(), options2.getValue(), 0, submit);
        }
    }
}
