// Stand-in for ksoap2's PropertyInfo (no registry serves ksoap2): only what the app calls.
package org.ksoap2.serialization;

/**
 * One named property of a SoapObject.
 */
public class PropertyInfo {

    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * The stand-in writes a value by its own class, so the declared type is not kept.
     */
    public void setType(Object type) {
    }
}
