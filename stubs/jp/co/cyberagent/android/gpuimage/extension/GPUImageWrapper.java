// Stand-in for GPUImage's GPU filters (RGB closing, sharpen, Canny edge detection): the GPU
// library can't be had here, so the same filters are done on the CPU on the bitmap's pixels.
// Results are new ARGB_8888 bitmaps; the input bitmap is left alone (the caller recycles it).
package jp.co.cyberagent.android.gpuimage.extension;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImageWrapper {
	/**
	 * Sobel gradient magnitude (on 0..255 grey) above which a pixel counts as edge. The Sobel sum
	 * is 8 times the grey slope per pixel, so 200 means a slope of about 25 grey levels per pixel:
	 * a page outline (e.g. 220 against 40, even after the blur) gives 500 and more, while
	 * gentle shading stays far below.
	 */
	static final float EDGE_THRESHOLD = 200f;

	private GPUImageWrapper() {
	}

	/** Closing per RGB channel: dilation (max) then erosion (min) over a (2r+1) square. */
	public static Bitmap processRGBClosing(Context context, int radius, Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return toBitmap(closing(pixels, w, h, radius), w, h);
	}

	/** 3x3 sharpen: centre 1+4*amount, the four neighbours -amount. */
	public static Bitmap processSharpen(Context context, float amount, Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return toBitmap(sharpen(pixels, w, h, amount), w, h);
	}

	/** White edge pixels on black: grey, 3x3 Gaussian blur, Sobel magnitude, threshold. */
	public static Bitmap processCannyEdgeDetection(Context context, Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return toBitmap(edges(pixels, w, h), w, h);
	}

	private static Bitmap toBitmap(int[] pixels, int w, int h) {
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	static int[] closing(int[] pixels, int w, int h, int r) {
		int[] out = new int[w * h];
		for (int shift = 0; shift <= 16; shift += 8) {
			int[] c = new int[w * h];
			for (int i = 0; i < c.length; i++) {
				c[i] = (pixels[i] >> shift) & 0xFF;
			}
			c = extreme(extreme(c, w, h, r, true), w, h, r, false);
			for (int i = 0; i < c.length; i++) {
				out[i] |= c[i] << shift;
			}
		}
		for (int i = 0; i < out.length; i++) {
			out[i] |= 0xFF000000;
		}
		return out;
	}

	/** Max (or min) over a (2r+1) square, as a row pass then a column pass, borders clamped. */
	private static int[] extreme(int[] c, int w, int h, int r, boolean max) {
		int[] rows = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int v = c[y * w + x];
				for (int k = Math.max(0, x - r); k <= Math.min(w - 1, x + r); k++) {
					int u = c[y * w + k];
					v = max ? Math.max(v, u) : Math.min(v, u);
				}
				rows[y * w + x] = v;
			}
		}
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int v = rows[y * w + x];
				for (int k = Math.max(0, y - r); k <= Math.min(h - 1, y + r); k++) {
					int u = rows[k * w + x];
					v = max ? Math.max(v, u) : Math.min(v, u);
				}
				out[y * w + x] = v;
			}
		}
		return out;
	}

	static int[] sharpen(int[] pixels, int w, int h, float amount) {
		int[] out = new int[w * h];
		float centre = 1 + 4 * amount;
		for (int y = 0; y < h; y++) {
			int up = Math.max(0, y - 1) * w;
			int down = Math.min(h - 1, y + 1) * w;
			for (int x = 0; x < w; x++) {
				int left = Math.max(0, x - 1);
				int right = Math.min(w - 1, x + 1);
				int p = 0xFF000000;
				for (int shift = 0; shift <= 16; shift += 8) {
					float v = centre * ((pixels[y * w + x] >> shift) & 0xFF)
							- amount * (((pixels[up + x] >> shift) & 0xFF)
							+ ((pixels[down + x] >> shift) & 0xFF)
							+ ((pixels[y * w + left] >> shift) & 0xFF)
							+ ((pixels[y * w + right] >> shift) & 0xFF));
					p |= Math.max(0, Math.min(255, Math.round(v))) << shift;
				}
				out[y * w + x] = p;
			}
		}
		return out;
	}

	static int[] edges(int[] pixels, int w, int h) {
		float[] grey = new float[w * h];
		for (int i = 0; i < grey.length; i++) {
			int p = pixels[i];
			grey[i] = 0.299f * ((p >> 16) & 0xFF) + 0.587f * ((p >> 8) & 0xFF) + 0.114f * (p & 0xFF);
		}
		// The 3x3 Gaussian blur (1 2 1 / 2 4 2 / 1 2 1) tames the noise the sharpen step amplifies.
		float[] blurred = convolve(grey, w, h, new float[] {1, 2, 1, 2, 4, 2, 1, 2, 1}, 1 / 16f);
		float[] gx = convolve(blurred, w, h, new float[] {-1, 0, 1, -2, 0, 2, -1, 0, 1}, 1);
		float[] gy = convolve(blurred, w, h, new float[] {-1, -2, -1, 0, 0, 0, 1, 2, 1}, 1);
		int[] out = new int[w * h];
		float limit = EDGE_THRESHOLD * EDGE_THRESHOLD;
		for (int i = 0; i < out.length; i++) {
			out[i] = gx[i] * gx[i] + gy[i] * gy[i] > limit ? 0xFFFFFFFF : 0xFF000000;
		}
		return out;
	}

	/** 3x3 convolution (kernel row by row), pixels outside the picture clamped to the border. */
	private static float[] convolve(float[] src, int w, int h, float[] kernel, float scale) {
		float[] out = new float[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float sum = 0;
				for (int dy = -1; dy <= 1; dy++) {
					int row = Math.max(0, Math.min(h - 1, y + dy)) * w;
					for (int dx = -1; dx <= 1; dx++) {
						int col = Math.max(0, Math.min(w - 1, x + dx));
						sum += kernel[(dy + 1) * 3 + dx + 1] * src[row + col];
					}
				}
				out[y * w + x] = sum * scale;
			}
		}
		return out;
	}
}
