/*
 * Shows the module categories, cached in the table dataumum under the fixed key "moduljenis", and
 * opens Modul for the tapped category. Its flow matches Modul: onCreate renders the cache, about
 * one start in twelve re-downloads it first, and a refresh button appears when the cache is empty.
 * isidata fetches an XML category list, replaces the cached rows and calls daftartampil. Any
 * failure replaces the screen with Koneksigagal. Each category row's id becomes the jenis that
 * Modul uses as both its request parameter and its cache key.
 */
package com.pelviza.alamprivat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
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

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Moduljenis extends Activity {
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    Dbumum dbumum;
    Dbumumdetil dbumumdetil;
    LazyAdaptersegaris adapter;
    ListView list;
    private static final String TABLE_DATAUMUM = "dataumum";
    private static final String KEY_KODEJENIS = "kodejenis";
    JSONArray user = null;
    Button tisidata;
    List<Dbumumdetil> listisi = new ArrayList<Dbumumdetil>();
    /**
     * Fixed key under which the category rows are cached. Unlike in Modul, no extra overrides it.
     */
    String kodejenis="moduljenis";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moduljenis);
        // isidata downloads on the main thread; this permissive policy keeps StrictMode from
        // rejecting that network call.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        tisidata = (Button)findViewById(R.id.tisidata);
        Random r = new Random();
        // nextInt(12) returns 0 to 11, and only 1 starts a download, so about one start in twelve
        // refreshes. The download runs before the listener below is set and before daftartampil
        // renders the cache.
        int angka = r.nextInt(12);
        if(angka==1){
            isidata();

        }
        tisidata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden before the download; daftartampil shows the button again only if no
                // category rows exist afterwards.
                tisidata.setVisibility(View.GONE);
                isidata();
            }
        });
        daftartampil();
    }
    /**
     * The request carries only a fixed hppemilik value. Each song element becomes a row under
     * kodejenis "moduljenis", with id, title, artist and duration from its child elements and two
     * empty trailing fields.
     */
    public void isidata(){
        dbumum= new Dbumum(getApplicationContext());
        try {
            String daftarkota = "https://bimbelcontoh.example/app/jsonmoduljenis.php?hppemilik=" + "080000000000";
            // Only spaces are replaced by %20; no other character is encoded.
            String gabungkota = daftarkota.replaceAll(" ", "%20");
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(gabungkota); // getting XML from URL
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

                dbumumdetil = new Dbumumdetil(parser.getValue(e, KEY_ID),  kodejenis,parser.getValue(e, KEY_TITLE), parser.getValue(e, KEY_ARTIST), parser.getValue(e, KEY_DURATION),"","");
                listisi.add(dbumumdetil);
            }
            // The old category rows are replaced only after a successful fetch.
            dbumum.hapusdatajenis(kodejenis);
            for (Dbumumdetil cn : listisi) {
                dbumum.addRecord(cn);
            }
            daftartampil();
        } catch (Exception a) {
            Intent isikoneksigagal = new Intent(getApplicationContext(), Koneksigagal.class);
            isikoneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(isikoneksigagal);
            finish();
        }
    }
    /**
     * Reads every cached row whose kodejenis equals "moduljenis", passed as a bound ? argument,
     * builds one map per row and shows the list. The refresh button is hidden when rows exist and
     * shown when none do.
     */
    public void daftartampil(){

        dbumum = new Dbumum(getApplicationContext());
        SQLiteDatabase db = dbumum.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_DATAUMUM + " WHERE " + KEY_KODEJENIS +" =?",new String[] { kodejenis },null);
        ArrayList<HashMap<String, String>> daftarlist = new ArrayList<HashMap<String, String>>();
        if (cursor.moveToFirst()) {
            tisidata.setVisibility(View.GONE);
            do {
                // Column 0 is skipped. Columns 1 to 7 feed the seven constructor arguments in
                // order, matching the order isidata writes them.
                Dbumumdetil dbumumdetil = new Dbumumdetil(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(KEY_ID, dbumumdetil.getId());
                map.put(KEY_TITLE, dbumumdetil.getTitle());
                map.put(KEY_ARTIST, dbumumdetil.getArtist());
                map.put(KEY_DURATION, dbumumdetil.getDuration());
                daftarlist.add(map);
            } while (cursor.moveToNext());
            list=(ListView)findViewById(R.id.list);
            // Uses a different adapter class from Modul's list, with the same four keys in each
            // row map.
            adapter=new LazyAdaptersegaris(this, daftarlist);
            list.setAdapter(adapter);
            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    // The tapped row's idiklan text becomes Modul's "jenis" extra, and Modul then
                    // requests and caches that category under it. For example, a row whose id is k
                    // opens Modul with jenis k.
                    TextView dataid = (TextView) v.findViewById(R.id.idiklan);
                    String idkota = dataid.getText().toString();
                    Intent appInfo = new Intent(Moduljenis.this, Modul.class);
                    appInfo.putExtra("jenis", idkota);
                    startActivity(appInfo);

                }
            });

        }else{
            // An empty table shows the refresh button and a long toast instead of a list.
            tisidata.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Tidak ditemukan", Toast.LENGTH_LONG).show();
        }
        // The adapter keeps its own maps, so the cursor and database can be closed once the list
        // is built.
        cursor.close();
        db.close();
    }


}
