/*
 * Robolectric tests of the public main menu and the screens around it. They cover the drawer
 * header, the close-confirm panel, contact and store links, share choosers, role-based routing,
 * login and logout, and the connection-failed screen. Sessions change with TestBackend.loginAs
 * between steps. Navigation is checked by taking the next started intent with berikut or lihat, so
 * each start must be consumed in the order it happened. When a test continues on the new screen,
 * it builds that screen from the taken intent so the activity gets the extras the app passed.
 */
package com.pelviza.alamprivat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.security.Permission;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 4, jobs 1-5: the main menu, its links, role routing, login/logout and the connection-failed screen. */
@RunWith(RobolectricTestRunner.class)
public class PublicMenuTest {

    /**
     * This app's store link: the update menu item opens it, and the share text must carry it.
     */
    private static final String TOKO = "https://play.google.com/store/apps/details?id=com.pelviza.alamprivat";

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void menuUtamaHeaderPanelKeluarDanMuatUlang() throws Exception {
        Menuutama a = Robolectric.setupActivity(Menuutama.class);
        assertEquals("Bimbel Contoh", header(a, R.id.bdepana));
        assertEquals("Berkarakter, Berprestasi, Sukses", header(a, R.id.bdepanb));
        View ktutup = a.findViewById(R.id.ktutup);
        // Back shows the ktutup panel instead of leaving. tidak hides it and keeps the activity,
        // while iya finishes it.
        assertFalse(ktutup.isShown());
        a.onBackPressed();
        assertTrue(ktutup.isShown());
        klik(a, R.id.tidak);
        assertFalse(ktutup.isShown());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        klik(a, R.id.iya);
        assertTrue(a.isFinishing());

        // After a login, nav_reload opens the menu again, which now reads the new session.
        Menuutama b = Robolectric.setupActivity(Menuutama.class);
        // The login happens after b already exists. nav_reload finishes b, and the Menuutama built
        // from its intent shows the student's name in the header's second line in place of the
        // tagline.
        TestBackend.loginAs(TestBackend.SISWA_HP);
        laci(b, R.id.nav_reload);
        assertTrue(b.isFinishing());
        Menuutama c = Robolectric.buildActivity(Menuutama.class, berikut(b, Menuutama.class)).setup().get();
        assertEquals("Bimbel Contoh", header(c, R.id.bdepana));
        assertEquals(TestBackend.SISWA_NAMA, header(c, R.id.bdepanb));
    }

