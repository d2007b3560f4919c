/*
 * Shows the signed-in user's attendance card: the name and class on record, the card code, and an
 * image fetched for that code. onCreate copies the owner details from UserSessionManager, sets the
 * title from the bimbel name and starts JSONParse. JSONParse looks up the card by the owner phone
 * and the user's name. onPostExecute either asks the user to contact administration when the code
 * is the placeholder "kosong", or fills in the details and loads the code's PNG with Glide. A JSON
 * error shows a toast and closes the screen.
 */
package com.pelviza.alamprivat;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kartu extends AppCompatActivity {

    ImageView ibarkode;
    UserSessionManager session;
    TextView bnamakartu,bkelaskartu,bkodebar,bjudulkartu;
    String namakartu = "";
    String kelaskartu = "";
    String kodebar = "";
    String namabimbelkartu="";
    /**
     * Key of the response array; only its first record is used.
     */
    private static final String TAG_USER = "result";
    JSONArray user = null;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kartu);

        ibarkode = (ImageView) findViewById(R.id.ibarkode);
        bnamakartu = (TextView) findViewById(R.id.bnamakartu);
        bkelaskartu = (TextView) findViewById(R.id.bkelaskartu);
        bkodebar = (TextView) findViewById(R.id.bkodebarkartu);
        bjudulkartu = (TextView) findViewById(R.id.bjudulabsen);

        // Session class instance
        session = new UserSessionManager(getApplicationContext());
        // get user data from session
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

        // Set before the fetch, so the title shows while the dialog is up, even if the lookup then
        // fails.
        bjudulkartu.setText("Kartu Absen "+namabimbel);
        new JSONParse().execute();
    }

    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Kartu.this);
            pDialog.setMessage("Ceking Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // The name is passed through Uri.encode because it can hold spaces and other reserved
            // characters; the phone value is added as it is.
            JSONObject json = jParser.getJSONFromUrl("http://tutoring.example/app/jsonkartu.php?hppemilik=" + hppemilik+"&nama="+Uri.encode(nama));
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            // Dismissed first, so the dialog also closes on the error path.
            pDialog.dismiss();
            try {

                // Getting JSON Array from the response
                user = json.getJSONArray(TAG_USER);
                // An empty array, or a missing "nama", "kelas" or "kodebar", throws JSONException
                // and goes to the toast below.
                JSONObject c = user.getJSONObject(0);

                namakartu = c.getString("nama");
                kelaskartu = c.getString("kelas");
                kodebar = c.getString("kodebar");

                // "kosong" marks a card with no code yet: the code label is cleared and no image
                // is requested.
                if (kodebar.equals("kosong")) {
                    bkelaskartu.setText("Kode Kartu Belum dibuat");
                    bnamakartu.setText("Mohon Minta ke Bagian Administrasi");
                    bkodebar.setText("");

                } else {
                    bkelaskartu.setText("Kelas : " + kelaskartu);
                    bnamakartu.setText("Nama : " + namakartu);
                    bkodebar.setText("Kode Bar : " + kodebar);
                    // The image URL is the code plus ".png"; for example, code "A1" gives the site
                    // root followed by "A1.png".
                    String urlgambar = "http://tutoring.example/" + kodebar + ".png";

                    // A half-size thumbnail shows first and then cross-fades to the full image;
                    // both are kept in the disk cache, and a failed load shows the loading
                    // drawable.
                    Glide.with(Kartu.this).load(urlgambar)
                            .thumbnail(0.5f)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.loading)
                            .into(ibarkode);
                }
            } catch (JSONException e) {
                // A JSON failure means the lookup gave no usable card, so the user sees a notice
                // and the screen closes.
                Toast.makeText(Kartu.this, "Maaf, Bimbel Anda Belum memiliki Fasilitas ini", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Loads one bitmap from a URL on a background thread and puts it into the ImageView given to
     * the constructor.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                // Any exception while opening or decoding is swallowed, leaving the result null.
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result clears the ImageView instead of keeping the old picture.
            bmImage.setImageBitmap(result);
        }
    }
}
