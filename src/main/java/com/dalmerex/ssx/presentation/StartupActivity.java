package com.dalmerex.ssx.presentation;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dalmerex.logging.NAMLog;
import com.dalmerex.ssx.R;
import com.dalmerex.ssx.qbridge.activity.QBridgeIntroActivity;
import com.dalmerex.ssx.qbridge.activity.QBridgeMainActivity;
import com.dalmerex.ssx.qbridge.model.CouponOfferProvider;
import com.dalmerex.ssx.utils.LocationUtils;
import com.dalmerex.ssx.utils.MaintenanceUtils;
import com.dalmerex.ssx.utils.PrefUtils;
import com.dalmerex.utils.AnalyticsUtils;
import com.dalmerex.utils.ResourceUtils;

/**
 *
 * Launch activity: shows the splash screen and then moves on to the intro or main screen.
 *
 */
public class StartupActivity extends FragmentActivity {

    public static final String TAG = StartupActivity.class.getName();

    public static final int SPLASH_DELAY_MILLIS = 2000;

    private Handler handler;

    private ImageView splashImageView;
    private VideoView splashVideoView;
    private RelativeLayout overlayLayout;

    private Animation animationFadeOutImage;
    private Animation animationFadeInImage;
    private Animation animationFadeInVideo;
    private Animation animationFadeOutVideo;

    private Uri splashVideoUri;
    private boolean haveShownRetailersScreen;

    private boolean doNotShowIntroScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every launch, before the content view is set, even when this screen is left
        // right away.
        MaintenanceUtils.startSyncService(getApplicationContext());

        // Delete all stored coupons that have been hanging around
        getContentResolver().delete(CouponOfferProvider.COUPONS_URI, null, null);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.splash);

        AnalyticsUtils.reportScreen(TAG, false);

        handler = new Handler();

        haveShownRetailersScreen = true;
        // Read once here; a change to the preference after this point has no effect until the next
        // launch.
        doNotShowIntroScreen = !PrefUtils.getShowIntroScreen(this);


        splashVideoView = (VideoView) findViewById(R.id.splashVideoView);
        splashImageView = (ImageView) findViewById(R.id.splashImageView);
        overlayLayout = (RelativeLayout) findViewById(R.id.splash_loading_overlay);

        // Animation for when the splash screen image is shown
        animationFadeOutImage = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        animationFadeOutImage.setAnimationListener(new FadeListener(splashImageView, View.GONE));

        animationFadeInImage = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animationFadeInImage.setAnimationListener(new FadeListener(splashImageView, View.VISIBLE));

        // Animations for when the splash screen video is showing
        animationFadeOutVideo = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        animationFadeOutVideo.setAnimationListener(new FadeListener(splashVideoView, View.GONE));

        animationFadeInVideo = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animationFadeInVideo.setAnimationListener(new FadeListener(splashVideoView, View.VISIBLE));


        // Set up the video callbacks
        splashVideoUri = ResourceUtils.getUriForRawResource(this, "intro");
        SplashVideoListener splashVideoListener = new SplashVideoListener();
        // The URI is set before the listeners, but preparation reports back on the main thread
        // after onCreate, so no callback is missed.
        splashVideoView.setVideoURI(splashVideoUri);
        splashVideoView.setOnPreparedListener(splashVideoListener);
        splashVideoView.setOnCompletionListener(splashVideoListener);


        // If this feature is enabled
        boolean playSplash = false;

        // With playSplash false, the video listeners never fire and this screen is left from
        // onCreate. With it true, it is left only from onCompletion.
        if ( playSplash) {

            // Do whatever "waiting" is necessary to show the splash screen
            // This can be a delay, or some service call
            handler.postDelayed(new StartVideoRunnable(), SPLASH_DELAY_MILLIS);

        }
        else {

            /*
             * Look up the last known location now so the value is available later.
             */
            LocationUtils.getLastKnownLocation(getApplicationContext());



            // The location lookup above is started first so its result can be ready by the time
            // the next screen needs it.
            navigateOnward();

        }



    }



    /**
     *
     * Go to the next screen.
     *
     */
    private void navigateOnward() {

        // Skip the intro pages when they are not to be shown

        if ( doNotShowIntroScreen) {

            // finish() drops this screen from the back stack, so Back from the next screen does
            // not return to the splash.
            startActivity(new Intent(this, QBridgeMainActivity.class) );
            finish();

        }
        else {

            // Intro pages are fragments shown in a ViewPager
            startActivity(new Intent(this, QBridgeIntroActivity.class) );
            finish();

        }


    }





    /**
     * Both lifecycle overrides only call through; they can be removed without changing behaviour.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }




    /**
     *
     * Start playing the video, and set this so it doesn't play next time.
     *
     */
    private class StartVideoRunnable implements Runnable {

        @Override
        public void run() {
            // The preference is cleared as soon as playback starts, so a video that is interrupted
            // still counts as shown.
            splashVideoView.start();
            PrefUtils.setShowSplashScreen(getApplicationContext(), false);
        }
    }




    /**
     *
     * Swap in the video when ready to play.
     * Then fade out the imageview and leave the app after completion.
     *
     */
    private class SplashVideoListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {

            // A crossfade: the video fades in while the still image fades out over it.
            splashVideoView.startAnimation(animationFadeInVideo);
            splashImageView.startAnimation(animationFadeOutImage);

        }


        @Override
        public void onCompletion(MediaPlayer mp) {

            // The image is faded back in under the ending video, so the last frame does not go
            // blank before the next screen appears.
            splashVideoView.startAnimation(animationFadeOutVideo);

            splashImageView.startAnimation(animationFadeInImage);

            // If starting the next screen throws, the error is only logged and this activity stays
            // open on the splash.
            try {

                navigateOnward();


            }
            catch (Exception ex) {
                NAMLog.e(TAG, "Error leaving splash screen", ex);
            }

        }
    }



    /**
     *
     * Helper callback class to set the visibility of a view during an animation
     *
     */
    private class FadeListener implements Animation.AnimationListener {

        private View viewToFade;
        private int visibilityToApply;

        /**
         * Each animation gets its own listener, fixed to one view and one visibility.
         */
        public FadeListener(View v, int visibility) {
            viewToFade = v;
            this.visibilityToApply = visibility;
        }


        @Override
        public void onAnimationStart(Animation animation) {
            // Visibility is applied when the animation starts, not when it ends, and
            // onAnimationEnd does nothing.
            viewToFade.setVisibility(visibilityToApply);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }





}
