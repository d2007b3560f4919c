/*
 * Shows one student's result from the server. onCreate reads the student name passed under "nama"
 * and the owner phone from the session, binds the card and text views, then starts JSONParse. The
 * task shows a progress dialog and runs the request on a background thread. Back on the UI thread
 * it either shows the "not yet" card or fills every text view; a parse error opens Koneksigagal
 * and closes this screen. The views must be bound before the task starts, because onPostExecute
 * writes to them.
 */
package com.pelviza.alamprivat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hasilpls extends AppCompatActivity {

    /**
     * Key of the response array; only its first element is read.
     */
    private static final String TAG_USER = "result";
    UserSessionManager session;
    String hppl = "";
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
    /**
     * The "1" default is replaced in onCreate by whatever the session returns for "status".
     */
    String status = "1";
    JSONArray user = null;

    TextView bnama,biq,beq,botakkanan,botakkiri,bbedaotak,bdominan,bketotak,btipebelajar,
            bcarabelajar,bkelebihan,bkelemahan,bket;
    CardView kbelum,khasil;
    String namapls="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasilpls);

        // The launching intent must carry extras, as Hasilplsdaftar does; if there are none,
        // getExtras returns null and this line throws.
        namapls = getIntent().getExtras().getString("nama");

        // Session class instance
        session = new UserSessionManager(getApplicationContext());


        // This local map hides the JSONArray field of the same name. Of its values, only hppemilik
        // is used by the request here.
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

        khasil = (CardView) findViewById(R.id.khasil);
        kbelum = (CardView) findViewById(R.id.kbelum);
        khasil = (CardView) findViewById(R.id.khasil);
        bnama = (TextView) findViewById(R.id.bnama);
        biq = (TextView) findViewById(R.id.biq);
        beq = (TextView) findViewById(R.id.beq);
        botakkanan = (TextView) findViewById(R.id.botakkanan);
        botakkiri = (TextView) findViewById(R.id.botakkiri);
        bbedaotak = (TextView) findViewById(R.id.bbedaotak);
        bdominan = (TextView) findViewById(R.id.bdominan);
        bketotak = (TextView) findViewById(R.id.bketotak);
        btipebelajar = (TextView) findViewById(R.id.btipebelajar);
        bcarabelajar = (TextView) findViewById(R.id.bcarabelajar);
        bkelebihan = (TextView) findViewById(R.id.bkelebihan);
        bkelemahan = (TextView) findViewById(R.id.bkelemahan);
        bket = (TextView) findViewById(R.id.bketerangan);

        // Runs last, so that all views are assigned before onPostExecute touches them.
        new JSONParse().execute();
    }

    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Hasilpls.this);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // Back can dismiss the dialog, but this does not cancel the task, which still runs
            // onPostExecute.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();

            // Both values pass through Uri.encode, and String.valueOf turns a null into the text
            // "null" instead of throwing.
            String urlbayar = "http://alamprivat.example/app/jsonhasilpls.php?hppemilik="+Uri.encode(String.valueOf(hppemilik))+"&nama="+Uri.encode(String.valueOf(namapls));

            urlbayar = urlbayar.replaceAll(" ", "%20");

            // Getting JSON from URL
            JSONObject json = jParser.getJSONFromUrl(urlbayar);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Dismissed before parsing, so the dialog closes on both the success path and the
            // error path.
            pDialog.dismiss();
            try {
                // Getting JSON Array
                user = json.getJSONArray(TAG_USER);
                // A missing "result" key, an empty array or a non-object element throws
                // JSONException here and goes to the catch block.
                JSONObject c = user.getJSONObject(0);

                // Storing  JSON item in a Variable
                String namaHasil = c.getString("nama");


                // The server marks "no result yet" by sending "1" as the name. For example,
                // {"result":[{"nama":"1"}]} hides khasil and shows kbelum. Otherwise both cards
                // keep the visibility set by the layout.
                if (namaHasil.equals("1")) {
                    khasil.setVisibility(View.GONE);
                    kbelum.setVisibility(View.VISIBLE);
                }else {
                    // Each key must be present. If one is missing partway, the fields already set
                    // stay filled, then the catch block leaves the screen.
                    bnama.setText(c.getString("nama"));
                    biq.setText(c.getString("iq"));
                    beq.setText(c.getString("eq"));
                    botakkanan.setText(c.getString("otakkanan"));
                    botakkiri.setText(c.getString("otakkiri"));
                    bbedaotak.setText(c.getString("bedaotak"));
                    bdominan.setText(c.getString("dominan"));
                    bketotak.setText(c.getString("ketotak"));
                    btipebelajar.setText(c.getString("tipebelajar"));
                    bcarabelajar.setText(c.getString("carabelajar"));
                    bkelebihan.setText(c.getString("kelebihan"));
                    bkelemahan.setText(c.getString("kelemahan"));
                    bket.setText(c.getString("keterangan"));
                }



            } catch (JSONException e) {
                // finish() removes this screen, so Back from Koneksigagal does not return to an
                // empty result.
                Intent i = new Intent(Hasilpls.this, Koneksigagal.class);
                startActivity(i);
                finish();
            }

        }
    }


}
