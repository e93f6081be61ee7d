// Stand-in for ksoap2's SoapFault (no registry serves ksoap2): only what the app calls.
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP fault that the server answered, carrying its faultstring.
 */
public class SoapFault extends IOException {

    public String faultstring;

    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
