/*
 * Shows a list of video entries for one category, passed in as the "jenis" extra, reading them
 * from the local dataumum table and refilling that table from a server XML feed. onCreate sets up
 * the category, sometimes triggers isidata, and always calls daftartampil. isidata downloads and
 * parses the feed, replaces the category's stored rows through Dbumum, then calls daftartampil
 * again to rebuild the ListView. When the table holds no rows for the category, the tisidata
 * button appears so the user can start isidata by hand. Tapping a row opens that video by its id.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Videotutorialdetil extends AppCompatActivity {

    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_SONG = "song";
    JSONArray user = null;
    ListView list;
    LazyAdapter adapter;
    Button tpendaftaran,tisidata;
    private static final String TAG_USER = "result";
    private static final String TABLE_DATAUMUM = "dataumum";
    private static final String KEY_KODEJENIS = "kodejenis";
    ImageView imageprofil;
    TextView tpoin;
    private long loadInterval = 60  * 60 * 1000;
    private long lastLoadTime = 0;
    Dbumum dbumum;
    UserSessionManager session;
    String video="";
    String kelasasli="";
    Dbumumdetil dbumumdetil;

    ImageView imageView;
    boolean isImageFitToScreen;
    private Bitmap loadedImage;
    String imageHttpAddress;

    List<Dbumumdetil> listisi = new ArrayList<Dbumumdetil>();
    String kodejenis="videojenis";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotutorialdetil);
        // The feed is downloaded on the main thread inside isidata, so the thread policy is
        // relaxed to permit all operations before any network call runs.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Bundle info = getIntent().getExtras();
        // Both kodejenis and kelasasli start as the same category value: kodejenis keys the local
        // rows and kelasasli goes into the request URL.
        kodejenis = info.getString("jenis");
        kelasasli = kodejenis;
        tisidata = (Button) findViewById(R.id.tisidata);
        // refresh the list from the server now and then
        int angka = new Random().nextInt(12);

        // nextInt(12) yields 0 to 11, so angka equals 1 on about one launch in twelve; other
        // launches show only what is already stored.
        if (angka == 1) {
            isidata();
        }
        tisidata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before the fetch, and daftartampil shows it again if the
                // category still has no rows afterwards.
                tisidata.setVisibility(View.GONE);
                isidata();
            }
        });
        // Runs on every launch, whether or not a fetch happened, so stored rows show even without
        // a download.
        daftartampil();
    }

    public void isidata() {
        dbumum = new Dbumum(getApplicationContext());
        try {
            String URLA = "https://bimbel.example/app/jsonvideo.php?jenis=" + kelasasli+"&hppemilik=080000000000";

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URLA); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element
            // Each <song> element becomes one Dbumumdetil: the id, title, artist and duration
            // child values are copied, the record is tagged with kodejenis, and its last two
            // fields are left empty.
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
                dbumumdetil = new Dbumumdetil(parser.getValue(e,KEY_ID), kodejenis, parser.getValue(e,KEY_TITLE),parser.getValue(e, KEY_ARTIST), parser.getValue(e,KEY_DURATION),
                        "","");
                listisi.add(dbumumdetil);
            }
            // Stored rows for this kodejenis are replaced only after every <song> node has been
            // read, so a failed fetch or parse keeps them.
            dbumum.hapusdatajenis(kodejenis);
            for (Dbumumdetil dbumumdetil : listisi) {
                dbumum.addRecord(dbumumdetil);
            };
            // Rebuilds the list from the table so the view reflects the rows just written.
            daftartampil();
        } catch (Exception e) {
            // Any failure, whether network, parse or database, opens Koneksigagal with CLEAR_TOP
            // and closes this screen.
            Intent pindah = new Intent(getApplicationContext(), Koneksigagal.class);
            startActivity(pindah.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }
    public void daftartampil(){
        // database handler
        dbumum = new Dbumum(getApplicationContext());

        // get a writable database
        SQLiteDatabase db = dbumum.getWritableDatabase();
        // The category is bound as a query argument rather than concatenated into the SQL text.
        String selectQuery = "SELECT  * FROM " + TABLE_DATAUMUM + " WHERE kodejenis =?";
        Cursor c = db.rawQuery(selectQuery, new String[]{kodejenis});

        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        if (c.moveToFirst()) {
            tisidata.setVisibility(View.GONE);
            // looping through all rows and adding to list
            do {
                // Columns 1 to 7 are passed in table order, skipping column 0, matching the
                // constructor order used in isidata with the server id first and kodejenis second.
                Dbumumdetil dbumumdetil = new Dbumumdetil(
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getString(5),
                        c.getString(6),
                        c.getString(7)
                );
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(KEY_ID, dbumumdetil.getId());
                map.put(KEY_TITLE, dbumumdetil.getTitle());
                map.put(KEY_ARTIST, dbumumdetil.getArtist());
                map.put(KEY_DURATION, dbumumdetil.getDuration());
                // adding HashList to ArrayList
                songsList.add(map);
            }  while (c.moveToNext());
            // The adapter and click listener are set only when rows exist, so an empty result
            // leaves the list with whatever adapter it had before.
            list = (ListView) findViewById(R.id.list);
            // Getting adapter by passing xml data ArrayList
            adapter = new LazyAdapter(this, songsList);
            list.setAdapter(adapter);
            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The video id is read back from the row's idiklan text view, not from
                    // songsList, so LazyAdapter has to put the id into that view for the link to
                    // work.
                    TextView idiklan = (TextView) v.findViewById(R.id.idiklan);
                    video = idiklan.getText().toString();

                    Uri uri = Uri.parse("https://youtu.be/"+video);
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(in);

                }
            });
        } else {
            // No rows for the category: the fetch button reappears and a long toast reports that
            // nothing was found.
            tisidata.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Tidak ditemukan", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed(){
        finish();
        super.onBackPressed();
    }
}
