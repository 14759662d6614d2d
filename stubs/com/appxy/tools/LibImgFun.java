// Stand-in for a native edge/corner finder library: the native code can't be had here, so the
// page corners are found in plain Java from the white-on-black edge image it is given by path.
package com.appxy.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class LibImgFun {
	/** Grey level above which a pixel of the (JPEG, so noisy) edge image counts as edge. */
	static final int EDGE_GREY = 128;
	/** Fewer edge pixels than this means no page was found. */
	static final int MIN_EDGE_PIXELS = 20;

	private LibImgFun() {
	}

	/**
	 * Returns the page corners in the edge image's pixels: top-left x,y, top-right x,y,
	 * bottom-right x,y, bottom-left x,y. All zeros when no page is found or the file can't be read.
	 */
	public static int[] ImgFunInt(String path) {
		if (path == null) {
			return new int[8];
		}
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (RuntimeException e) {
			return new int[8];
		}
		if (bitmap == null) {
			return new int[8];
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		bitmap.recycle();
		return corners(pixels, w, h);
	}

	static int[] corners(int[] pixels, int w, int h) {
		boolean[] edge = new boolean[w * h];
		for (int i = 0; i < edge.length; i++) {
			int p = pixels[i];
			edge[i] = (((p >> 16) & 0xFF) + ((p >> 8) & 0xFF) + (p & 0xFF)) / 3 > EDGE_GREY;
		}
		// Corners are the extremes of x+y (top-left min, bottom-right max) and of x-y (top-right
		// max, bottom-left min). Lone specks (fewer than two edge neighbours) are ignored.
		int count = 0;
		int[] c = new int[8];
		int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE;
		int minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (!edge[y * w + x] || neighbours(edge, w, h, x, y) < 2) {
					continue;
				}
				count++;
				if (x + y < minSum) {
					minSum = x + y;
					c[0] = x;
					c[1] = y;
				}
				if (x - y > maxDiff) {
					maxDiff = x - y;
					c[2] = x;
					c[3] = y;
				}
				if (x + y > maxSum) {
					maxSum = x + y;
					c[4] = x;
					c[5] = y;
				}
				if (x - y < minDiff) {
					minDiff = x - y;
					c[6] = x;
					c[7] = y;
				}
			}
		}
		if (count < MIN_EDGE_PIXELS) {
			return new int[8];
		}
		// Shoelace area of the quadrilateral; a line or a blob is no page.
		long twiceArea = 0;
		for (int i = 0; i < 4; i++) {
			int j = (i + 1) % 4;
			twiceArea += (long) c[2 * i] * c[2 * j + 1] - (long) c[2 * j] * c[2 * i + 1];
		}
		if (Math.abs(twiceArea) / 2 < Math.max(16, (long) w * h / 100)) {
			return new int[8];
		}
		return c;
	}

	private static int neighbours(boolean[] edge, int w, int h, int x, int y) {
		int n = 0;
		for (int dy = -1; dy <= 1; dy++) {
			for (int dx = -1; dx <= 1; dx++) {
				int nx = x + dx;
				int ny = y + dy;
				if ((dx != 0 || dy != 0) && nx >= 0 && ny >= 0 && nx < w && ny < h && edge[ny * w + nx]) {
					n++;
				}
			}
		}
		return n;
	}
}
