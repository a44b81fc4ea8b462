/*
 * Describes one interstitial ad (its ad unit id plus optional custom targeting labels) that can be
 * passed through a Parcel, and loads and shows it through one static PublisherInterstitialAd.
 * loadInterstitial creates the ad, adds each label to the request as a key/value targeting pair,
 * starts the load and tells the given listener once the ad has loaded. showInterstitial then shows
 * whichever ad was loaded last. loadInterstitial must be called before showInterstitial.
 */
package com.cyvirix.adsdoubleclickpublishers.interstitial;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.cyvirix.adsdoubleclickpublishers.common.AdListenerLogger;
import com.cyvirix.adsdoubleclickpublishers.model.CustomLabel;

import java.util.List;

public class Intersticial implements Parcelable {

    public static final Creator<Intersticial> CREATOR = new Creator<Intersticial>() {
        @Override
        public Intersticial createFromParcel(Parcel in) {
            return new Intersticial(in);
        }

        @Override
        public Intersticial[] newArray(int size) {
            return new Intersticial[size];
        }
    };
    private String intersticialId;
    private List<CustomLabel> otrasEtiquetas;
    /**
     * Shared by every Intersticial instance. Each loadInterstitial call replaces it, so only the
     * most recently requested ad can be shown.
     */
    private static PublisherInterstitialAd mPublisherInterstitialAd;

    public Intersticial(String intersticialId) {
        this.intersticialId = intersticialId;
    }

    /**
     * Reads the id and then the label list, the same order writeToParcel writes them. Changing one
     * order without the other mixes up the fields.
     */
    protected Intersticial(Parcel in) {
        intersticialId = in.readString();
        otrasEtiquetas = in.createTypedArrayList(CustomLabel.CREATOR);
    }

    public void setOtrasEtiquetas(List<CustomLabel> otrasEtiquetas) {
        this.otrasEtiquetas = otrasEtiquetas;
    }

    public String getIntersticialId() {
        return intersticialId;
    }

    public List<CustomLabel> getOtrasEtiquetas() {
        return otrasEtiquetas;
    }
    
    public static void loadInterstitial(Context context, Intersticial properties, InstersticialListo listener){
        mPublisherInterstitialAd = new PublisherInterstitialAd(context);
        mPublisherInterstitialAd.setAdUnitId(properties.getIntersticialId());

        PublisherAdRequest.Builder publisherBuilder = new PublisherAdRequest.Builder();

        // A null or empty label list skips targeting, so the request is built with no custom keys.
        if(properties.getOtrasEtiquetas()!= null && properties.getOtrasEtiquetas().size()>0) {
            for (CustomLabel etiqueta : properties.getOtrasEtiquetas()){
                publisherBuilder.addCustomTargeting(etiqueta.getLlave(), etiqueta.getValor());
            }
        }
        mPublisherInterstitialAd.loadAd(publisherBuilder.build());
        mPublisherInterstitialAd.setAdListener(new AdListenerLogger() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The listener is called only on a successful load. On failure only the superclass
                // logger runs, so the caller is never told.
                listener.listoParaMostrar();
            }

        });
    }
    /**
     * Requires an earlier loadInterstitial call. Otherwise the static field is still null and this
     * throws a NullPointerException.
     */
    public static void showInterstitial(){
        mPublisherInterstitialAd.show();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.intersticialId);
        dest.writeTypedList(this.otrasEtiquetas);
    }

    public interface InstersticialListo {
        void listoParaMostrar();
    }
}
