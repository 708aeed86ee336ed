package at.apa.pdfwlclient.data.model.api;

import l5.c_2;

/**
 * mesSiteUrl and mesSiteEnabled are independent. A new instance has enabled false and a null url.
 */
public class MesStatusResponse {

	@c_2("mesSiteUrl")
	String mesSiteUrl;

	@c_2("mesSiteEnabled")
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
