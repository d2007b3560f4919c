package com.pelviza.alamprivat;

/**
 * One skill-count user of Dbskillcount, in the order Dbskillcount stores the columns.
 */
public class Skillcountpenggunadetil {
    private String id;
    private String hppemilik;
    private String namabimbel;
    private String nama;
    private String hp;
    private String kelas;
    private String level;

    public Skillcountpenggunadetil(String id, String hppemilik, String namabimbel, String nama, String hp, String kelas, String level) {
        this.id = id;
        this.hppemilik = hppemilik;
        this.namabimbel = namabimbel;
        this.nama = nama;
        this.hp = hp;
        this.kelas = kelas;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getHppemilik() {
        return hppemilik;
    }

    public String getNamabimbel() {
        return namabimbel;
    }

    public String getNama() {
        return nama;
    }

    public String getHp() {
        return hp;
    }

    public String getKelas() {
        return kelas;
    }

    public String getLevel() {
        return level;
    }
}
