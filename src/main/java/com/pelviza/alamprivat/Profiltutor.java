/*
 * Shows one tutor, named by the launching intent's "namatutor" extra, in five views switched by a
 * bottom navigation bar that toggles which of the profile scroll view, the list card, the small
 * picker card and the floating button are visible. The profile is fetched as JSON on a background
 * AsyncTask whose result fills the text views and wires call, SMS and chat buttons. The four list
 * views each download an XML document synchronously, turn every <song> element into a four-key map
 * and bind the maps to the shared ListView. Every request carries namatutor and the session's
 * hppemilik, which onCreate must load before any fetch runs. Choosing a row in the small picker
 * stores it with a GET request and then reloads the list with the floating button.
 */
package com.pelviza.alamprivat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * namatutor and hppemilik are read by every request builder, so onCreate must set both before any
 * fetch or navigation runs.
 */
public class Profiltutor extends AppCompatActivity {
    /**
     * Profile widgets are bound in onCreate and bound again in JSONParse.onPreExecute, and
     * JSONParse.onPostExecute fills them.
     */
    TextView tkodebar, tnamasiswa, tngajar, tgaji, tsekolah, talamat, tmasuk;
    TextView bhpa,bhpb;
    Button ttelpa, ttelpb,tsmsa,tsmsb,twaa,twab;
    /**
     * Key of the array in the profile JSON response; only element 0 of that array is read.
     */
    private static  final String TAG_USER  = "result";
    TextView judulprofil;
    FloatingActionButton fabtambahjadwal;
    /**
     * klist holds the main ListView and klistkecil the picker ListView. Each view handler sets all
     * four containers explicitly, so switching never leaves a stale card on screen.
     */
    CardView klist,klistkecil;
    ScrollView kprofil;
    ListView listkecil;
    /**
     * Returning true marks the tapped item as selected, and an unknown id returns false. The home
     * case only changes visibility and reuses the profile text JSONParse already set, without
     * fetching again.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    kprofil.setVisibility(View.VISIBLE);
                    klist.setVisibility(View.GONE);
                    fabtambahjadwal.setVisibility(View.GONE);
                    klistkecil.setVisibility(View.GONE);
                    judulprofil.setText("Profil "+namatutor);
                    return true;
                case R.id.navigation_dashboard:
                    jadwal();
                    return true;
                case R.id.navigation_hadir:
                    Hadir();
                    return true;
                case R.id.navigation_notifications:
                    Pembayaran();
                    return true;
                case R.id.navigation_jadwalpasif:
                    jadwaltidakaktif();
                    return true;
            }
            return false;
        }
    };


    // tutor profile JSONArray
    JSONArray user = null;
    /**
     * Shared by the four list views, each of which swaps in a fresh adapter and a new item click
     * listener.
     */
    ListView list;
    LazyAdapter adapter;
    LazyAdaptersegaris adaptersatubaris;

    /**
     * Comes from the intent extra and is sent, through Uri.encode, in every tutor-specific
     * request.
     */
    String namatutor = "";
    /**
     * waktu and harijadwal are filled from the tapped picker row in Editwaktu just before the save
     * request is built from them.
     */
    String waktu = "";
    String harijadwal = "";
//--------------KEY XML-------------------------
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";


    /**
     * Session values copied in onCreate. Of these, hppemilik is appended unencoded to every
     * request URL.
     */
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
     * The default "1" is overwritten in onCreate by whatever the session map returns for "status".
     */
    String status = "1";

    UserSessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiltutor);
        // permitAll lifts the default main-thread network check. jadwal, jadwaltidakaktif, Hadir,
        // Pembayaran and Editwaktu fetch synchronously on the UI thread, and Editwaktu's
        // URL.openStream would otherwise throw NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Menu index 0 is highlighted at start, but the profile only becomes visible once
        // JSONParse finishes.
        navView.getMenu().getItem(0).setChecked(true);

        Intent menus = getIntent();
        Bundle b = menus.getExtras();
        // The launching intent must carry extras with "namatutor", since getExtras is dereferenced
        // directly.
        namatutor = b.getString("namatutor");
