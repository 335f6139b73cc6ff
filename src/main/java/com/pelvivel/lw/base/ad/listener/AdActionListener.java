package com.pelvivel.lw.base.ad.listener;

/**
 * Listener a list adapter keeps for its ad rows; the first commit only stores it, so it declares
 * no callbacks.
 */
public interface AdActionListener {
}
