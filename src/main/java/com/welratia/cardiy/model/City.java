/*
 * Wraps a single city name string, with no other state or behaviour.
 */
package com.welratia.cardiy.model;

public class City {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
