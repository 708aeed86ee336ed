package at.apa.pdfwlclient.ui.main.personal;

import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.MvpView;

/**
 * Declares no members; all behavior comes from BasePresenter, with any MvpView as the view type.
 */
public class PersonalPresenter extends BasePresenter<MvpView> {

}
