/*
 * Two-question contract reporting whether a view may currently be pulled down or pulled up.
 */
package com.beltatix.care.babycare.view;

public interface Pullable {
	boolean canPullDown();
	boolean canPullUp();
}
