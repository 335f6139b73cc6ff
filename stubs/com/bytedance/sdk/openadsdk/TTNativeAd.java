// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a loaded ad and the interaction
// listener the app implements.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

    String getTitle();

    String getDescription();

    List<TTImage> getImageList();

    /**
     * 2 browser, 3 landing page, 4 download, 5 dial.
     */
    int getInteractionType();

    Bitmap getAdLogo();

    List<FilterWord> getFilterWords();

    void getDislikeDialog(TTDislikeDialogAbstract dialog);

    void setActivityForDownloadApp(Activity activity);

    void setDownloadListener(TTAppDownloadListener listener);

    /**
     * Clicks on clickViews reach onAdClicked, clicks on creativeViews onAdCreativeClick; onAdShow
     * comes once the container is on screen.
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
