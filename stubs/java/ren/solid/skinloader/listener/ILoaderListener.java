// Stand-in for Android-Skin-Loader (ren.solid.skinloader): progress of a skin package load.
package ren.solid.skinloader.listener;

public interface ILoaderListener {

    void onStart();

    void onSuccess();

    void onFailed();
}
