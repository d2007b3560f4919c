/*
 * Plain data holder for one user's email, name, class, points and score, with public fields plus
 * getter and setter pairs. The no-argument constructor leaves every field null, including the
 * Integer poin and nilai, so callers that unbox them must check for null first.
 */
package com.pelviza.alamprivat;

public class Userdetil {
    public String email;
    public String nama;
    public String kelas;
    public Integer poin;
    public Integer nilai;

    public Userdetil() {
    }
    public Userdetil(String email, String nama, String kelas, Integer poin, Integer nilai) {
        this.email = email;
        this.nama = nama;
        this.kelas = kelas;
        this.poin = poin;
        this.nilai = nilai;
    }
    public String getemail() {
        return email;
    }
    public void setemail(String email) {
        this.email = email;
    }
    public String getnama() {
        return nama;
    }
    public void setnama(String nama) {
        this.nama = nama;
    }
    public String getKelas() {
        return kelas;
    }
    public void setKelas(String kelas) {
        this.kelas = kelas;
    }
    public Integer getPoin() {
        return poin;
    }
    public void setPoin(Integer poin) {
        this.poin = poin;
    }
    public Integer getNilai() {
        return nilai;
    }
    public void setNilai(Integer nilai) {
        this.nilai = nilai;
    }
}
