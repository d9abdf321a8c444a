package com.welratia.cardiy.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An article the user has read (type 1, the reading history), kept per user. NewDao refers to
 * the columns "new_id", "type" and "userId" by name.
 */
@DatabaseTable(tableName = "tb_new")
public class New {

	/** Assigned on create; the history is ordered by it, oldest first. */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "new_id")
	private int new_id;
	@DatabaseField(columnName = "title")
	private String title;
	@DatabaseField(columnName = "contenturl")
	private String contenturl;
	@DatabaseField(columnName = "imageurl")
	private String imageurl;
	@DatabaseField(columnName = "posttime")
	private String posttime;
	@DatabaseField(columnName = "new_type")
	private int new_type;
	@DatabaseField(columnName = "type")
	private int type;
	@DatabaseField(columnName = "userId")
	private int userId;

	public void setNewId(int new_id) {
		this.new_id = new_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContenturl(String contenturl) {
		this.contenturl = contenturl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public void setNewType(int new_type) {
		this.new_type = new_type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
