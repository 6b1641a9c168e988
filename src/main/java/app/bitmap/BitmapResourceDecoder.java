/*
 * A Glide ResourceDecoder that passes a Bitmap straight through by wrapping it in a Resource,
 * without decoding or resizing it. handles accepts every input, and decode ignores the width,
 * height and options.
 */
package app.bitmap;

import android.graphics.Bitmap;

public final class BitmapResourceDecoder implements com.bumptech.glide.load.ResourceDecoder<Bitmap, Bitmap> {
    @Override
    public com.bumptech.glide.load.engine.Resource<Bitmap> decode(Bitmap bitmap, int width, int height, com.bumptech.glide.load.Options options) {
        return new BitmapResource(bitmap);
    }

    @Override
    public boolean handles(Bitmap bitmap, com.bumptech.glide.load.Options options) {
        return true;
    }

    public static final class BitmapResource implements com.bumptech.glide.load.engine.Resource<Bitmap> {
        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap get() {
            return bitmap;
        }

        @Override
        public int getSize() {
            // The size reported to Glide's memory accounting is the bitmap's byte size as computed
            // by Glide's Util.
            return com.bumptech.glide.util.Util.getBitmapByteSize(bitmap);
        }

    	/**
    	 * Releasing the resource does nothing here, so the bitmap is neither recycled nor returned
    	 * to a pool.
    	 */
    	@Override
        public void recycle() {}

        @Override
    	public Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }
    }
}
