/*
 * Numeric text field that regroups its own content on every edit. FormatWatcher reduces the text
 * to a plain number via getCleanString, picks a grouping-only pattern or one with as many fraction
 * digits as were typed (capped at maxDecimal), and writes the result back with the cursor at the
 * end. getValue parses the same cleaned string, setValue writes raw digits for the watcher to
 * format, and setMaxDecimal re-runs the watcher under a new cap.
 */
package com.miralio.android.pa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.miralio.trader.watch.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;


public class CurrencyEditText extends AppCompatEditText {

    /**
     * Replaced by the watcher on each edit; it is built with Locale.ROOT symbols, so its decimal
     * separator is always '.'.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.ROOT));
    public int maxDecimal = 2;

    public CurrencyEditText(Context context) {
        this(context, null);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public CurrencyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The limit covers the displayed text, so the grouping commas inserted by the watcher
        // count toward it.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(15);
        setFilters(new InputFilter[]{lengthFilter});
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CurrencyEditText, 0, 0);
        try {
            maxDecimal = a.getInt(0, 2);
        } finally {
            a.recycle();
        }
        addTextChangedListener(new FormatWatcher(this));
    }

    public double getValue() {
        String cleanString = getCleanString();
        return Double.valueOf(cleanString.isEmpty() ? "0" : cleanString);
    }

    public void setValue(double value) {
        // Writes unformatted digits and lets FormatWatcher format them. Whole numbers go through
        // long, so 1234.0 becomes '1234' and then '1,234' instead of keeping a '.0' fraction.
        if (value == 0) {
            setText("0");
        } else if (value == (long) value)
            setText(String.format(Locale.ROOT, "%d", (long) value));
        else
            setText(String.format("%s", value));
    }

    public void setMaxDecimal(int maxDecimal) {
        CurrencyEditText.this.maxDecimal = maxDecimal;
        // Re-setting the same text fires the watcher. With RoundingMode.DOWN a lower cap
        // truncates, so '1.239' under a cap of 2 becomes '1.23'.
        setText(getText());
    }

    private String getCleanString() {
        String replace = String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator());
        String decimal = getText().toString()
                .replaceAll("\\.$", replace)
                .replaceAll("[^0-9" + replace + "]", "");
        // Only the first separator survives. For example, '1,234.5.6' strips to '1234.5.6'; the
        // first point is parked as '#', the remaining points are removed and '#' is restored,
        // giving '1234.56'. A lone '.' becomes '0'.
        return decimal.replaceAll("[" + replace + "]", ".")
                .replaceFirst("\\.", "#")
                .replaceAll("\\.", "")
                .replaceFirst("#", ".")
                .replaceAll("^\\.$", "0");
    }

    public class FormatWatcher implements TextWatcher {
        public final EditText editText;

        public FormatWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * Build format with as many zero's after decimal point as the entered fraction has,
         * capped at maxDecimal.
         *
         * @param cleanString clean string without separators.
         * @return decimal formatter.
         */
        public final DecimalFormat buildFormat(String cleanString) {
            DecimalFormat format = new DecimalFormat("#,##0." + zeroPadding(cleanString), new DecimalFormatSymbols(Locale.ROOT));
            format.setRoundingMode(RoundingMode.DOWN);
            return format;
        }

        public final DecimalFormat defaultFormat() {
            return new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.ROOT));
        }

        /**
         * Calculate to how many zero's after decimal point field should be padded.
         *
         * @param cleanString clean string without separators.
         * @return string of zero's.
         */
        public final String zeroPadding(String cleanString) {
            // Counts the fraction digits, e.g. '12.345' gives 6 - 2 - 1 = 3, which the loop then
            // trims to maxDecimal. Callers pass only strings containing '.', since indexOf would
            // otherwise return -1.
            int padding = cleanString.length() - cleanString.indexOf(".") - 1;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < padding && i < maxDecimal; i++) {
                stringBuilder.append("0");
            }
            return stringBuilder.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String cleanString = getCleanString();
            if (cleanString.contains(".")) {
                // Text ending in a bare point yields the pattern '#,##0.', which keeps the
                // separator shown while the fraction is still being typed.
                decimalFormat = buildFormat(cleanString);
            } else {
                decimalFormat = defaultFormat();
            }
            String formatted = "";

            if (!cleanString.isEmpty()) {
                BigDecimal parsed = new BigDecimal(cleanString);
                formatted = decimalFormat.format(parsed);
            }
            // Detaching the watcher around setText stops its own write from re-entering
            // afterTextChanged; the cursor then moves to the end of the new text.
            editText.removeTextChangedListener(this);
            editText.setText(formatted);
            editText.setSelection(editText.getText().length());
            editText.addTextChangedListener(this);
        }
    }
}
