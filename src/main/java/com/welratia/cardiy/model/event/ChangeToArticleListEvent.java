/*
 * Has no fields, so an instance carries nothing beyond its class.
 */
package com.welratia.cardiy.model.event;

public class ChangeToArticleListEvent {

    public ChangeToArticleListEvent(){
        // nothingto do
    }
}
