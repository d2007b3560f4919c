/*
 * Runs the owner's finance screen, where a bottom navigation bar switches between three views by
 * changing which RelativeLayout panels are visible: a one-day transaction list, an income form and
 * an expense form. Each screen method looks up its widgets again and attaches its listeners again.
 * The income and expense forms send a GET request and then go back to the list through
 * daftartransaksi. The chosen day lives in hariambil, bulanambil and tahunambil: ambiltanggal's
 * date picker sets them, and both daftartransaksi and the JSONParse summary task read them.
 * Failures caught during these fetches open Koneksigagal and finish this activity.
 */
package com.pelviza.alamprivat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Keuangan extends AppCompatActivity {

    /**
     * The five panels are daftart for the list, masuk for income, keluar for expense, ttanggal for
     * the date picker and tsaldokas for the summary; the screen methods switch between them.
     */
    RelativeLayout daftart,masuk,keluar,ttanggal,tsaldokas;
    JSONArray user = null;
    DatePicker simpleDatePicker;
    UserSessionManager session;
    Button submit,tmasuk,tkeluarkas, tgantitanggal,neraca,thilang;
    EditText tjumlahkeluar,turaiankeluar,tjumlahmasuk,turaianmasuk;
    TextView tjudul,judulrbulanan,judulrharian,masukkas,keluarkas,sisakas,masukkastotal,keluarkastotal,sisakastotal,bnamabimbel;
    ListView list;
    LazyAdapteruang adapteruang;
    /**
     * The picked day, month and year. A hariambil of 0 means no date has been picked yet, so today
     * is used. DatePicker never returns day 0, so once a date is picked it stays in force until
     * the activity is created again.
     */
    int hariambil=0;
    int bulanambil=0;
    int tahunambil=0;
    /**
     * String forms of the date that is actually queried. daftartransaksi and JSONParse rebuild
     * them before each request, and the list and summary titles reuse them.
     */
    String harijadi="";
    String bulanjadi="";
    String tahunjadi="";

    /**
     * The element name and child names of each row in the XML list. LazyAdapterabsen reads its row
     * maps with these same constants, so renaming a value here changes what both sides use.
     */
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    /**
     * Name of the JSON array in the summary response; only its first object is read.
     */
    private static final String TAG_USER = "result";
    /**
     * Copied from the session in onCreate; hppemilik is added to every server request as the owner
     * filter.
     */
    String hppemilik="",namabimbel="",hp="",nama="", email="", jenis="", kelas="", alamat="",idbase="",foto="", status="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keuangan);
        // Menu bar navigasi
        BottomNavigationView navigationmenu = (BottomNavigationView) findViewById(R.id.navigation);
        navigationmenu.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Mengakses jaringan
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Ambil id rlaayout
        daftart = (RelativeLayout)findViewById(R.id.daftart);daftart.setVisibility(View.GONE);
        masuk = (RelativeLayout)findViewById(R.id.masuk);masuk.setVisibility(View.GONE);
        keluar = (RelativeLayout)findViewById(R.id.keluar);keluar.setVisibility(View.GONE);
        ttanggal = (RelativeLayout)findViewById(R.id.pilihtanggal);ttanggal.setVisibility(View.GONE);
        tsaldokas= (RelativeLayout)findViewById(R.id.saldokas);tsaldokas.setVisibility(View.GONE);
        // Ambil id EditText dan Button
        tjumlahmasuk = (EditText)findViewById(R.id.bjumlahmasuk);turaianmasuk = (EditText)findViewById(R.id.buraianmasuk);
        tjumlahkeluar = (EditText)findViewById(R.id.bjumlahkeluar);turaiankeluar = (EditText)findViewById(R.id.buraiankeluar);
        tmasuk = (Button)findViewById(R.id.bmasuk);tkeluarkas = (Button)findViewById(R.id.bkeluarkas);
        tgantitanggal = (Button)findViewById(R.id.gantitanggal);neraca = (Button)findViewById(R.id.neraca);thilang = (Button)findViewById(R.id.thilang);
        // Ambil id TextView
        tjudul = (TextView)findViewById(R.id.judul);masukkas = (TextView)findViewById(R.id.masukkas);keluarkas = (TextView)findViewById(R.id.keluarkas);sisakas = (TextView)findViewById(R.id.sisakas);bnamabimbel = (TextView)findViewById(R.id.bnamabimbel);
        judulrharian = (TextView) findViewById(R.id.judulrharian);judulrbulanan = (TextView) findViewById(R.id.judulrbulanan);
        masukkastotal = (TextView)findViewById(R.id.masukkastotal);
        keluarkastotal = (TextView)findViewById(R.id.keluarkastotal);
        sisakastotal = (TextView)findViewById(R.id.sisakastotal);
        // Session class instance
        session = new UserSessionManager(getApplicationContext());
        //Get user data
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
        bnamabimbel.setText(namabimbel);
        // Menjalankan fungsi pertama
        daftartransaksi();
    }

    // Fungsi Daftar Transaksi
    public void daftartransaksi(){
        // Mengarah ke Daftar Transaksi
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Marks the first navigation item and shows only the list panel, then builds the query
        // date, fetches and parses the day's XML rows on the calling thread, and binds them to the
        // list. It runs again after each submitted form and each date pick, so its listeners are
        // attached again every time.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navigation.getMenu();
        // Index 0 must be the list item; tambahmasuk checks index 1 and tambahkeluar checks index
        // 2, so the order of the menu items matters.
        MenuItem menuItem = menu.getItem(0);
        menuItem.setChecked(true);
        // Menampilkan content
        daftart.setVisibility(View.VISIBLE);
        masuk.setVisibility(View.GONE);
        keluar.setVisibility(View.GONE);
        // Also hides the date picker, so coming back here after a pick closes that panel.
        ttanggal.setVisibility(View.GONE);
        tsaldokas.setVisibility(View.GONE);
        tgantitanggal = (Button)findViewById(R.id.gantitanggal);neraca = (Button)findViewById(R.id.neraca);thilang = (Button)findViewById(R.id.thilang);
        // Menampilkan content

        if(hariambil==0){
            int harijadiint = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));harijadi=String.valueOf(harijadiint);
            int bulanjadiint = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));bulanjadi=String.valueOf(bulanjadiint);
            int tahunjadiint = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));tahunjadi=String.valueOf(tahunjadiint);
        }else{
            // The picked date is used as it is; the month is already 1-based because ambiltanggal
            // stored it that way.
            harijadi=String.valueOf(hariambil);
            bulanjadi=String.valueOf(bulanambil);
            tahunjadi=String.valueOf(tahunambil);
        }

        // The title uses unpadded day-month-year, such as 5-3 followed by the year.
        tjudul = (TextView)findViewById(R.id.judul);tjudul.setText(harijadi+"-"+bulanjadi+"-"+tahunjadi);
        // Query for one day's transactions filtered by owner. The date parts are plain digits, so
        // they are added without encoding.
        String URL = "https://bimbel-server.example/appadmin/jsontransaksi.php?hari="+harijadi+"&bulan="+bulanjadi+"&tahun="+tahunjadi+"&hppemilik="+hppemilik;
        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        XMLParser parser = new XMLParser();
        NodeList nl;
        // Any exception from fetching or parsing sends the user to Koneksigagal and finishes this
        // activity. The return also stops the loop below from running when nl was never assigned.
        try {
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element
            nl = doc.getElementsByTagName(KEY_SONG);
        } catch (Exception e) {
            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        // looping through all song nodes <song>
        for (int i = 0; i < nl.getLength(); i++) {
            // creating new HashMap
            HashMap<String, String> map = new HashMap<String, String>();
            // Each song element becomes one map holding its four child values. A response with no
            // song elements leaves the list empty.
            Element e = (Element) nl.item(i);
            // adding each child node to HashMap key => value
            map.put(KEY_ID, parser.getValue(e, KEY_ID));
            map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
            map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
            map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
            // adding HashList to ArrayList
            songsList.add(map);
        }
        list=(ListView)findViewById(R.id.list);
        // Getting adapter by passing xml data ArrayList
        adapteruang=new LazyAdapteruang(this, songsList);
        list.setAdapter(adapteruang);
        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            }
        });
        // The date button opens the picker panel above the list through ambiltanggal.
        tgantitanggal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ambiltanggal();
            }
        });
        // The summary button swaps itself for the hide button and starts a background fetch.
        // JSONParse shows the summary panel only after the totals arrive.
        neraca.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                thilang.setVisibility(View.VISIBLE);neraca.setVisibility(View.GONE);
                new JSONParse().execute();
            }
        });
        thilang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reverses the summary button's swap and hides the summary panel.
                thilang.setVisibility(View.GONE);neraca.setVisibility(View.VISIBLE);tsaldokas.setVisibility(View.GONE);
            }
        });
    }

    // Fungsi Tambah Masuk Keuangan
    public void tambahmasuk(){
        // Mengarah ke Keuangan Masuk
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Marks the second navigation item and shows only the income form. setOnClickListener
        // replaces any earlier handler, so visiting this screen again still sends one request per
        // tap.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navigation.getMenu();
        MenuItem menuItem = menu.getItem(1);
        menuItem.setChecked(true);
        // Mengarah ke Keuangan Masuk
        // Menampilkan content
        daftart.setVisibility(View.GONE);
        masuk.setVisibility(View.VISIBLE);
        keluar.setVisibility(View.GONE);
        ttanggal.setVisibility(View.GONE);
        tsaldokas.setVisibility(View.GONE);
        // Menampilkan content
        // Ambil EditText
        turaianmasuk = (EditText)findViewById(R.id.buraianmasuk);
        tjumlahmasuk = (EditText)findViewById(R.id.bjumlahmasuk);
        tmasuk = (Button)findViewById(R.id.bmasuk);
        // Fungsi Tombol Tambah Keuangan Masuk
        tmasuk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The description and amount are URL-encoded as UTF-8, which turns their
                    // spaces into plus signs; hppemilik is added without encoding.
                    String URL = "https://bimbel-server.example/appadmin/jsontambahmasuk.php?uraianmasuk="+URLEncoder.encode(turaianmasuk.getText().toString(), "UTF-8")+"&jumlahmasuk="+URLEncoder.encode(tjumlahmasuk.getText().toString(), "UTF-8")+"&hppemilik="+hppemilik;
                    // After the encoding above, any space left can only come from hppemilik, and
                    // this turns it into %20.
                    URL = URL.replaceAll(" ", "%20");
                    URL payURL;
                    payURL = new URL(URL);
                    // Opening the stream sends the GET request, but the response body is never
                    // read. Success here only means no exception was thrown, and an HTTP error
                    // status also throws and leads to Koneksigagal.
                    payURL.openStream();
                } catch (Exception e) {
                    // A failed request opens the error screen, and this activity finishes,
                    // discarding the typed values.
                    Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Mengosongkan editbox
                turaianmasuk.setText("");tjumlahmasuk.setText("");
                // Mengirim notif
                Toast.makeText(Keuangan.this, "Pemasukan telah tercatat", Toast.LENGTH_LONG).show();
                // Menjalankan fungsi Daftar Transaksi
                daftartransaksi();
            }
        });
        // Fungsi Tombol Tambah Keuangan Masuk
    }
    // Fungsi Tambah Masuk Keuangan

    // Fungsi Tambah Keluar Keuangan
    public void tambahkeluar(){
        // Mengarah ke Keuangan Keluar
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Marks the third navigation item and shows only the expense form; it follows the same
        // request, clear and return steps as tambahmasuk.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navigation.getMenu();
        MenuItem menuItem = menu.getItem(2);
        menuItem.setChecked(true);
        // Mengarah ke Keuangan Keluar
        // Menampilkan content
        daftart.setVisibility(View.GONE);
        masuk.setVisibility(View.GONE);
        keluar.setVisibility(View.VISIBLE);
        ttanggal.setVisibility(View.GONE);
        tsaldokas.setVisibility(View.GONE);
        // Menampilkan content
        // Ambil EditText dan Id
        tjumlahkeluar = (EditText)findViewById(R.id.bjumlahkeluar);
        turaiankeluar = (EditText)findViewById(R.id.buraiankeluar);
        tkeluarkas = (Button)findViewById(R.id.bkeluarkas);
        // Tombol Keluarkas Untuk Tambah Keaungan Keluar
        tkeluarkas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The amount is read before encoding; like the description, it is sent as typed,
                // with no numeric check on this side.
                String jumlahkeluar = tjumlahkeluar.getText().toString();
                try {
                    String URL = "https://bimbel-server.example/appadmin/jsontambahkeluar.php?uraiankeluar="+URLEncoder.encode(turaiankeluar.getText().toString(), "UTF-8")+"&jumlahkeluar="+URLEncoder.encode(jumlahkeluar, "UTF-8")+"&hppemilik="+hppemilik;
                    // Only spaces coming from hppemilik can remain at this point; URLEncoder has
                    // already turned the others into plus signs.
                    URL = URL.replaceAll(" ", "%20");
                    URL payURL;
                    payURL = new URL(URL);
                    // Sends the GET request without reading the reply; any exception, including an
                    // error status, goes to the catch below.
                    payURL.openStream();
                } catch (Exception e) {
                    Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Mengosongkan editbox
                turaiankeluar.setText("");tjumlahkeluar.setText("");
                // Mengirim notif
                Toast.makeText(Keuangan.this, "Pengeluaran telah tercatat", Toast.LENGTH_LONG).show();
                // Menjalankan fungsi Daftar Transaksi
                daftartransaksi();
            }
        });
        // Tombol Keluarkas Untuk Tambah Keaungan Keluar
    }
    // Fungsi Tambah Keluar Keuangan

    // Fungsi Ambil Tanggal
    public void ambiltanggal(){
        // Mengarah ke Pilih Tanggal
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Keeps the list visible and shows the date picker panel above it. daftartransaksi later
        // hides the picker when it runs after a pick.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navigation.getMenu();
        MenuItem menuItem = menu.getItem(0);
        menuItem.setChecked(true);
        // Mengarah ke Pilih Tanggal
        // Menampilkan content
        daftart.setVisibility(View.VISIBLE);
        masuk.setVisibility(View.GONE);
        keluar.setVisibility(View.GONE);
        ttanggal.setVisibility(View.VISIBLE);
        tsaldokas.setVisibility(View.GONE);
        // Menampilkan content
        simpleDatePicker=(DatePicker) findViewById(R.id.simpleDatePicker);
        submit=(Button)findViewById(R.id.submitButton);
        // Stores the picked date and reloads the list, which then shows the picked date as its
        // title.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hariambil=simpleDatePicker.getDayOfMonth();
                // DatePicker months are zero-based: March comes back as 2 and is stored as 3,
                // matching the 1-based month that the server queries and titles use.
                bulanambil=simpleDatePicker.getMonth() + 1;
                tahunambil=simpleDatePicker.getYear();
                daftartransaksi();
            }
        });
    }
    // Fungsi Ambil Tanggal

    // Bottom Navigation Menu
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Maps each navigation item id to its screen method. Returning true lets the bar show
            // the tapped item as selected; for any other id it returns false.
            switch (item.getItemId()) {
                case R.id.navigation_home: {
                    daftartransaksi();
                    return true;
                }
                case R.id.navigation_dashboard: {
                    tambahmasuk();
                    return true;
                }
                case R.id.navigation_notifications: {
                    tambahkeluar();
                    return true;
                }
            }
            return false;
        }
    };
    // Bottom Navigation Menu

    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        /**
         * Loads the daily and monthly summary away from the main thread. onPreExecute shows a
         * progress dialog, doInBackground fetches the JSON, and onPostExecute fills the six text
         * views on the main thread.
         */
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Looks up the three daily views again before the fetch; the three total views keep
            // the references found in onCreate.
            masukkas = (TextView)findViewById(R.id.masukkas);
            keluarkas = (TextView)findViewById(R.id.keluarkas);
            sisakas = (TextView)findViewById(R.id.sisakas);
            pDialog = new ProgressDialog(Keuangan.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // Getting JSON from URL
            if(hariambil==0)
            {
                // Uses the same date rule as daftartransaksi, so the summary is for the day the
                // list shows: today when hariambil is 0, otherwise the picked date.
                int harijadiint = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));harijadi=String.valueOf(harijadiint);
                int bulanjadiint = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));bulanjadi=String.valueOf(bulanjadiint);
                int tahunjadiint = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));tahunjadi=String.valueOf(tahunjadiint);
            }else{
                harijadi=String.valueOf(hariambil);
                bulanjadi=String.valueOf(bulanambil);
                tahunjadi=String.valueOf(tahunambil);
            }
            // Summary endpoint for the chosen day and owner; the parsed object goes to
            // onPostExecute unchanged.
            String URL = "https://bimbel-server.example/appadmin/jsontransaksirekap.php?hari="+harijadi+"&bulan="+bulanjadi+"&tahun="+tahunjadi+"&hppemilik="+hppemilik;JSONObject json = jParser.getJSONFromUrl(URL);return json;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog closes before parsing, so it goes away whether parsing succeeds or not.
            pDialog.dismiss();
            try {
                // Getting JSON Array
                user = json.getJSONArray(TAG_USER);
                // Only the first object of the result array is read; an empty array throws
                // JSONException and leads to Koneksigagal.
                JSONObject c = user.getJSONObject(0);
                // Storing  JSON item in a Variable
                String masukkasi = c.getString("masukkas");
                String keluarkasi = c.getString("keluarkas");
                String sisakasi = c.getString("saldo");
                String masukkastotali = c.getString("masukkastotal");
                String keluarkastotali = c.getString("keluarkastotal");
                String sisakastotali = c.getString("saldototal");
                // Menampilkan detail saldo
                judulrharian.setText("Rekap "+harijadi+"-"+bulanjadi+"-"+tahunjadi);
                judulrbulanan.setText("Rekap "+bulanjadi+"-"+tahunjadi);
                masukkas.setText(masukkasi);keluarkas.setText(keluarkasi);sisakas.setText(sisakasi);masukkastotal.setText(masukkastotali);keluarkastotal.setText(keluarkastotali);sisakastotal.setText(sisakastotali);
                // The summary panel appears only after all six values have been written.
                tsaldokas.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}
