package com.calvebex.brdcast.utils;

import android.view.View;

/**
 * A tap on a row of one of the adapters, with the row's position.
 */
public interface ItemClickListener {
    void onClick(View view, int position);
}
