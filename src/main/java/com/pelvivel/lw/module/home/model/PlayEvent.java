package com.pelvivel.lw.module.home.model;

/** Bus event: a home feed video started playing (the welfare circle is then reloaded). */
public class PlayEvent {
}
