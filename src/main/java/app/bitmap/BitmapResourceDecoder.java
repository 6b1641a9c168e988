package app.bitmap;

import android.graphics.Bitmap;

public final class BitmapResourceDecoder implements j1.i_2<Bitmap, Bitmap> {
    @Override
    public m1.u_2<Bitmap> a(Bitmap bitmap, int width, int height, j1.g_2 options) {
        return new BitmapResource(bitmap);
    }

    @Override
    public boolean b(Bitmap bitmap, j1.g_2 options) {
        return true;
    }

    public static final class BitmapResource implements m1.u_2<Bitmap> {
        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap get() {
            return bitmap;
        }

        @Override
        public int b() {
            return g2.k_2.g(bitmap);
        }

    	@Override
        public void d() {}

        @Override
    	public Class<Bitmap> c() {
            return Bitmap.class;
        }
    }
}
