package com.welratia.cardiy.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welratia.cardiy.common.db.entity.Message;
import com.welratia.cardiy.common.db.entity.New;
import com.welratia.cardiy.common.db.entity.OrderContent;

import java.sql.SQLException;

/**
 * The older screens' local database (OrmLite): the chat messages with advisers, the orders the
 * user placed (to notice status changes) and the articles read. One helper per process, shared
 * by the daos.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "cardiy_old.db";
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHelper instance;

	private final Context context;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * The helper of the running application (made anew when the application is another one, as
	 * under a test runner that starts one per test).
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new DatabaseHelper(application);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Message.class);
			TableUtils.createTable(connectionSource, OrderContent.class);
			TableUtils.createTable(connectionSource, New.class);
		} catch (SQLException e) {
			throw new IllegalStateException("can't create the tables", e);
		}
	}

	/**
	 * The tables hold only copies of what the server keeps, so a new version starts them anew.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, Message.class, true);
			TableUtils.dropTable(connectionSource, OrderContent.class, true);
			TableUtils.dropTable(connectionSource, New.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			throw new IllegalStateException("can't upgrade the tables", e);
		}
	}
}
