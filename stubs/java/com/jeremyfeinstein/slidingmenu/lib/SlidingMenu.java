// Replacement for the SlidingMenu library: only its listener for an opened menu is used.
package com.jeremyfeinstein.slidingmenu.lib;

public class SlidingMenu {
    public interface OnOpenedListener {
        void onOpened();
    }
}
