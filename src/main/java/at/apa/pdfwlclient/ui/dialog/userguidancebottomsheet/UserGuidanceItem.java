/*
 * Holds one guidance page: a title, a description text and a drawable resource id, where 0 means
 * no icon.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

public class UserGuidanceItem {

	private String title;
	private String text;
	private int iconResId;

	public UserGuidanceItem(String title, String text, int icon) {
		this.title = title;
		this.text = text;
		this.iconResId = icon;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
