// Stand-in for the WeChat-fans task SDK's page load callback (ads.bridge, not in the checkout).
// The obfuscated ads.bridge.t is this interface: a(h_2) = onLoaded, a() = onClosed,
// a(int) = onError.
package ads.bridge;

public interface LoadListener3 {

  void onLoaded(ResultPage page);

  void onClosed();

  void onError(int error);
}
