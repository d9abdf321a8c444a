/*
 * Pairs an Order with an int position, both stored as given.
 */
package com.welratia.cardiy.model.event;

import com.welratia.cardiy.model.Order;

public class OrderEvent {

    /**
     * Defaults to 0, which is also a valid first position.
     */
    private int position;
    private Order order;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
