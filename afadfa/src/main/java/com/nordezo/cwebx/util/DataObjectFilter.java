package com.nordezo.cwebx.util;

/**
 * Filtro de las filas que selecciona un DataSet.
 */
public interface DataObjectFilter {
	public boolean accept(Object dataObject);
}
