/*
 * Test helpers that find views by type or text in a view tree built in code, and send the input a
 * user would give. all walks the tree depth-first, parent before children, so every lookup returns
 * the first match in layout order. The text finders, imageButtons, tap and back are built on that
 * walk and are used with dialog roots from root.
 */
package com.teltavik;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finds the views of a screen built in code, and taps them the way a finger does. */
public class Screen {

    /** Every view of that type under root, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    /**
     * Pre-order recursion: the view is checked before its children, so a matching parent comes
     * ahead of its descendants.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The Buttons under root that show no text (close and back buttons are images), in layout order. */
    public static List<View> imageButtons(View root) {
        List<View> found = new ArrayList<View>();
        // Button extends TextView, so the matches can be read as TextView to get their text. Only
        // the empty-text ones are kept.
        for (TextView view : all(root, android.widget.Button.class)) {
            if (view.getText().length() == 0) {
                found.add(view);
            }
        }
        return found;
    }

    /** The first TextView (or Button) under root whose text is exactly text, or null. */
    public static TextView text(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    public static View root(Dialog dialog) {
        // The decor view is the top of the dialog's window, so searches from it cover every view
        // the dialog shows.
        return dialog.getWindow().getDecorView();
    }

    /** The first TextView under root whose text contains part, or null. */
    public static TextView containing(View root, String part) {
        for (TextView view : all(root, TextView.class)) {
            if (view.getText().toString().contains(part)) {
                return view;
            }
        }
        return null;
    }

    /** The Back key pressed on the dialog. */
    public static void back(Dialog dialog) {
        // Calls onKeyDown directly with only a down event, so no key-up is sent and the window's
        // key dispatch is bypassed.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** A finger down and up on the view. */
    public static void tap(View view) {
        // Both events share one down time, with the up 50 ms later, at point (1,1) inside the
        // view. The meta state is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
