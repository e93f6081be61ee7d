// Stand-in for ksoap2's SoapSerializationEnvelope (no registry serves ksoap2): only what the app
// calls.
package org.ksoap2.serialization;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes the output SoapObject as an element in its namespace, each property a child element in
 * order: a SoapObject nested the same way, an object of public fields (NAV's filter) as one child
 * per field, anything else as text. Reads the response into SoapObjects and SoapPrimitives.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean implicitTypes;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first property of the body's element, or the server's fault raised.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.properties.isEmpty() ? null : body.properties.get(0).value;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        writeElement(writer, request.namespace, request.name, request);
    }

    private void writeElement(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        writer.startTag(namespace, name);
        if (value instanceof SoapObject) {
            for (PropertyInfo property : ((SoapObject) value).properties) {
                writeElement(writer, namespace, property.name, property.value);
            }
        } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            writer.text(value.toString());
        } else if (value != null) {
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        writeElement(writer, namespace, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
        writer.endTag(namespace, name);
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readElement(parser);
    }

    /**
     * An element with child elements becomes a SoapObject, one with text a SoapPrimitive, one with
     * neither an empty SoapObject.
     */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object.properties.isEmpty() && text.length() > 0) {
            return new SoapPrimitive(text.toString());
        }
        return object;
    }
}
