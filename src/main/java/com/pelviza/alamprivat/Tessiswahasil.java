/*
 * Shows a result list for the number passed in as "hp". onCreate takes "nama" and "hp" from the
 * intent, puts the name in the title view, downloads XML for that number and turns every <song>
 * element into a map of id, title, artist and duration. The maps are handed to
 * LazyAdaptersatubaris to fill the ListView. All of this runs on the main thread inside onCreate,
 * and any exception during download, parsing or binding sends the user to Koneksigagal and closes
 * this screen.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Tessiswahasil extends AppCompatActivity {
    JSONArray user = null;
    private static final String TAG_USER = "result";
    String hp = "";
    String nama = "";
    ListView list;
    LazyAdaptersatubaris adapter;
    TextView bjudul;
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tessiswahasil);
        // The download below runs on the main thread; permitting all thread-policy checks stops
        // Android from raising NetworkOnMainThreadException for it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        bjudul = (TextView) findViewById(R.id.bjudul);
        // These reads sit outside the try, so the launching intent must carry extras; a missing
        // bundle fails here instead of reaching the Koneksigagal branch.
        Bundle b = getIntent().getExtras();
        nama = b.getString("nama");
        hp = b.getString("hp");
        bjudul.setText(nama);
        try {
            String URL = "http://service.example/gojar/jsontessiswanilai.php?hp="+hp;
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
            NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_SONG);
            // looping through all song nodes <song>
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            // With no <song> elements the loop never runs, the list stays empty and the ListView
            // shows no rows.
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

            list = (ListView) findViewById(R.id.list);
            adapter = new LazyAdaptersatubaris(this, songsList);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });
        }catch (Exception e) {
            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
            // CLEAR_TOP removes any activities above an existing Koneksigagal instance in the task
            // before it is shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
