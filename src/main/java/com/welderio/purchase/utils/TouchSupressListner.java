package com.welderio.purchase.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set it on a fragment's root view to stop touches reaching the screen beneath.
 */
public class TouchSupressListner implements View.OnTouchListener {

    // Consumes every touch so it does not reach the views underneath.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