    @Test
    public void kontakBagikanDanTautanToko() {
        Menuutama a = Robolectric.setupActivity(Menuutama.class);
        // Each contact entry starts one view intent that lihat takes and checks. The SMS one also
        // carries a preset body.
        klik(a, R.id.bsms);
        Intent sms = lihat(a, "sms:080000000000");
        assertEquals("Bimbel Contoh,  ", sms.getStringExtra("sms_body"));
        klik(a, R.id.btelp);
        lihat(a, "tel:080000000000");
        klik(a, R.id.bwa);
        lihat(a, "https://api.whatsapp.com/send?phone=6280000000000");
        klik(a, R.id.kfta);
        lihat(a, "https://api.whatsapp.com/send?phone=6280000000000&text="
                + "Saya%20ingin%20Analisa%20Sidik%20Jari%20Bakat%20Nama%20saya%20adalah%20");
        klik(a, R.id.tsidik);
        lihat(a, "https://play.google.com/store/apps/details?id=com.example.sjblangsung");
        shadowOf(a).clickMenuItem(R.id.action_update);
        lihat(a, TOKO);

        // The share button and the drawer's share item must each produce the same kind of chooser,
        // which bagikan checks.
        klik(a, R.id.tshare);
        bagikan(shadowOf(a).getNextStartedActivity());
        laci(a, R.id.nav_share);
        bagikan(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void menuBimbelMengikutiPeranSesi() throws Exception {
        // With no session the menu routes to Login; after each loginAs it routes to the menu for
        // that role. Only the student's intent is kept for building Menubimbel.
        peran(Login.class);
        TestBackend.loginAs(TestBackend.ADMIN_HP);
        peran(Menuadmin.class);
        TestBackend.loginAs(TestBackend.TUTOR_HP);
        peran(Menututor.class);
        TestBackend.loginAs(TestBackend.SISWA_HP);
        Intent menubimbel = peran(Menubimbel.class);

        // Menubimbel: the centre, the student, and the student's own screens.
        Menubimbel m = Robolectric.buildActivity(Menubimbel.class, menubimbel).setup().get();
        // Each of the four buttons must start its own screen, taken in order by berikut.
        assertEquals("Menu Bimbel Contoh", teks(m, R.id.judul));
        assertEquals(TestBackend.SISWA_NAMA, teks(m, R.id.bnama));
        klik(m, R.id.tkartu);
        berikut(m, Kartu.class);
        klik(m, R.id.ttes);
        berikut(m, Tessiswadepan.class);
        klik(m, R.id.tbelajar);
        berikut(m, Belajarjenis.class);
        klik(m, R.id.tmenusiswa);
        berikut(m, Menututor.class);
    }

    @Test
    public void loginSiswaLaluLogout() {
        Login l = Robolectric.setupActivity(Login.class);
        ((EditText) l.findViewById(R.id.bhpsiswa)).setText(TestBackend.SISWA_HP);
        klik(l, R.id.bsingkron);
        shadowOf(Looper.getMainLooper()).idle();
        // A known student number shows the name. Confirming starts Menubimbel without finishing
        // Login and leaves the user logged in.
        assertEquals(TestBackend.SISWA_NAMA, teks(l, R.id.bnamahasil));
        klik(l, R.id.biya);
        berikut(l, Menubimbel.class);
        assertFalse(l.isFinishing());
        assertTrue(new UserFunctions().isUserLoggedIn(l));

        // Keluar: Logout opens over a finished menu; "Tidak" goes back to the menu and keeps the session.
        Menuutama a = Robolectric.setupActivity(Menuutama.class);
        // action_keluar finishes the menu, and Logout is built from the intent it started. ttidak
        // returns to Menuutama, finishes Logout and leaves the stored name unchanged.
        shadowOf(a).clickMenuItem(R.id.action_keluar);
        assertTrue(a.isFinishing());
        Logout o = Robolectric.buildActivity(Logout.class, berikut(a, Logout.class)).setup().get();
        klik(o, R.id.ttidak);
        berikut(o, Menuutama.class);
        assertTrue(o.isFinishing());
        assertEquals(TestBackend.SISWA_NAMA, sesi().get("nama"));

        // "Iya" empties the session and the login row, then ends the app (System.exit, caught here).
        Logout p = Robolectric.setupActivity(Logout.class);
        SecurityManager lama = System.getSecurityManager();
        // Both checkPermission overrides accept everything, so installing this manager and
        // everything else keeps working. checkExit throws with the status, so System.exit from
        // tiya arrives here as "exit 0" and does not stop the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String keluar = null;
        try {
            klik(p, R.id.tiya);
        } catch (SecurityException e) {
            keluar = e.getMessage();
        } finally {
            // Restoring the previous manager in finally keeps later tests from having their exits
            // turned into exceptions.
            System.setSecurityManager(lama);
        }
        assertEquals("exit 0", keluar);
        assertTrue(p.isFinishing());
        // After Iya, the owner phone and name read back as empty strings, status stays "1", and
        // UserFunctions reports logged out.
        assertEquals("", sesi().get("hppemilik"));
        assertEquals("", sesi().get("nama"));
        assertEquals("1", sesi().get("status"));
        assertFalse(new UserFunctions().isUserLoggedIn(p));
    }

    @Test
    public void koneksiGagalUlangDanTutup() throws Exception {
        Login l = Robolectric.setupActivity(Login.class);
        // The lookup runs under a failing HTTP call, so Login must start Koneksigagal and finish.
        TestBackend.gagal("http", () -> {
            ((EditText) l.findViewById(R.id.bhpsiswa)).setText(TestBackend.SISWA_HP);
            klik(l, R.id.bsingkron);
            shadowOf(Looper.getMainLooper()).idle();
        });
        Intent gagal = berikut(l, Koneksigagal.class);
        assertTrue(l.isFinishing());

        // The same failure intent is used twice. bulang starts Menuutama and finishes the screen,
        // while btutup finishes it without starting anything.
        Koneksigagal k = Robolectric.buildActivity(Koneksigagal.class, gagal).setup().get();
        klik(k, R.id.bulang);
        berikut(k, Menuutama.class);
        assertTrue(k.isFinishing());

        Koneksigagal t = Robolectric.buildActivity(Koneksigagal.class, gagal).setup().get();
        klik(t, R.id.btutup);
        assertTrue(t.isFinishing());
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    /** tmenubimbel and nav_bimbel both open the given screen for the stored session. */
    private Intent peran(Class<?> tujuan) {
        Menuutama a = Robolectric.setupActivity(Menuutama.class);
        klik(a, R.id.tmenubimbel);
        // The button's intent is returned so the caller can build the target screen. The drawer
        // path must start the same class again.
        Intent i = berikut(a, tujuan);
        laci(a, R.id.nav_bimbel);
        berikut(a, tujuan);
        return i;
    }

    /**
     * Checks a chooser wrapping a plain-text send whose text is exactly the store link.
     */
    private static void bagikan(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent kirim = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, kirim.getAction());
        assertEquals("text/plain", kirim.getType());
        assertEquals(TOKO, kirim.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent lihat(Activity a, String data) {
        // Takes the next started intent off the queue, so two calls check two starts in the order
        // they happened.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(data, i.getDataString());
        return i;
    }

    private static Intent berikut(Activity a, Class<?> tujuan) {
        // Compares only the component's class name, which is enough to tell which screen was
        // started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(tujuan.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void laci(Menuutama a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    private static String header(Menuutama a, int id) {
        // Reads a TextView from the drawer's first header view, where the centre name and tagline
        // or user name are shown.
        View h = ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((TextView) h.findViewById(id)).getText().toString();
    }

    private static void klik(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String teks(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static HashMap<String, String> sesi() {
        // Reads the stored session through UserSessionManager on the application context, so it
        // works after the activity that wrote it has finished.
        return new UserSessionManager(org.robolectric.RuntimeEnvironment.getApplication()).getUserDetails();
    }
}
