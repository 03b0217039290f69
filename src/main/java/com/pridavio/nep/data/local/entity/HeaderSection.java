package com.pridavio.nep.data.local.entity;

/**
 * A letter (or group title) row in the sectioned member lists. Built in code, never parsed from
 * JSON.
 */
public class HeaderSection implements Section {

    private String letter;

    public HeaderSection() {
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    @Override
    public int type() {
        return HEADER;
    }

    /**
     * No caller records the list position of a header, so every row reports the first one.
     */
    @Override
    public int sectionPosition() {
        return 0;
    }
}
