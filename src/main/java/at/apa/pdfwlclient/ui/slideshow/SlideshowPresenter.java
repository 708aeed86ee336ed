/*
 * Loads an add-on by its id and issue id, downloads its content and turns a locally stored
 * RSS-style XML file into a list of slideshow images, then tells the view to show the slideshow or
 * an error. loadSlideshow runs the database read, download and parsing on an io thread and hands
 * the result to onSlideshowLoaded or onSlideshowError on the main thread. The parsing goes through
 * parseSlideshowImages, which feeds the file to a SAX handler that builds one SlideshowImage per
 * item element. The view must be attached before loadSlideshow is called.
 */
package at.apa.pdfwlclient.ui.slideshow;

import io.reactivex.disposables.Disposable;

import app.ui.DisposeUtils;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.SlideshowImage;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SlideshowPresenter extends BasePresenter<SlideshowView> {
    /**
     * Holds the current load so that a new loadSlideshow call can dispose the earlier one before
     * starting.
     */
    private Disposable subscription;
    private ContentDownloader remoteApi;
    private IssueModelDatabaseHelper database;
    private DownloadFileManager storage;

    public SlideshowPresenter(ContentDownloader remoteApi, IssueModelDatabaseHelper database, DownloadFileManager storage) {
        this.database = database;
        this.remoteApi = remoteApi;
        this.storage = storage;
    }


    /**
     * Runs inside doOnSuccess on the io thread, so the image list is set on the add-on before it
     * reaches onSlideshowLoaded. A failed download is only printed, and parsing still runs against
     * whatever file is already on disk.
     */
    private void prepareSlideshow(AddOn addon)throws Exception{
        try {
            remoteApi.downloadAddOn(addon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        addon.setSlideshowImages(parseSlideshowImages(addon));
    }

    /**
     * Shows the error toast when the add-on or its image list is null or empty. The progress
     * indicator is hidden in both cases.
     */
    private void onSlideshowLoaded(AddOn addon)throws Exception{
        if (addon != null && addon.getSlideshowImages() != null && !addon.getSlideshowImages().isEmpty()) {
            getView().showSlideshow(addon);
        } else {
            getView().showToastRes(R.string.addon_slideshow_error);
        }
        getView().hideProgress();
    }
    /**
     * Called for any error from the chain, including an exception thrown by prepareSlideshow, so
     * the progress indicator is hidden on failure as well.
     */
    private void onSlideshowError(Throwable error)throws Exception{
        getView().hideProgress();
        getView().showToastRes(R.string.addon_slideshow_error);

    }

    /**
     * Shows the progress indicator at once. The indicator is hidden again in both
     * onSlideshowLoaded and onSlideshowError.
     */
    public void loadSlideshow(String id, String issueId) {
        checkViewAttached();
        getView().showProgress();

        // Disposing the earlier subscription first means that only the latest call can reach the
        // view.
        DisposeUtils.dispose(subscription);

        final SlideshowPresenter self = this;
        // doOnSuccess sits before subscribeOn in the chain, but it still runs on the io scheduler,
        // so the download and the XML parsing stay off the main thread.
        subscription = this.database.getAddOnByIdObservable(id, issueId).doOnSuccess(addon -> self.prepareSlideshow(addon))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(addon -> self.onSlideshowLoaded(addon), t -> self.onSlideshowError(t));
        // Adding the subscription to the shared disposables lets the base presenter cancel it
        // together with its other work.
        disposables.add(subscription);
    }


    /**
     * Returns an empty list when the file is missing or cannot be parsed. Partial results are
     * dropped because images is only replaced after parse returns normally.
     */
    public ArrayList<SlideshowImage> parseSlideshowImages(AddOn addon) {
        ArrayList<SlideshowImage> images = new ArrayList<>();
        // The path is issue directory, add-on directory and file name joined by the separator; for
        // example "/data/issues/42", "slides" and "feed.xml" give
        // "/data/issues/42/slides/feed.xml".
        String rssFilePath = this.storage.getIssueDir(addon.getOwningIssueId()) + File.separator + addon.getDirectory() + File.separator + addon.getFilename();
        File rssXml = new File(rssFilePath);

        // A missing file is only logged. The parse below then throws, the catch returns the empty
        // list, and onSlideshowLoaded shows the error toast.
        if (!rssXml.exists()) {
            timber.log.Timber.e("parseSlideShowImages: rssXml does not exist: %s", rssXml.getAbsolutePath());

        }


        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true); // the handler matches localName, which SAX fills only with namespaces on
        try {
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // Do not resolve external entities of the downloaded feed
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SlideshowXmlHandler xmlhandler = new SlideshowXmlHandler();
            xr.setContentHandler(xmlhandler);

            // The absolute path is turned into a file URI so that the reader can open it as a
            // system id.
            xr.parse("file://" + rssXml.getAbsolutePath());
            images = xmlhandler.getImages();
            timber.log.Timber.d("parseSlideShowImages completed");
        } catch (Exception e) {
            timber.log.Timber.e(e, "Loading slideshowimages failed");
        }

        return images;
    }

    /**
     * Collects items in document order. Title, description, link and enclosure are only taken
     * while an item is open, so elements at channel level leave the list unchanged.
     */
    private final class SlideshowXmlHandler extends DefaultHandler {
        private ArrayList<SlideshowImage> images;

        private SlideshowImage currentImage;
        /**
         * Cleared at every start tag, so at an end tag it holds the text written since the last
         * start tag; for a leaf element this is its own text.
         */
        private StringBuffer textBuffer;

        /**
         * These two are reset at the start of every item. An item without its own title or
         * description element gets an empty value.
         */
        private String title;
        private String description;

        public SlideshowXmlHandler() {
            this.images = new ArrayList<>();
            this.textBuffer = new StringBuffer();
            this.title = "";
            this.description = "";
        }

        public ArrayList<SlideshowImage> getImages() {
            return images;
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // SAX may deliver the text of one element in several chunks, so the chunks are
            // appended instead of replacing the text.
            this.textBuffer.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Title and description are kept in fields until the item closes, and the title
            // fallback is then chosen at the end of the item.
            if ("title".equals(localName)) {
                if (currentImage != null) {
                    title = this.textBuffer.toString().trim();
                }
            } else if ("description".equals(localName)) {
                if (currentImage != null) {
                    description = this.textBuffer.toString().trim();
                }
            } else if ("link".equals(localName)) {
                if (currentImage != null) {
                    currentImage.setXmlLink(this.textBuffer.toString().trim());
                }
            } else if ("item".equals(localName)) {
                currentImage.setDescription(description);
                // An item whose title is empty uses its description as its title; for example an
                // item with only the description "Harbour at dusk" gets that text as both title
                // and description.
                if (!StringUtils.isNullOrEmpty(title)) {
                    currentImage.setTitle(title);
                } else {
                    currentImage.setTitle(description);
                }

                this.images.add(currentImage);
                // Clearing the current image closes the item, so any later title, link or
                // enclosure outside an item is ignored.
                this.currentImage = null;
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Resetting the buffer here keeps text from earlier siblings or from the parent out of
            // the next element's value.
            this.textBuffer.setLength(0);
            if ("title".equals(localName)) {
            } else if ("item".equals(localName)) {
                currentImage = new SlideshowImage();
                title = "";
                description = "";
            } else if ("enclosure".equals(localName)) {
                if (currentImage != null) {
                    currentImage.setPictureUrl(attributes.getValue("url"));
                }
            }
        }
    }

}
