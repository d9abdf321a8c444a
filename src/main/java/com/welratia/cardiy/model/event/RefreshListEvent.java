package com.welratia.cardiy.model.event;

/**
 * Asks a list to reload; eventType says which list.
 */
public class RefreshListEvent {

    private int eventType;

    public RefreshListEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
