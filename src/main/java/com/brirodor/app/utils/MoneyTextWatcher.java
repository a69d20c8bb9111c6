/*
 * Keeps an EditText to money-style input by correcting the text on each change. It cuts decimals
 * past a set count, puts 0 in front of a lone dot, and drops digits typed after a leading 0. Each
 * correction calls setText, which runs this watcher again, but the corrected text no longer
 * matches the rule that fired, so the repeat stops.
 */
package com.brirodor.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MoneyTextWatcher implements TextWatcher {
    private EditText editText;
    /**
     * Most digits kept after the decimal point. setDigits returns this so it can be chained onto
     * the constructor.
     */
    private int digits = 2;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public MoneyTextWatcher setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Example with digits 2: for 12.345 the dot is at index 2 and 6-1-2 = 3 > 2, so the
            // text is cut to its first 2+2+1 = 5 chars, giving 12.34.
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        // Example: 05 becomes 0 with the cursor after it, while 0.5 passes because its second char
        // is the dot.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
