/*
 * Stand-in for Google Maps' BitmapDescriptorFactory.
 */
package com.google.android.gms.maps.model;

/**
 * Only the azure hue is defined here, unlike Google Maps, which offers several hue constants.
 */
public class BitmapDescriptorFactory {

	public static final float HUE_AZURE = 210f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
