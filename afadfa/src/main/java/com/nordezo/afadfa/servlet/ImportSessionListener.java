package com.nordezo.afadfa.servlet;

import com.nordezo.cwebx.DataSet;
import com.nordezo.cwebx.DataSource;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Pone en cada sesion nueva los DataSource de la aplicacion y un DataSet sobre cada uno,
 * que usa el servlet de importacion generica.
 */
public class ImportSessionListener implements HttpSessionListener {
	private DataSource genericDSrc = new DataSource();
	private DataSource contribuDSrc = new DataSource();

	public void sessionCreated(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		session.setAttribute("sourceDiskImport", genericDSrc);
		session.setAttribute("sourceContribuImport", contribuDSrc);
		session.setAttribute("modDiskImport", new DataSet(genericDSrc));
		session.setAttribute("contribuImport", new DataSet(contribuDSrc));
	}

	public void sessionDestroyed(HttpSessionEvent event) {
	}
}
