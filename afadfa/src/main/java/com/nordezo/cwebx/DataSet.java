package com.nordezo.cwebx;

import com.nordezo.cwebx.util.DataObjectFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Conjunto de filas de un DataSource, seleccionadas con un filtro. Las filas nuevas se
 * añaden al conjunto y al DataSource al hacer post.
 */
public class DataSet {
	private DataSource source;
	private List rows = new ArrayList();
	private Map inserted;
	private int current;

	public DataSet(DataSource source) {
		this.source = source;
	}

	/**
	 * Selecciona las filas del DataSource que acepta el filtro.
	 */
	public void query(DataObjectFilter filter) {
		rows = new ArrayList();
		for (Iterator it = source.getRows().iterator(); it.hasNext();) {
			Object row = it.next();
			if (filter.accept(row))
				rows.add(row);
		}
		inserted = null;
		current = 0;
	}

	public void insert() {
		inserted = new HashMap();
	}

	public void setValue(String field, Object value) {
		inserted.put(field, value);
	}

	public void post() {
		rows.add(inserted);
		source.add(inserted);
		current = rows.size() - 1;
		inserted = null;
	}

	/**
	 * Descarta la fila insertada que no se ha enviado con post.
	 */
	public void cancel() {
		inserted = null;
	}

	public int count() {
		return rows.size();
	}

	public void first() {
		current = 0;
	}

	/**
	 * Quita la fila actual del conjunto y del DataSource.
	 */
	public void remove() {
		source.remove((Map) rows.remove(current));
		if (current >= rows.size())
			current = rows.size() - 1;
	}

	public Iterator iterator() {
		return rows.iterator();
	}
}
