/*
 * Holds ten values taken together: several ids, a chat text, a name, two photo values and a count.
 * The no-argument constructor lets a caller fill fields one at a time. The full constructor sets
 * all ten in parameter order. The fields are public and also have getters and setters, so both
 * styles reach the same values. Nothing is checked or converted on the way in.
 */
package com.pelviza.alamprivat;

public class Jawabandetil {

    public String id;
    public String isichat;
    public String idpenanya;
    public String idpenjawab;
    public String idtanya;
    public String idbasepenjawab;
    public String nama;
    public String foto;
    /**
     * Boxed Integer, so it can be null; unboxing it into an int while it is null throws
     * NullPointerException.
     */
    public Integer jumlahjempol;
    public String fotopenjawab;

    public Jawabandetil() {
    }

    /**
     * Nine of the ten parameters are String, so swapping two of them still compiles; callers must
     * keep this order.
     */
    public Jawabandetil(String id, String isichat, String idpenanya, String idpenjawab, String idtanya, String idbasepenjawab, String nama, String foto, Integer jumlahjempol, String fotopenjawab) {
        this.id = id;
        this.isichat = isichat;
        this.idpenanya = idpenanya;
        this.idpenjawab = idpenjawab;
        this.idtanya = idtanya;
        this.idbasepenjawab = idbasepenjawab;
        this.nama = nama;
        this.foto = foto;
        this.jumlahjempol = jumlahjempol;
        this.fotopenjawab = fotopenjawab;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getIsichat() { return isichat; }
    public void setIsichat(String isichat) { this.isichat = isichat; }

    public String getIdpenanya() { return idpenanya; }
    public void setIdpenanya(String idpenanya) { this.idpenanya = idpenanya; }

    public String getIdpenjawab() { return idpenjawab; }
    public void setIdpenjawab(String idpenjawab) { this.idpenjawab = idpenjawab; }

    public String getIdtanya() { return idtanya; }
    public void setIdtanya(String idtanya) { this.idtanya = idtanya; }

    public String getIdbasepenjawab() { return idbasepenjawab; }
    public void setIdbasepenjawab(String idbasepenjawab) { this.idbasepenjawab = idbasepenjawab; }

    public String getNama() {
        return nama;
    }
    public void setNama(String nama) { this.nama = nama; }

    public String getFoto() {
        return foto;
    }
    public void setFoto(String foto) {
        this.foto = foto;
    }

    public Integer getJumlahjempol() { return jumlahjempol; }
    public void setJumlahjempol(Integer jumlahjempol) { this.jumlahjempol = jumlahjempol; }

    public String getFotopenjawab() {
        return fotopenjawab;
    }

    public void setFotopenjawab(String fotopenjawab) {
        this.fotopenjawab = fotopenjawab;
    }
}
