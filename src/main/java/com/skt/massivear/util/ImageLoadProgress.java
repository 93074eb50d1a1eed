/*
 * Makes a spinning circular progress drawable in the app's floating_common colour for image
 * loading. The constructor only creates the drawable; init sets a 5 px stroke and a 30 px centre
 * radius, starts the animation and returns the same drawable each call.
 */
package com.skt.massivear.util;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.skt.massivear.R;

public class ImageLoadProgress{

    CircularProgressDrawable progressDrawable;
    Context context;


    public ImageLoadProgress(Context c){
        context = c;
        progressDrawable = new CircularProgressDrawable(c);

    }

    public CircularProgressDrawable init()
    {
        progressDrawable.setStrokeWidth(5f);
        progressDrawable.setCenterRadius(30f);
        progressDrawable.setColorSchemeColors(ContextCompat.getColor(context, R.color.floating_common));
        progressDrawable.start();
        return progressDrawable;
    }
}
