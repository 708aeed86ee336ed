/*
 * View contract the video presenter calls to hand over a loaded add-on.
 */
package at.apa.pdfwlclient.ui.video;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.ui.MvpView;

public interface VideoPlaybackView extends MvpView {

    void showVideo(AddOn addon);
}
