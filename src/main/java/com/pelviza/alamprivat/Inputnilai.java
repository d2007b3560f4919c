/*
 * Lets a tutor pick a student from a list and send that student a score, subject and agenda. On
 * start it reads the logged-in user's details from the session, then daftartampil fills the list
 * from the local SQLite table, filtered to rows tagged with kodejenis. isidata replaces those rows
 * from a server XML feed and lists them again, and the search box queries the same table by title.
 * Tapping a row stores the student's id, name and class in fields, which the score card's send
 * button later submits as a GET request with a JSON reply. Network and parse failures open
 * Koneksigagal and finish this screen.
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

public class Inputnilai extends AppCompatActivity {

    /**
     * Each KEY_ value is used two ways: as a child tag name read from every song element of the
     * server XML, and as a map key handed to LazyAdapternilai for each list row.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_STATUS = "status";
    static final String KEY_SONG = "song";
    static final String KEY_THUMB_URL = "thumb_url";
    /**
     * Local table holding several kinds of data; this screen's rows are told apart by their
     * kodejenis value.
     */
    private static final String TABLE_DATAUMUM = "dataumum";
    private static final String KEY_KODEJENIS = "kodejenis";
    LazyAdapternilai adapter;
    EditText ecari,enilai,emapel,eagenda;
    ListView list;
    Button tisidata,tnilai,tmapelinput,tagendainput,tmapeledit,tagendaedit;
    FloatingActionButton fabreload;
    TextView bjudulnilai;
    JSONArray user = null;
    private static final String TAG_USER = "result";
    /**
     * Most of these defaults are replaced in onCreate by session values. mapelsiswa, agendasiswa
     * and nilai are overwritten from the edit texts when a score is sent, and a row tap fills
     * idabsen, namasiswa and kelassiswa.
     */
    String hppemilik = "", namabimbel="", hp = "", nama = "", email = "", jenis = "",  kelas= "",alamat= "", idbase= "", foto= "", status= "1",
            idabsen = "",namasiswa = "",kelassiswa = "",mapelsiswa="MAT",agendasiswa="MAT",nilai="7";
    UserSessionManager session;
    String url="";
    List<Dbumumdetil> listisi = new ArrayList<Dbumumdetil>();
    Dbumum dbumum;
    Dbumumdetil dbumumdetil;
    CardView knilai;
    /**
     * Tag written into every row this screen stores, and used to select and remove them, so
     * isidata, daftartampil and the search must all see the same value.
     */
    String kodejenis="inputnilai";
    String cari="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputnilai);
        // Permitting everything on the thread policy lets isidata and the send handler make their
        // HTTP calls directly on the main thread without StrictMode stopping them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        session = new UserSessionManager(getApplicationContext());
        // This local map hides the user JSONArray field, but only inside onCreate.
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

        knilai=(CardView) findViewById(R.id.knilai);
        // The score card stays hidden until a student row whose id is not "0" is tapped.
        knilai.setVisibility(View.GONE);
        enilai=(EditText)findViewById(R.id.enilai);
        tnilai=(Button) findViewById(R.id.tnilai);
        bjudulnilai=(TextView)findViewById(R.id.bjudulnilai);
        emapel=(EditText)findViewById(R.id.emapel);
        tmapelinput=(Button) findViewById(R.id.tmapelinput);
        tmapeledit=(Button) findViewById(R.id.tmapeledit);tmapeledit.setVisibility(View.GONE);
        eagenda=(EditText)findViewById(R.id.eagenda);
        tagendainput=(Button) findViewById(R.id.tagendainput);
        tagendaedit=(Button) findViewById(R.id.tagendaedit);tagendaedit.setVisibility(View.GONE);
        fabreload = (FloatingActionButton)findViewById(R.id.fabreload);

        // Confirming the subject hides its edit text and shows the value on tmapeledit, and
        // tapping that button brings the edit text back; the agenda pair below works the same way.
        tmapelinput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mapelsiswa=emapel.getText().toString();
                emapel.setVisibility(View.GONE);
                tmapelinput.setVisibility(View.GONE);
                tmapeledit.setVisibility(View.VISIBLE);
                tmapeledit.setText(mapelsiswa);
            }
        });
        tmapeledit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                emapel.setVisibility(View.VISIBLE);
                tmapelinput.setVisibility(View.VISIBLE);
                tmapeledit.setVisibility(View.GONE);
            }
        });
        tagendainput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                agendasiswa=eagenda.getText().toString();
                eagenda.setVisibility(View.GONE);
                tagendainput.setVisibility(View.GONE);
                tagendaedit.setVisibility(View.VISIBLE);
                tagendaedit.setText(agendasiswa);
            }
        });
        tagendaedit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                eagenda.setVisibility(View.VISIBLE);
                tagendainput.setVisibility(View.VISIBLE);
                tagendaedit.setVisibility(View.GONE);
            }
        });

        fabreload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isidata();
            }
        });
        tisidata=(Button) findViewById(R.id.tisidata);
        // occasionally refresh the data from the server on start
        Random random = new Random();
        // nextInt(12) returns 0 to 11, so a server load runs on about one start in twelve; on
        // other starts only the cached rows are shown.
        int angka = random.nextInt(12);
        if(angka==1){ isidata(); }
        tisidata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hidden before loading; daftartampil shows it again only if no rows of this kind
                // are found.
                tisidata.setVisibility(View.GONE);
                isidata();
            }
        });
        ecari = (EditText) findViewById(R.id.ecari);
        ecari.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
                // An emptied box does nothing, so the list keeps its last results until
                // daftartampil runs again.
                if (cs.length() != 0)
                {
                    dbumum = new Dbumum(getApplicationContext());
                    // Spaces become underscores, which LIKE treats as any single character, so
                    // typing "ali b" searches "%ali_b%" and also matches "ali-b".
                    String sbace = String.valueOf(cs).replaceAll(" ","_");
                    SQLiteDatabase db = dbumum.getWritableDatabase();
                    // This query matches titles of every kind in the table, so the loop below
                    // keeps only this screen's kodejenis.
                    Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_DATAUMUM+" WHERE title like ?", new String[]{"%"+sbace+"%"} ,null);
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
                    if (cursor.moveToFirst()) {
                        tisidata.setVisibility(View.GONE);
                        do {
                            // Columns 1 to 7 go in the same order isidata uses for this
                            // constructor, so column 2 fills the kodejenis slot that the check
                            // below compares.
                            Dbumumdetil dbumumdetil= new Dbumumdetil(
                                    cursor.getString(1),cursor.getString(2),
                                    cursor.getString(3),cursor.getString(4),
                                    cursor.getString(5),cursor.getString(6),
                                    cursor.getString(7));
                            HashMap<String, String> song = new HashMap<String, String>();
                            if(kodejenis.equals(dbumumdetil.getKodejenis())) {
                                // adding each child node to HashMap key => value
                                song.put(KEY_ID, dbumumdetil.getId());
                                song.put(KEY_TITLE, dbumumdetil.getTitle());
                                song.put(KEY_ARTIST, dbumumdetil.getArtist());
                                song.put(KEY_DURATION, dbumumdetil.getDuration());
                                song.put(KEY_STATUS, dbumumdetil.getStatus());
                                songsList.add(song);
                            }
                        } while (cursor.moveToNext());
                        list=(ListView)findViewById(R.id.list);
                        adapter=new LazyAdapternilai(Inputnilai.this, songsList);
                        list.setAdapter(adapter);
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped row's own views supply the selected student: idiklan
                                // gives the id, title the name and artist the class, and the send
                                // button later submits these fields.
                                TextView bidabsen=(TextView) view.findViewById(R.id.idiklan);
                                idabsen=bidabsen.getText().toString();
                                bidabsen=(TextView) view.findViewById(R.id.title);
                                namasiswa=bidabsen.getText().toString();
                                bidabsen=(TextView) view.findViewById(R.id.artist);
                                kelassiswa=bidabsen.getText().toString();
                                // A row whose id is "0" still changes the card title and shows its
                                // mark, but the score card does not open.
                                if(!idabsen.equals("0")) { knilai.setVisibility(View.VISIBLE); }
                                bidabsen=(TextView) view.findViewById(R.id.centang);
                                bjudulnilai.setText("Nilai "+namasiswa);
                                bidabsen.setVisibility(View.VISIBLE);
                            }
                        });
                    }else{
                        // With no match the list is cleared rather than keeping older results.
                        list=(ListView)findViewById(R.id.list);
                        list.setAdapter(null);
                        Toast.makeText(getApplicationContext(),"Tidak ditemukan", Toast.LENGTH_LONG).show();
                    }
                    // Cursor and database are closed after every non-empty change, whether or not
                    // anything matched.
                    cursor.close();
                    db.close();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });


        // Shows whatever is cached before any load, and it also attaches the send handler, so it
        // must run after every view above is bound.
        daftartampil();
    }

   

            /**
             * Downloads the tutor's student list as XML, stores one row per song element under
             * kodejenis and lists them again. hapusdatajenis runs before the download starts, so
             * it is called even when the download fails. Any exception opens Koneksigagal and
             * finishes this screen.
             */
            public void isidata(){
                dbumum = new Dbumum(getApplicationContext());
                dbumum.hapusdatajenis(kodejenis);
        // Without this, records kept from an earlier call would be written again along with the
        // new ones.
        listisi.clear();
        dbumum = new Dbumum(getApplicationContext());
        try{
            //Membuat URL
            String URL = "http://bimbel.example/app/jsonnilai.php?hppemilik="+enc(hppemilik)+"&namatutor="+enc(nama);

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL);
            Document doc = parser.getDomElement(xml);
            NodeList nl = doc.getElementsByTagName(KEY_SONG);

            // looping, to get item nodes
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));
                // The kind tag goes in second place, which daftartampil and the search rely on;
                // the sixth field is stored empty.
                dbumumdetil=new Dbumumdetil(
                        parser.getValue(e, KEY_ID),
                        kodejenis,
                        parser.getValue(e, KEY_TITLE),
                        parser.getValue(e, KEY_ARTIST),
                        parser.getValue(e, KEY_DURATION),
                        "",
                        parser.getValue(e, KEY_STATUS)
                );
                listisi.add(dbumumdetil);

            }
            // Writing starts only once the whole document has been parsed, so an error while
            // parsing stores nothing from this download.
            for (Dbumumdetil cn : listisi) {
                dbumum.addRecord(cn);
            }
            daftartampil();
        }catch(Exception e){
            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
    /**
     * String.valueOf turns a null session value into the text "null" before encoding, and
     * URLEncoder writes spaces as "+", so "Budi Santoso" becomes "Budi+Santoso".
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // An empty string lets the URL still be built instead of the call throwing.
            return "";
        }
    }

    /**
     * Lists every cached row of this kind, sets the row tap handler and attaches the score card's
     * send handler.
     */
    public void daftartampil(){
        dbumum = new Dbumum(getApplicationContext());
        SQLiteDatabase db = dbumum.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_DATAUMUM+" WHERE kodejenis =?", new String[]{kodejenis},null);
        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        if (cursor.moveToFirst()) {
            tisidata.setVisibility(View.GONE);
            do {
                Dbumumdetil dbumumdetil= new Dbumumdetil(
                        cursor.getString(1),cursor.getString(2),
                        cursor.getString(3),cursor.getString(4),
                        cursor.getString(5),cursor.getString(6),
                        cursor.getString(7));
                HashMap<String, String> song = new HashMap<String, String>();
                // adding each child node to HashMap key => value
                song.put(KEY_ID, dbumumdetil.getId());
                song.put(KEY_TITLE, dbumumdetil.getTitle());
                song.put(KEY_ARTIST, dbumumdetil.getArtist());
                song.put(KEY_DURATION, dbumumdetil.getDuration());
                song.put(KEY_STATUS, dbumumdetil.getStatus());
                songsList.add(song);
            } while (cursor.moveToNext());
            list=(ListView)findViewById(R.id.list);
            adapter=new LazyAdapternilai(this, songsList);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView bidabsen=(TextView) view.findViewById(R.id.idiklan);
                    idabsen=bidabsen.getText().toString();
                    bidabsen=(TextView) view.findViewById(R.id.title);
                    namasiswa=bidabsen.getText().toString();
                    bidabsen=(TextView) view.findViewById(R.id.artist);
                    kelassiswa=bidabsen.getText().toString();
                    if(!idabsen.equals("0")) { knilai.setVisibility(View.VISIBLE); }
                    bidabsen=(TextView) view.findViewById(R.id.centang);
                    bjudulnilai.setText("Nilai "+namasiswa);
                    bidabsen.setVisibility(View.VISIBLE);
                }
            });
        }else{
            // An empty cache brings back the load button so the user can fetch from the server.
            tisidata.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(),"Tidak ditemukan", Toast.LENGTH_LONG).show();
        }
        cursor.close();
        db.close();
        // setOnClickListener replaces any earlier listener, so repeated calls to daftartampil
        // never stack send handlers.
        tnilai.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Subject and agenda are read again from the edit texts here, so the confirm
                // buttons above change only what is displayed, not what is sent.
                mapelsiswa=emapel.getText().toString();
                agendasiswa=eagenda.getText().toString();
                nilai=enilai.getText().toString();
                url="http://bimbel.example/app/jsontambahnilai.php?" +
                        "hppemilik="+enc(hppemilik) +
                        "&namatentor="+enc(nama) +
                        "&namasiswa="+enc(namasiswa) +
                        "&nilai="+enc(nilai) +
                        "&mapel="+enc(mapelsiswa) +
                        "&idabsen="+enc(idabsen) +
                        "&agenda="+enc(agendasiswa);
                url=url.replaceAll(" ", "%20");
                JSONParser jParser = new JSONParser();
                JSONObject json = jParser.getJSONFromUrl(url);
                try {
                    // The reply must hold a "result" array whose first object has "hasil"; only
                    // the value "benar" counts as saved, and any other value asks the user to
                    // retry.
                    user = json.getJSONArray(TAG_USER);
                    JSONObject c = user.getJSONObject(0);
                        String shasil=c.getString("hasil");
                    if(shasil.equals("benar")) {
                        Toast.makeText(Inputnilai.this, "" + namasiswa + " Berhasil di Input", Toast.LENGTH_LONG).show();
                        // On success the card closes and the score box is emptied for the next
                        // student, while subject and agenda stay as typed.
                        knilai.setVisibility(View.GONE);
                        enilai.setText("");
                    }else{
                        Toast.makeText(Inputnilai.this, "Gagal, Mohon Ulangi", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that lacks the expected keys is handled the same way as a failed
                    // connection.
                    Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
       }
    }
