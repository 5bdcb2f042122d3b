/*
 * Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.WhereBuilder (not served by Maven Central):
 * a WHERE clause of "column op ?" terms joined by AND, its values kept apart as SQL parameters.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		if (value == null) {
			sql.append(columnName).append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			sql.append(columnName).append(' ').append(op).append(" ?");
			args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		}
		return this;
	}

	/** The clause with "?" for each value. */
	public String toSql() {
		return sql.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}

	@Override
	public String toString() {
		return toSql() + " " + args;
	}
}
