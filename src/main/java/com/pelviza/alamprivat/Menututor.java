/*
 * Runs a signed-in tutoring user's home screen. It swaps one shared list panel (klist) and a
 * button menu (kmemu) in and out to show schedule, attendance, grade, payment and announcement
 * lists. onCreate loads the session values into fields, and those values are used to build each
 * server request URL. cek then confirms the login and shows the menu through Menu, which also
 * wires the menu buttons. The list methods, reached from the bottom navigation or the menu
 * buttons, fetch XML, turn each song element into a map keyed by the KEY_ constants and hand the
 * list to an adapter. A status of "2" unlocks the two attendance screens. A correct password
 * stores that status in the session and restarts the activity.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One activity instance keeps its session values, the current list adapter and the last tapped
 * schedule row in fields. These fields are shared by the click handlers and the list-loading
 * methods.
 */
public class Menututor extends AppCompatActivity {
    /**
     * Maps the four bottom-navigation ids to the methods that fill the shared panel. Returning
     * true lets the tapped item show as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Each case calls a method that also marks its own menu item as checked, so tapping an
            // item and calling the method directly leave the bar in the same state.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    Menu();
                    return true;
                case R.id.navigation_dashboard:
                    jadwal();
                    return true;
                case R.id.navigation_notifications:
                    kehadiran();
                    return true;
                case R.id.navigation_bayar:
                    pembayaran();
                    return true;
            }
            // Any other id is not handled, so the selection stays where it was.
            return false;
        }
    };
    /**
     * Looked up again by each list method and given a new adapter and item-click listener on every
     * load.
     */
    ListView list;
    TextView judul , bketjadwal;
    TextView bnama, bhpsiswa;
    Button tmodul, tvideo, tscankartu, tjadwal, tkehadiran, tnilaisiswa,  tabsenkomulatif,tcatatan, triwayatmengajar, tpassword, ttransaksi, tpls, ttidakmasukjadwal;
    EditText  epassword;
    ImageView iskillcount;
    /**
     * klist and kmemu are shown one at a time. kijin appears only after a schedule row is tapped.
     */
    CardView kijin,cscankartu,cabsenkomulatif,klist;
    ScrollView kmemu;
    LinearLayout kpassword, kriwayatmengajar;
    /**
     * Only Nilaisiswa uses this adapter.
     */
    LazyAdapter adapterbiasa;
    /**
     * Shared by kehadiran, pembayaran and Pengumuman; each load replaces the previous instance.
     */
    LazyAdaptersegaris adapter;
    /**
     * Used only by jadwal, whose rows carry a status field instead of thumb_url.
     */
    LazyAdapterjadwal adapterjadwal;
    /**
     * Overwritten by each JSON reply, from the password check and from Ijinles. The local map
     * named user in onCreate hides this field inside that method.
     */
    JSONArray user = null;
    /**
     * These defaults are replaced in onCreate by whatever getUserDetails returns for each key.
     */
    String hppemilik ="";
    String namabimbel ="";
    String hp ="";
    String nama="";
    String email ="";
    String jenis="";
    String kelas ="";
    String alamat ="";
    String idbase  ="";
    String foto ="";
    /**
     * "2" unlocks Absen and Absenkomulatif. Any other value makes those buttons show the password
     * panel instead.
     */
    String status="1";
    String password="";
    String URL="";
    /**
     * The four jadwal fields start empty and are filled only when a schedule row is tapped.
     * Ijinles sends whatever they hold at that moment.
     */
    String idjadwal ="";
    String waktujadwal="";
    String namatentorjadwal="";
    String namasiswajadwal="";
    UserFunctions userFunctions;
    UserSessionManager session;
    /**
     * Key of the JSON array in the password and Ijinles replies. Only its first element is read.
     */
    private static final String TAG_USER = "result";
    /**
     * Child tag names read from each song element. KEY_SONG is the tag of the repeating element
     * itself.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_SONG = "song";
    static final String KEY_STATUS="status";
    /**
     * Set by Ijinles just before its request: "5" when jenis is "tentor", "3" otherwise.
     */
    String tandajadwal="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, or the lookups find no views.
        setContentView(R.layout.activity_menututor);
        // allow the network calls below to run on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The policy applies to the thread that sets it, here the main thread, where the list
        // methods and click handlers fetch data.
        StrictMode.setThreadPolicy(policy);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        klist = findViewById(R.id.klist);
        // The screen starts in menu mode. onBackPressed uses klist's visibility to decide between
        // returning to the menu and closing.
        klist.setVisibility(View.GONE);

