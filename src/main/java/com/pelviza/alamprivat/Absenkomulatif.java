/*
 * Lets a tutor mark a student's attendance from a list of scheduled students. isidata fetches the
 * list as a server XML feed and stores it in the local dataumum table under the kodejenis tag.
 * daftartampil reads those rows back into the ListView, and the search box filters the same table
 * by title. Tapping a row opens the confirmation card with that name. The card's button sends the
 * attendance request as a JSON call built from session values, the picked name and the two text
 * fields, and every network call runs on the UI thread.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Absenkomulatif extends AppCompatActivity {
    Dbumum dbumum;
    Dbumumdetil dbumumdetil;
    LazyAdapterjadwal adapterjadwal;
    UserSessionManager session;
    Button tisidata, tabsen, tpls;
    FloatingActionButton fabreload;
    ListView list;

    EditText eagendaabsen, ecari, emapel;
    CardView kkonfirmasi;
    TextView bnamaabsen;

    private static final String TABLE_DATAUMUM = "dataumum";
    private static final String KEY_KODEJENIS = "kodejenis";
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_STATUS = "status";


    private static final String TAG_USER = "result";
    /**
     * Holds the result array of the last attendance reply; onCreate's local map of the same name
     * hides this field only inside that method.
     */
    JSONArray user = null;

    /**
     * onCreate overwrites these defaults with session values; hppemilik, hp and nama are later
     * sent to the server in URLs.
     */
    String hppemilik = "", namabimbel = "", hp = "", nama = "", email = "", jenis = "", kelas = "", alamat = "", idbase = "", foto = "", status = "1";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_SONG = "song";
    /**
     * Name read from the title view of the last tapped row; the attendance and result buttons both
     * send whichever name was picked last.
     */
    String namasiswa = "";

    /**
     * Rows parsed from the latest feed, cleared at the start of each isidata so a refresh never
     * keeps entries from an earlier fetch.
     */
    List<Dbumumdetil> listisi = new ArrayList<Dbumumdetil>();
    /**
     * Tag written into every stored row and used to select them, so this screen only reads and
     * replaces its own rows in the shared dataumum table.
     */
    String kodejenis = "absenkomulatif";
    String ket = "";
    String mapel = "";
    String cari = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absenkomulatif);
        // permitAll lets isidata and the attendance button do blocking network reads on the main
        // thread without StrictMode stopping them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Session class instance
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

        kkonfirmasi = (CardView) findViewById(R.id.kkonfirmasi);
        // The confirmation card stays hidden until a row is tapped, and a back press hides it
        // again.
        kkonfirmasi.setVisibility(View.GONE);
        bnamaabsen = (TextView) findViewById(R.id.bnamaabsen);
        tabsen = (Button) findViewById(R.id.tabsen);
        tpls = (Button) findViewById(R.id.tpls);

        fabreload = (FloatingActionButton) findViewById(R.id.fabreload);
        eagendaabsen = (EditText) findViewById(R.id.eagendaabsen);
        emapel = (EditText) findViewById(R.id.emapel);
        fabreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isidata();
            }
        });

        tisidata = (Button) findViewById(R.id.tisidata);
        Random random = new Random();
        // nextInt(12) yields 0 to 11, so a server refresh runs on launch only when it draws 1,
        // about one launch in twelve; otherwise only the cached rows from daftartampil are shown.
        int angka = random.nextInt(12);
        if (angka == 1) {
            isidata();
        }
        tisidata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hidden before the fetch; daftartampil shows it again if the refreshed table
                // still has no rows of this kind.
                tisidata.setVisibility(View.GONE);
                isidata();
            }
        });

        ecari = (EditText) findViewById(R.id.ecari);
        ecari.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Clearing the box does nothing, so the list keeps the last search result until
                // text is typed again or the screen reloads.
                if (s.length() != 0) {
                    dbumum = new Dbumum(getApplicationContext());
                    String cari = String.valueOf(s);
                    // Spaces become underscores, and in SQL LIKE an underscore matches any single
                    // character, so typing "ab cd" matches titles such as "ab_cd" or "ab cd"; the
                    // text is passed as a bound argument wrapped in % wildcards.
                    String cari2 = cari.replaceAll(" ", "_");
                    SQLiteDatabase db = dbumum.getWritableDatabase();
                    // Searches every row of dataumum, not only this screen's; rows of other kinds
                    // are dropped by the kodejenis check below.
                    Cursor cursor = db.rawQuery("SELECT  * FROM dataumum WHERE title like ?", new String[]{"%" + cari2 + "%"}, null);

                    ArrayList<HashMap<String, String>> databoxList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        tisidata.setVisibility(View.GONE);
                        do {
                            // Columns 1 to 7 go to the constructor in table order; column 0 is not
                            // read.
                            Dbumumdetil dbumumdetil = new Dbumumdetil(cursor.getString(1),
                                    cursor.getString(2), cursor.getString(3),
                                    cursor.getString(4), cursor.getString(5),
                                    cursor.getString(6), cursor.getString(7));

                            // Menambah Hasil ke List
                            HashMap<String, String> map = new HashMap<String, String>();
                            // If the title matches only rows of other kinds, the cursor is not
                            // empty, so the list gets an empty adapter and no not-found toast
                            // appears.
                            if (kodejenis.equals(dbumumdetil.getKodejenis())) {
                                map.put(KEY_ID, dbumumdetil.getId());
                                map.put(KEY_TITLE, dbumumdetil.getTitle());
                                map.put(KEY_ARTIST, dbumumdetil.getArtist());
                                map.put(KEY_DURATION, dbumumdetil.getDuration());
                                map.put(KEY_STATUS, dbumumdetil.getStatus());
                                databoxList.add(map);
                            }
                        } while (cursor.moveToNext());

                        // Hasil Ke Listview
                        list = (ListView) findViewById(R.id.list);
                        adapterjadwal = new LazyAdapterjadwal(Absenkomulatif.this, databoxList);
                        list.setAdapter(adapterjadwal);

                        // Takes the name from the tapped row's title view rather than looking it
                        // up in databoxList by position.
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView nama = (TextView) view.findViewById(R.id.title);
                                namasiswa = nama.getText().toString();
                                kkonfirmasi.setVisibility(View.VISIBLE);
                                bnamaabsen.setText(namasiswa);
                            }
                        });
                    } else {
                        list = (ListView) findViewById(R.id.list);
                        // Removing the adapter empties the list when nothing in the whole table
                        // matches.
                        list.setAdapter(null);
                        Toast.makeText(getApplicationContext(), "Tidak ditemukan", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows cached rows; if the random refresh above ran, isidata has already called
        // daftartampil, so it runs a second time here.
        daftartampil();
    }

    public void daftarcari() {

    }

    /**
     * Replaces this screen's stored rows with a fresh server feed. Each song element becomes a
     * Dbumumdetil tagged with kodejenis and an empty sixth field. Old rows of that kind are
     * deleted only after the whole feed has been parsed, so an exception during the fetch or parse
     * leaves the cached rows untouched and opens Koneksigagal.
     */
    public void isidata() {
        listisi.clear();
        dbumum = new Dbumum(getApplicationContext());

        try {
            // Both phone values are URL-encoded; a null session value is sent as the text null,
            // since encodeParam passes it through String.valueOf.
            String XML_DATA_URL = "http://bimbel-app.example/app/jsonjadwaltentorkomulatifall.php?hppemilik=" + encodeParam(hppemilik) + "&hp="+encodeParam(hp);

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(XML_DATA_URL);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // Mengulang tiap element dari node song
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);

                // Adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));

                // Simpan Data
                dbumumdetil = new Dbumumdetil(parser.getValue(e, KEY_ID), kodejenis, parser.getValue(e, KEY_TITLE), parser.getValue(e, KEY_ARTIST), parser.getValue(e, KEY_DURATION), "", parser.getValue(e, KEY_STATUS));

                listisi.add(dbumumdetil);
            }

            // An empty feed still deletes the old rows, and daftartampil then shows the fetch
            // button and the not-found toast.
            dbumum.hapusdatajenis(kodejenis);
            for (Dbumumdetil cn : listisi) {
                dbumum.addRecord(cn);
            }
            daftartampil();
        } catch (Exception e) {
            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
            // CLEAR_TOP removes activities above an existing Koneksigagal instance, and finish
            // closes this screen, so back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Loads this screen's rows from the local table into the list and rewires the two card
     * buttons. It runs on launch and after each refresh, and each call replaces the earlier
     * listeners rather than adding more.
     */
    public void daftartampil() {
        dbumum = new Dbumum(getApplicationContext());
        SQLiteDatabase db = dbumum.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM dataumum WHERE kodejenis =?", new String[]{kodejenis}, null);

        ArrayList<HashMap<String, String>> databoxList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            // At least one row exists, so the manual fetch button is no longer needed.
            tisidata.setVisibility(View.GONE);
            do {
                Dbumumdetil dbumumdetil = new Dbumumdetil(cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7));

                // Menambah Hasil ke List
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(KEY_ID, dbumumdetil.getId());
                map.put(KEY_TITLE, dbumumdetil.getTitle());
                map.put(KEY_ARTIST, dbumumdetil.getArtist());
                map.put(KEY_DURATION, dbumumdetil.getDuration());
                map.put(KEY_STATUS, dbumumdetil.getStatus());
                databoxList.add(map);
            } while (cursor.moveToNext());

            // Hasil Ke Listview
            list = (ListView) findViewById(R.id.list);
            adapterjadwal = new LazyAdapterjadwal(this, databoxList);
            list.setAdapter(adapterjadwal);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView nama = (TextView) view.findViewById(R.id.title);
                    namasiswa = nama.getText().toString();
                    kkonfirmasi.setVisibility(View.VISIBLE);
                    bnamaabsen.setText(namasiswa);
                }
            });
        } else {
            // With no rows of this kind, the fetch button is shown so the user can pull data from
            // the server.
            tisidata.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Tidak ditemukan", Toast.LENGTH_LONG).show();
        }

        tabsen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ket = eagendaabsen.getText().toString();
                mapel = emapel.getText().toString();
                // ket and mapel are read at click time, so the text now in the two fields is sent
                // with the last picked name.
                String absenurl = "http://bimbel-app.example/app/jsonabsenket.php?namasiswa=" + encodeParam(namasiswa) + "&hppemilik=" + encodeParam(hppemilik) + "&namatutor=" + encodeParam(nama) + "&mapel="+encodeParam(mapel) +"&ket=" + encodeParam(ket);
                absenurl = absenurl.replaceAll(" ", "%20");
                JSONParser jParser = new JSONParser();
                JSONObject json = jParser.getJSONFromUrl(absenurl);
                try {
                    // Getting JSON Array
                    user = json.getJSONArray(TAG_USER);
                    // Success is judged only by the hasil field of the first result object being
                    // exactly "benar"; any other value is reported as a probable duplicate
                    // attendance.
                    if (user.getJSONObject(0).getString("hasil").equals("benar")) {
                        //Berhasil Absen
                        Toast.makeText(Absenkomulatif.this, namasiswa + " Telah di Absen", Toast.LENGTH_LONG).show();
                        // After success the card closes, so another row must be tapped before the
                        // next attendance.
                        kkonfirmasi.setVisibility(View.GONE);

                    } else {
                        //Gagal Absen, Kemungkinan Sudah Absen
                        Toast.makeText(Absenkomulatif.this, namasiswa + " Gagal, Kemungkinan Siswa sudah Absen", Toast.LENGTH_LONG).show();
                        // On failure the card stays open and its label becomes the name plus an
                        // explanation; tapping a row again sets it back to the plain name.
                        bnamaabsen.setText(namasiswa + " Siswa Mungkin Sudah diabsen, Apabila Siswa Les 2 Kali dalam sehari, Absen hanya bisa dilakukan Oleh Admin Bimbel yang bersangkutan");
                    }
                } catch (JSONException e) {
                    Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });

        tpls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hasilpls = new Intent(Absenkomulatif.this, Hasilpls.class);
                // Passes the picked name to the results screen under the nama extra.
                hasilpls.putExtra("nama", namasiswa);
                startActivity(hasilpls);
            }
        });

    }

    /**
     * Encodes a value as UTF-8 form text, so "Kelas 7" becomes "Kelas+7", and null becomes the
     * four letters null. UTF-8 is always supported, so the checked exception is rethrown
     * unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // isShown is true only while the card and all its parents are visible; the first back
        // press closes the card, and the next one leaves the screen.
        if (kkonfirmasi.isShown()) {
            kkonfirmasi.setVisibility(View.GONE);
        } else {
            finish();
            super.onBackPressed();
        }
    }
}
