package com.welratia.cardiy.model.event;

/**
 * A general event: eventType (see EventType) says what happened, results carries the value.
 */
public class BaseEvent<T> {

    private int eventType;
    private T results;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }
}
