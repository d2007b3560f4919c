package com.pelviza.alamprivat;

/**
 * One queued WhatsApp message of DBWa: a number and its text.
 */
public class Wadetil {
    private Integer id;
    private String hp;
    private String sms;

    public Wadetil(Integer id, String hp, String sms) {
        this.id = id;
        this.hp = hp;
        this.sms = sms;
    }

    public String getHp() {
        return hp;
    }

    public String getSms() {
        return sms;
    }
}
