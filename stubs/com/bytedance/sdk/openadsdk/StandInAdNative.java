// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the ad loader behind TTAdNative. No
// ad server is asked: a load answers on the main thread with as many ads as the AdSlot asks for,
// made from the slot's code id and image size; a splash load answers with a plain View.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StandInAdNative implements TTAdNative {

    private static final String TAG = "TTAdSdk";
    /**
     * A 1x1 grey PNG; Glide loads data URLs without a network.
     */
    static final String IMAGE_URL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c+YMAATMAmU5mmUsAAAAAElFTkSuQmCC";
    private static final int ERROR_NO_AD = 20001;
    private static final long SPLASH_TIME_MS = 3000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    StandInAdNative(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private List<Ad> makeAds(AdSlot slot) {
        List<Ad> ads = new ArrayList<>();
        for (int i = 0; i < slot.getAdCount(); i++) {
            ads.add(new Ad(context, slot, i));
        }
        return ads;
    }

    private interface Loaded<T> {
        void onLoad(List<T> ads);
    }

    private interface Failed {
        void onError(int code, String message);
    }

    /**
     * Answers on the main thread: the ads, or onError when the slot asks for none.
     */
    private <T> void answer(final AdSlot adSlot, final List<T> ads, final Loaded<T> loaded, final Failed failed) {
        handler.post(() -> {
            Log.d(TAG, "load " + adSlot.getCodeId() + ": " + ads.size() + " ads");
            if (ads.isEmpty()) {
                failed.onError(ERROR_NO_AD, "no ad");
            } else {
                loaded.onLoad(ads);
            }
        });
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        answer(adSlot, new ArrayList<TTFeedAd>(makeAds(adSlot)), listener::onFeedAdLoad, listener::onError);
    }

    @Override
    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        answer(adSlot, new ArrayList<TTNativeAd>(makeAds(adSlot)), listener::onNativeAdLoad, listener::onError);
    }

    @Override
    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        answer(adSlot, new ArrayList<TTDrawFeedAd>(makeAds(adSlot)), listener::onDrawFeedAdLoad, listener::onError);
    }

    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        // The timeout argument is ignored in this stub: the splash ad always loads and onTimeout
        // and onError are never called, whereas the real SDK calls onTimeout when no ad arrives in
        // time.
        handler.post(() -> {
            Log.d(TAG, "loadSplashAd " + adSlot.getCodeId());
            listener.onSplashAdLoad(new SplashAd(context));
        });
    }

    /**
     * One stand-in ad; it also serves as a draw ad.
     */
    static class Ad implements TTDrawFeedAd {
        private final Context context;
        private final String codeId;
        private final int index;
        private final List<TTImage> images;
        private Bitmap logo;
        private View adView;

        Ad(Context context, AdSlot slot, int index) {
            this.context = context;
            this.codeId = slot.getCodeId();
            this.index = index;
            this.images = Collections.singletonList(
                    new TTImage(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(), IMAGE_URL));
        }

        @Override
        public String getTitle() {
            return "Ad " + (index + 1) + " of slot " + codeId;
        }

        @Override
        public String getDescription() {
            return "Stand-in ad " + (index + 1) + " for slot " + codeId;
        }

        @Override
        public List<TTImage> getImageList() {
            return images;
        }

        @Override
        public int getInteractionType() {
            // Fixed at 3 (landing page) in this stub; the real SDK returns the interaction type of
            // each served ad.
            return 3;
        }

        @Override
        public Bitmap getAdLogo() {
            if (logo == null) {
                logo = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
                logo.eraseColor(Color.GRAY);
            }
            return logo;
        }

        @Override
        public List<FilterWord> getFilterWords() {
            List<FilterWord> words = new ArrayList<>();
            words.add(new FilterWord("不感兴趣"));
            return words;
        }

        @Override
        public void getDislikeDialog(TTDislikeDialogAbstract dialog) {
            // The stub only logs, and the dialog is never tied to the ad; the real SDK uses it for
            // dislike feedback.
            Log.d(TAG, "dislike dialog set for " + getTitle());
        }

        @Override
        public void setActivityForDownloadApp(Activity activity) {
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
            if (listener != null) {
                // Only onIdle is ever reported, since the stub starts no download; the real SDK
                // goes on to report download progress.
                listener.onIdle();
            }
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                               List<View> creativeViews, final AdInteractionListener listener) {
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(v -> {
                        Log.d(TAG, "click " + getTitle());
                        if (listener != null) listener.onAdClicked(v, Ad.this);
                    });
                }
            }
            if (creativeViews != null) {
                for (View view : creativeViews) {
                    view.setOnClickListener(v -> {
                        Log.d(TAG, "creative click " + getTitle());
                        if (listener != null) listener.onAdCreativeClick(v, Ad.this);
                    });
                }
            }
            if (listener == null) {
                return;
            }
            if (container.getWindowToken() != null) {
                listener.onAdShow(this);
            } else {
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        listener.onAdShow(Ad.this);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }

        @Override
        public double getAppScore() {
            // Score here and size in the next method are fixed at zero; the real SDK gives the
            // advertised app's values.
            return 0;
        }

        @Override
        public int getAppSize() {
            return 0;
        }

        @Override
        public int getImageMode() {
            return 3;
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public void setPauseIcon(Bitmap icon, int size) {
        }

        @Override
        public View getAdView() {
            if (adView == null) {
                adView = new FrameLayout(context);
                adView.setBackgroundColor(Color.DKGRAY);
            }
            return adView;
        }
    }

    /**
     * A splash ad: a plain grey View. Once shown it reports onAdShow, a click reports onAdClicked,
     * and after three seconds on screen it reports onAdTimeOver.
     */
    static class SplashAd implements TTSplashAd {
        private final View view;
        private AdInteractionListener listener;

        SplashAd(Context context) {
            view = new View(context);
            view.setBackgroundColor(Color.LTGRAY);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, 3);
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdShow(v, 3);
                    v.postDelayed(() -> {
                        if (listener != null && v.getWindowToken() != null) listener.onAdTimeOver();
                    }, SPLASH_TIME_MS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }
}
