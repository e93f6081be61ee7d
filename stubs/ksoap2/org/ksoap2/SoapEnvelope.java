// Stand-in for ksoap2's SoapEnvelope (no registry serves ksoap2): only what the app calls.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP 1.1 envelope: writes bodyOut into the request's Body and reads the response's Body into
 * bodyIn, a SoapFault where the server answered with one.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("soap", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
    }

    /**
     * Expects a namespace-aware parser placed before the Envelope.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        do {
            parser.nextTag();
        } while (!"Body".equals(parser.getName()));
        parser.nextTag();
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            bodyIn = null;
        } else if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            bodyIn = readFault(parser);
        } else {
            bodyIn = parseBody(parser);
        }
    }

    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return null;
    }

    private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String faultstring = null;
        while (parser.next() != XmlPullParser.END_TAG || !"Fault".equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
                faultstring = parser.nextText();
            }
        }
        return new SoapFault(faultstring);
    }
}
