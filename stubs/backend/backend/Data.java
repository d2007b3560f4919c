/* Stand-in for the centre's backend: its data in memory, loaded from stubs/seed.txt (see Backend). */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Data {

    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, List<String>> columns = new HashMap<>();

    private Data() {
    }

    /** Seed format: "[table]", then a header "col|col|...", then rows "v|v|..."; "#" lines are comments. */
    static Data load(File seed) throws IOException {
        Data d = new Data();
        String table = null;
        List<String> header = null;
        for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.trim().endsWith("]")) {
                table = line.trim().substring(1, line.trim().length() - 1);
                header = null;
                d.table(table);
            } else if (table != null && header == null) {
                header = Arrays.asList(line.split("\\|", -1));
                d.columns.put(table, new ArrayList<>(header));
            } else if (table != null) {
                String[] v = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.size(); i++) {
                    row.put(header.get(i), i < v.length ? v[i] : "");
                }
                d.table(table).add(row);
            }
        }
        return d;
    }

    /** The live list of a table's rows (an empty one, kept, when the table is new). */
    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<Map<String, String>> where(String table, String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(column))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose column equals the value, or null. */
    public Map<String, String> first(String table, String column, String value) {
        List<Map<String, String>> found = where(table, column, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row: a blank or missing "id" gets the next number, missing columns get "". Returns the stored row. */
    public Map<String, String> insert(String table, Map<String, String> row) {
        List<String> cols = columns.computeIfAbsent(table, k -> new ArrayList<>());
        if (!cols.contains("id")) {
            cols.add(0, "id");
        }
        Map<String, String> r = new LinkedHashMap<>();
        for (String c : cols) {
            r.put(c, "");
        }
        for (Map.Entry<String, String> e : row.entrySet()) {
            r.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            if (!cols.contains(e.getKey())) {
                cols.add(e.getKey());
            }
        }
        if (r.get("id").isEmpty()) {
            long max = 0;
            for (Map<String, String> old : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(old.getOrDefault("id", "")));
                } catch (NumberFormatException e) {
                    // a non-numeric id takes no part in the numbering
                }
            }
            r.put("id", String.valueOf(max + 1));
        }
        table(table).add(r);
        return r;
    }
}
