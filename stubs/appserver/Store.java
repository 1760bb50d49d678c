// Stand-in for the app server's database (the server can't be had): tables of JSON rows in memory,
// each with its own id sequence, saved to a JSON file after each change when a file is given.
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Store {
    private final File file;
    private JSONObject data = new JSONObject();

    public Store(File file) {
        this.file = file;
        try {
            if (file != null && file.exists()) {
                data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad store file " + file, e);
        }
    }

    private JSONArray table(String t) throws Exception {
        JSONArray a = data.optJSONArray(t);
        if (a == null) {
            a = new JSONArray();
            data.put(t, a);
        }
        return a;
    }

    /** 插入一行，idKey 取本表的下一个编号 */
    public synchronized JSONObject insert(String t, String idKey, JSONObject row) throws Exception {
        int id = data.optInt("_seq_" + t) + 1;
        data.put("_seq_" + t, id);
        row.put(idKey, id);
        table(t).put(row);
        save();
        return row;
    }

    /** 满足条件的行，新的在前 */
    public synchronized List<JSONObject> find(String t, Predicate<JSONObject> f) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = table(t);
        for (int i = a.length() - 1; i >= 0; i--) {
            if (f.test(a.getJSONObject(i))) {
                l.add(a.getJSONObject(i));
            }
        }
        return l;
    }

    public JSONObject first(String t, Predicate<JSONObject> f) throws Exception {
        List<JSONObject> l = find(t, f);
        return l.isEmpty() ? null : l.get(0);
    }

    public JSONObject get(String t, String idKey, int id) throws Exception {
        return first(t, r -> r.optInt(idKey) == id);
    }

    public synchronized void save() {
        if (file == null) return;
        try {
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
