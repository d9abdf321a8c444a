package com.welratia.cardiy.common.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An order the user placed, kept locally with its last known status so that the order service
 * can tell when the server's status changes. OrderContentDao looks rows up by "order_id".
 */
@DatabaseTable(tableName = "tb_order")
public class OrderContent {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "order_id")
	private int order_id;
	@DatabaseField(columnName = "status")
	private int status;
	@DatabaseField(columnName = "token")
	private String token;
	@DatabaseField(columnName = "chepai")
	private String chepai;
	@DatabaseField(columnName = "type")
	private int type;

	public int getOrderId() {
		return order_id;
	}

	public void setOrderId(int order_id) {
		this.order_id = order_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setChepai(String chepai) {
		this.chepai = chepai;
	}

	public void setType(int type) {
		this.type = type;
	}
}
