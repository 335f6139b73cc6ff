package com.pelvivel.lw.module.welcome.model;

/**
 * EventBus event that closes the splash screen.
 */
public class FinishEvent {
}