        judul = findViewById(R.id.judul);

        kmemu = findViewById(R.id.kmenu);
        tscankartu = findViewById(R.id.tscankartu);
        tjadwal = findViewById(R.id.tjadwal);
        tkehadiran = findViewById(R.id.tkehadiran);
        ttransaksi = findViewById(R.id.ttransaksi);
        cscankartu = findViewById(R.id.cscankartu);
        cabsenkomulatif = findViewById(R.id.cabsenkomulatif);
        tabsenkomulatif = findViewById(R.id.tabsenkomulatif);
        kpassword = findViewById(R.id.kpassword);
        // Stays hidden until an unvalidated user taps one of the status-gated buttons.
        kpassword.setVisibility(View.GONE);

        tpassword = findViewById(R.id.tpassword);
        epassword = findViewById(R.id.epassword);
        tnilaisiswa = findViewById(R.id.tnilaisiswa);
        tcatatan = findViewById(R.id.tcatatan);
        triwayatmengajar = findViewById(R.id.triwayatmengajar);
        kriwayatmengajar = findViewById(R.id.kriwayatmengajar);
        bnama = findViewById(R.id.bnama);
        bhpsiswa= findViewById(R.id.bhpsiswa);
        tvideo= findViewById(R.id.tvideo);
        tmodul= findViewById(R.id.tmodul);
        kijin = findViewById(R.id.kijin);
        kijin.setVisibility(View.GONE);
        ttidakmasukjadwal = findViewById(R.id.ttidakmasukjadwal);
        bketjadwal = findViewById(R.id.bketjadwal);

        session = new UserSessionManager(getApplicationContext());
        // The session is read once here. Later session changes reach this screen only through the
        // restart after a correct password.
        HashMap<String, String> user = session.getUserDetails();
        hppemilik= user.get("hppemilik");
        namabimbel= user.get("namabimbel");
        hp= user.get("hp");
        nama= user.get("nama");
        email= user.get("email");
        jenis= user.get("jenis");
        kelas= user.get("kelas");
        alamat= user.get("alamat");
        idbase= user.get("idbase");
        foto= user.get("foto");
        // Replaces the "1" default. The gated buttons compare against this stored value.
        status= user.get("status");

