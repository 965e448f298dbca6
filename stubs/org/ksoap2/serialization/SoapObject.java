// Stand-in for ksoap2's SoapObject (not served here): an operation and its named values, written
// as the body element of a request.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name replaces the earlier value here; ksoap2 keeps both as separate
        // properties.
        properties.put(name, value);
        return this;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public void write(StringBuilder out) {
        out.append('<').append(name).append(" xmlns=\"").append(namespace).append("\">");
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            Object value = property.getValue();
            out.append('<').append(property.getKey()).append('>')
                    .append(value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(property.getKey()).append('>');
        }
        out.append("</").append(name).append('>');
    }
}
