// Stand-in for the app's backend (the REST API and its feed hosts): newsticker, live content, podcast and RSS feeds. Not the real server.
package stub.backend;

import static stub.backend.BackendData.bool;
import static stub.backend.BackendData.str;
import static stub.backend.BackendData.strings;
import static stub.backend.IssuePackage.esc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Feeds rendered from feeds.json. Items come newest first; "limit" cuts the list. Premium news
 * and live pages show their full text only for an "aboNo" of a subscriber with the content type.
 */
class Feeds {

    private static final String NS = " xmlns:mps=\"urn:stub:mps\" xmlns:media=\"urn:stub:media\"";

    private final BackendData data;

    Feeds(BackendData data) {
        this.data = data;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : data.feeds.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "not_found", list + " " + id);
    }

    private static String rfc822(String iso) {
        return OffsetDateTime.parse(iso).format(DateTimeFormatter.RFC_1123_DATE_TIME);
    }

    private static List<JsonObject> newestFirst(JsonObject owner, String key, String limit) {
        List<JsonObject> items = new ArrayList<>();
        owner.getAsJsonArray(key).forEach(e -> items.add(e.getAsJsonObject()));
        items.sort(Comparator.comparing((JsonObject i) -> OffsetDateTime.parse(str(i, "pubDate"))).reversed());
        int n = limit == null ? items.size() : Math.min(items.size(), Math.max(0, Integer.parseInt(limit)));
        return items.subList(0, n);
    }

    private static String rss(String title, String link, String items) {
        return rss(title, title, link, items);
    }

    private static String rss(String title, String description, String link, String items) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"" + NS + "><channel><title>" + esc(title) + "</title><link>"
                + esc(link) + "</link><description>" + esc(description) + "</description>" + items + "</channel></rss>";
    }

    /** One RSS item; link, pubDate, guid and enclosure are left out when null. */
    private static String item(String title, String link, String description, String pubDate, String guid, String enclosure, String extra) {
        return "<item><title>" + esc(title) + "</title>" + (link == null ? "" : "<link>" + esc(link) + "</link>") + "<description>" + esc(description)
                + "</description>" + (pubDate == null ? "" : "<pubDate>" + rfc822(pubDate) + "</pubDate>")
                + (guid == null ? "" : "<guid isPermaLink=\"false\">" + guid + "</guid>") + (enclosure == null ? "" : enclosure) + extra + "</item>";
    }

    private static String enclosure(String url, int length, String type) {
        return "<enclosure url=\"" + esc(url) + "\" length=\"" + length + "\" type=\"" + type + "\"/>";
    }

    private static String paid(JsonObject owner) {
        return str(owner, "paidContentType") == null ? "" : "<mps:paid-content-type>" + str(owner, "paidContentType") + "</mps:paid-content-type>";
    }

    /** Whether the aboNo of the request belongs to a subscriber holding the content type. */
    private boolean entitled(Call c, String contentType) {
        JsonObject user = data.user(c.query("aboNo"));
        return user != null && bool(user, "subscription") && strings(user, "contentTypes").contains(contentType);
    }

    void newstickerChannels(Call c) throws Exception {
        StringBuilder items = new StringBuilder();
        for (JsonElement e : data.feeds.getAsJsonArray("newsticker")) {
            JsonObject ch = e.getAsJsonObject();
            items.append("<item><title>" + esc(str(ch, "title")) + "</title><link>" + c.base + "feeds/newsticker/" + str(ch, "id")
                    + ".xml</link><mps:show-premium-icon>" + (str(ch, "paidContentType") != null) + "</mps:show-premium-icon><mps:show-free-icon>"
                    + (str(ch, "paidContentType") == null) + "</mps:show-free-icon></item>");
        }
        c.xml(rss("Newsticker", c.base + "feeds/newsticker.xml", items.toString()));
    }

    void newstickerItems(Call c) throws Exception {
        JsonObject ch = find("newsticker", c.param(1));
        StringBuilder items = new StringBuilder();
        for (JsonObject i : newestFirst(ch, "items", c.query("limit"))) {
            items.append(item(str(i, "title"), c.base + "news/" + str(i, "guid") + ".html", str(i, "description"), str(i, "pubDate"), str(i, "guid"), null,
                    "<category>" + esc(str(ch, "title")) + "</category><media:thumbnail url=\"" + c.base + "media/" + str(i, "guid") + ".png\"/><mps:layoutType>"
                    + (i.has("layoutType") ? i.get("layoutType").getAsInt() : 1) + "</mps:layoutType>" + paid(ch)));
        }
        c.xml(rss(str(ch, "title"), c.base + "feeds/newsticker/" + c.param(1) + ".xml", items.toString()));
    }

    /** A news page from the newsticker or the RSS feed; premium text only for entitled readers. */
    void newsPage(Call c) throws Exception {
        List<JsonObject> owners = new ArrayList<>();
        data.feeds.getAsJsonArray("newsticker").forEach(e -> owners.add(e.getAsJsonObject()));
        owners.add(data.feeds.getAsJsonObject("rss"));
        for (JsonObject owner : owners) {
            for (JsonElement e : owner.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                if (str(i, "guid").equals(c.param(1))) {
                    String paid = str(owner, "paidContentType");
                    String body = paid == null || entitled(c, paid) ? esc(str(i, "text"))
                            : "<i>Premium-Inhalt: Bitte mit einem Abo anmelden.</i>";
                    c.html(200, "<h1>" + esc(str(i, "title")) + "</h1><p><b>" + esc(str(i, "description")) + "</b></p><p>" + body + "</p>");
                    return;
                }
            }
        }
        throw new HttpError(404, "not_found", "news " + c.param(1));
    }

    void liveChannels(Call c) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<urlset>");
        for (JsonElement e : data.feeds.getAsJsonArray("live")) {
            JsonObject ch = e.getAsJsonObject();
            String lastmod = newestFirst(ch, "entries", "1").isEmpty() ? "" : str(newestFirst(ch, "entries", "1").get(0), "pubDate");
            xml.append("<channel><id>").append(str(ch, "id")).append("</id>");
            if (bool(ch, "loginRequired")) {
                xml.append("<login_required/><not_authorized_url>").append(c.base).append("live/not-authorized.html</not_authorized_url>");
            }
            xml.append("<description>").append(esc(str(ch, "title"))).append("</description><loc>").append(c.base).append("live/")
                    .append(str(ch, "id")).append(".html</loc><lastmod>").append(lastmod).append("</lastmod></channel>");
        }
        c.xml(xml.append("</urlset>").toString());
    }

    void livePage(Call c) throws Exception {
        JsonObject ch = find("live", c.param(1));
        if (bool(ch, "loginRequired") && !entitled(c, "LIVE")) {
            c.redirect(c.base + "live/not-authorized.html");
            return;
        }
        StringBuilder html = new StringBuilder("<h1>" + esc(str(ch, "title")) + "</h1>");
        for (JsonObject entry : newestFirst(ch, "entries", c.query("limit"))) {
            html.append("<section><time>").append(str(entry, "pubDate").substring(11, 16)).append("</time> <b>").append(esc(str(entry, "title")))
                    .append("</b><p>").append(esc(str(entry, "text"))).append("</p></section>");
        }
        c.html(200, html.toString());
    }

    /** The podcast widget's list: one item per podcast, linking to its feed. */
    void podcastList(Call c) throws Exception {
        StringBuilder items = new StringBuilder();
        for (JsonElement e : data.feeds.getAsJsonArray("podcasts")) {
            JsonObject p = e.getAsJsonObject();
            String image = c.base + "media/" + str(p, "id") + ".png";
            items.append(item(str(p, "title"), c.base + "feeds/podcast/" + str(p, "id") + ".xml", str(p, "description"), null, str(p, "id"),
                    enclosure(image, Media.png(str(p, "id").hashCode(), 48, 48).length, "image/png"), paid(p)));
        }
        c.xml(rss("Podcasts", c.base + "feeds/podcasts.xml", items.toString()));
    }

    void podcast(Call c) throws Exception {
        JsonObject p = find("podcasts", c.param(1));
        StringBuilder items = new StringBuilder("<image><url>" + c.base + "media/" + str(p, "id") + ".png</url><title>" + esc(str(p, "title"))
                + "</title><link>" + c.base + "feeds/podcast/" + str(p, "id") + ".xml</link></image>");
        for (JsonObject ep : newestFirst(p, "episodes", c.query("limit"))) {
            int seconds = ep.get("seconds").getAsInt();
            items.append(item(str(ep, "title"), null, str(ep, "description"), str(ep, "pubDate"), str(ep, "guid"),
                    enclosure(c.base + "media/" + str(ep, "guid") + ".wav?seconds=" + seconds, 44 + 8000 * seconds, "audio/wav"),
                    "<mps:duration>" + seconds + "</mps:duration>"));
        }
        c.xml(rss(str(p, "title"), str(p, "description"), c.base + "feeds/podcast/" + str(p, "id") + ".xml", items.toString()));
    }

    void rss(Call c) throws Exception {
        JsonObject feed = data.feeds.getAsJsonObject("rss");
        StringBuilder items = new StringBuilder();
        for (JsonObject i : newestFirst(feed, "items", c.query("limit"))) {
            items.append(item(str(i, "title"), c.base + "news/" + str(i, "guid") + ".html", str(i, "description"), str(i, "pubDate"), str(i, "guid"),
                    enclosure(c.base + "media/" + str(i, "guid") + ".png", Media.png(str(i, "guid").hashCode(), 48, 48).length, "image/png"), ""));
        }
        c.xml(rss(str(feed, "title"), c.base + "feeds/rss.xml", items.toString()));
    }

    /** Episode audio: a tone of the requested length (1 to 5 seconds). */
    void audio(Call c) throws Exception {
        int seconds = c.query("seconds") == null ? 2 : Math.max(1, Math.min(5, Integer.parseInt(c.query("seconds"))));
        c.bytes(200, "audio/wav", Media.wav(c.param(1).hashCode(), seconds), 0);
    }

    /** A page of a dashboard widget (web view and action widgets) from the "widgets" list. */
    void widgetPage(Call c) throws Exception {
        JsonObject w = find("widgets", c.param(1));
        c.html(200, "<h1>" + esc(str(w, "title")) + "</h1><p>" + esc(str(w, "text")) + "</p>");
    }

    /** The page packet of an offline action widget: a zip holding its index.html. */
    void widgetZip(Call c) throws Exception {
        JsonObject w = find("widgets", c.param(1));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("index.html"));
            zip.write(("<!DOCTYPE html><html><body><h1>" + esc(str(w, "title")) + "</h1><p>" + esc(str(w, "text")) + "</p></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        c.bytes(200, "application/zip", out.toByteArray(), 0);
    }
}
