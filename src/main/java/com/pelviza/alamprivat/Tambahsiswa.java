/*
 * Collects a new student's details on a form and registers them by sending one GET request to a
 * remote admin script. onCreate copies the logged-in owner's session values, binds the views and
 * wires two groups of choice buttons. One group sets the package (privat or kelompok) and the
 * other sets the billing type (sesi, bulanan, semesteran or tahunan); each group hides itself
 * after a pick and stores the choice in a field. The save button combines those fields with the
 * form text, encodes every value through enc and opens the URL. If opening the URL succeeds, the
 * student's profile opens under the stored name; if it throws, the connection-failure screen opens
 * instead.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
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

public class Tambahsiswa extends AppCompatActivity{
    TextView bpaket,bjenis;
    Button bsimpan,bprivat,bkelompok,bsesi,bbulanan,bsemesteran,btahunan;
    EditText enamasiswa,ekelas,ehpa,ehpb,esekolah,ealamat,ehargabulanan,etglbulanan,ebulanbulnan,
            etahunbulanan,eharga;

    LinearLayout kbulanan,kharga;
    // Session Manager Class
    UserSessionManager session;
    /**
     * paket and jenissiswa start empty and change only when a choice button is tapped, so saving
     * before a pick sends empty strings for the paket and jenis parameters; namasiswa keeps the
     * name built on save for the profile intent.
     */
    String jenissiswa="",paket="",namasiswa="";
    /**
     * These defaults are overwritten in onCreate with whatever the session map returns, which may
     * be null; of these values only hppemilik is sent with the request.
     */
    String hppemilik="",namabimbel="",hp="",nama="",email="",jenis="",kelas="",alamat="",idbase="",foto="",status="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambahsiswa);
        // Permitting everything on the thread policy is what lets the save handler open the URL on
        // the UI thread without StrictMode rejecting the network call.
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
        enamasiswa=(EditText)findViewById(R.id.enamasiswa);
        ekelas=(EditText)findViewById(R.id.ekelas);
        ehpa=(EditText)findViewById(R.id.ehpa);
        ehpb=(EditText)findViewById(R.id.ehpb);
        esekolah=(EditText)findViewById(R.id.esekolah);
        ealamat=(EditText)findViewById(R.id.ealamat);
        ehargabulanan=(EditText)findViewById(R.id.ehargabulanan);
        etglbulanan=(EditText)findViewById(R.id.etglbulanan);
        ebulanbulnan=(EditText)findViewById(R.id.ebulanbulanan);
        etahunbulanan=(EditText)findViewById(R.id.etahunbulanan);
        eharga=(EditText)findViewById(R.id.eharga);
        bpaket=(TextView)findViewById(R.id.bpaket);
        bpaket.setVisibility(View.GONE);
        bjenis=(TextView)findViewById(R.id.bjenis);
        bjenis.setVisibility(View.GONE);
        bsimpan=(Button)findViewById(R.id.bsimpan);
        bprivat=(Button)findViewById(R.id.bprivat);
        bkelompok=(Button)findViewById(R.id.bkelompok);
        bsesi=(Button)findViewById(R.id.bsesi);
        bbulanan=(Button)findViewById(R.id.bbulanan);
        bsemesteran=(Button)findViewById(R.id.bsemesteran);
        btahunan=(Button)findViewById(R.id.btahunan);
        kbulanan=(LinearLayout)findViewById(R.id.kbulanan);
        // The monthly panel appears only for bulanan and the price panel only for semesteran or
        // tahunan, while sesi shows neither; on save, every field is read and sent whether or not
        // its panel is visible.
        kbulanan.setVisibility(View.GONE);
        kharga=(LinearLayout)findViewById(R.id.kharga);
        kharga.setVisibility(View.GONE);
        // A package tap hides both package buttons, so the choice cannot be changed on this
        // screen, and shows the chosen value in bpaket.
        bkelompok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bkelompok.setVisibility(View.GONE);
                bprivat.setVisibility(View.GONE);
                paket="kelompok";
                bpaket.setText(paket);
                bpaket.setVisibility(View.VISIBLE);

            }
        });
        bprivat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bkelompok.setVisibility(View.GONE);
                bprivat.setVisibility(View.GONE);
                paket="privat";
                bpaket.setText(paket);
                bpaket.setVisibility(View.VISIBLE);

            }
        });

        // Any billing tap hides all four billing buttons together, so only one jenissiswa value is
        // set per screen.
        bsesi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsesi.setVisibility(View.GONE);
                bbulanan.setVisibility(View.GONE);
                bsemesteran.setVisibility(View.GONE);
                btahunan.setVisibility(View.GONE);
                jenissiswa="sesi";
                bjenis.setText(jenissiswa);

            }
        });
        bbulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsesi.setVisibility(View.GONE);
                bbulanan.setVisibility(View.GONE);
                bsemesteran.setVisibility(View.GONE);
                btahunan.setVisibility(View.GONE);
                kbulanan .setVisibility(View.VISIBLE);
                jenissiswa="bulanan";
                bjenis.setText(jenissiswa);

            }
        });
        bsemesteran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsesi.setVisibility(View.GONE);
                bbulanan.setVisibility(View.GONE);
                bsemesteran.setVisibility(View.GONE);
                btahunan.setVisibility(View.GONE);
                kharga .setVisibility(View.VISIBLE);
                jenissiswa="semesteran";
                bjenis.setText(jenissiswa);

            }
        });
        btahunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsesi.setVisibility(View.GONE);
                bbulanan.setVisibility(View.GONE);
                bsemesteran.setVisibility(View.GONE);
                btahunan.setVisibility(View.GONE);
                kharga .setVisibility(View.VISIBLE);
                jenissiswa="tahunan";
                bjenis.setText(jenissiswa);

            }
        });
        bsimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String foldere;
                // Private students get a "P_" prefix, while kelompok students or a missing choice
                // keep the name as typed; for example, privat with "Budi Santoso" becomes "P_Budi
                // Santoso" and then "P_Budi_Santoso" on the next step.
                if(paket.equals("privat")){
                    foldere="P_";
                    namasiswa =foldere+enamasiswa.getText().toString();
                }
                else{
                    namasiswa = enamasiswa.getText().toString();
                }
                // The underscored name is both sent to the server and passed to the profile
                // screen, so both receive the same spelling.
                namasiswa=namasiswa.replaceAll(" ","_");
                String kelase = ekelas.getText().toString();
                String hpae = ehpa.getText().toString();
                String hpbe = ehpb.getText().toString();
                String sekolahe = esekolah.getText().toString();
                String alamate = ealamat.getText().toString();
                String hargabulanane = ehargabulanan.getText().toString();
                String tglbulanane = etglbulanan.getText().toString();
                String bulanbulanane = ebulanbulnan.getText().toString();
                String tahunbulanane = etahunbulanan.getText().toString();
                String hargaajae = eharga.getText().toString();
                // Each value goes through enc, so characters such as & or = in user input cannot
                // split the query string.
                String url = "http://admin.example/appadmin/jsontambahsiswa.php?hppemilik="+enc(hppemilik)+
                        "&namasiswa="+enc(namasiswa)+"&kelas="+enc(kelase)+"&hpa="+enc(hpae)+"&hpb="+enc(hpbe)+"&sekolah="+enc(sekolahe)
                        +"&alamat="+enc(alamate)+"&hargabulan="+enc(hargabulanane)+"&tglbulanan="+enc(tglbulanane)+"&bulanbulanan="+enc(bulanbulanane)+
                        "&tahunbulanan="+enc(tahunbulanane)+"&harga="+enc(hargaajae)+"&paket="+enc(paket)+"&jenis="+enc(jenissiswa);
                url=url.replaceAll(" ","%20");
                try{
                    // Success is decided only by whether opening the stream throws; the reply
                    // content is never read.
                    URL u = new URL(url);
                    u.openStream();
                } catch (Exception e) {
                    // A malformed URL or network error leads here; CLEAR_TOP with finish closes
                    // this form, and return skips the success toast and the profile navigation.
                    Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                Toast.makeText(Tambahsiswa.this, "Siswa Telah ter-Input",Toast.LENGTH_LONG).show();
                // Profilsiswa receives the prefixed, underscored name, for example
                // "P_Budi_Santoso", not the raw text of the name field.
                Intent siswa = new Intent(Tambahsiswa.this,Profilsiswa.class);
                siswa.putExtra("namasiswa",namasiswa);
                startActivity(siswa);
                finish();


            }
        });

    }

    /**
     * Encodes in form style as UTF-8, so a space becomes "+" and & becomes "%26"; String.valueOf
     * turns a null argument into the text "null" instead of throwing. UTF-8 is always supported,
     * so the catch only wraps the checked exception.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
