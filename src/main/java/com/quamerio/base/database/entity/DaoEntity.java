/*
 * Maps only the generated id column; ORMLite fills it on insert and uses the no-argument
 * constructor to create objects when it reads rows.
 */
package com.quamerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity of the video table (tb_DaoEntity). DatabaseHelper.upgradeTable adds the age
 * column to it with raw SQL.
 */
@DatabaseTable(tableName = "tb_DaoEntity")
public class DaoEntity {

	@DatabaseField(generatedId = true)
	private int id;

	public DaoEntity() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
