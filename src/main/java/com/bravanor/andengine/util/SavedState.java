package com.bravanor.andengine.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A stored game, parsed from its XML. A text that does not parse gives a state in error.
 */
public class SavedState {

	private final String xml;
	private Document doc;

	public SavedState(String xml) {
		this.xml = xml;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			doc = null;
		}
	}

	public boolean isError() {
		return doc == null;
	}

	/**
	 * The document's root element.
	 */
	public Node getRoot() {
		return doc.getDocumentElement();
	}

	public String getXML() {
		return xml;
	}
}
