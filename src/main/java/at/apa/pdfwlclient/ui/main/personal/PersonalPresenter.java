package at.apa.pdfwlclient.ui.main.personal;

import at.apa.pdfwlclient.ui.BasePresenter;

/**
 * Declares no members; all behavior comes from BasePresenter, with Object as the view type.
 */
public class PersonalPresenter extends BasePresenter<Object> {

}
