/*
 * Short-toast helpers: one shows the given text, the other a fixed no-internet-connection message.
 */
package com.aldaza.baomu.Dialog;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
       public static void Toast(Context context ,String text){
        	Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        		
        }
       public static void Toast(Context context ){
       	Toast.makeText(context, "没有互联网连接", Toast.LENGTH_SHORT).show();
       		
       }
}
