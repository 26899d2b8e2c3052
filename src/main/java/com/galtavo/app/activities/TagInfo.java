package com.galtavo.app.activities;

/**
 * A tag of the online articles: its id (0 for all tags) and its label.
 */
class TagInfo {
	final int id;
	final String label;

	TagInfo(int id, String label) {
		this.id = id;
		this.label = label;
	}
}
