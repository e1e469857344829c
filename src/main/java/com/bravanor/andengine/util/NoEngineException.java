package com.bravanor.andengine.util;

/**
 * Thrown when the engine (and so its camera) is not there yet.
 */
public class NoEngineException extends Exception {

	public NoEngineException() {
		super("No engine");
	}
}
