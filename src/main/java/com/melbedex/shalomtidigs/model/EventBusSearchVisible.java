package com.melbedex.shalomtidigs.model;

/**
 * Event telling the prayer list whether its search bar is to be shown.
 */
public class EventBusSearchVisible {
    public boolean visible;

    public EventBusSearchVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
