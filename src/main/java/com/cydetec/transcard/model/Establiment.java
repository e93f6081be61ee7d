/*
 * Holds one establishment record as plain strings passed to the constructor, plus a latitude and
 * longitude that are filled in later through setters. A coordinate can be set directly as a
 * Double, or as text parsed with a French-locale number format, where the comma is the decimal
 * separator. Text that fails to parse is replaced by a fixed fallback value.
 */
package com.cydetec.transcard.model;

import android.icu.text.NumberFormat;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;

public class Establiment implements Serializable {

    private String key;
    private String id, nom, pais, serveis, add, sector, city, county, tel, fax, info;
    /**
     * Both stay null until a setLat or setLng overload is called, because the constructor never
     * sets them.
     */
    private Double lat, lng;
    private NumberFormat format = NumberFormat.getInstance(Locale.FRENCH);

    public Establiment(String key, String id, String nom, String pais, String serveis, String add, String sector,
                       String city, String county, String tel, String fax, String info) {
        this.key = key;
        this.id = id;
        this.nom = nom;
        this.pais = pais;
        this.serveis = serveis;
        this.add = add;
        this.sector = sector;
        this.city = city;
        this.county = county;
        this.tel = tel;
        this.fax = fax;
        this.info = info;
    }

    public String getKey() { return key; }
    public String getId() { return id; }
    public String getNom() { return nom; }
    public Double getLat() { return lat; }
    public Double getLng() { return lng; }
    public String getPais() { return pais; }
    public String getServeis() { return serveis; }
    public String getAdd() { return add; }
    public String getSector() { return sector; }
    public String getCity() { return city; }
    public String getCounty() { return county; }
    public String getTel() { return tel; }
    public String getFax() { return fax; }
    public String getInfo() { return info; }

    public void setLat(Double lat) { this.lat = lat; }
    public void setLng(Double lng) { this.lng = lng; }

    /**
     * The French format reads "42,5" as 42.5. Only ParseException is caught, so any other
     * exception thrown while parsing reaches the caller and leaves the field unchanged.
     */
    public void setLat(String coordinate) {
        try { lat = format.parse(coordinate).doubleValue(); }
        catch (ParseException e) { lat = 42.407625; }
    }
    public void setLng(String coordinate) {
        try { lng = format.parse(coordinate).doubleValue(); }
        catch (ParseException e) { lng = 2.87935; }
    }
}
