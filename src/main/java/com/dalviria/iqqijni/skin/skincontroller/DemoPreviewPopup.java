/*
 * Shows a floating key-preview bubble above a keyboard key, with its size, colour, background and
 * animation taken from static settings shared by every instance. Each instance is built for one
 * key position. showPreview then inflates the layout and, for qualifying key codes, calls showKey,
 * which fills the text, sizes and places the popup. Popups shown by every instance are collected
 * in one static list, so a new preview dismisses the others and close can dismiss them all. close
 * waits until a preview has been visible for the minimum period before dismissing it.
 */
package com.dalviria.iqqijni.skin.skincontroller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

public class DemoPreviewPopup
{

    /**
     * Shared by all instances. showKey appends every popup it shows, and only the immediate branch
     * of close clears the list, so a stored index stays meaningful only until then.
     */
    private static ArrayList< PopupWindow > mPreviewList = new ArrayList< PopupWindow >();
    private PopupWindow mPreviewPopup;
    private int         mPreviewX;
    private int         mPreviewY;
    private View        mParentView;
    private int         mResourceId;

    private Context          mContext;
    private Keyboard.Key     mPreviewKey;
    private Display          mDisplay;
    /**
     * Static, so it always points at the text view of whichever instance last inflated its layout
     * in showPreview; showKey and the animation runnable both act on that view.
     */
    private static TextView  mPreviewText;
    private static Typeface  mCustomFont;
    private static int       mPreviewWidth;
    /**
     * Width and height in dp from setPreviewSize. A width of -1 makes showKey size the preview
     * from the measured text instead.
     */
    private static int       mWidthValue;
    private static int       mHeightValue;
    private static int       mPreviewHeight;
    private static int       mTextColor        = 0xFFFF8C00;                                        // default
    /**
     * Exclusive upper bound of random extra pixels added to both the preview width and height;
     * zero or less adds nothing.
     */
    private static int       mRandomSize;
    private static int       mPreviewStayTime  = 500;
    private static int       mAnimDuration     = 600;
    /**
     * Name of a YoYo Techniques constant; null or the literal "null" turns animation off.
     */
    private static String    mAnimTechniques;
    private int              mKeyTextSize;
    /**
     * Wall-clock time of the last showPreview, which close measures against.
     */
    private Long             mShowTime         = 0L;
    /**
     * Position of this instance's popup in mPreviewList, set in showKey.
     */
    private int              mPreviewIndex     = 0;
    private Handler          mAnimHandler      = new Handler();

    private static boolean   mIsPad            = false;
    /**
     * Minimum time in ms a preview stays up before close may dismiss it.
     */
    private static final int PREVIEW_SHOW_PERIOD = 350;

    /**
     * x and y are in the parent view's window coordinates; showKey places the popup's bottom edge
     * at y.
     */
    public DemoPreviewPopup(Context context, View layout, int x, int y, Keyboard.Key key)
    {
        super();
        mContext = context;

        mParentView = layout;
        mResourceId = R.layout.iqqi_kbd_keypreview;
        mPreviewX = x;
        mPreviewY = y;
        mPreviewKey = key;
        mKeyTextSize = 50;

        mPreviewPopup = new PopupWindow( mContext );

        WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        mDisplay = wm.getDefaultDisplay();

        // The dp sizes are scaled by density here, once per construction, so setPreviewSize must
        // run before an instance is built for it to take effect; for example 60 dp at density 2.0
        // gives 120 px.
        mPreviewWidth = (int) ( mWidthValue * Resources.getSystem().getDisplayMetrics().density );
        mPreviewHeight = (int) ( mHeightValue * Resources.getSystem().getDisplayMetrics().density );

        // A height-to-width ratio below 1.5 marks a tablet, for example 1024x768 gives 1.33. The
        // static flag is never set back to false, so it stays true for later instances.
        if( ( (float) mDisplay.getHeight() / (float) mDisplay.getWidth() ) < 1.5f )
        {
            mIsPad = true;
        }

    }

