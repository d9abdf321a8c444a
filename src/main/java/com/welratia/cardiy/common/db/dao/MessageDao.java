/*
 * Wraps the ORMLite DAO for Message rows, which the constructor gets from the shared
 * DatabaseHelper. Every method catches SQLException and prints its stack trace, so on failure
 * reads return null instead of throwing and writes do nothing. The QueryBuilder queries sort by
 * ascending generated id.
 */
package com.welratia.cardiy.common.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.welratia.cardiy.common.db.DatabaseHelper;
import com.welratia.cardiy.common.db.entity.Message;

import java.sql.SQLException;
import java.util.List;

public class MessageDao {
    private Dao<Message, Integer> messageDaoOpe;
    private DatabaseHelper helper;

    /**
     * If the DAO cannot be created, messageDaoOpe stays null and every later call throws
     * NullPointerException.
     */
    public MessageDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            messageDaoOpe = helper.getDao(Message.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(Message message) {
        try {
            messageDaoOpe.create(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public Message get(int id) {
        Message message = null;
        try {
            message = messageDaoOpe.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return message;
    }

    public List<Message> getAllMessage() {
        List<Message> list = null;
        try {
            list = messageDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Message> getMessageByUserId(int userId) {
        List<Message> messageList = null;
        QueryBuilder<Message, Integer> queryBuilder = messageDaoOpe.queryBuilder();
        try {
            queryBuilder.where().eq("userId", userId);
            queryBuilder.orderBy("id", true);
            PreparedQuery<Message> preparedQuery = queryBuilder.prepare();
            messageList = messageDaoOpe.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    /**
     * Matches the message_id column, not the generated id, so several rows may come back.
     */
    public List<Message> getMessageById(int messageId) {
        List<Message> messageList = null;
        QueryBuilder<Message, Integer> queryBuilder = messageDaoOpe.queryBuilder();
        try {
            queryBuilder.where().eq("message_id", messageId);
            queryBuilder.orderBy("id", true);
            messageList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    /**
     * Returns one conversation stored for userId: messages from userId to fromId and from fromId
     * to userId.
     */
    public List<Message> getMessageByFrom(int fromId, int userId) {
        List<Message> messageList = null;
        QueryBuilder<Message, Integer> queryBuilder = messageDaoOpe.queryBuilder();
        try {
            // The two eq pairs passed into or, then the trailing and, give ((from_id = userId AND
            // to_id = fromId) OR (to_id = userId AND from_id = fromId)) AND userId = userId; with
            // fromId 7 and userId 3 this keeps messages 3 to 7 and 7 to 3 owned by user 3.
            Where<Message, Integer> where = queryBuilder.where();
            where.or(where.eq("from_id", userId).and().eq("to_id", fromId),
                    where.eq("to_id", userId).and().eq("from_id", fromId));

            where.and().eq("userId", userId);
            queryBuilder.orderBy("id", true);
            PreparedQuery<Message> preparedQuery = queryBuilder.prepare();
            messageList = messageDaoOpe.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messageList;
    }
}
