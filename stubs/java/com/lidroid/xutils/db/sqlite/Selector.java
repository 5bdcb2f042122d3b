/*
 * Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.Selector (not served by Maven Central):
 * which rows of an entity's table DbUtils.findAll reads, and in what order.
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	/** columnName may be any ORDER BY text; desc appends DESC. */
	public Selector orderBy(String columnName, boolean desc) {
		orderBy = desc ? columnName + " DESC" : columnName;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public WhereBuilder getWhere() {
		return where;
	}

	public String getOrderBy() {
		return orderBy;
	}

	@Override
	public String toString() {
		return "SELECT * FROM " + DbUtils.getTableName(entityType)
				+ (where != null ? " WHERE " + where : "") + (orderBy != null ? " ORDER BY " + orderBy : "");
	}
}
