/*
 * DrawerLayout subclass that reads the extended_drawer_right_margin dimension and writes it by
 * reflection into the parent class's private mMinDrawerMargin field when it is built.
 * fixMinDrawerMargin is public, so it can also be called again later.
 */
package com.vallavel.alliance.ui.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import com.vallavel.alliance.core.R;

import java.lang.reflect.Field;

public class ExtendedDrawerLayout extends DrawerLayout {

    /**
     * Size in pixels from getDimension, cut to an int when it is written to the field.
     */
    private float mMarginRight = 0;
    private Field mDrawerMarginField;

    public ExtendedDrawerLayout(Context context) {
        this(context, null);
    }

    public ExtendedDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // extended drawer right margin
        mMarginRight = getResources().getDimension(R.dimen.extended_drawer_right_margin);

        // fix drawer's right margin
        fixMinDrawerMargin();
    }

    public void fixMinDrawerMargin() {
        try {
            // The field lookup is cached, so later calls only set the value.
            if (mDrawerMarginField == null) {
                mDrawerMarginField = getClass().getSuperclass().getDeclaredField("mMinDrawerMargin");
            }
            if (mDrawerMarginField != null) {
                mDrawerMarginField.setAccessible(true);
                mDrawerMarginField.set(this, (int) mMarginRight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
