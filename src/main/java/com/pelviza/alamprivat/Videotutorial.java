/*
 * Shows video categories from a local SQLite cache and refreshes that cache from the server.
 * onCreate refreshes on a random one-in-twelve chance, wires the refresh button, then calls
 * daftartampil to list the rows stored under kodejenis "videojenis". isidata downloads the XML,
 * turns each <song> element into a Dbumumdetil record, replaces the stored rows for that kind and
 * redraws the list. Tapping a row opens Videotutorialdetil and passes the text of the row's
 * idiklan view as "jenis".
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Videotutorial extends AppCompatActivity {

    private static final String TABLE_DATAUMUM = "dataumum";
    List<Dbumumdetil> listisi = new ArrayList<Dbumumdetil>();
    private static final String KEY_KODEJENIS = "kodejenis";
    Dbumum dbumum;
    Dbumumdetil dbumumdetil;
    LazyAdaptersegaris adapter;
    ListView list;
    Button tisidata;
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    String kodejenis = "videojenis";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotutorial);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // isidata downloads on the main thread, so network checks are relaxed for this thread
        // first.
        StrictMode.setThreadPolicy(policy);

        tisidata = (Button) findViewById(R.id.tisidata);
        // refresh the cached list from the server about one time in twelve
        Random rg = new Random();
        // nextInt(12) gives 0 to 11 and only 1 triggers a refresh, which is a 1 in 12 chance each
        // time the screen opens.
        int randomdata = rg.nextInt(12);
        if (randomdata == 1) {
            // When this refresh runs, isidata already redraws the list, and the daftartampil call
            // below builds it a second time.
            isidata();
        }
        tisidata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tisidata.setVisibility(View.GONE);
                isidata();
            }
        });
        daftartampil();
    }
    public void isidata(){
        dbumum = new Dbumum(getApplicationContext());
        try {
            String URL = "http://portal.example/app/jsonvideojenis.php?hppemilik=080000000000";
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
            NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_SONG);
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
                dbumumdetil = new Dbumumdetil(parser.getValue(e, KEY_ID), kodejenis, parser.getValue(e, KEY_TITLE), parser.getValue(e, KEY_ARTIST), parser.getValue(e, KEY_DURATION),"","");
                listisi.add(dbumumdetil);
            }

                // Inserting records in DB
                dbumum.hapusdatajenis(kodejenis);
                for (Dbumumdetil cn : listisi) {
                    dbumum.addRecord(cn);
                }
            daftartampil();
        }catch (Exception e) {
            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }


    }

    public void daftartampil() {
        dbumum = new Dbumum(getApplicationContext());
        SQLiteDatabase db = dbumum.getWritableDatabase();
        // The kind is bound through the ? placeholder rather than joined into the SQL.
        String selectQuery = "SELECT  * FROM " + TABLE_DATAUMUM +" WHERE "+ KEY_KODEJENIS +" =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{kodejenis});
        // looping through all rows and adding to list
        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        // moveToFirst returns false for an empty result, which takes the else branch and shows the
        // refresh button and a not-found toast.
        if (cursor.moveToFirst()) {
            tisidata.setVisibility(View.GONE);
            do {
                // Columns are read by position from 1 to 7, skipping column 0, so the table's
                // column order must line up with the constructor's parameters.
                Dbumumdetil datanama = new Dbumumdetil(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
                HashMap<String, String> map = new HashMap<String, String>();
                // adding each child node to HashMap key => value
                map.put(KEY_ID, datanama.getId());
                map.put(KEY_TITLE, datanama.getTitle());
                map.put(KEY_ARTIST, datanama.getArtist());
                map.put(KEY_DURATION, datanama.getDuration());
                // adding HashList to ArrayList
                songsList.add(map);
            } while (cursor.moveToNext());

            list = (ListView) findViewById(R.id.list);
            adapter = new LazyAdaptersegaris(this, songsList);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The value passed on is read from the tapped row's idiklan text view, so the
                    // adapter's row layout must contain that view.
                    String jenis=((TextView) view.findViewById(R.id.idiklan)).getText().toString();
                    Intent intent = new Intent(Videotutorial.this,Videotutorialdetil.class);
                    intent.putExtra("jenis", jenis);
                    intent.putExtra("video", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        }else {
            tisidata.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Tidak ditemukan", Toast.LENGTH_LONG).show();
        }
        // The cursor and database are closed on both branches, once the rows have been copied into
        // songsList.
        cursor.close();
        db.close();
    }
}
