/*
 * Mutable holder for a single int id.
 */
package com.aldaza.baomu.receiver;

class Ids {
	public int id;
}
