package at.apa.pdfwlclient.ui.slideshow;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.ui.MvpView;

public interface SlideshowView extends MvpView {

    /**
     * Called with an add-on whose slideshow images are set (the list may be empty).
     */
    void showSlideshow(AddOn addon);
}
