// Stand-in for MPAndroidChart (not served on Maven Central): the members the app calls, written from its callers.
package com.github.mikephil.charting.components;

/** A part of a chart that can be switched off and has a text colour. */
public class ComponentBase {
    private boolean enabled = true;
    private int textColor = 0xFF000000;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { this.textColor = color; }
}
