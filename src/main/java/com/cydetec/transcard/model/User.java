/*
 * Holds a member's profile. The two-argument constructor builds an identity-only user whose other
 * fields stay null and whose balance is 0; CurrentUser uses it when restoring the stored member
 * number and VAT. The full constructor takes the complete record, keeps a subset and parses the
 * points balance. Getters expose those values, and only the member number and VAT can be changed
 * afterwards.
 */
package com.cydetec.transcard.model;

import java.io.Serializable;
import java.util.StringJoiner;

public class User implements Serializable {

    /**
     * ProfileFragment calls equalsIgnoreCase on postCode, phoneNo and movilTC, so these must be
     * non-null for any user it displays.
     */
    private String noSocioTranscard, no, name, address, postCode, city, emailTC, fechaNacimiento,
            movilTC, phoneNo, tipoVehiculo, VAT, countryRegionCode;
    private double saldoPuntos;

    /**
     * Either argument may be null when nothing was stored. CurrentUser.hasStoredLogin counts the
     * login as present only if both are non-null.
     */
    public User(String noSocioTranscard, String VAT) {
        this.VAT = VAT;
        this.noSocioTranscard = noSocioTranscard;
    }

    /**
     * Only the values assigned below are kept. Parameters such as type, companyName, address2,
     * county and the date fields are accepted but dropped, so keeping one of them means assigning
     * it here as well.
     */
    public User(String noSocioTranscard, String VAT, String no, String type,
                String companyNo, String companyName, String name, String address,
                String address2, String postCode, String county, String countryRegionCode,
                String salespersonCode, String prefijoMTC, String prefijoFijo, String emailTC,
                String fechaNacimiento, String noCliente, String movilTC, String phoneNo,
                String diaNacimiento, String noHijosChofer, String noClienteEmpresa, String city,
                String mesNacimiento, String autonomo, String fechaAltaTranscard,
                String lastDateModified, String fechaBajaTranscard, String vatRegistrationNo,
                String nifTranscard, String responsibilityCenter, String fechaUltimoRepostaje,
                String socioTranscard, String tipoVehiculo, String saldoPuntos) {
        this.VAT = VAT;
        this.noSocioTranscard = noSocioTranscard;
        this.no = no;
        this.name = name;
        this.address = address;
        this.postCode = postCode;
        this.countryRegionCode = countryRegionCode;
        this.emailTC = emailTC;
        this.fechaNacimiento = fechaNacimiento;
        this.movilTC = movilTC;
        this.phoneNo = phoneNo;
        this.city = city;
        this.tipoVehiculo = tipoVehiculo;
        // A non-numeric balance gives 0, so "1250.5" becomes 1250.5 and "" becomes 0. Only
        // NumberFormatException is caught, so saldoPuntos must not be null.
        try { this.saldoPuntos = Double.valueOf(saldoPuntos); }
        catch (NumberFormatException e) { this.saldoPuntos = 0; }
    }

    public String getNo() {
        return no;
    }

    public String getName() { return name; }

    public String getNoSocioTranscard() { return noSocioTranscard; }

    /**
     * The member number and VAT are the two values CurrentUser persists at login, and the only
     * fields that have setters.
     */
    public void setNoSocioTranscard(String noSocioTranscard) { this.noSocioTranscard = noSocioTranscard;}


    public void setVAT(String VAT) { this.VAT = VAT; }

    public String getVAT() {
        return VAT;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCountryRegionCode() {
        return countryRegionCode;
    }

    public String getMovilTC() {
        return movilTC;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public String getEmailTC() {
        return emailTC;
    }

    public String getTipoVehiculo() { return tipoVehiculo; }

    /**
     * Returns 0 both for a real zero balance and for users made with the two-argument constructor.
     */
    public double getSaldoPuntos() {
        return saldoPuntos;
    }

    @Override
    public String toString() {
        // VAT is not included, so two users that differ only in VAT print the same.
        return new StringJoiner(", ", User.class.getSimpleName() + "[", "]")
                .add("noSocioTranscard='" + noSocioTranscard + "'")
                .add("no='" + no + "'")
                .add("name='" + name + "'")
                .add("address='" + address + "'")
                .add("postCode='" + postCode + "'")
                .add("countryRegionCode='" + countryRegionCode + "'")
                .add("emailTC='" + emailTC + "'")
                .add("fechaNacimiento='" + fechaNacimiento + "'")
                .add("movilTC='" + movilTC + "'")
                .add("phoneNo='" + phoneNo + "'")
                .add("city='" + city + "'")
                .add("tipoVehiculo='" + tipoVehiculo + "'")
                .add("saldoPuntos=" + saldoPuntos)
                .toString();
    }
}
