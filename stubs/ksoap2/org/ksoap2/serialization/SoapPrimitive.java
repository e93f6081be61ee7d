// Stand-in for ksoap2's SoapPrimitive (no registry serves ksoap2): only what the app calls.
package org.ksoap2.serialization;

/**
 * An element of the response that holds text.
 */
public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
