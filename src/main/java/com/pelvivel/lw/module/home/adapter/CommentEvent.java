package com.pelvivel.lw.module.home.adapter;

/** The unfold row of a video info list was tapped; the adapter tells where it sits. */
public class CommentEvent {
    public final VideoInfoAdapter adapter;

    CommentEvent(VideoInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
