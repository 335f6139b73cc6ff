// Stand-in for the Umeng share SDK (com.umeng.socialize): the share API whose activity-result hook
// the app calls. No share platform is linked, so the results are only logged.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Umeng's version passes this to the platform.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "onActivityResult request=" + requestCode + " result=" + resultCode);
    }
}
