/*
 * Field-less: an instance carries no data beyond its own type.
 */
package com.welratia.cardiy.model.event;

public class StoreChangeEvent {

    public StoreChangeEvent(){
        // nothingto do
    }
}
