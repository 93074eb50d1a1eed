/*
 * Parses an ACV tone-curve stream into a ToneCurveValue through one shared, lazily created
 * instance. The stream holds 16-bit big-endian numbers: a version, a curve count, then for each
 * curve a point count and that many (y, x) pairs. The first four curves become the composite, red,
 * green and blue curves.
 */
package com.skt.massivear.util.photofilter;

import com.zomato.photofilters.geometry.Point;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoFilterHelper {

    private static PhotoFilterHelper instance;

    private PhotoFilterHelper(){
    }

    public static PhotoFilterHelper getInstance(){
        if(instance == null)
            instance = new PhotoFilterHelper();
        return instance;
    }

    private short readShort(InputStream in) throws IOException {
        // High byte first; for example, bytes 0x01 and 0x02 give 258.
        return (short) (in.read() << 8 | in.read());
    }

    public ToneCurveValue readAcvFile(InputStream in) {
        ToneCurveValue curveValue = new ToneCurveValue();
        try {
            // Read only to move past the header; its value is not checked.
            short version = readShort(in);
            short totalCurves = readShort(in);
            //Initialize list of curves
            List<Point[]> curves = new ArrayList<>(totalCurves);
            Point[] points;
            short y;
            short x;
            for (short i = 0; i < totalCurves; i++) {
                short pointCount = readShort(in);
                points = new Point[pointCount];
                for (short j = 0; j < pointCount; j++) {
                    y = readShort(in);
                    // Each pair is stored as y then x in the file, and is swapped into Point(x,
                    // y).
                    x = readShort(in);
                    points[j] = new Point(x, y);
                }
                curves.add(points);
            }
            in.close();

            // The stream must hold at least four curves; any extra curves are read and then
            // ignored.
            curveValue.rgb = curves.get(0);
            curveValue.red = curves.get(1);
            curveValue.green = curves.get(2);
            curveValue.blue = curves.get(3);

        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();
        }
        return curveValue;
    }
}
