/*
 * Starts the game on Android inside a full-screen relative layout and implements GameTracker, so
 * the game's screen and event ids control AdMob ads. Tracking calls post the id to a Handler,
 * whose handleMessage maps ids to showing or hiding a top-centred banner and to loading or showing
 * an interstitial. The banner AdView is created in an AsyncTask and placed in a wrapper layout
 * once an ad loads; showing and hiding only attach or detach that wrapper. The stillLoading flag
 * links the interstitial steps: id 3 starts a load, id 2 shows the ad when ready, and a failed
 * load or a shown ad allows the next request.
 */
package com.melvevio.games.superplatformer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.melvevio.games.superplatformer.tracker.GameTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lantevik.archer.R;

public class SuperPlatformerAndroid  extends AndroidApplication implements GameTracker {

    private RelativeLayout mainLayout;
    private ViewGroup bannerView;
    private RelativeLayout.LayoutParams adParams;
    private AdView adView;

    /**
     * Created during construction on the main thread, so messages posted from the game's thread
     * are handled on the UI thread, where views may be changed.
     */
    private Handler handler = new HandlerExtension();
    private InterstitialAd interstitial;

    /**
     * True from the moment an interstitial request starts until the ad is shown or fails to load,
     * which keeps initInterstitial from starting another request meanwhile.
     */
    private boolean stillLoading;


	@Override
  	protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);



        // Full-screen window without a title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mainLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.main, null);

        setContentView(mainLayout);

        // The game view is added before the banner wrapper, so when the wrapper is attached later
        // it is drawn over the game at the top.
        View gameView = initializeForView(new SuperPlatformer(this));
        mainLayout.addView(gameView);

        adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The wrapper exists even without a banner id, so show and hide work either way; it just
        // stays empty when no ad was requested.
        bannerView = new LinearLayout(this);

        // An empty banner id string skips the banner request entirely.
        if ( !getString(R.string.admob_banner_id).equals("") )
        {
            new AdmobBannerTask().execute();

        }

  	}

    private class AdmobBannerTask extends AsyncTask<Void,Void,AdView>{

        @Override
        protected AdView doInBackground(Void... params) {
            Gdx.app.log("SuperPlatformerAndroid","inside asynctask , loadAdmobBanner");
            return new AdView(SuperPlatformerAndroid.this);
        }

        @Override
        protected void onPostExecute(AdView result) {
            adView = result;
            adView.setAdSize(AdSize.BANNER);

            adView.setAdUnitId( getString(R.string.admob_banner_id ));
            // Requests made from an emulator are marked as test requests.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

            // Start loading the ad in the background.
            adView.setAdListener(bannerListener);
            adView.loadAd(adRequest);

        }
    }

    private AdListener bannerListener = new AdListener(){
        public void onAdLoaded () {
            Gdx.app.log("SuperPlatformerAndroid","banner loaded");
            RelativeLayout.LayoutParams lp
                    = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // This listener can run more than once; the parent check keeps the AdView from being
            // added to the wrapper twice.
            if ( adView.getParent() == null )
                bannerView.addView(adView,lp);

            super.onAdLoaded ();
        }
    };

    private void showBanner()
    {
        Gdx.app.log("SuperPlatformerAndroid","show banner");
        // Attaching is skipped when the wrapper is already shown, since adding a view that already
        // has a parent throws.
        if ( bannerView.getParent() == null )
        {
            mainLayout.addView ( bannerView , adParams );
        }


    }

    private void hideBanner()
    {
        Gdx.app.log("SuperPlatformerAndroid","hide banner");
        if ( bannerView.getParent() != null )
        {
            mainLayout.removeView(bannerView);
        }
    }

    private void showInterstitials()
    {
        if ( interstitial != null ){
            Gdx.app.log("SuperPlatformerAndroid","showInterstitials");

            // If the ad is not ready, stillLoading stays true, so a later id 2 can still show this
            // same ad and id 3 will not start a second load.
            if (interstitial.isLoaded()) {
                interstitial.show();
                stillLoading = false;
            }
            else
            {
                Gdx.app.log("SuperPlatformerAndroid","showInterstitials not loaded yet");
            }
        }
    }

    private class AdmobInterstitialsTask extends AsyncTask<Void,Void,AdRequest> {

        @Override
        protected AdRequest doInBackground(Void... params) {
            AdRequest adRequest = null;
            // Without an interstitial id, no ad object is made and null is returned, so
            // onPostExecute does nothing while stillLoading stays true.
            if ( !getString(R.string.admob_interstitials_id).equals("")) {
                Gdx.app.log("SuperPlatformerAndroid", "initInterstitial");
                interstitial = new InterstitialAd(SuperPlatformerAndroid.this);
                interstitial.setAdUnitId( getString(R.string.admob_interstitials_id));
                adRequest = new AdRequest.Builder().build();


            }

            return adRequest;
        }

        @Override
        protected void onPostExecute(AdRequest result) {
            if ( result != null)
            {
                // The listener is attached right after the load call. Only a failure clears
                // stillLoading; a successful load just logs.
                interstitial.loadAd(result);

                interstitial.setAdListener(adListener);
            }

        }
    }

    private void initInterstitial()
    {
        // Guards against overlapping requests; the flag is set on the calling thread right after
        // the task is queued.
        if ( !stillLoading )
        {
            new AdmobInterstitialsTask().execute();
            stillLoading = true;

        }

    }

    private AdListener adListener = new AdListener(){
        public void onAdLoaded () {
            Gdx.app.log("SuperPlatformerAndroid","onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(int code) {
            Gdx.app.log("SuperPlatformerAndroid","onAdFailedToLoad, code = " + code);

            stillLoading = false;
        }
    };

    @Override
    public void trackScreen(int id) {
        Gdx.app.log("SuperPlatformerAndroid","trackScreen, id="+id);
        // The id goes out as the message's what field, so screen and event ids share one dispatch
        // in HandlerExtension, and ids it does not list are ignored.
        handler.sendEmptyMessage(id);
    }

    @Override
    public void trackEvent(int id) {
        Gdx.app.log("SuperPlatformerAndroid","trackEvent, id="+id);
        handler.sendEmptyMessage(id);
    }


    private final class HandlerExtension extends Handler {

        @Override
        public void handleMessage(Message msg) {


            // Ids 1 and 104 hide the banner, and 101 to 103 show it. Id 2 shows the banner and any
            // ready interstitial, and id 3 hides the banner and starts an interstitial load.
            if ( msg.what == 1)
            {
                hideBanner();
            }
            else if ( msg.what == 2 )
            {

                showBanner();
                showInterstitials();
            }
            else if ( msg.what == 3 )
            {
                hideBanner();
                initInterstitial();
            }
            else if ( msg.what == 102 )
            {
                showBanner();
            }
            else if ( msg.what == 101 )
            {
                showBanner();
            }
            else if ( msg.what == 103)
            {
                showBanner();
            }
            else if ( msg.what == 104 )
            {
                hideBanner();
            }
        }

    };

    @Override
    protected void onDestroy() {
        // adView stays null if no banner id was set or the banner task has not finished, so it is
        // destroyed only when it exists.
        if ( adView != null )
            adView.destroy();
        super.onDestroy();

    }

}
