/*
 * Wraps the ORMLite DAO for OrderContent rows from the shared DatabaseHelper, offering create,
 * update, lookup by id and queries by order. Each method catches SQLException and prints it, so on
 * failure reads return null and writes do nothing.
 */
package com.welratia.cardiy.common.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.welratia.cardiy.common.db.DatabaseHelper;
import com.welratia.cardiy.common.db.entity.OrderContent;

import java.sql.SQLException;
import java.util.List;

public class OrderContentDao {
    private Dao<OrderContent, Integer> OrderDaoOpe;
    private DatabaseHelper helper;

    /**
     * On failure OrderDaoOpe stays null, and every later method throws NullPointerException.
     */
    public OrderContentDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            OrderDaoOpe = helper.getDao(OrderContent.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(OrderContent order) {
        try {
            OrderDaoOpe.create(order);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ORMLite finds the row to update by the object's id field, so the object must carry the id of
     * an existing row.
     */
    public void update(OrderContent order) {
        try {
            OrderDaoOpe.update(order);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no row has this id or when the query fails.
     */
    public OrderContent get(int id) {
        OrderContent order = null;
        try {
            order = OrderDaoOpe.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return order;
    }

    public List<OrderContent> getAllOrder() {
        List<OrderContent> list = null;
        try {
            list = OrderDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns every content row sharing one order_id, in ascending id order, or an empty list when
     * none match.
     */
    public List<OrderContent> getOrderByOrderId(int orderId) {
        List<OrderContent> orderList = null;
        QueryBuilder<OrderContent, Integer> queryBuilder = OrderDaoOpe.queryBuilder();
        try {
            queryBuilder.where().eq("order_id", orderId);
            queryBuilder.orderBy("id", true);
            PreparedQuery<OrderContent> preparedQuery = queryBuilder.prepare();
            orderList = OrderDaoOpe.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return orderList;
    }

}
