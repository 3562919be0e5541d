// Stand-in for the Luban image-compression library: compresses one picture into the cache dir.
package b.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

/**
 * 图片压缩：compress(context, file).putGear(3).launch(listener)。
 * 后台线程解码、按档次缩小（最长边：1 档 960，其余 1280）、JPEG 质量 60 写入 cacheDir。
 */
public class a_2 {

    private static final int QUALITY = 60;

    private final Context context;
    private final File file;
    private int gear = 3;

    private a_2(Context context, File file) {
        this.context = context.getApplicationContext();
        this.file = file;
    }

    public static a_2 compress(Context context, File file) {
        return new a_2(context, file);
    }

    /** 压缩档次 */
    public a_2 putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public void launch(final e listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compressFile();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(Collections.singletonList(out));
                        }
                    });
                } catch (final Exception ex) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(ex);
                        }
                    });
                }
            }
        }).start();
    }

    private File compressFile() throws IOException {
        // Fixed limits in this stub: the longest side is capped at 960 for gear 1 and 1280 for any
        // other gear, and the JPEG is written at quality 60. Luban's gears instead work out the
        // scale and a target file size from the picture's dimensions and aspect ratio.
        int maxSide = gear == 1 ? 960 : 1280;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) {
            throw new IOException("不是图片: " + file);
        }
        // 先按 2 的幂次采样，再精确缩放到 maxSide 以内
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (longest / (opts.inSampleSize * 2) >= maxSide) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) {
            throw new IOException("不是图片: " + file);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (Math.max(w, h) > maxSide) {
            float scale = (float) maxSide / Math.max(w, h);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        }
        return out;
    }
}
