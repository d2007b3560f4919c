/*
 * Fixed strings for the tutoring business and its server. URLADMINISTRASI, URLADMIN and URLBELAJAR
 * are built by appending a path to URLASLI, so changing URLASLI moves all three.
 */
package com.pelviza.alamprivat;

public class Config {
    public static final String NAMA_BIMBEL="Sample Tutoring";
    public static final String ALAMAT_BIMBEL="";
    public static final String MOTTO_BIMBEL="Berkarakter, Berprestasi, Sukses";
    public static final String HP_BIMBEL="081234567890";
    public static final String HPPEMILIK="081234567890";
    public static final String HP_BIMBELWA="6281234567890";
    public static final String URLASLI="http://tutoring.example/";
    public static final String URLADMINISTRASI=URLASLI+"appadmin/";
    public static final String URLADMIN=URLASLI+"app/";
    public static final String URLBELAJAR=URLASLI+"belajar/";
}
