/*
 * A square image button flips between playing and paused states and shows the matching play or
 * pause drawable. Its state changes through clicks, toggle or setIsPlaying, and all of them go
 * through setIsPlaying(boolean). That method stores the new state, notifies the change listener,
 * then swaps the image either at once or after a rotation animation. The end listener is called
 * after the image is swapped. The size, padding, images and animation flags come from defaults,
 * then from XML attributes, and can later be set in code.
 */
package com.melbedex.shalomtidigs.custom_views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.utils.Utils;

public class PlayPauseButton extends AppCompatImageView {

    // Constants

    private static final int DEFAULT_BUTTON_SIZE = 48;
    private static final int DEFAULT_PADDING = 12;
    /**
     * The initial state is not playing, so a new button shows the play image unless code changes
     * it.
     */
    private static final boolean IS_PLAYING = false;
    private static final boolean DEFAULT_ANIMATE_PAUSE = true;
    private static final boolean DEFAULT_ANIMATE_PLAY = true;
    private static final int PAUSE_BUTTON_IMAGE = R.drawable.ic_orange_pause_btn;
    private static final int PLAY_BUTTON_IMAGE = R.drawable.ic_orange_play_btn;
    private static final int DEFAULT_ROTATION_DURATION = 360;
    private static final int DEFAULT_ROTATION_ANGLE = 180;
    /**
     * One interpolator instance is shared by every button and every rotation.
     */
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    // Interfaces

    public interface OnChangeListener {
        /**
         * Called synchronously from setIsPlaying before the image is updated, so the image may
         * still show the old state during this call.
         */
        void onChanged(PlayPauseButton v, boolean isPlaying);
    }

    public interface OnAnimationEndListener {
        /**
         * Called after the drawable matching the new state is set, on both the animated and
         * non-animated paths.
         */
        void onAnimationEnd(PlayPauseButton v, boolean isPlaying);
    }

    // Attributes and Resources

    private int mButtonSize;
    private int mPadding;
    private boolean mIsPlaying;
    /**
     * True while setIsPlaying is notifying the listener and updating the image; a nested
     * setIsPlaying made during that time only updates mIsPlaying.
     */
    private boolean mBroadcasting;
    /**
     * Whether going into the playing state, which shows the pause image, rotates before swapping;
     * the next field does the same for going back to play.
     */
    private boolean mAnimatePause;
    private boolean mAnimatePlay;
    private int mPauseImageResource;
    private int mPlayImageResource;
    private int mRotationDuration;
    private int mRotationAngle;

    // Custom Listeners

    private OnChangeListener mOnChangeListener;
    private OnAnimationEndListener mOnAnimationEndListener;

    public PlayPauseButton(Context context) {
        super(context);
        init(context, null);
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayPauseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Set a listener for changes in state.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.mOnChangeListener = onChangeListener;
    }