    public void showPreview()
    {
        mShowTime = System.currentTimeMillis();

        if( mResourceId != 0 )
        {

            // A fresh view is inflated on every call; this replaces the popup's content and
            // repoints the shared mPreviewText at the new view.
            final View previewView = View.inflate( mContext, mResourceId, null );
            mPreviewText = previewView.findViewById( R.id.iqqi_kbd_keypreview_content );
            mPreviewPopup.setContentView( previewView );
            // With no window background, only the text view's own background set in showKey is
            // visible.
            mPreviewPopup.setBackgroundDrawable( null );

        }

        // Not touchable, so touches go to the keyboard underneath.
        mPreviewPopup.setTouchable( false );

        // key code 가 newline(10) 하고 spacebar(32) 빼고 모두다 popup key preview 를 생성한다.
        if( ( mPreviewKey != null && mPreviewKey.codes[0] >= 0 && mPreviewKey.codes[0] != 10 && mPreviewKey.codes[0] != 32 )
                || ( mPreviewKey != null && mPreviewKey.codes[0] >= -2007 && mPreviewKey.codes[0] <= -2000 ) // 수평모드 키값들 발생시 모두다 preview popup 표시
                || ( mPreviewKey != null && mPreviewKey.codes[0] == -120 ) )
        {

            showKey();
        }

    }

    /**
     * showKey() : 키값 처리 위한 정보(키영역 등)를 preview 에 나타내준다.
     */
    private void showKey()
    {
        final PopupWindow previewPopup = mPreviewPopup;
        // Each call appends again, so calling showPreview twice on one instance leaves its popup
        // in the list twice; mPreviewIndex then refers to the last copy.
        mPreviewList.add( previewPopup );
        mPreviewIndex = mPreviewList.size() - 1;
        if( mPreviewKey != null )
        {
            mPreviewText.setBackgroundDrawable( getPreviewBackground() );
            mPreviewText.setTextColor( mTextColor ); // default orange

            // Display precedence is mapped custom-font text, then the icon, then the label, then a
            // placeholder. Only the mapped text uses the typeface from setPreviewTypeface.
            String keyText = DemoKeyCodeMapping.getCustomFont( mPreviewKey.codes[0], "En" );
            if( keyText != null )
            {
                mPreviewText.setTypeface( mCustomFont );
                mPreviewText.setText( keyText );
                mPreviewText.setTextSize( TypedValue.COMPLEX_UNIT_PX, mKeyTextSize );
            }
            else if( mPreviewKey.icon != null )
            {
                // iconPreview is preferred over icon; the drawable is drawn below the text.
                final Drawable drawable = ( mPreviewKey.iconPreview != null ) ? mPreviewKey.iconPreview : mPreviewKey.icon;
                mPreviewText.setCompoundDrawables( null, null, null, drawable );
                mPreviewText.setText( null );
            }
            else if( mPreviewKey.label != null && !mPreviewKey.label.equals( "" ) )
            { // if input label isn't empty, isn't null too..
                mPreviewText.setCompoundDrawables( null, null, null, null );
                String keyLabel = mPreviewKey.label.toString();
                mPreviewText.setText( keyLabel );
                mPreviewText.setTextSize( TypedValue.COMPLEX_UNIT_PX, mKeyTextSize );
                mPreviewText.setTypeface( Typeface.DEFAULT );

            }
            else
            { // Label even icon is null..nothing can be displayed,
              // displays alternative message..
                mPreviewText.setText( "Label && Icon NULL" );
                mPreviewText.setTextSize( TypedValue.COMPLEX_UNIT_PX, mKeyTextSize );
                mPreviewText.setTypeface( Typeface.DEFAULT );
            }
            // UNSPECIFIED on both axes yields the content's natural size, which the width -1 case
            // below relies on.
            mPreviewText.measure( View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ), View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ) );

            int previewWidth = mPreviewWidth;
            // For example, with a key width of 100, text measuring 80 gives a width of 105, while
            // text measuring 130 keeps 130.
            if( mWidthValue == -1 )
            {
                previewWidth = mPreviewText.getMeasuredWidth();
                if( previewWidth < mPreviewKey.width )
                {
                    previewWidth = (int) ( mPreviewKey.width * 1.05 );
                }
            }

