/*
 * Draws falling, rotating bitmaps over a transparent background, driven by an endlessly repeating
 * animator. The constructor loads numbered skin drawables and falls back to a default numbered set
 * when none are found. onSizeChanged rebuilds ten flakes for the new size and restarts the
 * animator. Each update tick at least 20 ms apart moves the flakes by their speed times elapsed
 * seconds, wraps those past the bottom back above the top, and invalidates, so onDraw paints each
 * flake rotated about its centre.
 */
package com.dalviria.iqqijni.skin.skincontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class FlakeView extends View{

	/**
	 * Loops iterate over this count rather than mFlakes.size(), so both must change together, as
	 * addFlakes and subtractFlakes keep them.
	 */
	private int mNumFlakes = 0; // 할당된 플레이크 수
    private ArrayList<Flake> mFlakes = new ArrayList<Flake>();

    private Bitmap[] mImages;

    private ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

    private long mStartTime;
    /**
     * Time of the last position update; each tick's elapsed seconds are measured from it.
     */
    private long mPrevTime;

    int frames = 0; // count frames
    float fps = 0;
    private Matrix mMatrix = new Matrix();

    private long mLastUpdateTime = 0;

    public FlakeView(Context context)
    {
        super(context);

        ArrayList<Bitmap> images = new ArrayList<Bitmap>();
        // Loads iqqi_skin_flake_1 to 10 and stops at the first missing name. For example, if 1, 2
        // and 4 exist, only 1 and 2 are used.
        for (int i = 1; i < 11; ++i)
        {
            try
            {
                int resID = getResources().getIdentifier("iqqi_skin_flake_" + String.valueOf(i),
                        "drawable", context.getPackageName());
                if (resID == 0)
                {
                    break;
                }
                images.add(BitmapFactory.decodeResource(getResources(), resID));
            }
            catch (Exception e)
            {
                break;
            }

        }

        // if not used user's flake asset ,
        if (images.size() == 0)
        {
            for (int i = 1; i < 11; ++i)
            {
                try
                {
                    int resID = getResources().getIdentifier(
                            "iqqi_skin_flake_default_" + String.valueOf(i), "drawable",
                            context.getPackageName());
                    if (resID == 0)
                    {
                        break;
                    }
                    images.add(BitmapFactory.decodeResource(getResources(), resID));
                }
                catch (Exception e)
                {
                    break;
                }

            }

        }

        // This can be empty when neither set exists, in which case onSizeChanged adds no flakes.
        mImages = images.toArray(new Bitmap[images.size()]);

        setBackgroundColor(Color.TRANSPARENT);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                long now = System.currentTimeMillis();

                // Updates run at most about every 20 ms. Movement uses the real gap since
                // mPrevTime, so 40 ms at a speed of 200 px/s moves 8 px.
                if (now - mLastUpdateTime >= 20)
                {

                    float secs = (now - mPrevTime) / 1000f;
                    mPrevTime = now;
                    for (int i = 0; i < mNumFlakes; ++i)
                    {
                        Flake flake = mFlakes.get(i);
                        flake.y += (flake.speed * secs);
                        if (flake.y > FlakeView.this.getHeight())
                        {
                            // Setting y to minus the flake's height makes it re-enter from just
                            // above the top edge.
                            flake.y = 0 - flake.height;
                        }
                        flake.rotation = flake.rotation + (flake.rotationSpeed * secs);
                    }

                    mLastUpdateTime = now;

                    FlakeView.this.invalidate();
                }

            }
        });
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The animator's value is never read; the infinite repeat only keeps update callbacks
        // coming, and motion uses wall-clock time.
        mAnimator.setDuration(3000);

    }

    public int getNumFlakes()
    {
        return mNumFlakes;
    }

    private void setNumFlakes(int quantity)
    {
        mNumFlakes = quantity;
    }

    /**
     * Images are used in order first, then at random. With 4 images and 10 flakes, flakes 0 to 3
     * take one image each and 4 to 9 pick randomly. mImages must be non-empty when quantity is
     * above zero. Flakes are spread across the current getWidth.
     */
    void addFlakes(int quantity)
    {
        for (int i = 0; i < quantity; ++i)
        {

            Bitmap b = null;
            if (i >= mImages.length)
            {
                b = mImages[(int) (Math.random() * mImages.length)];
            }
            else
            {
                b = mImages[i];
            }

            mFlakes.add(Flake.createFlake(getWidth(), b));
        }
        setNumFlakes(mNumFlakes + quantity);

    }

    /**
     * Removes from the end of the list; quantity must not exceed the current count.
     */
    void subtractFlakes(int quantity)
    {
        for (int i = 0; i < quantity; ++i)
        {
            int index = mNumFlakes - i - 1;
            mFlakes.remove(index);
        }
        setNumFlakes(mNumFlakes - quantity);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {

        super.onSizeChanged(w, h, oldw, oldh);

        
        // Rebuilding the flakes lays them out across the new width.
        mFlakes.clear();
        mNumFlakes = 0;

        if (mImages != null && mImages.length > 0)
        {
            addFlakes(10);
        }

        // Cancelling first makes start begin a fresh run with the timing base reset below.
        mAnimator.cancel();

        mStartTime = System.currentTimeMillis();
        mPrevTime = mStartTime;
        frames = 0;

        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        for (int i = 0; i < mNumFlakes; ++i)
        {
            Flake flake = mFlakes.get(i);
            // Moving the centre to the origin, rotating, then translating back places the bitmap's
            // top-left at (x, y), rotated about its own centre.
            mMatrix.setTranslate(-flake.width / 2, -flake.height / 2);
            mMatrix.postRotate(flake.rotation);
            mMatrix.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
            canvas.drawBitmap(flake.bitmap, mMatrix, null);
        }

        ++frames;

    }

    public void pause()
    {

        mAnimator.cancel();
    }

    public void resume()
    {
        // Resetting mPrevTime keeps the paused interval from counting as elapsed motion on the
        // next tick.
        mPrevTime = System.currentTimeMillis();
        mAnimator.start();

    }

}
