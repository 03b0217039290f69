/*
 * Shared constants: map-service address prefixes, a request code, calendar tagging values and an
 * API path segment.
 */
package com.pridavio.nep.utils;

public class Constants {
	public static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";

	//URLs
	private static final String MAPS_BASE_URL = "https://www.google.com";
	public static final String MAPS_GOOGLE_APIS = "https://maps.googleapis.com/maps/api/";
	public static final String DIRECTIONS_URL_PREFIX = MAPS_BASE_URL + "/maps/dir/?api=1&origin=";
	public static final String LOCATION_URL_PREFIX = MAPS_BASE_URL + "/maps/search/?api=1&query=";

	//Values for intents/bundles
	public static final int CATEGORY_LIST_REQUEST = 5;

	//Calendar event constants
	public static final String SHUTTLE_CALENDAR_DESCRIPTION = "Scheduled shuttle service.";
	/**
	 * CalendarHelper writes this tag into SYNC_DATA1 of reminder events and queries on it; it must
	 * differ from "NEPEvent" so reminder and event syncs keep their rows apart.
	 */
	public static final String SHUTTLE_CALENDAR_SYNC_DATA_TAG = "NEPReminder";

	//API version path
	public static final String V2 = "api/v2/";
}
