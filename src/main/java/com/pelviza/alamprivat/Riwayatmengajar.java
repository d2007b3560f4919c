/*
 * Shows the logged-in user's records as a list, with a bottom navigation bar switching between a
 * hariini view and a bulanini view. onCreate permits network work on the UI thread, attaches the
 * navigation listener, copies the session's stored user details into fields and opens the hariini
 * view. hariini and bulanini differ only in which menu item they check and which endpoint they
 * query; each sends hppemilik and the encoded nama, parses the returned <song> elements into maps
 * and replaces the list adapter. A failed fetch or parse sends the user to Koneksigagal and closes
 * the screen.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Riwayatmengajar extends AppCompatActivity {
    private static final String TAG_USER = "result";
    String hppemilik="";
    String namabimbel="";
    String hp="";
    String nama="";
    String email="";
    String jenis="";
    String kelas="";
    String alamat="";
    String idbase="";
    String foto="";
    /**
     * These defaults are replaced in onCreate by the session values; HashMap.get yields null for
     * any key the session map lacks.
     */
    String status="1";

    ListView list;
    LazyAdapterabsen adapter;

    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";

    JSONArray user = null;

    UserSessionManager session;

    /**
     * Maps the two menu ids to their loaders; returning true marks the tapped item as selected,
     * while any other id returns false so the selection does not move.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_hari:
                    hariini();
                    return true;
                case R.id.navigation_bulan:
                    bulanini();
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayatngajar);

        // Lets hariini and bulanini open their URLs directly on the UI thread, where both run from
        // onCreate and navigation taps.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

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

        // Opens the first view by default; it must come after the session reads above, because
        // hariini builds its URL from hppemilik and nama.
        hariini();
    }

    /**
     * Loads the list for the first navigation item. Each call fetches again, with nothing cached,
     * and replaces both the adapter and the click listener, so every switch shows fresh server
     * data.
     */
    public void hariini(){
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navigation.getMenu();
        // Index 0 is the hariini item; checking it keeps the highlighted tab correct when this
        // method runs from onCreate rather than from a tap.
        MenuItem mi = menu.getItem(0);
        mi.setChecked(true);
        try {
            // hppemilik is concatenated as is, while nama goes through Uri.encode, so spaces or &
            // in a name stay inside the nama value.
            String URL = "http://bimbel.example/app/jsonriwayatngajarhariiniket.php?hppemilik="+hppemilik+"&nama="+Uri.encode(nama);

            ArrayList<HashMap<String, String>> songsList=new ArrayList<HashMap<String, String>>();

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            // Each <song> element becomes one map, kept in document order; a response with no such
            // elements leaves the list empty instead of failing.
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
            adapter=new LazyAdapterabsen(this, songsList);
            list.setAdapter(adapter);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        } catch (Exception e) {
            // Any exception from the fetch, parse or view lookup ends here: Koneksigagal opens and
            // finish removes this screen from the back stack.
            Intent kkoneksigagal=new Intent(getApplicationContext(),Koneksigagal.class);
            kkoneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(kkoneksigagal);
            finish();
        }
    }

    /**
     * Same flow as hariini against the bulanini endpoint, checking menu item 1 instead of 0;
     * changes to parsing or error handling have to be made in both methods.
     */
    public void bulanini(){
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navigation.getMenu();
        MenuItem mi = menu.getItem(1);
        mi.setChecked(true);
        try {
            // Takes the same two parameters as the hariini request; only the endpoint differs.
            String URL = "http://bimbel.example/app/jsonriwayatngajarbulaniniket.php?hppemilik="+hppemilik+"&nama="+Uri.encode(nama);

            ArrayList<HashMap<String, String>> songsList=new ArrayList<HashMap<String, String>>();

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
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
            adapter=new LazyAdapterabsen(this, songsList);
            list.setAdapter(adapter);

            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        } catch (Exception e) {
            Intent kkoneksigagal=new Intent(getApplicationContext(),Koneksigagal.class);
            kkoneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(kkoneksigagal);
            finish();
        }
    }
}
