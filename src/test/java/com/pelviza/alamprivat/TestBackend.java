package com.pelviza.alamprivat;

import android.content.Context;

import java.io.IOException;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The backend stand-in (stubs/backend) for tests. Call {@link #start()} in a @Before: it starts the
 * server once and points this JVM's HTTP/HTTPS at it, gives the test the seed data afresh, and
 * makes the test's AsyncTasks run inline (doInBackground in execute(), onPostExecute at the next
 * shadowOf(Looper.getMainLooper()).idle()). Seed users (stubs/seed.txt, centre "Bimbel Contoh"):
 */
final class TestBackend {

    static final String HPPEMILIK = "080000000000";
    /** Admin Sri Wahyuni, password admin123. */
    static final String ADMIN_HP = "081200000001";
    static final String ADMIN_PASSWORD = "admin123";
    /** Tutor Budi Santoso, password tentor1. */
    static final String TUTOR_HP = "081300000001";
    static final String TUTOR_NAMA = "Budi Santoso";
    static final String TUTOR_PASSWORD = "tentor1";
    /** Student Andi Pratama (jenis "siswa"); his parent logs in with 081400000011. */
    static final String SISWA_HP = "081400000001";
    static final String SISWA_NAMA = "Andi Pratama";

    private TestBackend() {
    }

    static int start() {
        int port = backend.Backend.start();
        backend.Backend.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return port;
    }

    /**
     * Logs in as Login's "Iya" does, with the server's answer for the number: the session
     * (status "1") and the one DatabaseHandler row. Returns the session jenis.
     */
    /** Runs {@code r} with this JVM's proxy for {@code skema} ("http" or "https") on a closed port, so its requests fail. */
    static void gagal(String skema, Runnable r) throws IOException {
        String port = System.getProperty(skema + ".proxyPort");
        ServerSocket s = new ServerSocket(0);
        s.close();
        System.setProperty(skema + ".proxyPort", String.valueOf(s.getLocalPort()));
        try {
            r.run();
        } finally {
            System.setProperty(skema + ".proxyPort", port);
        }
    }

    static String loginAs(String hp) throws Exception {
        backend.Backend.start();
        Context ctx = RuntimeEnvironment.getApplication();
        JSONObject c = new JSONParser().getJSONFromUrl("http://tutoring.example/app/jsonceknomor.php?hp=" + hp + "&idbase=")
                .getJSONArray("result").getJSONObject(0);
        new UserSessionManager(ctx).createUserLoginSession(c.getString("hppemilik"), c.getString("namabimbel"), hp,
                c.getString("nama"), "", c.getString("jenis"), "", "", "", "", "1");
        DatabaseHandler db = new DatabaseHandler(ctx);
        db.resetTables();
        db.addUser(c.getString("nama"), "", "");
        return c.getString("jenis");
    }
}
