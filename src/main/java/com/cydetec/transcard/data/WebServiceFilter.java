package com.cydetec.transcard.data;

/**
 * NAV's ReadMultiple filter: the request holds it as
 * {@code <filter><Field>No_contacto</Field><Criteria>C0001</Criteria></filter>}.
 */
public class WebServiceFilter {
    public String Field;
    public String Criteria;
}
