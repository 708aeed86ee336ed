/*
 * Request body that holds only an app key, sent as JSON under the key appKey.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class MesStatusRequest {

	@SerializedName("appKey")
	String appKey;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
