/*
 * Carries one points movement as text. Every value from the source record is stored unparsed as a
 * String through a single positional constructor, a subset is exposed by getters, and toString
 * writes out every field except Key as labelled lines.
 */
package com.cydetec.transcard.model;

public class TCPunts {

    /**
     * Numeric-looking values such as Puntos, Litros and Euros stay as text, so any arithmetic or
     * formatting is left to callers. Those callers must parse the values themselves and handle
     * null or malformed content.
     */
    private String Key, No_operacion, No_autorizacion, IdMov, Matricula, Fecha, Hora,
            Tarjeta, Cod_operacion, Rat, Tipo_operacion, Puntos, Puntos_pendientes,
            Litros, Euros, Cod_estacion, Nombre_estacion, Cod_terminal, Sector_actividad,
            Cod_regalo, DescRegalo, Cod_motivo_regalo, Tipo_Vehiculo_calculado, No_contacto,
            No_cliente, No_socio_transcard, Nombre;

    /**
     * All the parameters are positional Strings, so swapping two arguments still compiles and
     * silently stores values in the wrong fields. The order matches the field declaration order.
     */
    public TCPunts(String Key, String No_operacion, String No_autorizacion, String IdMov, String Matricula, String Fecha,
                   String Hora, String Tarjeta, String Cod_operacion, String Rat, String Tipo_operacion,
                   String Puntos, String Puntos_pendientes, String Litros, String Euros,
                   String Cod_estacion, String Nombre_estacion, String Cod_terminal, String Sector_actividad,
                   String Cod_regalo, String DescRegalo, String Cod_motivo_regalo, String Tipo_Vehiculo_calculado,
                   String No_contacto, String No_cliente, String No_socio_transcard, String Nombre) {
        // Each value is copied as it is, with no trimming or null checks, so blank source values
        // stay blank.
        this.Key = Key;
        this.No_operacion = No_operacion;
        this.No_autorizacion = No_autorizacion;
        this.IdMov = IdMov;
        this.Matricula = Matricula;
        this.Fecha = Fecha;
        this.Hora = Hora;
        this.Tarjeta = Tarjeta;
        this.Cod_operacion = Cod_operacion;
        this.Rat = Rat;
        this.Tipo_operacion = Tipo_operacion;
        this.Puntos = Puntos;
        this.Puntos_pendientes = Puntos_pendientes;
        this.Litros = Litros;
        this.Euros = Euros;
        this.Cod_estacion = Cod_estacion;
        this.Nombre_estacion = Nombre_estacion;
        this.Cod_terminal = Cod_terminal;
        this.Sector_actividad = Sector_actividad;
        this.Cod_regalo = Cod_regalo;
        this.DescRegalo = DescRegalo;
        this.Cod_motivo_regalo = Cod_motivo_regalo;
        this.Tipo_Vehiculo_calculado = Tipo_Vehiculo_calculado;
        this.No_contacto = No_contacto;
        this.No_cliente = No_cliente;
        this.No_socio_transcard = No_socio_transcard;
        this.Nombre = Nombre;
    }

    /**
     * Only nine fields have getters. The others can be read only through toString, and Key not
     * even there.
     */
    public String getNo_operacion() { return No_operacion; }
    public String getFecha() { return Fecha; }
    public String getHora() { return Hora; }
    public String getTipo_operacion() { return Tipo_operacion; }
    /**
     * Returns the points as the raw text given to the constructor, which may be null or empty.
     */
    public String getPuntos() { return Puntos; }
    public String getLitros() { return Litros; }
    public String getNombre_estacion() { return Nombre_estacion; }
    public String getCod_motivo_regalo() { return Cod_motivo_regalo; }
    public String getDescRegalo() { return DescRegalo; }

    @Override
    public String toString() {
        // Produces 26 "Label: value" lines in constructor order, leaving out Key. Every line ends
        // in a newline, the last one included, and a null field prints as the text null.
        return "No_operacion: " + No_operacion + "\n" +
                "No_autorizacion: " + No_autorizacion + "\n" +
                "IdMov: " + IdMov + "\n" +
                "Matricula: " + Matricula + "\n" +
                "Fecha: " + Fecha + "\n" +
                "Hora: " + Hora + "\n" +
                "Tarjeta: " + Tarjeta + "\n" +
                "Cod_operacion: " + Cod_operacion + "\n" +
                "Rat: " + Rat + "\n" +
                "Tipo_operacion: " + Tipo_operacion + "\n" +
                "Puntos: " + Puntos + "\n" +
                "Puntos_pendientes: " + Puntos_pendientes + "\n" +
                "Litros: " + Litros + "\n" +
                "Euros: " + Euros + "\n" +
                "Cod_estacion: " + Cod_estacion + "\n" +
                "Nombre_estacion: " + Nombre_estacion + "\n" +
                "Cod_terminal: " + Cod_terminal + "\n" +
                "Sector_actividad: " + Sector_actividad + "\n" +
                "Cod_regalo: " + Cod_regalo + "\n" +
                "DescRegalo: " + DescRegalo + "\n" +
                "Cod_motivo_regalo: " + Cod_motivo_regalo + "\n" +
                "Tipo_Vehiculo_calculado: " + Tipo_Vehiculo_calculado + "\n" +
                "No_contacto: " + No_contacto + "\n" +
                "No_cliente: " + No_cliente + "\n" +
                "No_socio_transcard: " + No_socio_transcard + "\n" +
                "Nombre: " + Nombre + "\n";
    }
}
