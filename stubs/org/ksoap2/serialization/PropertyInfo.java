/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. One named parameter of a SOAP request.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    private String name;
    private Object value;
    private Object type;

    public PropertyInfo() {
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

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
