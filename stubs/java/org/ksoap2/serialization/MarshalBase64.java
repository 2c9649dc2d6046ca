// Stand-in for the ksoap2 SOAP client (not served by the registry): builds the envelope, posts it, reads the answer.
package org.ksoap2.serialization;

import android.util.Base64;

import org.ksoap2.SoapEnvelope;

/** Maps xsd:base64Binary values to byte[]. */
public class MarshalBase64 {

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(SoapEnvelope.XSD, "base64Binary", this);
    }

    Object readInstance(String text) {
        return Base64.decode(text.trim(), Base64.DEFAULT);
    }
}
