/*
 * Lists students from a local SQLite cache, refreshes that cache from a server XML feed, and opens
 * a notes screen for the chosen student. onCreate copies session fields and wires the search box
 * and the two buttons, then calls daftartampil to show cached rows of kind kodejenis. isidata
 * downloads the student entries, deletes the cached rows of that kind, re-inserts them and redraws
 * through daftartampil. The search filter and daftartampil both read columns 1 to 7 of dataumum,
 * in the same order, into Dbumumdetil. tisidata must be bound before any of these run, because
 * each of them changes its visibility.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Catatansiswa extends AppCompatActivity {
    UserSessionManager session;
    Button tupdate,tisidata;
    TextView bhabis;
    EditText ecari;
    /**
     * Most of these are filled from the session in onCreate. cari is never reassigned, so isidata
     * always sends an empty search term. namasiswa and idlist are set on each list click.
     */
    String hppemilik="",idbase="",nama="",email="",jenis="",kelas="",alamat="",foto="",status="1",cari="",namasiswa="",idlist="";
    String namabimbel="",hp="",namatutor="";
    ListView list;
    LazyAdapterkiri adapterkiri;
    /**
     * These keys serve both as XML tag names in isidata and as map keys for LazyAdapterkiri.
     * KEY_SONG names the repeated element that holds one entry.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_STATUS = "status";
    static final String KEY_SONG = "song";
    private static final String TAG_USER = "result";
    JSONArray user = null;
    UserFunctions userFunctions;
    List<Dbumumdetil> listisi = new ArrayList<Dbumumdetil>();
    Dbumum dbumum;
    Dbumumdetil dbumumdetil;
    /**
     * dataumum is a shared table. This tag marks the rows of this screen: isidata deletes and
     * writes only this kind, and daftartampil reads only this kind.
     */
    String kodejenis="catatansiswa";
    private static final String KEY_KODEJENIS="kodejenis";
    private static final String TABLE_DATAUMUM="dataumum";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catatansiswa);
        // Permitting everything lets isidata fetch XML directly on the main thread without a
        // policy violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        session = new UserSessionManager(getApplicationContext());
        // A key missing from the session gives null here, and the field keeps that null.
        HashMap<String, String> current = session.getUserDetails();
        hppemilik= current.get("hppemilik");
        namabimbel= current.get("namabimbel");
        hp= current.get("hp");
        nama= current.get("nama");
        email= current.get("email");
        jenis= current.get("jenis");
        kelas= current.get("kelas");
        alamat= current.get("alamat");
        idbase= current.get("idbase");
        foto= current.get("foto");
        status= current.get("status");
        bhabis=(TextView)findViewById(R.id.bhabis);
        tupdate=(Button)findViewById(R.id.tupdate);
        tupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isidata();
            }
        });
        ecari= (EditText) findViewById(R.id.ecari);
        ecari.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text does nothing, so clearing the box leaves the last results on screen.
                if(s.length() != 0) {

                    dbumum = new Dbumum(getApplicationContext());
                    SQLiteDatabase db = dbumum.getWritableDatabase();
                    // The LIKE pattern wraps the typed text, so typing "an" gives "%an%". Rows of
                    // every kind are matched here; the kodejenis check below narrows them.
                    String searchQuery = "SELECT  * FROM " + TABLE_DATAUMUM + " WHERE title like ?";
                    Cursor cursor = db.rawQuery(searchQuery, new String[]{"%" + String.valueOf(s) + "%"},null);
                    ArrayList<HashMap<String, String>> daftarkiri = new ArrayList<HashMap<String, String>>();
                    if (cursor.moveToFirst()) {
                        // The fill button is hidden when any row matches, even a row of another
                        // kind.
                        tisidata.setVisibility(View.GONE);
                        do {

                            // Column 0 is skipped. Columns 1 to 7 map in order to the seven
                            // constructor arguments.
                            Dbumumdetil dbumumdetil = new Dbumumdetil(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                                    cursor.getString(4),cursor.getString(5) ,cursor.getString(6), cursor.getString(7));
                            // Objek HashMap sementara
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Rows of other kinds are dropped. If every match has another kind,
                            // the list is shown empty and no toast appears.
                            if (kodejenis.equals(dbumumdetil.getKodejenis())){



                            map.put("id", dbumumdetil.getId());
                            map.put("title", dbumumdetil.getTitle());
                            map.put("artist", dbumumdetil.getArtist());
                            map.put("duration", dbumumdetil.getDuration());
                            map.put("status", dbumumdetil.getStatus());
                            // menambah value pada map ke ArrayList
                            daftarkiri.add(map);
                            }
                        } while (cursor.moveToNext());
                        // A new adapter and click listener are installed on every keystroke that
                        // finds rows.
                        list=(ListView)findViewById(R.id.list);
                        adapterkiri=new LazyAdapterkiri(Catatansiswa.this, daftarkiri);
                        list.setAdapter(adapterkiri);
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The id and title come from the row's views, not from daftarkiri.
                                // Only the title is passed on, and Catatansiswaview needs it as
                                // its namasiswa extra.
                                TextView idpilih = (TextView) view.findViewById(R.id.idiklan);
                                idlist=idpilih.getText().toString();
                                TextView tjudul=(TextView)view.findViewById(R.id.title);
                                namasiswa=tjudul.getText().toString();
                                Intent in = new Intent(getApplicationContext(), Catatansiswaview.class);
                                in.putExtra("namasiswa", namasiswa);
                                startActivity(in);



                            }
                        });


                    } else {

                        // Removing the adapter clears any earlier results.
                        list=(ListView)findViewById(R.id.list);
                        list.setAdapter(null);
                        Toast.makeText(getApplicationContext(), "Tidak ditemukan", Toast.LENGTH_LONG).show();

                    }
                    // Both branches reach this line, so the cursor and database are closed for
                    // every non-empty search.
                    cursor.close();
                    db.close();

                }

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }



            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tisidata=(Button)findViewById(R.id.tisidata);
        // occasionally refresh the local data from the server
        Random randomGenerator = new Random();
        // nextInt(12) gives 0 to 11, so about one opening in twelve fetches from the server before
        // the cache is shown.
        int random=randomGenerator.nextInt(12);
        if (random == 1) {
            isidata();
        }
        tisidata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first keeps the button hidden after a successful fetch. daftartampil
                // makes it visible again if the cache is still empty.
                tisidata.setVisibility(View.GONE);
                isidata();
            }
        });
        // This always runs. When the random refresh ran, the list is built twice, once inside
        // isidata and once here.
        daftartampil();


    }
    /**
     * String.valueOf turns null into the text "null", which is then encoded. UTF-8 is a standard
     * charset, so the empty fallback is not expected to occur.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public void isidata() {
        // Clearing the list stops repeated calls from re-inserting earlier entries.
        listisi.clear();
        dbumum = new Dbumum(getApplicationContext());
        try {
            // URLEncoder turns spaces into "+", so a value like "a b" becomes "a+b". The
            // replaceAll below only changes spaces in the base URL.
            String jsonurl = Config.URLADMINISTRASI+"jsonsiswa.php?cari="+encodeParam(cari)+"&hppemilik="+encodeParam(hppemilik);
            jsonurl=jsonurl.replaceAll(" ", "%20");
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(jsonurl);
            Document doc = parser.getDomElement(xml);
            // Each song element becomes one Dbumumdetil tagged with kodejenis. Its last two fields
            // are empty strings.
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                dbumumdetil=new Dbumumdetil(parser.getValue(e, KEY_ID),kodejenis,parser.getValue(e, KEY_TITLE),parser.getValue(e, KEY_ARTIST),parser.getValue(e, KEY_DURATION),"","");
                listisi.add(dbumumdetil );


            }
            // The delete runs only after the whole download and parse succeeded, so a network or
            // parse error leaves the old cache in place.
            dbumum.hapusdatajenis(kodejenis);
            for (Dbumumdetil cn : listisi) {
                dbumum.addRecord(cn);
            }

            // Redraws from the cache, so the list shows exactly what was just stored.
            daftartampil();


        } catch (Exception e) {
            // Any exception in the fetch, parse or write path ends up here. The activity switches
            // to the connection-failure screen, clears activities above it and closes itself.
            Intent koneksigagal = new Intent(getApplicationContext(), Koneksigagal.class);
            koneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(koneksigagal);
            finish();

        }
    }

    public void daftartampil() {

        dbumum = new Dbumum(getApplicationContext());
        SQLiteDatabase db = dbumum.getWritableDatabase();


        // An exact match on kodejenis selects every cached row of this screen, with no text
        // filter.
        String searchQuery = "SELECT  * FROM " + TABLE_DATAUMUM + " WHERE " + KEY_KODEJENIS + " =?";
        Cursor cursor = db.rawQuery(searchQuery, new String[]{kodejenis}, null);
        ArrayList<HashMap<String, String>> daftarkiri = new ArrayList<HashMap<String, String>>();
        if (cursor.moveToFirst()) {
            // The fill button is shown only when the cache holds no rows of this kind. The else
            // branch below makes it visible.
            tisidata.setVisibility(View.GONE);

            do {

                Dbumumdetil dbumumdetil = new Dbumumdetil(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4),cursor.getString(5) ,cursor.getString(6), cursor.getString(7));
                // Objek HashMap sementara
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", dbumumdetil.getId());
                map.put("title", dbumumdetil.getTitle());
                map.put("artist", dbumumdetil.getArtist());
                map.put("duration", dbumumdetil.getDuration());
                map.put("status", dbumumdetil.getStatus());
                // menambah value pada map ke ArrayList
                daftarkiri.add(map);
            } while (cursor.moveToNext());
            // Row clicks behave the same as in the search results: the clicked title opens
            // Catatansiswaview.
            list=(ListView)findViewById(R.id.list);
            adapterkiri=new LazyAdapterkiri(Catatansiswa.this, daftarkiri);
            list.setAdapter(adapterkiri);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView idpilih = (TextView) view.findViewById(R.id.idiklan);
                    idlist=idpilih.getText().toString();
                    TextView tjudul=(TextView)view.findViewById(R.id.title);
                    namasiswa=tjudul.getText().toString();
                    Intent in = new Intent(getApplicationContext(), Catatansiswaview.class);
                    in.putExtra("namasiswa", namasiswa);
                    startActivity(in);



                }
            });


        } else {
            // An empty cache offers the manual fill button and shows a not-found toast.
            tisidata.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Tidak ditemukan", Toast.LENGTH_LONG).show();

        }

    }
}
