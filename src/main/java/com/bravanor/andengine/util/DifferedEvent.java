package com.bravanor.andengine.util;

/**
 * An event queued by a touched control and handled by its scene on the next update.
 */
public class DifferedEvent {

	private final int id;

	public DifferedEvent(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
