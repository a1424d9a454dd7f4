/*
 * An HttpEntityWrapper subclass whose getContent opens the wrapped stream through GZIPInputStream.
 * That constructor reads the gzip header at once and can raise an IOException.
 */
package com.dropbox.client2.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps an entity so that its content is read through gzip decompression.
 */
final class a_2 extends HttpEntityWrapper {

   public a_2(HttpEntity entity){
      super(entity);
   }
   
   @Override
   public final InputStream getContent() {
      try {
         final InputStream wrappedInstance = this.wrappedEntity.getContent();
         return new GZIPInputStream(wrappedInstance);
      } catch (final IOException e) {
         throw sneakyThrow(e);
      }
   }
   
   public final long getContentLength() {
      // The decompressed size is not known in advance, so -1 signals an unknown length.
      return -1;
   }
   
   /**
    * Rethrows the checked IOException as unchecked, because getContent here declares no checked
    * exceptions.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
      throw (T)t;
   }
   
}
