package com.pelvivel.lw.module.home.model;

/** List marker: the "show more comments" row of the video info screen. */
public class Unfold {
}