//------------------- Ambil data Sesi dari Session
        session = new UserSessionManager(getApplicationContext());
        // This local map shadows the JSONArray field named user for the rest of onCreate.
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
        ttelpa = (Button) findViewById(R.id.btelpa);
        ttelpb = (Button) findViewById(R.id.btelpb);
        tsmsa = (Button) findViewById(R.id.bsmsa);
        tsmsb = (Button) findViewById(R.id.bsmsb);
        twaa = (Button) findViewById(R.id.bwaa);
        twab = (Button) findViewById(R.id.bwab);
        judulprofil = (TextView) findViewById(R.id.judulprofil);
        tkodebar = (TextView) findViewById(R.id.kodebar);
        tnamasiswa = (TextView) findViewById(R.id.namasiswa);
        tngajar = (TextView) findViewById(R.id.ngajar);
        tgaji = (TextView) findViewById(R.id.gaji);
        tsekolah = (TextView) findViewById(R.id.sekolah);
        talamat = (TextView) findViewById(R.id.alamat);
        tmasuk = (TextView) findViewById(R.id.tmt);
        bhpa = (TextView) findViewById(R.id.bhpa);
        bhpb = (TextView) findViewById(R.id.bhpb);
        kprofil= findViewById(R.id.kprofil);
        klist = (CardView) findViewById(R.id.klist);
        // The profile stays hidden until onPostExecute has filled it, so no blank profile card
        // shows while loading.
        kprofil.setVisibility(View.GONE);
        klist.setVisibility(View.GONE);

// List kecil Cardview untuk pilih waktu
        klistkecil = (CardView) findViewById(R.id.klistkecil);
        klistkecil.setVisibility(View.GONE);
        // fabtambahjadwal and klistkecil must be bound here before JSONParse runs, because its
        // onPreExecute calls setVisibility on both.
        fabtambahjadwal = (FloatingActionButton) findViewById(R.id.fabtambahjadwal);
        fabtambahjadwal.setVisibility(View.GONE);
        //------------------ Tabel Info Tutor ------------------
        new JSONParse().execute();
    }

