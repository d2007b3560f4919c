/*
 * Lets a user drill down from a grid of classes to a grid of subjects to a list of items, each
 * level fetched as XML and keyed by the session's hppemilik. onCreate reads the session and calls
 * daftarkelas. A grid click stores kelasjalan and calls daftarmapel, which reuses the same
 * GridView. A second click stores mapeljalan and calls daftarbelajarjenis, which swaps the kkelas
 * panel for the kmateri list. The loaders share the kelasjalan/mapeljalan fields, so they must run
 * in that order, and any exception while loading sends the user to Koneksigagal and closes this
 * screen.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Belajarjenis extends AppCompatActivity {

    UserSessionManager session;

    JSONArray user = null;

    /**
     * Copied from the session map in onCreate, so the default "1" of status is replaced by
     * whatever the session holds. Of these, the loaders below read only hppemilik.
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
    String status = "1";

    /**
     * These hold the selections made on the grid: kelasjalan is set by a click in the class grid
     * and mapeljalan by a click in the subject grid. Both are pasted into later request URLs, so
     * daftarbelajarjenis relies on both having been set first.
     */
    String kelasjalan = "";
    String mapeljalan = "";

    /**
     * Only daftarbelajarjenis assigns this field; the other two loaders declare a local URLA that
     * hides it.
     */
    String URLA = "";

    LazyAdapterbelajarjenis adapter;
    LazyAdaptergridbesar adapterkelas;

    /**
     * Tag names read from each song element, reused as the keys of the row maps handed to the
     * adapters.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_SONG = "song";
    ListView list;
    GridView gkelas;
    RelativeLayout kkelas;
    RelativeLayout kmateri;
    TextView bjudul;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belajarjenis);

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

        kkelas = (RelativeLayout) findViewById(R.id.kkelas);
        kmateri = (RelativeLayout) findViewById(R.id.kmateri);
        // The screen starts on the class grid; the item list panel stays hidden until a subject is
        // chosen.
        kmateri.setVisibility(View.GONE);

        bjudul = (TextView) findViewById(R.id.bjudul);

        daftarkelas();

    }

    /**
     * Builds the class grid by passing the class URL for hppemilik to XMLParser.getXmlFromUrl and
     * getDomElement, turning each song element into a four-key map, and binding the list through
     * LazyAdaptergridbesar. Its click listener leads on to daftarmapel.
     */
    public void daftarkelas() {

        try {

            //ARRAYLIST
            String URLA = "http://learning.example/belajar/jsonbelajarkelas.php?hppemilik=" + hppemilik;
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URLA);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // One map is made per song element, in document order. Zero elements give an empty
            // grid, not an error.
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                songsList.add(map);
            }
            //akhir ARRAYLIST

            gkelas = (GridView) findViewById(R.id.gkelas);

            adapterkelas = new LazyAdaptergridbesar(this, songsList);
            gkelas.setAdapter(adapterkelas);

            gkelas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The idiklan TextView of the clicked cell carries the value the adapter put
                    // there for this row, and its text becomes the class used in the next URL. For
                    // example, "7" gives the title "Kelas 7".
                    kelasjalan = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();
                    bjudul.setText("Kelas " + kelasjalan);
                    daftarmapel();

                }
            });

        } catch (Exception e) {
            // Any failure above, whether in the request, the parse or a cast, lands here:
            // Koneksigagal is started with CLEAR_TOP and this activity finishes.
            Intent movetolog = new Intent(getApplicationContext(), Koneksigagal.class);
            movetolog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(movetolog);
            finish();
        }

    }

    /**
     * Reloads the same GridView with subjects for the chosen class, replacing both its adapter and
     * its click listener, so after this the grid no longer shows classes. kelasjalan is appended
     * to the URL as is.
     */
    public void daftarmapel() {

        try {

            //ARRAYLIST
            String URLA = "http://learning.example/belajar/jsonbelajarmapel.php?hppemilik=" + hppemilik + "&kelas=" + kelasjalan;
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URLA);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                songsList.add(map);
            }
            //akhir ARRAYLIST

            gkelas = (GridView) findViewById(R.id.gkelas);

            adapterkelas = new LazyAdaptergridbesar(this, songsList);
            gkelas.setAdapter(adapterkelas);

            // Setting a new listener replaces the class-grid one, so a click now picks a subject
            // instead of a class.
            gkelas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    mapeljalan = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();

                    // For example, class "7" followed by subject "IPA" shows "Kelas 7 Mapel IPA".
                    bjudul.setText("Kelas " + kelasjalan + " Mapel " + mapeljalan);
                    daftarbelajarjenis();

                }
            });

        } catch (Exception e) {
            Intent movetolog = new Intent(getApplicationContext(), Koneksigagal.class);
            movetolog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(movetolog);
            finish();
        }

    }

    /**
     * Shows the item list in place of the grid panel before making any request, then fills the
     * list from a URL built from hppemilik, kelasjalan and mapeljalan.
     */
    public void daftarbelajarjenis() {

        kmateri.setVisibility(View.VISIBLE);
        kkelas.setVisibility(View.GONE);

        try {

            //ARRAYLIST
            URLA = "http://learning.example/belajar/jsonbelajarjenis.php?hppemilik=" + hppemilik + "&kelas=" + kelasjalan + "&mapel=" + mapeljalan;
            // Only spaces are encoded, so mapel "Bahasa Inggris" becomes mapel=Bahasa%20Inggris.
            // Other characters pass through unchanged.
            URLA = URLA.replaceAll(" ", "%20");
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URLA);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                songsList.add(map);
            }
            //akhir ARRAYLIST

            list = (ListView) findViewById(R.id.list);

            adapter = new LazyAdapterbelajarjenis(this, songsList);
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String iden = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();

                    // Rows whose idiklan text is exactly "1" open nothing. Any other value, such
                    // as "25", is passed to Belajar as the "kode" extra.
                    if (!iden.equals("1")) {
                        Intent movetolog = new Intent(Belajarjenis.this, Belajar.class);
                        movetolog.putExtra("kode", iden);
                        startActivity(movetolog);
                    }
                }
            });

        } catch (Exception e) {
            Intent movetolog = new Intent(getApplicationContext(), Koneksigagal.class);
            movetolog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(movetolog);
            finish();
        }
    }
    
    @Override
    public void onBackPressed() {
        // The first back press returns from the item list to the grid panel, and the grid still
        // holds the subject adapter set by daftarmapel, not the class list. A later back press,
        // with kmateri hidden, closes the activity.
        if (kmateri.isShown()) {
            kmateri.setVisibility(View.GONE);
            kkelas.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

}