            int previewHeight = mPreviewHeight;
            if( mRandomSize > 0 )
            {
                // Math.random is in [0,1), so addRange runs from 0 to mRandomSize-1, and the same
                // amount is added to both sides.
                int addRange = (int) ( Math.random() * mRandomSize );
                previewWidth += addRange;
                previewHeight += addRange;

            }

            ViewGroup.LayoutParams lp = mPreviewText.getLayoutParams();
            if( lp != null )
            {
                if( mAnimTechniques != null && !mAnimTechniques.equals( "null" ) )
                {
                    // With animation, the text view is a square whose sides are both 85% of the
                    // preview width, while the popup window keeps previewWidth x previewHeight;
                    // for example, 120 gives 102x102.
                    lp.width = (int) ( previewWidth * 0.85f );
                    lp.height = (int) ( previewWidth * 0.85f );
                }
                else
                {
                    lp.width = previewWidth;
                    lp.height = previewHeight;
                }
            }

            int popupPreviewX = mPreviewX;
            int popupPreviewY = mPreviewY - previewHeight;
            // This centres the popup over the key. For a key of 100 and a preview of 120, the
            // popup shifts left by 10. For a preview of 104, neither test holds and it stays
            // left-aligned. For a preview of 90, it shifts right by 5.
            if( mPreviewKey.width < previewWidth * 0.95 )
            {
                popupPreviewX = mPreviewX - ( previewWidth - mPreviewKey.width ) / 2;
            }
            else if( previewWidth < mPreviewKey.width )
            {
                popupPreviewX = mPreviewX + ( mPreviewKey.width - previewWidth ) / 2;
            }

            // The label's width is checked against the preview width and the text shrinks by a
            // factor of 0.75 at most twice; for example, 50 px becomes 37.5 and then 28.125 px.
            if( mPreviewKey.label != null )
            {
                Paint tmpPaint = mPreviewText.getPaint();
                float textSize = mPreviewText.getTextSize();
                float textWidth = tmpPaint.measureText( mPreviewKey.label.toString() );

                if( textWidth > previewWidth )
                {
                    textSize = textSize * 0.75f;
                    mPreviewText.setTextSize( TypedValue.COMPLEX_UNIT_PX, textSize );

                    tmpPaint = mPreviewText.getPaint();
                    textWidth = tmpPaint.measureText( mPreviewKey.label.toString() );
                    if( textWidth > previewWidth )
                    {
                        textSize = textSize * 0.75f;
                        mPreviewText.setTextSize( TypedValue.COMPLEX_UNIT_PX, textSize );

                    }
                }
            }

            // A horizontal offset of 7.5% of the screen width, or 20% on a tablet, is added to x
            // both when updating and when first showing; a 1080 px wide screen gives 81 px.
            float animXPos = mContext.getResources().getDisplayMetrics().widthPixels * 0.075f;
            if( mIsPad )
            {
                animXPos = mContext.getResources().getDisplayMetrics().widthPixels * 0.20f;
            }
            // A popup that is already visible is moved and resized in place; otherwise it is shown
            // only when a parent view exists.
            if( previewPopup.isShowing() )
            {
                previewPopup.update( (int) ( popupPreviewX + animXPos ), popupPreviewY, previewWidth, previewHeight );
            }
            else
            {
                previewPopup.setWidth( previewWidth );
                previewPopup.setHeight( previewHeight );

                if( mParentView != null )
                {
                    previewPopup.showAtLocation( mParentView, Gravity.NO_GRAVITY, (int) ( popupPreviewX + animXPos ), popupPreviewY );
                }
            }

