/*
 * Reads issue, page and section XML files from local storage with TikXml and merges them into the
 * model objects. Each block, news item and add-on is stamped with the ids of its owning issue,
 * page or section and with its directory, so the records can be linked when stored. parseIssue and
 * loadSubIssue read an issue-format file, then read and merge every section and page file listed
 * for each subIssue; a section or page file that fails to read is logged and skipped.
 * emulateSections builds sections from page chapters, loading news items and add-ons through the
 * DAOs and writing the results back. The device id used in add-on URLs is fetched once and then
 * cached in a field.
 */
package at.apa.pdfwlclient.data.local;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.model.version.ChangeLog;
import at.apa.pdfwlclient.util.DateHelper;

import com.tickaroo.tikxml.TikXml;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;

import app.ui.DeviceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

import app.issue.dao.AddOnDao;
import app.issue.dao.SectionDao;
import app.issue.dao.NewsItemDao;
import logging.Logger2;

public class IssueParser {

  private TikXml xmlParser;
  private Context context;
  private DateHelper dateParser;
  private DeviceHelper deviceHelper;
  private SectionDao sectionRepo;
  private NewsItemDao newsItemRepo;
  private AddOnDao addOnRepo;

  /**
   * Device id cache filled lazily by replaceUdid; it stays null until the first add-on URL that
   * contains the placeholder.
   */
  private String udid;

  /**
   * Needed to prepare IssueParser.
   *
   * @param context       the context of the application;
   */
  public IssueParser(Context context, DeviceHelper deviceHelper, DateHelper dateParser, SectionDao sectionRepo, NewsItemDao newsItemRepo, AddOnDao addOnRepo) {
    this.context = context;
    this.dateParser = dateParser;
    this.deviceHelper = deviceHelper;
    this.sectionRepo = sectionRepo;
    this.newsItemRepo = newsItemRepo;
    this.addOnRepo = addOnRepo;
    // Strings are read through an HTML-unescaping converter, and elements the model classes don't
    // map are ignored rather than causing an exception.
    xmlParser = new TikXml.Builder()
            .addTypeConverter(String.class, new HtmlEscapeStringConverter())
            .exceptionOnUnreadXml(false)
            .build();
  }

  /**
   * Replaces every "{UDID}" occurrence in the add-on URL with the device id. The id is looked up
   * only when a placeholder is present and the cache is empty, so an empty result is looked up
   * again on the next call.
   */
  private void replaceUdid(AddOn addOn) {
    final String url = addOn.getUrl();
    if (!TextUtils.isEmpty(url) && url.contains("{UDID}")) {
      if (TextUtils.isEmpty(udid)) udid = deviceHelper.getDeviceId();
      addOn.setUrl(url.replace("{UDID}", udid));
    }
  }

