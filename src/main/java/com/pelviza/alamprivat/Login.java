/*
 * Runs a login screen that checks a typed phone number against a server, shows the reply and, on
 * confirmation, stores a session and opens a menu. Tapping the sync button copies the number into
 * hp and starts a JSONParse task, which fetches the reply off the main thread. onPostExecute then
 * fills the shared fields and wires the yes and no buttons. The yes handler later reads those same
 * fields. Because of this, a confirmation always uses the values from the most recent successful
 * reply.
 */
package com.pelviza.alamprivat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    LinearLayout khasil;
    LinearLayout tkhp;
    Button tsingkron;
    Button btidak;
    Button biya;
    TextView tjuduljadwal;
    TextView bhasil;
    TextView bnamahasil;
    EditText thpsiswa;
    UserSessionManager session;
    JSONArray user = null;
    /**
     * These fields are passed as a group to createUserLoginSession. Only ket, jenis, nama,
     * hppemilik and namabimbel come from the reply; email, kelas, alamat, idbase and foto keep
     * their initial values.
     */
    String ket = "";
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
     * Passed as the last argument of createUserLoginSession when the user confirms.
     */
    String status="1";
    private static final String TAG_USER = "result";

    /**
     * Holds the status from the reply; only "2" reveals and wires the confirm button.
     */
    String statusjson= "";


    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // permitAll lifts every StrictMode thread check for the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        tjuduljadwal = (TextView) findViewById(R.id.bjuduljadwal);
        bhasil = (TextView) findViewById(R.id.bhasil);
        bnamahasil = (TextView) findViewById(R.id.bnamahasil);
        tkhp = (LinearLayout) findViewById(R.id.khp);
        khasil = (LinearLayout) findViewById(R.id.khasil);
        thpsiswa = (EditText) findViewById(R.id.bhpsiswa);
        tsingkron = (Button) findViewById(R.id.bsingkron);
        btidak = (Button) findViewById(R.id.btidak);
        biya = (Button) findViewById(R.id.biya);

        // Both panels start hidden, and isihp then shows the phone-entry panel.
        tkhp.setVisibility(View.GONE);
        khasil.setVisibility(View.GONE);

        isihp();
    }

    /**
     * Shows the phone-entry panel and wires the sync button. Each tap reads the field into hp
     * before starting a fresh task, so doInBackground uses that tap's number. A new JSONParse is
     * needed each time because an AsyncTask instance can run only once.
     */
    public void isihp (){
        tkhp.setVisibility(View.VISIBLE);
        khasil.setVisibility(View.GONE);
        tjuduljadwal.setText("LOGIN");
        thpsiswa = (EditText) findViewById(R.id.bhpsiswa);
        tsingkron.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hp = thpsiswa.getText().toString();
                new JSONParse().execute();
            }
        });
    }

    /**
     * Back always goes to Menuutama with CLEAR_TOP and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent a = new Intent(getApplicationContext(), Menuutama.class);
        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        finish();
        super.onBackPressed();
    }


    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            tjuduljadwal = (TextView) findViewById(R.id.bjuduljadwal);
            bhasil = (TextView) findViewById(R.id.bhasil);
            bnamahasil = (TextView) findViewById(R.id.bnamahasil);
            tkhp = (LinearLayout) findViewById(R.id.khp);
            khasil = (LinearLayout) findViewById(R.id.khasil);
            thpsiswa = (EditText) findViewById(R.id.bhpsiswa);
            tsingkron = (Button) findViewById(R.id.bsingkron);
            btidak = (Button) findViewById(R.id.btidak);
            biya = (Button) findViewById(R.id.biya);
            // Hidden at the start of every lookup, so it reappears only when this reply has status
            // "2".
            biya.setVisibility(View.GONE);

            pDialog = new ProgressDialog(Login.this);
            pDialog.setMessage("Ceking Data ...");
            pDialog.setIndeterminate(false);
            // The dialog is cancelable, so the user can dismiss the spinner while the request is
            // still running.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // the typed number is encoded so it cannot add its own query parameters
            JSONObject json = jParser.getJSONFromUrl("http://tutoring.example/app/jsonceknomor.php?hp="+Uri.encode(hp)+"&idbase="+idbase);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Dismissed before parsing, so the dialog closes on both the success path and the
            // error path.
            pDialog.dismiss();
            try {
                // Only the first object of the "result" array is read. A missing key or a
                // non-string value throws JSONException, which sends the user to Koneksigagal.
                user = json.getJSONArray(TAG_USER);
                JSONObject c = user.getJSONObject(0);
                statusjson =c.getString("status");
                ket =c.getString("ket");
                jenis =c.getString("jenis");
                nama =c.getString("nama");
                hppemilik =c.getString("hppemilik");
                namabimbel =c.getString("namabimbel");
                bhasil.setText(ket);
                bnamahasil.setText(nama);

                if (statusjson.equals("2")) {
                    biya.setVisibility(View.VISIBLE);
                    // The session manager is created here and held in a field, because the click
                    // handler uses it later.
                    session = new UserSessionManager(getApplicationContext());
                    biya.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UserFunctions userFunctions = new UserFunctions();
                            try{
                                DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                                // The session is written first, then logoutUser runs, then the
                                // local user row is added. If any of these steps throws, the catch
                                // below opens Koneksigagal instead of a menu.
                                session.createUserLoginSession(hppemilik, namabimbel, hp, nama, email, jenis, kelas, alamat, idbase, foto, status);
                                userFunctions.logoutUser(getApplicationContext());
                                db.addUser(nama, email, "");
                                // Routing depends on jenis: "admin" opens Menuadmin and finishes
                                // this screen, "tentor" opens Menututor, and any other value opens
                                // Menubimbel. The last two leave Login on the back stack.
                                if (jenis.equals("admin")){
                                    Intent a = new Intent(Login.this, Menuadmin.class);
                                    startActivity(a);
                                    finish();
                                }else if(jenis.equals("tentor")) {
                                    Intent a = new Intent(Login.this, Menututor.class);
                                    startActivity(a);
                                }else{
                                    Intent a = new Intent(Login.this, Menubimbel.class);
                                    startActivity(a);
                                }
                            }catch (Exception e) {
                                Intent a = new Intent(getApplicationContext(), Koneksigagal.class);
                                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(a);
                                finish();
                            }
                        }
                    });
                }

                // "No" restarts Login with CLEAR_TOP, which drops this reply and returns to phone
                // entry.
                btidak.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent a = new Intent(getApplicationContext(),Login.class);
                        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(a);
                        finish();
                    }
                });

                // The panels swap only after every key has parsed, so a failed reply never shows
                // the result panel.
                tkhp.setVisibility(View.GONE);
                khasil.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Intent a = new Intent(getApplicationContext(), Koneksigagal.class);
                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();
            }
        }
    }
}
