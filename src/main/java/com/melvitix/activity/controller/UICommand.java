/*
 * Pairs a Handler with an integer id; the one-argument constructor leaves the id at -1.
 */
package com.melvitix.activity.controller;

import android.os.Handler;

public class UICommand
{
	public Handler _handler = null;
    public int _id = -1;	
    
    public UICommand(Handler handler)
    {
        _handler = handler;
    }
    
    public UICommand(Handler handler, int id)
    {
        _handler = handler;
        _id = id;
    }
}
