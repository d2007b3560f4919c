/*
 * Lists students belonging to the logged-in owner, cached in the SQLite table dataumum under the
 * category key "daftarsiswa". onCreate loads the session details, wires a refresh button, a search
 * field that queries the cache on every keystroke, and a load button, refreshes from the server on
 * about one launch in twelve, and then always draws the cached list through daftartampil. isidata
 * fetches an XML feed filtered by hppemilik, parses it into listisi, replaces every cached row of
 * this category and redraws. Tapping a row in either the full or the filtered list opens
 * Profilsiswa with the row's title as "namasiswa".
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
import android.widget.AdapterView.OnItemClickListener;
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

public class Daftarsiswa extends AppCompatActivity {
	UserFunctions userFunctions;
	TextView bhabis;
	Button tupdate,tisidata;
    UserSessionManager session;
	JSONArray user = null;
	ListView list;
    LazyAdapterkiri adapterkiri;
	String hppemilik="";
	String namabimbel="";
	String hp="";
	String nama="";
	String email = "";
	String jenis = "";
	String kelas = "";
	String alamat = "";
	String idbase = "";
	String foto = "";
	String status = "1";
	String cari = "";
	String namasiswa="";
	String idlist="";
	String namatutor = "";
	EditText ecari;
	List<Dbumumdetil> listisi = new ArrayList<Dbumumdetil>();
	static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_STATUS = "status";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_SONG = "song";
	Dbumum dbumum;
	Dbumumdetil dbumumdetil;
    
	private static final String KEY_KODEJENIS = "kodejenis";
    private static final String TABLE_DATAUMUM = "dataumum";
    String kodejenis="daftarsiswa";
    private static final String TAG_USER = "result";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daftarsiswa);
		// network calls run on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		session = new UserSessionManager(getApplicationContext());
		HashMap<String, String> gtuser = session.getUserDetails();
		hppemilik=gtuser.get("hppemilik");
		namabimbel=gtuser.get("namabimbel");
		hp=gtuser.get("hp");
			nama=gtuser.get("nama");
			email = gtuser.get("email");
			jenis = gtuser.get("jenis");
			kelas = gtuser.get("kelas");
			alamat = gtuser.get("alamat");
			idbase = gtuser.get("idbase");
			foto = gtuser.get("foto");
			// These session values replace the field defaults, including the initial status "1";
			// hppemilik is later used as the server filter.
			status = gtuser.get("status");
		
		bhabis =(TextView)findViewById(R.id.bhabis);
		tupdate = (Button)findViewById(R.id.tupdate);
		ecari = (EditText)findViewById(R.id.ecari);

		 tupdate.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            // This is a manual refresh: the same download and cache replacement as the
	            // automatic one.
	            isidata();
	            }
	        });
		 ecari = (EditText)findViewById(R.id.ecari);
		 ecari.addTextChangedListener(new TextWatcher() {
			 public void afterTextChanged(Editable s) {
		            }
		            public void beforeTextChanged(CharSequence s, int start,
		                    int count, int after) {
		           
		            }

		            public void onTextChanged(CharSequence s, int start,
		                    int before, int count) {
		                // Clearing the field runs no query, so the list keeps showing the previous
		                // results.
		                if (s.length() != 0){
		                	 dbumum = new Dbumum(getApplicationContext());
		                	 SQLiteDatabase db = dbumum.getWritableDatabase();

		               		 String selectQuery = "SELECT  * FROM " + TABLE_DATAUMUM+ " WHERE title like ?";
		               		// The pattern wraps the typed text in % wildcards, so typing "an"
		               		// matches any title containing "an"; SQLite LIKE ignores ASCII case.
		               		// This query spans every category in the table.
		               		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + s + "%" }, null);
		               		  ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
		               		  if ( cursor.moveToFirst() ) {
		               			tisidata.setVisibility(View.GONE);
		               			do {

		               				Dbumumdetil hasif = new Dbumumdetil(cursor.getString(1),
		               						cursor.getString(2), cursor.getString(3),
		               						cursor.getString(4),cursor.getString(5), cursor.getString(6),cursor.getString(7));
		               				  HashMap<String, String> map = new HashMap<String, String>();
		               				  
		               				  // Rows from other categories are skipped here, so a search
		               				  // whose only matches lie in other categories leaves an empty
		               				  // list and shows no toast.
		               				  if (kodejenis.equals(hasif.getKodejenis())){
		               			        map.put(KEY_ID, hasif.getId());
		               			        map.put(KEY_TITLE, hasif.getTitle());
		               			        map.put(KEY_ARTIST, hasif.getArtist());
		               			        map.put(KEY_DURATION, hasif.getDuration());
		               			        map.put(KEY_STATUS, hasif.getStatus());
		               			        menuItems.add(map);
		               					}
		               			} while(cursor.moveToNext());
		               			list=(ListView)findViewById(R.id.list);
		               	        adapterkiri=new LazyAdapterkiri(Daftarsiswa.this, menuItems);
		               	        list.setAdapter(adapterkiri);
		               	    	list.setOnItemClickListener(new OnItemClickListener() {
		               	    		@Override
		               	    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		               	    			TextView iklan_id=(TextView) view.findViewById(R.id.idiklan);
		               	    			idlist=iklan_id.getText().toString();
		               	    			TextView nama_siswa=(TextView) view.findViewById(R.id.title);
		               	    			namasiswa=nama_siswa.getText().toString();
		               	    			
		               	    			Intent ii = new Intent(getApplicationContext(),Profilsiswa.class);
		               	    			ii.putExtra("namasiswa", namasiswa);
		               	    			startActivity(ii);

		               	    		}
		               	    	});
		               	        
		               	        }else{
		               	        	// No title match at all clears the list by removing its
		               	        	// adapter.
		               	        	list=(ListView)findViewById(R.id.list);
		               	        	list.setAdapter(null);
		               	        	 Toast.makeText(getApplicationContext(), "Tidak ditemukan", Toast.LENGTH_LONG).show();
		               	        }
		               	        // The cursor and helper are closed after each keystroke's query,
		               	        // since a new helper is opened on every change.
		               	        cursor.close();
		               	        dbumum.close();

		                }
		               
		            }
		        });
		 
		tisidata = (Button)findViewById(R.id.tisidata);
        Random random = new Random();
        // nextInt(12) yields 0 to 11, so the refresh runs with probability 1/12; when it does,
        // daftartampil runs twice.
        int randrandom = random.nextInt(12);
        
        // occasionally refresh the cached list from the server
        if (randrandom == 1) {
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
   		// Emptying listisi first keeps a repeated refresh from adding the previous batch to the
   		// cache a second time.
   		listisi.clear();
   		
    	dbumum = new Dbumum(getApplicationContext());
        try{
        	// cari keeps its initial empty value in this class, so the request carries an empty
        	// cari plus the session's hppemilik.
        	String simpanXML="http://tutoring.example/appadmin/jsonsiswa.php?cari="+cari+"&hppemilik="+hppemilik;
        	// Only spaces are encoded, e.g. "x y" becomes "x%20y"; other characters are passed as
        	// they are.
        	simpanXML=simpanXML.replaceAll(" ", "%20");
        	XMLParser parser = new XMLParser();
        	String xml = parser.getXmlFromUrl(simpanXML);
        	Document doc = parser.getDomElement(xml);
        	NodeList nl = doc.getElementsByTagName("song");
        
        
        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            Element e = (Element) nl.item(i);
            map.put(KEY_ID, parser.getValue(e, KEY_ID));
            map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
            map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
            map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
            // Unlike the tutoring-place list, both the sixth field and status are stored empty
            // here.
            dbumumdetil = new Dbumumdetil(parser.getValue(e, KEY_ID),
            		kodejenis,
            		parser.getValue(e, KEY_TITLE),
            		parser.getValue(e, KEY_ARTIST),
            		parser.getValue(e, KEY_DURATION),
            		"",
            		"");

            listisi.add(dbumumdetil);
        }
    		
        // The old rows of this category are deleted only after parsing succeeds, so a failed
        // download reaches the catch block with the cache intact.
        dbumum.hapusdatajenis(kodejenis);
        for(Dbumumdetil dd : listisi){
        	dbumum.addRecord(dd);
        	
        }
        daftartampil();
        }catch (Exception ee) {
            // show the connection failure screen
			Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
			intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
        }
    }

    public void daftartampil(){

      	  dbumum = new Dbumum(getApplicationContext());
			SQLiteDatabase db = dbumum.getWritableDatabase();
			// Only rows of this activity's category are read; an empty result shows the load
			// button and a toast instead of a list.
			String selectQuery = "SELECT  * FROM " + TABLE_DATAUMUM+ " WHERE kodejenis =?";
			Cursor cursor = db.rawQuery(selectQuery, new String[] { kodejenis }, null);
		  
		  ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
		  if ( cursor.moveToFirst() ) {
			  tisidata.setVisibility(View.GONE);
				do {

					// Column 0 is not read; columns 1 through 7 feed the seven constructor
					// arguments in order.
					Dbumumdetil hasif = new Dbumumdetil(cursor.getString(1),
							cursor.getString(2), cursor.getString(3),
							cursor.getString(4),cursor.getString(5), cursor.getString(6),cursor.getString(7));
					  HashMap<String, String> map = new HashMap<String, String>();
					  
				        map.put(KEY_ID, hasif.getId());
				        map.put(KEY_TITLE, hasif.getTitle());
				        map.put(KEY_ARTIST, hasif.getArtist());
				        map.put(KEY_DURATION, hasif.getDuration());
				        map.put(KEY_STATUS, hasif.getStatus());
				        menuItems.add(map);
				} while(cursor.moveToNext());
				list=(ListView)findViewById(R.id.list);
		        adapterkiri=new LazyAdapterkiri(Daftarsiswa.this, menuItems);
		        list.setAdapter(adapterkiri);
	        	list.setOnItemClickListener(new OnItemClickListener() {
	        		@Override
	        		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        			TextView iklan_id=(TextView) view.findViewById(R.id.idiklan);
	        			// The row's id and title are read from its views; only the title is passed
	        			// on, as the "namasiswa" extra.
	        			idlist=iklan_id.getText().toString();
	        			TextView nama_siswa=(TextView) view.findViewById(R.id.title);
	        			namasiswa=nama_siswa.getText().toString();
	        			
	        			Intent ii = new Intent(getApplicationContext(),Profilsiswa.class);
	        			ii.putExtra("namasiswa", namasiswa);
	        			startActivity(ii);

	        		}
	        	});
	        }else{
	        	tisidata.setVisibility(View.VISIBLE);
	        	 Toast.makeText(getApplicationContext(), "Tidak ditemukan", Toast.LENGTH_LONG).show();
	        }
		  // Both are closed once the adapter has its own copies of the values in menuItems.
		  cursor.close();
		  dbumum.close();
    }
    
}
