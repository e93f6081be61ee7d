/*
 * Describes a catalogue gift built from string fields. The constructor converts the points and the
 * truck and car flags from text and derives the image URL from the id, while the getters and
 * toString only read the stored values.
 */
package com.cydetec.transcard.model;

import java.io.Serializable;
import java.util.StringJoiner;

public class Gift implements Serializable {

    private String id, name, familia;
    private double punts;
    private boolean truck, car;
    private String language;
    @Deprecated
    private String descripcion;
    private String imageUrl;

    /**
     * Double.valueOf throws NumberFormatException for non-numeric points and NullPointerException
     * for null, so "150" gives 150.0 but "" makes construction fail. Boolean.valueOf is true only
     * for "true" in any letter case, so "1", "yes" or null give false.
     */
    public Gift(String id, String name, String familia, String punts, String truck, String car, String descripcion) {
        this.id = id;
        this.name = name;
        this.familia = familia;
        this.punts = Double.valueOf(punts);
        this.truck = Boolean.valueOf(truck);
        this.car = Boolean.valueOf(car);
        this.descripcion = descripcion;
        // The URL is a fixed catalogue prefix followed by the id and .jpg, so id 1043 gives a URL
        // ending in /1043.jpg.
        this.imageUrl = "http://www.catalog-host.example/cataleg/" + this.id + ".jpg";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFamilia() {
        return familia;
    }

    public double getPunts() {
        return punts;
    }

    public boolean isTruck() {
        return truck;
    }

    public boolean isCar() {
        return car;
    }

    public String getLanguage() { return language; }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImageUrl() { return imageUrl; }

    @Override
    public String toString() {
        return new StringJoiner(", ", Gift.class.getSimpleName() + "[", "]")
                .add("id='" + id + "'")
                .add("name='" + name + "'")
                .add("familia='" + familia + "'")
                .add("punts=" + punts)
                .add("truck=" + truck)
                .add("car=" + car)
                .add("language='" + language + "'")
                .add("descripcion='" + descripcion + "'")
                .add("imageUrl='" + imageUrl + "'")
                .toString();
    }
}
