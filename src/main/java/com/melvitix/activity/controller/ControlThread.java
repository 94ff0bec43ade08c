/*
 * Thread base whose _isRun and _isSleep flags the controllers' worker loops use.
 */
package com.melvitix.activity.controller;

public class ControlThread extends Thread{
	public boolean _isSleep = false;
	public boolean _isRun  = true;

}
