/*
 * Holds no data; its class alone is all an instance conveys.
 */
package com.welratia.cardiy.model.event;

public class ChangeToKefuListEvent {

    public ChangeToKefuListEvent(){
        // nothingto do
    }
}
