/*
 * setVideoSize stores the stream size. updateTextureViewSizeCenter, called once the view has a
 * size, sets a transform that shrinks the stretched content to the largest centred box with the
 * video's ratio.
 */
package com.solnono.hicreate.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Live video surface (VideoLiveActivity's video_view): shows the video at its own aspect ratio,
 * scaled to fit and centred in the view.
 */
public class TextureVideoView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void updateTextureViewSizeCenter() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // If either size is still zero, the current transform stays as it is.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // For a 1080×1920 view and 640×360 video, scale = min(1.6875, 5.33) = 1.6875, so x scales
        // by 1 and y by 0.316, giving a band 607px high about the centre pivot.
        float scale = Math.min(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
        postInvalidate();
    }
}
