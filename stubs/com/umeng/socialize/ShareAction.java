// Stand-in for the Umeng share SDK (com.umeng.socialize): one share to one platform. No platform
// client is linked here, so share() reports the start and then the error the SDK gives when the
// platform's app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Log.d("ShareAction", "share to " + platform + ": " + (web == null ? null : web.toUrl()));
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new Throwable("2008 没有安装应用"));
        }
    }
}
