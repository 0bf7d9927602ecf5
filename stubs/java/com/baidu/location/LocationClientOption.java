// Stand-in for the Baidu location SDK's LocationClientOption, which can't be had here: it accepts
// the settings, which the stand-in LocationClient does not need.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
