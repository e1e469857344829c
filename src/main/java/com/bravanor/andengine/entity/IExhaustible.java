package com.bravanor.andengine.entity;

/**
 * A child that EntityHelper.manageChildEntities detaches once isExausted() is true.
 */
public interface IExhaustible {
	boolean isExausted();
}
