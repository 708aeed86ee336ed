/*
 * View type with no members of its own beyond MainFragmentListener; PodcastPresenter uses it as
 * its view type.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.ui.main.MainFragmentListener;

public interface DashboardMainView extends MainFragmentListener {
}
