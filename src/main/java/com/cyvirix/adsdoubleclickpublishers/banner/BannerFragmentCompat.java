/*
 * Shows an ad banner inside a fragment, choosing a configured size whose width fits the screen and
 * falling back to other sizes when the ad server has nothing to fill. onCreateView builds the
 * layout and wires the close button and an ad listener, then calls loadAdView. loadAdView reads
 * the Banner from the arguments, builds the request with custom targeting and asks getOptimumSize
 * for a size. A no-fill failure adds the tried size to ignored and calls loadAdView again, so
 * retries walk through the sizes until none remain. The view stays hidden until an ad loads, and
 * it slides away and removes the fragment when closed.
 */
package com.cyvirix.adsdoubleclickpublishers.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.cyvirix.adsdoubleclickpublishers.R;
import com.cyvirix.adsdoubleclickpublishers.common.AdListenerLogger;
import com.cyvirix.adsdoubleclickpublishers.model.CustomLabel;
import com.cyvirix.commonhelpers.device.DeviceHelper;
import com.cyvirix.commonhelpers.device.RectangleSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BannerFragmentCompat extends Fragment {
    private static final String TAG_ERROR = "Error Ads Dfp";
    private PublisherAdView mAdView;
    private static final String KEY_BANNER_PROPERTIES = "bannerProperties";
    private Banner mBannerProperties;
    /**
     * Set by Banner.showBanner after the fragment is added; while it is null, closing hides the
     * view but leaves the fragment in place.
     */
    private FragmentManager mMainFragmentManager;

    private FrameLayout mFrameAds;
    private View mCloseButton;
    /**
     * Sizes that returned no fill, created on the first such failure and never cleared, so a size
     * that failed is not chosen again by this fragment.
     */
    private List<RectangleSize> ignored;
    /**
     * Size of the request in flight, kept so a no-fill callback knows which size to ignore.
     */
    private RectangleSize currentSize;

    public void setmMainFragmentManager(FragmentManager mMainFragmentManager) {
        this.mMainFragmentManager = mMainFragmentManager;
    }

    public BannerFragmentCompat() {
    }

    /**
     * The banner goes in the fragment arguments so it is still available when the framework
     * recreates the fragment.
     */
    public static BannerFragmentCompat newInstance(Banner bannerProperties) {
        BannerFragmentCompat newBanner = new BannerFragmentCompat();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_BANNER_PROPERTIES, bannerProperties);
        newBanner.setArguments(arguments);
        return newBanner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vistaRetorno = inflater.inflate(R.layout.fragment_banner, container, false);
        mFrameAds = (FrameLayout) vistaRetorno.findViewById(R.id.frame_publicidad);
        mCloseButton = vistaRetorno.findViewById(R.id.close_button);
        // Both views stay hidden until onAdLoaded, so no empty frame or close button shows while
        // the request runs or after it fails.
        mCloseButton.setVisibility(View.GONE);
        vistaRetorno.setVisibility(View.GONE);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slide-out plays first and the fragment is removed only when it ends, so the
                // removal does not cut the animation short.
                Animation bottomDown = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.bottom_down);
                bottomDown.setDuration(500);
                vistaRetorno.startAnimation(bottomDown);
                bottomDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hidden at the end of the animation so the view does not reappear once it
                        // finishes. The state may have been saved while it ran, hence
                        // commitAllowingStateLoss.
                        vistaRetorno.setVisibility(View.GONE);
                        if (mMainFragmentManager!=null)
                            mMainFragmentManager.beginTransaction().remove(BannerFragmentCompat.this).commitAllowingStateLoss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        mAdView = new PublisherAdView(getActivity());
        mAdView.setAdListener(new AdListenerLogger() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Callbacks can arrive after the fragment is detached, when getActivity would
                // return null; this guard drops them.
                if (isAdded()) {
                    // After a retry the same ad view may already be in the frame, so it is added
                    // only once.
                    if (mFrameAds.getChildCount() == 0)
                        mFrameAds.addView(mAdView);
                    // mBannerProperties is set by loadAdView before any request is made, so it is
                    // available here.
                    if (mBannerProperties.isClosable())
                        mCloseButton.setVisibility(View.VISIBLE);
                    vistaRetorno.setVisibility(View.VISIBLE);
                    Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.bottom_up);
                    bottomUp.setDuration(500);
                    vistaRetorno.startAnimation(bottomUp);
                }
            }

            public void onAdFailedToLoad(int errorCode){
                super.onAdFailedToLoad(errorCode);
                if (isAdded()){
                    switch (errorCode){
                        // No fill marks the current size as ignored and retries with the next
                        // candidate; other codes are only logged by the superclass and end the
                        // attempt.
                        case PublisherAdRequest.ERROR_CODE_NO_FILL:
                            if (ignored==null) ignored = new ArrayList<>();
                            ignored.add(currentSize);
                            loadAdView();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        loadAdView();
        return vistaRetorno;
    }

    private void loadAdView() {
        // Reread from the arguments on each call, including no-fill retries.
        mBannerProperties = getArguments().getParcelable(KEY_BANNER_PROPERTIES);
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        if (mBannerProperties.getOtrasEtiquetas() != null && mBannerProperties.getOtrasEtiquetas().size() > 0) {
            for (CustomLabel etiqueta : mBannerProperties.getOtrasEtiquetas())
                    builder.addCustomTargeting(etiqueta.getLlave(), etiqueta.getValor());
        }
        PublisherAdRequest adRequest = builder.build();

        // The ad unit id is set only on the first call; retries keep it and change only the size.
        if (mAdView.getAdUnitId()==null) mAdView.setAdUnitId(mBannerProperties.getBannerId());
        currentSize = getOptimumSize(ignored);
        // A null size means no candidate is left or none fits the screen width, so nothing is
        // requested and the retry chain stops.
        if (currentSize!=null){
            mAdView.setAdSizes(new AdSize(currentSize.getWidth(), currentSize.getHeight()));
            try{
                mAdView.loadAd(adRequest);
            }catch(Exception e){
                Log.e(TAG_ERROR,e.getMessage());
            }
        }
    }

    /**
     * Removes the ignored sizes from the banner's own size list and sorts what remains in the
     * reverse of RectangleSize's natural order. It returns the last entry in that order whose
     * width fits the screen width in dp, or null. Because the removal edits the list in place,
     * dropped sizes stay dropped on later calls.
     */
    private RectangleSize getOptimumSize(List<RectangleSize> ignored){
        if (mBannerProperties.getListaTamanos().isEmpty()) return null;
        List<RectangleSize> sizesMinusIgnored = mBannerProperties.getListaTamanos();
        RectangleSize retorno = null;
        if (ignored!=null && ignored.size()>0){
            for(RectangleSize rectangleSize : ignored){
                sizesMinusIgnored.remove(rectangleSize);
            }
        } else {
            sizesMinusIgnored = mBannerProperties.getListaTamanos();
        }
        Comparator<RectangleSize> SizeComparator = new Comparator<RectangleSize>() {
            @Override
            public int compare(RectangleSize p1, RectangleSize p2) {
                return p2.compareTo(p1);
            }
        };
        if (sizesMinusIgnored.size()>0) {
            Collections.sort(sizesMinusIgnored, SizeComparator);
            RectangleSize deviceSize = DeviceHelper.getSizeScreen(getContext());
            float density = getResources().getDisplayMetrics().density;
            // Screen pixels are converted to dp to match ad size units. A 1080-pixel-wide screen
            // at density 3.0 is 360 dp, so a 320-wide size fits and a 728-wide one does not.
            RectangleSize deviceSizeInDp = new RectangleSize((int)(deviceSize.getWidth()/density),(int)(deviceSize.getHeight()/density));
            for (RectangleSize tamano : sizesMinusIgnored) {
                // There is no break, so each fitting entry overwrites retorno and the result is
                // the fitting size that comes last in the sorted order.
                if (tamano.getWidth() <= deviceSizeInDp.getWidth()) retorno =tamano;
            }
        }
        return retorno;
    }

    @Override
    public void onPause() {
        // The ad view is paused before the fragment pauses and resumed after it resumes, following
        // the fragment lifecycle order.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad view together with the fragment.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
