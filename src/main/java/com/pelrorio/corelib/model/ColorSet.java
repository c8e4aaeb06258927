/*
 * Holds theme colours as strings and converts each one to an Android colour int only when it is
 * read.
 */
package com.pelrorio.corelib.model;

import android.graphics.Color;

import androidx.annotation.Keep;

/**
 * Setters store the text unchecked; each getter runs Color.parseColor on every call, so a null or
 * malformed value fails at read time rather than when set, and a string such as "#FF0000" comes
 * back as the int 0xFFFF0000.
 */
@Keep
public class ColorSet {

    private String activeStateColor;

    public int getActiveStateColor() {
        return Color.parseColor(activeStateColor);
    }

    public void setActiveStateColor(String activeStateColor) {
        this.activeStateColor = activeStateColor;
    }

    private String inActiveStateColor;

    public int getInActiveStateColor() {
        return Color.parseColor(inActiveStateColor);
    }

    public void setInActiveStateColor(String inActiveStateColor) {
        this.inActiveStateColor = inActiveStateColor;
    }


    private String toolbarColor;

    public int getToolbarColor() {
        return Color.parseColor(toolbarColor);
    }

    public void setToolbarColor(String toolbarColor) {
        this.toolbarColor = toolbarColor;
    }


    private String toolbarTitleColor;

    public int getToolbarTitleColor() {
        return Color.parseColor(toolbarTitleColor);
    }

    public void setToolbarTitleColor(String toolbarTitleColor) {
        this.toolbarTitleColor = toolbarTitleColor;
    }


    private String backgroundColor;

    public int getBackgroundColor() {
        return Color.parseColor(backgroundColor);
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    private String accentColor;

    public int getAccentColor() {
        return Color.parseColor(accentColor);
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

}
