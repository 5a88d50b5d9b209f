/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. A method call (namespace, name and ordered parameters), also used for a
 * complex element of a reply (base of serialization.SoapObject).
 */
package soap;

import java.util.ArrayList;
import java.util.List;

public class SoapRequest {

    private final String namespace;
    private final String name;
    private final List<SoapProperty> properties = new ArrayList<>();

    public SoapRequest(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapRequest addProperty(SoapProperty property) {
        properties.add(property);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    String getNamespace() {
        return namespace;
    }

    String getName() {
        return name;
    }

    List<SoapProperty> properties() {
        return properties;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (SoapProperty property : properties) {
            text.append(property.getName()).append('=').append(property.getValue()).append("; ");
        }
        return text.append('}').toString();
    }
}
