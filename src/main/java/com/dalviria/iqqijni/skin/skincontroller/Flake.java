package com.dalviria.iqqijni.skin.skincontroller;

import android.graphics.Bitmap;

/**
 * One flake of FlakeView: where it is, how fast it falls and spins, and its scaled bitmap.
 */
public class Flake {
	float x;
	float y;
	float speed;
	float rotation;
	float rotationSpeed;
	int width;
	int height;
	Bitmap bitmap;

	/**
	 * Makes a flake at a random x across xRange, just above the top edge, with the image scaled
	 * to between half and all of its size, falling 50 to 200 px and spinning up to 90 degrees a
	 * second either way.
	 */
	static Flake createFlake(float xRange, Bitmap image) {
		Flake flake = new Flake();
		float scale = 0.5f + (float) Math.random() * 0.5f;
		flake.width = Math.max(1, Math.round(image.getWidth() * scale));
		flake.height = Math.max(1, Math.round(image.getHeight() * scale));
		flake.x = (float) Math.random() * Math.max(0, xRange - flake.width);
		flake.y = -flake.height;
		flake.speed = 50 + (float) Math.random() * 150;
		flake.rotation = (float) Math.random() * 360;
		flake.rotationSpeed = (float) Math.random() * 180 - 90;
		flake.bitmap = Bitmap.createScaledBitmap(image, flake.width, flake.height, true);
		return flake;
	}
}
