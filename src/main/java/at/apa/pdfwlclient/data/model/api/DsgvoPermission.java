/*
 * Pairs a named permission with whether it was granted, mapped to JSON keys of the same names
 * through Gson; granted reads as false when the key is absent.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class DsgvoPermission {

	@SerializedName("permission")
	String permission;

	@SerializedName("granted")
	boolean granted;

	public String getPermission() {
		return permission;
	}

	public boolean isGranted() {
		return granted;
	}

	public void setGranted(boolean granted) {
		this.granted = granted;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	@Override
	public String toString() {
		return "DsgvoPermission {" +
				"permission='" + permission + '\'' +
				", granted=" + granted +
				'}';
	}

}
