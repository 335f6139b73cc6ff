// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a splash ad; its view is a plain View.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdTimeOver();
    }
}
