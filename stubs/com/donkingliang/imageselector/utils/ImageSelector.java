// Stand-in for ImageSelector (com.donkingliang.imageselector), a small working replacement: the
// builder FeedBackActivity uses. start(activity, requestCode) opens ImageSelectorActivity, which lets
// the user pick images with the system picker and returns their paths to the activity's
// onActivityResult as the string list extra SELECT_RESULT ("select_result").
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    private ImageSelector() {
    }

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean single;
        private int maxSelectCount;
        private ArrayList<String> selected;

        ImageSelectorBuilder() {
        }

        /**
         * No effect: the system picker decides whether it offers the camera.
         */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /**
         * 0 or less means no limit.
         */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        /**
         * Paths already chosen; they lead the returned list.
         */
        public ImageSelectorBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, single);
            intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, maxSelectCount);
            intent.putStringArrayListExtra(ImageSelectorActivity.EXTRA_SELECTED,
                    selected != null ? selected : new ArrayList<String>());
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