  /**
   * Linear scan with equals on each element; a null search value gives false, but a null element
   * in the list would throw.
   */
  private boolean listContains(List<String> list, String s) {
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).equals(s))
        return true;
    }
    return false;
  }


  /**
   * Parses the issue xml file. If the file does not exist, the old format
   * ("IMAGE" instead of "AndroidNormal" in the path) is tried.
   *
   * @param xmlFile local issue xml
   * @return parsed issue
   * @throws IOException i.e. FileNotFound
   */
  private Issue readIssue(File xmlFile) throws IOException {
    Logger2.debug("parse Issue: %s", xmlFile.getName());
    final InputStream in;
    // When the given file is missing, every "AndroidNormal" in the absolute path is replaced by
    // "IMAGE" and that file is opened instead; if it is also missing, FileInputStream throws
    // FileNotFoundException out of this method.
    if(!xmlFile.exists()){
      String path = xmlFile.getAbsolutePath().replace("AndroidNormal", "IMAGE");
      File file = new File(path);
      in = new FileInputStream(file);
      // The warning logs the requested name, not the fallback path that was actually opened.
      Logger2.warn("parse Issue: file does not exist - try old format: %s", xmlFile.getName());

    }else {
        in = new FileInputStream(xmlFile);
    }
    BufferedSource source = null;
    // The finally block closes both the buffered source and the stream, so the file handle is
    // released even when TikXml throws while parsing.
    try {
      source = Okio.buffer(Okio.source(in));
      return xmlParser.read(source, Issue.class);
    } finally {
      if (source != null) source.close();
      in.close();
    }
  }

  /**
   * Parses the page.xml file of a page
   * @param xmlFile local page.xml
   * @return parsed page
   * @throws IOException i.e. FileNotFound
   */
  private Page readPage(File xmlFile) throws IOException {
    Logger2.debug("parse Page: %s", xmlFile.getName());
    final InputStream in = new FileInputStream(xmlFile);
    BufferedSource source = null;
    try {
      source = Okio.buffer(Okio.source(in));
      return xmlParser.read(source, Page.class);
    } finally {
      if (source != null) source.close();
      in.close();
    }
  }

  private Section readSection(File xmlFile) throws IOException {
    Logger2.debug("parse Section: %s", xmlFile.getName());
    final InputStream in = new FileInputStream(xmlFile);
    BufferedSource source = null;
    try {
      source = Okio.buffer(Okio.source(in));
      return xmlParser.read(source, Section.class);
    } finally {
      if (source != null) source.close();
      in.close();
    }
  }


  /**
   * parsedPage is the page object from the issue file, holding ids, number and directory; xmlPage
   * is the parsed page.xml content. The popover is only overwritten when the page.xml value is
   * non-empty, but the block and news item lists are always replaced, even with null.
   */
  private void mergePageData(Page parsedPage, Page xmlPage){
    // POPOVER
    if(!TextUtils.isEmpty(xmlPage.getPopover()))
      parsedPage.setPopover(xmlPage.getPopover());

    // BLOCKS
    parsedPage.setBlockList(xmlPage.getBlockList());
    if (parsedPage.getBlockList() != null) {
      // Block ids are 1-based per page and follow the order in page.xml: page "p3" yields "p3_1",
      // "p3_2". Reordering blocks in the file changes their ids.
      int blockIndex = 1;
      for (Block block : parsedPage.getBlockList()) {
        block.setId(parsedPage.getId() + "_" + (blockIndex++));
        block.setPageId(parsedPage.getId());
        block.setOwningIssueId(parsedPage.getOwningIssueId());
        if (block.getAddOnList() != null) {
          for (AddOn addOn : block.getAddOnList()) {
            addOn.setBlockId(block.getId());
            addOn.setBlockPageId(block.getPageId());
            addOn.setOwningIssueId(block.getOwningIssueId());
            addOn.setDirectory(parsedPage.getDirectory());
            replaceUdid(addOn);
          }
        }
        block.initPolygon();
      }
    }

    // NEWITEMS
    parsedPage.setNewsItemList(xmlPage.getNewsItemList());
    if (parsedPage.getNewsItemList() != null) {
      for (NewsItem newsItem : parsedPage.getNewsItemList()) {
        newsItem.setOwnerId(parsedPage.getId());
        newsItem.setParsedFromSectionXml(false);
        newsItem.setPageId(parsedPage.getId());
        newsItem.setPageNumber(parsedPage.getNumber());
        newsItem.setOwningIssueId(parsedPage.getOwningIssueId());
        newsItem.setDirectory(parsedPage.getDirectory());
        if (newsItem.getAddOnList() != null) {
          for (AddOn addOn : newsItem.getAddOnList()) {
            addOn.setNewsItemId(newsItem.getId());
            addOn.setNewItemOwnerId(newsItem.getOwnerId());
            addOn.setOwningIssueId(newsItem.getOwningIssueId());
            addOn.setDirectory(parsedPage.getDirectory());
            replaceUdid(addOn);
          }
        }
        if(parsedPage.getBlockList() != null){
          for (Block block :parsedPage.getBlockList()){
            if(block.getAssignedNewsItem() != null
                    && block.getAssignedNewsItem().equals(newsItem.getId()))
              block.setAssignedNewsItem(newsItem.getId());
          }
        }
      }
    }
  }

  /**
   * Same stamping as for pages, but items are owned by the section, flagged as parsed from section
   * xml, and have their bookmark flag reset to false. No page id or number is set here.
   */
  private void mergeSectionData(Section parsedSection, Section xmlSection){
    // NEWITEMS
    parsedSection.setNewsItemList(xmlSection.getNewsItemList());
    if (parsedSection.getNewsItemList() != null) {
      for (NewsItem newsItem : parsedSection.getNewsItemList()) {
        newsItem.setOwnerId(parsedSection.getId());
        newsItem.setParsedFromSectionXml(true);
        newsItem.setOwningIssueId(parsedSection.getOwningIssueId());
        newsItem.setDirectory(parsedSection.getDirectory());
        newsItem.setBookmarked(false);
        if (newsItem.getAddOnList() != null) {
          for (AddOn addOn : newsItem.getAddOnList()) {
            addOn.setNewsItemId(newsItem.getId());
            addOn.setNewItemOwnerId(newsItem.getOwnerId());
            addOn.setOwningIssueId(newsItem.getOwningIssueId());
            addOn.setDirectory(parsedSection.getDirectory());
            replaceUdid(addOn);
          }
        }

        newsItem.setSectionId(parsedSection.getId());
      }
    }
  }

  /**
   * If the issue contains no sections it's possible to emulate sections
   * via the chapters of the newsitems
   * @param subIssue subIssue whose sections will be emulated
   */
  public void emulateSections(SubIssue subIssue) {
    Logger2.debug("EMULATE SECTIONS for subIssue: " + subIssue.getId());
    ArrayList<Section> sectionList = new ArrayList<>();
    ArrayList<NewsItem> newsItemList = new ArrayList<>();
    // section stays null until the first page with news items; sectionID counts sections created
    // so far, so sectionID != 0 is what guards every use of section below.
    Section section = null;
    String lastChapter = "";
    int sectionID = 0;
    if (subIssue.getPageList() != null) {
      for (Page page : subIssue.getPageList()) {
        String chapter;

        // Pages without a chapter get "Page" plus their number, so each such page becomes its own
        // section.
        if (!TextUtils.isEmpty(page.getChapter()))
          chapter = page.getChapter();
        else
          chapter = "Page" + page.getNumber();

        // News items are loaded from the database by page and owning issue, and each one gets its
        // add-ons attached from the add-on DAO.
        List<NewsItem> newsItemListLoaded = newsItemRepo.getNewsItemsByPage(page.getId(), page.getOwningIssueId());
        for(NewsItem newsItem : newsItemListLoaded){
          newsItem.setAddOnList(addOnRepo.getByNewsItemAndOwner(newsItem.getId(), newsItem.getOwningIssueId(), newsItem.getOwnerId()));
        }
        page.setNewsItemList(newsItemListLoaded);
        if(page.getNewsItemList() != null && !page.getNewsItemList().isEmpty()) {

          Logger2.debug("EMULATE SECTIONS for Page: " + page.getId() + " -- Chapter: " + chapter);

          // Consecutive pages with the same chapter share one section. When the chapter changes,
          // the previous section is stored with its collected items and their add-ons, and a new
          // list is started. Pages without news items are skipped without updating lastChapter, so
          // chapters A, empty B, A form one section, while A, B, A form three.
          if (!lastChapter.equals(chapter)) {
            if (sectionID != 0) {

              section.setNewsItemList(newsItemList);
              sectionList.add(section);
              sectionRepo.insertOrUpdate(section);
              newsItemRepo.insertOrUpdateAll(newsItemList);
              for (NewsItem item : newsItemList) {
                addOnRepo.insertOrUpdateAll(item.getAddOnList());
              }

              newsItemList = new ArrayList<>();
            }

            // The section id is the first contributing page's id plus the running index; pages
            // "p1"(A), "p2"(A), "p3"(B) give "p1_0" and "p3_1".
            section = new Section(page.getId() + "_" + sectionID, subIssue.getOwningIssueId(), chapter, null, null, 0, subIssue.getDirectory(), false, subIssue.getId());

            Logger2.debug("EMULATE SECTIONS new Section -- ID: " + sectionID + " - NAME: " + chapter);
            sectionID++;
            lastChapter = chapter;
          }

          for (NewsItem newsItem : page.getNewsItemList()) {
            // The copy takes the current section's id in two places, the page's number and
            // directory, and the subIssue's owning issue id. Its add-ons are collected in
            // newsItemList and only written out when the section is flushed.
            NewsItem newNewsItem = new NewsItem(
                    newsItem.getId(),
                    subIssue.getOwningIssueId(),
                    section.getId(),
                    newsItem.getToolbartag(),
                    newsItem.getCustomKey(),
                    newsItem.getHtml(),
                    newsItem.getMail(),
                    newsItem.getText(),
                    newsItem.getTitle(),
                    newsItem.getSharinglink(),
                    page.getNumber(),
                    newsItem.getLead(),
                    0,
                    page.getDirectory(),
                    false,
                    newsItem.getTextChars(),
                    section.getId(),
                    null,
                    true);

            // The loaded item is written back unchanged before its add-ons are re-pointed.
            newsItemRepo.update(newsItem); // update loaded content

            // fill temporary list
            for(AddOn addOn : newsItem.getAddOnList()){
              addOn.setNewItemOwnerId(newNewsItem.getOwnerId());
            }
            newNewsItem.setAddOnList(newsItem.getAddOnList());
            newsItemList.add(newNewsItem);
            Logger2.debug("EMULATE SECTIONS new NewsItem -- ID: " + newNewsItem.getId() + " - NAME: " + newNewsItem.getTitle());
          }
        } else {
          Logger2.debug("EMULATE SECTIONS for Page: " + page.getId() + " -- Chapter: " + chapter + " -- No Newsitems.");
        }
      }
    }
    // Flushes the last section; the loop only stores a section when a later chapter starts, so
    // without this step the final chapter would be lost.
    if (sectionID != 0) {
      section.setNewsItemList(newsItemList);

      sectionList.add(section);
      sectionRepo.insertOrUpdate(section);
      newsItemRepo.insertOrUpdateAll(newsItemList);
      for(NewsItem item : newsItemList){
        addOnRepo.insertOrUpdateAll(item.getAddOnList());
      }
    }
    // The section list is replaced even when no page had news items, leaving it empty.
    subIssue.setSectionList(sectionList);
  }

  /**
   * Loads the data inside a page.xml file and parses it inside the page
   * @param containerFolder subIssue folder
   * @param xmlPath relative page.xml path (inside containerFolder)
   * @param page page, where the parsed data will be placed
   * @throws IOException i.e. FileNotFound
   */
  public void loadPage(File containerFolder, String xmlPath, Page page) throws  IOException{
    // Unlike parseIssue, a missing or unreadable page.xml is not caught here but thrown to the
    // caller.
    File pageXml = new File(containerFolder, xmlPath);
      Page tempPage = readPage(pageXml);
      mergePageData(page, tempPage);
  }

  /**
   * Loads the data inside a section xml file and parses it inside the section
   * @param containerFolder subIssue folder
   * @param xmlPath relative section xml path (inside containerFolder)
   * @param section section, where the parsed data will be placed
   * @throws IOException i.e. FileNotFound
   */
  public void loadSection(File containerFolder, String xmlPath, Section section) throws  IOException{
    File sectionXml = new File(containerFolder, xmlPath);

    Section tempSection = readSection(sectionXml);
    mergeSectionData(section, tempSection);
  }



  /**
   * Reads the change log from the app's bundled assets, not from local storage; both streams are
   * closed even when parsing fails.
   */
  public ChangeLog parseChangeLog(String assetFilename) throws IOException {
    Logger2.debug("parseChangeLogXml %s", assetFilename);
    InputStream in = null;
    BufferedSource source = null;
    try {
      in = context.getAssets().open(assetFilename);
      source = Okio.buffer(Okio.source(in));
      return xmlParser.read(source, ChangeLog.class);
    } finally {
      if (source != null) source.close();
      if (in != null) in.close();
    }
  }


  /**
   * Parses the issue xml and the section and page xml files of all its subIssues.
   *
   * @param issueId id set on the parsed issue
   * @param containerFolder issue folder
   * @param xmlPath relative issue xml path (inside containerFolder)
   * @param imageURL thumbnail url set on every subIssue
   * @return the parsed issue
   */
  public Issue parseIssue(String issueId, File containerFolder, String xmlPath, String imageURL) throws IOException{

    Logger2.debug("parseIssueItem %s", issueId);

    File issueXmlFile = new File(containerFolder, xmlPath);
    Issue issue = readIssue(issueXmlFile);

    List<String> chapters = new ArrayList<>();
    // add attributes not covered in xml
    issue.setId(issueId);

    String lastChapter = "";

    if (issue.getSubIssueList() != null) {
      for (SubIssue subIssue : issue.getSubIssueList()) {
        subIssue.setOwningIssueId(issue.getId());
        subIssue.setThumbnailUrl(imageURL);

        if(subIssue.getSectionList() != null){
          for(Section section : subIssue.getSectionList()){
            section.setOwningIssueId(issue.getId());
            section.setSubIssueId(subIssue.getId());
            section.setDirectory(subIssue.getDirectory());

            // Section files are resolved as containerFolder/subIssue directory/section xml name.
            File sectionXml = new File(containerFolder + File.separator + subIssue.getDirectory() + File.separator + section.getSectionXml());

            // A missing file only warns as not yet parsable, other failures are logged as errors;
            // in both cases the section keeps just the data from the issue file and the loop
            // continues.
            try {
              Section tempSection = readSection(sectionXml);

              mergeSectionData(section, tempSection);
            } catch (FileNotFoundException e) {
              Logger2.warn("Section not parsable yet: %s - %s", section.getId(), e.getMessage());
            } catch (IOException e) {
              Logger2.error("Section not parsed: %s", section.getId() + "\n" + e.getMessage());
            }catch(Exception e){
              Logger2.error("Section not parsed: %s", section.getId() + "\n" + e.getMessage());
            }
          }

        }


        if (subIssue.getPageList() != null) {
          for (Page page : subIssue.getPageList()) {
            page.setOwningIssueId(issue.getId());
            page.setSubIssueId(subIssue.getId());
            // Pages without their own directory inherit the subIssue's directory, which is then
            // used to resolve page.xml.
            if(TextUtils.isEmpty(page.getDirectory()))
              page.setDirectory(subIssue.getDirectory());

            File pageXml = new File(containerFolder + File.separator + page.getDirectory() + File.separator + page.getPageXml());

            try {
              Page tempPage = readPage(pageXml);

              mergePageData(page, tempPage);
            } catch (FileNotFoundException e) {
              Logger2.warn("Page not parsable yet: %s - %s", page.getId(), e.getMessage());
            } catch (IOException e) {
              Logger2.error("Page not parsed: %s", page.getId() + "\n" + e.getMessage());
            }catch(Exception e){
              Logger2.error("Page not parsed: %s", page.getId() + "\n" + e.getMessage());
            }

            // new chapter -> add to chapters
            if (!TextUtils.isEmpty(page.getChapter())) {
              if (!lastChapter.equals(page.getChapter())) {
                if (!listContains(chapters, page.getChapter())) {
                  lastChapter = page.getChapter();
                  chapters.add(lastChapter);
                }
              }
            }
          }
        }

        // set date if necessary
        if (subIssue.getIssueDate() == null) {
          // Falls back to the eight characters after the first "_" in the directory, e.g.
          // "x_12345678_a" gives "12345678", which is parsed only if all are digits. With no "_"
          // the first eight characters are used; a directory with fewer than eight characters
          // there makes substring throw out of parseIssue.
          final int index = subIssue.getDirectory().indexOf("_")+1;
          String formattedDate = subIssue.getDirectory().substring(index, index+8);
          if (TextUtils.isDigitsOnly(formattedDate)) {
            subIssue.setIssueDate(dateParser.parseXmlDate(formattedDate));
          }
        }
        // Missing mutation shortcut becomes "" and missing content type defaults to "PDF".
        if (TextUtils.isEmpty(subIssue.getMutationShortcut())) {
          subIssue.setMutationShortcut("");
        }
        if (TextUtils.isEmpty(subIssue.getContentType())) {
          subIssue.setContentType("PDF");
        }
      }
    }

    return issue;
  }

  public SubIssue loadSubIssue(File containerFolder, String subIssuePath, SubIssue subIssue) throws IOException {
    File subIssueXml = new File(containerFolder, subIssuePath);

    // A subIssue file uses the issue format; only its first subIssue is used, and an empty
    // subIssue list would throw IndexOutOfBoundsException.
    Issue sissue = readIssue(subIssueXml);

    // take the first subIssue of the parsed file
    if(sissue.getSubIssueList() != null){
      SubIssue parsedSubIssue = sissue.getSubIssueList().get(0);

      // Section and page lists of the passed subIssue are replaced, while the owning issue id,
      // subIssue id and directory stamped on them come from the passed subIssue, not the parsed
      // one.
      subIssue.setSectionList(parsedSubIssue.getSectionList());
      if(subIssue.getSectionList() != null){
        for(Section section : subIssue.getSectionList()){
          section.setOwningIssueId(subIssue.getOwningIssueId());
          section.setSubIssueId(subIssue.getId());
          section.setDirectory(subIssue.getDirectory());

          // section.getDirectory() was just set to the subIssue directory, so paths resolve the
          // same way as in parseIssue.
          File sectionXml = new File(containerFolder + File.separator + section.getDirectory() + File.separator + section.getSectionXml());

          try {
            Section tempSection = readSection(sectionXml);

            mergeSectionData(section, tempSection);
          } catch (FileNotFoundException e) {
            Logger2.warn("Section not parsable yet: %s - %s", section.getId(), e.getMessage());
          } catch (IOException e) {
            Logger2.error("Section not parsed: %s", section.getId() + "\n" + e.getMessage());
          }catch(Exception e){
            Logger2.error("Section not parsed: %s", section.getId() + "\n" + e.getMessage());
          }
        }
      }

      subIssue.setPageList(parsedSubIssue.getPageList());

      if (subIssue.getPageList() != null) {
        for (Page page : subIssue.getPageList()) {
          page.setOwningIssueId(subIssue.getOwningIssueId());
          page.setSubIssueId(subIssue.getId());
          if(TextUtils.isEmpty(page.getDirectory()))
            page.setDirectory(subIssue.getDirectory());

          File pageXml = new File(containerFolder + File.separator + page.getDirectory() + File.separator + page.getPageXml());

          try {
            Page tempPage = readPage(pageXml);

            mergePageData(page, tempPage);
          } catch (FileNotFoundException e) {
            Logger2.warn("Page not parsable yet: %s - %s", page.getId(), e.getMessage());
          } catch (IOException e) {
            Logger2.error("Page not parsed: %s", page.getId() + "\n" + e.getMessage());
          }catch(Exception e){
            Logger2.error("Page not parsed: %s", page.getId() + "\n" + e.getMessage());
          }
        }
      }
    }


    // Returns the passed object; when the file has no subIssue list it is returned unchanged.
    return subIssue;
  }
}
