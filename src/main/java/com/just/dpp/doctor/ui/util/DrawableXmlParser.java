/*
 * Parses an XML drawable file into a DOM once, in the constructor, and then reads attributes from
 * its elements. getDrawable takes android:drawable from the first item element, and
 * getAttributeValue picks an element by a state attribute. Both search every descendant of the
 * root in document order and catch only FactoryConfigurationError, so other exceptions reach the
 * caller.
 */
package com.just.dpp.doctor.ui.util;

import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.just.dpp.doctor.app.AppSetup;

public final class DrawableXmlParser {

    private FileInputStream mStream;

    private Document mDoc;

    private Element mRoot;

    public DrawableXmlParser(FileInputStream fs) throws IOException,
            ParserConfigurationException, SAXException {
        mStream = fs;
        // Doctype declarations are refused where the parser supports the feature; otherwise
        // parsing goes on without that setting.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the platform parser does not support this feature
        }
        // The factory is not namespace aware by default, so names such as android:drawable are
        // matched as literal qualified names.
        mDoc = factory.newDocumentBuilder()
                .parse(mStream);
        mRoot = mDoc.getDocumentElement();
    }

    public final String getDrawable() {
        Element el = null;
        String value = null;
        try {
            NodeList itemList = mRoot.getElementsByTagName("item");
            for (int i = 0; i < itemList.getLength(); i++) {
                Node n = itemList.item(i);
                if (n instanceof Element) {
                    el = (Element) n;
                    break;
                }
            }

            // Requires at least one item element, since el is otherwise null; a missing attribute
            // gives an empty string rather than null.
            value = el.getAttribute("android:drawable");
        } catch (FactoryConfigurationError e) {
            if (AppSetup.autoUpdate) {
                DebugLog.logException(e);
                DebugLog.flush();
            }
        }
        return value;
    }

    /**
     * Returns attribute of the first tagName element whose stateAttribute equals stateValue. If
     * none matches, the loop ends on the last element and its attribute is returned. At least one
     * tagName element is required.
     */
    public final String getAttributeValue(String tagName, String stateAttribute,
            String stateValue, String attribute) {
        String value = null;
        try {
            Element el = null;
            NodeList itemList = mRoot.getElementsByTagName(tagName);
            for (int i = 0; i < itemList.getLength(); i++) {
                Node n = itemList.item(i);
                if (n instanceof Element) {
                    el = (Element) n;
                    String gValue = el.getAttribute(stateAttribute);
                    // getAttribute returns an empty string for an absent attribute, so gValue is
                    // never null and an empty stateValue matches elements lacking stateAttribute.
                    // Example: with two elements whose state is pressed and focused, asking for
                    // selected returns the attribute of the focused one.
                    if (gValue.equals(stateValue)) {
                        break;
                    }
                }
            }

            value = el.getAttribute(attribute);
        } catch (FactoryConfigurationError e) {
            if (AppSetup.autoUpdate) {
                DebugLog.logException(e);
                DebugLog.flush();
            }
        }
        return value;
    }

}
