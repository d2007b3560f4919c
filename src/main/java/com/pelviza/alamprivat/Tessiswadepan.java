/*
 * Entry screen for tests with three jobs: it loads the session, offers two buttons that open the
 * personal and the global result screens with the user's phone and name, and fills a grid from an
 * XML list fetched from a remote script. Each song element becomes a map of its id, title, artist
 * and duration child values, and the list of maps goes to LazyAdapterGridtestutor. Tapping a cell
 * opens Tessiswasoal with two texts read from that cell's views. Any exception while fetching,
 * parsing or building the grid closes this screen and opens the failure screen.
 */
package com.pelviza.alamprivat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Tessiswadepan extends Activity {
    GridView simpleGrid;
    LazyAdapterGridtestutor adapter;Button tnilaikamu,tnilaiglobal;
    UserSessionManager session;
    JSONArray user = null;
    String hppemilik="",namabimbel="",hp="",nama="",email="",jenis="",kelas="",alamat="",
            idbase="",foto="",status="1";
    /**
     * These constants serve both as the XML tag names looked up and as the keys of each row map,
     * so changing one value changes both.
     */
    static final String KEY_ARTIST = "artist";
    static final String KEY_ID = "id";
    static final String KEY_DURATION = "duration";
    static final String KEY_SONG = "song";
    static final String KEY_TITLE = "title";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tessiswadepan);
        // allow the network request below on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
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
        tnilaikamu=(Button)findViewById(R.id.tnilaikamu);
        tnilaiglobal=(Button)findViewById(R.id.tnilaiglobal);
        // Without a session name, a placeholder phone and placeholder name are used so the result
        // screens always receive non-empty extras.
        if (TextUtils.isEmpty (nama)){
            hp="0855555555555";
            nama="Saya Belum Login";
        }
        // The listeners read hp and nama when tapped, so they see the placeholder values set
        // above.
        tnilaikamu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hasil = new Intent(Tessiswadepan.this, Tessiswahasil.class);
                hasil.putExtra("hp",hp);
                hasil.putExtra("nama",nama);
                startActivity(hasil);
            }
        });
        tnilaiglobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hasil = new Intent(Tessiswadepan.this, Tessiswahasilglobal.class);
                hasil.putExtra("hp",hp);
                hasil.putExtra("nama",nama);
                startActivity(hasil);
            }
        });
        try {
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            // The fetch runs synchronously inside onCreate, so the screen is built only after the
            // reply arrives or fails.
            String xml = parser.getXmlFromUrl("http://quiz.example/gojar/jsontestutorjenis.php"); // getting XML from URL
            // getElementsByTagName searches the whole document, so song elements at any depth are
            // collected in document order.
            NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_SONG); // getting DOM element
            // looping through all song nodes <song>
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                // The cast holds because getElementsByTagName returns only Element nodes.
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                // adding HashList to ArrayList
                songsList.add(map);
            }
            // The grid and its adapter are set up only after parsing completes, so a failure
            // earlier in the try reaches the catch before any grid exists.
            simpleGrid = (GridView) findViewById(R.id.simpleGridView);

            adapter=new LazyAdapterGridtestutor(Tessiswadepan.this, songsList);
            simpleGrid.setAdapter(adapter); // set grid view adapter
            simpleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Both values come from the tapped cell's views, not from songsList by
                    // position, so they are whatever text the adapter placed in idiklan and
                    // artist.
                    String jenise = ((TextView) view.findViewById(R.id.idiklan)).getText().toString();
                    String juml = ((TextView) view.findViewById(R.id.artist)).getText().toString();
                    // Tessiswasoal receives these values under the keys "jenis" and "jumlah".
                    Intent test = new Intent(Tessiswadepan.this, Tessiswasoal.class);
                    test.putExtra("jenis",jenise);
                    test.putExtra("jumlah",juml);
                    startActivity(test);
                }
            });

        }
        catch (Exception je) {
            // The catch covers every step in the try; CLEAR_TOP with finish removes this screen so
            // the user lands on the failure screen.
            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
            // Closing all the Activities
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
