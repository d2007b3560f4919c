/*
 * Holds one question record, with its five options, answer key and rating, as public mutable
 * fields, filled either field by field after the empty constructor or all at once by the full one.
 */
package com.pelviza.alamprivat;

// use a standard pojo for containing the data
public class Soaldetil {
    public String id;
    public String nomorsoal;
    public String emailpembuat;
    public String namasiswa;
    public String kelas;
    public String soal;
    public String gambar;
    public String pila;
    public String pilb;
    public String pilc;
    public String pild;
    public String pile;
    public String kunci;
    /**
     * A boxed Integer, so a rating can be absent (null) rather than 0.
     */
    public Integer rating;

    public Soaldetil() { }

    /**
     * Assigns each of the fourteen arguments to the field of the same name, in parameter order,
     * with no checks; super() only reaches Object's constructor.
     */
    public Soaldetil(String id, String nomorsoal, String emailpembuat, String namasiswa, String kelas, String soal,
                     String gambar,  String pila, String pilb, String pilc, String pild, String pile,
                     String kunci, Integer rating) {
        super();
        this.id = id;
        this.nomorsoal = nomorsoal;
        this.emailpembuat = emailpembuat;
        this.namasiswa = namasiswa;
        this.kelas = kelas;
        this.soal = soal;
        this.gambar = gambar;
        this.pila = pila;
        this.pilb = pilb;
        this.pilc = pilc;
        this.pild = pild;
        this.pile = pile;
        this.kunci = kunci;
        this.rating = rating;
    }
}