    /**
     * Set a listener for changes in animation.
     */
    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.mOnAnimationEndListener = onAnimationEndListener;
    }

    /**
     * Initialize all essential elements for the constructors
     */
    private void init(Context context, AttributeSet attrs) {
        // Defaults are assigned first so that initAttributes only overrides the attributes that
        // are present.
        mButtonSize = Utils.dpToPx(DEFAULT_BUTTON_SIZE, getResources());
        mPadding = Utils.dpToPx(DEFAULT_PADDING, getResources());
        mIsPlaying = IS_PLAYING;
        mAnimatePause = DEFAULT_ANIMATE_PAUSE;
        mAnimatePlay = DEFAULT_ANIMATE_PLAY;
        mPauseImageResource = PAUSE_BUTTON_IMAGE;
        mPlayImageResource = PLAY_BUTTON_IMAGE;
        mRotationDuration = DEFAULT_ROTATION_DURATION;
        mRotationAngle = DEFAULT_ROTATION_ANGLE;

        // Reject init in EditMode
        if (!isInEditMode()) {
            // Initialize view
            if (attrs != null) {
                initAttributes(context, attrs);
            }
            // Initialize listener
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }

        // Initialize image resources
        if (mIsPlaying) {
            setImageResource(mPauseImageResource);
        } else {
            setImageResource(mPlayImageResource);
        }

        // Padding is applied here, after the attributes are read, so a ppb_padding value takes
        // effect.
        setPadding(mPadding, mPadding, mPadding, mPadding);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getTypedArray(context, attrs, R.styleable.PlayPauseButton);
        if (a != null) {
            try {
                // Button Size & Padding
                // Defaults to 48dp
                mButtonSize = Utils.dpToPx(a.getInt(R.styleable.PlayPauseButton_ppb_size, DEFAULT_BUTTON_SIZE), getResources());
                mAnimatePause = a.getBoolean(R.styleable.PlayPauseButton_ppb_animatePause, mAnimatePause);
                mAnimatePlay = a.getBoolean(R.styleable.PlayPauseButton_ppb_animatePlay, mAnimatePlay);
                mPadding = Utils.dpToPx(a.getInt(R.styleable.PlayPauseButton_ppb_padding, DEFAULT_PADDING), getResources());

                // Button Image Resources
                if (a.getResourceId(R.styleable.PlayPauseButton_ppb_pauseImage, 0) != 0 && a.getResourceId(R.styleable.PlayPauseButton_ppb_playImage, 0) != 0) {
                    mPauseImageResource = a.getResourceId(R.styleable.PlayPauseButton_ppb_pauseImage, PAUSE_BUTTON_IMAGE);
                    mPlayImageResource = a.getResourceId(R.styleable.PlayPauseButton_ppb_playImage, PLAY_BUTTON_IMAGE);
                }

                // Animation and Rotation
                // Defaults to 360 msecs and 180 degrees
                mRotationDuration = a.getInt(R.styleable.PlayPauseButton_ppb_rotationDuration, mRotationDuration);
                mRotationAngle = a.getInt(R.styleable.PlayPauseButton_ppb_rotationAngle, mRotationAngle);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    private TypedArray getTypedArray(Context context, AttributeSet attrs, int[] attr) {
        // No default style attribute or style resource is applied, so only attributes written in
        // the XML or a style set on the view are seen.
        return context.obtainStyledAttributes(attrs, attr, 0, 0);
    }

    private void setResources() {
        if (mIsPlaying) {
            setImageResource(mPauseImageResource);
        } else {
            setImageResource(mPlayImageResource);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored, and the view is always mButtonSize by mButtonSize pixels
        // whatever its layout params ask for.
        setMeasuredDimension(mButtonSize, mButtonSize);
    }

    //-----------------------------
    // Public Interface To Use
    //-----------------------------

    /**
     * Get current playing status
     */
    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * Perform in-code-state set
     */
    public void setIsPlaying(boolean isPlaying) {
        // Setting the current state again does nothing, with no listener call and no animation.
        if (mIsPlaying == isPlaying) {
            return;
        }

        mIsPlaying = isPlaying;

        // The guard stops recursion: if onChanged calls setIsPlaying again, the nested call only
        // changes the field and returns.
        if (mBroadcasting) {
            return;
        }

        mBroadcasting = true;

        if (this.mOnChangeListener != null) {
            this.mOnChangeListener.onChanged(this, isPlaying);
        }

        // The visual update reads the animate flags at this moment, which is why the two-argument
        // overloads change them only around this call.
        updatePlayPauseButton(isPlaying);

        mBroadcasting = false;
    }

    /**
     * Perform in-code-state set
     */
    public void setIsPlaying(boolean isPlaying, boolean animate) {
        // Save old status
        if (isPlaying) {
            // The override changes only the flag for this direction and restores the old value
            // afterwards, so later clicks keep the configured behaviour; the animation reads the
            // flag synchronously, so restoring it right away does not affect it.
            boolean oldAnimatePause = mAnimatePause;
            mAnimatePause = animate;
            setIsPlaying(isPlaying);
            mAnimatePause = oldAnimatePause;
        } else {
            boolean oldAnimatePlay = mAnimatePlay;
            mAnimatePlay = animate;
            setIsPlaying(isPlaying);
            mAnimatePlay = oldAnimatePlay;
        }
    }

    /**
     * Toggles playing status
     */
    public void toggle() {
        setIsPlaying(!mIsPlaying);
    }

    /**
     * Toggle with animation
     */
    public void toggle(boolean animate) {
        // The flag to override follows the direction: going from paused to playing uses
        // mAnimatePause, going from playing to paused uses mAnimatePlay.
        if (!mIsPlaying) {
            boolean oldAnimatePause = mAnimatePause;
            mAnimatePause = animate;
            setIsPlaying(!mIsPlaying);
            mAnimatePause = oldAnimatePause;
        } else {
            boolean oldAnimatePlay = mAnimatePlay;
            mAnimatePlay = animate;
            setIsPlaying(!mIsPlaying);
            mAnimatePlay = oldAnimatePlay;
        }
    }

    /**
     * Updates playing status buttons
     */
    private void updatePlayPauseButton(boolean isPlaying) {
        // On the non-animated paths, super.setImageResource swaps the image at once and the end
        // listener is called in the same call.
        if (isPlaying) {
            if (mAnimatePause) {
                animateButton(isPlaying);
            } else {
                super.setImageResource(mPauseImageResource);

                if (this.mOnAnimationEndListener != null) {
                    this.mOnAnimationEndListener.onAnimationEnd(this, this.mIsPlaying);
                }
            }
        } else {
            if (mAnimatePlay) {
                animateButton(isPlaying);
            } else {
                super.setImageResource(mPlayImageResource);

                if (this.mOnAnimationEndListener != null) {
                    this.mOnAnimationEndListener.onAnimationEnd(this, this.mIsPlaying);
                }
            }
        }
    }

    /**
     * Replace a state to another state
     */
    private void animateButton(final boolean newStateIsPlaying) {

        // Define start and end point
        int startRotation;
        int endRotation;
        // mIsPlaying already holds the new state here. Going to playing rotates from 0 to 180
        // degrees, and going to paused rotates from -180 to 0. Both end on a multiple of 180, so
        // the image lands upright or flipped.
        if (mIsPlaying) {
            startRotation = 0;
            endRotation = DEFAULT_ROTATION_ANGLE;
        } else {
            startRotation = -DEFAULT_ROTATION_ANGLE;
            endRotation = 0;
        }

        // Play the pre-rotate animation
        AnimatorSet animation = new AnimatorSet();
        // The view's rotation property is animated for 360 ms with an accelerating curve, so the
        // turn speeds up towards the swap.
        ObjectAnimator start = ObjectAnimator.ofFloat(this, "rotation", startRotation, endRotation);
        start.setDuration(DEFAULT_ROTATION_DURATION);
        start.setInterpolator(ACCELERATE_INTERPOLATOR);
        start.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                return;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The image is chosen from mIsPlaying when the rotation ends, not from the value
                // at its start, so a state change during the animation is shown in the final
                // image.
                if (mIsPlaying) {
                    setImageResource(mPauseImageResource);
                } else {
                    setImageResource(mPlayImageResource);
                }
                // As in the path without animation, the end listener hears of the new state.
                if (mOnAnimationEndListener != null) {
                    mOnAnimationEndListener.onAnimationEnd(PlayPauseButton.this, mIsPlaying);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                return;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                return;
            }
        });

        // A one-animator set; start begins it on the calling thread's animation loop.
        animation.play(start);
        animation.start();
    }

    /**
     * Sets button size in dp units
     */
    public void setSize(int buttonSize) {
        // Only the stored pixel size changes; onMeasure uses it at the next measure pass.
        mButtonSize = Utils.dpToPx(buttonSize, getResources());
    }

    /**
     * Sets button padding in dp units
     */
    public void setPadding(int padding) {
        // Stores the converted pixel value and applies it to all four sides through the
        // four-argument setPadding inherited from View.
        mPadding = Utils.dpToPx(padding, getResources());
        setPadding(mPadding, mPadding, mPadding, mPadding);
    }

    /**
     * Set play to pause mode with animation
     */
    public void setAnimatePause(boolean animate) {
        mAnimatePause = animate;
    }

    /**
     * Set pause to play mode with animation
     */
    public void setAnimatePlay(boolean animate) {
        mAnimatePlay = animate;
    }

    /**
     * Set default pause resource
     */
    public void setPauseResource(int image) {
        // Used the next time the image is set for the paused-to-playing direction; the image shown
        // now is not changed.
        mPauseImageResource = image;
    }

    /**
     * Set default play resource
     */
    public void setPlayResource(int image) {
        // Like setPauseResource, this changes the play image only on a later update.
        mPlayImageResource = image;
    }

    /**
     * Set rotation duration in msecs
     */
    public void setRotationDuration(int duration) {
        mRotationDuration = duration;
    }

    /**
     * Set rotation angle in degrees
     */
    public void setRotationAngle(int angle) {
        mRotationAngle = angle;
    }
}
