package com.zenrevo.kbmobile.utils;

/**
 * ScrollViewListener
 * Interface used to receive scroll changes of an ObservableScrollView
 */

public interface ScrollViewListener {
    /**
     * x and y are the new scroll offsets; oldx and oldy are the previous ones.
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
