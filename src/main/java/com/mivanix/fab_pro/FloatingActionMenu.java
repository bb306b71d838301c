package com.mivanix.fab_pro;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * The home screens' floating menu: the served com.github.clans.fab menu, plus the open direction,
 * label side and button spacing set from code (the served menu reads these only from XML).
 */
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {

    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 opens upward, 1 downward. */
    public void setOpenDirection(int direction) {
        set("mOpenDirection", direction);
    }

    /** 0 puts the labels left of the buttons, 1 right of them. */
    public void setLabelPosition(int position) {
        set("mLabelsPosition", position);
    }

    /** The gap between the buttons, in pixels. */
    public void setButtonSpacing(int spacing) {
        set("mButtonSpacing", spacing);
    }

    /**
     * The library's private fields are looked up by name. If they are renamed, getDeclaredField
     * throws, and that surfaces as IllegalStateException.
     */
    private void set(String name, int value) {
        try {
            // The fields are declared on the library class, so it is named directly rather than
            // this.getClass().
            Field field = com.github.clans.fab.FloatingActionMenu.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(this, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Lays the menu out again so the new value takes effect.
        requestLayout();
    }
}