//------------------ Get Data dari Json----------------------------
    private class JSONParse  extends AsyncTask<String, String, JSONObject> {
        /**
         * A cancelable dialog: cancelling it only dismisses it, and the task still runs and
         * onPostExecute still updates the views.
         */
        private ProgressDialog pDialog;
        /**
         * Values parsed from the profile record. The button listeners read hpaa and hpab from
         * these fields at click time.
         */
        String kodebar,namasiswa,hpaa,hpab,hpwaa,hpwab,sekolah,ngajar,gaji,alamat,masuk;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // These lookups repeat onCreate's and bind the same fields again. onPreExecute runs on
            // the UI thread before doInBackground starts.
            ttelpa = (Button) findViewById(R.id.btelpa);
            ttelpb = (Button) findViewById(R.id.btelpb);
            tsmsa = (Button) findViewById(R.id.bsmsa);
            tsmsb = (Button) findViewById(R.id.bsmsb);
            twaa = (Button) findViewById(R.id.bwaa);
            twab = (Button) findViewById(R.id.bwab);
            judulprofil = (TextView) findViewById(R.id.judulprofil);
            tkodebar = (TextView) findViewById(R.id.kodebar);
            tnamasiswa = (TextView) findViewById(R.id.namasiswa);
            tngajar = (TextView) findViewById(R.id.ngajar);
            tgaji = (TextView) findViewById(R.id.gaji);
            tsekolah = (TextView) findViewById(R.id.sekolah);
            talamat = (TextView) findViewById(R.id.alamat);
            tmasuk = (TextView) findViewById(R.id.tmt);
            bhpa = (TextView) findViewById(R.id.bhpa);
            bhpb = (TextView) findViewById(R.id.bhpb);
            fabtambahjadwal.setVisibility(View.GONE);
            klistkecil.setVisibility(View.GONE);
            pDialog = new ProgressDialog(Profiltutor.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();

            // namatutor passes through Uri.encode, so spaces and reserved characters stay inside
            // the query value.
            String url = "http://tutorapp.example/appadmin/jsonprofiltutor.php?namatutor="+Uri.encode(namatutor)+"&hppemilik="+hppemilik;

            // Runs on the background thread, and its return value is handed to onPostExecute on
            // the UI thread.
            JSONObject json = jParser.getJSONFromUrl(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                // A missing "result" key, an empty array or any absent field throws JSONException,
                // which sends the user to Koneksigagal and closes this screen.
                user = json.getJSONArray(TAG_USER);
                JSONObject resep = user.getJSONObject(0);
                resep.getString("id");
                kodebar = resep.getString("kodebar");
                namasiswa = resep.getString("nama");
                hpaa = resep.getString("hpa");
                hpab = resep.getString("hpb");
                hpwaa = resep.getString("hpwaa");
                hpwab = resep.getString("hpwab");
                sekolah = resep.getString("sekolah");
                alamat = resep.getString("alamat");
                ngajar = resep.getString("ngajar");
                gaji = resep.getString("gaji");
                masuk = resep.getString("masuk");

                tkodebar.setText(kodebar);
                tnamasiswa.setText(namasiswa);
                tsekolah.setText(sekolah);
                talamat.setText(alamat);
                bhpa.setText(hpaa);
                bhpb.setText(hpab);
                tngajar.setText(ngajar);
                tgaji.setText(gaji);
                tmasuk.setText(masuk);
                judulprofil.setText("Profil "+namatutor);
                kprofil.setVisibility(View.VISIBLE);
                klist.setVisibility(View.GONE);
                // Prefilled message text for both the SMS and chat buttons. In the chat URL,
                // spaces are written as %20 by hand because Uri.parse does not encode.
                String smsa = "Bapak/Ibu " +  namatutor + ",  ";
                // The chat buttons use the separate hpwaa and hpwab numbers, while the call and
                // SMS buttons use hpa and hpb.
                String waa = "https://api.whatsapp.com/send?phone=" + hpwaa + "&text=Bapak/Ibu%20" + namatutor  + ",%20";
                tsmsa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        // ACTION_VIEW on an "sms:" URI opens a messaging app addressed to hpaa,
                        // with the "sms_body" extra as draft text.
                        Uri data = Uri.parse("sms:" + hpaa);
                        sendIntent.putExtra("sms_body", smsa);
                        sendIntent.setData(data);
                        startActivity(sendIntent);
                    }
                });
                ttelpa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent telp = new Intent(Intent.ACTION_VIEW);
                        telp.setData(Uri.parse("tel:" + hpaa));
                        startActivity(telp);
                    }
                });
                twaa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent wa = new Intent(Intent.ACTION_VIEW);
                        wa.setData(Uri.parse(waa));
                        startActivity(wa);
                    }
                });
                // The second contact's buttons mirror the first, with hpab and hpwab in place of
                // hpaa and hpwaa.
                String smsb = "Bapak/Ibu " +  namatutor + ",  ";
                String wab = "https://api.whatsapp.com/send?phone=" + hpwab + "&text=Bapak/Ibu%20" + namatutor  + ",%20";
                tsmsb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        Uri data = Uri.parse("sms:" + hpab);
                        sendIntent.putExtra("sms_body", smsb);
                        sendIntent.setData(data);
                        startActivity(sendIntent);
                    }
                });
                ttelpb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent telp = new Intent(Intent.ACTION_VIEW);
                        telp.setData(Uri.parse("tel:" + hpab));
                        startActivity(telp);
                    }
                });
                twab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent wa = new Intent(Intent.ACTION_VIEW);
                        wa.setData(Uri.parse(wab));
                        startActivity(wa);
                    }
                });
                // server answers "kosong" when the tutor does not exist
                if(hpaa.equals("kosong")){
                    // The check runs after the buttons are wired, so it only changes visibility:
                    // the profile card and the whole navigation bar disappear, leaving just the
                    // title and no way to reach the list views.
                    judulprofil.setText("TUTOR TIDAK DITEMUKAN");
                    kprofil.setVisibility(View.GONE);
                    BottomNavigationView navView = findViewById(R.id.navigation);
                    navView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // Any JSON failure opens Koneksigagal, and finish removes this activity so the
                // back button does not return to a half-filled profile.
                Intent main = new Intent(Profiltutor.this,Koneksigagal.class);
                startActivity(main);
                finish();
            }

        }
    }
    //------------------ Get Data dari XML----------------------------
    public void jadwal(){

        // Re-registers the same listener and highlights menu index 1 so the bar matches this view
        // even when it is entered by code.
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navView.getMenu().getItem(1).setChecked(true);

        // Only the list card is shown. The floating button and picker are hidden because they
        // belong to the view at menu index 2.
        kprofil.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        judulprofil.setText("Jadwal "+namatutor);
        fabtambahjadwal.setVisibility(View.GONE);
        klistkecil.setVisibility(View.GONE);

        try {
            // Runs on the UI thread under the permissive StrictMode policy, so the screen blocks
            // until the download and parse finish.
            String jsjadwal= "http://tutorapp.example/appadmin/jsonjadwaltutor.php?namatutor="+Uri.encode(namatutor)+"&hppemilik="+hppemilik;

            ArrayList<HashMap<String, String>> songsListxml = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(jsjadwal); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element
            // Collects every <song> element in document order. With none, the loop is skipped and
            // the adapter receives an empty list, so no rows appear.
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes <song>
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                // Each map holds four entries. For example, two <song> elements produce two maps,
                // and the adapter shows two rows in that order.
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                // adding HashList to ArrayList
                songsListxml.add(map);
            }
            klist.setVisibility(View.VISIBLE);
            list = (ListView) findViewById(R.id.list);
            // A new LazyAdapter replaces whatever adapter the previous view left on the shared
            // ListView.
            adapter = new LazyAdapter(this, songsListxml);
            list.setAdapter(adapter);
            // Click event for single list row
            list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

                    // Reads the id from the row's idiklan view rather than from the list data, so
                    // it depends on the row layout containing that TextView.
                    String idlist = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();
                    Intent mailstatus = new Intent(Profiltutor.this, Editjadwal.class);
                    mailstatus.putExtra("idlist", idlist);
                    startActivity(mailstatus);
                }
            });
        }   catch (Exception e) {

            // Any exception in fetching, parsing or binding ends here; CLEAR_TOP and finish leave
            // Koneksigagal in place of this screen.
            Intent main = new Intent(getApplicationContext(),Koneksigagal.class);
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
            finish();
        }
    }
    //------------------ Get Data dari XML----------------------------
    public void jadwaltidakaktif(){

        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Highlights menu index 2.
        navView.getMenu().getItem(2).setChecked(true);

        kprofil.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        judulprofil.setText("Waktu Luang "+namatutor);
        // This is the only view that shows the floating button, and its click opens the picker
        // through Editwaktu.
        fabtambahjadwal.setVisibility(View.VISIBLE);
        klistkecil.setVisibility(View.GONE);
        fabtambahjadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editwaktu();
            }
        });

        try {
            // Same download, parse and bind sequence as jadwal, but with a different endpoint and
            // the single-line LazyAdaptersegaris adapter.
            String jsjadwal= "http://tutorapp.example/appadmin/jsonjadwalpasif.php?namatutor="+Uri.encode(namatutor)+"&hppemilik="+hppemilik;

            ArrayList<HashMap<String, String>> songsListxml = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(jsjadwal); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes <song>
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                // adding HashList to ArrayList
                songsListxml.add(map);
            }
            klist.setVisibility(View.VISIBLE);
            list = (ListView) findViewById(R.id.list);
            adaptersatubaris = new LazyAdaptersegaris(this, songsListxml);
            list.setAdapter(adaptersatubaris);
            // Click event for single list row
            list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                    String idlist = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();

                }
            });

        }   catch (Exception e) {

            Intent main = new Intent(getApplicationContext(),Koneksigagal.class);
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
            finish();
        }

    }
    //------------------ Get Data dari XML----------------------------
    public void Hadir(){

        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Highlights menu index 4, while the navigation listener maps navigation_hadir to this
        // method.
        navView.getMenu().getItem(4).setChecked(true);

        kprofil.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        judulprofil.setText("Kehadiran "+namatutor);
        fabtambahjadwal.setVisibility(View.GONE);
        klistkecil.setVisibility(View.GONE);

        try {
            // The tutor name is sent under the query parameter namasiswa, not namatutor as the
            // other tutor requests use.
            String jsjadwal= "http://tutorapp.example/appadmin/jsonkehadiran.php?namasiswa="+Uri.encode(namatutor)+"&hppemilik="+hppemilik;
            ArrayList<HashMap<String, String>> songsListxml = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(jsjadwal); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes <song>
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                // adding HashList to ArrayList
                songsListxml.add(map);

            }

            klist.setVisibility(View.VISIBLE);
            list = (ListView) findViewById(R.id.list);
            adapter = new LazyAdapter(this, songsListxml);
            list.setAdapter(adapter);
            // Click event for single list row
            list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

                    String idlist = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();

                }
            });
        }   catch (Exception e) {

            Intent main = new Intent(getApplicationContext(),Koneksigagal.class);
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
            finish();
        }
    }
    //------------------ Get Data dari XML----------------------------
    public void Pembayaran(){

        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Highlights menu index 3.
        navView.getMenu().getItem(3).setChecked(true);

        kprofil.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        judulprofil.setText("Pembayaran "+namatutor);
        fabtambahjadwal.setVisibility(View.GONE);
        klistkecil.setVisibility(View.GONE);

        try {
            // Like Hadir, it sends namatutor as the namasiswa parameter.
            String jsjadwal= "http://tutorapp.example/appadmin/jsongaji.php?namasiswa="+Uri.encode(namatutor)+"&hppemilik="+hppemilik;

            ArrayList<HashMap<String, String>> songsListxml = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(jsjadwal); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes <song>
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                // adding HashList to ArrayList
                songsListxml.add(map);

            }

            klist.setVisibility(View.VISIBLE);
            list = (ListView) findViewById(R.id.list);
            adapter = new LazyAdapter(this, songsListxml);
            list.setAdapter(adapter);
            // Click event for single list row
            list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

                    String idlist = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();

                }
            });
        }   catch (Exception e) {
            Intent main = new Intent(getApplicationContext(),Koneksigagal.class);
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
            finish();
        }
    }
    //-------------Pilih waktu luang------------------
    public void Editwaktu(){
        // The picker appears over the still-visible list card, which is hidden only once a row is
        // chosen.
        klistkecil.setVisibility(View.VISIBLE);
        try {
            // The picker rows depend only on hppemilik, not on the tutor.
            String jsjadwal= "http://tutorapp.example/appadmin/jsonwaktu.php?hppemilik="+hppemilik;
            ArrayList<HashMap<String, String>> songsListxml = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(jsjadwal); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes <song>
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                // adding HashList to ArrayList
                songsListxml.add(map);

            }

            // listkecil is separate from list, so the list card's adapter and click listener stay
            // unchanged while the picker is open.
            listkecil = (ListView) findViewById(R.id.listkecil);
            adaptersatubaris = new LazyAdaptersegaris(this, songsListxml);
            listkecil.setAdapter(adaptersatubaris);
            // Click event for single list row
            listkecil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    TextView idiklan = (TextView) view.findViewById(R.id.idiklan);
                    // The row's idiklan text becomes kodehari and its title text becomes waktu in
                    // the save request.
                    harijadwal = idiklan.getText().toString();
                    TextView title = (TextView) view.findViewById(R.id.title);
                    waktu = title.getText().toString();
                    klist.setVisibility(View.GONE);
                    //-------------Simpan Jadwal----------------------
                    String Url= "http://tutorapp.example/appadmin/administrasi/appadmin/jsonjadwaltambahtutor.php?namatutor="+Uri.encode(namatutor)+"&waktu="+waktu+"&kodehari="+harijadwal+"&hppemilik="+hppemilik;
                    // waktu, harijadwal and hppemilik are inserted raw, so spaces are replaced
                    // afterwards; for example, a waktu of "08.00 - 09.30" becomes
                    // "08.00%20-%2009.30". namatutor is already encoded by Uri.encode.
                    String url = Url.replaceAll(" ","%20");
                    try {
                        URL link = new URL(url);
                        // Opening the stream sends the GET request; the response body is never
                        // read, so success only means the connection opened without an exception.
                        link.openStream();
                    } catch (Exception e) {
                        Intent main = new Intent(getApplicationContext(),Koneksigagal.class);
                        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(main);
                        finish();
                        // Returning here stops the toast and the reload from running on an
                        // activity that is already finishing.
                        return;
                    }

                    Toast.makeText(Profiltutor.this, "Ketersediaan Waktu telah ditambahkan", Toast.LENGTH_LONG).show();
                    // Reloading sets klistkecil to GONE and klist to visible again, so the picker
                    // closes and the list refreshes with the new entry.
                    jadwaltidakaktif();
                }
            });
        }catch (Exception e) {

            Intent main = new Intent(getApplicationContext(),Koneksigagal.class);
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
            finish();
        }
    }
}
