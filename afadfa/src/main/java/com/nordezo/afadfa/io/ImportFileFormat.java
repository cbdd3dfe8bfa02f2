/*
 * SAX handler for the generic import file: a contribuyente element posts a taxpayer row, and each
 * dato posts a row under the last seen nif, its valor parsed by the Format the registered
 * FormatTypeFactory gives for its tipo. Validation errors and mistyped values are collected rather
 * than thrown, so one parse reports many lines. FormatTypeFactoryManager.register must run before
 * parsing.
 */
package com.nordezo.afadfa.io;

import com.nordezo.afadfa.exception.CheckImportGenericException;
import com.nordezo.afadfa.util.fd0.FormatTypeFactoryManager;
import com.nordezo.cwebx.DataSet;
import com.nordezo.cwebx.DataSource;

import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler SAX del fichero de import generico (modgeneric.dtd): cada contribuyente va al set de
 * contribuyentes y cada dato, con su valor convertido segun su tipo, al set de genericos.
 */
public class ImportFileFormat extends DefaultHandler {
	public static final String DTD = "modgeneric.dtd";

	private DataSet genericDSet;
	private DataSet contribuDSet;
	private List exceptions = new ArrayList();
	private Locator locator;
	/**
	 * The nif of the latest contribuyente; dato rows take it, so they must come after their
	 * taxpayer.
	 */
	private String nif;

	/**
	 * Los sets escriben en sus DataSource al hacer post.
	 */
	public ImportFileFormat(DataSource genericDSrc, DataSet genericDSet,
			DataSource contribuDSrc, DataSet contribuDSet) {
		this.genericDSet = genericDSet;
		this.contribuDSet = contribuDSet;
	}

	/**
	 * @return Los errores encontrados, vacia si no hay.
	 */
	public List getExceptions() {
		return exceptions;
	}

	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	/**
	 * The ids are ignored, so any DTD reference resolves to modgeneric.dtd beside this class.
	 */
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(getClass().getResourceAsStream(DTD));
	}

	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		if (qName.equals("contribuyente")) {
			nif = attrs.getValue("nif");
			contribuDSet.insert();
			contribuDSet.setValue("nif", nif);
			contribuDSet.setValue("nombre", attrs.getValue("nombre"));
			contribuDSet.post();
		}
		if (qName.equals("dato")) {
			String valor = attrs.getValue("valor");
			Format format = FormatTypeFactoryManager.getFormatTypeFactory().getFormat(attrs.getValue("tipo"));
			genericDSet.insert();
			genericDSet.setValue("nif", nif);
			genericDSet.setValue("campo", attrs.getValue("campo"));
			Object value = valor;
			if (format != null && valor != null) {
				ParsePosition position = new ParsePosition(0);
				value = format.parseObject(valor, position);
				// A null result or a partial parse is rejected: '1,5x' as N stops at index 3 of 4,
				// and the non-lenient date format returns null for '31/02/2025'. cancel drops the
				// half-built row.
				if (value == null || position.getIndex() < valor.length()) {
					genericDSet.cancel();
					exceptions.add(new CheckImportGenericException("Linea " + locator.getLineNumber()
							+ ": el valor '" + valor + "' no es de tipo " + attrs.getValue("tipo")));
					return;
				}
			}
			genericDSet.setValue("valor", value);
			genericDSet.post();
		}
	}

	/**
	 * Recoverable errors, such as DTD validation failures, are listed with their line so parsing
	 * goes on.
	 */
	public void error(SAXParseException e) {
		exceptions.add(new CheckImportGenericException("Linea " + e.getLineNumber() + ": " + e.getMessage()));
	}
}
