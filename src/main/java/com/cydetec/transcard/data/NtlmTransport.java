package com.cydetec.transcard.data;

import android.util.Base64;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Posts a SOAP envelope to the NAV web service, authenticating with NTLM: the negotiate message
 * first, then the answer to the server's challenge, on the same kept-alive connection.
 */
public class NtlmTransport {

    private String url, user, password, domain, workstation;

    public void setCredentials(String url, String user, String password, String domain, String workstation) {
        this.url = url;
        this.user = user;
        this.password = password;
        this.domain = domain;
        this.workstation = workstation;
    }

    /**
     * Hands the response body to the envelope, whose getResponse then gives the answer or raises
     * the server's SOAP fault. No connection, or an HTTP error besides the handshake's 401, is an
     * IOException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);

        Type1Message negotiate = new Type1Message(Type1Message.getDefaultFlags(), domain, workstation);
        HttpURLConnection connection = post(soapAction, request, negotiate.toByteArray());
        String challenge = connection.getHeaderField("WWW-Authenticate");
        readFully(connection.getErrorStream());
        if (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED
                || challenge == null || !challenge.startsWith("NTLM ")) {
            throw new IOException("No NTLM challenge: HTTP " + connection.getResponseCode());
        }
        Type2Message type2 = new Type2Message(Base64.decode(challenge.substring(5), Base64.DEFAULT));
        Type3Message authenticate = new Type3Message(type2, password, domain, user, workstation,
                Type3Message.getDefaultFlags(type2));

        connection = post(soapAction, request, authenticate.toByteArray());
        int code = connection.getResponseCode();
        // A SOAP fault comes with HTTP 500; its body is handed on like an answer.
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_INTERNAL_ERROR) {
            readFully(connection.getErrorStream());
            throw new IOException("HTTP " + code + " from " + url);
        }
        try (InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, "UTF-8");
            envelope.parse(parser);
        }
    }

    private byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        serializer.startDocument("UTF-8", null);
        envelope.write(serializer);
        serializer.endDocument();
        return out.toByteArray();
    }

    private HttpURLConnection post(String soapAction, byte[] request, byte[] ntlmMessage) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Authorization", "NTLM " + Base64.encodeToString(ntlmMessage, Base64.NO_WRAP));
        try (OutputStream os = connection.getOutputStream()) {
            os.write(request);
        }
        return connection;
    }

    /**
     * Reads a body to its end, so that the connection is kept for the next message.
     */
    private void readFully(InputStream in) throws IOException {
        if (in != null) {
            try (InputStream body = in) {
                byte[] buffer = new byte[4096];
                while (body.read(buffer) != -1) {
                    // discard
                }
            }
        }
    }
}
