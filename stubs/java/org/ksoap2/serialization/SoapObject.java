// Stand-in for the ksoap2 SOAP client (not served by the registry): builds the envelope, posts it, reads the answer.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A SOAP element with a namespace, a name and child properties (values, SoapPrimitives or SoapObjects). */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> propertyNames = new ArrayList<>();
    private final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    void addParsedProperty(String propertyName, Object value) {
        propertyNames.add(propertyName);
        propertyValues.add(value);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            b.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return b.append('}').toString();
    }
}
