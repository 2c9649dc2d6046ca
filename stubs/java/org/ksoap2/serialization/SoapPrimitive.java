// Stand-in for the ksoap2 SOAP client (not served by the registry): builds the envelope, posts it, reads the answer.
package org.ksoap2.serialization;

/** A leaf value of a response (an element with text only); toString gives its text. */
public class SoapPrimitive {
    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
