/*
 * Loads one question, chosen by the idsoal extra, as JSON on a background task, then shows its
 * image and checks a chosen letter against the key it returned. onCreate starts JSONParse right
 * after setContentView. Its onPreExecute looks up the views and shows a progress dialog,
 * doInBackground fetches the JSON, and onPostExecute reads the first entry of the result array and
 * wires the five letter buttons and the video button. The task is kept in muat so onDestroy can
 * cancel it, and a JSONException while reading the reply sends the user to Koneksigagal.
 */
package com.pelviza.alamprivat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bimbelvideo extends AppCompatActivity {

    // Session Manager Class
    UserSessionManager session;
    Button tombolA;
    Button tombolB;
    Button tombolC;
    Button tombolD;
    Button tombolE;
    Button tbahas;
    TextView tjawab;
    LinearLayout tjawaban;
    HorizontalScrollView ttombol;
    JSONArray user = null;
    // key of the JSON array in the response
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

    String videoa = "";
    /**
     * Holds the running load so onDestroy can cancel it.
     */
    AsyncTask<String, String, JSONObject> muat;

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bimbelvideo);
        // execute() runs onPreExecute on this thread before returning, so the view lookups and the
        // dialog happen before the lines below. Only the fetch itself runs in the background.
        muat = new JSONParse().execute();

        tombolA = (Button) findViewById(R.id.tombolA);
        tombolB = (Button) findViewById(R.id.tombolB);
        tombolC = (Button) findViewById(R.id.tombolC);
        tombolD = (Button) findViewById(R.id.tombolD);
        tombolE = (Button) findViewById(R.id.tombolE);

        // session class instance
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

    }

    /**
     * In this AsyncTask, onPreExecute and onPostExecute run on the main thread and doInBackground
     * runs on a worker thread. The JSONObject that doInBackground returns is handed to
     * onPostExecute.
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
            tbahas = (Button) findViewById(R.id.bbahas);
            tjawab = (TextView) findViewById(R.id.bjawab);
            tjawaban = (LinearLayout) findViewById(R.id.bjawaban);
            // The result panel stays hidden until a letter is chosen.
            tjawaban.setVisibility(View.GONE);
            ttombol = (HorizontalScrollView) findViewById(R.id.btombol);

            pDialog = new ProgressDialog(Bimbelvideo.this);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // Because the dialog is cancelable, the back key dismisses it, but the task keeps
            // running and onPostExecute still fills the screen.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();

            // The Intent is read from the worker thread. idsoal is appended to the URL with spaces
            // replaced by %20, so "12 a" gives id=12%20a.
            Bundle extras = getIntent().getExtras();
            String idsoal = extras.getString("idsoal");

            String URLA = "http://lessons.example/gojar/jsonsoalbaru.php?id=" + idsoal;
            URLA = URLA.replaceAll(" ", "%20");

            // Getting JSON from URL
            JSONObject json = jParser.getJSONFromUrl(URLA);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog is closed first, so it is gone on both the success path and the
            // JSONException path.
            pDialog.dismiss();
            try {
                // Getting JSON Array from URL
                user = json.getJSONArray(TAG_USER);

                // Only the first entry is used. An empty result array makes getJSONObject(0) throw
                // JSONException, which leads to Koneksigagal.
                JSONObject c = user.getJSONObject(0);

                // The values are discarded, but getString throws JSONException when judul or ket
                // is missing, so both keys must be present.
                c.getString("judul");
                c.getString("ket");
                String soal = c.getString("soal");
                String kunci = c.getString("kunci");
                // This local videoa hides the field of the same name. The listeners below capture
                // the locals kunci and videoa, which Java requires to be effectively final.
                String videoa = c.getString("video");

                //gambar
                Glide.with(Bimbelvideo.this).load(soal).thumbnail(0.1f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) findViewById(R.id.gsoal));

                // Listeners are attached only after the reply arrives, so taps on the buttons
                // before then do nothing.
                tombolA.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // This is a null-safe, case-sensitive comparison: a match shows "Anda
                        // Benar" and anything else shows "Masih Salah", after which the button
                        // strip is hidden.
                        if ("A".equals(kunci)) {
                            tjawab.setText("Anda Benar");
                        } else {
                            tjawab.setText("Masih Salah");
                        }
                        tjawaban.setVisibility(View.VISIBLE);
                        ttombol.setVisibility(View.GONE);
                    }
                });

                tombolB.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if ("B".equals(kunci)) {
                            tjawab.setText("Anda Benar");
                        } else {
                            tjawab.setText("Masih Salah");
                        }
                        tjawaban.setVisibility(View.VISIBLE);
                        ttombol.setVisibility(View.GONE);
                    }
                });

                tombolC.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if ("C".equals(kunci)) {
                            tjawab.setText("Anda Benar");
                        } else {
                            tjawab.setText("Masih Salah");
                        }
                        tjawaban.setVisibility(View.VISIBLE);
                        ttombol.setVisibility(View.GONE);
                    }
                });

                tombolD.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if ("D".equals(kunci)) {
                            tjawab.setText("Anda Benar");
                        } else {
                            tjawab.setText("Masih Salah");
                        }
                        tjawaban.setVisibility(View.VISIBLE);
                        ttombol.setVisibility(View.GONE);
                    }
                });

                tombolE.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if ("E".equals(kunci)) {
                            tjawab.setText("Anda Benar");
                        } else {
                            tjawab.setText("Masih Salah");
                        }
                        tjawaban.setVisibility(View.VISIBLE);
                        ttombol.setVisibility(View.GONE);
                    }
                });

                tbahas.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        ttombol.setVisibility(View.GONE);

                        Uri uri = Uri.parse("https://youtu.be/" + videoa);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });

            } catch (JSONException e) {
                // Unlike Belajarjenis, no CLEAR_TOP flag is set.
                Intent movetolog = new Intent(Bimbelvideo.this, Koneksigagal.class);
                startActivity(movetolog);
                finish();
            }
        }
    }

    /**
     * cancel(true) also interrupts the worker thread, and a cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so the listeners and the Glide load are never set up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running must not touch this screen once it is gone.
        muat.cancel(true);
    }

}
