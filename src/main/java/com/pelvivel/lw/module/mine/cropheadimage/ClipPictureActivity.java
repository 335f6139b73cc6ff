/*
 * Lets the user pick a circular region of a local picture and save it as a round PNG.
 * loadSourceBitmap decodes the path from the intent, scaled down to srcPic's measured size and
 * turned upright by its EXIF angle, then lays a ClipView over srcLayout. handleTouch pans and
 * pinch-zooms srcPic by applying a translation or scale to the image matrix saved at the start of
 * each gesture. On save, getClipBitmap snapshots srcPic as drawn, cuts out the square around the
 * ClipView circle and masks it to a circle, then saveBitmap writes it to the crop path and the
 * activity finishes with a result code.
 */
package com.pelvivel.lw.module.mine.cropheadimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipPictureActivity extends BaseBackActivity implements View.OnClickListener {
    Bitmap sourceBitmap;  //  原始位图
    private ImageView backView;
    private Button saveButton;
    ImageView srcPic;
    private FrameLayout srcLayout;
    ClipView clipView;
    /**
     * Transform pushed to srcPic after every touch event; during a gesture it is rebuilt from
     * savedMatrix plus the current drag or scale, so changes never pile up event by event.
     */
    Matrix matrix = new Matrix();
    /**
     * Snapshot of srcPic's image matrix taken when a finger goes down or a pinch starts; every
     * move is applied relative to it.
     */
    private Matrix savedMatrix = new Matrix();
    private String afterCropPath;
    /**
     * Gesture state: 0 is idle, 1 is one-finger drag, 2 is two-finger zoom.
     */
    private int mode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger distance at the start of a pinch, the divisor for the zoom scale; mode 2 only starts
     * when it exceeds 10 px, which keeps the divisor away from zero.
     */
    private float oldDistance = 1.0F;

    private void initView() {
        this.backView = this.findViewById(R.id.back);
        this.saveButton = this.findViewById(R.id.save_picture_btn);
        this.srcPic = this.findViewById(R.id.src_pic);
        this.srcLayout = this.findViewById(R.id.src_layout);
        this.backView.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.srcPic.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalListener(this));
        this.srcPic.setOnTouchListener(new MTouchListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.save_picture_btn:
                this.saveClipPicture();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_clippicture);
        initImmersionBar(false);
        findViewById(R.id.status_bar_view).setBackgroundColor(getResources().getColor(R.color.black));
        StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setStatusBarTransparent(findViewById(R.id.status_bar_view));
        this.initView();
    }

    /**
     * A circle centred on the bitmap with radius half the width minus one is painted, then source
     * is drawn with SRC_IN so only pixels inside the circle keep their colour. For a 200×200
     * source the circle is centred at (100, 100) with radius 99. The paint colour only serves as
     * the mask and never shows in the output.
     */
    public static Bitmap getCircleBitmap(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Clearing to fully transparent leaves the corners outside the circle with zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawCircle((float) (source.getWidth() / 2), (float) (source.getHeight() / 2), (float) (source.getWidth() / 2 - 1), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        Log.i("ClipPictureActivity", "getCircleBitmap()     output=" + output);
        return output;
    }

    /**
     * Must run after srcPic has been laid out, because its width and height are the decode targets
     * and they are zero before layout. A missing or undecodable source file shows a toast and
     * finishes the activity; otherwise the bitmap is kept in sourceBitmap and the ClipView overlay
     * is added.
     */
    final void loadSourceBitmap() {
        Intent intent = this.getIntent();
        String originalPath = intent.getStringExtra("image_path_original");
        //  裁剪的图片要放置的地址
        this.afterCropPath = intent.getStringExtra("image_path_after_crop");
        if (!(new File(originalPath)).exists()) {
            ToastUtils.showSuccessToast("源文件在SD卡上不存在");
            this.finish();
        } else {
            //  获得原图
            this.sourceBitmap = this.decodeSampledBitmap(originalPath, this.srcPic.getWidth(), this.srcPic.getHeight());
            if (this.sourceBitmap == null) {
                ToastUtils.showSuccessToast("不是合法的图片文件，请重新选择图片");
                this.finish();
            } else {
                //  获取图片的旋转角度
                int rotation = ExifHelper.getExifRotation(this, originalPath);
                // For 90 or 270 degrees the rotated bitmap has its width and height swapped. If
                // the rotation runs out of memory, the catch leaves the unrotated bitmap in
                // sourceBitmap.
                if (rotation != 0) {
                    Matrix rotateMatrix = new Matrix();
                    rotateMatrix.setRotate((float) rotation);

                    try {
                        //  旋转位图
                        this.sourceBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), rotateMatrix, true);
                    } catch (OutOfMemoryError error) {
                        ;
                    }
                }

                if (this.sourceBitmap == null) {
                    ToastUtils.showSuccessToast("图片不存在或已被删除");
                    return;
                }

                // addView appends the overlay as the last child of srcLayout, so it is drawn on
                // top and fills the layout.
                this.clipView = new ClipView(this);
                this.clipView.setClipViewListener(new ClipViewListener(this));
                this.matrix.reset();
                this.srcLayout.addView(this.clipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

    }

    /**
     * RESULT_OK is returned only when the cropped picture was written; a failed crop or write
     * returns RESULT_CANCELED.
     */
    private void saveClipPicture() {
        Bitmap clipBitmap;
        boolean saved = false;
        // With no source bitmap nothing is cropped, and saved stays false.
        if (this.sourceBitmap != null) {
            clipBitmap = this.getClipBitmap();
            Log.i("ClipPictureActivity", "saveBitmap()  clipBitmap=" + clipBitmap);
            if (clipBitmap != null) {
                saved = saveBitmap(new File(this.afterCropPath), clipBitmap);
            }
        }

        // The result intent carries no extras; the picture is only available at the path that was
        // passed as image_path_after_crop.
        Intent resultIntent = new Intent();
        this.setResult(saved ? RESULT_OK : RESULT_CANCELED, resultIntent);
        this.finish();
    }

    /**
     * Creates parent folders and the file if needed, then writes a lossless PNG. Only IOExceptions
     * are caught and printed. If opening the stream fails, nothing is written and false is
     * returned.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // An existing file is kept here; the FileOutputStream below truncates it before the
            // PNG is written.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // PNG keeps the transparent corners made by getCircleBitmap, which a format without alpha
        // would lose.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        try {
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and
     * outHeight, and the second decodes at the subsampling chosen from them. RGB_565 uses two
     * bytes per pixel instead of four and has no alpha. Returns null when the file cannot be
     * decoded or memory runs out.
     */
    public Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = this.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            Log.i("ClipPictureActivity", "after decode image File:" + options.outWidth + "|" + options.outHeight);
            return bitmap;
        } catch (Exception e) {
            Log.e("ClipPictureActivity", "decodeSampledBitmapFromFile - Exception" + e);
            return null;
        } catch (OutOfMemoryError e) {
            Log.e("ClipPictureActivity", "decodeSampledBitmapFromFile - OutOfMemoryError" + e);
            return null;
        }
    }

    /**
     * Picks the larger of the floored height and width ratios so that both sides end up close to
     * the request. For a 4000×3000 image and a 1000×800 view, heightRatio is 3 and widthRatio is
     * 4, so 4 is returned. When only one side is too large, the other ratio floors to 0 and the
     * larger one still wins: 1200×700 against 1000×800 gives 1. The decoder rounds the value down
     * to a power of two.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        Log.i("ClipPictureActivity", "calculateInSampSize()  height : " + height + ", height : " + width);
        int sampleSize;
        int heightRatio;
        if (height <= reqHeight && width <= reqWidth) {
            sampleSize = 1;
        } else {
            heightRatio = Double.valueOf(Math.floor((double) ((float) height * 1.0F / (float) reqHeight))).intValue();
            int widthRatio = Double.valueOf(Math.floor((double) ((float) width * 1.0F / (float) reqWidth))).intValue();
            sampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }

        Log.i("ClipPictureActivity", "calculateInSampSize()  inSampleSize : " + sampleSize);
        return sampleSize;
    }

    /**
     * Cuts the square bounding the ClipView circle out of a snapshot of srcPic, so what is saved
     * is the picture as it is currently panned and zoomed. The top-left corner is the circle
     * centre minus the radius: centre (540, 700) and radius 300 give a start of (240, 400). A
     * region outside the snapshot, or a null snapshot, throws inside the try and yields a toast
     * and null.
     */
    private Bitmap getClipBitmap() {
        try {
            int startX = (int) (this.clipView.getCircleCenterPX() - this.clipView.getRadius());
            int startY = (int) (this.clipView.getCircleCenterPY() - this.clipView.getRadius());
            Log.i("ClipPictureActivity", "getBitmap()：startX=" + startX + ",startY=" + startY + ",clipview.getClipWidth()=" + this.clipView.getClipWidth() + ",clipview.getWidth()=" + this.clipView.getWidth() + ",clipview.getCircleCenterPX()=" + this.clipView.getCircleCenterPX() + ",clipview.getRadius()=" + this.clipView.getRadius() + ",clipview.getCircleCenterPY()=" + this.clipView.getCircleCenterPY());
            Bitmap finalBitmap = Bitmap.createBitmap(this.captureView(this.srcPic), startX, startY, this.clipView.getClipWidth(), this.clipView.getClipHeight());
            this.srcPic.destroyDrawingCache();
            Log.i("ClipPictureActivity", "getBitmap()  finalBitmap=" + finalBitmap);
            return getCircleBitmap(finalBitmap);
        } catch (OutOfMemoryError e) {
            ToastUtils.showSuccessToast("保存头像失败");
            Log.e("ClipPictureActivity", e.getMessage());
            return null;
        } catch (Exception e) {
            ToastUtils.showSuccessToast("保存头像失败!");
            Log.e("ClipPictureActivity", e.getMessage());
            return null;
        }
    }

    /**
     * Renders the view as it currently draws, image matrix included, into an ARGB_8888 bitmap of
     * the view's size. Returns null for a null view or when memory runs out. A zero width or
     * height makes createBitmap throw, and that exception is left to the caller.
     */
    public Bitmap captureView(View view) {
        if (view == null) {
            return null;
        } else {
            try {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                return bitmap;
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
    }

    /**
     * Runs the pan and pinch state machine on srcPic and applies the resulting matrix after every
     * event. Returning true keeps the remaining events of the gesture arriving.
     */
    public boolean handleTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        // Masking with ACTION_MASK drops the pointer index bits, so ACTION_POINTER_DOWN/UP are
        // matched for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: // 单指按下，进入拖动
                // Starting from the matrix srcPic is showing makes a new drag continue from the
                // last position instead of jumping.
                this.savedMatrix.set(this.srcPic.getImageMatrix());
                this.startPoint.set(event.getX(), event.getY());
                this.mode = 1;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the last finger leaves mode at 1; the next ACTION_DOWN starts a new
                // gesture anyway.
                break;
            case MotionEvent.ACTION_POINTER_UP: // 非主手指抬起
                // Dropping to idle keeps the remaining finger from dragging against a startPoint
                // recorded before the pinch.
                this.mode = 0;
                break;
            case MotionEvent.ACTION_MOVE: // 移动：拖动或缩放
                if (this.mode == 1) {
                    this.matrix.set(this.savedMatrix);
                    this.matrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                } else if (this.mode == 2) {
                    float newDistance = this.spacing(event);
                    // A 5 px dead band ignores jitter. Past it, the scale is the current spacing
                    // over the starting one, so 300 over 200 zooms by 1.5 about the fingers'
                    // midpoint.
                    if (newDistance > this.oldDistance + 5.0F || newDistance < -5.0F + this.oldDistance) {
                        this.matrix.set(this.savedMatrix);
                        float scale = newDistance / this.oldDistance;
                        this.matrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 第二个手指按下，进入缩放
                this.oldDistance = this.spacing(event);
                // Under 10 px the fingers are not yet treated as a pinch, and the current mode
                // stays.
                if (this.oldDistance > 10.0F) {
                    this.savedMatrix.set(this.srcPic.getImageMatrix());
                    this.setMidPoint(this.midPoint, event);
                    this.mode = 2;
                }
        }

        // The matrix is applied on every action, including ones that changed nothing.
        imageView.setImageMatrix(this.matrix);
        return true;
    }

    /**
     * Measures the distance between pointers 0 and 1 only, so (0, 0) and (300, 400) give 500. It
     * is called only on a second-finger down or during mode 2, which POINTER_UP ends, so two
     * pointers are present.
     */
    private float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) (dx * dx + dy * dy));
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into the given point in place.
     */
    private void setMidPoint(PointF point, MotionEvent event) {
        float sumX = event.getX(0) + event.getX(1);
        float sumY = event.getY(0) + event.getY(1);
        point.set(sumX / 2.0F, sumY / 2.0F);
    }
}