        tpls = findViewById(R.id.tpls);
        bnama.setText(nama);
        bhpsiswa.setText("HP Login "+hp);
        // TextUtils.isEmpty treats both null and "" as empty, so a user without a role never sees
        // the grade button.
        if (TextUtils.isEmpty(jenis)) {
            tnilaisiswa.setVisibility(View.GONE);
        } else {
            tnilaisiswa.setVisibility(View.VISIBLE);

        }
        iskillcount = findViewById(R.id.iskillcount);
        iskillcount.setImageResource(R.drawable.skillcounti);
        (  findViewById(R.id.kskillcount)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent kr = new Intent(Menututor.this, Skillcount.class);
                Menututor.this.startActivity(kr);
            }
        });
        tvideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent a = new Intent(getApplicationContext(), Videotutorial.class);
                startActivity(a);

            }
        });

        tmodul.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent a = new Intent(getApplicationContext(), Moduljenis.class);
                startActivity(a);

            }
        });
        // Called last because Menu, posted from cek, reads jenis and namabimbel and touches the
        // views assigned above.
        cek();
    }
    /**
     * Checks the login on a worker thread. If logged in, it posts Menu to the UI thread; otherwise
     * it opens Login and closes this screen. An exception thrown inside the thread is caught there
     * and changes nothing on screen.
     */
    protected void cek() {


        userFunctions = new UserFunctions();

        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try{

                    if(userFunctions.isUserLoggedIn(getApplicationContext())){
                        // Menu changes views, and views may only be changed on the UI thread, so
                        // the call is posted rather than made from the worker.
                        runOnUiThread(new Runnable() { public void run() { Menu(); } });
                    }else{
                        Intent j = new Intent(getApplicationContext(), Login.class);
                        // CLEAR_TOP removes any activities above an existing Login in the task, so
                        // going back from Login does not return here.
                        j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(j);
                        finish();
                    }

                } catch (Exception e) {

                }
            }
        });
        thread.start();



    }


    /**
     * Puts the screen back in menu mode, adjusts buttons by role, and sets all menu click
     * listeners again. setOnClickListener replaces any earlier listener, so repeated calls do not
     * stack handlers.
     */
    public void Menu() {
        kijin.setVisibility(View.GONE);
        judul.setText("Tutor "+namabimbel);
        // Only "tentor" and "admin" get the scan, cumulative attendance and teaching-history
        // entries. The else branch hides only kriwayatmengajar and leaves the other cards as the
        // layout set them.
        if (jenis.equals("tentor") ||jenis.equals("admin") ) {
            cscankartu.setVisibility(View.VISIBLE);
            tnilaisiswa.setText("Input Nilai");
            kriwayatmengajar.setVisibility(View.VISIBLE);
            tabsenkomulatif.setVisibility(View.VISIBLE);
            cabsenkomulatif.setVisibility(View.VISIBLE);

        } else {
            tnilaisiswa.setText("Daftar Nilai");
            kriwayatmengajar.setVisibility(View.GONE);


        }
        klist.setVisibility(View.GONE);

        kmemu.setVisibility(View.VISIBLE);

        tabsenkomulatif.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same gate as tscankartu: only status "2" opens the screen. Otherwise the
                // password panel is shown so the user can validate in place.
                if (status.equals("2")) {
                    Intent a = new Intent(Menututor.this, Absenkomulatif.class);
                    startActivity(a);

                } else {
                    kpassword.setVisibility(View.VISIBLE);
                    Toast.makeText(Menututor.this, "Belum Valid, Mohon Masukkan Password, Jika Anda Lupa Silahkan Tanyakan ke Bagian Administrasi", Toast.LENGTH_LONG).show();

                }
            }
        });
        tnilaisiswa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty role sends the user to Login and closes this screen. Staff roles open
                // Inputnilai, and any other role loads its own grades into the shared list.
                if (TextUtils.isEmpty(jenis)) {
                    Intent a = new Intent(Menututor.this, Login.class);
                    startActivity(a);
                    finish();

                } else {
                    if (jenis.equals("tentor") ||jenis.equals("admin") ) {
                        Intent a = new Intent(Menututor.this, Inputnilai.class);
                        startActivity(a);

                    } else {
                        Nilaisiswa();
                    }


                }

            }
        });
        tcatatan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                        Intent a = new Intent(Menututor.this, Catatansiswa.class);
                        startActivity(a);

            }
        });

        // The next three buttons call the same methods as the bottom navigation, so both paths
        // give the same panel and checked item.
        tjadwal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jadwal();

            }
        });

        tkehadiran.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                kehadiran();

            }
        });
        ttransaksi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pembayaran();

            }
        });
        triwayatmengajar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                        Intent a = new Intent(Menututor.this, Riwayatmengajar.class);
                        startActivity(a);

            }
        });

        tpls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent a = new Intent(Menututor.this, Hasilplsdaftar.class);
                startActivity(a);
            }
        });


        tscankartu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (status.equals("2")) {
                    Intent a = new Intent(Menututor.this, Absen.class);
                    startActivity(a);

                } else {
                    kpassword.setVisibility(View.VISIBLE);
                    Toast.makeText(Menututor.this, "Belum Valid, Mohon Masukkan Password, Jika Anda Lupa Silahkan Tanyakan ke Bagian Administrasi", Toast.LENGTH_LONG).show();

                }

            }
        });
        // Sends the typed password to the server. The reply must hold a result array whose first
        // element has a hasil field. "benar" stores status "2" in the session and restarts the
        // screen; any other value only shows a toast. A reply that cannot be read as that shape
        // opens Koneksigagal.
        tpassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                password = epassword.getText().toString();

                JSONParser jParser = new JSONParser();

                // Only the password goes through Uri.encode. hppemilik and hp are inserted as they
                // are.
                String myurl = "https://tutor-service.example/app/jsonpasswordtutor.php?hppemilik="+hppemilik+"&hptentor="+hp+"&password="+Uri.encode(password);
                JSONObject json = jParser.getJSONFromUrl(myurl);
                try {
                    // getJSONArray and getJSONObject(0) throw JSONException if the key is absent
                    // or the array is empty. That case goes to the same handler as a malformed
                    // reply.
                    user = json.getJSONArray(TAG_USER);
                    JSONObject c = user.getJSONObject(0);
                    String cname = c.getString("hasil");
                    if (cname.equals("benar")){
                        // The field is updated first so the session write below stores "2"
                        // together with all the other unchanged values.
                        status ="2";
                        session = new UserSessionManager(getApplicationContext());
                        // Arguments must keep this order because the session stores them by
                        // position. All fields are written back so that only status changes.
                        session.createUserLoginSession(
                                hppemilik,
                                namabimbel,
                                hp,
                                nama,
                                email,
                                jenis,
                                kelas,
                                alamat,
                                idbase,
                                foto,
                                status
                        );
                        Toast.makeText(Menututor.this, "Selamat Anda berhasil Login", Toast.LENGTH_LONG).show();

                        // Starting a fresh Menututor and finishing this one runs onCreate again,
                        // which reloads status "2" from the session.
                        Intent bul2 = new Intent(Menututor.this, Menututor.class);
                        startActivity(bul2);
                        finish();

                    } else {
                        Toast.makeText(Menututor.this, "Password Salah, Silahkan Tanyakan ke Admin", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException ex) {
                    Intent k = new Intent(getApplicationContext(), Koneksigagal.class);
                    k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(k);
                    finish();
                }


            }
        });

    }


    /**
     * Shows the schedule list. It marks bottom item index 1, picks the URL by role, parses the XML
     * into maps, and binds them with a row tap that reveals the kijin card. It then rebinds the
     * ttidakmasukjadwal button to Ijinles.
     */
    public void jadwal() {
        // When reached through the tjadwal button instead of the bar, checking item 1 here keeps
        // the bar's highlight in step with the panel.
        BottomNavigationView navigationjadwal = (BottomNavigationView) findViewById(R.id.navigation);
        navigationjadwal.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menujadwal=navigationjadwal.getMenu();
        MenuItem menuItemjadwal=menujadwal.getItem(1);
        menuItemjadwal.setChecked(true);

        judul.setText("Jadwal Les");
        // Also reached after a successful Ijinles, which reloads the list this way.
        klist.setVisibility(View.VISIBLE);

        kmemu.setVisibility(View.GONE);
        kijin.setVisibility(View.GONE);

        try {
            // Only "tentor" gets the tutor URL. "admin" and every other role use the student URL
            // with the same two parameters.
            if (jenis.equals("tentor")) {
                URL = "http://tutor-service.example/app/jsonjadwaltentor.php?hppemilik=" + hppemilik + "&hp=" + hp;
            } else {
                URL = "http://tutor-service.example/app/jsonjadwalsiswa.php?hppemilik=" + hppemilik + "&hp=" + hp;
            }
            // Each song element becomes one map. For example, a reply with two song elements
            // yields two maps, each with the keys id, title, artist, duration and status.
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            // Collects every song element in document order. A reply with none gives an empty list
            // and the ListView shows no rows.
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
                map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));
                // adding HashList to ArrayList
                songsList.add(map);
            }

            // Getting adapter by passing xml data ArrayList

            klist.setVisibility(View.VISIBLE);
            // The same ListView serves every list method, so this replaces whatever list was shown
            // before.
            list = (ListView) findViewById(R.id.list);
            adapterjadwal = new LazyAdapterjadwal(Menututor.this, songsList);
            list.setAdapter(adapterjadwal);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The values are read back from the tapped row's own TextViews, not from
                    // songsList, so the row layout of LazyAdapterjadwal must contain these four
                    // ids.
                    idjadwal = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();
                    waktujadwal = ((TextView) view.findViewById(R.id.title)).getText().toString();
                    namatentorjadwal = ((TextView) view.findViewById(R.id.artist)).getText().toString();
                    namasiswajadwal = ((TextView) view.findViewById(R.id.duration)).getText().toString();
                    kijin.setVisibility(View.VISIBLE);
                    // For example, waktu "W", tutor "T" and student "S" give three lines: "W",
                    // "Tutor T", "Siswa S".
                    bketjadwal.setText(waktujadwal+"\n"+"Tutor "+namatentorjadwal+"\n"+"Siswa "+namasiswajadwal);

                }
            });
        } catch (Exception ex) {
            Intent k = new Intent(getApplicationContext(), Koneksigagal.class);
            k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(k);
            finish();
        }

        // Placed after the try so it is set again on each load. Ijinles acts on the row tapped
        // most recently, not on a row chosen when this listener was set.
        ttidakmasukjadwal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Ijinles();
            }
        });


    }
    /**
     * Shows attendance for the session's nama. It marks bottom item index 2 and binds rows with
     * the thumb_url field through LazyAdaptersegaris.
     */
    public void kehadiran() {
        BottomNavigationView navigationkehadiran = (BottomNavigationView) findViewById(R.id.navigation);
        navigationkehadiran.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menukehadiran=navigationkehadiran.getMenu();
        MenuItem menuItemkehadiran=menukehadiran.getItem(2);
        menuItemkehadiran.setChecked(true);

        judul.setText("Data Kehadiran");
        klist.setVisibility(View.VISIBLE);

        kmemu.setVisibility(View.GONE);
        kijin.setVisibility(View.GONE);

        try {
            // nama is encoded because it may contain spaces or other reserved characters.
            // hppemilik is inserted as it is.
            String myurl = "http://tutor-service.example/app/jsonkehadiransiswa.php?hppemilik=" + hppemilik + "&nama=" + Uri.encode(nama);

            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(myurl); // getting XML from URL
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
                map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                // adding HashList to ArrayList
                songsList.add(map);
            }



            // Getting adapter by passing xml data ArrayList

            list = (ListView) findViewById(R.id.list);
            // Reuses the adapter field that pembayaran and Pengumuman also assign.
            adapter = new LazyAdaptersegaris(Menututor.this, songsList);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) view.findViewById(R.id.idiklan)).getText().toString();
                }
            });
        } catch (Exception ex) {
            // Same failure path as jadwal: Koneksigagal opens on top and this screen closes.
            Intent k = new Intent(getApplicationContext(), Koneksigagal.class);
            k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(k);
            finish();
        }
    }
    /**
     * Shows the user's grades. It is reached only from tnilaisiswa for roles other than tentor and
     * admin. It marks the same bottom item (index 2) as kehadiran, because the bar has no grade
     * entry.
     */
    public void Nilaisiswa() {
        BottomNavigationView navigationnilaisiswa = (BottomNavigationView) findViewById(R.id.navigation);
        navigationnilaisiswa.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menunilaisiswa=navigationnilaisiswa.getMenu();
        MenuItem menuItemnilaisiswa=menunilaisiswa.getItem(2);
        menuItemnilaisiswa.setChecked(true);

        judul.setText("Daftar Nilai");
        klist.setVisibility(View.VISIBLE);

        kmemu.setVisibility(View.GONE);
        kijin.setVisibility(View.GONE);

        try {
            String myurl = "http://tutor-service.example/app/jsonnilaisiswa.php?hppemilik=" + hppemilik + "&nama=" + Uri.encode(nama);

            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(myurl); // getting XML from URL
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
                map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                // adding HashList to ArrayList
                songsList.add(map);
            }



            // Getting adapter by passing xml data ArrayList

            list = (ListView) findViewById(R.id.list);
            // The only list that uses the plain LazyAdapter row layout.
            adapterbiasa = new LazyAdapter(Menututor.this, songsList);
            list.setAdapter(adapterbiasa);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) view.findViewById(R.id.idiklan)).getText().toString();
                }
            });
        } catch (Exception ex) {
            Intent k = new Intent(getApplicationContext(), Koneksigagal.class);
            k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(k);
            finish();
        }
    }
    /**
     * Shows payment records for the session's nama and marks bottom item index 3. The fetch and
     * parse steps are the same as in kehadiran.
     */
    public void pembayaran() {
        BottomNavigationView navigationpembayaran = (BottomNavigationView) findViewById(R.id.navigation);
        navigationpembayaran.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menupembayaran=navigationpembayaran.getMenu();
        MenuItem menuItempembayaran=menupembayaran.getItem(3);
        menuItempembayaran.setChecked(true);

        judul.setText("Data Pembayaran");
        klist.setVisibility(View.VISIBLE);

        kmemu.setVisibility(View.GONE);
        kijin.setVisibility(View.GONE);

        try {
            // The query has the same shape as the attendance request: owner phone plus encoded
            // name.
            String myurl = "http://tutor-service.example/app/jsonbayar.php?hppemilik=" + hppemilik + "&nama=" + Uri.encode(nama);

            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(myurl); // getting XML from URL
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
                map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                // adding HashList to ArrayList
                songsList.add(map);
            }



            // Getting adapter by passing xml data ArrayList

            list = (ListView) findViewById(R.id.list);
            adapter = new LazyAdaptersegaris(Menututor.this, songsList);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) view.findViewById(R.id.idiklan)).getText().toString();
                }
            });
        } catch (Exception ex) {
            Intent k = new Intent(getApplicationContext(), Koneksigagal.class);
            k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(k);
            finish();
        }
    }

    /**
     * Shows announcements and marks bottom item index 0. Its query uses only idbase, with no phone
     * or name.
     */
    public void Pengumuman() {
        BottomNavigationView navigationpengumuman = (BottomNavigationView) findViewById(R.id.navigation);
        navigationpengumuman.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menupengumuman=navigationpengumuman.getMenu();
        MenuItem menuItempengumuman=menupengumuman.getItem(0);
        menuItempengumuman.setChecked(true);

        judul.setText("Pengumuman");
        klist.setVisibility(View.VISIBLE);

        kmemu.setVisibility(View.GONE);
        kijin.setVisibility(View.GONE);

        try {
            // idbase is added without encoding.
            String myurl = "http://tutor-service.example/app/jsonpengumuman.php?idbase=" + idbase;

            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(myurl); // getting XML from URL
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
                map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                // adding HashList to ArrayList
                songsList.add(map);
            }



            // Getting adapter by passing xml data ArrayList

            list = (ListView) findViewById(R.id.list);
            adapter = new LazyAdaptersegaris(Menututor.this, songsList);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) view.findViewById(R.id.idiklan)).getText().toString();
                }
            });
        } catch (Exception ex) {
            Intent k = new Intent(getApplicationContext(), Koneksigagal.class);
            k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(k);
            finish();
        }
    }
    /**
     * Reports that the last tapped schedule slot will be missed. It sends the row's id and time
     * with the user's name and role. The role decides the tanda value. On "benar" it hides the
     * card and reloads the schedule; other replies show a failure toast.
     */
    public void Ijinles(){
        // Only "tentor" sends "5". Students, admins and any other role send "3".
        if (jenis.equals("tentor") ){
            tandajadwal ="5";
        } else {
            tandajadwal="3";
        }
        String myurl = "http://tutor-service.example/app/jsonijinles.php?hppemilik="+hppemilik+"&idjadwal="+idjadwal+"&tanda="+tandajadwal+"&nama="+Uri.encode(nama)+"&jenis="+jenis+"&waktu="+waktujadwal;
        // waktujadwal and jenis are not encoded, so spaces are escaped here. For example, a time
        // of "a b" is sent as "a%20b". nama is already encoded and contains no spaces.
        myurl = myurl.replaceAll(" ", "%20");
        JSONParser jParser = new JSONParser();
        JSONObject json = jParser.getJSONFromUrl(myurl);
        try {
            // Same reply shape as the password check: result[0].hasil.
            user = json.getJSONArray(TAG_USER);
            JSONObject c = user.getJSONObject(0);
            String cname = c.getString("hasil");
            if (cname.equals("benar")){
                kijin.setVisibility(View.GONE);
                // Reloading the schedule lets the list show the server's updated row state.
                jadwal();
                Toast.makeText(Menututor.this, "Berhasil", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(Menututor.this, "Gagal, Mohon Ulangi Lagi", Toast.LENGTH_LONG).show();

            }

        } catch (JSONException ex) {
            Intent k = new Intent(getApplicationContext(), Koneksigagal.class);
            k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(k);
            finish();
        }
    }
    /**
     * While any list panel is visible, Back returns to the menu. From the menu, it closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // isShown is false if klist or any of its parents is hidden, so this also relies on the
        // parents staying visible.
        if (klist.isShown()) {
            klist.setVisibility(View.GONE);
            Menu();

        } else {
            finish();
            super.onBackPressed();
        }

    }
}
