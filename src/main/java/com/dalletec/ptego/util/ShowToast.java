/*
 * Shows a long-duration Toast with the given text using the supplied Context.
 */
package com.dalletec.ptego.util;

import android.content.Context;
import android.widget.Toast;

//弹出Toast的静态类
public class ShowToast {
    public static void st(Context context,String contain){
        Toast.makeText(context,contain,Toast.LENGTH_LONG).show();

    }
}
