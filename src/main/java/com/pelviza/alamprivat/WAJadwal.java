/*
 * Works through a local queue of WhatsApp messages, one at a time, for a chosen weekday. Ambildata
 * clears the kirimwa table, downloads that day's schedule as XML, and queues one row per non-empty
 * phone number, with the message text wrapped in the user's before and after lines. cekisi loads
 * the first queued row into id, hpwa and isiwa, shows or hides the controls, and wires the buttons
 * that act on that row. Send opens a WhatsApp link and removes the row, delete removes it, and
 * cancel then confirm clears the whole queue. Each action ends by calling cekisi again to move to
 * the next row.
 */
package com.pelviza.alamprivat;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WAJadwal extends AppCompatActivity {
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_SONG = "song";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_STATUS = "status";

    JSONArray user = null;
    private static final String TABLE_TALL = "kirimwa";
    private static final String TAG_USER = "result";

    String hppemilik;
    String namabimbel;
    String hp;
    String nama;
    String email;
    String jenis;
    String kelas;
    String alamat;
    String idbase;
    String foto;
    String status;

    UserSessionManager session;
    String URLA = "";

    Button tbatal,tyakin,ttutorial,tambil,thapus,tkirim;
    Spinner shari;
    Integer id;
    String hpwa;
    String isiwa;
    String urlwa;

    String kodehari="1";
    TextView bcek;
    DBWa dbWa;
    LinearLayout kkirim;
    EditText esebelum,esesudah;
    String nomora="";
    String nomorb="";
    String isi="";
    String sebelum = "";
    String sesudah = "";
    String hari = "";

    /**
     * Gives every field a non-null starting value; status starts at "1" and id at 0, the counter
     * Ambildata increments for new rows.
     */
    public WAJadwal(){
        hppemilik = "";
        namabimbel = "";
        hp = "";
        nama = "";
        email = "";
        jenis = "";
        kelas = "";
        alamat = "";
        idbase = "";
        foto = "";
        status = "1";
        kodehari="1";
        nomora="";
        nomorb="";
        sebelum = "";
        sesudah = "";
        hari = "";
        id = 0;
        hpwa="";
        isiwa="";
        urlwa="";
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wajadwal);
        // Ambildata fetches on the main thread, so the policy permits network access there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        session = new UserSessionManager(getApplicationContext());
        // Of the account values read from UserSessionManager, only hppemilik feeds the schedule
        // request, as the owner parameter.
        HashMap<String, String> user = session.getUserDetails();
        // hppemilik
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

        tbatal = (Button) findViewById(R.id.tbatal);
        tyakin = (Button) findViewById(R.id.tyakin);
        ttutorial = (Button) findViewById(R.id.ttutorial);
        tambil = (Button) findViewById(R.id.tambil);
        thapus = (Button) findViewById(R.id.thapus);
        tkirim = (Button) findViewById(R.id.tkirim);
        shari = (Spinner) findViewById(R.id.shari);
        bcek = (TextView) findViewById(R.id.bcek);
        kkirim = (LinearLayout) findViewById(R.id.kkirim);
        esebelum = (EditText) findViewById(R.id.esebelum);
        esesudah = (EditText) findViewById(R.id.esetelah);
        dbWa = new DBWa(this);


        ttutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://youtu.be/SJqFURvVg6c");
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(in);
            }
        });

        tambil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ambildata();
            }
        });
        // Shows any rows left from before on opening, so an unfinished queue can be continued.
        cekisi();
    }

    public void Ambildata() {
        // The queue is cleared before the download starts, so if the fetch fails the previous rows
        // are already gone.
        dbWa.hapusAll();
        dbWa = new DBWa(this);

        sebelum = esebelum.getText().toString();
        sesudah = esesudah.getText().toString();

        hari = shari.getSelectedItem().toString();

        // Maps the weekday label to the server code: Minggu is "0" and Senin to Sabtu are "1" to
        // "6". A label matching none keeps the previous kodehari, which starts as "1".
        if(hari.equals("Senin")){
            kodehari="1";
        }
        if(hari.equals("Selasa")){
            kodehari="2";
        }
        if(hari.equals("Rabu")){
            kodehari="3";
        }
        if(hari.equals("Kamis")){
            kodehari="4";
        }
        if(hari.equals("Jumat")){
            kodehari="5";
        }
        if(hari.equals("Sabtu")){
            kodehari="6";
        }
        if(hari.equals("Minggu")){
            kodehari="0";
        }


        try {
            URLA = "https://bimbel.example/appadmin/jsonjadwalkirim.php?kodehari="+kodehari+"&hppemilik="+hppemilik;
            ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URLA); // getting XML from URL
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
                // In each <song> element the id and title children hold the two phone numbers and
                // artist holds the message body.
                nomora = parser.getValue(e, KEY_ID);
                nomorb = parser.getValue(e, KEY_TITLE);
                isi = parser.getValue(e, KEY_ARTIST);
                // With sebelum "Halo" and sesudah "Terima kasih", a body X becomes three lines:
                // Halo, X, Terima kasih. Empty before or after fields still add their newline.
                isi = sebelum +"\n"+isi+"\n"+sesudah;

                // Either number may be empty, and each non-empty one gets its own row with the
                // same text. One element therefore yields zero, one or two queued messages, each
                // taking the next value of id.
                if (nomora.length() > 0) {
                    // queue the message for the first number
                    id = id + 1;
                    Wadetil wadetil = new Wadetil(
                            id,
                            nomora,
                            isi
                    );
                    dbWa.addRecord(wadetil);
                }
                if (nomorb.length() > 0) {
                    // queue the message for the second number
                    id = id + 1;
                    Wadetil wadetil = new Wadetil(
                            id,
                            nomorb,
                            isi
                    );
                    dbWa.addRecord(wadetil);
                }
            }
            cekisi();
        } catch (Exception e) {
            // Any network, parse or database error sends the user to Koneksigagal and closes this
            // screen; rows queued before the error stay in the table.
            Intent pindah = new Intent(this, Koneksigagal.class);
            startActivity(pindah);
            finish();
        }
    }

    public void cekisi() {
        // database handler
        dbWa = new DBWa(this);

        // get a writable database
        SQLiteDatabase db = dbWa.getWritableDatabase();
        // LIMIT 1 makes the loop run once, so id, hpwa and isiwa describe a single row, taken from
        // columns 0, 1 and 2, and the buttons below act on it.
        String selectQuery = "SELECT  * FROM "+TABLE_TALL+" LIMIT 1";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            // read the next queued message
            do {
                id = Integer.parseInt(c.getString(0));
                hpwa = c.getString(1);
                isiwa = c.getString(2);
            } while (c.moveToNext());
            kkirim.setVisibility(View.VISIBLE);
            bcek.setVisibility(View.VISIBLE);
            bcek.setText(hpwa+"\n"+isiwa);
            thapus.setVisibility(View.VISIBLE);
            tbatal.setVisibility(View.VISIBLE);
        }else{
            kkirim.setVisibility(View.GONE);
            bcek.setVisibility(View.GONE);
            // With the queue empty the panel is hidden; bcek keeps the last loaded text but is not
            // visible.
            bcek.setText(isiwa);
            thapus.setVisibility(View.GONE);
            tbatal.setVisibility(View.GONE);
        }
        c.close();
        db.close();

        // Listeners are reassigned on every cekisi call and read id and hpwa from the fields, so
        // they act on the row last loaded.
        thapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbWa = new DBWa(WAJadwal.this);
                dbWa.hapusid(id);
                cekisi();
            }
        });

        tkirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbWa = new DBWa(WAJadwal.this);
                // The row is removed before the link opens, so it leaves the queue even when the
                // number is too short to send.
                dbWa.hapusid(id);
                // Numbers of four characters or fewer are skipped without opening anything.
                if(hpwa.length()>4) {
                    // normalise the number to the 62 country prefix
                    if (!hpwa.substring(0, 2).equals("62")) {
                        if (hpwa.substring(0, 1).equals("0")) {
                            hpwa = "62" + hpwa.substring(1);
                        } else {
                            hpwa = "62" + hpwa;
                        }
                    }
                    urlwa = "https://api.whatsapp.com/send?phone=" + hpwa+"&text="+Uri.encode(isiwa);
                    // Uri.encode has already escaped the text, so this only changes spaces left in
                    // the number.
                    urlwa = urlwa.replaceAll(" ", "%20");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(urlwa));
                    startActivity(browserIntent);
                }
                cekisi();
            }
        });

        // Clearing the whole queue takes two taps: tbatal swaps itself for tyakin, and only tyakin
        // deletes.
        tbatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tyakin.setVisibility(View.VISIBLE);
                tbatal.setVisibility(View.GONE);
            }
        });

        tyakin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbWa = new DBWa(WAJadwal.this);
                // Deletes every queued row, hides the confirm button again and refreshes, which
                // hides the panel because the table is now empty.
                dbWa.hapusAll();
                tyakin.setVisibility(View.GONE);
                cekisi();
            }
        });
    }
}
