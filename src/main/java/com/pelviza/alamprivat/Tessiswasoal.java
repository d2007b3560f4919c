/*
 * Runs a 25-question multiple-choice test. onCreate loads the user from UserSessionManager, reads
 * the test type and question-pool size from the intent and calls Reload. Each Reload raises the
 * counter, picks a random question id and starts JSONParse, which fetches the question in the
 * background, shows its image and rebinds buttons A to E against its answer key. Each press adds
 * to jumlahbenar on a match and calls Reload again, until the 25th answer triggers uploadnilai,
 * which sends the score and closes the screen.
 */
package com.pelviza.alamprivat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.net.URL;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tessiswasoal extends AppCompatActivity {
    JSONArray user = null;
    private static final String TAG_USER = "result";

    String hppemilik = "";
    String namabimbel = "";
    String hp = "";
    String nama = "";
    String email = "";
    String jenis = "";
    String kelas = "";
    String alamat = "";
    String idbase = "";
    String foto = "";
    String status = "1";
    int nomor = 0;
    int jumlahsoal = 0;
    int jumlahbenar = 0;
    String jenissoal = "";
    String nomoracak = "";
    Button tombolA, tombolB, tombolC, tombolD, tombolE;
    TextView bnomor, bbenar;
    int nilai = 0;
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tessiswasoal);
        tombolA = (Button) findViewById(R.id.tombolA);
        tombolB = (Button) findViewById(R.id.tombolB);
        tombolC = (Button) findViewById(R.id.tombolC);
        tombolD = (Button) findViewById(R.id.tombolD);
        tombolE = (Button) findViewById(R.id.tombolE);
        bnomor = (TextView) findViewById(R.id.bnomor);
        bbenar = (TextView) findViewById(R.id.bbenar);

        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        hppemilik = user.get(UserSessionManager.KEY_HPPEMILIK);
        namabimbel = user.get(UserSessionManager.KEY_NAMABIMBEL);
        hp = user.get(UserSessionManager.KEY_HP);
        nama = user.get(UserSessionManager.KEY_NAMA);
        email = user.get(UserSessionManager.KEY_EMAIL);
        jenis = user.get(UserSessionManager.KEY_JENIS);
        kelas = user.get(UserSessionManager.KEY_KELAS);
        alamat = user.get(UserSessionManager.KEY_ALAMAT);
        idbase = user.get(UserSessionManager.KEY_IDBASE);
        foto = user.get(UserSessionManager.KEY_FOTO);
        status = user.get(UserSessionManager.KEY_STATUS);
        // With no saved name the user is treated as not logged in, and a placeholder number and
        // name are used for the score upload.
        if (TextUtils.isEmpty(nama)) {
            hp = "0855555555555";
            nama = "Saya Belum Login";
        }

        Bundle b = getIntent().getExtras();
        jenissoal = b.getString("jenis");
        // jumlah must be a numeric string of at least 1: parseInt throws on other text, and
        // nextInt in Reload throws for a bound of 0.
        jumlahsoal = Integer.parseInt(b.getString("jumlah"));

        Reload();
    }

    public void Reload(){
        // nomor starts at 0 and is raised before each question, so questions 1 to 25 are shown;
        // after the 25th answer nomor is 25 and the score is uploaded instead.
        if (nomor>24) {
            uploadnilai();
        }else{
            nomor = nomor + 1;
            bnomor.setText(String.valueOf(nomor));
            Random acak = new Random();
            // Gives an id from 1 to jumlahsoal inclusive, so for jumlahsoal 40 the range is 1..40.
            // Each draw is independent, so an id can come up more than once.
            int nomora = acak.nextInt(jumlahsoal)+1;
            // Shows the correct count so far, before the new question is answered.
            bbenar.setText(String.valueOf(jumlahbenar));
            nomoracak =  String.valueOf(nomora);
            new JSONParse().execute();
        }
    }

    public void uploadnilai() {

        // Four points per correct answer over 25 questions gives a 0 to 100 score; for example, 18
        // correct gives 72.
        nilai = jumlahbenar*4;
        String urlpenuh = "https://service.example/gojar/jsontambahhasiltessiswa.php?hp="+hp+"&jenis="+jenissoal+"&nilai="+String.valueOf(nilai)+"&nama="+nama;
        // Spaces in the name and type would break the URL, so they are turned into %20.
        urlpenuh = urlpenuh.replaceAll(" ","%20");
        try {
            URL url = new URL(urlpenuh);
            // Opening the stream sends the GET; the response is never read, so success only means
            // the connection opened without an exception.
            url.openStream();
            Toast.makeText(this, "Selesai, Nilai "+jumlahbenar+" dari "+nomor, Toast.LENGTH_LONG).show();
            finish();
        }catch(Exception e){
            Intent intent = new Intent(Tessiswasoal.this, Koneksigagal.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread, so only those two touch views.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tombolA = (Button) findViewById(R.id.tombolA);
            tombolB = (Button) findViewById(R.id.tombolB);
            tombolC = (Button) findViewById(R.id.tombolC);
            tombolD = (Button) findViewById(R.id.tombolD);
            tombolE = (Button) findViewById(R.id.tombolE);

            pDialog = new ProgressDialog(Tessiswasoal.this);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // The user can dismiss the dialog while the request is still running.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // nomoracak and jenissoal are read when the task runs, so Reload must set nomoracak
            // before calling execute().
            String alamatweb = "http://service.example/gojar/jsonsoal.php?id="+nomoracak+"&jenis="+jenissoal;
            alamatweb = alamatweb.replaceAll(" ","%20");
            JSONObject json = jParser.getJSONFromUrl(alamatweb);
            return json;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                // Only the first entry of "result" is used; an empty array or a missing key throws
                // JSONException and leads to Koneksigagal.
                user = json.getJSONArray(TAG_USER);
                JSONObject c = user.getJSONObject(0);
                final String soal = c.getString("soal");
                final String kunci = c.getString("kunci");

                ImageView gsoal = (ImageView) findViewById(R.id.gsoal);

                // soal holds an image address. A 10%-size thumbnail shows first, and both the
                // source and resized images are kept in the disk cache.
                Glide.with(Tessiswasoal.this)
                        .load(soal)
                        .thumbnail(0.1f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(gsoal);

                // Listeners are replaced on every load, so each one compares against this
                // question's kunci; calling equals on the literal also handles a null key without
                // failing.
                tombolA.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if ("A".equals(kunci)) {
                            jumlahbenar = jumlahbenar + 1;
                        }
                        Reload();
                    }
                });
                tombolB.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if ("B".equals(kunci)) {
                            jumlahbenar = jumlahbenar + 1;
                        }
                        Reload();
                    }
                });
                tombolC.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if ("C".equals(kunci)) {
                            jumlahbenar = jumlahbenar + 1;
                        }
                        Reload();
                    }
                });
                tombolD.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if ("D".equals(kunci)) {
                            jumlahbenar = jumlahbenar + 1;
                        }
                        Reload();
                    }
                });
                tombolE.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if ("E".equals(kunci)) {
                            jumlahbenar = jumlahbenar + 1;
                        }
                        Reload();
                    }
                });
            } catch (JSONException e) {
                Intent intent = new Intent(Tessiswasoal.this, Koneksigagal.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
