/*
 * Calls the points SOAP page directly through NtlmTransport with a ReadMultiple request whose
 * filter names a field and fixed criteria. This tells a refused login apart from a fault that the
 * server answers.
 */
package com.cydetec.transcard;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertFalse;

import com.cydetec.transcard.data.NtlmTransport;
import com.cydetec.transcard.data.WebServiceFilter;

import java.io.IOException;

import org.junit.Test;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class TransportTest extends AppHarness {

    private static final String PAGE = "http://nav.example:7147/DynamicsNAV90/WS/Example%20Company/Page/TCPunts";
    private static final String ACTION = "urn:microsoft-dynamics-schemas/page/tcpunts:ReadMultiple";

    private static SoapSerializationEnvelope request(String field) {
        WebServiceFilter filter = new WebServiceFilter();
        filter.Field = field;
        filter.Criteria = "C0001";
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(new SoapObject("urn:microsoft-dynamics-schemas/page/tcpunts", "ReadMultiple")
                .addProperty("filter", filter));
        return envelope;
    }

    @Test
    public void wrongPasswordIsRefused() {
        NtlmTransport transport = new NtlmTransport();
        transport.setCredentials(PAGE, "YOUR_USERNAME", "not the password", "", "");
        // A wrong password must fail in call itself with an IOException that is not a SoapFault,
        // so a refusal is not mistaken for a SOAP answer.
        IOException refused = assertThrows(IOException.class, () -> transport.call(ACTION, request("No_contacto")));
        assertFalse(refused instanceof SoapFault);
    }

    @Test
    public void serverFaultIsRaisedByTheResponse() throws Exception {
        NtlmTransport transport = new NtlmTransport();
        transport.setCredentials(PAGE, "YOUR_USERNAME", "YOUR_PASSWORD", "", "");
        SoapSerializationEnvelope envelope = request("No_such_field");
        // An unknown filter field lets call return normally; the fault is kept in the envelope and
        // thrown only by getResponse.
        transport.call(ACTION, envelope);
        assertThrows(SoapFault.class, envelope::getResponse);
    }
}
