package com.pelvivel.lw.module.database.data;

/**
 * A watched video.
 */
public class HistoricalRecordBean extends RecordBean {
}
