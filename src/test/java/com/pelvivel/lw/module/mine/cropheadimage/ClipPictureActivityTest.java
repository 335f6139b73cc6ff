/*
 * Opens the crop screen with an intent naming the source picture and the output path, and idles
 * the main looper so the picture is loaded and placed before any check. picture copies a PNG from
 * the stub server's media folder into the app's files directory, and event builds multi-pointer
 * touch events from flat x, y pairs. The gesture test compares the image view's matrix before and
 * after each touch; the other two tests cover an output path that cannot be written and a source
 * file that does not exist.
 */
package com.pelvivel.lw.module.mine.cropheadimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.mine.activity.AccountTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The crop screen: the picture covers the circle, a drag moves it, a pinch scales it; a missing
 * source ends the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the host's mode
public class ClipPictureActivityTest {

    /**
     * Writes the crop to clip.png in the cache directory unless a test names another target.
     */
    private static ClipPictureActivity open(String path) {
        return open(path, new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.png").getPath());
    }

    private static ClipPictureActivity open(String path, String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPictureActivity.class)
                .putExtra("image_path_original", path)
                .putExtra("image_path_after_crop", target);
        ClipPictureActivity a = Robolectric.buildActivity(ClipPictureActivity.class, intent).setup().get();
        // Runs the tasks still queued on the main looper, so the picture's drawable and matrix are
        // set when open returns.
        shadowOf(a.getMainLooper()).idle();
        return a;
    }

    private static MotionEvent event(int action, float... xy) {
        // Pairs become pointers with ids 0, 1 and so on: event(ACTION_MOVE, 50, 100, 250, 100)
        // gives pointer 0 at (50, 100) and pointer 1 at (250, 100).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static String picture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.png");
        // Overwrites any copy a previous test left, so every test starts from the same picture.
        Files.copy(Paths.get("stubs/apiserver/media/avatar.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return picture.getPath();
    }

    @Test
    public void pictureCoversTheCircleAndFollowsDragAndPinch() throws Exception {
        ClipPictureActivity a = open(picture());
        assertNotNull(a.srcPic.getDrawable());
        // Maps the bitmap's bounds through the image matrix into view coordinates; the circle's
        // bounding square must fit inside, so the crop never takes in empty space.
        RectF shown = new RectF(0, 0, a.sourceBitmap.getWidth(), a.sourceBitmap.getHeight());
        a.srcPic.getImageMatrix().mapRect(shown);
        ClipView c = a.clipView;
        assertTrue(c.getRadius() > 0);
        assertTrue(shown.contains(new RectF(c.getCircleCenterPX() - c.getRadius(), c.getCircleCenterPY() - c.getRadius(),
                c.getCircleCenterPX() + c.getRadius(), c.getCircleCenterPY() + c.getRadius())));

        float[] before = values(a.srcPic.getImageMatrix());
        a.srcPic.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // Moving from (100, 100) to (130, 80) must shift the translation by +30 in x and -20 in y.
        a.srcPic.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 80));
        float[] dragged = values(a.srcPic.getImageMatrix());
        assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] - 20, dragged[Matrix.MTRANS_Y], 0.01);

        // A second pointer goes down at index 1, 100 px from the first.
        a.srcPic.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        a.srcPic.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        // Spreading the two pointers to 200 px apart, from 50 to 250, must double the scale the
        // drag left.
        assertEquals(dragged[Matrix.MSCALE_X] * 2, values(a.srcPic.getImageMatrix())[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void aCropThatCannotBeWrittenEndsTheScreenWithoutResult() throws Exception {
        // a folder stands where the cropped file should go
        ClipPictureActivity a = open(picture(), RuntimeEnvironment.getApplication().getCacheDir().getPath());
        // The target is a directory, so writing the crop fails; the screen then finishes with
        // RESULT_CANCELED.
        a.findViewById(R.id.save_picture_btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void missingSourceEndsTheScreen() {
        ClipPictureActivity a = open("/nowhere/none.png");
        // A path that does not exist shows a toast and ends the screen at once.
        assertEquals("源文件在SD卡上不存在", AccountTestSupport.toast());
        assertTrue(a.isFinishing());
    }

    /**
     * Returns all nine matrix entries, indexed by the Matrix constants.
     */
    private static float[] values(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }
}
