/*
 * Shows the current user's cached tutor list, searches it, refreshes it from the server and opens
 * a tutor's profile. isidata downloads XML records and replaces the rows tagged with kodejenis in
 * the local dataumum table through Dbumum, then calls daftartampil. daftartampil reads those rows
 * back into maps keyed by the KEY_ constants and hands them to LazyAdapterkiri. Typing in ecari
 * runs a separate title search against the same table, keeping only rows with this screen's
 * kodejenis. Both list builders attach the same click handler, which opens Profiltutor with the
 * row's title.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Daftartutor extends AppCompatActivity {
    private static final String TABLE_DATAUMUM = "dataumum";
    private static final String KEY_KODEJENIS = "kodejenis";

    JSONArray user = null;
    //untuk server
    static final String KEY_ID = "id";
    /**
     * Keys used both as child tag names read from each XML record in isidata and as keys of the
     * row maps passed to LazyAdapterkiri.
     */
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_THUMB_URL = "thumb_url";
    /**
     * Tag name of each record element in the server's XML; every matching element becomes one
     * cached row.
     */
    static final String KEY_SONG = "song";
    static final String KEY_STATUS = "status";

    private static final String TAG_USER = "result";
    /**
     * Filled from the session in onCreate; of these, only hppemilik is used later, as a parameter
     * of the server query in isidata.
     */
    String hppemilik="";
    String namabimbel= "";
    String hp= "";
    String nama= "";
    String email= "";
    String jenis= "";
    String kelas= "";
    String alamat= "";
    String idbase= "";
    String foto= "";
    String status= "1";
    Button tupdate;
    EditText ecari;
   /**
    * Search term sent to the server in isidata alongside hppemilik.
    */
   String cari ="";
    TextView bhabis;
    String namasiswa="";

    ListView list;
    Button tisidata;
    LazyAdapterkiri adapterkiri;
    // User Session Manager Class
    UserSessionManager session;
    UserFunctions userFunctions;
    Dbumum dbumum;
    Dbumumdetil dbumumdetil;
    /**
     * Last clicked row's id and title, written by the row click handlers; only namatutor is passed
     * on to Profiltutor.
     */
    String idlist="";
    String namatutor="" ;
    /**
     * Parsed records held between the parse loop and the database writes in isidata; as a field it
     * keeps its contents between calls, hence the clear at the start of each refresh.
     */
    List<Dbumumdetil> listisi = new ArrayList<Dbumumdetil>();
    /**
     * Tag marking this screen's rows in the shared dataumum table: written into each parsed
     * record, used as the delete key before a refresh, and matched when listing or searching.
     */
    String kodejenis="daftartutor";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftartutor);

        // The fetch in isidata runs synchronously on the main thread; with every check permitted,
        // the platform's network-on-main-thread detection does not throw, so the request is not
        // routed to isidata's catch and Koneksigagal.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);

        // session
        session = new UserSessionManager(getApplicationContext());
        // Each field below is overwritten from the session map; a key missing from the map yields
        // null, including for status despite its "1" default.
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
        bhabis=(TextView)findViewById(R.id.bhabis);
        tupdate=(Button)findViewById(R.id.tupdate);
        ecari=(EditText)findViewById(R.id.ecari);
        // The update button runs the same server refresh as tisidata, without hiding that button
        // first.
        tupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isidata();
            }
        });

        ecari=(EditText)findViewById(R.id.ecari);

        ecari.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // An empty field does nothing, so clearing the search leaves whatever list was
                // last shown.
                if(s.length() != 0)
                {
                    dbumum= new Dbumum(getApplicationContext());
                    SQLiteDatabase db = dbumum.getWritableDatabase();
                    // The typed text is wrapped in % wildcards and bound as a parameter, so typing
                    // "mia" matches a title such as "Kimia"; kodejenis is not in the WHERE clause
                    // and is filtered row by row below.
                    Cursor cursor = db.rawQuery("SELECT  * FROM dataumum WHERE title like ?",
                            new String[] {"%"+s+"%"},null);


                    ArrayList<HashMap<String, String>> daftartampil = new ArrayList<HashMap<String, String>>();
                    if (cursor.moveToFirst()) {
                        // Any row in the cursor hides the fetch button, even if none of the rows
                        // passes the kodejenis filter.
                        tisidata.setVisibility(View.GONE);

                        do{
                            // Columns 1 to 7 are idserver, kodejenis, title, artist, duration,
                            // thumburl and status in Dbumum's table order; column 0, the local id,
                            // is skipped.
                            Dbumumdetil dbumumdetil = new Dbumumdetil(cursor.getString(1),cursor.getString(2) ,
                                    cursor.getString(3) ,cursor.getString(4)
                                    ,cursor.getString(5),cursor.getString(6),cursor.getString(7));


                            HashMap<String, String> map = new HashMap<String, String>();


                            // Rows cached under other tags share this table, so only this screen's
                            // rows reach the list; if every match has another tag, the list ends
                            // up empty and no toast appears.
                            if (kodejenis.equals(dbumumdetil.getKodejenis())) {
                                map.put(KEY_ID, dbumumdetil.getId());
                                map.put(KEY_TITLE, dbumumdetil.getTitle());
                                map.put(KEY_ARTIST, dbumumdetil.getArtist());
                                map.put(KEY_DURATION, dbumumdetil.getDuration());
                                map.put(KEY_STATUS, dbumumdetil.getStatus());
                                daftartampil.add(map);
                            }
                        }while(cursor.moveToNext());
                        // A new adapter and click handler are built on each keystroke that finds
                        // rows, replacing the list drawn by daftartampil.
                        list = (ListView)findViewById(R.id.list);

                        adapterkiri = new LazyAdapterkiri(Daftartutor.this, daftartampil);
                        list.setAdapter(adapterkiri);
                        // Click event for single list row
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {


                                // Both values come from text views inside the clicked row's view,
                                // not from the row map; idiklan is kept in idlist, but only the
                                // title is passed to Profiltutor.
                                TextView flagid = (TextView) view.findViewById(R.id.idiklan);
                                idlist= flagid.getText().toString();


                                TextView namatutorls = (TextView) view.findViewById(R.id.title);
                                namatutor = namatutorls.getText().toString();


                                // Starting tutor profile activity
                                Intent in = new Intent(getApplicationContext(),
                                        Profiltutor.class);
                                in.putExtra("namatutor", namatutor);
                                startActivity(in);

                            }
                        });
                    }else{
                        list = (ListView)findViewById(R.id.list);
                        // No title matched the pattern at all, so the list is cleared before the
                        // toast.
                        list.setAdapter(null);
                        Toast.makeText(getApplicationContext(),"Tidak ditemukan",
                                Toast.LENGTH_LONG).show();


                    }

                }
            }
        });
        // tisidata must be looked up before the random refresh and the daftartampil call below,
        // because daftartampil changes its visibility.
        tisidata=(Button)findViewById(R.id.tisidata);
        // nextInt(12) yields 0 to 11, so the value 1 comes up in about one opening in twelve,
        // which then refreshes from the server before the cached list is drawn.
        int randomnumber= new Random().nextInt(12);

        if (randomnumber==1) {
            isidata();
        }
        tisidata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden before the fetch; daftartampil shows it again when no rows are cached
                // after the refresh.
                tisidata.setVisibility(View.GONE);
                isidata();
            }
        });

        // Draws whatever is already cached, so most openings fill the screen without a network
        // call.
        daftartampil();

    }

    /**
     * Cached rows for kodejenis are replaced only after the fetch and parse succeeded; a failed
     * fetch leaves the cache as it was.
     */
    public void isidata() {


        // Without this clear, a second refresh would insert the previous refresh's records again.
        listisi.clear();
        dbumum= new Dbumum(getApplicationContext());

        try {
            String URL_B = "http://tutoring.example/appadmin/jsontutor.php?cari="+cari+"&hppemilik="+hppemilik;


            // Spaces in cari or hppemilik become %20; no other character is escaped.
            URL_B=URL_B.replaceAll(" ","%20");

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL_B); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            // Each <song> element is one record read from child elements named by the KEY_
            // constants; for example, a <song> with <id>7</id> and <title>Matematika</title>
            // becomes a Dbumumdetil with id 7, title Matematika and this screen's kodejenis.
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
                // The last two arguments, in the positions daftartampil fills from the thumburl
                // and status columns, are empty strings; only id, title, artist and duration come
                // from the server.
                dbumumdetil= new Dbumumdetil(parser.getValue(e, KEY_ID),kodejenis
                        ,parser.getValue(e, KEY_TITLE)
                        ,parser.getValue(e, KEY_ARTIST)
                        ,parser.getValue(e, KEY_DURATION),"","");
                listisi.add(dbumumdetil);
            }

            // Rows are replaced only after every node is parsed, so a parse error changes nothing.
            // Each addRecord opens and closes the database itself.
            //hapus data
            dbumum.hapusdatajenis(kodejenis);
            // Each record becomes a new row; the records carry no local id, so the table assigns
            // one on insert.
            for (Dbumumdetil rec : listisi){

                dbumum.addRecord(rec);
            }



            // Redraws from the database, so the list shows what was stored rather than the parsed
            // objects.
            daftartampil();

        }catch (Exception e){
            // Any exception from the download through the database writes leaves this screen:
            // Koneksigagal opens with CLEAR_TOP and this activity finishes.
            Intent in = new Intent(getApplicationContext(), Koneksigagal.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish();

        }
    }

    /**
     * Reads every cached row tagged with kodejenis into row maps, shows them through
     * LazyAdapterkiri and sets the click handler; with no rows it shows tisidata and a toast so
     * the user can fetch.
     */
    public void daftartampil(){
        dbumum= new Dbumum(getApplicationContext());
        SQLiteDatabase db = dbumum.getWritableDatabase();
        // Unlike the search, this filter is in the SQL, so every returned row belongs to this
        // screen.
        Cursor cursor = db.rawQuery("SELECT  * FROM dataumum WHERE kodejenis =?",
                new String[] {kodejenis}, null);


        ArrayList<HashMap<String, String>> daftartampil = new ArrayList<HashMap<String, String>>();
        if (cursor.moveToFirst()) {
            // Cached rows exist, so the fetch button is hidden; tupdate stays available for a
            // manual refresh.
            tisidata.setVisibility(View.GONE);

            do{
                Dbumumdetil dbumumdetil = new Dbumumdetil(cursor.getString(1),cursor.getString(2) ,
                        cursor.getString(3) ,cursor.getString(4)
                        ,cursor.getString(5),cursor.getString(6),cursor.getString(7));


                HashMap<String, String> map = new HashMap<String, String>();



                    map.put(KEY_ID, dbumumdetil.getId());
                    map.put(KEY_TITLE, dbumumdetil.getTitle());
                    map.put(KEY_ARTIST, dbumumdetil.getArtist());
                    map.put(KEY_DURATION, dbumumdetil.getDuration());
                    map.put(KEY_STATUS, dbumumdetil.getStatus());
                    daftartampil.add(map);

            }while(cursor.moveToNext());
            list = (ListView)findViewById(R.id.list);

            adapterkiri = new LazyAdapterkiri(Daftartutor.this, daftartampil);
            list.setAdapter(adapterkiri);
            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {


                    TextView flagid = (TextView) view.findViewById(R.id.idiklan);
                    idlist= flagid.getText().toString();


                    TextView namatutorls = (TextView) view.findViewById(R.id.title);
                    namatutor = namatutorls.getText().toString();


                    // Starting tutor profile activity
                    Intent in = new Intent(getApplicationContext(),
                            Profiltutor.class);
                    in.putExtra("namatutor", namatutor);
                    startActivity(in);

                }
            });
        }else{
            // Empty cache for this tag: the fetch button is offered again.
            tisidata.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(),"Tidak ditemukan",
                    Toast.LENGTH_LONG).show();


        }
    }

}
