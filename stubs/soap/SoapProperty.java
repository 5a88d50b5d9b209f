/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. One named parameter of a SOAP request (also the base of
 * serialization.PropertyInfo).
 */
package soap;

public class SoapProperty {

    private String name;
    private Object value;
    private Object type;

    public SoapProperty() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    // Kept for the caller's sake only: ASMX reads every parameter from its text, so no xsi:type
    // is written.
    public void setType(Object type) {
        this.type = type;
    }

    String getName() {
        return name;
    }

    Object getValue() {
        return value;
    }
}
