/*
 * Replacement for the multipart request library, which no registry serves: only the members
 * that AFADFA calls, reading the request with commons-fileupload.
 */
package http.utils.multipartrequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class ServletMultipartRequest {
	private List items;

	/**
	 * Lee la peticion multipart; falla si pasa de maxSize bytes.
	 */
	public ServletMultipartRequest(HttpServletRequest request, int maxSize) throws IOException {
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setSizeMax(maxSize);
		try {
			items = upload.parseRequest(request);
		} catch (FileUploadException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * @return El contenido del fichero del campo, o null si no hay.
	 */
	public InputStream getFileContents(String name) throws IOException {
		for (Iterator it = items.iterator(); it.hasNext();) {
			FileItem item = (FileItem) it.next();
			if (!item.isFormField() && item.getFieldName().equals(name))
				return item.getInputStream();
		}
		return null;
	}
}
