package com.pelvivel.lw.module.database.data;

/**
 * A collected video.
 */
public class CollectionBean extends RecordBean {
}
