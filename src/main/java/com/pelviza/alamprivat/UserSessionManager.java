/*
 * Keeps the logged-in user's details in a private SharedPreferences file. createUserLoginSession
 * writes a login flag and eleven string fields in one commit, and getUserDetails reads the eleven
 * fields back into a map keyed by the public KEY_ constants. Callers such as the test screen read
 * that map with the same constants.
 */
package com.pelviza.alamprivat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserSessionManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * MODE_PRIVATE keeps the preferences file readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREFER_NAME = "AndroidExamplePref";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    public static final String KEY_HPPEMILIK = "hppemilik";
    public static final String KEY_NAMABIMBEL = "namabimbel";
    public static final String KEY_HP = "hp";
    public static final String KEY_NAMA = "nama";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_JENIS = "jenis";
    public static final String KEY_KELAS = "kelas";
    public static final String KEY_ALAMAT = "alamat";
    public static final String KEY_IDBASE = "idbase";
    public static final String KEY_FOTO = "foto";
    public static final String KEY_STATUS = "status";
    public UserSessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // One editor is created per manager and reused by every createUserLoginSession call.
        editor = pref.edit();
    }
    public void createUserLoginSession(String hppemilik, String namabimbel, String hp, String nama, String email, String jenis, String kelas, String alamat, String idbase, String foto, String status){
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_HPPEMILIK, hppemilik);
        editor.putString(KEY_NAMABIMBEL, namabimbel);
        editor.putString(KEY_HP, hp);
        editor.putString(KEY_NAMA, nama);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_JENIS, jenis);
        editor.putString(KEY_KELAS, kelas);
        editor.putString(KEY_ALAMAT, alamat);
        editor.putString(KEY_IDBASE, idbase);
        editor.putString(KEY_FOTO, foto);
        editor.putString(KEY_STATUS, status);
        // commit() writes synchronously on the calling thread, so the values are stored by the
        // time the method returns.
        editor.commit();
    }

    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Any field that was never saved comes back as null, so callers must handle null values,
        // as the test screen does with TextUtils.isEmpty for the name.
        user.put(KEY_HPPEMILIK, pref.getString(KEY_HPPEMILIK, null));
        user.put(KEY_NAMABIMBEL, pref.getString(KEY_NAMABIMBEL, null));
        user.put(KEY_HP, pref.getString(KEY_HP, null));
        user.put(KEY_NAMA, pref.getString(KEY_NAMA, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_JENIS, pref.getString(KEY_JENIS, null));
        user.put(KEY_KELAS, pref.getString(KEY_KELAS, null));
        user.put(KEY_ALAMAT, pref.getString(KEY_ALAMAT, null));
        user.put(KEY_IDBASE, pref.getString(KEY_IDBASE, null));
        user.put(KEY_FOTO, pref.getString(KEY_FOTO, null));
        user.put(KEY_STATUS, pref.getString(KEY_STATUS, null));
        return user;
    }
}
