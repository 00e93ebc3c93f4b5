/*
 * Button-like container that swaps between a text label and a spinner. The constructor inflates
 * the progress_button layout, hides the progress bar, and applies text, background, foreground,
 * text size, text color and a leading icon from the ProgressButton styleable attributes. setState
 * toggles which child is visible and whether the container takes clicks and focus. state stays
 * null until setState is first called.
 */
package com.miralio.android.pa.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miralio.trader.watch.R;

import androidx.appcompat.content.res.AppCompatResources;

public class ProgressButton extends FrameLayout {

    public State state;

    public enum State {
        NORMAL, PROGRESS
    }

    public TextView textView;
    public ProgressBar progressBar;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.progress_button, this);

        textView = findViewById(R.id.textView);

        progressBar = findViewById(R.id.progressView);

        // INVISIBLE rather than GONE keeps the spinner measured inside the FrameLayout, so
        // switching states does not change the button's size.
        progressBar.setVisibility(View.INVISIBLE);

        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ProgressButton, 0, 0);
        try {
            CharSequence text = a.getText(4);
            Drawable background = a.getDrawable(2);
            Drawable foreground = a.getDrawable(3);
            // -1 marks an absent icon attribute, so AppCompatResources is asked for a drawable
            // only when one was given.
            int iconResId = a.getResourceId(5, -1);
            Drawable icon = iconResId != -1 ? AppCompatResources.getDrawable(getContext(), iconResId) : null;
            // -1 likewise means no size attribute, and the layout's text size is then kept. A
            // given size is applied in raw pixels because getDimensionPixelSize has already
            // converted it.
            int textSize = a.getDimensionPixelSize(0, -1);
            ColorStateList textColor = a.getColorStateList(1);

            textView.setText(text);
            setBackground(background);
            setForeground(foreground);
            if (textSize != -1)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (textColor != null)
                textView.setTextColor(textColor);
            if (icon != null) textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } finally {
            a.recycle();
        }
    }

    public State getState() {
        return state;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwards the enabled flag to the label so its state-dependent text colour follows the
        // container.
        textView.setEnabled(enabled);
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case NORMAL:
                progressBar.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
                setClickable(true);
                setFocusable(true);
                break;
            case PROGRESS:
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
                // Clicks and focus are turned off while the spinner shows and restored on NORMAL.
                // The enabled flag is separate and stays unchanged.
                setClickable(false);
                setFocusable(false);
                break;
        }
    }
}
