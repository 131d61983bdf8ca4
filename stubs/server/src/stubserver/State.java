// Stand-in for the app's backend (see StubServer): the whole in-memory state, seeded from the
// classpath resource /stubserver/data.json. Tests read these public tables to check what the server holds.
package stubserver;

import com.google.gson.*;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class State {
    public final List<Row> users = new ArrayList<>(), houses = new ArrayList<>(), rents = new ArrayList<>(),
        communities = new ArrayList<>(), regions = new ArrayList<>(), banners = new ArrayList<>(), headlines = new ArrayList<>(),
        faq = new ArrayList<>(), banks = new ArrayList<>(), services = new ArrayList<>(),
        collects = new ArrayList<>(), bookings = new ArrayList<>(), contracts = new ArrayList<>(), bills = new ArrayList<>(),
        refunds = new ArrayList<>(), reviews = new ArrayList<>(), cards = new ArrayList<>(), balanceLog = new ArrayList<>(),
        pointLog = new ArrayList<>(), creditLog = new ArrayList<>(), withdrawals = new ArrayList<>(), orders = new ArrayList<>(),
        messages = new ArrayList<>(), dynamics = new ArrayList<>(), feedback = new ArrayList<>();
    /** Option lists by the "type" key the app asks for (houes_type, apartment, money, pay, dir, ...). */
    public final Map<String, List<Row>> options = new LinkedHashMap<>();
    /** Last SMS code sent to each mobile (also printed as "SMS mobile code"). */
    public final Map<String, String> sms = new HashMap<>();
    /** Objects stored by OSS-style PUT, by request path. */
    public final Map<String, Path> oss = new HashMap<>();
    public Row config = new Row(), texts = new Row();
    /** Folder of uploaded files, served at /uploads/NAME. */
    public final Path uploads;

    @SuppressWarnings("unchecked")
    State(Path uploads) throws IOException {
        this.uploads = uploads;
        String text;
        try (InputStream in = State.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new FileNotFoundException("/stubserver/data.json");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Row data = (Row) conv(new Gson().fromJson(text, JsonObject.class));
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            if (e.getKey().equals("options")) { ((Row) v).forEach((k, l) -> options.put(k, (List<Row>) l)); continue; }
            Object f;
            try { f = State.class.getField(e.getKey()).get(this); } catch (ReflectiveOperationException x) { throw new IOException("data.json: " + e.getKey(), x); }
            if (v instanceof Row) ((Row) f).putAll((Row) v); else ((List<Row>) f).addAll((List<Row>) v);
        }
        Files.createDirectories(uploads);
        Matcher m = Pattern.compile("/uploads/([\\w-]+)\\.png").matcher(text);
        while (m.find()) placeholder(uploads.resolve(m.group(1) + ".png"), m.group(1));
    }

    /** JSON to plain values: objects become Rows, whole numbers Integers. */
    static Object conv(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonArray()) { List<Object> l = new ArrayList<>(); for (JsonElement x : e.getAsJsonArray()) l.add(conv(x)); return l; }
        if (e.isJsonObject()) { Row r = new Row(); for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) r.put(x.getKey(), conv(x.getValue())); return r; }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (!p.isNumber()) return p.getAsString();
        double d = p.getAsDouble();
        return p.getAsString().contains(".") || d != Math.rint(d) ? (Object) d : (Object) (int) d;
    }

    /** A small solid-colour PNG for each seeded image path, so those URLs answer with an image. */
    private static void placeholder(Path f, String name) throws IOException {
        if (Files.exists(f)) return;
        int w = 64, h = 48, rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) { int x = i % (1 + w * 3); if (x > 0) raw[i] = (byte) (rgb >> (16 - 8 * ((x - 1) % 3))); }
        ByteArrayOutputStream z = new ByteArrayOutputStream(), png = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        Files.write(f, png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] d) throws IOException {
        CRC32 c = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        c.update(t);
        c.update(d);
        o.write(ByteBuffer.allocate(4).putInt(d.length).array());
        o.write(t);
        o.write(d);
        o.write(ByteBuffer.allocate(4).putInt((int) c.getValue()).array());
    }

    public Row user(Object id) { return byId(users, id); }

    public static Row byId(List<Row> l, Object id) {
        String s = String.valueOf(id);
        for (Row x : l) if (x.s("id").equals(s)) return x;
        return null;
    }
}
