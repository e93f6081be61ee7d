/*
 * Calls SOAP web services on one server: a codeunit method for login and page services that read
 * members, points, gifts and establishments. Each method builds a request SoapObject and wraps it
 * in a SOAP 1.1 envelope with dotNet set. It then sends the envelope through a new NtlmTransport,
 * using the fixed credentials, to an endpoint under BASE_URL, and returns the response as text.
 * Page reads use ReadMultiple with "filter" elements built from WebServiceFilter Field/Criteria
 * pairs. Only readMultipleSocis throws its exceptions; the others catch them and return message
 * text, so callers must tell error text apart from data.
 */
package com.cydetec.transcard.data;

import java.io.IOException;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class CallSoap {

    /**
     * Every endpoint is this base plus "Codeunit/Webservices" or "Page/<name>", and every method
     * passes the two credential constants below to NtlmTransport.setCredentials.
     */
    private static final String BASE_URL = "http://nav.example:7147/DynamicsNAV90/WS/Example%20Company/";
    private static final String CREDENTIAL_NAME = "YOUR_USERNAME";
    private static final String CREDENTIAL_PASS = "YOUR_PASSWORD";

    @Deprecated
    public String LoginTranscardApp(String nSocio, String vAT){
        String SOAP_ACTION = "urn:microsoft-dynamics-schemas/codeunit/Webservices:LoginTranscardApp";
        String METHOD_NAME = "LoginTranscardApp";
        String result;
        String WSDL_URI_CODEUNIT = BASE_URL + "Codeunit/Webservices";

        SoapObject request = new SoapObject("urn:microsoft-dynamics-schemas/codeunit/Webservices", METHOD_NAME);
        request.addProperty("nSocio", nSocio);
        request.addProperty("vAT", vAT);

        try{
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write the request body in the namespace form that .NET-style
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            NtlmTransport ntlmTransport = new NtlmTransport();
            ntlmTransport.setCredentials(
                    WSDL_URI_CODEUNIT,
                    CREDENTIAL_NAME,
                    CREDENTIAL_PASS,
                    "",
                    "");

            ntlmTransport.call(SOAP_ACTION, envelope);

            // The cast assumes a simple value reply; a complex reply throws ClassCastException,
            // which the catch below turns into the returned text.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            result = response.toString();
        }catch (Exception e){
            e.printStackTrace();
            result = e.toString();
        }

        return result;
    }

    /**
     * Sends two elements both named "filter", one on No_socio_transcard and one on NIF_transcard,
     * and asks for a set size of 1. Failures propagate to the caller instead of being turned into
     * text.
     */
    public String readMultipleSocis(String nSocio, String VAT) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // implicitTypes stops ksoap2 from writing xsi:type attributes on the request elements.
        soapEnvelope.implicitTypes = true;
        soapEnvelope.dotNet = true;

        SoapObject soapObject = new SoapObject("urn:microsoft-dynamics-schemas/page/tcsocis", "ReadMultiple");
        WebServiceFilter webServiceFilterNoSocio = new WebServiceFilter();
        webServiceFilterNoSocio.Field = "No_socio_transcard";
        webServiceFilterNoSocio.Criteria = nSocio;
        PropertyInfo filterNoSocio = new PropertyInfo();
        filterNoSocio.setName("filter");
        filterNoSocio.setValue(webServiceFilterNoSocio);
        filterNoSocio.setType(WebServiceFilter.class);
        soapObject.addProperty(filterNoSocio);
        WebServiceFilter webServiceFilterVAT= new WebServiceFilter();
        webServiceFilterVAT.Field = "NIF_transcard";
        webServiceFilterVAT.Criteria = VAT;
        PropertyInfo filterVAT = new PropertyInfo();
        filterVAT.setName("filter");
        filterVAT.setValue(webServiceFilterVAT);
        filterVAT.setType(WebServiceFilter.class);
        soapObject.addProperty(filterVAT);
        soapObject.addProperty("setSize", "1");

        soapEnvelope.setOutputSoapObject(soapObject);

        NtlmTransport ntlmTransport = new NtlmTransport();
        ntlmTransport.setCredentials(
                BASE_URL + "Page/TCSocis",
                CREDENTIAL_NAME,
                CREDENTIAL_PASS,
                "",
                "");

        ntlmTransport.call("urn:microsoft-dynamics-schemas/page/tcsocis:ReadMultiple", soapEnvelope);
        // The response is returned in ksoap2's toString form, which callers must parse themselves.
        return soapEnvelope.getResponse().toString();
    }

    /**
     * Reads the point records filtered on No_contacto. SoapFault, IOException and
     * XmlPullParserException each map to a fixed message; other exceptions, such as a failed cast
     * below, are not caught.
     */
    public String ReadMultiplePunts(String noContacto){
        String SOAP_ACTION = "urn:microsoft-dynamics-schemas/page/tcpunts:ReadMultiple";
        String result;

        try{
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.implicitTypes = true;
            soapEnvelope.dotNet = true;

            SoapObject soapObject = new SoapObject("urn:microsoft-dynamics-schemas/page/tcpunts", "ReadMultiple");
            WebServiceFilter webServiceFilter = new WebServiceFilter();
            webServiceFilter.Field = "No_contacto";
            webServiceFilter.Criteria = noContacto;
            PropertyInfo property = new PropertyInfo();
            property.setName("filter");
            property.setValue(webServiceFilter);
            property.setType(WebServiceFilter.class);
            soapObject.addProperty(property);

            soapEnvelope.setOutputSoapObject(soapObject);

            NtlmTransport ntlmTransport = new NtlmTransport();
            ntlmTransport.setCredentials(
                    BASE_URL + "Page/TCPunts",
                    CREDENTIAL_NAME,
                    CREDENTIAL_PASS,
                    "",
                    "");

            ntlmTransport.call(SOAP_ACTION, soapEnvelope);

            Object response= soapEnvelope.getResponse();
            // The cast assumes the reply is a complex object.
            result = ((SoapObject) response).toString();

        }catch (SoapFault soapFault){
            soapFault.printStackTrace();
            result = "CallSoap exception";
        }catch (IOException ioException){
            ioException.printStackTrace();
            result = "IOException exception";
        }catch (XmlPullParserException xmlPullParserException){
            xmlPullParserException.printStackTrace();
            result = "XmlPullParserException exception";
        }

        return result;
    }

    /**
     * Reads gifts filtered on the "idioma" field, using the criteria from getLanguage(). Unlike
     * the other page reads, it doesn't set implicitTypes, and any exception yields "CallSoap
     * exception", the same text ReadMultiplePunts returns for a SoapFault.
     */
    public String ReadMultipleRegals(){
        String result;

        SoapObject soapObject = new SoapObject("urn:microsoft-dynamics-schemas/page/tcregals", "ReadMultiple");

        WebServiceFilter webServiceFilter = new WebServiceFilter();
        webServiceFilter.Field = "idioma";
        webServiceFilter.Criteria = getLanguage();

        PropertyInfo property = new PropertyInfo();
        property.setName("filter");
        property.setValue(webServiceFilter);
        property.setType(WebServiceFilter.class);

        soapObject.addProperty(property);

        try{
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;

            soapEnvelope.setOutputSoapObject(soapObject);

            NtlmTransport ntlmTransport = new NtlmTransport();
            ntlmTransport.setCredentials(
                    BASE_URL + "Page/TCRegals",
                    CREDENTIAL_NAME,
                    CREDENTIAL_PASS,
                    "",
                    "");

            ntlmTransport.call("urn:microsoft-dynamics-schemas/page/tcregals:ReadMultiple", soapEnvelope);

            Object response = soapEnvelope.getResponse();
            result = ((SoapObject) response).toString();

        }catch (Exception e){
            e.printStackTrace();
            result = "CallSoap exception";
        }

        return result;
    }

    /**
     * Sends no filter, so the request asks the page for all of its establishment records.
     */
    public String ReadMultipleTCEstabliments(){
        String result;

        SoapObject soapObject = new SoapObject("urn:microsoft-dynamics-schemas/page/tcestabliments", "ReadMultiple");

        try{
            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.dotNet = true;

            soapSerializationEnvelope.setOutputSoapObject(soapObject);

            NtlmTransport ntlmTransport = new NtlmTransport();
            ntlmTransport.setCredentials(
                    BASE_URL + "Page/TCEstabliments",
                    CREDENTIAL_NAME,
                    CREDENTIAL_PASS,
                    "",
                    "");

            ntlmTransport.call("urn:microsoft-dynamics-schemas/page/tcestabliments:ReadMultiple", soapSerializationEnvelope);

            Object response = soapSerializationEnvelope.getResponse();
            result = ((SoapObject) response).toString();

        }catch (Exception e){
            e.printStackTrace();
            result = "CallSoap exception";
        }

        return result;
    }

    /**
     * Maps the default locale's language code to a fixed criteria string, reading the locale on
     * each call. For example, "fr" gives "<>FRA", while any unlisted language such as "pt" falls
     * back to "<>ENG".
     */
    private String getLanguage(){
        String language;
        String currentLanguage = Locale.getDefault().getLanguage();

        switch (currentLanguage){
            case "ca": language = "<>CAT" ; break;
            case "es": language = "<>ESP" ; break;
            case "fr": language = "<>FRA" ; break;
            case "de": language = "<>DEU" ; break;
            case "cs": language = "<>CSY" ; break;
            case "it": language = "<>ITA" ; break;
            case "pl": language = "<>PLK" ; break;
            default: language = "<>ENG" ; break;
        }

        return language;
    }
}
