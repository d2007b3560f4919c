/*
 * Registers a new tutor by sending one encoded GET request to a remote admin script, in the same
 * flow as the student form. onCreate copies the session values and wires two pay-type buttons. The
 * chosen pay type stays in jenisgaji until the save handler reads it together with the twelve form
 * fields. If opening the URL succeeds, the tutor profile opens under the typed name; any exception
 * leads to the connection-failure screen.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class Tambahtutor extends AppCompatActivity{
    TextView bgaji;
    Button bsimpan,bkepala,bsesi;
    EditText enama,ehpa,ehpb,epassword,ealamat,euniversitas,ejurusan,ekelasmaks,ebulan,etahun,emapela,emapelb;
    /**
     * jenisgaji has no initial value, so saving before either pay button is tapped sends the text
     * "null" through enc.
     */
    String jenisgaji;
    // Session Manager Class
    UserSessionManager session;
    /**
     * These are overwritten from the session in onCreate; only hppemilik goes into the request.
     */
    String hppemilik="",namabimbel="",hp="",nama="",email="",jenis="",kelas="",alamat="",idbase="",
            foto="",status="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambahtutor);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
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
        enama = (EditText)findViewById(R.id.enamatutor);
        ehpa = (EditText)findViewById(R.id.ehpa);
        ehpb = (EditText)findViewById(R.id.ehpb);
        epassword = (EditText)findViewById(R.id.epassword);
        ealamat = (EditText)findViewById(R.id.ealamat);
        // The view with id ept is kept in euniversitas, and its text is sent as the pt parameter.
        euniversitas = (EditText)findViewById(R.id.ept);
        ejurusan = (EditText)findViewById(R.id.ejurusan);
        ekelasmaks = (EditText)findViewById(R.id.ekelasmaks);
        emapela = (EditText)findViewById(R.id.emapela);
        emapelb = (EditText)findViewById(R.id.emapelb);
        ebulan=(EditText)findViewById(R.id.ebulan);
        etahun=(EditText)findViewById(R.id.etahun);
        bsimpan=(Button)findViewById(R.id.bsimpan);
        bkepala=(Button)findViewById(R.id.bkepala);
        bsesi=(Button)findViewById(R.id.bsesi);
        bgaji=(TextView)findViewById(R.id.bgaji);
        bgaji.setVisibility(View.GONE);
        // Either pay button hides both buttons and shows the choice in bgaji, so the pay type is
        // fixed once picked.
        bsesi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jenisgaji="sesi";
                bkepala.setVisibility(View.GONE);
                bsesi.setVisibility(View.GONE);
                bgaji.setVisibility(View.VISIBLE);
                bgaji.setText(jenisgaji);

            }
        });
        bkepala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jenisgaji="kepala";
                bkepala.setVisibility(View.GONE);
                bsesi.setVisibility(View.GONE);
                bgaji.setVisibility(View.VISIBLE);
                bgaji.setText(jenisgaji);

            }
        });
        bsimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the student form, the name is used exactly as typed, with no prefix and
                // no underscore replacement, both in the request and in the profile intent.
                String namae = enama.getText().toString();
                String hpae = ehpa.getText().toString();
                String hpbe = ehpb.getText().toString();
                String passworde = epassword.getText().toString();
                String alamate = ealamat.getText().toString();
                String pte = euniversitas.getText().toString();
                String jurusane = ejurusan.getText().toString();
                String kelasmakse = ekelasmaks.getText().toString();
                String bulane = ebulan.getText().toString();
                String tahune = etahun.getText().toString();
                String mapelae = emapela.getText().toString();
                String mapelbe = emapelb.getText().toString();
                // The request sends the owner phone, the pay type and all twelve form values, each
                // passed through enc.
                String url = "https://admin.example/appadmin/jsontambahtutor.php?hppemilik="+enc(hppemilik)+
                        "&nama="+enc(namae)+"&hpa="+enc(hpae)+"&hpb="+enc(hpbe)+"&password="+enc(passworde)+
                        "&alamat="+enc(alamate)+"&pt="+enc(pte)+"&jurusan="+enc(jurusane)+"&kelasmaks="+enc(kelasmakse)
                        +"&gaji="+enc(jenisgaji)+"&mapela="+enc(mapelae)+"&mapelb="+enc(mapelbe)+"&bulan="
                        +enc(bulane)+"&tahun="+enc(tahune);
                url=url.replaceAll(" ","%20");
                try{
                    // Success means only that opening the stream did not throw; the reply is not
                    // read.
                    URL u = new URL(url);
                    u.openStream();
                } catch (Exception e) {
                    Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                Toast.makeText(Tambahtutor.this, "Tutor Telah ter-Input",Toast.LENGTH_LONG).show();
                // Profiltutor receives the name under the key "namatutor".
                Intent tutor = new Intent(Tambahtutor.this,Profiltutor.class);
                tutor.putExtra("namatutor",namae);
                startActivity(tutor);
                finish();


            }
        });

    }

    /**
     * Encodes as UTF-8 form data, with spaces becoming "+"; a null argument is sent as the text
     * "null" because of String.valueOf.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
