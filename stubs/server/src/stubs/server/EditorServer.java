/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers the photo/video editor: file_list.do (fonts, stickers, filters, frames, BGM), the Giphy API and the sound list host.
 *
 * Data: editor_files.json (file_list.do's file sets per group: UE_FONT, UE_STICKER, FILTER, VIDEOEDIT, BGM),
 * editor_giphy.json (the Giphy stand-in's stickers: id, title, tags).
 * Files the lists name are made when asked: /editor/font/<name>.ttf a TrueType font whose letters are plain
 * boxes (its width from the name's hash), /editor/filter/<name>.acv a Photoshop curves file (red raised and blue
 * lowered by an amount of the name), /editor/frame/<name>_<SQUARE|FULL>.png a frame (a solid band along the
 * bottom of a clear picture), /editor/bgm/<name>.wav a one-second tone, /editor/sticker/<name>.gif and the Giphy renditions
 * /giphy/media/<id>/<rendition>.gif plain coloured GIFs. The Giphy API (v1/stickers/trending, v1/stickers/search)
 * is answered at this server's root (the app's "massivear.giphy" setting points GiphyManager here).
 */
package stubs.server;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

import static stubs.server.AppServer.BAD_PARAM;
import static stubs.server.AppServer.fail;
import static stubs.server.AppServer.ok;
import static stubs.server.Json.list;
import static stubs.server.Json.map;
import static stubs.server.Json.obj;
import static stubs.server.Json.str;

final class EditorServer implements StubServer.Area {
    private final AppServer app;
    private final Path data;
    private final Map<String, Object> files;
    private final List<Object> giphy;

    EditorServer(AppServer app, Path data) throws IOException {
        this.app = app;
        this.data = data;
        files = map(StubServer.readJson(data.resolve("editor_files.json")));
        giphy = list(StubServer.readJson(data.resolve("editor_giphy.json")));
    }

    @Override
    public void register(Map<String, Route> routes) {
        routes.put("/fileset/file_list.do", new Route("GET", this::fileList));
        routes.put("/editor", new Route("GET", this::file));
        routes.put("/v1/stickers/trending", new Route("GET", r -> giphyList(r, null)));
        routes.put("/v1/stickers/search", new Route("GET", r -> giphyList(r, r.p("q") == null ? "" : r.p("q"))));
        routes.put("/giphy", new Route("GET", this::giphyImage));
    }

    // ---- /massivear/fileset/file_list.do?group&lang ----
    private Resp fileList(Req r) {
        String group = r.p("group");
        if (group == null || group.isBlank()) return fail(BAD_PARAM, "group is required");
        String lang = r.p("lang") == null || r.p("lang").isBlank() ? "EN" : r.p("lang").toUpperCase();
        return ok(obj("fileSet", StubServer.prep(list(files.get(group)), lang, r.base)));
    }

    // ---- GET /editor/font/<name>.ttf, /editor/sticker/<name>.gif ----
    private Resp file(Req r) throws IOException {
        String[] p = r.path.split("/");
        if (p.length == 4 && p[2].equals("font") && p[3].matches("[A-Za-z0-9_-]+\\.ttf"))
            return Resp.bytes(200, "font/ttf", boxFont(p[3].replace(".ttf", "")));
        if (p.length == 4 && p[2].equals("sticker") && p[3].matches("[A-Za-z0-9_-]+\\.gif"))
            return Resp.bytes(200, "image/gif", gif(p[3], 120));
        if (p.length == 4 && p[2].equals("filter") && p[3].matches("[A-Za-z0-9_-]+\\.acv"))
            return Resp.bytes(200, "application/octet-stream", curves(p[3]));
        if (p.length == 4 && p[2].equals("frame") && p[3].matches("[A-Za-z0-9_-]+_(SQUARE|FULL)\\.png"))
            return Resp.bytes(200, "image/png", frame(p[3], p[3].endsWith("_SQUARE.png")));
        if (p.length == 4 && p[2].equals("bgm") && p[3].matches("[A-Za-z0-9_-]+\\.wav"))
            return Resp.bytes(200, "audio/wav", tone(p[3]));
        return Resp.bytes(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    // ---- Giphy: GET /v1/stickers/trending?api_key&limit&rating, /v1/stickers/search?api_key&q&limit&rating ----
    private Resp giphyList(Req r, String query) {
        int limit = r.p("limit") == null ? 25 : Integer.parseInt(r.p("limit"));
        String q = query == null ? null : query.trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Object o : giphy) {
            Map<String, Object> g = map(o);
            String words = (str(g, "title", "") + " " + String.join(" ", list(g.get("tags")).stream().map(String::valueOf).toArray(String[]::new))).toLowerCase(Locale.ROOT);
            if (out.size() >= limit || (q != null && (q.isEmpty() || !words.contains(q)))) continue;
            String media = r.base + "/giphy/media/" + g.get("id") + "/";
            out.add(obj("type", "sticker", "id", g.get("id"), "title", g.get("title"), "images", obj(
                    "fixed_width", obj("url", media + "200w.gif", "width", "200", "height", "200"),
                    "fixed_width_small", obj("url", media + "100w.gif", "width", "100", "height", "100"),
                    "fixed_width_still", obj("url", media + "200w_s.gif", "width", "200", "height", "200"),
                    "original", obj("url", media + "giphy.gif", "width", "480", "height", "480"))));
        }
        return Resp.json(obj("data", out, "pagination", obj("total_count", out.size(), "count", out.size(), "offset", 0),
                "meta", obj("status", 200, "msg", "OK")));
    }

    // ---- GET /giphy/media/<id>/<rendition>.gif ----
    private Resp giphyImage(Req r) throws IOException {
        String[] p = r.path.split("/");
        if (p.length != 5 || !p[2].equals("media") || !p[4].matches("(200w|100w|200w_s|giphy)\\.gif"))
            return Resp.bytes(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        return Resp.bytes(200, "image/gif", gif(p[3], p[4].startsWith("100") ? 100 : p[4].startsWith("giphy") ? 480 : 200));
    }

    /** ACV: version, four curves (rgb, red, green, blue), each a point count and (output, input) pairs. */
    private static byte[] curves(String name) throws IOException {
        int k = 40 + (name.hashCode() & 0x1f);
        int[][] mids = {{128, 128}, {128 + k, 128}, {128, 128}, {128 - k, 128}};
        Bin acv = new Bin().s(1).s(4);
        for (int[] mid : mids) acv.s(3).s(0).s(0).s(mid[0]).s(mid[1]).s(255).s(255);
        return acv.bytes();
    }

    /** A clear picture (9:16, or square) with a solid band of a colour of the name along its bottom fifth. */
    private static byte[] frame(String name, boolean square) throws IOException {
        BufferedImage img = new BufferedImage(360, square ? 360 : 640, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.8f, 0.9f));
        g.fillRect(0, img.getHeight() * 4 / 5, img.getWidth(), img.getHeight() / 5);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-second 8 kHz mono 16-bit WAV: a sine tone whose pitch comes from the name. */
    static byte[] tone(String name) throws IOException {
        int rate = 8000, hz = 220 + (name.hashCode() & 0xff);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int i = 0; i < rate; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * hz * i / rate));
            pcm.write(v & 0xff);
            pcm.write((v >> 8) & 0xff);
        }
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(wav);
        d.writeBytes("RIFF");
        d.writeInt(Integer.reverseBytes(36 + pcm.size()));
        d.writeBytes("WAVEfmt ");
        d.writeInt(Integer.reverseBytes(16));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeInt(Integer.reverseBytes(rate));
        d.writeInt(Integer.reverseBytes(rate * 2));
        d.writeShort(Short.reverseBytes((short) 2));
        d.writeShort(Short.reverseBytes((short) 16));
        d.writeBytes("data");
        d.writeInt(Integer.reverseBytes(pcm.size()));
        pcm.writeTo(d);
        return wav.toByteArray();
    }

    /** A plain square GIF in a colour of the name. */
    private static byte[] gif(String name, int size) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.7f, 0.95f));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", out);
        return out.toByteArray();
    }

    /**
     * A TrueType font of the given family name: space and a filled box for each printable ASCII
     * letter (glyph 0 .notdef, 1 space, 2..95 the letters).
     */
    static byte[] boxFont(String family) throws IOException {
        int em = 1000, advance = 500 + (family.hashCode() & 0x7) * 60, glyphs = 96;
        // glyf: one closed contour of four on-curve points per box; loca: long offsets
        Bin box = new Bin().s(1).s(50).s(0).s(advance - 50).s(700).s(3).s(0).b(1).b(1).b(1).b(1)
                .s(50).s(0).s(advance - 100).s(0).s(0).s(700).s(0).s(-700); // clockwise from the bottom left
        Bin glyf = new Bin(), loca = new Bin(), hmtx = new Bin();
        for (int i = 0; i < glyphs; i++) {
            loca.i(glyf.size());
            if (i >= 2) glyf.add(box.pad());
            hmtx.s(advance).s(i >= 2 ? 50 : 0);
        }
        loca.i(glyf.size());
        Bin cmap = new Bin().s(0).s(1).s(3).s(1).i(12)            // one subtable: Windows Unicode BMP
                .s(4).s(40).s(0).s(6).s(4).s(1).s(2)                 // format 4, 40 bytes, three segments
                .s(0x20).s(0x7E).s(0xFFFF).s(0)                      // end codes, pad
                .s(0x20).s(0x21).s(0xFFFF)                           // start codes
                .s(1 - 0x20).s(2 - 0x21).s(1)                        // deltas
                .s(0).s(0).s(0);                                     // range offsets
        Bin head = new Bin().i(0x10000).i(0x10000).i(0).i(0x5F0F3CF5).s(0xB).s(em).i(0).i(0).i(0).i(0)
                .s(0).s(0).s(advance).s(700).s(0).s(8).s(2).s(1).s(0);
        Bin hhea = new Bin().i(0x10000).s(800).s(-200).s(0).s(advance).s(0).s(50).s(advance - 50).s(1).s(0).s(0)
                .s(0).s(0).s(0).s(0).s(0).s(glyphs);
        Bin maxp = new Bin().i(0x10000).s(glyphs).s(4).s(1).s(0).s(0).s(2).s(0).s(0).s(0).s(0).s(0).s(0).s(0).s(0);
        Bin os2 = new Bin().s(3).s(advance).s(400).s(5).s(0);
        for (int i = 0; i < 10; i++) os2.s(0);                         // sub/superscript, strikeout
        os2.s(0).b(new byte[10]).i(1).i(0).i(0).i(0).b("NONE".getBytes(StandardCharsets.US_ASCII)).s(0x40).s(0x20).s(0x7E)
                .s(800).s(-200).s(0).s(800).s(200).i(1).i(0).s(500).s(700).s(0).s(0x20).s(1);
        Bin post = new Bin().i(0x30000).i(0).s(-100).s(50).i(0).i(0).i(0).i(0).i(0);
        String[] names = {family, "Regular", family, family.replaceAll("[^A-Za-z0-9-]", "")};
        int[] ids = {1, 2, 4, 6};
        Bin name = new Bin().s(0).s(names.length).s(6 + 12 * names.length), strings = new Bin();
        for (int i = 0; i < names.length; i++) {
            byte[] t = names[i].getBytes(StandardCharsets.UTF_16BE);
            name.s(3).s(1).s(0x409).s(ids[i]).s(t.length).s(strings.size());
            strings.b(t);
        }
        name.add(strings);
        String[] tags = {"OS/2", "cmap", "glyf", "head", "hhea", "hmtx", "loca", "maxp", "name", "post"};
        Bin[] tables = {os2, cmap, glyf, head, hhea, hmtx, loca, maxp, name, post};
        Bin font = new Bin().i(0x10000).s(tables.length).s(128).s(3).s(tables.length * 16 - 128), body = new Bin();
        int offset = 12 + 16 * tables.length, headAt = 0;
        for (int i = 0; i < tables.length; i++) {
            byte[] t = tables[i].bytes();
            if (tags[i].equals("head")) headAt = offset + body.size();
            font.b(tags[i].getBytes(StandardCharsets.US_ASCII)).i((int) checksum(tables[i].pad().bytes())).i(offset + body.size()).i(t.length);
            body.add(tables[i].pad());
        }
        font.add(body);
        byte[] out = font.bytes();
        long adjust = 0xB1B0AFBAL - checksum(out);
        for (int k = 0; k < 4; k++) out[headAt + 8 + k] = (byte) (adjust >>> (24 - 8 * k));
        return out;
    }

    private static long checksum(byte[] b) {
        long sum = 0;
        for (int i = 0; i + 3 < b.length; i += 4)
            sum += ((b[i] & 0xffL) << 24) | ((b[i + 1] & 0xff) << 16) | ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
        return sum & 0xffffffffL;
    }

    /** Big-endian bytes, as TrueType tables are written. */
    private static final class Bin {
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(buf);

        Bin s(int v) throws IOException { out.writeShort(v); return this; }
        Bin i(int v) throws IOException { out.writeInt(v); return this; }
        Bin b(int v) throws IOException { out.writeByte(v); return this; }
        Bin b(byte[] v) throws IOException { out.write(v); return this; }
        Bin add(Bin other) throws IOException { return b(other.bytes()); }
        int size() { return buf.size(); }
        byte[] bytes() { return buf.toByteArray(); }

        /** A copy padded with zeros to a multiple of four bytes. */
        Bin pad() throws IOException {
            Bin p = new Bin().b(bytes());
            while (p.size() % 4 != 0) p.b(0);
            return p;
        }
    }
}
