/*
 * Puts each custom widget's styleable attribute array from the generated resources into one class,
 * with one public constant per widget, so widget code can pass it when reading XML attributes.
 * Each field holds the same array reference as the resource class, so its entries keep the
 * widget's declared attribute order.
 */
package unnamed;

import com.miralio.trader.watch.R;

/** Stands for R.styleable: the widgets read these arrays with literal indices. */
public final class StyleableAttributes {
    public static final int[] CalculatorTextView = R.styleable.CalculatorTextView;
    public static final int[] CurrencyEditText = R.styleable.CurrencyEditText;
    public static final int[] DecimalSeekBar = R.styleable.DecimalSeekBar;
    public static final int[] InputView = R.styleable.InputView;
    public static final int[] PickerEditView = R.styleable.PickerEditView;
    public static final int[] PickerTextView = R.styleable.PickerTextView;
    public static final int[] PinCodeView = R.styleable.PinCodeView;
    public static final int[] PremierProgressView = R.styleable.PremierProgressView;
    public static final int[] ProgressButton = R.styleable.ProgressButton;
    public static final int[] SawView = R.styleable.SawView;
    public static final int[] SmartTextInputLayout = R.styleable.SmartTextInputLayout;
    public static final int[] SuperTabLayout = R.styleable.SuperTabLayout;

    /**
     * A private constructor keeps the class from being created outside itself, since it only holds
     * constants.
     */
    private StyleableAttributes() {
    }
}
