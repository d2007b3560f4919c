/*
 * Builds its list from rows of the local table dataumum whose kodejenis matches the category, and
 * each row opens its id value as a URI. The category string serves both as the server's jenis
 * parameter and as the cache key, so server data and cached rows stay tied to each other. isidata
 * fetches an XML reply, rewrites the cache and calls daftartampil, which rebuilds the list from
 * the table. Any failure during a fetch replaces this screen with Koneksigagal. Moduljenis starts
 * this screen with the jenis extra.
 */
package com.pelviza.alamprivat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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

/**
 * Lists entries of one category, passed in as the "jenis" extra. Rows are cached in the local
 * table dataumum under kodejenis and downloaded again on a button press (the button shows when the
 * cache is empty) or at random on start.
 */
public class Modul extends Activity {
    Dbumum dbumum;
    Dbumumdetil dbumumdetil;
    LazyAdapterModul adapter;
    ListView list;
    UserSessionManager session;
    private static final String TABLE_DATAUMUM = "dataumum";
    private static final String KEY_KODEJENIS = "kodejenis";
    String jenis="";
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    private static final String TAG_USER = "result";
    Button tisidata;
    JSONArray user = null;
    /**
     * Holds the rows parsed from a download until they are written to the table.
     */
    List<Dbumumdetil> listisi = new ArrayList<Dbumumdetil>();
    /**
     * The default is replaced in onCreate by the jenis extra; every query and write on this screen
     * uses that value.
     */
    String kodejenis="moduljenis";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modul);
        // isidata and daftartampil do their network and database work on the main thread. The
        // permissive thread policy keeps StrictMode from rejecting the network call.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        String email = user.get("email");
        final Bundle extras = getIntent().getExtras();
        // The extra is used both as the request's jenis parameter and, through kodejenis, as the
        // cache key.
        jenis = extras.getString("jenis");
        kodejenis=jenis;
        tisidata = (Button)findViewById(R.id.tisidata);
        // nextInt(12) returns 0 to 11, so roughly one start in twelve, when the value is 1,
        // refreshes from the server.
        Random r = new Random();
        int angka = r.nextInt(12);
        if(angka==1){
            isidata();

        }
        tisidata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden before the download. daftartampil shows it again only if
                // the category is still empty afterwards.
                tisidata.setVisibility(View.GONE);
                isidata();
            }
        });
        // Renders whatever is cached. On a first visit with an empty cache, this shows the refresh
        // button and a "Tidak ditemukan" toast.
        daftartampil();
    }
    /**
     * Downloads this category's entries as XML. Once every song element is parsed, it deletes the
     * category's cached rows, inserts the new ones and re-renders the list. The request carries
     * jenis and a fixed hppemilik value.
     */
    public void isidata(){
        dbumum= new Dbumum(getApplicationContext());
        try {
            String daftarkota = "https://bimbelcontoh.example/app/jsonnmodul.php?jenis=" + jenis+ "&hppemilik=" + "080000000000";
            // Only spaces are encoded, so a jenis of "a b" is sent as "a%20b".
            String gabungkota = daftarkota.replaceAll(" ", "%20");
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(gabungkota); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            // If the reply has no song elements, the loop adds nothing. The category's cache is
            // then deleted, and daftartampil shows the empty state with the refresh button.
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

                // Each element becomes a Dbumumdetil stored under kodejenis. id, title, artist and
                // duration come from child elements of the same names, and the last two fields are
                // empty strings.
                dbumumdetil = new Dbumumdetil(parser.getValue(e, KEY_ID),  kodejenis,parser.getValue(e, KEY_TITLE), parser.getValue(e, KEY_ARTIST), parser.getValue(e, KEY_DURATION),"","");
                listisi.add(dbumumdetil);
            }
            // Cached rows of this category are replaced only after a successful download.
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
     * Rebuilds the list from the table on each call. It queries the rows whose kodejenis equals
     * the current category, passed as a bound ? argument, and shows or hides the refresh button
     * depending on whether any row came back.
     */
    public void daftartampil(){

        dbumum = new Dbumum(getApplicationContext());
        SQLiteDatabase db = dbumum.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_DATAUMUM + " WHERE " + KEY_KODEJENIS +" =?",new String[] { kodejenis },null);
        ArrayList<HashMap<String, String>> daftarlist = new ArrayList<HashMap<String, String>>();
        if (cursor.moveToFirst()) {
            tisidata.setVisibility(View.GONE);
            do {
                // Column 0 is skipped. Columns 1 to 7 go in order to the seven-argument
                // constructor, so a change in the table's column order changes which field lands
                // where.
                Dbumumdetil dbumumdetil = new Dbumumdetil(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(KEY_ID, dbumumdetil.getId());
                map.put(KEY_TITLE, dbumumdetil.getTitle());
                map.put(KEY_ARTIST, dbumumdetil.getArtist());
                map.put(KEY_DURATION, dbumumdetil.getDuration());
                daftarlist.add(map);
            } while (cursor.moveToNext());
            list=(ListView)findViewById(R.id.list);
            // A new adapter replaces any earlier one, so a second call shows only what the table
            // holds now.
            adapter=new LazyAdapterModul(this, daftarlist);
            list.setAdapter(adapter);
            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    // The row's id value is read back from its idiklan view and opened as a URI
                    // with ACTION_VIEW, so each entry's id is expected to be a link. The position
                    // and id arguments are not used.
                    TextView dataid = (TextView) v.findViewById(R.id.idiklan);
                    String idkota = dataid.getText().toString();
                    Uri uri = Uri.parse(idkota);
                    Intent mm2 = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(mm2);
                }
            });

        }else{
            tisidata.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Tidak ditemukan", Toast.LENGTH_LONG).show();
        }
        // The adapter holds its own list of maps, not the cursor, so the list keeps its rows after
        // these closes.
        cursor.close();
        db.close();
    }
    @Override
    public void onBackPressed() {
        finish(); super.onBackPressed(); }
}
