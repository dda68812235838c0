package com.dorvanix.unicornradio.assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.dorvanix.unicornradio.R;

//============= a network image that shows a placeholder until its image loads, then fades the image in
public class FadingImageView extends NetworkImageView {
    private static final int FADE_MILLIS = 300;

    public FadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The placeholder also stands in on a failed load and before any request.
        setDefaultImageResId(R.drawable.placeholder);
        setErrorImageResId(R.drawable.placeholder);
        setImageResource(R.drawable.placeholder);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The alpha is reset on every bitmap set, cached ones included, so each one fades in over
        // 300 ms.
        setAlpha(0f);
        animate().alpha(1f).setDuration(FADE_MILLIS);
    }
}
