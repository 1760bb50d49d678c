/*
 * Loads images into views through Glide in a few fixed looks: plain, centre-cropped with rounded
 * corners, circular with an optional border, and a cheap blur. The two private
 * BitmapTransformation classes do the border and blur work inside Glide's pipeline. Each writes
 * its own disk cache key, so their results are cached apart from other looks. Radii and border
 * widths are given in dp and turned into pixels by the dp helper. loadBitmap hands the decoded
 * Bitmap to a listener instead of a view.
 */
package com.renledex.quting.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renledex.quting.util.BitmapUtil;

import java.security.MessageDigest;

/**
 * Glide 图片加载：原图、圆角、圆形（可带边框）、高斯模糊背景、加载为 Bitmap。
 */
public class GlideUtils {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadRectangle(Context context, String url, ImageView imageView) {
        // Transforms run in order, so the image is cropped to fill the view before its corners are
        // rounded with a 4 dp radius; loadRectangleBig uses 10 dp.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(dp(context, 4))).into(imageView);
    }

    public static void loadRectangleBig(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(dp(context, 10))).into(imageView);
    }

    public static void loadRound(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    /**
     * 圆形头像，带 borderWidth(dp) 宽、borderColor 颜色的边框
     */
    public static void loadRound(Context context, String url, ImageView imageView, int borderWidth, int borderColor) {
        Glide.with(context).load(url).transform(new CircleBorder(dp(context, borderWidth), borderColor)).into(imageView);
    }

    public static void loadGaosi(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new Blur()).into(imageView);
    }

    /**
     * 模糊背景，不使用缓存（同一地址的图片会被替换）
     */
    public static void loadGaosiNoCatch(Context context, String url, ImageView imageView) {
        // Skipping both memory and disk caches makes every call download again, so a changed image
        // at the same address shows up.
        Glide.with(context).load(url).transform(new Blur()).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public static void loadBitmap(Context context, String url, final BitmapUtil.GlideLoadListener listener) {
        // The listener must not be null. It gets loadOK with the bitmap on success, or loadError
        // with a fixed message on failure.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.loadOK(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.loadError("图片加载失败");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 is 15.0 + 0.5 = 15.5, cut to 15; 4 dp
        // at density 2.625 is 10.5 + 0.5 = 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class CircleBorder extends BitmapTransformation {
        private final int width;
        private final int color;

        CircleBorder(int width, int color) {
            this.width = width;
            this.color = color;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Crops to a circle first, then draws the ring onto that same bitmap.
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            float r = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
            // A stroke is centred on its path, so the radius shrinks by half the width to keep the
            // ring inside the image. A 100x100 image with a 6 px border gets radius 47, and the
            // ring covers 44 to 50.
            new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, r - width / 2f, paint);
            return circle;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Width and colour are part of the key, so images with different borders never share
            // cache entries.
            messageDigest.update(("CircleBorder" + width + "_" + color).getBytes());
        }
    }

    /**
     * 先缩小再放大的模糊
     */
    private static class Blur extends BitmapTransformation {
        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Shrinking to a sixteenth and scaling back up with filtering smears detail: 320x160
            // becomes 20x10, then 320x160 again. Math.max keeps images under 16 px from getting a
            // zero size, which createScaledBitmap rejects.
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / 16),
                    Math.max(1, toTransform.getHeight() / 16), true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Blur has no parameters, so one fixed key is enough.
            messageDigest.update("GlideUtilsBlur".getBytes());
        }
    }
}
