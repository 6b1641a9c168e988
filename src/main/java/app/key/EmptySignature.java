/*
 * A Glide cache key that writes no bytes into the disk cache digest, handed out as one shared
 * static instance.
 */
package app.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
  public static final EmptySignature EMPTY_KEY = new EmptySignature();

  public static EmptySignature getInstance() {
    return EMPTY_KEY;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {

  }

  @Override
  public String toString() {
    return "EmptySignature";
  }

}
