/*
 * Robolectric tests of the login screen's phone-number lookup against TestBackend. ketik builds a
 * new Login, types the number, presses bsingkron and drains the main looper, so the lookup's
 * result is on screen before any assertion. One test follows a tutor number through to Menututor
 * and the stored session; the other shows that an unknown number is reported with no confirm
 * button, no started screen and no session.
 */
package com.pelviza.alamprivat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private Login ketik(String hp) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.bhpsiswa)).setText(hp);
        login.findViewById(R.id.bsingkron).performClick();
        // Idling the main looper runs work posted back to the UI thread, so the assertions read
        // the updated views.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void nomorTutorMasukKeMenututorDenganSesi() throws Exception {
        // the same look-up over https (CONNECT tunnel, keytool certificate) through the app's JSONParser
        JSONObject https = new JSONParser().getJSONFromUrl("https://bimbel.example/app/jsonceknomor.php?hp="
                + TestBackend.TUTOR_HP + "&idbase=").getJSONArray("result").getJSONObject(0);
        // The first result's jenis must be tentor, the same role the screen flow below ends in.
        assertEquals("tentor", https.getString("jenis"));

        Login login = ketik(TestBackend.TUTOR_HP);
        // For a known number, the looked-up name is shown and the biya confirm button becomes
        // visible.
        assertEquals(TestBackend.TUTOR_NAMA, ((TextView) login.findViewById(R.id.bnamahasil)).getText().toString());
        View iya = login.findViewById(R.id.biya);
        assertEquals(View.VISIBLE, iya.getVisibility());
        iya.performClick();

        // Confirming starts Menututor and writes the session into the AndroidExamplePref
        // preferences: owner phone, centre name, user phone, name, role and status "1".
        // UserFunctions then reports this state as logged in.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Menututor.class.getName(), next.getComponent().getClassName());
        SharedPreferences p = login.getSharedPreferences("AndroidExamplePref", 0);
        assertEquals(TestBackend.HPPEMILIK, p.getString("hppemilik", null));
        assertEquals("Bimbel Contoh", p.getString("namabimbel", null));
        assertEquals(TestBackend.TUTOR_HP, p.getString("hp", null));
        assertEquals(TestBackend.TUTOR_NAMA, p.getString("nama", null));
        assertEquals("tentor", p.getString("jenis", null));
        assertEquals("1", p.getString("status", null));
        assertTrue(new UserFunctions().isUserLoggedIn(login));
    }

    @Test
    public void nomorTakDikenalMenampilkanKetServerTanpaIya() {
        Login login = ketik("089999999999");
        String ket = ((TextView) login.findViewById(R.id.bhasil)).getText().toString();
        // The server's text must name the typed number and say it is not registered. khasil shows
        // it while biya stays hidden, nothing is started and no owner phone is stored.
        assertTrue(ket, ket.contains("089999999999") && ket.contains("belum terdaftar"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.khasil).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.biya).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("AndroidExamplePref", 0).getString("hppemilik", null));
    }
}
