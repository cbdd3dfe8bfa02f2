/*
 * Handles an uploaded XML data file. The request loads two data sources and two data sets from the
 * session, queries both sets, and feeds the uploaded stream through ModGenericParser into them.
 * The resulting list is rendered through a Velocity template: either the parse errors, or a single
 * completion message. When errors come back, both data sets are cancelled and emptied before the
 * response is written.
 */
package com.nordezo.afadfa.servlet.command;

import com.nordezo.afadfa.exception.CheckImportGenericException;
import com.nordezo.afadfa.io.ModGenericParser;
import com.nordezo.afadfa.util.fd0.FormatTypeFactory;
import com.nordezo.afadfa.util.fd0.FormatTypeFactoryManager;
import com.nordezo.cwebx.DataSet;
import com.nordezo.cwebx.DataSource;
import com.nordezo.cwebx.util.NoneDataObjectFilter;

import http.utils.multipartrequest.ServletMultipartRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Servlet de importacion generica de datos.
 */
public class ImportModGeneric extends HttpServlet {

	/**
	 * post
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {

		// POST delegates to GET, so both methods run the same import.
		doGet(req, resp);
	}

	/**
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// The factory is registered on every request, before any parsing takes place.
		FormatTypeFactoryManager.register(new FormatTypeFactory());
		// ImportSessionListener sets these four session attributes when the session is created;
		// a missing set fails at the query below.
		DataSource genericDSrc = (DataSource) req.getSession().getAttribute(
				"sourceDiskImport");
		DataSource contribuDSrc = (DataSource) req.getSession().getAttribute(
				"sourceContribuImport");

		
		DataSet genericDset =  (DataSet) req.getSession().getAttribute(
				"modDiskImport");

		DataSet contribuDSet = (DataSet) req.getSession().getAttribute(
				"contribuImport");
		// Both sets are queried before they are handed to the parser.
		genericDset.query(NoneDataObjectFilter.getDataObjectFilter());
		contribuDSet.query(NoneDataObjectFilter.getDataObjectFilter());

		// Get Input Stream from File
		InputStream in = getFile(req);
		// prepara los datos
		ModGenericParser parser = new ModGenericParser(in);
		parser.setContribuDSrc(contribuDSrc);
		parser.setContribuDSet(contribuDSet);
		parser.setGenericDSrc(genericDSrc);
		parser.setGenericDSet(genericDset);
		List exceptions = new ArrayList();
		// Ahora hace la importacion del disco
		try {
			exceptions = parser.parse();
			// An empty list means the parse succeeded. The completion message is added as a
			// CheckImportGenericException so the template always receives at least one entry. A
			// non-empty list leads to rollBack instead.
			if (exceptions.size() <= 0) {
				exceptions.add(new CheckImportGenericException(
						"Importación finalizada."));
			}// end if
			else
				rollBack(genericDset, contribuDSet);
		} catch (Exception e) {
			// Here a String is added, not an exception, so the template's list can hold either
			// type.
			exceptions.add(e.getMessage());
		} // end catch

		//Get Response
		doReponse(exceptions, req, resp, genericDset,
		 contribuDSet);
	}

	/**
	 * Obtiene el contenido del archivo subido.
	 */
	private InputStream getFile(HttpServletRequest req)
			throws ServletException, IOException {
		// The request is read as multipart with 3145728 (3 × 1024 × 1024) bytes as the size limit.
		// Only the part named "uploadedFile" is returned.
		ServletMultipartRequest smpr = new ServletMultipartRequest(req, 3145728);
		return smpr.getFileContents("uploadedFile");
	}

	private void doReponse(List exceptions, HttpServletRequest req,
			HttpServletResponse resp, DataSet genericDset,
			DataSet contribuDSet ) throws IOException {
		VelocityContext ctx = new VelocityContext();
		ctx.put("list", exceptions);
		ctx.put("genericDset", genericDset);
		ctx.put("contDset", contribuDSet);
		
		InputStream in = getResourceAsStream(req,
				"/modules/import/importGeneric.vm");

		try {
			// Velocity is initialised on every response. A failure in init, in the template read
			// or in evaluate prints only the exception message to the response.
			Velocity.init();

			Velocity
					.evaluate(ctx, resp.getWriter(), "JSP for me!",
							new InputStreamReader(in));

		} catch (Exception ex) {

			resp.getWriter().println(ex.getMessage());

		} finally {
			// getResourceAsStream returns null when the template is missing, so the close is
			// guarded.
			if (in != null)
				in.close();
		}
		
	}

	public InputStream getResourceAsStream(HttpServletRequest request,
			String resource) {
		return getServletContext().getResourceAsStream(resource);
	}

	/**
	 * @param genericDset
	 * @param contribuDSet
	 */
	private void rollBack(DataSet genericDset, DataSet contribuDSet) {
		// Pending changes are cancelled first. Rows are then removed from the first position until
		// count reaches zero, and the count check skips positioning on an empty set.
		genericDset.cancel();
		if (genericDset.count() > 0) {
			genericDset.first();
			while (genericDset.count() > 0)
				genericDset.remove();
		}
		contribuDSet.cancel();
		if (contribuDSet.count() > 0) {
			contribuDSet.first();
			while (contribuDSet.count() > 0)
				contribuDSet.remove();
		}
	}
}
