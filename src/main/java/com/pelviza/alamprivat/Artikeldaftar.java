/*
 * Shows a searchable list of articles fetched as XML from the server and opens the tapped article
 * in Artikelweb. Daftarvideo does the whole fetch, parse and bind on the main thread, which the
 * StrictMode change in onCreate allows. It runs once on launch and again each time the search
 * button is pressed, using the current text of the search box. Any failure sends the user to
 * Koneksigagal and closes this screen.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Artikeldaftar extends AppCompatActivity {
    // All static variables
    static final String URL = "http://artikel-web.example/artikeldaftar.php";
    // XML node keys
    static final String KEY_SONG = "song";
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";


    ListView list;
    LazyAdaptersegaris adapter;
    EditText ecari;
    /**
     * Holds the text last submitted with the search button and is sent as the cari parameter.
     */
    String cari="";
    Button tcari;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artikeldaftar);

        //Mengizinkan koneksi Internet di UI Thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ecari=(EditText)findViewById(R.id.ecari);
        tcari=(Button)findViewById(R.id.tcari);
        tcari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cari=ecari.getText().toString();
                Daftarvideo();
            }
        });

        Daftarvideo();
    }

    public void Daftarvideo() {
        try {
            // The search text is URL-encoded as UTF-8, so spaces become plus signs and other
            // symbols are percent-encoded in the query.
            String XML_DATA_URL = URL + "?cari=" + URLEncoder.encode(cari, "UTF-8");
            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(XML_DATA_URL);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping nodes di xml
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                songsList.add(map);
            }
            list=(ListView)findViewById(R.id.list);

            // Getting adapter by passing xml data ArrayList
            adapter=new LazyAdaptersegaris(this, songsList);
            // Every search builds a new adapter, so results replace the earlier list instead of
            // being appended to it.
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                    // The article id is read back from the row's idiklan view, so the adapter has
                    // to put the id there for the link to open the right page.
                    String idartikel= ((TextView) view.findViewById(R.id.idiklan)).getText().toString();
                    Intent intent = new Intent(Artikeldaftar.this, Artikelweb.class);
                    intent.putExtra("idartikel", idartikel);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Opens the connection-failure screen and closes this one, so back does not return
            // here.
            Intent intent = new Intent(this, Koneksigagal.class);
            startActivity(intent);
            finish();
        }
    }


}
