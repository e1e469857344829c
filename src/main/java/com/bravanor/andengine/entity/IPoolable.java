package com.bravanor.andengine.entity;

/**
 * A pooled child: EntityHelper.manageChildEntities detaches it and calls recycle() once
 * isRecycleable() is true.
 */
public interface IPoolable<T> {
	void recycle();

	boolean isRecycleable();
}
