package at.apa.pdfwlclient.data.model.api;

import l5.c_2;

/**
 * Request carrying only appKey. It has no toString override.
 */
public class MesStatusRequest {

	@c_2("appKey")
	String appKey;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
