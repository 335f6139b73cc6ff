package com.pelvivel.lw.module.mine.model;

/**
 * A game entry of the game list: its icon and title.
 */
public class CmGameConfigData {

    /**
     * There are no setters, so each field stays null unless something fills it.
     */
    private String materialUrl;
    private String title;

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getTitle() {
        return title;
    }
}
