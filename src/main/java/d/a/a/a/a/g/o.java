/*
 * Describes the app icon as a string paired with the icon's resource id and its pixel size. The
 * static factory gets the resource id, logs it, decodes only the image bounds to measure it, and
 * returns a new record. It returns null when the string is null or when any step throws.
 */
package d.a.a.a.a.g;

import android.content.Context;
import android.graphics.BitmapFactory;

public class o {
    public final String a;
    public final int b;
    public final int c;
    public final int d_3;

    public o(String a, int b, int c, int d_3) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d_3 = d_3;
    }

    public static o a(Context context, String s) {
        if (s != null) {
            try {
                int iconResourceId = d.a.a.a.a.b.o.d(context);

                d.a.a.a.i.d().a("Fabric", "App icon resource ID is " + iconResourceId, null);

                // Only the bounds are decoded, to read the icon size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Setting inJustDecodeBounds makes decodeResource fill outWidth and outHeight
                // without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), iconResourceId, options);
                // The width goes into c and the height into d_3, in that order.
                return new o(s, iconResourceId, options.outWidth, options.outHeight);
            } catch (Exception e) {
                d.a.a.a.i.d().b("Fabric", "Failed to load icon", e);
            }
        }

        return null;
    }
}
