/*
 * Looks up a student card for the logged-in user's hppemilik and shows the student's name and
 * payment note. onCreate loads the session fields and wires the buttons. A code typed and sent
 * with babsen, or returned by the scanner to onActivityResult, is stored in kodebar, and JSONParse
 * is started. JSONParse fetches in the background, then on the UI thread it fills the student
 * panel from the first result entry, or opens Koneksigagal on a malformed response. The query
 * carries only kodebar and hppemilik.
 */
package com.pelviza.alamprivat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.vividcode.android.zxing.CaptureActivity;
import info.vividcode.android.zxing.CaptureActivityIntents;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Absenadmin extends AppCompatActivity {

    TextView tvScanResult;
    Button btScan,babsen;

    UserSessionManager session;

    EditText bkodebar;

    /**
     * Set before every JSONParse run; both doInBackground and onPostExecute read it.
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

    TextView bjudulabsen,bkodekartu,bnamasiswa,bketbayar,bketseting;

    LinearLayout kketsiswa;


    private static final String TAG_USER = "result";
    /**
     * Result array of the latest response.
     */
    JSONArray user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the activity_absen layout with Absen, so the same view IDs are looked up.
        setContentView(R.layout.activity_absen);

        session = new UserSessionManager(getApplicationContext());


        // This local map shadows the user JSONArray field; a missing key leaves the matching field
        // null, which encodeQuery sends as "null".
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

        kketsiswa = (LinearLayout)findViewById(R.id.kketsiswa);
        // The student panel stays hidden until a lookup succeeds.
        kketsiswa.setVisibility(View.GONE);

        bjudulabsen.setText("Absensi " +namabimbel);



        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Absenadmin.this, CaptureActivity.class);
                CaptureActivityIntents.setPromptMessage(intent, "Barcode scanning...");
                // Request code 0 must match the check in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        babsen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kodebar = bkodebar.getText().toString();
                // An AsyncTask runs only once, so each click needs a new JSONParse.
                new JSONParse().execute();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && intent != null) {
                // SCAN_RESULT holds the decoded text; it is shown in the field and sent at once,
                // without pressing babsen.
                kodebar = intent.getStringExtra("SCAN_RESULT");
                bkodebar.setText(kodebar);
                new JSONParse().execute();
            }else if(resultCode == RESULT_CANCELED) {
                // Cancel writes the message into the code field; any other result code is ignored.
                bkodebar.setText("Scanning Gagal, mohon coba lagi.");
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Encodes one value as UTF-8 and rewrites URLEncoder's "+" for a space as "%20". For example,
     * "x y" becomes "x+y" and then "x%20y", while a literal plus stays "%2B". A null value becomes
     * "null".
     */
    private static String encodeQuery(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * onPreExecute shows a progress dialog, doInBackground does the GET off the UI thread, and
     * onPostExecute dismisses the dialog and updates the views on the UI thread.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Absenadmin.this);
            pDialog.setMessage("Sedang Proses ...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setIndeterminate(false);
            // Dismissing the dialog with back does not stop the request; onPostExecute still runs.
            pDialog.setCancelable(true);
            pDialog.show();


        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();

            // Unlike Absen, this query sends no tutor name and no note, only the card code and
            // hppemilik.
            String url = "http://server.example/appadmin/jsonabsenkodebar.php?kodebar="+encodeQuery(kodebar)+"&hppemilik="+encodeQuery(hppemilik)+"";
            // spaces in the query are percent-encoded
            url = url.replaceAll(" ", "%20");

            JSONObject json = jsonParser.getJSONFromUrl(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                // Only element 0 of result is read; an empty array or a missing key throws
                // JSONException.
                user = json.getJSONArray(TAG_USER);
                JSONObject t =user.getJSONObject(0);
                String namasiswa  = t.getString("namasiswa");
                String ketbayar = t.getString("ketbayar");
                bketseting.setVisibility(View.GONE);
                kketsiswa.setVisibility(View.VISIBLE);

                // Clears the input for the next card while bkodekartu keeps the accepted code.
                bkodebar.setText("");

                bkodekartu.setText(kodebar);
                bnamasiswa.setText(namasiswa);
                bketbayar.setText(ketbayar);




            } catch (JSONException e) {
                // A malformed response replaces this screen with Koneksigagal; CLEAR_TOP drops the
                // activities above an existing instance of it.
                Intent i = new Intent(getApplicationContext(),Koneksigagal.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }
    }

}
