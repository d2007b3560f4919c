/*
 * Shows a message for one schedule entry and lets the user send it through WhatsApp to up to two
 * students and a tutor. onCreate reads the schedule id from the launching intent and the owner
 * details from UserSessionManager, binds the views, then starts JSONParse. JSONParse fetches the
 * schedule record on a background thread. On the UI thread it fills the message box, hides buttons
 * whose phone number is too short, and attaches the click handlers. The handlers read phone fields
 * that the parse sets, so they only act once it has finished; a JSON error opens Koneksigagal and
 * closes this screen.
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
import android.widget.EditText;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jadwalwa extends AppCompatActivity {

    Button twasiswaa,twasiswab,twainfo,twainfob,twatutor;
    UserSessionManager session;
    EditText epesan;
    /**
     * Key of the JSON array in the server response; only the first element of that array is read.
     */
    private static final String TAG_USER = "result";
    JSONArray user = null;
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
     * The "1" is replaced in onCreate by the session value, which is null if the session map has
     * no "status" key.
     */
    String status = "1";
    /**
     * The schedule id comes from the intent; the remaining fields are set from the server record
     * in onPostExecute and are read later by the click listeners.
     */
    String idjadwal = "";
    String statusjadwal = "";
    String hpsiswaa = "";
    String hpsiswab = "";
    String hptutor = "";
    String pesan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwalwa);

        // This screen expects to be started with an "idjadwal" extra, which selects the schedule
        // record requested below.
        Bundle data = getIntent().getExtras();
        idjadwal = data.getString("idjadwal");

        // Session class instance
        session = new UserSessionManager(getApplicationContext());

        // get user data from session
        HashMap<String, String> user = session.getUserDetails();

        // HashMap.get returns null for any key the session did not store, so these fields can be
        // null.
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

        epesan = (EditText) findViewById(R.id.epesan);

        twasiswaa = (Button) findViewById(R.id.twasiswaa);
        twasiswab = (Button) findViewById(R.id.twasiswab);
        twatutor = (Button) findViewById(R.id.twatutor);

        twainfo = (Button) findViewById(R.id.twainfo);
        twainfob = (Button) findViewById(R.id.twainfob);

        // Started last, so every view field is already bound when onPostExecute uses it.
        new JSONParse().execute();

    }

    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Jadwalwa.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            // Back dismisses only the dialog; nothing here cancels the background fetch, so
            // onPostExecute still runs.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // Runs off the UI thread; both values go into the query string as they are, and the
            // result is passed to onPostExecute.
            JSONObject json = jParser.getJSONFromUrl("http://tutoring.example/appadmin/jsonjadwalwa.php?idjadwal=" + idjadwal+"&hppemilik="+hppemilik);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            // Dismissed before parsing, so the dialog also closes when the catch branch leaves the
            // screen.
            pDialog.dismiss();
            try {

                // Getting JSON Array from the response
                user = json.getJSONArray(TAG_USER);
                // An empty "result" array, or a missing key below, throws JSONException and ends
                // in the catch branch.
                JSONObject c = user.getJSONObject(0);

                statusjadwal = c.getString("status");
                hpsiswaa = c.getString("hpsiswaa");
                hpsiswab = c.getString("hpsiswab");
                hptutor = c.getString("hptutor");
                pesan = c.getString("pesan");

                // A number shorter than 8 characters counts as absent, so that person's send
                // button is hidden, along with the info button for students.
                if (hpsiswaa.length() < 8) {twasiswaa.setVisibility(View.GONE);twainfo.setVisibility(View.GONE);}
                if (hpsiswab.length() < 8) {twasiswab.setVisibility(View.GONE);twainfob.setVisibility(View.GONE);}
                if (hptutor.length() < 8) {twatutor.setVisibility(View.GONE);}

                // Prefills an editable message from the bimbel name, the server's text and a fixed
                // confirmation request; the user can change it before sending.
                epesan.setText("Info "+namabimbel+", "+pesan+"\nMohon Konfirmasi Kehadiran  \uD83D\uDE4F");

                //SISWA 1
                twasiswaa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The box is read at click time, so the user's edits are what gets sent.
                        String enpesan = epesan.getText().toString();
                        if ((hpsiswaa.length() > 4) && (enpesan.length() > 0)) {
                            // Replaces the first character with "62": for example, "0811111111"
                            // becomes "62811111111".
                            String hpval = "62"+hpsiswaa.substring(1);
                            String url = "https://api.whatsapp.com/send?phone="+ hpval +"&text=" + enpesan;
                            // replaceAll takes a regex, but a single space matches literally; only
                            // spaces become %20, and other characters stay as typed.
                            url=url.replaceAll(" ", "%20");
                            // ACTION_VIEW on this https link lets the system open it in whichever
                            // installed app handles it.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    }
                });

                //SISWA 2
                twasiswab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same steps as the first student's handler, using the second student's
                        // number.
                        String enpesan = epesan.getText().toString();
                        if ((hpsiswab.length() > 4) && (enpesan.length() > 0)) {
                            String hpval = "62"+hpsiswab.substring(1);
                            String url = "https://api.whatsapp.com/send?phone="+ hpval +"&text=" + enpesan;
                            url=url.replaceAll(" ", "%20");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    }
                });

                //TUTOR
                twatutor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same steps as the student handlers, using the tutor number.
                        String enpesan = epesan.getText().toString();
                        if ((hptutor.length() > 4) && (enpesan.length() > 0)) {
                            String hpval = "62"+hptutor.substring(1);
                            String url = "https://api.whatsapp.com/send?phone="+ hpval +"&text=" + enpesan;
                            url=url.replaceAll(" ", "%20");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    }
                });

                //INFO
                twainfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a fixed install invitation instead of the edited text, so only the
                        // phone length is checked.
                        if ((hpsiswaa.length() > 4) ) {
                            String hpval = "62"+hpsiswaa.substring(1);
                            String enpesan = "Info Bimbel yang biasanya dalam bentuk SMS akan Kami alihkan ke Aplikasi dot Info. Mohon Install melalui Link berikut https://play.google.com/store/apps/details?id=com.example.dotinfo\n\n Abaikan Pesan ini apabila telah menginstall";
                            String url = "https://api.whatsapp.com/send?phone="+ hpval +"&text=" + enpesan;
                            url=url.replaceAll(" ", "%20");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    }
                });

                // Counterpart of the handler above, for the second student's number.
                twainfob.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((hpsiswab.length() > 4) ) {
                            String hpval = "62"+hpsiswab.substring(1);
                            String enpesan = "Info Bimbel yang biasanya dalam bentuk SMS akan Kami alihkan ke Aplikasi dot Info. Mohon Install melalui Link berikut https://play.google.com/store/apps/details?id=com.example.dotinfo\n\n Abaikan Pesan ini apabila telah menginstall";
                            String url = "https://api.whatsapp.com/send?phone="+ hpval +"&text=" + enpesan;
                            url=url.replaceAll(" ", "%20");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    }
                });



            } catch (JSONException e) {
                // Any JSON failure sends the user to Koneksigagal, and finish() removes this
                // screen from the back stack.
                Intent main = new Intent(Jadwalwa.this, Koneksigagal.class);
                startActivity(main);
                finish();
            }
        }
    }
}
