/*
 * A TextView that hands its drawing to a swappable Animation object. The XML animateType integer
 * picks the animation at construction, and setAnimateType swaps it later. Each new animation is
 * initialised against this view with the attributes and style kept from construction. animateText
 * forwards new text to the current animation, and onDraw asks it to paint. Saved instance state
 * carries only the integer animateType.
 */
package com.ralrobex.view.htextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrobex.view.htextview.animation.Animation;
import com.ralrobex.view.htextview.animation.EvaporateAnimation;
import com.ralrobex.view.htextview.animation.FallAnimation;
import com.ralrobex.view.htextview.animation.LineAnimation;
import com.ralrobex.view.htextview.animation.PixelateAnimation;
import com.ralrobex.view.htextview.animation.RainbowAnimation;
import com.ralrobex.view.htextview.animation.ScaleAnimation;
import com.ralrobex.view.htextview.animation.ScrambleAnimation;
import com.ralrobex.view.htextview.animation.TyperAnimation;
import com.lib.ui.view.widget.res.R;

/**
 * base text view with some animation effects
 */
public class HTextView extends TextView {

    /**
     * Integer from the XML animateType attribute, 0 when absent; this is the value saved and
     * restored with instance state.
     */
    private int animateType;

    /**
     * Default effect, kept when the XML integer has no matching case in init.
     */
    private Animation animation = new ScaleAnimation();

    /**
     * Kept so setAnimateType can initialise a replacement animation with the same XML attributes
     * and style.
     */
    private AttributeSet attributes;

    private int defStyle;

    public HTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        this.attributes = attrs;
        this.defStyle = defStyle;

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HTextView);

        animateType = a.getInt(R.styleable.HTextView_animateType, 0);

        String typefaceAsset = a.getString(R.styleable.HTextView_fontAsset);
        // Font assets are skipped in the layout editor and when the attribute is null or only
        // whitespace.
        if (!isInEditMode() && (typefaceAsset != null) && !typefaceAsset.trim().isEmpty()) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), typefaceAsset);
            setTypeface(typeface);
        }

        // These integer codes do not follow the AnimateType enum order; for example, 4 gives
        // ScrambleAnimation and 6 gives PixelateAnimation.
        switch (animateType) {
            case 0:
                animation = new ScaleAnimation();
                break;
            case 1:
                animation = new EvaporateAnimation();
                break;
            case 2:
                animation = new FallAnimation();
                break;
            case 4:
                animation = new ScrambleAnimation();
                break;
            case 5:
                animation = new LineAnimation();
                break;
            case 6:
                animation = new PixelateAnimation();
                break;
            case 7:
                animation = new TyperAnimation();
                break;
            case 8:
                animation = new RainbowAnimation();
                break;
        }
        // The typed array is recycled before the animation is initialised, so only the raw attrs
        // and style reach the animation.
        a.recycle();
        applyAnimation(attrs, defStyle);
    }

    private void applyAnimation(AttributeSet attrs, int defStyle) {
        // Has to run after every replacement of animation, since this is the only place a new
        // animation receives this view and the attributes.
        animation.init(this, attrs, defStyle);
    }

    /**
     * animate the text
     *
     * @param text a text to display
     */
    public void animateText(CharSequence text) {
        animation.animateText(text);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The base TextView drawing is not called, so what appears is whatever the current
        // animation paints.
        animation.onDraw(canvas);
    }

    public static class SavedState extends BaseSavedState {
        int savedAnimateType;

        public SavedState(Parcel source) {
            super(source);
            // Reads the int from the same position where writeToParcel writes it, right after the
            // parent state.
            savedAnimateType = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedAnimateType);
        }

        /**
         * Rebuilds SavedState from a parcel; the two helper methods only back the required
         * overrides.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState parseSavedState(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newSavedStateArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return parseSavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return newSavedStateArray(size);
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the TextView state and adds the animation type integer.
        SavedState ss = new SavedState(superState);
        ss.savedAnimateType = animateType;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            // State from any other source goes straight to the superclass.
            if (!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(state);
            // Only the integer is restored here; the animation object stays as it is.
            animateType = ss.savedAnimateType;
        } catch (Exception e) {

        }
    }

    public void setAnimateType(AnimateType animateType) {
        // Each enum value builds a new animation and replaces the previous one without touching
        // the animateType integer.
        switch (animateType) {
            case SCALE:
                animation = new ScaleAnimation();
                break;
            case EVAPORATE:
                animation = new EvaporateAnimation();
                break;
            case FALL:
                animation = new FallAnimation();
                break;
            case PIXELATE:
                animation = new PixelateAnimation();
                break;
            case LINE:
                animation = new LineAnimation();
                break;
            case TYPER:
                animation = new TyperAnimation();
                break;
            case RAINBOW:
                animation = new RainbowAnimation();
                break;
        }
        // Reuses the attributes and style stored by init.
        applyAnimation(attributes, defStyle);
    }
}
