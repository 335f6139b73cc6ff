// Stand-in for the Tuia ad SDK (com.tuia.ad): the callback given to Ad.init, which the app's init
// callbacks implement.
package com.tuia.ad;

public interface AdCallBack {
    void onActivityShow();

    void onActivityClose();
}
