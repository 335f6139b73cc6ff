// Stand-in for SwipeBackLibrary (com.yang.swipeback.library): what a swipe-back activity offers;
// the app's base activities name their previous screen through it.
package com.yang.swipeback.library;

public interface ISwipeBackActivity {
    /**
     * The screen below this one, or null.
     */
    ISwipeBackActivity getPreActivity();
}
