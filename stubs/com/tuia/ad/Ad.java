// Stand-in for the Tuia ad SDK (com.tuia.ad): an interactive-ad slot. No ad page exists here, so
// show() reports the activity page as shown and closed straight away; destroy() ends the slot.
package com.tuia.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class Ad {

    private static final String TAG = "TuiaAd";

    private final String appKey;
    private final String slotId;
    private final String userId;
    private AdCallBack callBack;
    private boolean destroyed;

    public Ad(String appKey, String slotId, String userId) {
        this.appKey = appKey;
        this.slotId = slotId;
        this.userId = userId;
    }

    /**
     * The container may be null; the stand-in draws nothing into it.
     */
    public void init(Activity activity, FrameLayout container, AdCallBack callBack) {
        this.callBack = callBack;
        Log.d(TAG, "init appKey=" + appKey + " slot=" + slotId + " user=" + userId);
    }

    public void show() {
        Log.d(TAG, "show slot=" + slotId);
        if (destroyed || callBack == null) {
            return;
        }
        callBack.onActivityShow();
        callBack.onActivityClose();
    }

    public void destroy() {
        destroyed = true;
        callBack = null;
    }
}
