/*
 * Loads one record, chosen by the "idlist" extra, from a server as JSON and shows its fields. The
 * user can change namatutor, mapel and waktu by picking rows from lists the server sends as XML,
 * then save or delete the record with plain HTTP GET requests. onCreate reads session values,
 * binds the views and starts JSONParse. The edit, save, delete and contact buttons get their
 * listeners only in onPostExecute, so they do nothing until that first fetch returns. The three
 * Edit methods share the klist card, the fab, the one ListView and the adapter field, and each
 * writes the picked title into the field that the save handler reads.
 */
package com.pelviza.alamprivat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Editjadwal extends AppCompatActivity {

    /**
     * Text views for the loaded record; the three Edit methods also update btutor, bmapel and
     * bwaktu after a pick.
     */
    TextView bnamasiswa;
    TextView bwaktu;
    TextView btutor;
    TextView bmapel;
    TextView bhpa;
    TextView bhpb;
    TextView bhpc;
    TextView bket;

    /**
     * Action buttons; the a, b and c groups each hold an SMS, call and WhatsApp button for one
     * contact number.
     */
    Button ttutor;
    Button tmapel;
    Button ttelpa;
    Button ttelpb;
    Button ttelpc;
    Button tsmsa;
    Button tsmsb;
    Button tsmsc;
    Button twaktu;
    Button twaa;
    Button twab;
    Button twac;

    /**
     * thptampil and thphilang toggle khp, and only one of the two is visible at a time.
     */
    Button thphilang;
    Button thptampil;
    LinearLayout khp;
    /**
     * Two-step delete: thapustampil reveals thapus and thapusbatal, and thapusbatal hides them
     * again.
     */
    Button thapustampil;
    Button thapusbatal;
    Button thapus;
    Button tsimpan;
    /**
     * Filled by onPostExecute and overwritten by list picks; the save handler reads namatutor,
     * mapel and waktu at click time, so the latest pick is what gets sent.
     */
    String namasiswa = "";
    String namatutor = "";
    String waktu = "";
    String mapel = "";
    /**
     * Record key from the intent extra, used in the fetch, save and delete URLs.
     */
    String idlist = "";
    String harijadwal = "";

    CardView klist;
    ListView list;

    FloatingActionButton fab;

    // JSON Node names
    private static final String TAG_USER = "result";
    /**
     * Holds the "result" array of the JSON reply; the local HashMap named user in onCreate hides
     * this field there.
     */
    JSONArray user = null;
    UserSessionManager session;

    /**
     * Session values copied in onCreate; hppemilik is appended to every server URL. status starts
     * as "1" but is replaced by the session value.
     */
    String hppemilik = "";
    String namabimbel = "";
    String hp = "";
    String nama = "";
    String email = "";
    String jenis = "";
    String kelas = "";
    String alamat = "";
    String idbase = "";
    String foto = "";
    String status = "1";

    /**
     * Rebuilt on every Edit call, so the list shows only the most recent fetch.
     */
    LazyAdaptersegaris adapter;

    // XML node keys
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editjadwal);
        // Allows everything on the main thread, including the network reads in the Edit methods
        // and in the save and delete handlers. Under the default policy Android throws
        // NetworkOnMainThreadException for these.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // The activity must be started with extras; if there are none, getExtras() returns null
        // and the next line throws.
        Bundle i = getIntent().getExtras();
        idlist = i.getString("idlist");

        // Session details are read once here; a key missing from the map gives null for its field.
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

        bnamasiswa = (TextView) findViewById(R.id.bnamasiswa);
        bwaktu = (TextView) findViewById(R.id.bwaktu);
        btutor = (TextView) findViewById(R.id.btutor);
        bmapel = (TextView) findViewById(R.id.bmapel);
        bhpa = (TextView) findViewById(R.id.bhpa);
        bhpb = (TextView) findViewById(R.id.bhpb);
        bhpc = (TextView) findViewById(R.id.bhpc);
        bket = (TextView) findViewById(R.id.bket);

        ttutor = (Button)findViewById(R.id.ttutor);
        tmapel = (Button)findViewById(R.id.tmapel);
        ttelpa = (Button)findViewById(R.id.btelpa);
        ttelpb = (Button)findViewById(R.id.btelpb);
        ttelpc = (Button)findViewById(R.id.btelpc);
        tsmsa = (Button)findViewById(R.id.bsmsa);
        tsmsb = (Button)findViewById(R.id.bsmsb);
        tsmsc = (Button)findViewById(R.id.bsmsc);
        twaa = (Button)findViewById(R.id.bwaa);
        twab = (Button)findViewById(R.id.bwab);
        twac = (Button)findViewById(R.id.bwac);
        twaktu = (Button)findViewById(R.id.twaktu);

        thptampil = (Button)findViewById(R.id.thptampil);

        thphilang = (Button)findViewById(R.id.thphilang);
        // Initial state: the phone panel, the delete confirmation and the fab are hidden; klist is
        // hidden later, in onPostExecute.
        thphilang.setVisibility(View.GONE);

        khp = (LinearLayout)findViewById(R.id.khp);
        khp.setVisibility(View.GONE);

        tsimpan = (Button)findViewById(R.id.tsimpan);

        thapus = (Button)findViewById(R.id.thapus);
        thapus.setVisibility(View.GONE);

        thapustampil = (Button)findViewById(R.id.thapustampil);
        thapusbatal = (Button)findViewById(R.id.thapusbatal);
        thapusbatal.setVisibility(View.GONE);

        klist = (CardView) findViewById(R.id.klist);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        // Starts the asynchronous load; onPostExecute fills the views and attaches the click
        // listeners.
        new JSONParse().execute();
    }

    /**
     * Opens the shared list card with rows fetched synchronously from the server, filtered by the
     * current waktu, so calling Editwaktu first changes which rows appear here. Each call installs
     * a new fab listener that closes the card without changing anything. Tapping a row copies its
     * title text into namatutor and btutor and hides the card. Any failure while fetching or
     * parsing leaves this screen for Koneksigagal.
     */
    public void Edittutor(){
        klist.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klist.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
            }
        });

        try {

            // waktu goes through Uri.encode because it may contain spaces or other reserved
            // characters; hppemilik is appended as it is.
            String URL = "http://tutoring.example/appadmin/jsontutorjadwal.php?waktu="+ Uri.encode(waktu) +"&hppemilik="+hppemilik;

            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            // Collects every song element in document order; if there are none, the adapter is
            // empty but the card is still shown.
            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes &lt;song&gt;
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                // Each row map holds the id, title, artist and duration text of one song element.
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key =&gt; value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));


                // adding HashList to ArrayList
                songsList.add(map);
            }

            // Getting adapter by passing xml data ArrayList
            klist.setVisibility(View.VISIBLE);
            // The same ListView serves all three Edit methods; setAdapter replaces the previous
            // rows and setOnItemClickListener replaces the previous handler.
            list = (ListView) findViewById(R.id.list);
            adapter = new LazyAdaptersegaris(this, songsList);
            list.setAdapter(adapter);


            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // getting values from selected ListItem
                    TextView namatutor=(TextView)view.findViewById(R.id.title);
                    // Reads the text shown in the tapped row instead of songsList.get(position),
                    // so the saved value matches what the user saw. The local TextView hides the
                    // field, hence the Editjadwal.this qualifier.
                    Editjadwal.this.namatutor = namatutor.getText().toString();

                    btutor.setText(Editjadwal.this.namatutor);

                    klist.setVisibility(View.GONE);
                    fab.setVisibility(View.GONE);
                }

            });




        } catch (Exception e) {

            // Any exception, whether network, parsing or a null document, opens Koneksigagal with
            // CLEAR_TOP, and finish() then closes this screen, dropping unsaved picks.
            Intent intent = new Intent(getApplicationContext(),
                    Koneksigagal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }




    /**
     * Same flow as Edittutor, but the list URL carries only hppemilik, and a pick sets mapel and
     * bmapel.
     */
    public void Editmapel(){
        klist.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klist.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
            }
        });

        try {

            // Unlike the tutor list, this list does not depend on waktu.
            String URL = "http://tutoring.example/appadmin/jsonmapel.php?hppemilik="+hppemilik;

            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes &lt;song&gt;
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key =&gt; value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));


                // adding HashList to ArrayList
                songsList.add(map);
            }

            // Getting adapter by passing xml data ArrayList
            klist.setVisibility(View.VISIBLE);
            list = (ListView) findViewById(R.id.list);
            adapter = new LazyAdaptersegaris(this, songsList);
            list.setAdapter(adapter);


            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // getting values from selected ListItem
                    TextView lamid=(TextView)view.findViewById(R.id.title);
                    // The new mapel is sent at save time; the SMS and WhatsApp texts built in
                    // onPostExecute keep the value from load time.
                    Editjadwal.this.mapel = lamid.getText().toString();

                    bmapel.setText(Editjadwal.this.mapel);

                    klist.setVisibility(View.GONE);
                    fab.setVisibility(View.GONE);
                }

            });




        } catch (Exception e) {

            Intent intent = new Intent(getApplicationContext(),
                    Koneksigagal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }



    /**
     * Same flow as Edittutor; a pick sets waktu and bwaktu. It does not re-check or clear the
     * tutor already chosen.
     */
    public void Editwaktu(){
        klist.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klist.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
            }
        });

        try {

            String URL = "http://tutoring.example/appadmin/jsonwaktu.php?hppemilik="+hppemilik;

            ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL); // getting XML from URL
            Document doc = parser.getDomElement(xml); // getting DOM element

            NodeList nl = doc.getElementsByTagName(KEY_SONG);
            // looping through all song nodes &lt;song&gt;
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key =&gt; value
                map.put(KEY_ID, parser.getValue(e, KEY_ID));
                map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));


                // adding HashList to ArrayList
                songsList.add(map);
            }

            // Getting adapter by passing xml data ArrayList
            klist.setVisibility(View.VISIBLE);
            list = (ListView) findViewById(R.id.list);
            adapter = new LazyAdaptersegaris(this, songsList);
            list.setAdapter(adapter);


            // Click event for single list row
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // getting values from selected ListItem
                    TextView lamid=(TextView)view.findViewById(R.id.title);
                    // The next Edittutor call builds its URL from this waktu, and tsimpan sends it
                    // encoded.
                    Editjadwal.this.waktu = lamid.getText().toString();

                    bwaktu.setText(Editjadwal.this.waktu);
                    klist.setVisibility(View.GONE);
                    fab.setVisibility(View.GONE);
                }

            });




        } catch (Exception e) {

            Intent intent = new Intent(getApplicationContext(),
                    Koneksigagal.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so the record fetch does not need the StrictMode allowance.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Looks up the same view ids that onCreate already bound; bket is not looked up here
            // and keeps its onCreate reference.
            bnamasiswa = (TextView) findViewById(R.id.bnamasiswa);
            bwaktu = (TextView) findViewById(R.id.bwaktu);
            btutor = (TextView) findViewById(R.id.btutor);
            bmapel = (TextView) findViewById(R.id.bmapel);

            bhpa = (TextView) findViewById(R.id.bhpa);
            bhpb = (TextView) findViewById(R.id.bhpb);
            bhpc = (TextView) findViewById(R.id.bhpc);

            ttutor = (Button)findViewById(R.id.ttutor);
            tmapel = (Button)findViewById(R.id.tmapel);
            ttelpa = (Button)findViewById(R.id.btelpa);
            ttelpb = (Button)findViewById(R.id.btelpb);
            ttelpc = (Button)findViewById(R.id.btelpc);

            tsmsa = (Button)findViewById(R.id.bsmsa);
            tsmsb = (Button)findViewById(R.id.bsmsb);
            tsmsc = (Button)findViewById(R.id.bsmsc);

            twaa = (Button)findViewById(R.id.bwaa);
            twab = (Button)findViewById(R.id.bwab);
            twac = (Button)findViewById(R.id.bwac);

            klist = (CardView) findViewById(R.id.klist);

            // The dialog is cancelable, but cancelling only dismisses the dialog; the task keeps
            // running and onPostExecute still fills the screen.
            pDialog = new ProgressDialog(Editjadwal.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Builds the record URL from idlist and hppemilik and returns whatever JSONParser
            // produces from it.
            JSONParser jParser = new JSONParser();

            JSONObject json = jParser.getJSONFromUrl
                    ("http://tutoring.example/appadmin/jsoneditjadwal.php?idjadwal="+ idlist +"&hppemilik="+hppemilik);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Dismisses the dialog first, so it closes even if parsing fails below.
            pDialog.dismiss();
            try {
                // Getting JSON Array from URL
                user = json.getJSONArray(TAG_USER);
                JSONObject c = user.getJSONObject(0);

                // Storing JSON item in a Variable
                String id = c.getString("id");


                // namasiswa, waktu, mapel and namatutor go into fields so the Edit methods and the
                // save handler can change and read them; the other values stay local. The local
                // kelas hides the session field of the same name.
                namasiswa = c.getString("namasiswa");
                String kelas = c.getString("kelas");

                waktu = c.getString("waktu");
                mapel = c.getString("mapel");
                namatutor = c.getString("namatentor");

                // The hp values are used for SMS and calls, and the separate wa values only for
                // the WhatsApp links.
                String hpsiswaa = c.getString("hpsiswaa");
                String hpsiswab = c.getString("hpsiswab");
                String hptentor = c.getString("hptentor");

                String hpsiswawaa = c.getString("hpsiswawaa");
                String hpsiswawab = c.getString("hpsiswawab");
                String hptentorwa = c.getString("hptentorwa");

                harijadwal = c.getString("harijadwal");
                String ket = c.getString("ket");

                // For example, namasiswa "Ana" with kelas "7" shows as "Ana kls 7".
                bnamasiswa.setText(namasiswa + " kls " +kelas);
                bwaktu.setText(waktu);
                btutor.setText(namatutor);
                bmapel.setText(mapel);

                bhpa.setText(hpsiswaa);
                bhpb.setText(hpsiswab);
                bhpc.setText(hptentor);
                bket.setText(ket);

                // The card stays hidden until one of the Edit methods shows it.
                klist.setVisibility(View.GONE);

                // The edit buttons are wired only after the record has loaded, so the fields hold
                // server values before any pick.
                ttutor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Edittutor();
                    }
                });

                tmapel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Editmapel();
                    }
                });

                twaktu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Editwaktu();
                    }
                });

                thptampil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        khp.setVisibility(View.VISIBLE);
                        thphilang.setVisibility(View.VISIBLE);
                        thptampil.setVisibility(View.GONE);
                    }
                });
                thphilang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        khp.setVisibility(View.GONE);
                        thphilang.setVisibility(View.GONE);
                        thptampil.setVisibility(View.VISIBLE);
                    }
                });

                // Hides tsimpan while the delete confirmation is showing, so save and delete are
                // never offered at the same time.
                thapustampil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thapus.setVisibility(View.VISIBLE);
                        thapusbatal.setVisibility(View.VISIBLE);
                        thapustampil.setVisibility(View.GONE);
                        tsimpan.setVisibility(View.GONE);
                    }
                });
                thapusbatal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thapus.setVisibility(View.GONE);
                        thapusbatal.setVisibility(View.GONE);
                        thapustampil.setVisibility(View.VISIBLE);
                        tsimpan.setVisibility(View.VISIBLE);
                    }
                });

                tsimpan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the fields at click time. Only waktu is passed through Uri.encode;
                        // for the other values, replaceAll only turns spaces into %20, so mapel "A
                        // B" is sent as "A%20B".
                        String Url1 = "http://tutoring.example/appadmin/jsoneditjadwalsimpan.php?idjadwal="
                                + idlist + "&namatutor=" + namatutor + "&mapel=" + mapel + "&waktu=" + Uri.encode(waktu) +"&hppemilik="+hppemilik;
                        //replace spaces with %20 character
                        String URLstring = Url1.replaceAll(" ", "%20");

                        try {
                            // Opening the stream sends the GET request; the reply is not read, and
                            // the stream is closed right away. This runs on the UI thread, which
                            // the StrictMode policy allows.
                            URL url = new URL(URLstring);
                            InputStream stream = url.openStream();
                            stream.close();
                        } catch (Exception e) {
                            // On failure, Koneksigagal is opened; after a successful request, the
                            // finish() below returns to the previous screen.
                            Intent intent = new Intent(getApplicationContext(),
                                    Koneksigagal.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                        finish();
                    }
                });

                thapus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends only idlist and hppemilik; the server uses them to find the record
                        // to delete.
                        String Url1 = "http://tutoring.example/appadmin/jsoneditjadwalhapus.php?idjadwal="
                                + idlist +"&hppemilik="+hppemilik;
                        //replace spaces with %20 character
                        String URLstring = Url1.replaceAll(" ", "%20");

                        try {
                            URL url = new URL(URLstring);
                            InputStream stream = url.openStream();
                            stream.close();
                        } catch (Exception e) {
                            Intent intent = new Intent(getApplicationContext(),
                                    Koneksigagal.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                        finish();
                    }
                });

                // The message and link texts are built once, from load-time values. Later picks in
                // the Edit methods do not change these captured strings.
                String msga = "Adinda " + Editjadwal.this.namasiswa + ", Jadwal Les " + waktu + " mapel " + Editjadwal.this.mapel + ", ";
                String waa = "https://api.whatsapp.com/send?phone="+hpsiswawaa+"&text=Adinda%20"+Editjadwal.this.namasiswa+",%20Jadwal%20Les%20"+Editjadwal.this.waktu+"%20mapel%20"+Editjadwal.this.mapel;
                // Opens an sms: URI for the first number, with the text prefilled through the
                // "sms_body" extra.
                tsmsa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        Uri data = Uri.parse("sms:"+hpsiswaa);
                        smsIntent.putExtra("sms_body", msga);
                        smsIntent.setData(data);
                        startActivity(smsIntent);
                    }
                });

                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and does
                // not place the call itself.
                ttelpa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse("tel:"+hpsiswaa));
                        startActivity(callIntent);
                    }
                });

                // Opens the prebuilt WhatsApp link in whichever app handles that https URL.
                twaa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent phnIntent = new Intent(Intent.ACTION_VIEW);
                        phnIntent.setData(Uri.parse(waa));
                        startActivity(phnIntent);
                    }
                });

                // Second contact: the same three actions using hpsiswab and hpsiswawab, with a
                // different greeting.
                String msgb = "Bapak/Ibu Ananda " + Editjadwal.this.namasiswa + ", Jadwal Les " + waktu + " mapel " + Editjadwal.this.mapel + ", ";
                String wab = "https://api.whatsapp.com/send?phone="+hpsiswawab+"&text=Bapak/Ibu%20Adinda%20"+Editjadwal.this.namasiswa+",%20Jadwal%20Les%20"+Editjadwal.this.waktu+"%20mapel%20"+Editjadwal.this.mapel;
                tsmsb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        Uri data = Uri.parse("sms:"+hpsiswab);
                        smsIntent.putExtra("sms_body", msgb);
                        smsIntent.setData(data);
                        startActivity(smsIntent);
                    }
                });

                ttelpb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse("tel:"+hpsiswab));
                        startActivity(callIntent);
                    }
                });

                twab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent phnIntent = new Intent(Intent.ACTION_VIEW);
                        phnIntent.setData(Uri.parse(wab));
                        startActivity(phnIntent);
                    }
                });

                // Third contact: uses hptentor and hptentorwa and greets the namatutor loaded from
                // the server, even if a different tutor is picked later.
                String msgc = "Bapak/Ibu " + Editjadwal.this.namatutor + ", Jadwal Les " + waktu + " mapel " + Editjadwal.this.mapel + ", ";
                String wac = "https://api.whatsapp.com/send?phone="+hptentorwa+"&text=Bapak/Ibu%20"+Editjadwal.this.namatutor+",%20Jadwal%20Les%20"+Editjadwal.this.waktu+"%20mapel%20"+Editjadwal.this.mapel;
                tsmsc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        Uri data = Uri.parse("sms:"+hptentor);
                        smsIntent.putExtra("sms_body", msgc);
                        smsIntent.setData(data);
                        startActivity(smsIntent);
                    }
                });

                ttelpc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse("tel:"+hptentor));
                        startActivity(callIntent);
                    }
                });

                twac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent phnIntent = new Intent(Intent.ACTION_VIEW);
                        phnIntent.setData(Uri.parse(wac));
                        startActivity(phnIntent);
                    }
                });
            } catch (JSONException e) {
            }
        }
    }
}
