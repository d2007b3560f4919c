/*
 * Records a payment for one student, named by the launching intent, by sending the entered amounts
 * to the server as a GET request. onCreate reads the intent extras and the session, then shows
 * ksesi or kbulanan according to the jenis extra. The bpendaftaran button switches the form, one
 * way only, into a registration-payment mode. bmasuk sends whichever mode jenisa holds together
 * with all input values, then closes the screen, or opens Koneksigagal on failure.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class Siswabayar extends AppCompatActivity {
    String namasiswa="";
    /**
     * The a-suffixed fields hold the intent's values and are kept apart from the session's jenis
     * and kelas below; jenisa also tracks the current payment mode.
     */
    String jenisa="";
    String kelasa="";

    TextView bnamasiswa,bjudul;
    EditText bjumlahmasuk,bjumlahbulan,bjumlahsesi,buraianmasuk;
    Button bmasuk,bpendaftaran;
    LinearLayout kbulanan,ksesi;
    String hppemilik="";
    String namabimbel="";
    String hp="";
    String nama="";
    String email="";
    String jenis="";
    String kelas="";
    String alamat="";
    String idbase="";
    String foto="";
    String status="1";

    UserSessionManager session;

    // Encodes a value for use as a URL query parameter
    private static String encodeParam(String value) {
        // String.valueOf sends a null as the text "null"; URLEncoder writes spaces as +, and since
        // UTF-8 support is required on every Java platform, the raw-value fallback is not expected
        // to run.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siswabayar);

        // The launching intent must carry extras with namasiswa, jenis and kelas; getExtras
        // returns null when there are none, and a missing jenis leaves jenisa null, so the equals
        // calls below would throw.
        Bundle extras = getIntent().getExtras();
        namasiswa=extras.getString("namasiswa");
        jenisa=extras.getString("jenis");
        kelasa=extras.getString("kelas");

        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();

        hppemilik = user.get("hppemilik");
        namabimbel = user.get("namabimbel");
        hp = user.get("hp");
        nama = user.get("nama");
        email = user.get("email");
        jenis = user.get("jenis");
        kelas = user.get("kelas");
        alamat = user.get("alamat");
        idbase = user.get("idbase");
        foto = user.get("foto");
        status = user.get("status");
        bnamasiswa=(TextView) findViewById(R.id.bnamasiswa);
        bjudul=(TextView) findViewById(R.id.bjudul);
        bjudul.setText("KHUSUS PEMBAYARAN PAKET SISWA");
        buraianmasuk=(EditText) findViewById(R.id.buraianmasuk);
        bjumlahbulan=(EditText) findViewById(R.id.bjumlahbulan);
        bjumlahsesi=(EditText) findViewById(R.id.bjumlahsesi);
        bjumlahmasuk=(EditText) findViewById(R.id.bjumlahmasuk);
        bmasuk=(Button) findViewById(R.id.bmasuk);
        bpendaftaran=(Button) findViewById(R.id.bpendaftaran);
        kbulanan=(LinearLayout) findViewById(R.id.kbulanan);
        ksesi=(LinearLayout) findViewById(R.id.ksesi);
        // Both panels start hidden; one is reopened when jenisa is "sesi" or "bulanan", and any
        // other value leaves both hidden.
        kbulanan.setVisibility(View.GONE);
        ksesi.setVisibility(View.GONE);

        bnamasiswa.setText(namasiswa+" kls "+kelasa+" paket "+jenisa);

        if(jenisa.equals("sesi")){
            ksesi.setVisibility(View.VISIBLE);
        }
        if(jenisa.equals("bulanan")){
            kbulanan.setVisibility(View.VISIBLE);
        }

        // One-way switch to registration mode: the panels hide, the button hides itself so it
        // cannot be pressed again, jenisa becomes "daftar" for the request and the description
        // field is prefilled.
        bpendaftaran.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                kbulanan.setVisibility(View.GONE);
                ksesi.setVisibility(View.GONE);
                bjudul.setText("KHUSUS PEMBAYARAN PENDAFTARAN");
                bpendaftaran.setVisibility(View.GONE);
                jenisa="daftar";
                buraianmasuk.setText("Pendaftaran");
            }});

        bmasuk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String jumlahmasuk=bjumlahmasuk.getText().toString();
                String jumlahbulan=bjumlahbulan.getText().toString();
                String jumlahsesi=bjumlahsesi.getText().toString();
                String uraianmasuk=buraianmasuk.getText().toString();
                // All seven values are sent in every mode, so jumlahbulan and jumlahsesi carry
                // whatever their hidden fields contain, possibly empty; hppemilik comes from the
                // session, not the intent.
                String urlselect = "http://bimbel.example/appadmin/jsonsiswabayar.php?namasiswa="+encodeParam(namasiswa)+"&jenis="+encodeParam(jenisa)+"&jumlahmasuk="+encodeParam(jumlahmasuk)+"&jumlahbulan="+encodeParam(jumlahbulan)+"&jumlahsesi="+encodeParam(jumlahsesi)+"&uraianmasuk="+encodeParam(uraianmasuk)+"&hppemilik="+encodeParam(hppemilik);
                urlselect = urlselect.replaceAll(" ", "%20");
                try {
                    URL link = new URL(urlselect);
                    // The response is not read; reaching the toast means only that the URL opened
                    // without an exception.
                    link.openStream();
                } catch (Exception e) {
                    Intent kkoneksigagal=new Intent(getApplicationContext(),Koneksigagal.class);
                    kkoneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(kkoneksigagal);
                    finish();
                    // Returning keeps the success toast and the second finish from running after
                    // the failure screen starts.
                    return;
                }
                Toast.makeText(Siswabayar.this, "Pemasukan telah tercatat",
                        Toast.LENGTH_LONG).show();
                finish();
            }});
    }
}
