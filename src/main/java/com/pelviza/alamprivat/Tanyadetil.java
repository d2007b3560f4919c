/*
 * Plain holder of fourteen values, twelve Strings and two Integers, available both as public
 * fields and through matching getter and setter pairs. The full constructor fills every field in
 * one call, and the empty constructor leaves them all null for later assignment.
 */
package com.pelviza.alamprivat;

public class Tanyadetil {
    public String id,idpenanya,tanggal,nama,alamatemail,pertanyaan,foto;
    public String idbasea,jenis,fotopenanya,status,kelas;
    /**
     * Integer rather than int lets both counts be null; their getters return that null unchanged,
     * and unboxing it into an int would throw.
     */
    public Integer jumlahkomentar,hitungmundur;



    /**
     * Every field stays null until a setter or a direct field write assigns it.
     */
    public Tanyadetil() {
    }

    /**
     * The parameter order differs from the field declarations: pertanyaan, foto and alamatemail
     * come in that order, and status comes before jenis. Callers must follow this signature,
     * because swapped String arguments compile without error.
     */
    public Tanyadetil(String id, String idpenanya, String tanggal, String nama, String pertanyaan,String foto,String alamatemail,Integer jumlahkomentar,String idbasea,String status,String jenis,String kelas,String fotopenanya,Integer hitungmundur) {
        this.id = id;
        this.idpenanya = idpenanya;
        this.tanggal = tanggal;
        this.nama = nama;
        this.pertanyaan = pertanyaan;
        this.foto = foto;
        this.alamatemail=alamatemail;
        this.jumlahkomentar=jumlahkomentar;
        this.idbasea=idbasea;
        this.status=status;
        this.jenis=jenis;
        this.kelas=kelas;
        this.fotopenanya=fotopenanya;
        this.hitungmundur=hitungmundur;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdpenanya() {
        return idpenanya;
    }

    public void setIdpenanya(String idpenanya) {
        this.idpenanya = idpenanya;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getPertanyaan() {
        return pertanyaan;
    }

    public void setPertanyaan(String pertanyaan) {
        this.pertanyaan = pertanyaan;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getAlamatemail() {
        return alamatemail;
    }

    public void setAlamatemail(String alamatemail) {
        this.alamatemail = alamatemail;
    }

    /**
     * Returns null when the count was never set.
     */
    public Integer getJumlahkomentar() {
        return jumlahkomentar;
    }

    public void setJumlahkomentar(Integer jumlahkomentar) {
        this.jumlahkomentar = jumlahkomentar;
    }

    public String getIdbasea() {
        return idbasea;
    }

    public void setIdbasea(String idbasea) {
        this.idbasea = idbasea;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public String getKelas() {
        return kelas;
    }

    public void setKelas(String kelas) {
        this.kelas = kelas;
    }

    public String getFotopenanya() {
        return fotopenanya;
    }

    public void setFotopenanya(String fotopenanya) {
        this.fotopenanya = fotopenanya;
    }

    public Integer getHitungmundur() {
        return hitungmundur;
    }

    public void setHitungmundur(Integer hitungmundur) {
        this.hitungmundur = hitungmundur;
    }
}
