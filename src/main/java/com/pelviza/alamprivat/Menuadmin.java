/*
 * Admin home screen that hides a menu of management screens behind a password, checked against a
 * remote JSON endpoint, and can swap that menu for lists loaded from remote XML feeds. onCreate
 * loads the stored session. When status is "3" it re-checks the saved password without asking;
 * otherwise it shows the password panel, and a correct entry saves status "3" back to the session.
 * MenuAdmin reveals the menu and wires its buttons to their target activities, while Kesiswaan,
 * Tutor, Pengumuman and Inbox replace the menu with a list built from <song> elements. The
 * kpassword, kmenu and klist panels are switched by visibility, and onBackPressed uses klist's
 * visibility to choose between going back to the menu and closing.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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
 * Holds the session copy, view references and list state that every method below shares; fields
 * are filled in onCreate and read later by click handlers.
 */
public class Menuadmin extends AppCompatActivity {

    /**
     * Menu buttons. Ten of these get their listeners only inside MenuAdmin, so they do nothing
     * until a password check succeeds; tpassword, tvideo and tmodul are wired in onCreate.
     */
    Button tsiswa, tabsenadmin, tabsentapasms, tshare,tvideo,tmodul, tkondisi, tjadwal,tpassword,ttutor, tpengumuman, tuang, tsiswaonline;
    TextView judul;
    /**
     * Key of the JSON array in the password endpoint's response; its first element carries the
     * "hasil" verdict.
     */
    private static final String TAG_USER  = "result";
    ScrollView kmenu;
    /**
     * Result array from the most recent password check; each check overwrites it.
     */
    JSONArray user = null;
    UserFunctions userFunctions;
    UserSessionManager session;
    LinearLayout kpassword;
    EditText epassword;
    /**
     * Copies of the session values, loaded in onCreate and passed back to the session when a new
     * password is accepted.
     */
    String hppemilik="", namabimbel="", hp="", nama="", email="", jenis="", kelas="", alamat="", idbase="", foto="";
    /**
     * status "3" marks an admin whose password was accepted and saved; the "1" default is replaced
     * by the session value in onCreate. password holds the last text read from epassword.
     */
    String status="1", password="";
    ImageView iskillcount;
    String URL = "";
    String namasiswa = "";
    /**
     * Tag names read from the XML feeds: each <song> element is read through its id, title, artist
     * and duration children.
     */
    static final String KEY_ID    = "id";
    static final String KEY_SONG  = "song";
    static final String KEY_TITLE     = "title";
    static final String KEY_ARTIST    = "artist";
    static final String KEY_DURATION  = "duration";
    static final String KEY_THUMB_URL = "thumb_url";
    LazyAdaptersegaris adapter;
    LazyAdaptersegaris adaptersegaris;
    LazyAdapterkiri adapterkiri;
    LazyAdapterjadwal adapterjadwal;
    ListView list;
    /**
     * Text of the idiklan view in the last tapped student or tutor row.
     */
    String idlist = "";
    CardView klist;
    String namatutor = "";
    /**
     * Search term placed in the student and tutor list URLs; it starts empty, and only spaces are
     * escaped when the URL is built.
     */
    String cari = "";
    /**
     * Records which people list, siswa or tutor, was loaded last.
     */
    String posisi = "siswa";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuadmin);
        // Permits every operation on the UI thread. This lets the JSON and XML requests below,
        // which return their results directly, run inside onCreate and click handlers without
        // Android throwing NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The list card starts hidden; onBackPressed relies on its visibility to tell list mode
        // from menu mode.
        klist = (CardView) findViewById(R.id.klist);
        klist.setVisibility(View.GONE);
        judul = (TextView) findViewById(R.id.judul);
        kpassword = (LinearLayout) findViewById(R.id.kpassword);
        kpassword.setVisibility(View.GONE);
        tpassword = (Button) findViewById(R.id.tpassword);
        epassword = (EditText) findViewById(R.id.epassword);
        kmenu = (ScrollView) findViewById(R.id.kmenu);
        tsiswa    = (Button) findViewById(R.id.tsiswa); 
        tjadwal    = (Button) findViewById(R.id.tjadwal);
        ttutor    = (Button) findViewById(R.id.ttutor);
        tpengumuman    = (Button) findViewById(R.id.tpengumuman);
        tuang = (Button) findViewById(R.id.tuang);
        tabsenadmin     = (Button) findViewById(R.id.tabsenadmin);
        tabsentapasms     = (Button) findViewById(R.id.tabsentanpasms);
        tshare = (Button) findViewById(R.id.tshare);
        tkondisi    = (Button) findViewById(R.id.tkondisi);
        tsiswaonline    = (Button) findViewById(R.id.tsiswaonline);
        // Session values are read before any panel is chosen, because status selects the panel and
        // hppemilik names the owner in each request.
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> userDetails = session.getUserDetails();
        hppemilik = userDetails.get("hppemilik");
        namabimbel = userDetails.get("namabimbel");
        hp = userDetails.get("hp");
        nama = userDetails.get("nama");
        email = userDetails.get("email");
        jenis = userDetails.get("jenis");
        kelas = userDetails.get("kelas");
        alamat = userDetails.get("alamat");
        idbase = userDetails.get("idbase");
        foto = userDetails.get("foto");
        status = userDetails.get("status");
        judul.setText("Menu Admin "+namabimbel);
        // Status "3" means a password was accepted earlier. The password handler saves that
        // password in the position kelas holds, so it is re-sent here, and a verdict other than
        // "benar" locks the menu again.
        if (status.equals("3")) {
            // Only the password part is passed through Uri.encode; hppemilik is appended as
            // stored.
            String url = "https://api-one.example/appadmin/jsonpasswordadmin.php?hppemilik=" + hppemilik + "&password=" + Uri.encode(kelas);
            JSONParser jsonParser = new JSONParser();
            JSONObject json = jsonParser.getJSONFromUrl(url);
            try {
            // Expects {"result":[{"hasil":...}]}; a missing key or an empty array throws
            // JSONException and leads to the failure screen below.
            user = json.getJSONArray(TAG_USER);
                JSONObject c = user.getJSONObject(0);
                String hasil = c.getString("hasil");
                // "benar" is the only accepted verdict; any other value shows the password panel
                // and hides the menu.
                if (hasil.equals("benar")) {
                    kpassword.setVisibility(View.GONE);
                    kmenu.setVisibility(View.VISIBLE);
                    Toast.makeText(Menuadmin.this,"Anda Berhasil Login",Toast.LENGTH_LONG).show();
                    MenuAdmin();
                } else {
                    Toast.makeText(Menuadmin.this,"Password Salah, Silahkan Tanyakan ke Pemilik",Toast.LENGTH_LONG).show();
                    kpassword.setVisibility(View.VISIBLE);
                    kmenu.setVisibility(View.GONE);
                            }
            } catch (JSONException e) {
                    // CLEAR_TOP together with finish leaves Koneksigagal in place of this screen,
                    // so back does not return to it.
                    Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }

        } else {
            // Any status other than "3", including the "1" default, requires the password to be
            // typed.
            kpassword.setVisibility(View.VISIBLE);
            kmenu.setVisibility(View.GONE);
        }

        // The skill count tile is wired here, before the password check and whatever its result.
        iskillcount = (ImageView) findViewById(R.id.iskillcount);
        iskillcount.setImageResource(R.drawable.skillcounti);
        View skillcount = findViewById(R.id.kskillcount);
        skillcount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Menuadmin.this, Skillcount.class);
                startActivity(i);
            }
        } );

        tpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the typed password at click time and runs the same check onCreate runs for
                // a saved one.
                password = epassword.getText().toString();
                String url = "https://api-one.example/appadmin/jsonpasswordadmin.php?hppemilik=" + hppemilik + "&password=" + Uri.encode(password);
                JSONParser jsonParser = new JSONParser();
                JSONObject json = jsonParser.getJSONFromUrl(url);
                try {
                    user = json.getJSONArray(TAG_USER);
                    JSONObject c = user.getJSONObject(0);
                    String hasil = c.getString("hasil");
                    if (hasil.equals("benar")) {
                        // Marks the admin as verified and rewrites the whole session. The typed
                        // password is passed where the field order puts kelas, so the next
                        // onCreate takes the status "3" path and re-checks this password.
                        status = "3";
                        session = new UserSessionManager(getApplicationContext());
                        session.createUserLoginSession(hppemilik, namabimbel, hp, nama, email, jenis, password, alamat, idbase, foto, status);
                        kpassword.setVisibility(View.GONE);
                        Toast.makeText(Menuadmin.this, "Selamat, Anda berhasil Login", Toast.LENGTH_LONG).show();
                        // Keeps the in-memory kelas equal to the value just saved in the session.
                        kelas = password;
                        // MenuAdmin makes kmenu visible itself, so this branch does not set it.
                        MenuAdmin();
                    } else {
                        // A wrong password leaves the panel open for another try; the session is
                        // not touched.
                        kpassword.setVisibility(View.VISIBLE);
                        kmenu.setVisibility(View.GONE);
                        Toast.makeText(Menuadmin.this, "Password Salah, Silahkan Tanyakan ke Pemilik", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Same failure route as in onCreate: a malformed response sends the user to
                    // Koneksigagal and closes this screen.
                    Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }
        });
        // Video and module buttons get their listeners before the password check, whatever its
        // result.
        tvideo    = (Button) findViewById(R.id.tvideo);
        tmodul    = (Button) findViewById(R.id.tmodul);
        tvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Videotutorial.class);
                startActivity(intent);
            }
        });

        tmodul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Moduljenis.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Checks the login state through UserFunctions on a new thread. A logged-in user gets
     * MenuAdmin; otherwise Login opens with CLEAR_TOP and this activity finishes. Any exception is
     * caught and dropped.
     */
    public void cek() {
        userFunctions = new UserFunctions();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(userFunctions.isUserLoggedIn(getApplicationContext())) {
                        MenuAdmin();
                    } else {
                    Intent i = new Intent(getApplicationContext(), Login.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }

    /**
     * Shows the menu panel and attaches the menu listeners. It runs after each successful check
     * and from onBackPressed; setOnClickListener replaces the previous listener, so repeated calls
     * do not stack handlers.
     */
    public void MenuAdmin()
    {
        kpassword.setVisibility(View.GONE);
        kmenu.setVisibility(View.VISIBLE);
        tsiswa.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(Menuadmin.this,Daftarsiswa.class);
                startActivity(i);
            }
        });

        // These tiles are looked up as plain Views, so only a click listener is needed from them.
        View tambahsiswa = findViewById(R.id.ttambahsiswa);
        tambahsiswa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Menuadmin.this, Tambahsiswa.class);
                startActivity(i);
            }
        });

        View wajadwal = findViewById(R.id.twajadwal);
        wajadwal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Menuadmin.this, WAJadwal.class);
                startActivity(i);
            }
        });

        tjadwal.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(Menuadmin.this, Jadwaladmin.class);
                startActivity(i);
            }
        });

        tkondisi.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(Menuadmin.this, Kondisibimbel.class);
                startActivity(i);
            }
        });

        tsiswaonline.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(Menuadmin.this,Siswaonline.class);
                startActivity(i);
            }
        });

        ttutor.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(Menuadmin.this,Daftartutor.class);
                startActivity(i);
            }
        });

        View tambahtutor = findViewById(R.id.ttambahtutor);
        tambahtutor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Menuadmin.this, Tambahtutor.class);
                startActivity(i);
            }
        });

        // Announcements open in place as a list instead of a new activity, so back returns to the
        // menu through onBackPressed.
        tpengumuman.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              Pengumuman();
            }
        });
        tuang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Menuadmin.this,Keuangan.class);
                startActivity(i);
            }
        });
        tabsenadmin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Menuadmin.this,Absenadmin.class);
                startActivity(i);
            }
        });
        tabsentapasms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Menuadmin.this,Absenadmintanpasms.class);
                startActivity(i);
            }
        });
        // The store link is built from this app's own package name, so it follows the application
        // id without edits.
        final String isishare = "https://play.google.com/store/apps/details?id="+getPackageName();
        tshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String subjek = "Lembaga Belajar";
                sendIntent.putExtra(Intent.EXTRA_TEXT, isishare);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        android.content.Intent.EXTRA_SUBJECT,
                        subjek);
                // A chooser is used, so the user picks the target app each time instead of a saved
                // default.
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
    }

    /**
     * Hides the menu, loads the student list for the current cari term and this owner, and shows
     * it in klist. Tapping a row opens Profilsiswa with that row's title as namasiswa.
     */
    public void Kesiswaan()
    {
        kmenu.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        posisi = "siswa";
        try {
        String urlojek = "http://api-one.example/appadmin/jsonsiswa.php?cari="+cari+"&hppemilik="+hppemilik;
        // Only spaces are escaped: a cari of "ani putri" becomes cari=ani%20putri, while other
        // reserved characters pass through unchanged.
        urlojek = urlojek.replaceAll(" ", "%20");
        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl(urlojek); // getting XML from URL
        Document doc = parser.getDomElement(xml); // getting DOM element

        // Each <song> element becomes one row, in feed order; a feed with none gives an empty
        // list, not an error.
        NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes <song>
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                // Each row map holds the four keys the adapter reads.
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                // adding HashList to ArrayList
                songsList.add(map);
            }
            // Every list method reuses this ListView, so a new adapter and listener replace
            // whatever list was shown before.
            list=(ListView)findViewById(R.id.list);
            // Getting adapter by passing xml data ArrayList
            adapterkiri = new LazyAdapterkiri(this, songsList);
            list.setAdapter(adapterkiri);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Row values are read back from the row's views, not from songsList by
                    // position, so they depend on the adapter filling idiklan and title.
                    TextView txid = (TextView) view.findViewById(R.id.idiklan);
                    idlist = txid.getText().toString();

                    TextView txtitle = (TextView) view.findViewById(R.id.title);
                    namasiswa = txtitle.getText().toString();
                    // Only the name is sent to the profile screen; idlist stays in this activity.
                    Intent i = new Intent(Menuadmin.this, Profilsiswa.class);
                    // mengirim nilai container
                    i.putExtra("namasiswa", namasiswa);
                    startActivity(i);

                }
            });

        } catch (Exception e) {
            // Any failure in fetching, parsing or binding ends here. Unlike the password path, no
            // CLEAR_TOP flag is set before this screen closes.
            Intent i = new Intent(this, Koneksigagal.class);
            startActivity(i);
            finish();
        }

    }

    /**
     * Same flow as Kesiswaan against the tutor feed; a tap opens Profiltutor with the row title as
     * namatutor.
     */
    public void Tutor()
    {
        kmenu.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        posisi = "tutor";
        try {
            // cari and hppemilik are the only parameters, escaped the same way as in the student
            // list.
            String urlojek = "http://api-one.example/appadmin/jsontutor.php?cari="+cari+"&hppemilik="+hppemilik;
            urlojek = urlojek.replaceAll(" ", "%20");
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(urlojek); // getting XML from URL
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
            list=(ListView)findViewById(R.id.list);
            // Getting adapter by passing xml data ArrayList
            adapterkiri = new LazyAdapterkiri(this, songsList);
            list.setAdapter(adapterkiri);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    TextView txid = (TextView) view.findViewById(R.id.idiklan);
                    idlist = txid.getText().toString();

                    TextView txtitle = (TextView) view.findViewById(R.id.title);
                    namatutor = txtitle.getText().toString();
                    // As with students, only the name is passed on; the id stays in idlist.
                    Intent i = new Intent(Menuadmin.this, Profiltutor.class);
                    // mengirim nilai container
                    i.putExtra("namatutor", namatutor);
                    startActivity(i);

                }
            });

        } catch (Exception e) {
            Intent i = new Intent(this, Koneksigagal.class);
            startActivity(i);
            finish();
        }

    }


    /**
     * Loads the announcement feed, which takes no owner or search parameter, and shows it with
     * LazyAdaptersegaris; tapping a row does nothing.
     */
    public void Pengumuman()
    {
        kmenu.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        try {
            // This feed is the same for every owner, since nothing from the session is added to
            // the URL.
            String urlojek = "http://api-two.example/jsonpengumuman.php";
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(urlojek); // getting XML from URL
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
            list=(ListView)findViewById(R.id.list);
            // Getting adapter by passing xml data ArrayList
            adaptersegaris = new LazyAdaptersegaris(this, songsList);
            list.setAdapter(adaptersegaris);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The empty listener replaces any listener a previous list left on the shared
                // ListView, so a stale profile tap cannot fire here.
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                }
            });

        } catch (Exception e) {
            Intent i = new Intent(this, Koneksigagal.class);
            startActivity(i);
            finish();
        }

    }

    /**
     * Loads the inbox feed into the shared list with LazyAdaptersegaris; a tap stores the row's
     * idiklan text in namasiswa and opens no screen.
     */
    public void Inbox()
    {
        kmenu.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        try {
            // This local alamat hides the session field of the same name, so the request uses the
            // local value, not the stored address.
            String alamat = "";
            String urlojek = "http://api-two.example/jsoninbox.php?alamat="+alamat;
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(urlojek); // getting XML from URL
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
            list=(ListView)findViewById(R.id.list);
            // Getting adapter by passing xml data ArrayList
            adaptersegaris = new LazyAdaptersegaris(this, songsList);
            list.setAdapter(adaptersegaris);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    TextView txid = (TextView) view.findViewById(R.id.idiklan);
                    namasiswa = txid.getText().toString();

                }
            });

        } catch (Exception e) {
            // Same failure route as the other lists: Koneksigagal opens and this screen finishes.
            Intent i = new Intent(this, Koneksigagal.class);
            startActivity(i);
            finish();
        }

    }

    /**
     * Back from any list hides klist and restores the menu through MenuAdmin; back from the menu
     * or the password panel closes the activity.
     */
    @Override
    public void onBackPressed() {
      // isShown is true only while klist and all its ancestors are visible, so it tracks whether
      // the list is actually on screen.
      if (klist.isShown()) {
          klist.setVisibility(View.GONE);
          MenuAdmin();
      } else {
          finish();
      }
    }
}
