/*
 * Slider that reports float values. It inflates a layout holding a SeekBar and two labels, and
 * setMax turns the float range into at most 100 integer steps plus a scale factor. Each progress
 * change is multiplied by that scale before it reaches the registered OnValueChangeListener. Until
 * setMax is called, scale stays 0 and every reported value is 0.
 */
package com.miralio.android.pa.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miralio.trader.watch.R;


public class DecimalSeekBar extends RelativeLayout {

    public TextView minSizeView;
    public TextView maxSizeView;
    public SeekBar seekBar;

    public boolean minLabelVisible;

    public float scale;

    public OnValueChangeListener listener;

    public DecimalSeekBar(Context context) {
        this(context, null);
    }

    public DecimalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecimalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.DecimalSeekBar, 0, 0);
        try {
            minLabelVisible = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
        initViews();
    }

    public final void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.decimal_seekbar, this);

        seekBar = findViewById(R.id.seekBar);
        minSizeView = findViewById(R.id.minSize);
        maxSizeView = findViewById(R.id.maxSize);

        // Both labels follow the single minLabelVisible flag, which is read from styleable index 0
        // before initViews runs.
        minSizeView.setVisibility(minLabelVisible ? VISIBLE : GONE);
        maxSizeView.setVisibility(minLabelVisible ? VISIBLE : GONE);

        minSizeView.setText("0");

        seekBar.setOnSeekBarChangeListener(new SeekBarAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // The reported value is progress times scale; for example, progress 25 with
                    // max 0.5 gives 25 * 0.01 = 0.25. Programmatic progress changes also reach the
                    // listener, with fromUser false.
                    listener.onValueChanged(progress * scale, fromUser);
                }
            }
        });
    }

    public void setMax(float max) {
        // Caps the slider at 100 steps: max 0.5 gives 50 steps of 0.01, and max 3 gives 100 steps
        // of 0.03. Below 0.01 the int cast yields 0, so scale is 0 and only 0 is reported.
        int sliderMax = Math.min((int) (max * 100), 100);
        // full slider position maps to max
        scale = sliderMax > 0 ? max / sliderMax : 0f;
        seekBar.setMax(sliderMax);
        maxSizeView.setText(String.valueOf(max));
    }

    public void setOnSeekBarChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChanged(float value, boolean fromUser);
    }

    public abstract class SeekBarAdapter implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
