/*
 * Holds the settings for one ad banner: candidate sizes, ad unit id, optional custom targeting
 * labels and whether it can be closed. It is Parcelable so it can travel in fragment arguments.
 * showBanner passes an instance to BannerFragmentCompat.newInstance and adds that fragment under a
 * fixed tag. It then gives the fragment the FragmentManager it uses to remove itself when closed.
 */
package com.cyvirix.adsdoubleclickpublishers.banner;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.cyvirix.adsdoubleclickpublishers.model.CustomLabel;
import com.cyvirix.commonhelpers.device.RectangleSize;

import java.util.List;

public class Banner implements Parcelable {
    private List<RectangleSize> listaTamanos;
    private String bannerId;
    private List<CustomLabel> otrasEtiquetas;
    private boolean isClosable;

    /**
     * Labels start null and isClosable starts false until their setters are called.
     */
    public Banner(@NonNull List<RectangleSize> listaTamanos, @NonNull String bannerId) {
        this.listaTamanos = listaTamanos;
        this.bannerId = bannerId;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other misreads the stream.
     */
    protected Banner(Parcel in) {
        listaTamanos = in.createTypedArrayList(RectangleSize.CREATOR);
        bannerId = in.readString();
        // A null label list is written as an absent list and comes back as null, so callers must
        // still null-check it.
        otrasEtiquetas = in.createTypedArrayList(CustomLabel.CREATOR);
        isClosable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listaTamanos);
        dest.writeString(bannerId);
        dest.writeTypedList(otrasEtiquetas);
        // The flag travels as one byte, 1 or 0, and reads back as true for any non-zero byte.
        dest.writeByte((byte) (isClosable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    public List<CustomLabel> getOtrasEtiquetas() {
        return otrasEtiquetas;
    }

    public void setOtrasEtiquetas(List<CustomLabel> otrasEtiquetas) {
        this.otrasEtiquetas = otrasEtiquetas;
    }

    public boolean isClosable() {
        return isClosable;
    }

    public void setClosable(boolean closable) {
        isClosable = closable;
    }

    public List<RectangleSize> getListaTamanos() {
        return listaTamanos;
    }

    public String getBannerId() {
        return bannerId;
    }

    public static void showBanner(FragmentManager fm, Banner bannerPropertiesItem, int idFragmentResource){
        if (fm.isDestroyed()){
            Log.e("ADS", "No se pudo mostrar el banner, el fragment manager esta destruido");
            return;
        }
        // Only one banner is placed per manager: if a fragment already carries the tag, the call
        // does nothing, even when given different properties.
        BannerFragmentCompat banner = (BannerFragmentCompat) fm.findFragmentByTag("tagFragment");
        if (banner == null) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            banner = BannerFragmentCompat.newInstance(bannerPropertiesItem);
            fragmentTransaction.add(idFragmentResource, banner, "tagFragment");
            fragmentTransaction.commitAllowingStateLoss();
            // Runs the add now rather than later, so the fragment is already attached when it
            // receives the manager it later uses to remove itself.
            fm.executePendingTransactions();
            banner.setmMainFragmentManager(fm);
        }
    }
    

}
