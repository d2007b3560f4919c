/*
 * Shows one student's profile and lets the user switch between profile, schedule, attendance and
 * payment views with a bottom navigation bar. The student is picked by the "namasiswa" intent
 * extra, and the owner phone "hppemilik" comes from the saved session; both go as query parameters
 * on every server request. onCreate hides both content areas and starts JSONParse, whose
 * onPostExecute fills the profile views, shows the profile area and only then attaches the call,
 * message, payment and attendance button handlers. The schedule, attendance and payment tabs each
 * fetch an XML list synchronously and share the single ListView inside klist. Any failed fetch or
 * parse opens Koneksigagal and finishes this screen.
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

public class Profilsiswa extends AppCompatActivity {
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    /**
     * Key of the array read from every JSON reply here: the profile load and both attendance
     * replies expect their data under it.
     */
    private static final String TAG_USER = "result";
    TextView ttm;
    UserSessionManager session;
    TextView tnamasiswa;
    TextView tjenis;
    TextView tsekolah;
    TextView talamat;
    TextView tketbayar;
    TextView tkodebar;
    Button twaa;
    Button twab;
    Button tsmsa;
    Button tsmsb;
    Button ttelpa;
    Button ttelpb;
    Button bbayar;
    Button babsen;
    Button babsentanpasms;
    ListView list;
    LazyAdapter adapter;
    TextView judulprofil;
    FloatingActionButton fabtambahjadwal;
    FloatingActionButton fabreload;
    ScrollView kprofil;
    CardView klist;
    TextView bhpa;
    TextView bhpb;
    TextView bjhadir;
    /**
     * Holds the last parsed reply array; the profile load sets it and each attendance button press
     * overwrites it.
     */
    JSONArray user = null;
    /**
     * Display name of the student, read from the launching intent in onCreate and used in titles,
     * request URLs and prefilled messages.
     */
    String namasiswa = "";
    /**
     * Owner phone from the session; every request URL carries it next to namasiswa.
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
     * The "1" default only lasts until onCreate replaces it with the session value.
     */
    String status = "1";
    /**
     * The home tab only swaps visibility and title, because the profile views keep what JSONParse
     * put in them; the other three tabs refetch their list from the server on every selection.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    kprofil.setVisibility(View.VISIBLE);
                    fabtambahjadwal.setVisibility(View.GONE);
                    klist.setVisibility(View.GONE);
                    judulprofil.setText("Profil " + namasiswa);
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
            }
            // Returning false for an unknown id tells the bar not to mark that item as selected.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilsiswa);
        // Lifting the thread policy lets jadwal, Hadir, Pembayaran and the button handlers make
        // blocking network calls on the UI thread; under the platform's default policy those calls
        // throw NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Marks the first tab, matching the profile view that JSONParse reveals once loading ends.
        navigation.getMenu().getItem(0).setChecked(true);


        // Session values are read once here; the fields keep them for the lifetime of this
        // activity.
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

        // The activity must be started with a "namasiswa" extra; with no extras bundle,
        // getExtras() returns null and this line throws.
        namasiswa = getIntent().getExtras().getString("namasiswa");

        ttelpa = (Button) findViewById(R.id.btelpa);
        ttelpb = (Button) findViewById(R.id.btelpb);
        tsmsa = (Button) findViewById(R.id.bsmsa);
        tsmsb = (Button) findViewById(R.id.bsmsb);
        twaa = (Button) findViewById(R.id.bwaa);
        twab = (Button) findViewById(R.id.bwab);
        bbayar = (Button) findViewById(R.id.bbayar);
        babsen = (Button) findViewById(R.id.babsen);
        babsentanpasms = (Button) findViewById(R.id.babsentanpasms);

        judulprofil = (TextView) findViewById(R.id.judulprofil);
        tkodebar = (TextView) findViewById(R.id.kodebar);
        tnamasiswa = (TextView) findViewById(R.id.namasiswa);
        ttm = (TextView) findViewById(R.id.tm);
        tjenis = (TextView) findViewById(R.id.kelompok);
        tsekolah = (TextView) findViewById(R.id.sekolah);
        talamat = (TextView) findViewById(R.id.alamat);
        tketbayar = (TextView) findViewById(R.id.ketbayar);
        bhpa = (TextView) findViewById(R.id.bhpa);
        bhpb = (TextView) findViewById(R.id.bhpb);
        bjhadir = (TextView) findViewById(R.id.bjhadir);
        fabtambahjadwal = (FloatingActionButton) findViewById(R.id.fabtambahjadwal);
        // The add and reload buttons appear only in the schedule view, so they start hidden.
        fabtambahjadwal.setVisibility(View.GONE);
        fabreload = (FloatingActionButton) findViewById(R.id.fabreload);
        fabreload.setVisibility(View.GONE);
        kprofil = (ScrollView) findViewById(R.id.kprofil);
        klist = (CardView) findViewById(R.id.klist);
        // Both content areas stay hidden until the profile reply arrives, so no empty layout shows
        // while loading.
        kprofil.setVisibility(View.GONE);
        klist.setVisibility(View.GONE);

        // The profile is fetched off the UI thread; onPostExecute shows the result and wires the
        // buttons.
        new JSONParse().execute();

    }

    /**
     * Switches to the schedule view and reloads its list; the add button, the reload button and a
     * row tap all call back into this method or Editjadwal, so it runs again after each change.
     */
    public void jadwal() {
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Checking the item by code keeps the bar in step when this method is reached from a
        // button rather than a tab tap.
        navigation.getMenu().getItem(1).setChecked(true);

        kprofil.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        judulprofil.setText("Jadwal " + namasiswa);

        fabtambahjadwal.setVisibility(View.VISIBLE);
        // Asks the server to add a schedule entry for this student; the reply body is never read.
        fabtambahjadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlJsonObj = "http://bimbel.example/appadmin/jsonjadwaltambah.php?namasiswa=" + Uri.encode(namasiswa) + "&hppemilik=" + Uri.encode(hppemilik);
                urlJsonObj = urlJsonObj.replaceAll(" ", "%20");
                try {
                    URL url = new URL(urlJsonObj);
                    // Opening the stream sends the request, so reaching the next line only means
                    // the server answered without an I/O error.
                    url.openStream();
                } catch (Exception e) {
                    {
                        // Any failure, including a malformed URL or no network, leaves this screen
                        // for the connection error screen.
                        Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return;
                    }
                }

                Toast.makeText(Profilsiswa.this, "Jadwal telah ditambahkan, sentuh untuk Edit", Toast.LENGTH_LONG).show();
                // The reload button stays visible so the user can refetch later, for example after
                // editing the new entry.
                fabreload.setVisibility(View.VISIBLE);
                // Refetching the list shows the entry just added.
                jadwal();
            }
        });

        // Hides itself and refetches, which picks up changes made in Editjadwal.
        fabreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fabreload.setVisibility(View.GONE);
                jadwal();

            }
        });

        try {
            // Uri.encode turns a space in the name into %20, so a name such as "Ani Putri" arrives
            // as one parameter value.
            String file = "http://bimbel.example/appadmin/jsonjadwalsiswa.php?namasiswa=" + Uri.encode(namasiswa) + "&hppemilik=" + Uri.encode(hppemilik);
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();


            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(file); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            // Each matching element becomes one map with the four keys; with no matching elements
            // the list is empty and the ListView shows no rows.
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
                songsList.add(map);
            }

            // The ListView is shared with the attendance and payment views, so each call replaces
            // its adapter and its click listener.
            klist.setVisibility(View.VISIBLE);
            list = (ListView) findViewById(R.id.list);
            // Getting adapter by passing xml data ArrayList
            adapter = new LazyAdapter(this, songsList);
            list.setAdapter(adapter);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // getting values from selected ListItem
                    String idlist = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();

                    // The row's hidden id text, read from the row view that LazyAdapter built,
                    // tells Editjadwal which entry to edit.
                    Intent in = new Intent(Profilsiswa.this, Editjadwal.class);
                    in.putExtra("idlist", idlist);
                    startActivity(in);
                    // Edits happen in another activity and this list is not refreshed on return,
                    // so the reload button is offered instead.
                    fabreload.setVisibility(View.VISIBLE);

                }
            });

        } catch (Exception e){{
            // Network, parse or DOM errors all land here; CLEAR_TOP removes activities above an
            // existing Koneksigagal in the task before it is shown.
            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }}
    }


    /**
     * Shows the attendance list in the shared ListView and hides the schedule add button; both
     * attendance buttons call this after a successful reply so the new entry appears.
     */
    public void Hadir() {
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Setting the third item checked keeps the bar correct when this runs after an attendance
        // button press.
        navigation.getMenu().getItem(2).setChecked(true);

        kprofil.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        judulprofil.setText("Kehadiran " + namasiswa);

        fabtambahjadwal.setVisibility(View.GONE);
        try {
            // Same fetch and parse steps as jadwal, only with the attendance endpoint; the four
            // keys are filled the same way.
            String file = "http://bimbel.example/appadmin/jsonkehadiran.php?namasiswa=" + Uri.encode(namasiswa) + "&hppemilik=" + Uri.encode(hppemilik);
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();


            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(file); // getting XML from URL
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
                songsList.add(map);
            }

            // Replacing the adapter drops the previous tab's rows from the shared list.
            klist.setVisibility(View.VISIBLE);
            list = (ListView) findViewById(R.id.list);
            // Getting adapter by passing xml data ArrayList
            adapter = new LazyAdapter(this, songsList);
            list.setAdapter(adapter);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // getting values from selected ListItem
                    String idlist = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();

                }
            });

        } catch (Exception e){{
            // Any failure while fetching or parsing leaves for the connection error screen.
            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }}
    }

    /**
     * Shows the payment list for this student the same way Hadir shows attendance, using the
     * payment endpoint and the fourth tab.
     */
    public void Pembayaran() {
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        navigation.getMenu().getItem(3).setChecked(true);

        kprofil.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        judulprofil.setText("Pembayaran " + namasiswa);

        fabtambahjadwal.setVisibility(View.GONE);
        try {
            // Both parameters are encoded, so names or numbers with spaces or symbols stay intact
            // in the query.
            String file = "http://bimbel.example/appadmin/jsonbayar.php?namasiswa=" + Uri.encode(namasiswa) + "&hppemilik=" + Uri.encode(hppemilik);
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();


            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(file); // getting XML from URL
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
                songsList.add(map);
            }

            // The payment rows replace whatever the shared ListView showed before.
            klist.setVisibility(View.VISIBLE);
            list = (ListView) findViewById(R.id.list);
            // Getting adapter by passing xml data ArrayList
            adapter = new LazyAdapter(this, songsList);
            list.setAdapter(adapter);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // getting values from selected ListItem
                    String idlist = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();

                }
            });

        } catch (Exception e){{
            // Any failure while fetching or parsing leaves for the connection error screen.
            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }}
    }

    /**
     * Loads the profile JSON on a worker thread and fills the views on the UI thread; the button
     * handlers are attached in onPostExecute, so they do nothing until a profile has loaded.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject>{
        /**
         * Created in onPreExecute and dismissed first in onPostExecute, so it covers the whole
         * fetch.
         */
        private ProgressDialog pDialog;
        @Override
        protected  void onPreExecute() {
            super.onPreExecute();

            ttelpa = (Button) findViewById(R.id.btelpa);
            ttelpb = (Button) findViewById(R.id.btelpb);
            tsmsa = (Button) findViewById(R.id.bsmsa);
            tsmsb = (Button) findViewById(R.id.bsmsb);
            twaa = (Button) findViewById(R.id.bwaa);
            twab = (Button) findViewById(R.id.bwab);

            judulprofil = (TextView) findViewById(R.id.judulprofil);
            tkodebar = (TextView) findViewById(R.id.kodebar);
            tnamasiswa = (TextView) findViewById(R.id.namasiswa);
            ttm = (TextView) findViewById(R.id.tm);
            tjenis = (TextView) findViewById(R.id.kelompok);
            tsekolah = (TextView) findViewById(R.id.sekolah);
            talamat = (TextView) findViewById(R.id.alamat);
            tketbayar = (TextView) findViewById(R.id.ketbayar);
            bhpa = (TextView) findViewById(R.id.bhpa);
            bhpb = (TextView) findViewById(R.id.bhpb);

            // Keeps the add-schedule button hidden while the profile is loading.
            fabtambahjadwal.setVisibility(View.GONE);

            // The dialog is cancelable, but cancelling only dismisses it; the task keeps running
            // and onPostExecute still fills the views.
            pDialog = new ProgressDialog(Profilsiswa.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Runs off the UI thread; whatever JSONParser returns is passed unchanged to
         * onPostExecute.
         */
        @Override
        protected JSONObject doInBackground(String... strings) {
            String urlJsonObj = "http://bimbel.example/appadmin/jsonprofilsiswa.php?namasiswa=" + Uri.encode(namasiswa) + "&hppemilik=" + Uri.encode(hppemilik);
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(urlJsonObj);

            return json;
        }

        @Override
        protected void onPostExecute(final JSONObject json){
            // Dismissed before parsing so the dialog also closes when parsing fails.
            pDialog.dismiss();
            try {

                // Getting JSON Array
                user = json.getJSONArray(TAG_USER);
                // Only the first element of the array is used; an empty array makes
                // getJSONObject(0) throw JSONException, which leads to the error screen.
                JSONObject c = user.getJSONObject(0);
                String id = c.getString("id");
                String kodebar = c.getString("kodebar");
                // These final locals shadow the session fields of the same names, so Siswabayar
                // receives the values from this reply, not from the session.
                final String jenis = c.getString("jenis");
                String nama = c.getString("nama");
                final String kelas = c.getString("kelas");
                String kelompok = c.getString("kelompok");
                final String hpa = c.getString("hpa");
                final String hpb = c.getString("hpb");
                final  String hpwaa = c.getString("hpwaa");
                final String hpwab = c.getString("hpwab");
                String sekolah = c.getString("sekolah");
                String alamat = c.getString("alamat");
                String paket = c.getString("paket");
                String tm = c.getString("tm");
                String ketbayar = c.getString("ketbayar");
                String jhadir = c.getString("jhadir");

                // Every getString above throws JSONException when its key is missing, so all
                // sixteen keys must be present before anything is shown.
                tkodebar.setText(kodebar);
                // For example nama "Ani" and kelas "5" show as "Ani kls 5"; tm "12" shows as "12
                // Hari".
                tnamasiswa.setText(nama + " kls " + kelas);
                ttm.setText(tm + " Hari");
                tketbayar.setText(ketbayar);
                tjenis.setText("Jenis Bayar " + jenis + ", Paket " + paket + ", kelompok " + kelompok);
                tsekolah.setText(sekolah);
                talamat.setText(alamat);

                bhpa.setText(hpa);
                bhpb.setText(hpb);
                bjhadir.setText(jhadir + " kali");

                // The profile area is revealed only after the fields are filled, so it never shows
                // half-empty.
                judulprofil.setText("Profil " + namasiswa);
                kprofil.setVisibility(View.VISIBLE);
                klist.setVisibility(View.GONE);

                // Opens the payment entry screen, passing the student name and the jenis and kelas
                // values from this reply.
                bbayar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Profilsiswa.this, Siswabayar.class);
                        i.putExtra("namasiswa", namasiswa);
                        i.putExtra("jenis", jenis);
                        i.putExtra("kelas", kelas);
                        startActivity(i);
                    }
                });

                // Records attendance with a blocking request on the UI thread, which works only
                // because onCreate lifted the thread policy.
                babsen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String urlJsonObj = "http://bimbel.example/appadmin/jsonabsen.php?namasiswa=" + Uri.encode(namasiswa) + "&hppemilik=" + Uri.encode(hppemilik);
                        urlJsonObj = urlJsonObj.replaceAll(" ", "%20");
                        JSONParser jParser = new JSONParser();
                        JSONObject json = jParser.getJSONFromUrl(urlJsonObj);

                        try {
                            // Getting JSON Array
                            user = json.getJSONArray(TAG_USER);
                            JSONObject c = user.getJSONObject(0);
                            final String hasil = c.getString("hasil");

                            // Only the exact reply value "benar" counts as success; it then
                            // switches to the attendance view, which refetches and shows the new
                            // record.
                            if (hasil.equals("benar")){
                                Toast.makeText(Profilsiswa.this, namasiswa + " Telah di Absen", Toast.LENGTH_LONG).show();
                                Hadir();
                            } else {
                                Toast.makeText(Profilsiswa.this, namasiswa + " Gagal Mohon Ulangi Sekali Lagi", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A reply without the expected array or key leaves for the error
                            // screen.
                            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                });

                // Same flow as the button above but with a different endpoint; success or failure
                // is judged by the same "hasil" value.
                babsentanpasms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String urlJsonObj = "http://bimbel.example/appadmin/jsonabsentanpasms.php?namasiswa=" + Uri.encode(namasiswa) + "&hppemilik=" + Uri.encode(hppemilik);
                        urlJsonObj = urlJsonObj.replaceAll(" ", "%20");
                        JSONParser jParser = new JSONParser();
                        JSONObject json = jParser.getJSONFromUrl(urlJsonObj);

                        try {
                            // Getting JSON Array
                            user = json.getJSONArray(TAG_USER);
                            JSONObject c = user.getJSONObject(0);
                            final String hasil = c.getString("hasil");

                            if (hasil.equals("benar")){
                                Toast.makeText(Profilsiswa.this, namasiswa + " Telah di Absen", Toast.LENGTH_LONG).show();
                                Hadir();
                            } else {
                                Toast.makeText(Profilsiswa.this, namasiswa + " Gagal Mohon Ulangi Sekali Lagi", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                });

                // Prefilled text for a message to the first number, starting with the student's
                // name.
                final String pesan = "Adinda " + namasiswa + ",  ";
                // Chat link for the hpwaa number with prefilled text; spaces in the fixed text are
                // written as %20 by hand.
                final String whata = "https://api.whatsapp.com/send?phone=" + hpwaa + "&text=Adinda%20"+ namasiswa +",%20";
                tsmsa.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        // ACTION_VIEW on an sms: URI opens a messaging app addressed to hpa, with
                        // the "sms_body" extra as the draft text.
                        Uri data = Uri.parse("sms:" + hpa);
                        sendIntent.putExtra("sms_body", pesan);
                        sendIntent.setData(data);
                        startActivity(sendIntent);

                    }
                });

                // ACTION_VIEW on a tel: URI opens the dialer with the number filled in and does
                // not place the call.
                ttelpa.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent dial = new Intent();
                        dial.setAction(Intent.ACTION_VIEW);
                        String uri="tel:" + hpa ;
                        dial.setData(Uri.parse(uri));
                        startActivity(dial);
                    }
                });

                // Opens the chat link built from hpwaa in whatever app handles that https link.
                twaa.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent dial = new Intent();
                        dial.setAction(Intent.ACTION_VIEW);
                        dial.setData(Uri.parse(whata));
                        startActivity(dial);
                    }
                });

                // Second set of contacts: a text prefilled for a message to hpb, with a chat link
                // using hpwab.
                final String pesanb = "Bapak/Ibu Ananda " + namasiswa + ",  ";
                final String whatab = "https://api.whatsapp.com/send?phone=" + hpwab + "&text=Bapak/Ibu%20Adinda%20"+ namasiswa +",%20";
                tsmsb.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        Uri data = Uri.parse("sms:" + hpb);
                        sendIntent.putExtra("sms_body", pesanb);
                        sendIntent.setData(data);
                        startActivity(sendIntent);

                    }
                });

                // Opens the dialer with hpb filled in, the same way as for hpa.
                ttelpb.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent dial = new Intent();
                        dial.setAction(Intent.ACTION_VIEW);
                        String uri="tel:" + hpb ;
                        dial.setData(Uri.parse(uri));
                        startActivity(dial);
                    }
                });

                // Opens the chat link built from hpwab.
                twab.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent dial = new Intent();
                        dial.setAction(Intent.ACTION_VIEW);
                        dial.setData(Uri.parse(whatab));
                        startActivity(dial);
                    }
                });

            }catch (JSONException e){

                // Any missing key or wrong type in the profile reply leaves for the error screen;
                // unlike the other error paths, this one sets no CLEAR_TOP flag.
                Intent i = new Intent(Profilsiswa.this, Koneksigagal.class);
                startActivity(i);
                finish();
            }
        }
    }
}
