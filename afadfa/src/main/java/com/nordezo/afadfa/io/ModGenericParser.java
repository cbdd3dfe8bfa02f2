package com.nordezo.afadfa.io;

import com.nordezo.afadfa.exception.CheckImportGenericException;
import com.nordezo.cwebx.DataSet;
import com.nordezo.cwebx.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * <p>
 * Parser XML/SAX de import de datos generico.
 * </p>
 * 
 */
public class ModGenericParser {

	/**
	 * Constructor
	 * @param file
	 */
	public ModGenericParser(File file) throws FileNotFoundException {
		in = new FileInputStream(file);
		closeIn = true;
	}
	
	public ModGenericParser(InputStream in){
		this.in=in;
	}

	private DataSet genericDSet;

	private DataSet contribuDSet;
	
	private DataSource contribuDSrc;

	private DataSource genericDSrc;

	/**
	 * @param set
	 *            El set de genericos.
	 */
	public void setGenericDSet(DataSet set) {
		genericDSet = set;
	}

	/**
	 * @param set
	 *            El set de contribuyentes.
	 */
	public void setContribuDSet(DataSet set) {
		contribuDSet = set;
	}
	
	/**
	 * @param source
	 */
	public void setContribuDSrc(DataSource source) {
		contribuDSrc = source;
	}

	/**
	 * @param source
	 */
	public void setGenericDSrc(DataSource source) {
		genericDSrc = source;
	}

	private InputStream in;

	/** Cierra el stream tras el parseo, si lo ha abierto el propio parser. */
	private boolean closeIn;

	/**
	 * Parsea el stream. Los errores, incluidos los de IO, se devuelven en la
	 * lista.
	 * 
	 * @return List of Exception, if error; 0 empty, if ready.
	 */
	public List parse() throws IOException, CheckImportGenericException {
		// Stays empty only when nothing was reported.
		List exceptions = new ArrayList();
		
		try {
			// Obtener la factoria de parsers SAX
			SAXParserFactory factory = SAXParserFactory.newInstance();

			// indico que va a ser con validación
			factory.setValidating(true);
			// no resolver entidades generales externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// no resolver entidades de parametro externas
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setXIncludeAware(false);

			// Obtener un parser SAX desde la factoria
			SAXParser parser = factory.newSAXParser();

			// Setters must be called before parse(); the handler receives the fields as they
			// stand, null when unset.
			ImportFileFormat manejador = new ImportFileFormat(genericDSrc,genericDSet,
					 contribuDSrc,contribuDSet);

		
			// The stream is read to the end; it is closed here only when opened from a File,
			// otherwise the caller owns it.
			try {
				parser.parse(in, manejador);
			} finally {
				if (closeIn)
					in.close();
			}

			// Excepciones acumuladas por el handler durante el parseo
			exceptions = manejador.getExceptions();
		} // try
		catch (Exception ex) {
			
			// Any failure, setup or IO included, becomes one entry, and the handler's collected
			// errors are lost then, as the list is still the empty one.
			exceptions.add(ex);
		}
		
		return exceptions;
	} // end parse

}
