// Stand-in for the app's backend (the REST API): builds the issue packages the app downloads. Not the real server.
package stub.backend;

import static stub.backend.BackendData.str;
import static stub.backend.BackendData.strings;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip layout, unpacked by the app into its issue folder:
 * DIR/issue_ID_AndroidNormal.xml (root ISSUES, one ISSUE per sub-issue with PAGE and SECTION
 * children), DIR/page_PID.xml (PAGE with BLOCKS and NEWSITEMS), DIR/page_PID.pdf,
 * DIR/page_PID_thumb.png, DIR/section_SID.xml (SECTION with NEWSITEMS), DIR/newsitem_NID.html and
 * DIR/newsitem_NID.txt. DIR is MUTATION_yyyyMMdd, from which the app reads the issue date.
 */
class IssuePackage {

    private final BackendData data;
    private final Function<String, String> tokens;
    private final Map<String, byte[]> unsignedZips = new ConcurrentHashMap<>();

    IssuePackage(BackendData data, Function<String, String> tokens) {
        this.data = data;
        this.tokens = tokens;
    }

    static String directory(JsonObject issue) {
        return str(issue, "mutation") + "_" + BackendData.date(issue).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    static int pageId(JsonObject issue, int number) {
        return issue.get("id").getAsInt() * 100 + number;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String articleHtml(JsonObject a) {
        return "<article><h1>" + esc(str(a, "title")) + "</h1><p><b>" + esc(str(a, "lead")) + "</b></p><p>" + esc(str(a, "text")) + "</p></article>";
    }

    private List<JsonObject> onPage(String issueId, int number) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : data.articlesOf(issueId)) {
            if (a.get("page").getAsInt() == number) {
                list.add(a);
            }
        }
        return list;
    }

    /** Sections by id, one per ressort in order of first appearance. */
    private Map<Integer, String> sections(JsonObject issue) {
        Map<Integer, String> sections = new LinkedHashMap<>();
        int index = 0;
        for (JsonObject a : data.articlesOf(str(issue, "id"))) {
            if (!sections.containsValue(str(a, "section"))) {
                sections.put(issue.get("id").getAsInt() * 10 + ++index, str(a, "section"));
            }
        }
        return sections;
    }

    private String newsItem(JsonObject issue, JsonObject a, String base) {
        int page = a.get("page").getAsInt();
        return "<NEWSITEM id=\"" + str(a, "id") + "\" title=\"" + esc(str(a, "title")) + "\" text=\"newsitem_" + str(a, "id")
                + ".txt\" html=\"newsitem_" + str(a, "id") + ".html\" textChars=\"" + str(a, "text").length() + "\" level=\"1\" pageId=\""
                + pageId(issue, page) + "\" pageNumber=\"" + page + "\" toolbartag=\"" + esc(str(a, "section")) + "\"><LEAD>"
                + esc(str(a, "lead")) + "</LEAD>" + addOns(issue, a, base) + "</NEWSITEM>";
    }

    /** Id of the article's add-on of a kind: article id and the kind's place in "addons" (1-based). */
    static String addOnId(JsonObject a, String kind) {
        return str(a, "id") + (strings(a, "addons").indexOf(kind) + 1);
    }

    /**
     * The article's add-ons ("addons": video, slideshow, weblink): the video and the weblink's page
     * are addresses on this server; the slideshow is a zip holding its RSS file (the images are
     * addresses too), unpacked by the app into the issue folder.
     */
    private String addOns(JsonObject issue, JsonObject a, String base) {
        StringBuilder xml = new StringBuilder();
        for (String kind : strings(a, "addons")) {
            String id = addOnId(a, kind);
            xml.append("<ADDON id=\"").append(id).append("\" type=\"").append(kind).append("\"");
            if (kind.equals("video")) {
                xml.append(" filename=\"").append(base).append("media/").append(id).append(".wav\"");
            } else if (kind.equals("slideshow")) {
                xml.append(" filename=\"slideshow_").append(id).append(".xml\" doneFile=\"slideshow_").append(id).append(".xml\" url=\"")
                        .append(base).append("content/").append(str(issue, "id")).append("/addon_").append(id).append(".zip\"");
            } else {
                xml.append(" filename=\"").append(base).append("news/").append(str(a, "weblink")).append(".html\"");
            }
            xml.append("/>");
        }
        return xml.toString();
    }

