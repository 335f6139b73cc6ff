package com.pelvivel.lw.manager.ad;

import android.view.KeyEvent;

import com.tuia.ad.Ad;

import java.util.ArrayList;
import java.util.List;

/** Keeps the TuiA ads the screens create, so the main screen can release them all at its end. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final List<Ad> ads = new ArrayList<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void register(Ad ad) {
        // Registering the same ad twice keeps one entry, so release destroys it only once.
        if (ad != null && !ads.contains(ad)) {
            ads.add(ad);
        }
    }

    /**
     * Whether a TuiA ad took the key; their pages run in the SDK's own activity, so keys reaching
     * the app's screens are never theirs.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void release() {
        for (Ad ad : ads) {
            ad.destroy();
        }
        // The list is cleared after destroying, so a later release does not destroy the same ads
        // again.
        ads.clear();
    }
}
