/*
 * A small replacement of LitePal's ClusterQuery: a chained where/order/limit query that ends in find.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
	private String[] conditions;
	private String orderBy = "id";
	private String limit;

	public ClusterQuery where(String... conditions) {
		this.conditions = conditions;
		return this;
	}

	public ClusterQuery order(String column) {
		this.orderBy = column;
		return this;
	}

	public ClusterQuery limit(int value) {
		this.limit = String.valueOf(value);
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		return DataSupport.query(modelClass, conditions, orderBy, limit);
	}
}
