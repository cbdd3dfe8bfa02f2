/*
 * Tests the generic import parser end to end on in-memory XML, checking which dato rows reach the
 * DataSets and which errors come back.
 */
package com.nordezo.afadfa.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordezo.afadfa.exception.CheckImportGenericException;
import com.nordezo.afadfa.util.fd0.FormatTypeFactory;
import com.nordezo.afadfa.util.fd0.FormatTypeFactoryManager;
import com.nordezo.cwebx.DataSet;
import com.nordezo.cwebx.DataSource;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class ModGenericParserTest {
	private DataSet genericDSet;
	private DataSet contribuDSet;

	private List parse(String xml) throws Exception {
		// The handler reads its formats from this manager, so the factory must be registered
		// before each parse.
		FormatTypeFactoryManager.register(new FormatTypeFactory());
		DataSource genericDSrc = new DataSource();
		DataSource contribuDSrc = new DataSource();
		genericDSet = new DataSet(genericDSrc);
		contribuDSet = new DataSet(contribuDSrc);
		ModGenericParser parser = new ModGenericParser(new ByteArrayInputStream(xml.getBytes("ISO-8859-1")));
		parser.setGenericDSrc(genericDSrc);
		parser.setGenericDSet(genericDSet);
		parser.setContribuDSrc(contribuDSrc);
		parser.setContribuDSet(contribuDSet);
		return parser.parse();
	}

	@Test
	public void rejectsValoresThatDoNotParseToTheirEndForTheirTipo() throws Exception {
		List errors = parse("<!DOCTYPE modelo SYSTEM \"modgeneric.dtd\">\n<modelo><contribuyente nif='1' nombre='Ana'>\n"
				+ "<dato campo='a' tipo='N' valor='1,5x'/>\n<dato campo='b' tipo='F' valor='31/02/2025'/>\n"
				+ "<dato campo='c' tipo='N' valor='1.234,5'/>\n<dato campo='d' tipo='F' valor='29/02/2024'/>\n"
				+ "</contribuyente></modelo>");
		assertEquals(2, errors.size());
		assertEquals("Linea 3: el valor '1,5x' no es de tipo N", ((CheckImportGenericException) errors.get(0)).getMessage());
		assertEquals("Linea 4: el valor '31/02/2025' no es de tipo F", ((CheckImportGenericException) errors.get(1)).getMessage());
		assertEquals(2, genericDSet.count());
		// Rejected rows were cancelled, never posted, so the first row in the set is campo c.
		assertEquals(1234.5, ((Number) ((Map) genericDSet.iterator().next()).get("valor")).doubleValue(), 0);
		assertEquals(1, contribuDSet.count());
	}

	@Test
	public void reportsValidationErrorsWithoutDoctype() throws Exception {
		// With no DOCTYPE the expected errors come from validation and must all be wrapped as
		// CheckImportGenericException.
		List errors = parse("<modelo><contribuyente nif='1' nombre='Ana'/></modelo>");
		assertFalse(errors.isEmpty());
		for (int i = 0; i < errors.size(); i++)
			assertTrue(errors.get(i) instanceof CheckImportGenericException);
	}

	@Test
	public void malformedXmlIsTheOneEntry() throws Exception {
		// The second <modelo> is never closed, which is a fatal error; the test expects it as the
		// single entry, unwrapped.
		List errors = parse("<!DOCTYPE modelo SYSTEM \"modgeneric.dtd\"><modelo><dato campo='a' valor='x'/><modelo>");
		assertEquals(1, errors.size());
		assertTrue(errors.get(0) instanceof SAXParseException);
	}
}
