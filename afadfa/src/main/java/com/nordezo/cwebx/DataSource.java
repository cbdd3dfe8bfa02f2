package com.nordezo.cwebx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Almacén de filas (cada una un Map campo a valor) que comparten los DataSet creados sobre él.
 */
public class DataSource {
	private List rows = new ArrayList();

	synchronized List getRows() {
		return new ArrayList(rows);
	}

	synchronized void add(Map row) {
		rows.add(row);
	}

	synchronized void remove(Map row) {
		for (Iterator it = rows.iterator(); it.hasNext();)
			if (it.next() == row) {
				it.remove();
				return;
			}
	}
}