            mPreviewText.setVisibility( View.VISIBLE );
        }

        // Others are dismissed only after this popup is placed; they stay in the list.
        closeOtherPreview();

        if( mAnimTechniques != null && !mAnimTechniques.equals( "null" ) )
        {
            // Removing the callback before posting keeps a repeated showKey from starting a second
            // animation loop.
            mAnimHandler.removeCallbacks( mAnimRunnable );
            mAnimHandler.post( mAnimRunnable );
        }

    }

    /**
     * Plays the animation on the shared text view, then reschedules itself every duration plus 300
     * ms while this popup shows, for example every 900 ms for 600. Enum.valueOf throws
     * IllegalArgumentException for a name that is not a Techniques constant.
     */
    private Runnable mAnimRunnable = new Runnable()
                               {
                                   @Override
                                   public void run()
                                   {
                                       YoYo.with( Techniques.valueOf( mAnimTechniques ) ).duration( mAnimDuration ).playOn( mPreviewText );

                                       if( isShow() == true )
                                       {
                                           mAnimHandler.postDelayed( mAnimRunnable, mAnimDuration + 300 );
                                       }
                                   }
                               };

    /**
     * isShow() : 프리뷰가 활성화 되어있는지 여부체크.
     */
    public boolean isShow()
    {
        // Returns false after closePreview has nulled the popup, as well as after it is dismissed.
        boolean value = false;
        if( mPreviewPopup != null )
        {
            value = mPreviewPopup.isShowing();
        }
        return value;
    }

    /**
     * After this, isShow returns false and the running animation loop stops rescheduling.
     */
    private void closePreview()
    { // 프리뷰 닫기.

        if( mPreviewPopup != null )
        {
            mPreviewPopup.dismiss();
        }
        mPreviewPopup = null;
    }

    public void closeOtherPreview()
    {
        for( int i = 0; i < mPreviewList.size(); i++ )
        {
            // This instance's own entry is skipped both by index and by identity. Dismissed popups
            // are not removed from the list.
            if( i != mPreviewIndex && mPreviewList.get( i ) != mPreviewPopup && mPreviewList.get( i ) != null )
            {
                mPreviewList.get( i ).dismiss();
            }
        }
    }

    public void close()
    {

        final Long time = System.currentTimeMillis() - mShowTime;
        // For example, a preview shown 100 ms ago is dismissed after a further 250 ms. Past 350
        // ms, every popup from every instance is dismissed and the list is cleared.
        if( time >= PREVIEW_SHOW_PERIOD )
        {
            for( int index = 0; index < mPreviewList.size(); index++ )
            {
                final PopupWindow previewPopup = mPreviewList.get( index );
                if( previewPopup != null )
                {
                    previewPopup.dismiss();

                }
            }
            mPreviewList.clear();
        }
        else
        {
            // Only this instance's popup is dismissed here, and the list is left intact. new
            // Handler() binds to the calling thread's Looper, so close must run on a Looper
            // thread.
            new Handler().postDelayed( new Runnable()
            {
                public void run()
                {
                    // A full close may have emptied the list in the meantime, and another
                    // instance's popup may have taken this slot since.
                    if( mPreviewIndex < mPreviewList.size() && mPreviewList.get( mPreviewIndex ) == mPreviewPopup )
                    {
                        final PopupWindow previewPopup = mPreviewList.get( mPreviewIndex );
                        if( previewPopup != null )
                        {
                            previewPopup.dismiss();
                        }
                    }
                }
            }, PREVIEW_SHOW_PERIOD - time );
        }

    }

    public static void setPreviewTypeface( Typeface typeFace )
    {
        mCustomFont = typeFace;
    }

    /**
     * Read only by the constructor, so this applies to instances created afterwards.
     */
    public static void setPreviewSize( int width, int height )
    {
        mWidthValue = width;
        mHeightValue = height;

    }

    public static void setTextColor( int color )
    {
        mTextColor = color;

    }

    /**
     * The list must be non-null and non-empty before showKey runs for a non-null key, since
     * getPreviewBackground indexes it. anim takes a Techniques name, null or "null"; duration is
     * in ms; randomSize is the maximum extra size in pixels.
     */
    public static void setPreviewBackground( ArrayList< Drawable > resource, String anim, int duration, int randomSize )
    {
        mPreviewBackground = resource;
        mAnimTechniques = anim;
        mAnimDuration = duration;
        mRandomSize = randomSize;

    }

    private static ArrayList< Drawable > mPreviewBackground;

    private Drawable getPreviewBackground()
    {
        // Picks a uniform random index from 0 to size-1; with three drawables that is 0, 1 or 2.
        return mPreviewBackground.get( (int) ( Math.random() * mPreviewBackground.size() ) );
    }

}
