/*
 * Reads from JSON whether the mesSite is enabled and what its URL is. The two values are
 * independent, so a URL may arrive while mesSiteEnabled is false, which is also its value when the
 * key is missing.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class MesStatusResponse {

	@SerializedName("mesSiteUrl")
	String mesSiteUrl;

	@SerializedName("mesSiteEnabled")
	boolean mesSiteEnabled;

	public String getMesSiteUrl() {
		return mesSiteUrl;
	}

	public boolean isMesSiteEnabled() {
		return mesSiteEnabled;
	}

	public void setMesSiteEnabled(boolean mesSiteEnabled) {
		this.mesSiteEnabled = mesSiteEnabled;
	}

	public void setMesSiteUrl(String mesSiteUrl) {
		this.mesSiteUrl = mesSiteUrl;
	}

	@Override
	public String toString() {
		return "MesStatusResponse {" +
				"mesSiteUrl='" + mesSiteUrl + '\'' +
				", mesSiteEnabled=" + mesSiteEnabled +
				'}';
	}

}
