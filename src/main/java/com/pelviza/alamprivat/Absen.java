/*
 * Records a tutor's attendance for a student card, then lets the tutor submit an agenda and grade
 * for that student. onCreate loads the logged-in user from UserSessionManager into fields, wires
 * the buttons, and hides the scanner and the agenda card. A card code is either typed and sent
 * with babsen or returned by the scanner through onActivityResult. Both paths store the code and
 * the note in fields and run JSONParse, which fetches in the background and fills the student
 * panel on the UI thread. Only after that succeeds does the agenda card appear; its tagenda
 * handler reuses the student name stored from that response.
 */
package com.pelviza.alamprivat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.vividcode.android.zxing.CaptureActivity;
import info.vividcode.android.zxing.CaptureActivityIntents;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Absen extends AppCompatActivity {

    TextView tvScanResult;
    Button btScan,babsen,tnanti,tagenda;

    UserSessionManager session;

    EditText bkodebar,eagenda,enilai,emapel,eagendaabsen;

    /**
     * Card code for the current request; it is set just before each JSONParse run and read by both
     * doInBackground and onPostExecute, so it must be assigned first.
     */
    String kodebar="";
    String hppemilik = "";
    String namabimbel = "";
    String hp = "";
    String nama = "";
    String email = "";
    String jenis = "";
    String kelas  = "";
    String alamat = "";
    String idbase = "";
    String foto = "";
    String status = "1";

    /**
     * Filled from the attendance response and later sent as namasiswa in the grade request, so the
     * agenda form depends on a successful lookup.
     */
    String namasiswa = "";
    String ketbayar = "";
    /**
     * Set from the response's mapel, then replaced by the emapel text when tagenda is pressed.
     */
    String mapel = "";

    TextView bjudulabsen,bkodekartu,bnamasiswa,bketbayar,bketseting;

    LinearLayout kketsiswa;

    CardView kagenda;

    /**
     * Holds the grade-request address built in the tagenda handler; doInBackground builds its own
     * local url instead.
     */
    String url ="";

    /**
     * Note text from eagendaabsen, captured with each attendance request and sent as ket.
     */
    String ket ="";


    private static final String TAG_USER = "result";
    /**
     * Result array of the most recent response, reused by both the attendance request and the
     * grade request.
     */
    JSONArray user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absen);
        // permitAll lifts the main-thread network check, which the tagenda handler needs because
        // it calls getJSONFromUrl directly on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        session = new UserSessionManager(getApplicationContext());


        // This local map shadows the user JSONArray field; a missing key leaves its String field
        // null, and encodeQuery would then send the text "null".
        HashMap<String, String> user = session.getUserDetails();

        hppemilik = user.get("hppemilik");
        namabimbel = user.get("namabimbel");
        hp = user.get("hp");
        nama = user.get("nama");
        email = user.get("email");
        jenis = user.get("jenis");
        kelas  = user.get("kelas");
        alamat = user.get("alamat");
        idbase = user.get("idbase");
        foto = user.get("foto");
        status = user.get("status");


        tvScanResult = (TextView) findViewById(R.id.tv_scanresult);

        bjudulabsen = (TextView)findViewById(R.id.bjudulabsen);
        bkodekartu = (TextView)findViewById(R.id.bkodekartu);
        bnamasiswa = (TextView)findViewById(R.id.bnamasiswa);
        bketbayar = (TextView)findViewById(R.id.bketbayar);
        bketseting = (TextView)findViewById(R.id.bketsetting);

        bkodebar = (EditText)findViewById(R.id.kodebar);

        btScan = (Button) findViewById(R.id.bt_scan);
        babsen = (Button)findViewById(R.id.babsen);

        // Hidden by default; the status check at the end of onCreate is the only place that shows
        // it.
        btScan.setVisibility(View.GONE);

        kagenda = (CardView)findViewById(R.id.kagenda);
        eagenda = (EditText)findViewById(R.id.eagenda);
        enilai = (EditText)findViewById(R.id.enilai);
        tnanti = (Button)findViewById(R.id.tnanti);
        tagenda = (Button)findViewById(R.id.tagenda);

        // The agenda card stays hidden until onPostExecute has shown a student.
        kagenda.setVisibility(View.GONE);

        emapel= (EditText)findViewById(R.id.emapel);

        eagendaabsen = (EditText)findViewById(R.id.eagendaabsen);

        kketsiswa = (LinearLayout)findViewById(R.id.kketsiswa);
        kketsiswa.setVisibility(View.GONE);

        bjudulabsen.setText(namabimbel);

        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Absen.this, CaptureActivity.class);
                CaptureActivityIntents.setPromptMessage(intent, "Barcode scanning...");
                // Request code 0 is the one onActivityResult checks, so both places must change
                // together.
                startActivityForResult(intent, 0);
            }
        });

        babsen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kodebar = bkodebar.getText().toString();
                ket  = eagendaabsen.getText().toString();
                // An AsyncTask instance can execute only once, so each click needs a fresh
                // JSONParse.
                new JSONParse().execute();
            }
        });

        tnanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // the barcode scanner is only offered to status "2"
        if(status.equals("2")){

            btScan.setVisibility(View.VISIBLE);

        }



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && intent != null) {
                // SCAN_RESULT carries the decoded barcode text; the request is sent at once,
                // without pressing babsen.
                kodebar = intent.getStringExtra("SCAN_RESULT");
                bkodebar.setText(kodebar);
                ket  = eagendaabsen.getText().toString();
                new JSONParse().execute();
            }else if(resultCode == RESULT_CANCELED) {
                // Cancel writes the message into the code field; any other result code is ignored.
                bkodebar.setText("Scanning Gagal, mohon coba lagi.");
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Percent-encodes one query value as UTF-8. URLEncoder writes a space as "+", which is then
     * rewritten to "%20"; a literal plus is already "%2B" and is left untouched. For example, "a
     * b&c" becomes "a+b%26c" and then "a%20b%26c". A null argument becomes the text "null", and
     * since UTF-8 is always supported, the catch only wraps the checked exception.
     */
    private static String encodeQuery(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * onPreExecute shows a progress dialog, doInBackground performs the GET off the UI thread, and
     * onPostExecute dismisses the dialog and updates the views on the UI thread.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Absen.this);
            pDialog.setMessage("Sedang Proses ...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setIndeterminate(false);
            // Dismissing the dialog with back does not stop the request; onPostExecute still runs
            // when it finishes.
            pDialog.setCancelable(true);
            pDialog.show();


        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();

            // Builds the attendance query from kodebar, the tutor's nama, hppemilik and ket, each
            // passed through encodeQuery.
            String url = "https://server.example/app/jsonabsenkodebartutorket.php?kodebar="+encodeQuery(kodebar)+"&namatutor="+encodeQuery(nama)+"&hppemilik="+encodeQuery(hppemilik)+"&ket="+encodeQuery(ket)+"";
            // spaces in the query are percent-encoded
            url = url.replaceAll(" ", "%20");

            JSONObject json = jsonParser.getJSONFromUrl(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                // Only element 0 of result is read. An empty array or a missing key throws
                // JSONException, which leads to Koneksigagal.
                user = json.getJSONArray(TAG_USER);
                JSONObject t =user.getJSONObject(0);
                namasiswa  = t.getString("namasiswa");
                ketbayar = t.getString("ketbayar");
                mapel = t.getString("mapel");
                bketseting.setVisibility(View.GONE);
                kketsiswa.setVisibility(View.VISIBLE);

                // Clears the input for the next card while bkodekartu keeps the code that was just
                // accepted.
                bkodebar.setText("");

                bkodekartu.setText(kodebar);
                bnamasiswa.setText(namasiswa);
                bketbayar.setText(ketbayar);

                kagenda.setVisibility(View.VISIBLE);

                btScan.setVisibility(View.GONE);

                // Registered anew on each successful lookup, replacing any earlier listener, so it
                // always sends the latest namasiswa.
                tagenda.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String geagenda = eagenda.getText().toString();
                        String genilai = enilai.getText().toString();
                        mapel  = emapel.getText().toString();



                                url = "https://server.example/app/jsontambahnilai.php?hppemilik=" + encodeQuery(hppemilik) + "&namatentor=" + encodeQuery(nama) + "&namasiswa=" + encodeQuery(namasiswa) + "&nilai=" + encodeQuery(genilai) + "&mapel=" + encodeQuery(mapel) + "&agenda=" + encodeQuery(geagenda) + "";
                                url = url.replaceAll(" ", "%20");
                                JSONParser jsonParser = new JSONParser();
                                // This request runs on the UI thread inside the click handler,
                                // which the StrictMode policy from onCreate permits.
                                JSONObject json = jsonParser.getJSONFromUrl(url);
                                try {
                                    user = json.getJSONArray(TAG_USER);
                                    JSONObject c =user.getJSONObject(0);

                                    String hasil = c.getString("hasil");

                                    // Only hasil equal to "benar" counts as success; any other
                                    // value shows the retry toast.
                                    if(hasil.equals("benar")){
                                        Toast.makeText(Absen.this,"Berhasil",Toast.LENGTH_LONG).show();
                                        // finish() does not return, so control still reaches the
                                        // restart below.
                                        finish();
                                    }else{
                                        Toast.makeText(Absen.this,"Gagal Mohon Ulangi Sekali Lagi",Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    // A missing result or hasil key opens Koneksigagal; CLEAR_TOP
                                    // removes the activities above an existing instance of it.
                                    Intent i = new Intent(getApplicationContext(),Koneksigagal.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                    // Returning skips the restart below.
                                    return;
                                }
                                // Reached after either toast: a new Absen opens and this one
                                // finishes, so the form comes back empty for the next card.
                                Intent mInHome = new Intent(Absen.this, Absen.class);
                                startActivity(mInHome);
                                finish();


                    }
                });


            } catch (JSONException e) {
                // A malformed attendance response replaces this screen with Koneksigagal.
                Intent i = new Intent(getApplicationContext(),Koneksigagal.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }
    }

}
