/*
 * Shows the owner's list of rows from the kondisibimbel XML feed. onCreate reads the owner number
 * from the session, fetches and parses the XML on the main thread, turns each song element into a
 * map of four child values, and hands the list to LazyAdapterkondisi for display. Any exception
 * while fetching, parsing or binding opens Koneksigagal and closes this activity.
 */
package com.pelviza.alamprivat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Kondisibimbel extends Activity{

    JSONArray user = null;
    UserSessionManager session;
    ListView list;
    LazyAdapterkondisi adapterkondisi;
    /**
     * The same element name and child names that Keuangan uses for its XML rows.
     */
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    String hppemilik="",namabimbel="",hp="",nama="", email="", jenis="", kelas="", alamat="",idbase="",foto="", status="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kondisibimbel);

        // Mengakses jaringan
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        session = new UserSessionManager(getApplicationContext());
        //Get user data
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
        try {
            // Uri.encode percent-encodes the owner number, so characters such as spaces or plus
            // signs reach the server as they are.
            String URL = "http://bimbel-server.example/app/kondisibimbel.php?hppemilik="+Uri.encode(hppemilik);
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element
            // A feed with no song elements gives an empty list rather than an error.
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
            adapterkondisi=new LazyAdapterkondisi(this, songsList);
            list.setAdapter(adapterkondisi);
            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                }
            });

        } catch (Exception e) {
            // Jika koneksi ke data base gagal
            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
            // CLEAR_TOP closes any activities above an existing Koneksigagal in the task instead
            // of stacking another copy. This screen then finishes, so the back key does not return
            // to an unfilled list.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            Kondisibimbel.this.finish();
        }
    }
}
