package at.apa.pdfwlclient.data.model.api;

import l5.c_2;

/**
 * One named permission and whether it is granted. A new instance has granted false and permission
 * null.
 */
public class DsgvoPermission {

	@c_2("permission")
	String permission;

	@c_2("granted")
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
