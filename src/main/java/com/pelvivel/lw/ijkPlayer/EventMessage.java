package com.pelvivel.lw.ijkPlayer;

/**
 * EventBus message between the bottom bar, the feeds and MainActivity.
 * <p>
 * type 1: home tab tapped again (refresh); type 2: small-video tab tapped again;
 * type 3: home refresh state, category 1 start, 2 end, 3 tab switched;
 * type 4: small-video refresh state, category 1 start, 2 end.
 */
public class EventMessage {

    /**
     * How category is read depends on type.
     */
    private int type;
    /**
     * Stays 0 for types 1 and 2, which use the one-argument constructor.
     */
    private int category;

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, int category) {
        this.type = type;
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }
}
