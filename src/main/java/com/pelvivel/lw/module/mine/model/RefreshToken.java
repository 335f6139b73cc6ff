package com.pelvivel.lw.module.mine.model;

/**
 * EventBus event posted when the login state changed (a login stored a session).
 */
public class RefreshToken {
}
