// Stand-in for the DuoKeMeng channel SDK (cc.dkmproxy, not served by any registry): only the
// members SDK_DuoKeMeng and its splash call. Its sign-in and billing services are not rebuilt.
package cc.dkmproxy.framework.callback;

public interface IShowLogoCallBack {
    void onFinished(String name, int channelId);
}
