// Stand-in for the ksoap2 SOAP client (not served by the registry): builds the envelope, posts it, reads the answer.
package org.ksoap2;

import org.w3c.dom.Element;

import java.io.IOException;

/** A Fault answered by the service (SOAP 1.1 faultcode/faultstring, SOAP 1.2 Code/Reason). */
public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    static SoapFault read(Element fault) {
        Element code = SoapEnvelope.firstChild(fault, "Code");
        Element reason = SoapEnvelope.firstChild(fault, "Reason");
        if (code != null || reason != null) {
            Element value = code == null ? null : SoapEnvelope.firstChild(code, "Value");
            Element text = reason == null ? null : SoapEnvelope.firstChild(reason, "Text");
            return new SoapFault(value == null ? null : value.getTextContent().trim(),
                    text == null ? null : text.getTextContent().trim());
        }
        Element fc = SoapEnvelope.firstChild(fault, "faultcode");
        Element fs = SoapEnvelope.firstChild(fault, "faultstring");
        return new SoapFault(fc == null ? null : fc.getTextContent().trim(), fs == null ? null : fs.getTextContent().trim());
    }
}
