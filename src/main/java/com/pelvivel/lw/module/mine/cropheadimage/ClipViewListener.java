package com.pelvivel.lw.module.mine.cropheadimage;

/**
 * Once the crop circle is known, shows the picture scaled to cover the circle and centred on it.
 */
class ClipViewListener implements ClipView.ClipViewCallback {

    private final ClipPictureActivity activity;

    ClipViewListener(ClipPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClipReady() {
        ClipView clip = activity.clipView;
        int w = activity.sourceBitmap.getWidth();
        int h = activity.sourceBitmap.getHeight();
        // The larger ratio makes the picture cover the whole circle. A 1000x500 picture with an
        // 864 clip scales by max(0.864, 1.728) = 1.728, giving 1728x864.
        float scale = Math.max(clip.getClipWidth() / (float) w, clip.getClipHeight() / (float) h);
        activity.matrix.setScale(scale, scale);
        // postTranslate applies after the scale, in screen pixels. It moves the scaled picture's
        // centre onto the circle's centre.
        activity.matrix.postTranslate(clip.getCircleCenterPX() - w * scale / 2, clip.getCircleCenterPY() - h * scale / 2);
        activity.srcPic.setImageBitmap(activity.sourceBitmap);
        activity.srcPic.setImageMatrix(activity.matrix);
    }
}
