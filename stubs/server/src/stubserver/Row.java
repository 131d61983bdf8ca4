// Stand-in for the app's backend (see StubServer): one record of the in-memory state, a JSON object
// with typed read helpers so tests can check what the server holds.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Row extends LinkedHashMap<String, Object> {
    public Row() {}

    public Row(Map<String, ?> m) { if (m != null) putAll(m); }

    /** Value as text; "" when absent; whole doubles without ".0". */
    public String s(String k) {
        Object v = get(k);
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    public int i(String k) { return (int) d(k); }

    public double d(String k) {
        try { return Double.parseDouble(s(k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** put that returns this, for building rows in one expression. */
    public Row set(String k, Object v) { put(k, v); return this; }
}
