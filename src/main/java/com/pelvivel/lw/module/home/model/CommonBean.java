package com.pelvivel.lw.module.home.model;

/** List item wrapping another object (a recommended native ad) for its own row type. */
public class CommonBean {
    private final Object object;

    public CommonBean(Object object) {
        this.object = object;
    }

    /**
     * Callers cast back to the wrapped type. It is not null-checked here.
     */
    public Object getObject() {
        return object;
    }
}
