/*
 * Stores a Context passed to its constructor in a private field.
 */
package com.dortatia.musicdropnplaylite2.widget;

import android.content.Context;

final class ContextHolder {
   
   private Context context;
   
   ContextHolder(Context ctx){
      this.context = ctx;
   }
   
}
