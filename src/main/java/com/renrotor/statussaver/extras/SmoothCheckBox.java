package com.renrotor.statussaver.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The checkbox drawn over each grid cell. Every change of its state, by a tap or by setChecked,
 * reaches the listener.
 */
public class SmoothCheckBox extends CheckBox {

    /**
     * Only the layout constructor exists, so the box is made from XML.
     */
    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads CompoundButton's setter rather than overriding it, because the parameter type
     * differs. It wraps the listener so that it gets this SmoothCheckBox.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(SmoothCheckBox.this, isChecked);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