    /** The zip of a slideshow add-on: DIR/slideshow_ID.xml, an RSS list of its images. */
    byte[] addOnZip(String issueId, String addOnId, String base) {
        JsonObject issue = data.issue(issueId);
        for (JsonObject a : data.articlesOf(issueId)) {
            if (strings(a, "addons").contains("slideshow") && addOnId(a, "slideshow").equals(addOnId)) {
                StringBuilder items = new StringBuilder();
                for (int n = 1; n <= 3; n++) {
                    items.append("<item><title>").append(esc(str(a, "title"))).append(" (").append(n).append(")</title><description>")
                            .append(esc(str(a, "lead"))).append("</description><enclosure url=\"").append(base).append("media/").append(addOnId)
                            .append("-").append(n).append(".png\" type=\"image/png\"/></item>");
                }
                Map<String, byte[]> files = new LinkedHashMap<>();
                files.put(directory(issue) + "/slideshow_" + addOnId + ".xml",
                        utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>" + esc(str(a, "title")) + "</title>" + items + "</channel></rss>"));
                return zip(files);
            }
        }
        return null;
    }

    private String pageXml(JsonObject issue, int number, String base) {
        List<JsonObject> articles = onPage(str(issue, "id"), number);
        StringBuilder blocks = new StringBuilder();
        StringBuilder items = new StringBuilder();
        for (int j = 0; j < articles.size(); j++) {
            float top = 0.08f + j * 0.9f / articles.size();
            float bottom = top + 0.9f / articles.size() - 0.02f;
            blocks.append("<BLOCK type=\"article\" coords=\"0.05,").append(top).append(",0.95,").append(top).append(",0.95,").append(bottom)
                    .append(",0.05,").append(bottom).append("\" isFirstBlock=\"true\" assignedNewsItem=\"").append(str(articles.get(j), "id")).append("\"/>");
            items.append(newsItem(issue, articles.get(j), base));
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PAGE id=\"" + pageId(issue, number) + "\" number=\"" + number + "\"><BLOCKS>"
                + blocks + "</BLOCKS><NEWSITEMS>" + items + "</NEWSITEMS></PAGE>";
    }

    private String sectionXml(JsonObject issue, int sectionId, String title, String base) {
        StringBuilder items = new StringBuilder();
        for (JsonObject a : data.articlesOf(str(issue, "id"))) {
            if (title.equals(str(a, "section"))) {
                items.append(newsItem(issue, a, base));
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SECTION id=\"" + sectionId + "\" title=\"" + esc(title) + "\"><NEWSITEMS>" + items + "</NEWSITEMS></SECTION>";
    }

    private String chapter(JsonObject issue, int number) {
        String chapter = strings(issue, "adPages").contains(String.valueOf(number)) ? "Anzeigen" : null;
        for (int n = number; chapter == null && n > 0; n--) {
            List<JsonObject> articles = onPage(str(issue, "id"), n);
            chapter = articles.isEmpty() ? null : str(articles.get(0), "section");
        }
        return chapter != null ? chapter : "Seite " + number;
    }

    /** Adds the page files (xml, pdf, thumbnail, article html and text) of one page. */
    private void addPage(Map<String, byte[]> files, JsonObject issue, int number, String base) {
        String dir = directory(issue) + "/";
        int pid = pageId(issue, number);
        List<String> lines = new ArrayList<>();
        lines.add(str(data.mutationOf(issue), "name") + " - " + str(issue, "date") + " - Seite " + number);
        List<JsonObject> articles = onPage(str(issue, "id"), number);
        for (JsonObject a : articles) {
            lines.add(str(a, "title"));
            StringBuilder links = new StringBuilder();
            for (String kind : strings(a, "addons")) {
                links.append("<p><a href=\"addon://").append(addOnId(a, kind)).append("\">").append(kind).append("</a></p>");
            }
            files.put(dir + "newsitem_" + str(a, "id") + ".html", utf8("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + articleHtml(a) + links + "</body></html>"));
            files.put(dir + "newsitem_" + str(a, "id") + ".txt", utf8(str(a, "title") + "\n\n" + str(a, "lead") + "\n\n" + str(a, "text")));
        }
        if (articles.isEmpty()) {
            lines.add(chapter(issue, number));
        }
        files.put(dir + "page_" + pid + ".xml", utf8(pageXml(issue, number, base)));
        files.put(dir + "page_" + pid + ".pdf", Media.pdf(lines));
        files.put(dir + "page_" + pid + "_thumb.png", Media.png(str(issue, "mutation").hashCode() + number, 60, 80));
    }

    private void addIssue(Map<String, byte[]> files, StringBuilder xml, JsonObject issue, String base, boolean signed) {
        String id = str(issue, "id");
        String dir = directory(issue);
        String url = base + "content/" + id + "/" + dir + "/";
        String query = signed ? "?token=" + tokens.apply(id) : "";
        StringBuilder children = new StringBuilder();
        long total = 0;
        int pages = issue.get("pages").getAsInt();
        for (int n = 1; n <= pages; n++) {
            int pid = pageId(issue, n);
            int size = pageZip(id, String.valueOf(pid), base).length;
            total += size;
            children.append("<PAGE id=\"").append(pid).append("\" number=\"").append(n).append("\" chapter=\"").append(esc(chapter(issue, n)))
                    .append("\" pageXml=\"page_").append(pid).append(".xml\" isAdPage=\"").append(strings(issue, "adPages").contains(String.valueOf(n)))
                    .append("\" doublePage=\"false\" urlOfPageZip=\"").append(esc(url + "page_" + pid + "_AndroidNormal.zip" + query))
                    .append("\" bytesOfPageZip=\"").append(size).append("\" thumbnail=\"page_").append(pid).append("_thumb.png\" width=\"595.0\" height=\"842.0\" pdf=\"page_")
                    .append(pid).append(".pdf\"").append(popover(files, issue, n, base)).append("/>");
            addPage(files, issue, n, base);
        }
        for (Map.Entry<Integer, String> s : sections(issue).entrySet()) {
            int size = sectionZip(id, String.valueOf(s.getKey()), base).length;
            total += size;
            children.append("<SECTION id=\"").append(s.getKey()).append("\" title=\"").append(esc(s.getValue())).append("\" sectionXml=\"section_")
                    .append(s.getKey()).append(".xml\" urlOfSectionZip=\"").append(esc(url + "section_" + s.getKey() + "_AndroidNormal.zip" + query))
                    .append("\" bytesOfSectionZip=\"").append(size).append("\"/>");
            files.put(dir + "/section_" + s.getKey() + ".xml", utf8(sectionXml(issue, s.getKey(), s.getValue(), base)));
        }
        JsonObject mutation = data.mutationOf(issue);
        xml.append("<ISSUE id=\"").append(id).append("\" directory=\"").append(dir).append("\" issueName=\"")
                .append(esc(str(issue, "name") != null ? str(issue, "name") : str(mutation, "name"))).append("\" mutationName=\"").append(esc(str(mutation, "name")))
                .append("\" mutationShortcut=\"").append(str(mutation, "shortcut")).append("\" contentType=\"PDF\" bytesOfAllZips=\"").append(total).append("\">")
                .append(children).append("</ISSUE>");
    }

    /** The whole issue with its sub-issues; signed packages carry signed zip URLs inside. */
    byte[] issueZip(String issueId, String base, boolean signed) {
        String key = issueId + "|" + base;
        if (!signed && unsignedZips.containsKey(key)) {
            return unsignedZips.get(key);
        }
        JsonObject issue = data.issue(issueId);
        Map<String, byte[]> files = new LinkedHashMap<>();
        StringBuilder xml = new StringBuilder();
        addIssue(files, xml, issue, base, signed);
        for (String sub : strings(issue, "subIssues")) {
            addIssue(files, xml, data.issue(sub), base, signed);
        }
        files.put(directory(issue) + "/issue_" + issueId + "_AndroidNormal.xml",
                utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ISSUES bytesOfAllZips=\"" + files.values().stream().mapToLong(b -> b.length).sum() + "\">" + xml + "</ISSUES>"));
        byte[] zip = zip(files);
        if (!signed) {
            unsignedZips.put(key, zip);
        }
        return zip;
    }

    /**
     * The popover attribute of page n ("popovers" of the issue by page number): an address on this
     * server ("{base}...") or a page in the issue folder, put into the package.
     */
    private String popover(Map<String, byte[]> files, JsonObject issue, int n, String base) {
        String popover = issue.has("popovers") ? str(issue.getAsJsonObject("popovers"), String.valueOf(n)) : null;
        if (popover == null) {
            return "";
        }
        if (!popover.startsWith("{base}")) {
            files.put(directory(issue) + "/" + popover, utf8("<!DOCTYPE html><html><body><h1>" + esc(str(issue, "name")) + "</h1><p>Seite " + n + "</p></body></html>"));
        }
        return " popover=\"" + esc(popover.replace("{base}", base)) + "\"";
    }

    byte[] pageZip(String issueId, String pageId, String base) {
        JsonObject issue = data.issue(issueId);
        int number = Integer.parseInt(pageId) - pageId(issue, 0);
        if (number < 1 || number > issue.get("pages").getAsInt()) {
            return null;
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        addPage(files, issue, number, base);
        return zip(files);
    }

    byte[] sectionZip(String issueId, String sectionId, String base) {
        JsonObject issue = data.issue(issueId);
        String title = sections(issue).get(Integer.valueOf(sectionId));
        if (title == null) {
            return null;
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put(directory(issue) + "/section_" + sectionId + ".xml", utf8(sectionXml(issue, Integer.parseInt(sectionId), title, base)));
        return zip(files);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] zip(Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
