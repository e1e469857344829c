/*
 * Writes and reads attributes of saved-game XML. Each writeXMLAttr overload turns its value into
 * text and passes it to the String overload, which appends the attribute with escaping. The
 * getAttr family reads an attribute back and parses it, throwing when it is absent or malformed.
 */
package com.bravanor.andengine.util;

import org.w3c.dom.Node;

/**
 * Writes attributes of the saved game's XML and reads them back.
 */
public class XMLUtil {

	/**
	 * Appends ` name="value"`, the value escaped for XML.
	 */
	public static void writeXMLAttr(StringBuffer sb, String name, String value) {
		// The leading space separates this attribute from the element name or from the attribute
		// before it.
		sb.append(' ').append(name).append("=\"");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Four characters are escaped; the double quote matters because it would otherwise end
			// the value early. For example, a&"b becomes a&amp;&quot;b, and every other character
			// is copied as it is.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		sb.append('"');
	}

	public static void writeXMLAttr(StringBuffer sb, String name, int value) {
		writeXMLAttr(sb, name, "" + value);
	}

	public static void writeXMLAttr(StringBuffer sb, String name, long value) {
		writeXMLAttr(sb, name, "" + value);
	}

	public static void writeXMLAttr(StringBuffer sb, String name, float value) {
		// Float.toString's text is read back to the same float by Float.parseFloat in
		// getAttrAsFloat.
		writeXMLAttr(sb, name, "" + value);
	}

	public static void writeXMLAttr(StringBuffer sb, String name, boolean value) {
		// Writes "true" or "false"; when read back, any other text parses as false.
		writeXMLAttr(sb, name, "" + value);
	}

	public static void writeXMLAttr(StringBuffer sb, String name, Enum<?> value) {
		// Writes the constant's name, which Enum.valueOf can turn back into the constant.
		writeXMLAttr(sb, name, value.name());
	}

	/**
	 * The constants' names as a comma list, e.g. "STD,FST,STD".
	 */
	public static void writeXMLAttr(StringBuffer sb, String name, Enum<?>[] values) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			// Names are joined without escaping here; escaping happens in the String overload.
			list.append(i > 0 ? "," : "").append(values[i].name());
		}
		writeXMLAttr(sb, name, list.toString());
	}

	/**
	 * The attribute's value; throws IllegalArgumentException when the node has no such attribute.
	 */
	public static String getAttr(Node n, String name) {
		// n must be an element, because DOM gives other node types no attribute map.
		Node a = n.getAttributes().getNamedItem(name);
		if (a == null) {
			throw new IllegalArgumentException("Missing attribute " + name);
		}
		// The parser has already resolved the entities, so the text is what was passed before
		// escaping.
		return a.getNodeValue();
	}

	public static int getAttrAsInt(Node n, String name) {
		// Non-numeric text throws NumberFormatException.
		return Integer.parseInt(getAttr(n, name));
	}

	public static long getAttrAsLong(Node n, String name) {
		return Long.parseLong(getAttr(n, name));
	}

	public static float getAttrAsFloat(Node n, String name) {
		return Float.parseFloat(getAttr(n, name));
	}

	public static boolean getAttrAsBool(Node n, String name) {
		return Boolean.parseBoolean(getAttr(n, name));
	}
}
