/* Stand-in for the centre's backend: the login look-up of a phone number (see Backend). */
package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class CoreRoutes {

    private CoreRoutes() {
    }

    static void register() {
        Backend.route("app/jsonceknomor.php", CoreRoutes::ceknomor);
    }

    /** hp, idbase (empty: any centre) -> status "2" with the person's role, name and centre; another status if unknown. */
    static Response ceknomor(Request q) {
        String hp = q.param("hp").trim();
        String idbase = q.param("idbase");
        String jenis = "admin";
        String peran = "Admin";
        Map<String, String> orang = cari("admin", hp, idbase, "hp");
        if (orang == null) {
            jenis = "tentor";
            peran = "Tutor";
            orang = cari("tentor", hp, idbase, "hp", "hpa", "hpb");
        }
        if (orang == null) {
            orang = cari("siswa", hp, idbase, "hp", "hpa");
            peran = "Siswa";
            if (orang == null) {
                orang = cari("siswa", hp, idbase, "hportu", "hpb");
                peran = "Orang tua siswa";
            }
            jenis = orang == null ? "" : orang.get("jenissiswa");
        }
        Map<String, String> jawab = new LinkedHashMap<>();
        if (orang == null) {
            jawab.put("status", "1");
            jawab.put("ket", "Nomor HP " + hp + " belum terdaftar, silahkan hubungi admin bimbel");
            jawab.put("jenis", "");
            jawab.put("nama", "");
            jawab.put("hppemilik", "");
            jawab.put("namabimbel", "");
        } else {
            Map<String, String> bimbel = Backend.data().first("bimbel", "idbase", orang.get("idbase"));
            String namabimbel = bimbel == null ? "" : bimbel.get("namabimbel");
            String hppemilik = bimbel == null ? orang.get("hppemilik") : bimbel.get("hppemilik");
            jawab.put("status", "2");
            jawab.put("ket", "Nomor terdaftar sebagai " + peran + " " + namabimbel + ", Apakah ini Anda?");
            jawab.put("jenis", jenis);
            jawab.put("nama", orang.get("nama"));
            jawab.put("hppemilik", hppemilik);
            jawab.put("namabimbel", namabimbel);
        }
        return Response.json(Collections.singletonList(jawab));
    }

    /** The first row of the table with the number in one of the columns (and of the centre idbase, if given). */
    private static Map<String, String> cari(String table, String hp, String idbase, String... kolom) {
        if (hp.isEmpty()) {
            return null;
        }
        for (Map<String, String> row : Backend.data().table(table)) {
            if (!idbase.isEmpty() && !idbase.equals(row.get("idbase"))) {
                continue;
            }
            for (String k : kolom) {
                if (hp.equals(row.get(k))) {
                    return row;
                }
            }
        }
        return null;
    }
}
