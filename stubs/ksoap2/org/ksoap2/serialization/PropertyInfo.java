// Stand-in for ksoap2's PropertyInfo (no registry serves ksoap2): only what the app calls.
package org.ksoap2.serialization;

/**
 * One named property of a SoapObject.
 */
public class PropertyInfo {

    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
