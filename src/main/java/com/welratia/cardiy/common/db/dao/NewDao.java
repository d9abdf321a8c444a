package com.welratia.cardiy.common.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.welratia.cardiy.common.db.DatabaseHelper;
import com.welratia.cardiy.common.db.entity.New;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The articles kept per user and type (type 1: the reading history). Like the other daos it
 * prints and swallows database errors; its queries give an empty list then.
 */
public class NewDao {
	private Dao<New, Integer> newDaoOpe;
	private DatabaseHelper helper;

	public NewDao(Context context) {
		try {
			helper = DatabaseHelper.getHelper(context);
			newDaoOpe = helper.getDao(New.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(New item) {
		try {
			newDaoOpe.create(item);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(New item) {
		try {
			newDaoOpe.delete(item);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every row of this type for the user, oldest first.
	 */
	public List<New> getAllHistoryNew(int type, int userId) {
		List<New> list = new ArrayList<New>();
		try {
			QueryBuilder<New, Integer> queryBuilder = newDaoOpe.queryBuilder();
			queryBuilder.where().eq("type", type).and().eq("userId", userId);
			queryBuilder.orderBy("id", true);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The rows of this type for this article and user: empty when it isn't kept.
	 */
	public List<New> getNew(int type, int newId, int userId) {
		List<New> list = new ArrayList<New>();
		try {
			QueryBuilder<New, Integer> queryBuilder = newDaoOpe.queryBuilder();
			queryBuilder.where().eq("type", type).and().eq("new_id", newId).and().eq("userId", userId);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
