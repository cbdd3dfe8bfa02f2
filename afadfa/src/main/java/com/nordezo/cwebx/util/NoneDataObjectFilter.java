/*
 * A query with this shared filter leaves a DataSet with no rows, while its DataSource keeps them
 * all.
 */
package com.nordezo.cwebx.util;

/**
 * Filtro que no acepta ninguna fila.
 */
public class NoneDataObjectFilter implements DataObjectFilter {
	private static final NoneDataObjectFilter FILTER = new NoneDataObjectFilter();

	public static DataObjectFilter getDataObjectFilter() {
		return FILTER;
	}

	public boolean accept(Object dataObject) {
		return false;
	}
}
