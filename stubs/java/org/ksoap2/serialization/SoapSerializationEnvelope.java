// Stand-in for the ksoap2 SOAP client (not served by the registry): builds the envelope, posts it, reads the answer.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Envelope that writes bodyOut, a SoapObject, as the body element and reads the response body
 * into SoapObjects and SoapPrimitives. dotNet writes the element in its namespace as default
 * namespace (as .NET services expect) rather than with a prefix and SOAP-encoding attributes.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private final Map<String, MarshalBase64> marshals = new HashMap<>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    void addMapping(String namespace, String typeName, MarshalBase64 marshal) {
        marshals.put(namespace + ":" + typeName, marshal);
    }

    /** The result of the call: null when the response is empty, its only value, or all of its values. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        if (response.getPropertyCount() == 0) {
            return null;
        }
        if (response.getPropertyCount() == 1) {
            return response.getProperty(0);
        }
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < response.getPropertyCount(); i++) {
            all.add(response.getProperty(i));
        }
        return all;
    }

    @Override
    protected void writeBody(StringBuilder out) {
        if (!(bodyOut instanceof SoapObject)) {
            super.writeBody(out);
            return;
        }
        SoapObject so = (SoapObject) bodyOut;
        if (dotNet) {
            out.append('<').append(so.getName()).append(" xmlns=\"").append(escape(so.getNamespace())).append("\" />");
        } else {
            out.append("<n0:").append(so.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
                    .append(escape(so.getNamespace())).append("\" />");
        }
    }

    @Override
    protected void parseBody(Element content) {
        bodyIn = content == null ? null : read(content);
    }

    private SoapObject read(Element e) {
        SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element c = (Element) n;
            if (firstChild(c, null) != null) {
                so.addParsedProperty(c.getLocalName(), read(c));
            } else if ("true".equals(c.getAttributeNS(XSI, "nil"))) {
                so.addParsedProperty(c.getLocalName(), null);
            } else {
                MarshalBase64 marshal = marshalFor(c);
                so.addParsedProperty(c.getLocalName(), marshal != null ? marshal.readInstance(c.getTextContent())
                        : new SoapPrimitive(c.getTextContent()));
            }
        }
        return so;
    }

    /** The marshal registered for the element's xsi:type, if any. */
    private MarshalBase64 marshalFor(Element c) {
        String type = c.getAttributeNS(XSI, "type");
        if (type == null || type.isEmpty()) {
            return null;
        }
        int colon = type.indexOf(':');
        String ns = colon < 0 ? c.lookupNamespaceURI(null) : c.lookupNamespaceURI(type.substring(0, colon));
        return marshals.get(ns + ":" + type.substring(colon + 1));
    }
}
