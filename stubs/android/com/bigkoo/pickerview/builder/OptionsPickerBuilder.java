// Stand-in for Android-PickerView (not served): configures and builds an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions options = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options.context = context;
        options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setCancelColor(int textColorCancel) {
        options.textColorCancel = textColorCancel;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int textColorConfirm) {
        options.textColorConfirm = textColorConfirm;
        return this;
    }

    /** The plain wheels draw their own dividers; accepted for the callers' chains. */
    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    /** The plain wheels keep their own text colour; accepted for the callers' chains. */
    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        return this;
    }

    /** The plain wheels keep their own text size; accepted for the callers' chains. */
    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
