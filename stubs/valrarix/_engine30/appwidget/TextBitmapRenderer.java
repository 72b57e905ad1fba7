// Stand-in for the engine's app-widget framework (valrarix._engine30.appwidget.TextBitmapRenderer): draws text into a bitmap for an ImageView of a widget.
package valrarix._engine30.appwidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RemoteViews;

public class TextBitmapRenderer {
	private final Bitmap bitmap;
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final StringBuilder text = new StringBuilder();

	/** A width x height bitmap drawn for the widget; transparent unless opaque. */
	public TextBitmapRenderer(AppWidget widget, int width, int height, boolean opaque) {
		bitmap = Bitmap.createBitmap(width, height, opaque ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setTextAlign(Paint.Align align) {
		paint.setTextAlign(align);
	}

	/** Rotates what is drawn next by degrees about (px, py). */
	public void rotate(float degrees, float px, float py) {
		canvas.rotate(degrees, px, py);
	}

	public void drawText(String s, float x, float y) {
		canvas.drawText(s, x, y, paint);
		text.append(s);
	}

	/** Shows the bitmap in the ImageView viewId, with the text drawn as its content description. */
	public void applyTo(RemoteViews views, int viewId) {
		views.setImageViewBitmap(viewId, bitmap);
		views.setContentDescription(viewId, text.toString());
	}
}
