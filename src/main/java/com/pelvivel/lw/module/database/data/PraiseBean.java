package com.pelvivel.lw.module.database.data;

/**
 * A praised video.
 */
public class PraiseBean extends RecordBean {
}
