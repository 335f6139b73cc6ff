package com.pelvivel.lw.base.ad.listener;

/**
 * Listener a list adapter keeps for its ad rows; it declares no callbacks.
 */
public interface AdActionListener {
}
